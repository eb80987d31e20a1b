/*
 * Pages through a fixed list of views for MT_QueryActiv. Each position adds the view at that index
 * to the pager and returns it as the page key, and destroying a page removes that same view.
 */
package norvevia.exch.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class QueryPagerAdapter2 extends PagerAdapter {

	QueryPagerAdapter2(MT_QueryActiv activity,ArrayList views){
		this.activity = activity;
		this.views = views;
	}
	
	/**
	 * These are PagerAdapter's View-based overloads, which its ViewGroup-based versions call by
	 * default.
	 */
	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position)); 
	}

	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position)); 
        return views.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	private MT_QueryActiv activity;
	private ArrayList views;

}
