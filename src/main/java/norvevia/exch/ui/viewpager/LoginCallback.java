package norvevia.exch.ui.viewpager;

import android.os.Handler;
import android.os.Message;

/** uiHandler of RRCBBuyFragment: 1 fund reply, 2 quote reply, 3 amount or rate changed; all redraw the page. */
final class LoginCallback extends Handler {
	private RRCBBuyFragment fragment;

	LoginCallback(RRCBBuyFragment fragment) {
		this.fragment = fragment;
	}

	public final void handleMessage(Message msg) {
		if (this.fragment.getView() != null) {
			this.fragment.updateView();
		}
	}
}
