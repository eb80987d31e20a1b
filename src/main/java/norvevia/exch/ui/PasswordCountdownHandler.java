/*
 * Shows the resend countdown on finishButton, with msg.arg1 as the seconds left. Above zero, the
 * button is disabled and its label shows the count. At zero or below, the plain label returns and
 * the button is enabled.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 验证码倒数
 */
final class PasswordCountdownHandler extends Handler {
	private CompleteXCTUserFindPassword activity;

	PasswordCountdownHandler(CompleteXCTUserFindPassword activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.finishButton != null) {
			int t = msg.arg1;
			if (t > 0) {
				// Example: arg1 of 5 shows the label followed by (5'').
				activity.finishButton.setText("重新获取(" + String.valueOf(t + "''") + ")");
				activity.finishButton.setEnabled(false);
			} else {
				activity.finishButton.setText("重新获取");
				activity.finishButton.setEnabled(true);
			}
		}
	}
}
