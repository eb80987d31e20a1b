/*
 * Starts a news request whenever any message reaches this handler, using the frame activity as
 * context. The message's fields are never read, so an empty message is enough to trigger it.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.app.task.RetryMode;
import com.norvevia.account.RequestLauncher;
import norvevia.exch.request.NewsRequest;

final class BackgroundTaskHandler extends Handler {
    private FrameActiv activity;

    BackgroundTaskHandler(FrameActiv activ) {
        this.activity = activ;
    }

    @Override
    public final void handleMessage(Message message) {
        NewsRequest newsRequest = new NewsRequest(this.activity);
        try {
            // Retry mode NEVER means a failed launch is not repeated here. Any exception is
            // printed and dropped, so the sender of the message is not told.
            RequestLauncher.startRequest(this.activity, newsRequest, null, RetryMode.NEVER, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
