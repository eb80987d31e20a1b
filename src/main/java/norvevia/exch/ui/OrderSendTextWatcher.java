package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps order buttons in step with the edit fields after any text change. It reads every field
 * directly rather than the changed text, so the checks hold whichever field changed. The confirm
 * button for the active side (tradeMode 0 buy, 1 sell) is enabled only when code, count and price
 * are all non-empty. The all/half quick-pick radios on both sides follow their own code field,
 * whatever the mode.
 */
final class OrderSendTextWatcher implements TextWatcher {
	private MT_OrderSendActiv activity;

	OrderSendTextWatcher(MT_OrderSendActiv acti) {
		activity = acti;
	}

	public final void afterTextChanged(
			Editable editable) {
	}

	public final void beforeTextChanged(
			CharSequence text,
			int start, int count,
			int after) {
	}

	public final void onTextChanged(
			CharSequence text,
			int start, int before,
			int count) {
		// Only the current side's confirm button is updated; the other keeps its last state, and a
		// tradeMode other than 0 or 1 updates neither.
		if (this.activity.tradeMode == 0) {
			// Example: code "600000", count "100", price "" leaves the buy confirm button
			// disabled. Only emptiness is checked, so a single space counts as filled.
			if (("".equals(this.activity.buyStockCodeEdit.getText()
					.toString()))
					|| ("".equals(this.activity.buyCountEdit
							.getText().toString()))
					|| ("".equals(this.activity.buyPriceEdit
							.getText().toString()))) {
				this.activity.buyConfirmButton.setEnabled(false);
			} else {
				this.activity.buyConfirmButton.setEnabled(true);
			}
		} else if (this.activity.tradeMode == 1) {
			if (("".equals(this.activity.sellStockCodeEdit.getText()
					.toString()))
					|| ("".equals(this.activity.sellCountEdit
							.getText().toString()))
					|| ("".equals(this.activity.sellPriceEdit
							.getText().toString()))) {
				this.activity.sellConfirmButton.setEnabled(false);
			} else {
				this.activity.sellConfirmButton.setEnabled(true);
			}
		}
		// These run on every change regardless of tradeMode, so both sides' quick-pick radios stay
		// current while the other page is shown.
		if ("".equals(this.activity.buyStockCodeEdit.getText()
				.toString())) {
			this.activity.buyAllRadio.setEnabled(false);
			this.activity.buyHalfRadio.setEnabled(false);
		} else {
			this.activity.buyAllRadio.setEnabled(true);
			this.activity.buyHalfRadio.setEnabled(true);
		}
		if ("".equals(this.activity.sellStockCodeEdit.getText()
				.toString())) {
			this.activity.sellAllRadio.setEnabled(false);
			this.activity.sellHalfRadio.setEnabled(false);
		} else {
			this.activity.sellAllRadio.setEnabled(true);
			this.activity.sellHalfRadio.setEnabled(true);
		}
	}
}
