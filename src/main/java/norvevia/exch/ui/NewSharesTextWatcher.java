/*
 * Enables the confirm button only when the stock code, count and price are all non-empty,
 * rechecking all three on every change.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class NewSharesTextWatcher implements TextWatcher {
	private NewSharesSubActiv activity;

	NewSharesTextWatcher(NewSharesSubActiv activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text is not trimmed, so a field holding a lone space counts as filled.
		if ("".equals(activity.stockCodeText.getText().toString()) || "".equals(activity.countEdit.getText().toString()) || "".equals(activity.priceEdit.getText().toString()) ) {
			activity.confirmButton.setEnabled(false);
		} else {
			activity.confirmButton.setEnabled(true);
		}
	}
}
