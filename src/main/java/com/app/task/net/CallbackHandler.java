/*
 * An Android Handler that calls ensureLoggedIn on the TradeRequestTask it was built with, for
 * every message it receives, whatever the message content.
 */
package com.app.task.net;

import android.os.Handler;
import android.os.Message;

import com.norvevia.account.TradeRequestTask;

public final class CallbackHandler extends Handler {
    public CallbackHandler(TradeRequestTask task) {
        callback = task;
    }
    @Override
    public final void handleMessage(Message msg) {
        callback.ensureLoggedIn();
    }
    private TradeRequestTask callback;
}
