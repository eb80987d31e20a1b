package com.telrazo.stock.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.telrazo.stock.quote.TechCache;

final class MyStockDeleteOptionListener implements DialogInterface.OnClickListener {

		private myStock stock;

		MyStockDeleteOptionListener(myStock stock) {
			this.stock = stock;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// contextPosition is a row in the visible list; visibleIndices maps it to the index in
			// myStocks.
			int position = stock.contextPosition;
			// The stock to remove is identified by a TechCache carrying its stockType, name and text.
			TechCache cache = new TechCache();
			cache.stockType = MyApp.config.pages[stock.visibleIndices[position]].stockType;
			cache.name = MyApp.config.pages[stock.visibleIndices[position]].name;
			cache.text = MyApp.config.pages[stock.visibleIndices[position]].text;
			MyApp.config.removePage(cache);
			// A failed save is reported; the list is still refetched.
			try {
				MyApp.getInstance().saveSettings();
				Toast.makeText(stock, "\u5df2\u5220\u9664\u81ea\u9009\u80a1" + cache.text,
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(stock, "\u5220\u9664\u81ea\u9009\u80a1\u4fdd\u5b58\u5931\u8d25",
						Toast.LENGTH_SHORT).show();
			}
			stock.fetchStockQuotes();
		}
	}
