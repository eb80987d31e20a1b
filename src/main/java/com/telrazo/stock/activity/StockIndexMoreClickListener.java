/*
 * Leaves StockIndex for the More screen. It records a tracking event, finishes StockIndex first,
 * then starts More with an extra naming the caller, using the fade and hold transition.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.telrazo.stock.R;
import com.telrazo.stock.util.UmengEvents;

/**
 * 更多监听器
 */
final class StockIndexMoreClickListener implements OnClickListener {

    /**
     * 个股综述界面
     */
    private StockIndex index;

    /**
     * 构造更多监听器
     * @param index 个股综述界面
     */
    StockIndexMoreClickListener(StockIndex index) {
        super();
        this.index = index;
    }

    /**
     * 显示[更多]
     * @param view View
     */
    public final void onClick(View view) {
        UmengEvents.trackMenuMore(index, UmengEvents.stockIndex);
        (index).finish();
        Intent intent = new Intent();
        // Tells More which screen opened it, under the key form.
        intent.putExtra("form", "StockIndex");
        intent.setClass(index, More.class);
        (index).startActivity(intent);
        (index).overridePendingTransition(R.anim.fade, R.anim.hold);
    }

}
