/*
 * Click handler on StockMain that records a search tracking event and resets the question-search
 * state in MyApp.userSession to page 1 of 1 with no results. It then replaces StockMain with
 * FindQuestion, passing from=StockMain.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.R;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.FindQuestion;

/** The question search listener. */
final class OpenFindQuestionListener implements View.OnClickListener
{
	/** The activity. */
	private StockMain activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	OpenFindQuestionListener(StockMain activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		UmengEvents.trackSearchHomePage(activity);
		// The reset happens before the switch so FindQuestion starts from an empty first page
		// rather than results left in the session.
		MyApp.userSession.searchPage = 1;
		MyApp.userSession.searchTotalPages = 1;
		MyApp.userSession.searchResults = null;
		activity.finish();
		Intent intent = new Intent();
		Bundle bundlex = new Bundle();
		bundlex.putString("from", "StockMain");
		intent.putExtras(bundlex);
		intent.setClass(activity, FindQuestion.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_from_right_in,
				R.anim.activity_from_right_out);
	}
}
