/*
 * Accepts every message and does nothing with it, so posting to it has no effect.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class NoopHandler extends Handler {
    private FrameActiv activity;

    NoopHandler(FrameActiv activ) {
        this.activity = activ;
    }

    @Override
    public final void handleMessage(Message message) {
    }
}
