package com.telrazo.stock.activity;

import android.content.DialogInterface;

/** Switches the rank type chosen in the dialog, or opens the stock groups. */
final class RankDialogClickListener2 implements DialogInterface.OnClickListener
{
	private RankDialogClickListener owner = null;
	
	RankDialogClickListener2(RankDialogClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Indexes inside mainTypeCodes pick a rank type. Any later index opens the stock groups
		// screen.
		if (which < MyApp.mainTypeCodes.length)
		{
			// Picking the type already shown returns without reloading.
			if (Rank.defaultRankType == MyApp.mainTypeCodes[which]
					|| Rank.defaultRankType == MyApp.mainTypeCodes[which])
				return;
			Rank.indexLabel = MyApp.menuNames[which];
			Rank.defaultRankType = MyApp.mainTypeCodes[which];
			// Paging and the adapter are reset so the list is rebuilt for the new type.
			MyApp.config.pageOffset = 0;
			MyApp.config.allPages = null;
			owner.activity.loadType = 1;
			owner.activity.listAdapter = null;
			owner.activity.keyTitles[0] = Rank.indexLabel; 
			owner.activity.listView.addItem(Rank.getRowLayoutId(),
					owner.activity.columnIds, owner.activity.keyTitles);
			owner.activity.initTitle();
			owner.activity.buildRows();
			owner.activity.refreshList();
			owner.activity.windowFocused = true;
			owner.activity.loadMoreRankData();
		}
		else
		{
			// Clearing sessionValid ends PeriodicRefreshTask's loop before this screen is
			// finished.
			MyApp.sessionValid = false;
			owner.activity.finish();
			owner.activity.startActivityForward(
					owner.activity, StockGroups.class);
		}
	}
}
