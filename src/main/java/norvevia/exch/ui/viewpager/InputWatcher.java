package norvevia.exch.ui.viewpager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Keeps the typed amount (discount) and rate (interestTotal) in the page's RRCBBuyModel. */
final class InputWatcher implements TextWatcher {
	private RRCBBuyFragment fragment;
	private EditText edit;

	InputWatcher(RRCBBuyFragment fragment, EditText edit) {
		this.fragment = fragment;
		this.edit = edit;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public final void afterTextChanged(Editable s) {
		if (this.edit == this.fragment.amountEdit) {
			this.fragment.buyModel.setDiscount(s.toString());
		} else {
			this.fragment.buyModel.setInterestTotal(s.toString());
		}
	}
}
