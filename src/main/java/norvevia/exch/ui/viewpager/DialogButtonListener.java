package norvevia.exch.ui.viewpager;

import android.view.View;

import norvevia.myview.PopupBuilder;

/** Buttons of the lend confirmation: none = close, "1" = cancel, "2" = confirm (sends the order). */
final class DialogButtonListener implements View.OnClickListener {
	private RRCBBuyFragment fragment;
	private PopupBuilder popup;
	private String button;

	DialogButtonListener(RRCBBuyFragment fragment, PopupBuilder popup) {
		this(fragment, popup, null);
	}

	DialogButtonListener(RRCBBuyFragment fragment, PopupBuilder popup, String button) {
		this.fragment = fragment;
		this.popup = popup;
		this.button = button;
	}

	public final void onClick(View v) {
		this.popup.dismiss();
		if ("2".equals(this.button)) {
			this.fragment.buyModel.setAgreed(true);
			this.fragment.submitOrder();
		}
	}
}
