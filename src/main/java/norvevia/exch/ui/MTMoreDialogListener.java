/*
 * Dialog button handler that closes the alert dialog held by the more screen's dialog helper, not
 * the dialog passed in.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

final class MTMoreDialogListener implements DialogInterface.OnClickListener
{
	private MT_More more;

	MTMoreDialogListener(MT_More morevalue)
	{
		this.more = morevalue;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		more.dialogHelper.dismissAlertDialog();
	}
}
