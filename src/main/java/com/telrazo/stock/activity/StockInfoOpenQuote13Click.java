/*
 * Replaces StockInfo with StockQuote opened in state 13, carrying StockInfo's returnState forward
 * as "returnstate" and using the right-side slide animation.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class StockInfoOpenQuote13Click implements android.view.View.OnClickListener {

    StockInfoOpenQuote13Click(StockInfo info) {
        this.info = info;
    }

    public final void onClick(View view) {
        info.finish();
        Intent intent = new Intent();
        intent.setClass(info, StockQuote.class);

        Bundle bundle = new Bundle();
        bundle = new Bundle();
        // State 13 selects the StockQuote view, and the rest of the bundle matches the listeners
        // for 12, 15, 16 and 17.
        bundle.putInt("state", 13);
        bundle.putInt("returnstate", info.returnState);

        intent.putExtras(bundle);
        info.startActivity(intent);
        info.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
    }

    private StockInfo info;
}
