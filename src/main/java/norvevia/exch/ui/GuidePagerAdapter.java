/*
 * Pager adapter for the guide screen that shows views from a supplied list. instantiateItem adds
 * the view at the position to the pager and returns that view as the page key.
 */
package norvevia.exch.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class GuidePagerAdapter extends PagerAdapter {
	private GuideBuyActivityNew activity;
    private List views;

    public GuidePagerAdapter(GuideBuyActivityNew guideBuyActivityNew, List list) {
        this.activity = guideBuyActivityNew;
        this.views = list;
    }

	@Override
    public final int getCount() {
        // The count is fixed at 2 whatever the list holds, so the list needs at least two views or
        // the get in instantiateItem throws.
        return 2;
    }

	@Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = (View) this.views.get(position);
        ((ViewPager) container).addView(view);
        return view;
    }

	@Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view itself as the page object.
        return view == object;
    }
}
