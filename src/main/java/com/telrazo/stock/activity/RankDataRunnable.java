/*
 * Runs on a worker thread. It loads the session's current question page for the current stock, or
 * for tag id "1" when the page is a board-one type, then posts message 0x108 to the activity's
 * dataHandler.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.stock.quote.TechCache;

final class RankDataRunnable implements Runnable {

    private Rank activity;

    RankDataRunnable(Rank activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Looper.prepare();
        try {
            String fieldName = "stockcode";
            String fieldValue = MyApp.config.currentPage.name;
            if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
                fieldName = "tagid";
                fieldValue = "1";
            }
            // Any exception from the load is swallowed, so the handler is notified even when
            // loading fails.
            MyApp.userSession.loadQuestions(MyApp.userSession.questionPage,fieldName, fieldValue);
        } catch (Exception e) {
        }
        Message msg = new Message();
        msg.what = 0x108;
        this.activity.dataHandler.sendMessage(msg);
    }
}
