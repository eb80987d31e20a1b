/*
 * Item-click handler for the FindNews list that maps the clicked row to the entry at the same
 * index in MyApp.config.recent. It then closes FindNews and opens NewsDetails with that entry's
 * id, category id and publish time.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrazo.stock.R;
import com.telrazo.stock.data.SearchResult;

/** Listener for news item clicks. */
final class NewsItemClickListener implements AdapterView.OnItemClickListener
{
	/** The activity. */
	private FindNews activity;
	
	NewsItemClickListener(FindNews activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView view, View v,
			int position, long id)
	{
		// Positions outside recent are ignored; for example, with three cached results, position 3
		// does nothing.
		if (position >= 0 && position < MyApp.config.recent.size())
		{
			activity.finish();
			Intent intent = new Intent();
			intent.setClass(activity, NewsDetails.class);
			Bundle bundlex = new Bundle();
			bundlex.putString("title", activity.getResources().getString(R.string.news_label));
			// Get the selected data.
			bundlex.putString("newsid", 
					((SearchResult) MyApp.config.recent.get(position)).getId());
			// The key is spelled "catgoryid" and must be read back with exactly that spelling.
			bundlex.putString("catgoryid",
					((SearchResult) MyApp.config.recent.get(position)).getCatId());
			bundlex.putString("publisht",
					((SearchResult) MyApp.config.recent.get(position)).getPublishTime());
			intent.putExtras(bundlex);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_from_top_in,
					R.anim.activity_from_top_out);
		}
	}
}
