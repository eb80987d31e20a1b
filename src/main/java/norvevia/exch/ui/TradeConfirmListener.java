/*
 * Dialog button handler that closes the alert dialog held by the account screen's dialog helper,
 * reached through the owning item listener.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

final class TradeConfirmListener implements DialogInterface.OnClickListener
{
	private AccManage2ItemClickListener owner;

	TradeConfirmListener(AccManage2ItemClickListener ownervalue)
	{
		this.owner = ownervalue;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		owner.activity.dialogHelper.dismissAlertDialog();
	}
}
