package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.norvevia.account.StockKeyboard;

/**
 * Handler that, for any message, creates a fresh StockKeyboard, binds it to the search field and
 * shows it. Each message replaces suggestPopup with a new instance.
 */
final class StockAssociateHandler extends Handler {
	private StockAssociateActiv activity;

	StockAssociateHandler(StockAssociateActiv acti) {
		activity = acti;
	}

	public final void handleMessage(Message msg) {
		this.activity.suggestPopup = new StockKeyboard(
				this.activity.activity);
		this.activity.suggestPopup
				.bindEditText(this.activity.searchEdit);
		this.activity.suggestPopup.show();
	}
}
