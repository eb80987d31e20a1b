/*
 * Click handler on the sell screen that first closes the dialog view and then queries the order
 * status.
 */
package norvevia.exch.ui;

import android.view.View;

final class MTSellCoupon2RepayClickListener implements View.OnClickListener
{
	private MTSellCoupon2RepayActivity activity;

	MTSellCoupon2RepayClickListener(MTSellCoupon2RepayActivity activityvalue)
	{
		this.activity = activityvalue;
	}

	@Override
	public final void onClick(View v)
	{
		activity.dialogHelper.dismissDialogView();
		activity.queryEntrustStatus();
	}
}
