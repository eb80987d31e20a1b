/*
 * Opens InfoContent for the tapped row of StockQuote's list. It saves the row as
 * MyApp.config.selectedLineIndex and passes StockQuote's title text, return state 17, its subState
 * and its returnState in the extras.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class StockQuoteItemClick implements AdapterView.OnItemClickListener {

    StockQuoteItemClick(StockQuote quote) {
        this.quote = quote;
    }

    public final void onItemClick(AdapterView adapter, View view, int position, long id) {
        // Positions outside lines are ignored, as are taps while lines is null.
        if (MyApp.config.lines == null || position < 0 || position >= MyApp.config.lines.length) return;

        // The cached text, name, symbol and market describe one row, so they are dropped only when
        // a different row than last time is tapped. Tapping row 3 again keeps them.
        if (MyApp.config.selectedLineIndex != position) {
            MyApp.config.lineText = null;
            MyApp.config.lineName = null;
            MyApp.config.lineSymbol = null;
            MyApp.config.lineMarket = null;
        }

        MyApp.config.selectedLineIndex = position;

        quote.finish();
        Intent intent = new Intent();
        intent.setClass(quote, com.telrazo.stock.activity.InfoContent.class);

        Bundle bundle = new Bundle();
        bundle.putString("title", quote.titleView.getText().toString());
        bundle.putInt("returnstate", 17);
        bundle.putInt("returnsubstate", quote.subState);
        bundle.putInt("returnparentstate", quote.returnState);

        intent.putExtras(bundle);
        quote.startActivity(intent);
        quote.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
    }

    private StockQuote quote;
}
