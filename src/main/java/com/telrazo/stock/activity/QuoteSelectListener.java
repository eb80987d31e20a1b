/*
 * Dialog choice handler that switches Quote to the category picked. When the chosen type code
 * differs from the current one, it resets paging, rebuilds the header and rows, and starts loading
 * from the first page.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class QuoteSelectListener implements DialogInterface.OnClickListener {

	private Quote quote;
	
	QuoteSelectListener(Quote quote)
	{
		this.quote = quote;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes MyApp.tabNames and MyApp.allTypeCodes in parallel; picking the current
		// code does nothing.
		if(Quote.statusCode != MyApp.allTypeCodes[which])
		{
			Quote.indexName = MyApp.tabNames[which];
			Quote.statusCode = MyApp.allTypeCodes[which];
			MyApp.config.pageOffset = 0;
			MyApp.config.allPages = null;
			quote.loadMode = 1;
			
			quote.quoteAdapter = null;
			quote.headerLabels[0] = Quote.indexName;
			quote.listView.addItem(R.layout.quote_header,
					quote.itemIds,
					quote.headerLabels);
			quote.updateTitle();
			quote.buildRows();
			quote.showList();
			quote.windowFocused = true;
			quote.loadMoreAnswers();
		}
	}
}
