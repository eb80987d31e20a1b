/*
 * Pager adapter for the order-send screen, backed by a list of ready-made views. Each page's key
 * object is the view itself: instantiateItem adds the view at the position and returns it,
 * destroyItem removes that same view, and isViewFromObject compares by identity.
 */
package norvevia.exch.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class MTOrderSendPagerAdapter extends PagerAdapter {
    private MT_OrderSendActiv activity;
    private ArrayList views;

    MTOrderSendPagerAdapter(MT_OrderSendActiv mT_OrderSendActiv, ArrayList arrayList) {
        this.activity = mT_OrderSendActiv;
        this.views = arrayList;
    }

	@Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.views.get(position));
    }

	@Override
    public final int getCount() {
        // The page count follows the list size, so views added to the list only appear after the
        // pager is told the data changed.
        return this.views.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Every page has an empty title.
        return "";
    }

 	@Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.views.get(position));
        return this.views.get(position);
    }

	@Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
