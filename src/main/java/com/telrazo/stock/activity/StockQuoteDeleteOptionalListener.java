package com.telrazo.stock.activity;

import android.content.DialogInterface;
import android.widget.Toast;

final class StockQuoteDeleteOptionalListener implements DialogInterface.OnClickListener {
	private StockQuote quote;

	StockQuoteDeleteOptionalListener(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// A failed save is reported, but the stock is still removed in memory for this session.
		MyApp.config.removePage(MyApp.config.currentPage);
		try {
			MyApp.getInstance().saveSettings();
		} catch (Exception e) {
			Toast.makeText(quote, "删除自选股保存失败", Toast.LENGTH_SHORT).show();
			quote.chartPanel.postInvalidate();
			return;
		}

		Toast.makeText(quote, "已删除自选股" + MyApp.config.currentPage.text, Toast.LENGTH_SHORT).show();
		// Redraws the chart so it reflects the removal.
		quote.chartPanel.postInvalidate();
	}
}
