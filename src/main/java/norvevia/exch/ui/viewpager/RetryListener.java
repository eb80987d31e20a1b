package norvevia.exch.ui.viewpager;

import android.widget.PopupWindow;

/** The timeout notice closed: the quotes are asked for again. */
final class RetryListener implements PopupWindow.OnDismissListener {
	private ResultHandler handler;

	RetryListener(ResultHandler handler) {
		this.handler = handler;
	}

	public final void onDismiss() {
		this.handler.fragment.submitted = false;
		this.handler.fragment.queryQuotes();
	}
}
