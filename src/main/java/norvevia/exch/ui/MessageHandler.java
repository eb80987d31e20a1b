/*
 * Handler bound to TransfersActiv whose handleMessage ignores every message, so nothing sent to it
 * has any effect.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

// TransfersActiv 消息处理器
final class MessageHandler extends Handler {

    private TransfersActiv activity;

    MessageHandler(TransfersActiv transfersActiv)
    {
      this.activity = transfersActiv;
    }
    @Override
    public final void handleMessage(Message message)
    {
    }
}
