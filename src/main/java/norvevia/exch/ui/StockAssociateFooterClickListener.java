package norvevia.exch.ui;

import android.view.View;
import android.widget.Button;

import com.norvevia.account.AppSettings;

/**
 * Footer button handler for the history list. It deletes the stored stock records keyed by the
 * current loginUrl and, only if at least one row went, removes the clear button (footer) and the
 * header button and rebuilds the list.
 */
final class StockAssociateFooterClickListener implements View.OnClickListener {
	private StockAssociateActiv activity;
	private Button button;
	private Button headerbutton;
	
	StockAssociateFooterClickListener(StockAssociateActiv activ,
			Button p, Button h) {
		this.activity = activ;
		button = p;
		headerbutton = h;
	}

	public final void onClick(View view) {
		// A zero count leaves the header, footer and list exactly as they were.
		if (this.activity.historyStore
				.deleteByBillno(AppSettings
						.getInstance().loginUrl) > 0) {
			this.activity.historyList.removeFooterView(button);
			this.activity.historyList.removeHeaderView(headerbutton);
			this.activity.populateHistory();
		}
	}
}
