/*
 * Keeps the guide activity's mode flag, active listView, trade prompt view and radio selection
 * matched to the page the ViewPager settles on. It then requests fresh quotes for that page's
 * list.
 */
package norvevia.exch.ui;

import android.support.v4.view.ViewPager;

import norvevia.skin.MainActivity;

//页面滚动监听;
final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	GuidePageChangeListener(GuideBuyActivityNew activity) {
		this.activity = activity;
	}

	/**
	 * Even positions select the first page and tenThousandList; odd positions select the second
	 * page and thousandList. For example, position 1 sets thousandMode true and checks
	 * thousandRadio. The activity fields are assigned before the radio is checked and the request
	 * is made, so anything those steps run already sees the new page's values.
	 */
	public final void onPageSelected(int position) {//一页全部滑过显示调用
		if (position % 2 == 0) {
			activity.thousandMode = false;
			activity.listView = activity.tenThousandList.getListView();
			activity.tradePromptView = activity.firstPageView.findViewById(MainActivity.getResourceId("xct_lthj_trade_prompt", "id"));
			activity.tenThousandRadio.setChecked(true);//选中万股
			activity.requestQuotes(activity.tenThousandList);
		} else {
			activity.thousandMode = true;
			activity.listView = activity.thousandList.getListView();
			activity.tradePromptView = activity.secondPageView.findViewById(MainActivity.getResourceId("xct_lthj_trade_prompt", "id"));
			activity.thousandRadio.setChecked(true);//选中千股
			activity.requestQuotes(activity.thousandList);
		}
	}

	/**
	 * Scroll progress and scroll state are ignored. Only a completed page selection changes state.
	 */
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	public void onPageScrollStateChanged(int state) {}

	private GuideBuyActivityNew activity;
}
