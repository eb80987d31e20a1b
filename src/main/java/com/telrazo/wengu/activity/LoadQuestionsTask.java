/*
 * Worker-thread search for questions matching FindQuestion.queryText; it always posts message 264
 * to findHandler afterwards, even if the load throws.
 */
package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.stock.activity.MyApp;

final class LoadQuestionsTask implements Runnable {
    private FindQuestion findQuestion;

    LoadQuestionsTask(FindQuestion find) {
        this.findQuestion = find;
    }

    @Override
    public final void run() {
        Looper.prepare();
        try {
            int page = MyApp.userSession.searchPage;
            // With loadingFlag set the next page is requested, e.g. searchPage 2 loads page 3;
            // otherwise the page in searchPage itself is loaded again.
            if (this.findQuestion.loadingFlag) {
                page++;
            }
            MyApp.userSession.loadSearchResults(page, "question", this.findQuestion.queryText);
        } catch (Exception e) {
        }
        Message message = new Message();
        message.what = 264;
        this.findQuestion.findHandler.sendMessage(message);
    }
}
