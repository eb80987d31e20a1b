/*
 * Handles myStock's results on the handler's thread. Message 0x108 reports an error, refetches
 * quotes after a settings step, or rebuilds the list. Message 265 refetches quotes and makes sure
 * the refresh is running. Message 272 only rebuilds the list from the data already held.
 */
package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;

final class MyStockHandler extends Handler {

    private myStock activity;

    MyStockHandler(myStock activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x108: {
                // No dialog is shown during a refresh or while the window lacks focus, but the
                // error is cleared in every case and nothing else in this message runs.
                if (MyApp.config.errorMessage != null) {
                    Thread.currentThread().interrupt();
                    this.activity.dismissProgress();
                    if (!this.activity.refreshing && this.activity.windowFocused) {
                        this.activity.showInfoDialog(this.activity, MyApp.config.errorMessage);
                    }
                    MyApp.config.errorMessage = null;
                    return;
                }
                // lastType 1 is reset to 0 and the settings are saved, with any exception
                // swallowed. Quotes are then fetched again and the list is not rebuilt yet.
                if (MyApp.config.lastType == 1) {
                    Thread.currentThread().interrupt();
                    this.activity.dismissProgress();
                    MyApp.config.lastType = 0;
                    if (MyApp.config.nameSet) {
                        try {
                            MyApp.getInstance().saveSettings();
                        } catch (Exception e) {
                        }
                    }
                    this.activity.fetchStockQuotes();
                    return;
                }
                // Clearing refreshing here means the next error can show a dialog again.
                this.activity.refreshing = false;

                // These are the same four steps as message 272, in the same order; here they are
                // followed by dismissing the progress indicator and refreshing the question view.
                this.activity.updateCountText();
                this.activity.rebuildVisibleIndices();
                this.activity.buildRowData();
                this.activity.showList();
                Thread.currentThread().interrupt();
                this.activity.dismissProgress();
                this.activity.refreshQuestionView();
            }
            return;
            case 265:
                this.activity.fetchStockQuotes();
                this.activity.ensureRefreshRunning();
                return;
            case 272:
                this.activity.updateCountText();
                this.activity.rebuildVisibleIndices();
                this.activity.buildRowData();
                this.activity.showList();
                return;
            default:
                break;
        }
    }
}
