/*
 * Main-thread handler for Quote that handles only message 264. When userSession.ackStatus is 1 it
 * shows the advisor answers. Otherwise it dismisses the progress view and, if the window has
 * focus, shows the text QaApiClient gives for userSession.errorCode.
 */
package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;

import com.telrazo.protocol.QaApiClient;

final class QuoteSimpleHandler extends Handler {

    QuoteSimpleHandler(Quote quote) {
        this.quote = quote;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case 264:
            if (MyApp.userSession.ackStatus == 1) {
                quote.showAdvisorAnswers();
                Thread.currentThread().interrupt();
                quote.dismissProgress();
            } else {
                Thread.currentThread().interrupt();
                quote.dismissProgress();

                if (quote.windowFocused)
                    quote.showInfoDialog(quote, QaApiClient.getErrorMessage(MyApp.userSession.errorCode));
            }

            break;
        }
    }

    private Quote quote;
}
