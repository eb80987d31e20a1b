/*
 * Pager adapter over a list of ready-made views. Each page's key object is the view itself, which
 * is added to the ViewPager when the page is instantiated and removed when it is destroyed. Every
 * page title is empty.
 */
package norvevia.exch.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class LiquidationPagerAdapter extends PagerAdapter {
   private MTLiquidationActivity activity;
   private ArrayList items;

   LiquidationPagerAdapter(MTLiquidationActivity activity, ArrayList items) {
      this.activity = activity;
      this.items = items;
   }

   @Override
   public final void destroyItem(View container, int position, Object object) {
      ((ViewPager)container).removeView((View)this.items.get(position));
   }

   @Override
   public final int getCount() {
      // The list is kept by reference, so the page count is its size at the time of the call.
      return this.items.size();
   }

   @Override
   public final CharSequence getPageTitle(int position) {
      return "";
   }

   @Override
   public final Object instantiateItem(View container, int position) {
      ((ViewPager)container).addView((View)this.items.get(position));
      return this.items.get(position);
   }

   @Override
   public final boolean isViewFromObject(View view, Object object) {
      // Identity comparison works because instantiateItem returns the same view it added.
      return view == object;
   }
}
