/*
 * Replaces StockInfo with StockQuote opened in state 12, carrying StockInfo's returnState forward
 * as "returnstate" and using the right-side slide animation.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class StockInfoOpenQuote12Click implements android.view.View.OnClickListener {

    StockInfoOpenQuote12Click(StockInfo info) {
        this.info = info;
    }

    public final void onClick(View view) {
        info.finish();
        Intent intent = new Intent();
        intent.setClass(info, StockQuote.class);

        Bundle bundle = new Bundle();
        bundle = new Bundle();
        // The state value is the only thing that differs from the sibling listeners for 13, 15, 16
        // and 17.
        bundle.putInt("state", 12);
        bundle.putInt("returnstate", info.returnState);

        intent.putExtras(bundle);
        info.startActivity(intent);
        info.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
    }

    private StockInfo info;
}
