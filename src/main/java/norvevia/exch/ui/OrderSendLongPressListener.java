package norvevia.exch.ui;

import android.view.View;

/**
 * Long-click listener that always returns true, so every long press is consumed here.
 */
final class OrderSendLongPressListener implements View.OnLongClickListener {
	private MT_OrderSendActiv activity;

	OrderSendLongPressListener(MT_OrderSendActiv acti) {
		activity = acti;
	}

	public final boolean onLongClick(View view) {
		return true;
	}
}
