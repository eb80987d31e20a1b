package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.view.View;

final class BoardTypeDialogOpener implements View.OnClickListener {
	
	final RankGroups groups;

	BoardTypeDialogOpener(RankGroups rankGroups) {
		groups = rankGroups;
	}

	/**
	 * Items come from RankGroups.sortNames. The pick is handled by BoardTypeSelectListener.
	 */
	@Override
	public final void onClick(View v) {
		(new AlertDialog.Builder(groups)).setTitle("板块类型").setItems(RankGroups.sortNames, new BoardTypeSelectListener(groups)).show();
	}
}
