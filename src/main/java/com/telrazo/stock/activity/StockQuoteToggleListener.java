/*
 * Click handler that switches StockQuote to page state 15. On a first visit, when neither
 * user-guide flag is set, it shows a one-time guide over the footer, saves that flag and stops
 * there. Otherwise it hides the footer and reloads the title, tabs, content and data.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class StockQuoteToggleListener implements View.OnClickListener {

	final StockQuote stockQuote;
	
	StockQuoteToggleListener(StockQuote stockQuote)
	{
		this.stockQuote = stockQuote;
	}
	
	@Override
	public final void onClick(View v) {
		int oldPageState;
		View footerView;
		
		// A click while already in state 15 does nothing.
		if(stockQuote.pageState != 15)
		{
			oldPageState = stockQuote.pageState;
			stockQuote.pageState = 15;
			
			// Leaving state 30 while the sub state is 35 redraws the page first.
			if(oldPageState == 30)
			{
				if(stockQuote.subState == 35)
					stockQuote.refreshPage();
			}
			
			footerView = stockQuote.findViewById(R.id.footer_view);
			if (!MyApp.lookedUserGuide && !MyApp.lookedTrend) {
				// Setting lookedTrend before saving keeps the guide from showing again on later
				// switches.
				MyApp.lookedTrend = true;

				footerView.setVisibility(View.VISIBLE);
				footerView
						.setBackgroundResource(R.drawable.bg_trend_userguide);
				footerView.setFocusable(true);
				footerView.setEnabled(true);
				footerView
						.setOnClickListener(new HideViewListener(this));

				try {
					MyApp.getInstance().saveUserGuideSettings();
				} catch (Exception ex) {
					;
				}
				// Returning here skips the reload; the footer's HideViewListener is given this
				// listener.
				return;
			} else {
				footerView.setVisibility(View.GONE);
				footerView.setFocusable(false);
				footerView.setEnabled(false);
			}
			
			stockQuote.showTitle();
			stockQuote.bindTabButtons();
			stockQuote.refreshContent();
			stockQuote.requestData();
		}
	}
}
