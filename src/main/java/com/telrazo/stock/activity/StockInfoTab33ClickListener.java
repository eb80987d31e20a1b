package com.telrazo.stock.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 信息百宝箱分类33切换监听器
 */
final class StockInfoTab33ClickListener implements OnClickListener {

    /**
     * 信息百宝箱界面
     */
    private StockInfo info;

    /**
     * 构造分类33切换监听器
     * @param info 信息百宝箱界面
     */
    StockInfoTab33ClickListener(StockInfo info) {
        super();
        this.info = info;
    }

    /**
     * 切换到分类33
     * @param view View
     */
    public final void onClick(View view) {
        // Clicking the active tab does nothing.
        if (info.state != 33) {
            info.state = 33;
            info.updateTabs();
            int index = info.findTabStockIndex();
            // Info caches are dropped only when this tab maps to a different stock index. The
            // index is stored and showList runs either way.
            if (MyApp.config.selectedLowIndex != index) {
                MyApp.config.lineFlag = false;
                MyApp.config.lines = null;
                MyApp.config.lineText = null;
                MyApp.config.lineName = null;
                MyApp.config.lineSymbol = null;
                MyApp.config.lineMarket = null;
            }
            MyApp.config.selectedLowIndex = index;
            info.showList();
        }
    }

}
