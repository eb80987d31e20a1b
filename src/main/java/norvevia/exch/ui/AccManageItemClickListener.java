/*
 * Row tap handler for the account list that restores the tapped account and returns to the caller.
 * It finishes with result code 200 and a State extra of Success.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import com.norvevia.account.AccountLoginHelper;

final class AccManageItemClickListener implements AdapterView.OnItemClickListener
{
	private AccManageActiv activity;

	AccManageItemClickListener(AccManageActiv activityvalue)
	{
		this.activity = activityvalue;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try {
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) activity.accountList.get(position);
			String accText = map.get("accText");
			// The account number is the second colon-separated piece, so "A:123" yields "123".
			// Text with no colon throws, the catch below swallows it, and the screen stays open
			// with no result set.
			String[] strArray = accText.split(":");
			String strNumber = strArray[1];
			String str = "--accNumber-->>" + strNumber;
			AccountLoginHelper.restoreAccount(AccManageActiv.activity, strNumber);
			Intent intent = new Intent();
			Bundle bd = new Bundle();
			bd.putString("State", "Success");
			intent.putExtras(bd);
			activity.setResult(200, intent);
			activity.finish();
		} catch (Exception e) {
			String m = "--Exception-tester--e=" + e.toString();
			e.printStackTrace();
		}
	}
}
