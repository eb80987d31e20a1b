package norvevia.exch.ui.viewpager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Keeps the typed amount (discount) and rate (interestTotal) in the page's RRCBBuyModel and redraws the page. */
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

	/**
	 * A typed change is kept in the model (a typed rate also stops the quotes replacing it) and
	 * redraws the page (uiHandler message 3), which recomputes the income and the fee. The page's
	 * own setText of the model's value changes nothing.
	 */
	public final void afterTextChanged(Editable s) {
		String text = s.toString();
		if (this.edit == this.fragment.amountEdit) {
			if (text.equals(this.fragment.buyModel.getDiscount())) return;
			this.fragment.buyModel.setDiscount(text);
		} else {
			if (text.equals(this.fragment.buyModel.getInterestTotal())) return;
			this.fragment.buyModel.setInterestTotal(text);
			this.fragment.buyModel.setSelected(true);
		}
		this.fragment.uiHandler.sendEmptyMessage(RRCBBuyFragment.MSG_PRICE_UPDATE);
	}
}
