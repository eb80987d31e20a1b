/*
 * Checks the typed deposit amount when its input popup closes. An amount above the available
 * capital shows a toast at the field's screen position. An amount below 1000 restarts the
 * countdown timer.
 */
package norvevia.exch.ui;

import android.widget.PopupWindow;

import java.util.Timer;

import norvevia.util.DialogHelper;

final class IdleDepositDismissListener implements PopupWindow.OnDismissListener
{
	private IdleDepositActivity activity;

	IdleDepositDismissListener(IdleDepositActivity activityvalue)
	{
		this.activity = activityvalue;
	}

	@Override
	public void onDismiss()
	{
		String moneyStr = this.activity.moneyEdit.getText().toString();
		String cagriStr = this.activity.availableCap;
		// Both strings must be non-empty and start with a digit before parsing, so an empty field
		// or text like "--" skips every check.
		if (((moneyStr != null) && !"".equals(moneyStr)) && ((cagriStr != null) && !"".equals(cagriStr)) && moneyStr.substring(0, 1).matches("\\d") && cagriStr.substring(0, 1).matches("\\d")) {
			double cagri = Double.parseDouble(cagriStr);
			double userInput = Double.parseDouble(moneyStr);
			int a[] = new int[2];
			this.activity.moneyEdit.getLocationOnScreen(a);
			if (userInput > cagri) {
				DialogHelper.showToastAt(IdleDepositActivity.instance, "输入金额超过可用金额", a[0], a[1]);
			} else if (Double.parseDouble(moneyStr) < 1000.0) {
				this.activity.lengthLimit = 6;
				this.activity.selectedPosition = 0;
				// The old timer is cancelled first so only one countdown task runs. The new task
				// fires at once and then every 200 ms on the timer's own thread, with the blink
				// state reset to 0.
				if (this.activity.timer != null) this.activity.timer.cancel();
				this.activity.timer = new Timer();
				IdleDepositCountdownTask task = new IdleDepositCountdownTask(this.activity);
				this.activity.timer.schedule(task, 0L, 200L);
			}
		}
	}
}
