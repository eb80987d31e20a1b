/*
 * Replaces StockInfo with StockQuote opened in state 17, carrying StockInfo's returnState forward
 * as "returnstate" and using the right-side slide animation.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class StockInfoOpenQuote17Click implements android.view.View.OnClickListener {

    StockInfoOpenQuote17Click(StockInfo info) {
        this.info = info;
    }

    public final void onClick(View view) {
        info.finish();
        Intent intent = new Intent();
        intent.setClass(info, StockQuote.class);

        Bundle bundle = new Bundle();
        bundle = new Bundle();
        // State 17 selects the StockQuote view, and the rest of the bundle matches the listeners
        // for 12, 13, 15 and 16.
        bundle.putInt("state", 17);
        bundle.putInt("returnstate", info.returnState);

        intent.putExtras(bundle);
        info.startActivity(intent);
        info.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
    }

    private StockInfo info;
}
