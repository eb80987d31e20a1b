/*
 * Drops every cached info list field in MyApp.config, including lineFlag and the line text, name,
 * symbol and market. It then clears StockInfo's loading state and reloads through refreshData.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 清除缓存并重新加载监听器
 */
final class StockInfoClearClickListener implements OnClickListener {

    /**
     * 信息百宝箱界面
     */
    private StockInfo info;

    /**
     * 构造清除缓存并重新加载监听器
     * @param info 信息百宝箱界面
     */
    StockInfoClearClickListener(StockInfo info) {
        super();
        this.info = info;
    }

    /**
     * 清除全部缓存并重新加载
     * @param view View
     */
    public final void onClick(View view) {
        // StockInfoResetClickListener clears only lines; this one also resets the paging flag and
        // the line metadata.
        MyApp.config.lineFlag = false;
        MyApp.config.lines = null;
        MyApp.config.lineText = null;
        MyApp.config.lineName = null;
        MyApp.config.lineSymbol = null;
        MyApp.config.lineMarket = null;
        StockInfo.clearLoading(info);
        info.refreshData();
    }

}
