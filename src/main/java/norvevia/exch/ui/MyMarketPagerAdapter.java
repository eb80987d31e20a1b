/*
 * Pager adapter over a fixed list of ready-made page views. Each position's view is added to the
 * pager when needed, removed when discarded, and also serves as its own page key.
 */
package norvevia.exch.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class MyMarketPagerAdapter extends PagerAdapter {
    private MyMarket market;
    private ArrayList views;

    MyMarketPagerAdapter(MyMarket market, ArrayList views) {
        this.market = market;
        this.views = views;
    }

    @Override
    public final void destroyItem(View container, int position, Object objPageView) {
        ((ViewPager) container).removeView((View) this.views.get(position));
    }

    @Override
    public final int getCount() {
        return this.views.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.views.get(position));
        // Returning the view itself as the key is what lets isViewFromObject use a plain identity
        // check.
        return this.views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
