/*
 * Handles taps on the sort header buttons of StockGroups. Tapping the button of the current sort
 * column flips StockGroups.sortOrder between 0 and 1. Tapping another button makes its column the
 * sortType, with order 0. The buttons are then updated and the data is requested again.
 */
package com.telrazo.stock.activity;

import android.view.View;

public final class StockGroupsTabClickListener implements View.OnClickListener {

	private StockGroups groups;

	public StockGroupsTabClickListener(StockGroups groups) {
		this.groups = groups;
	}

	@Override
	public final void onClick(View view) {
		// Each button is matched by identity to one sortType code: stockCountButton 15,
		// averagePriceButton 9, riseButton 10, fuduButton 1, volumeButton 4, capitalButton 5.
		if (view == groups.stockCountButton) {
			if (StockGroups.sortType == 15)
				StockGroups.sortOrder = (byte) (StockGroups.sortOrder == 0 ? 1 : 0);
			else {
				StockGroups.sortType = 15;
				StockGroups.sortOrder = 0;
			}
		} else if (view == groups.averagePriceButton) {
			if (StockGroups.sortType == 9)
				StockGroups.sortOrder = (byte) (StockGroups.sortOrder == 0 ? 1 : 0);
			else {
				StockGroups.sortType = 9;
				StockGroups.sortOrder = 0;
			}
		} else if (view == groups.riseButton) {
			if (StockGroups.sortType == 10)
				StockGroups.sortOrder = (byte) (StockGroups.sortOrder == 0 ? 1 : 0);
			else {
				StockGroups.sortType = 10;
				StockGroups.sortOrder = 0;
			}
		} else if (view == groups.fuduButton) {
			if (StockGroups.sortType == 1)
				StockGroups.sortOrder = (byte) (StockGroups.sortOrder == 0 ? 1 : 0);
			else {
				StockGroups.sortType = 1;
				StockGroups.sortOrder = 0;
			}
		} else if (view == groups.volumeButton) {
			if (StockGroups.sortType == 4)
				StockGroups.sortOrder = (byte) (StockGroups.sortOrder == 0 ? 1 : 0);
			else {
				StockGroups.sortType = 4;
				StockGroups.sortOrder = 0;
			}
		} else if (view == groups.capitalButton) {
			if (StockGroups.sortType == 5) {
				if (StockGroups.sortOrder == 0) {
					StockGroups.sortOrder = 1;
				} else {
					StockGroups.sortOrder = 0;
				}
			} else {
				StockGroups.sortType = 5;
				StockGroups.sortOrder = 0;
			}
		}
		
		// This runs for any view, so a click that matched no button still refreshes with the
		// unchanged sort.
		groups.updateSortButtons();
		groups.requestData();
	}
}
