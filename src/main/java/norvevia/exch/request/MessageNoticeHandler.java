/*
 * Shows a long toast on the NewsRequest's context, using the message's what value as the number of
 * new messages.
 */
package norvevia.exch.request;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 提示消息
 */
final class MessageNoticeHandler extends Handler {

    private NewsRequest cmd;

    MessageNoticeHandler(NewsRequest cmd) {
        this.cmd = cmd;
    }

    @Override
    public void handleMessage(Message msg) {
        Toast.makeText(cmd.context, "您有  " + msg.what + " 条新消息 ", Toast.LENGTH_LONG).show();
    }
}
