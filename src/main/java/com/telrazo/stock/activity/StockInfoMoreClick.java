package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;

final class StockInfoMoreClick implements android.view.View.OnClickListener {

    StockInfoMoreClick(StockInfo info) {
        this.info = info;
    }

    /**
     * Leaves StockInfo for More; the "form" extra names the caller, as StockGroupsMoreClick does.
     */
    public final void onClick(View view) {
        info.finish();
        Intent intent = new Intent();
        intent.putExtra("form", "StockInfo");
        intent.setClass(info, com.telrazo.stock.activity.More.class);
        info.startActivity(intent);
        info.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
    }

    private StockInfo info;
}
