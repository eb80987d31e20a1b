/*
 * Starts one of two network requests on the main thread, chosen by message code, with the activity
 * as both context and callback. Code 100 sends a QuoteRequest3. Code 200 sends an
 * AssetSummaryQuery listing, in account order, the value under key stockCodes[0] from each
 * market-account row. Other codes do nothing.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import norvevia.exch.request.AssetSummaryQuery;
import norvevia.exch.request.QuoteRequest3;

final class IdleFrameHandler extends Handler {
	private IdleFrameActivity activity;

	IdleFrameHandler(IdleFrameActivity acti) {
		activity = acti;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 100) {
			QuoteRequest3 req = new QuoteRequest3();
			RequestLauncher.startRequest(this.activity, req, this.activity,
					RetryMode.AT_START, false);
			// Return keeps the quote branch from also reaching the asset branch below.
			return;
		}

		if (msg.what == 200) {
			AssetSummaryQuery req = new AssetSummaryQuery();
			List positions = new ArrayList();
			int al = AppSettings
					.getInstance().marketAccounts.size();
			// 取每条账户记录中 stockCodes[0] 对应的值
			for (int i = 0; i < al; ++i) {
				// Example: two account rows give a positions list of two entries; a row lacking
				// the key adds null, since Map.get returns null for an absent key.
				Map row = (Map) AppSettings
						.getInstance().marketAccounts
						.get(i);
				positions.add(row
						.get(AppSettings
								.getInstance().stockCodes[0]));
			}

			req.positions = positions;
			// fillRequest runs after positions are set and before the request is started.
			AppSettings.getInstance().fillRequest(req);
			RequestLauncher.startRequest(this.activity, req, this.activity,
					RetryMode.AT_START, true);
		}
	}
}
