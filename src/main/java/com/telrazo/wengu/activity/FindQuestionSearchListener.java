/*
 * Starts a fresh keyword search from the search box. Empty text only shows a toast. Otherwise it
 * hides the list, resets the shared paging state to page 1 of 1 with no results and no adapter,
 * and calls searchIfLoggedIn.
 */
package com.telrazo.wengu.activity;

import android.view.View;
import android.widget.Toast;

import com.telrazo.stock.activity.MyApp;

final class FindQuestionSearchListener implements View.OnClickListener {
	private FindQuestion activity;
	FindQuestionSearchListener(FindQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.queryText = activity.searchEdit.getText().toString();
		if(activity.queryText.length() == 0) {
			Toast.makeText(activity, "\u60a8\u8f93\u5165\u7684\u95ee\u9898\u5173\u952e\u5b57\u9519\u8bef", Toast.LENGTH_SHORT).show();
		}else {
			// 隐藏列表
			if(activity.listView != null) {
				activity.listView.setVisibility(View.INVISIBLE);
			}
			
			MyApp.userSession.lastOpenedIndex = -1;
			MyApp.userSession.searchPage = 1;
			MyApp.userSession.searchTotalPages = 1;
			MyApp.userSession.searchResults = null;
			activity.adapter = null;
			activity.listView.setAdapter(activity.adapter);
			// A fresh search clears loadingFlag, while the retry path sets it true.
			activity.loadingFlag = false;
			activity.searchIfLoggedIn();
		}
	}



}
