package norvevia.exch.ui.viewpager;

import android.widget.PopupWindow;

import norvevia.myview.PopupBuilder;

/** The lend confirmation closed without an order: the auto refresh goes on. */
final class DialogDismissListener implements PopupWindow.OnDismissListener {
	private RRCBBuyFragment fragment;
	private PopupBuilder popup;

	DialogDismissListener(RRCBBuyFragment fragment, PopupBuilder popup) {
		this.fragment = fragment;
		this.popup = popup;
	}

	public final void onDismiss() {
		if (!this.fragment.buyModel.getAgreed()) {
			this.fragment.submitted = false;
			this.fragment.scheduleRefresh();
		}
	}
}
