/*
 * Handles taps on the myStock screen's group buttons. Each button sets the activity's sortType;
 * then, for any tap, the listener rebuilds the visible indices and row data, pushes rows and
 * colours into the list adapter, redraws the list and updates the sort indicators.
 */
package com.telrazo.stock.base;

import android.view.View;

import com.telrazo.stock.activity.myStock;

public final class StockTabClickListener implements View.OnClickListener {
	
	private myStock activity;

	public StockTabClickListener(myStock activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view == activity.defaultWatchButton) {
			// 默认自选分组
			if (activity.sortType != -1) {
				activity.sortType = -1;
			}
		}
		else if (view == activity.firstGroupButton) {
			// 第一组
			if (activity.sortType != IndexHeapSorter.CODE_0) {
				activity.sortType = IndexHeapSorter.CODE_0;
			}
			else if (activity.sortType == IndexHeapSorter.CODE_0) {
				activity.sortType += 1;
			}
		}
		else if (view == activity.secondGroupButton) {
			// 第二组
			if (activity.sortType != IndexHeapSorter.CODE_1) {
				activity.sortType = IndexHeapSorter.CODE_1;
			}
			else if (activity.sortType == IndexHeapSorter.CODE_1) {
				activity.sortType += 1;
			}
		} 
		else if (view == activity.thirdGroupButton) {
			// 第三组
			if (activity.sortType != IndexHeapSorter.CODE_2) {
				activity.sortType = IndexHeapSorter.CODE_2;
			}
			else if (activity.sortType == IndexHeapSorter.CODE_2) {
				activity.sortType += 1;
			}
		}
		else if (view == activity.fourthGroupButton) {
			// 第四组
			if (activity.sortType != IndexHeapSorter.CODE_3) {
				activity.sortType = IndexHeapSorter.CODE_3;
			}
			else if (activity.sortType == IndexHeapSorter.CODE_3) {
				activity.sortType += 1;
			}
		}
		else if (view == activity.fifthGroupButton) {
			// 第五组
			if (activity.sortType != IndexHeapSorter.CODE_6) {
				// Buttons do not map in code order: the fifth and sixth use CODE_6 and CODE_7, the
				// seventh and eighth CODE_4 and CODE_5.
				activity.sortType = IndexHeapSorter.CODE_6;
			}
			else if (activity.sortType == IndexHeapSorter.CODE_6) {
				activity.sortType += 1;
			}
		}
		else if (view == activity.sixthGroupButton) {
			// 第六组
			if (activity.sortType != IndexHeapSorter.CODE_7) {
				activity.sortType = IndexHeapSorter.CODE_7;
			}
			else if (activity.sortType == IndexHeapSorter.CODE_7) {
				activity.sortType += 1;
			}
		}
		else if (view == activity.seventhGroupButton) {
			// 第七组
			if (activity.sortType != IndexHeapSorter.CODE_4) {
				activity.sortType = IndexHeapSorter.CODE_4;
			}
			else if (activity.sortType == IndexHeapSorter.CODE_4) {
				activity.sortType += 1;
			}
		}
		else if (view == activity.eighthGroupButton) {
			// 第八组
			if (activity.sortType != IndexHeapSorter.CODE_5) {
				activity.sortType = IndexHeapSorter.CODE_5;
			}
			else if (activity.sortType == IndexHeapSorter.CODE_5) {
				activity.sortType += 1;
			}
		}
		
		// Runs after every click, even one from an unmatched view; the adapter receives its new
		// rows and colours before notifyDataSetChanged, so the redraw uses them.
		activity.rebuildVisibleIndices();
		activity.buildRowData();
		activity.listAdapter.setItems(activity.getRowData());
		activity.listAdapter.setTextColors(activity.getRowColors());
		activity.listAdapter.notifyDataSetChanged();
		activity.updateSortIndicators();
	}

}
