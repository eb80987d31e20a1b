package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class StockInfoOpenQuote13Click implements android.view.View.OnClickListener {

    StockInfoOpenQuote13Click(StockInfo info) {
        this.info = info;
    }

    /**
     * Finishes StockInfo and starts StockQuote in state 13, carrying returnState as "returnstate"
     * in the bundle.
     */
    public final void onClick(View view) {
        info.finish();
        Intent intent = new Intent();
        intent.setClass(info, StockQuote.class);

        Bundle bundle = new Bundle();
        bundle = new Bundle();
        bundle.putInt("state", 13);
        bundle.putInt("returnstate", info.returnState);

        intent.putExtras(bundle);
        info.startActivity(intent);
        info.overridePendingTransition(2130968583, 2130968584);
    }

    private StockInfo info;
}
