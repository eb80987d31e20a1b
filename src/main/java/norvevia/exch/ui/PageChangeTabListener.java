/*
 * Keeps the query screen's two tab buttons and its currentTab field in step with the pager's page.
 */
package norvevia.exch.ui;

import android.support.v4.view.ViewPager;

final class PageChangeTabListener implements ViewPager.OnPageChangeListener
{
	private QueryActiv activity;

	PageChangeTabListener(QueryActiv activityvalue)
	{
		this.activity = activityvalue;
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int arg0)
	{
		// The pager's current item is read instead of the argument. Pages other than 0 and 1
		// change nothing, so a new page needs its own branch here.
		if (activity.pager.getCurrentItem() == 0) {
			activity.currentTab = 0;
			activity.dealTab.setChecked(true);
		} else if (activity.pager.getCurrentItem() == 1) {
			activity.entrustTab.setChecked(true);
			activity.currentTab = 1;
		}
	}
}
