/*
 * Handler that, for any message, asks the user to confirm going back to the login page. The dialog
 * has cancel and confirm buttons, and the confirm action goes to a SafetyLoginConfirmListener
 * built from this handler.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class SafetyLoginBackHandler extends Handler {
    final SafetyLoginActivity activity;

    SafetyLoginBackHandler(SafetyLoginActivity safetyLoginActivity) {
        this.activity = safetyLoginActivity;
    }

	@Override
    public final void handleMessage(Message msg) {
        activity.messageTip.showThreeButtonDialog(activity, "提示", "您确定返回登录页吗？", "取消", "确定", null, new SafetyLoginConfirmListener(this));
    }
}
