/*
 * Ties EntrustActiv's pager to its buy and sell state. Selecting a page sets pageTag and checks
 * the matching radio. Dragging stops the loading helper, and settling restarts it and queries the
 * current page's stock when its code is set.
 */
package norvevia.exch.ui;

import android.support.v4.view.ViewPager;

final class EntrustPageChangeListener implements ViewPager.OnPageChangeListener {

	EntrustPageChangeListener(EntrustActiv activity){
		this.activity = activity;
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
		
		// 2: 滑动结束(settling)，1: 正在拖动(dragging)
		if (state == ViewPager.SCROLL_STATE_SETTLING) {
			
			 activity.loadingHelper.setEnabled(true);
			 
			 if (activity.pager.getCurrentItem() == 0) {
				 if(activity.buyStkCode != null && !"".equalsIgnoreCase(activity.buyStkCode)){
					 activity.queryBuyStock();
				 }
			 } else {
				 if(activity.sellStkCode != null && !"".equalsIgnoreCase(activity.sellStkCode)){
					 activity.querySellStock();
				 }
			 }
			
		}else if(state == ViewPager.SCROLL_STATE_DRAGGING){
			
			 // For the drag the helper is disabled, cancelled and marked unscheduled. The settling
			 // branch only re-enables it.
			 activity.loadingHelper.setEnabled(false);
			 activity.loadingHelper.cancel();
			 activity.loadingHelper.scheduled=false;
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int pageIndex) {
		
		// Reads pager.getCurrentItem rather than pageIndex, and any page other than 0 counts as
		// sell.
		if(activity.pager.getCurrentItem() == 0){//0
			
			activity.pageTag = "newBuy";
			activity.buyRadio.setChecked(true);
		}else{//1
			activity.sellRadio.setChecked(true);
			activity.pageTag = "newSell";
		}
	}
	
	private EntrustActiv activity;
	
}
