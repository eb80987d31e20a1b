/*
 * Handler that, for any message, shows a notice telling the user that the session ended after
 * inactivity and that they need to log in again.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import norvevia.util.DialogHelper;

final class SessionTimeoutHandler extends Handler {
	SessionTimeoutHandler(MT_FrameActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		// The dialog is built on the static MT_FrameActivity.instance rather than the stored
		// activity. Its single button is wired to a FrameExitListener created from this handler.
		new DialogHelper(MT_FrameActivity.instance).showMessageDialog(MT_FrameActivity.instance, "提示", "非常抱歉您长时间未操作，为保护账号安全，请重新登录", "确定", new FrameExitListener(this));
	}
	private MT_FrameActivity activity;
}
