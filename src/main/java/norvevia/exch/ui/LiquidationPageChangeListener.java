/*
 * Tracks which liquidation page is shown. Selecting page 0 or 1 sets the activity's currentTab to
 * 1 or 2, and then a LiquidationRunnable for that position is posted to run 200 ms later.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

final class LiquidationPageChangeListener implements ViewPager.OnPageChangeListener {
   final MTLiquidationActivity activity;
   private ListView listView;

   LiquidationPageChangeListener(MTLiquidationActivity activity) {
      this(activity, (byte)0);
   }

   private LiquidationPageChangeListener(MTLiquidationActivity activity, byte unused) {
      this.activity = activity;
      this.listView = null;
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public final void onPageSelected(int position) {
      // Any other position leaves currentTab unchanged but still posts the runnable.
      if(position == 0) {
         this.activity.currentTab = 1;
      } else if(position == 1) {
         this.activity.currentTab = 2;
      }

      (new Handler()).postDelayed(new LiquidationRunnable(this, position), 200L);
   }
}
