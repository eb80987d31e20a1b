package com.telrazo.stock.activity;

import android.content.DialogInterface;

import com.telrazo.stock.R;

/** Switches the quote type chosen in the dialog. */
final class QuoteDialogClickListener implements DialogInterface.OnClickListener
{
	/** The owner. */
	private QuoteChoiceClickListener owner = null;
	
	/**
	 * Instantiates a new listener.
	 * @param owner the owner
	 */
	QuoteDialogClickListener(QuoteChoiceClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// which must be a valid index into allTypeCodes and tabNames. Only a different type
		// reloads.
		if (Quote.statusCode != MyApp.allTypeCodes[which])
		{
			Quote.indexName = MyApp.tabNames[which];
			Quote.statusCode = MyApp.allTypeCodes[which];
			// Paging, load mode and adapter are reset so the list starts over for the new
			// type.
			MyApp.config.pageOffset = 0;
			MyApp.config.allPages = null;
			owner.quote.loadMode = 1;
			owner.quote.quoteAdapter = null;
			// The first header column shows the chosen type's name.
			owner.quote.headerLabels[0] = Quote.indexName;
			owner.quote.listView.addItem(R.layout.quotelisthead,
					owner.quote.itemIds, owner.quote.headerLabels);
			owner.quote.updateTitle();
			owner.quote.buildRows();
			owner.quote.showList();
			owner.quote.windowFocused = true;
			owner.quote.loadMoreAnswers();
		}
	}
}
