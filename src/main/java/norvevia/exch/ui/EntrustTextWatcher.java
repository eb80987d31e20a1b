/*
 * Recomputes button states on every text change. Each confirm button needs code, count and price
 * all non-empty on its side. Each side's all/half buttons need only its code. Both sides are
 * checked whatever field changed, so one instance can watch all six inputs.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class EntrustTextWatcher implements TextWatcher {
	private EntrustActiv activity;

	EntrustTextWatcher(EntrustActiv activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable edit) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text is not trimmed, so a field holding only spaces counts as filled.
		if ("".equals(activity.buyCodeEdit.getText().toString()) || "".equals(activity.buyCountEdit.getText().toString()) || "".equals(activity.buyPriceEdit.getText().toString())) {
			activity.buyConfirmButton.setEnabled(false);
		} else {
			activity.buyConfirmButton.setEnabled(true);
		}
		if ("".equals(activity.sellCodeEdit.getText().toString()) || "".equals(activity.sellCountEdit.getText().toString()) || "".equals(activity.sellPriceEdit.getText().toString())) {
			activity.sellConfirmButton.setEnabled(false);
		} else {
			activity.sellConfirmButton.setEnabled(true);
		}
		// The all and half buttons depend on the code alone. With a code but empty count and
		// price, they are enabled while confirm stays disabled.
		if ("".equals(activity.buyCodeEdit.getText().toString())) {
			activity.buyAllButton.setEnabled(false);
			activity.buyHalfButton.setEnabled(false);
		} else {
			activity.buyAllButton.setEnabled(true);
			activity.buyHalfButton.setEnabled(true);
		}
		if ("".equals(activity.sellCodeEdit.getText().toString())) {
			activity.sellAllButton.setEnabled(false);
			activity.sellHalfButton.setEnabled(false);
		} else {
			activity.sellAllButton.setEnabled(true);
			activity.sellHalfButton.setEnabled(true);
		}
	}
}
