/*
 * Keeps the query screen's three tab radios and currentTab in step with the ViewPager: page 0 maps
 * to the today tab, page 1 to history, and any other page to knockdown. Scroll callbacks are
 * ignored.
 */
package norvevia.exch.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class QueryPageChangeListener implements OnPageChangeListener
{
    private MT_QueryActiv activity;

    QueryPageChangeListener(MT_QueryActiv mainActivity)
    {
        this.activity = mainActivity;
    }

    public final void onPageScrollStateChanged(int state)
    {

    }

    public final void onPageSelected(int position)
    {
        // The index comes from viewPager.getCurrentItem(), not the position argument.
        if (activity.viewPager.getCurrentItem() == 0)
        {
            activity.currentTab = 0;
            activity.todayTab.setChecked(true);
        }
        else if (activity.viewPager.getCurrentItem() == 1)
        {
            activity.historyTab.setChecked(true);
            activity.currentTab = 1;
        }
        else
        {
            activity.knockdownTab.setChecked(true);
            activity.currentTab = 2;
        }

    }

    public final void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

}
