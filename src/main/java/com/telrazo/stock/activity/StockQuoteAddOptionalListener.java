/*
 * Confirm handler that adds the stock shown in StockQuote to the user's saved list. It appends
 * MyApp.config.currentPage only while fewer than 100 entries exist. It then saves settings,
 * reports the outcome in a toast and redraws the chart panel.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.telrazo.stock.util.UmengEvents;

final class StockQuoteAddOptionalListener implements DialogInterface.OnClickListener {
	private StockQuote quote;

	StockQuoteAddOptionalListener(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UmengEvents.trackStockAddOptional(quote);
		// A null pages array counts as empty. At exactly 100 entries the add is refused and
		// nothing changes.
		if (MyApp.config.pages == null || MyApp.config.pages.length < 100) {
			MyApp.config.addPage(MyApp.config.currentPage);
			// If the save fails, the stock is still added in memory for this session and the user is warned.
			try {
				MyApp.getInstance().saveSettings();
				Toast.makeText(quote, "已添加为自选股", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(quote, "已添加为自选股, 但保存失败, 重启后将丢失", Toast.LENGTH_LONG).show();
			}
			// The chart is redrawn after both a successful and a failed save.
			quote.chartPanel.postInvalidate();
		} else {
			Toast.makeText(quote, "已有100个自选股, 无法增加新自选股!", Toast.LENGTH_SHORT).show();
		}
	}
}
