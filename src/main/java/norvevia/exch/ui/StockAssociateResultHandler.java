package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.QuoteRequest2;
import norvevia.skin.MainActivity;

/**
 * Handles a finished cloud stock search delivered as a QuoteRequest2 in msg.obj. It reports an
 * error back to the activity, or swaps the screen to the result tab and lists the returned quotes.
 */
final class StockAssociateResultHandler extends Handler {
	private StockAssociateActiv activity;

	StockAssociateResultHandler(StockAssociateActiv acti) {
		activity = acti;
	}

	public final void handleMessage(Message msg) {
		QuoteRequest2 req = (QuoteRequest2) msg.obj;
		// A non-null errMsg skips every view change below.
		if (req.errMsg != null) {
			this.activity.onKeyedResult(req.errMsg, req);
		} else {
			((RadioGroup) this.activity.tabRadio1.getParent().getParent())
					.setVisibility(View.GONE);
			this.activity.tabLayout1.setVisibility(View.GONE);
			this.activity.tabLayout2.setVisibility(View.VISIBLE);
			this.activity.searchResultList.setVisibility(View.VISIBLE);
			// The same list backs both the adapter and the click listener, so a clicked position
			// maps to the row shown.
			this.activity.historyRecords = req.quoteList;
			StockListAdapter adapter = new StockListAdapter(
					this.activity.activity,
					activity.historyRecords,
					MainActivity
							.getResourceId(
									"xct_lthj_layout_more_accmanager2_loginrecord_item_content",
									"layout"), this.activity.historyFields,
					this.activity.historyViewIds);
			this.activity.searchResultList.setAdapter(adapter);
			this.activity.searchResultList
					.setOnItemClickListener(new StockAssociateItemClickListener(
							this.activity, activity.historyRecords));
		}
	}
}
