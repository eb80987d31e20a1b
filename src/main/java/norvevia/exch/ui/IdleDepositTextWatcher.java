/*
 * Keeps the deposit button enabled only while the amount field holds text, rechecked on every
 * change.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class IdleDepositTextWatcher implements TextWatcher
{
	private IdleDepositActivity activity;

	IdleDepositTextWatcher(IdleDepositActivity activityvalue)
	{
		activity = activityvalue;
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// The field is read directly rather than through s, and by this callback it already holds
		// the new text. Any character, even a lone space, enables the button.
		String moneyStrMess = activity.moneyEdit.getText().toString();
		if ((moneyStrMess != null) && !"".equals(moneyStrMess)) {
			activity.depositButton.setEnabled(true);
		} else {
			activity.depositButton.setEnabled(false);
		}
	}
}
