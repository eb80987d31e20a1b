package norvevia.exch.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Pages are the fixed views list. instantiateItem returns the view itself as the key, which is why
 * isViewFromObject compares identity. A view must have no parent when added.
 */
final class QueryPagerAdapter2 extends PagerAdapter {

	QueryPagerAdapter2(MT_QueryActiv activity,ArrayList views){
		this.activity = activity;
		this.views = views;
	}
	
	@Override
	public final void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) views.get(arg1)); 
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
	public final Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) views.get(arg1)); 
        return views.get(arg1);
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	private MT_QueryActiv activity;
	private ArrayList views;

}
