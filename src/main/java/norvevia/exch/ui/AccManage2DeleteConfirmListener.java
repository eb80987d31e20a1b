/*
 * Dialog button handler that switches the session to the account in a chosen list row. It reads
 * the row's accNumber, restores that account and opens the trade login screen. It then unlocks the
 * shared settings, clears their cache, closes any open frame and entrust screens, and finishes the
 * account screen. The row position is fixed when the listener is built, so the adapter must still
 * hold that row when the button is clicked.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.Map;

import com.norvevia.account.AccountLoginHelper;
import com.norvevia.account.AppSettings;

final class AccManage2DeleteConfirmListener implements DialogInterface.OnClickListener
{
	private AccManage2ItemClickListener owner;
	private AdapterView listView;
	private int position;

	AccManage2DeleteConfirmListener(AccManage2ItemClickListener ownervalue, 
			AdapterView listViewvalue, int positionvalue)
	{
		this.owner = ownervalue;
		this.listView = listViewvalue;
		this.position = positionvalue;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The activity to finish comes from the owning item listener, while the restore and launch
		// calls use the static AccManage2Activ instance instead.
		AccManage2Activ activity = this.owner.activity;
		AdapterView listView = this.listView;
		int position = this.position;
		// Any failure, such as a row that is not a string map, is printed and swallowed, and none
		// of the later screen closing runs.
		try {
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) 
			listView.getAdapter().getItem(position);
			String accNumber = map.get("accNumber");
			AccountLoginHelper.restoreAccount(AccManage2Activ.instance, accNumber);
			AccountLoginHelper.launchActivity(AccManage2Activ.instance, TradeLoginActiv.class);
			AppSettings.getInstance().isLocked = false;
			AppSettings.getInstance().cache.clear();
			if (FrameActiv.instance != null) {
				FrameActiv.instance.closeFrame();
			}
			if (MT_FrameActivity.instance != null) {
				MT_FrameActivity.instance.finish();
			}
			if (EntrustActiv.instance != null) {
				EntrustActiv.instance.finish();
				// The static reference is also cleared, so a later null check sees the entrust
				// screen as gone.
				EntrustActiv.instance = null;
			}
			activity.finish();
		} catch (Exception e) {
			String m = "--Exception--e=" + e.toString();
			e.printStackTrace();
		}
	}
}
