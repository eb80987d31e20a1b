/*
 * PagerAdapter over a fixed list of prebuilt page views and a parallel list of titles; each view
 * serves as both the page and its key.
 */
package norvevia.guide;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class GuidePagerAdapter extends PagerAdapter {
	private GuidePager pager;
	private ArrayList views;
	private ArrayList titles;

	/**
	 * 自定义的PagerAdapter
	 * 
	 * @param pager
	 *            调用此PagerAdapter的Activity
	 * @param views
	 *            ViewPager页面集合
	 * @param titles
	 *            ViewPager页面Title集合
	 */
	GuidePagerAdapter(GuidePager pager, ArrayList views, ArrayList titles) {
		this.pager = pager;
		this.views = views;
		this.titles = titles;
	}

	// 销毁指定位置的页面
	public final void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) this.views.get(position));
	}

	// 返回View集合的大小
	public final int getCount() {
		// The page count comes from views alone, so titles must hold at least as many entries or
		// getPageTitle throws IndexOutOfBoundsException.
		return this.views.size();
	}

	// 返回ViewPager页面的Title
	public final CharSequence getPageTitle(int position) {
		return (CharSequence) this.titles.get(position);
	}

	// 为指定的页面赋View
	public final Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) this.views.get(position));
		// Returning the view itself as the page key is what lets isViewFromObject match by
		// identity.
		return this.views.get(position);
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
