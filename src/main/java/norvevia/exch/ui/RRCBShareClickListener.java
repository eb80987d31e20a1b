package norvevia.exch.ui;

import android.view.View;

import norvevia.share.sina.weibo.WeiboManager;

/**
 * Click handler for one share option: it initialises the WeiboManager singleton with the activity
 * before sharing, then closes the share dialog.
 */
final class RRCBShareClickListener implements View.OnClickListener {
	private RRCBQueryActivity activity;

	RRCBShareClickListener(RRCBQueryActivity activ) {
		this.activity = activ;
	}

	public final void onClick(View view) {
		WeiboManager wbm = WeiboManager
				.getInstance();
		wbm.init(activity);
		RRCBQueryActivity.shareToWeibo(this.activity);
		// Dismissal comes last, after the share call returns.
		activity.shareDialog.dismiss();
	}
}
