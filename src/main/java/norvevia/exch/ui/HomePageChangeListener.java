package norvevia.exch.ui;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.app.task.RetryMode;
import norvevia.exch.request.AccountAsset;

/**
 * Page-change listener for the home pager. Each page selection updates the tab titles and fires an
 * AccountAsset request filled from the app settings, with the activity as callback. Scrolling is
 * only logged.
 */
final class HomePageChangeListener implements ViewPager.OnPageChangeListener {
   private MT_HomeActivity activity;

   HomePageChangeListener(MT_HomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      Log.i("info", "arg0--->" + position + "arg1--->" + positionOffset + "arg2--->" + positionOffsetPixels);
   }

   @Override
   public final void onPageSelected(int position) {
      // Folds any position onto three tabs, so position 4 gives tab 1.
      int tabIndex = position % 3;
      this.activity.setTabTitles(tabIndex);
      String positionText = position + "position";
      AccountAsset request = new AccountAsset();

      // Any exception while filling or starting the request is printed and swallowed, and the tab
      // titles already set stay as they are.
      try {
         AppSettings.getInstance().fillRequest(request);
         RequestLauncher.startRequest(this.activity, request, this.activity, RetryMode.AT_START, true);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
