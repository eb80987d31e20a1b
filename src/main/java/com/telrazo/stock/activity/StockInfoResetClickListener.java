/*
 * Reloads the current StockInfo list by dropping only MyApp.config.lines, keeping lineFlag and the
 * other line fields. It then clears StockInfo's loading state and calls refreshData.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 重新加载数据监听器
 */
final class StockInfoResetClickListener implements OnClickListener {

    /**
     * 信息百宝箱界面
     */
    private StockInfo info;

    /**
     * 构造重新加载数据监听器
     * @param info 信息百宝箱界面
     */
    StockInfoResetClickListener(StockInfo info) {
        super();
        this.info = info;
    }

    /**
     * 清除当前数据并重新加载
     * @param view View
     */
    public final void onClick(View view) {
        MyApp.config.lines = null;
        StockInfo.clearLoading(info);
        info.refreshData();
    }

}
