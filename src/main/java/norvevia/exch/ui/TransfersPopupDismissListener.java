/*
 * Checks a transfer amount when its input popup closes and enables or disables the matching
 * confirm button. The checked radio button picks the direction. For securities, the typed amount
 * must not exceed the capital shown in securityCapitalText; for bank, it must not exceed
 * bankCapitalTextView. When either number cannot be read, the button keeps its current state.
 */
package norvevia.exch.ui;

import android.widget.EditText;
import android.widget.PopupWindow;

import norvevia.util.DialogHelper;

final class TransfersPopupDismissListener implements PopupWindow.OnDismissListener
{
	private TransfersActiv activity;
	private EditText input;

	public TransfersPopupDismissListener(TransfersActiv activityvalue, EditText inputvalue)
	{
		this.activity = activityvalue;
		this.input = inputvalue;
	}

	@Override
	public void onDismiss()
	{
		String outmoneystr = null;
		String inmoneystr = null;
		Float outmoneyfloat = null;
		Float inmoneyfloat = null;
		// On this side inmoneystr holds the typed amount and outmoneystr the available amount; the
		// bank branch swaps those roles.
		if (activity.securityRadio.isChecked()) {
			outmoneystr = activity.securityCapitalText.getText().toString();
			inmoneystr = activity.securityMoneyEdit.getText().toString();
			// 输入的金额
			if (!(inmoneystr.equals("")) && inmoneystr != null) {
				try {
					// An unparsable amount leaves its Float null, which skips the comparison
					// below.
					inmoneyfloat = Float.parseFloat(inmoneystr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// 可取出的金额
			if (!(outmoneystr.equals("")) && outmoneystr != null && 
					!(outmoneystr.equals("--"))) {
				try {
					outmoneystr = activity.securityCapitalText.getText().toString();
					outmoneyfloat = Float.parseFloat(outmoneystr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// For example, 500 typed against 300 available shows a toast and disables confirm,
			// while 300 against 300 enables it.
			if ((inmoneyfloat != null) && (outmoneyfloat != null)) {
				if (inmoneyfloat > outmoneyfloat) {
					DialogHelper.showToast(TransfersActiv.instance, "超出可转入资金");
					activity.securityConfirmButton.setEnabled(false);
				} else {
					activity.securityConfirmButton.setEnabled(true);
				}
			}
		} else if (activity.bankRadio.isChecked()) {
			inmoneystr = activity.bankCapitalTextView.getText().toString();
			// 输入的金额
			outmoneystr = activity.bankMoneyEdit.getText().toString();
			// 输入的金额
			if (!(outmoneystr.equals("")) && outmoneystr != null) {
				try {
					outmoneyfloat = Float.parseFloat(outmoneystr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// 可转出的金额
			if (!(inmoneystr.equals("")) && inmoneystr != null && 
					!(inmoneystr.equals("--"))) {
				inmoneyfloat = Float.parseFloat(activity.bankCapitalTextView.getText().toString());
			}
			// Here the typed value sits in outmoneyfloat, so the test is still typed amount
			// against available amount.
			if ((inmoneyfloat != null) && (outmoneyfloat != null)) {
				if (outmoneyfloat > inmoneyfloat) {
					DialogHelper.showToast(TransfersActiv.instance, "超出可转出资金");
					activity.bankConfirmButton.setEnabled(false);
				} else {
					activity.bankConfirmButton.setEnabled(true);
				}
			}
		}
	}
}
