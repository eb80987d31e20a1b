/*
 * Background job that sets MyApp.config.connecting and requests quote page data when
 * StockIndex.ensureDataLoaded returns true. It then clears the flag and posts code 264 to
 * StockIndex.refreshHandler.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

/**
 * 个股综述刷新行情线程
 */
final class StockIndexRefreshRunnable implements Runnable {

    /**
     * 个股综述界面
     */
    private StockIndex index;

    /**
     * 构造个股综述刷新行情线程
     * @param index 个股综述界面
     */
    StockIndexRefreshRunnable(StockIndex index) {
        super();
        this.index = index;
    }

    /**
     * 登录行情服务器并取得行情数据
     */
    public final void run() {
        Looper.prepare();
        MyApp.config.connecting = true;
        try {
            if (StockIndex.ensureDataLoaded()) {
                MyApp.config.requestPage((byte) 50, null, null, 1, -1, -1, -1);
            }
        } catch (Exception e) {
            // The server error is shown only if the screen has window focus, and the 264 message
            // is still sent after a failure.
            if (index.windowFocused) {
                index.showServerError(index);
            }
        }
        MyApp.config.connecting = false;
        //发送消息显示数据
        Message message = new Message();
        message.what = 264;
        index.refreshHandler.sendMessage(message);
    }

}
