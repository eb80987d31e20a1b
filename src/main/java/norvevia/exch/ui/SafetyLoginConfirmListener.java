/*
 * Confirms leaving the secure login screen and sends the user back to the trade login screen. It
 * resets the dialog helper and marks the service stopped, then takes one of two paths by login
 * type. Type "1" clears alert and lock state and closes the MT frame; any other type reinitialises
 * the settings and closes the plain frame. Both paths start the login screen with the current
 * trade mode before finishing this screen.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeConstants;

import norvevia.util.DialogHelper;

final class SafetyLoginConfirmListener implements DialogInterface.OnClickListener
{
	private SafetyLoginBackHandler host;

	SafetyLoginConfirmListener(SafetyLoginBackHandler backHandler)
	{
		this.host = backHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent;
		DialogHelper.initiate();
		AppSettings.getInstance().setServiceRunning(false);
		if ("1".equals(AppSettings.getInstance().loginType)) {
			SafetyLoginActivity activity = this.host.activity;
			// Any exception on this path skips the rest, so a failure before startActivity leaves
			// the user on this screen.
			try {
				TradeConstants.activeIndex = 0;
				TradeConstants.isDebugMode = false;
				AppSettings.getInstance().priceAlerts = null;
				AppSettings.getInstance().alertList = null;
				AppSettings.getInstance().isLocked = false;
				intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("LoginMode", 
						AppSettings.getInstance().tradeMode);
				intent.putExtras(bundle);
				// CLEAR_TOP removes activities above an existing login screen instead of stacking
				// a second copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.setClass(activity, TradeLoginActiv.class);
				activity.startActivity(intent);
				if(MT_FrameActivity.instance!=null){
					MT_FrameActivity.instance.finish();
				}
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
				String m = "---initiate " + e;
			}
		} else {
			SafetyLoginActivity activity = this.host.activity;
			TradeConstants.activeIndex = -1;
			// Only the settings reset is guarded on this path, so the login screen still starts if
			// that reset fails.
			try {
				AppSettings.getInstance().initSettings();
				AppSettings.getInstance().isLocked = false;
				AppSettings.getInstance().selectedAccountIndex = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("LoginMode", 
					AppSettings.getInstance().tradeMode);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setClass(activity, TradeLoginActiv.class);
			activity.startActivity(intent);
			if (FrameActiv.instance != null) {
				FrameActiv.instance.finish();
			}
			activity.finish();
		}
	}
}
