/*
 * Logout button handler that resets the dialog helper through initiate and asks the frame activity
 * to return to login.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import norvevia.util.DialogHelper;

// 退出按钮
final class MTMoreLogoutListener implements DialogInterface.OnClickListener
{
	private MT_More more;

	MTMoreLogoutListener(MT_More morevalue)
	{
		this.more = morevalue;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		DialogHelper.initiate();
		// The static frame instance must be set when this runs, since it is used without a null
		// check.
		MT_FrameActivity.instance.returnToLogin();
	}
}
