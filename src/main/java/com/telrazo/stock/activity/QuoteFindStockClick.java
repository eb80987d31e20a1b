/*
 * Leaves Quote for the FindStock search screen. It logs the search event, finishes Quote and
 * starts FindStock with state 19, sliding in from the right.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class QuoteFindStockClick implements android.view.View.OnClickListener {

    QuoteFindStockClick(Quote quote) {
        this.quote = quote;
    }

    public final void onClick(View view) {
        UmengEvents.trackSearchStock(quote);
        // Clearing sessionValid ends loops gated on it, such as the loop in
        // StockQuoteRefreshTask2.
        MyApp.sessionValid = false;
        quote.finish();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("state", 19);
        intent.putExtras(bundle);

        intent.setClass(quote, com.telrazo.stock.activity.FindStock.class);
        quote.startActivity(intent);

        quote.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private Quote quote;
}
