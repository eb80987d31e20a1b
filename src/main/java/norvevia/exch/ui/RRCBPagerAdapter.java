/*
 * Feeds a fixed list of prebuilt page views to a ViewPager. Each page's own View serves as its key
 * object: instantiateItem adds the view and returns it, and isViewFromObject matches by identity.
 * Positions must lie within the list; no titles are provided.
 */
package norvevia.exch.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class RRCBPagerAdapter extends PagerAdapter {
	private RRCBQueryActivity activity;
	private ArrayList pages;

	RRCBPagerAdapter(RRCBQueryActivity rrcbQueryActivity, ArrayList arrayList) {
		this.activity = rrcbQueryActivity;
		this.pages = arrayList;
	}

	/**
	 * Removes the view by position from the list rather than using the passed object; this works
	 * because both are the same View.
	 */
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) this.pages.get(position));
	}

	public final int getCount() {
		return this.pages.size();
	}

	public final CharSequence getPageTitle(int position) {
		return "";
	}

	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) this.pages.get(position));
		return this.pages.get(position);
	}

	public final boolean isViewFromObject(View view, Object object) {
		// Identity check pairs with instantiateItem returning the page View itself.
		return view == object;
	}
}
