/*
 * Dialog button handler that opens a fixed web address with ACTION_VIEW and lets the system pick
 * an app for it.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MoreWeiboClickListener implements DialogInterface.OnClickListener {
	private MoreActiv activity;

	MoreWeiboClickListener(MoreActiv activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// If no installed app handles the intent, startActivity throws ActivityNotFoundException.
		Uri uri = Uri.parse("http://weibo.cn/stockappofficial");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
	}
}
