/*
 * Main-thread handler for Quote that reacts to loader messages. Message 264 ends a load and
 * dismisses the progress view. It then reports MyApp.config.errorMessage, or it finishes a type-1
 * request by saving settings and loading more answers, or it rebuilds the title and rows and
 * fetches advisor answers when pages exist. Message 272 only rebuilds and shows the list.
 */
package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class QuoteDataHandler extends Handler {

    QuoteDataHandler(Quote quote) {
        this.quote = quote;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case 264:
            // An error takes precedence over the other outcomes, and it is cleared after handling
            // so the next 264 does not report it again.
            if (MyApp.config.errorMessage != null) {
                Thread.currentThread().interrupt();
                quote.dismissProgress();

                // The dialog appears only while the window has focus, but the error is discarded
                // either way.
                if (quote.windowFocused)
                    quote.showInfoDialog(quote, MyApp.config.errorMessage);

                MyApp.config.errorMessage = null;
            } else if (MyApp.config.lastType == 1) {
                Thread.currentThread().interrupt();
                quote.dismissProgress();

                MyApp.config.lastType = 0;

                if (MyApp.config.nameSet) {
                    try {
                        MyApp.getInstance().saveSettings();
                    } catch (Exception e) {}
                }

                quote.loadMoreAnswers();
            } else {
                quote.updateTitle();
                quote.buildRows();
                quote.showList();

                Thread.currentThread().interrupt();
                quote.dismissProgress();

                if (MyApp.config.allPages != null && MyApp.config.allPages.length > 0) {
                    Quote.syncCurrentStock();

                    if (MyApp.userSession.questions != null && MyApp.userSession.questions.size() > 0)
                        quote.showAdvisorAnswers();
                    else
                        quote.refreshAnswers();
                } else {
                    Toast.makeText(quote, "没有数据！", Toast.LENGTH_SHORT).show();
                }
            }

            break;

        case 272:
            quote.updateTitle();
            quote.buildRows();
            quote.showList();

            break;
        }
    }

    private Quote quote;
}
