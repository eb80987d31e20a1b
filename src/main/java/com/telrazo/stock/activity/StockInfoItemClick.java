/*
 * Opens InfoContent for the tapped row of StockInfo's list. It records the row in
 * MyApp.config.selectedLineIndex and passes the title, return state 17, StockInfo's state and its
 * returnState in the extras.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class StockInfoItemClick implements AdapterView.OnItemClickListener {

    StockInfoItemClick(StockInfo info) {
        this.info = info;
    }

    public final void onItemClick(AdapterView adapter, View view, int position, long id) {
        // As in the quote list, out-of-range positions are ignored, as are taps while lines is null.
        if (MyApp.config.lines == null || position < 0 || position >= MyApp.config.lines.length) return;

        // A different row invalidates the cached text, name, symbol and market of the previous
        // row. Tapping the same row again keeps them: selectedLineIndex 2 with position 2 reuses
        // the cache.
        if (MyApp.config.selectedLineIndex != position) {
            MyApp.config.lineText = null;
            MyApp.config.lineName = null;
            MyApp.config.lineSymbol = null;
            MyApp.config.lineMarket = null;
        }

        MyApp.config.selectedLineIndex = position;

        info.finish();
        Intent intent = new Intent();
        intent.setClass(info, InfoContent.class);

        Bundle bundle = new Bundle();
        bundle.putString("title", info.stockNameView.getText().toString());
        bundle.putInt("returnstate", 17);
        bundle.putInt("returnsubstate", info.state);
        bundle.putInt("returnparentstate", info.returnState);

        intent.putExtras(bundle);
        info.startActivity(intent);
        info.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
    }

    private StockInfo info;
}
