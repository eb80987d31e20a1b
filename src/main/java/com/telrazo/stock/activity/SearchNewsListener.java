/*
 * Search-button handler for FindNews that stores the typed keyword on the activity and rejects an
 * empty keyword with a toast. Otherwise it hides the current list and starts the asynchronous news
 * load.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.widget.Toast;

/** The click listener for the search button. */
final class SearchNewsListener implements View.OnClickListener
{
	/** The activity. */
	private FindNews activity;
	
	SearchNewsListener(FindNews activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.keyword = activity.searchInput.getText().toString();
		if (activity.keyword == null || activity.keyword.isEmpty())
			Toast.makeText(activity, "您输入的标题错误", Toast.LENGTH_SHORT).show();
		else
		{
			if (activity.newsList != null)
				activity.newsList.setVisibility(View.INVISIBLE);
			activity.loadNewsAsync();
		}
	}
}
