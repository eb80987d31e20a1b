/*
 * Background job that loads adviser answers for the current page and then posts code 264 to
 * StockIndex.updateHandler so the screen can redraw.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.stock.quote.TechCache;

/**
 * 个股综述查询投顾回答线程
 */
final class StockIndexQueryRunnable implements Runnable {

    /**
     * 个股综述界面
     */
    private StockIndex index;

    /**
     * 构造个股综述查询投顾回答线程
     * @param index 个股综述界面
     */
    StockIndexQueryRunnable(StockIndex index) {
        super();
        this.index = index;
    }

    /**
     * 更新投顾回答
     */
    public final void run() {
        Looper.prepare();
        try {
            String key;
            String value;
            // Board-one types query by tagid 1; other pages query by stockcode using the page's
            // name.
            if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
                key = "tagid";
                value = "1";
            } else {
                key = "stockcode";
                value = MyApp.config.currentPage.name;
            }
            // Errors are swallowed so the 264 message is still sent, and the handler sees whatever
            // loadQuestions left in the session.
            MyApp.userSession.loadQuestions(MyApp.userSession.questionPage, key, value);
        } catch (Exception e) {
        }
        //发送消息显示数据
        Message message = new Message();
        message.what = 264;
        index.updateHandler.sendMessage(message);
    }

}
