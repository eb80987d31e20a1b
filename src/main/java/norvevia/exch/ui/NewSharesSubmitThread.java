package norvevia.exch.ui;

import android.os.Message;

/**
 * Thread whose run only posts an empty message, with what 0, to the activity's handler, so the
 * handler's work runs on that handler's thread.
 */
final class NewSharesSubmitThread extends Thread {
    private NewSharesSubHisStockActiv activity;

    NewSharesSubmitThread(NewSharesSubHisStockActiv newSharesSubHisStockActiv) {
        this.activity = newSharesSubHisStockActiv;
    }

	@Override
    public final void run() {
        Message msg = new Message();
        activity.handler.sendMessage(msg);
    }
}
