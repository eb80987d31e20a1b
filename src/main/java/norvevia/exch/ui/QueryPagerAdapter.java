/*
 * Pager adapter over a fixed list of prebuilt page views. Each page's view also serves as its key
 * object: it is added to the pager when instantiated and removed when destroyed.
 */
package norvevia.exch.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class QueryPagerAdapter extends PagerAdapter {
	QueryPagerAdapter(QueryActiv activity, ArrayList pages) {
		this.activity = activity;
		this.pages = pages;
	}

	/**
	 * Uses the View-container callback overloads, and the container is cast to ViewPager.
	 */
	public final void destroyItem(View v, int position, Object object) {
		((ViewPager) v).removeView((View) pages.get(position));
	}

	public final int getCount() {
		return this.pages.size();
	}

	public final CharSequence getPageTitle(int position) {
		// Every page has an empty title.
		return "";
	}

	public final Object instantiateItem(View v, int position) {
		((ViewPager) v).addView((View) pages.get(position));
		return pages.get(position);
	}

	public final boolean isViewFromObject(View view, Object object) {
		// An identity comparison is enough here because instantiateItem returns the page view
		// itself as the key.
		return view == object;
	}

	private ArrayList pages;

	private QueryActiv activity;
}
