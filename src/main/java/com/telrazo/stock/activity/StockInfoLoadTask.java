/*
 * Background loader for StockInfo that runs on its own thread with a Looper and keeps connecting
 * set while it works. It requests page type 17 in one of three ways, depending on whether lowItems
 * and lines are loaded and whether StockInfo is loading more. It then rebuilds stockItems from
 * lines and posts 264 to handler7. The first-load branch posts 265 instead and returns early.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

final class StockInfoLoadTask implements java.lang.Runnable {

    StockInfoLoadTask(StockInfo info) {
        this.info = info;
    }

    public final void run() {
        Looper.prepare();
        MyApp.config.connecting = true;

        if (MyApp.config.lowItems == null) {
            if (StockInfo.ensureDataLoaded()) {
                MyApp.config.requestPage((byte)17, null, null, 0, 0, -1, -1);
                MyApp.config.connecting = false;

                Message message = new Message();
                message.what = 265;
                info.handler7.sendMessage(message);
                return;
            }
        } else if (MyApp.config.lines == null) {
            if (StockInfo.ensureDataLoaded())
                MyApp.config.requestPage((byte)17, null, null, 3, 0, 0, -1);
        } else if (info.loading && StockInfo.ensureDataLoaded()) {
            // Loading is true inside this branch, so the fifth argument is 1.
            MyApp.config.requestPage((byte)17, null, null, 3, (info.loading ? 1 : 0), 0, -1);
        }

        MyApp.config.connecting = false;
        if (MyApp.config.lines != null) {
            info.stockItems = new ArrayList<>();
            info.stockItems = StockInfo.buildStockList();
        }

        Message message = new Message();
        message.what = 264;
        info.handler7.sendMessage(message);
    }

    private StockInfo info;
}
