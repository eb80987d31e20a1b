/*
 * Background loop that counts the static resendCountdown down by one per second. Each new value is
 * posted in arg1 to the activity's mHandler until it reaches zero.
 */
package norvevia.exch.ui;

import android.os.Message;

/**
 * 验证码倒数
 */
final class PasswordCountdownWorker implements Runnable {
	private CompleteXCTUserFindPassword activity;

	PasswordCountdownWorker(CompleteXCTUserFindPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Example: a start of 3 posts 2, 1 and 0, with a one-second sleep after each. The final 0
		// makes the handler re-enable the button.
		while (CompleteXCTUserFindPassword.resendCountdown != 0) {
			CompleteXCTUserFindPassword.resendCountdown--;
			Message msg = new Message();
			msg.arg1 = CompleteXCTUserFindPassword.resendCountdown;
			activity.mHandler.sendMessage(msg);

			try {
				// An interrupt is only logged and the loop continues with the next step.
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
