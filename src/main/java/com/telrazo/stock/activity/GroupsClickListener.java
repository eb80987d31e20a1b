/*
 * On click, shows a dialog titled slecte_category that lists the groups_items array, and hands
 * each tapped row to a RankGroupsSelectListener built around this listener.
 */
package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.telrazo.stock.R;

// 事件监听类
final class GroupsClickListener implements View.OnClickListener {
	// 外部类
	final RankGroups groups;

	// 构造器
	GroupsClickListener(RankGroups groups) {
		this.groups = groups;
	}

	public final void onClick(View v) {
		new AlertDialog.Builder(groups).setTitle(R.string.slecte_category)
				.setItems(R.array.groups_items,
						new RankGroupsSelectListener(this)).show();
	}
}
