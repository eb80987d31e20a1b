/*
 * Confirm click handler on the new share subscription screen that closes the dialog view and then
 * submits the order.
 */
package norvevia.exch.ui;

import android.view.View;

final class NewSharesSubClickListener implements View.OnClickListener
{
	private NewSharesSubActiv activity;

	NewSharesSubClickListener(NewSharesSubActiv activityvalue)
	{
		this.activity = activityvalue;
	}

	@Override
	public final void onClick(View arg0)
	{
		activity.dialogHelper.dismissDialogView();
		activity.submitOrder();
	}
}
