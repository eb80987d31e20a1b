/*
 * On any message, shows the session-timeout dialog asking the user to log in again. Its one button
 * uses a DialogDismissListener2 built with this handler.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class SessionTimeoutHandler2 extends Handler {
    private FrameActiv activity;

    SessionTimeoutHandler2(FrameActiv activ) {
        this.activity = activ;
    }

    @Override
    public final void handleMessage(Message message) {
        this.activity.stockHelper.showMessageDialog(this.activity, "提示", "非常抱歉您长时间未操作，为保护账号安全，请重新登录", "确定", new DialogDismissListener2(this));
    }
}
