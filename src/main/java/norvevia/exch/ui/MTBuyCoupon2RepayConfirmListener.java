/*
 * On click, closes the dialog view shown through the activity's dialogHelper and then refreshes
 * the account, in that order.
 */
package norvevia.exch.ui;

import android.view.View;

final class MTBuyCoupon2RepayConfirmListener implements View.OnClickListener
{
    private MTBuyCoupon2RepayActivity activity;

    MTBuyCoupon2RepayConfirmListener( MTBuyCoupon2RepayActivity cashCouponsActivity )
    {
        // Delegates to the private two-argument constructor; the byte argument is not stored.
        this( cashCouponsActivity, (byte) 0 );
    }

    private MTBuyCoupon2RepayConfirmListener( MTBuyCoupon2RepayActivity cashCouponsActivity, byte unused )
    {
        activity = cashCouponsActivity;
    }

    @Override
    public void onClick( View v )
    {
        activity.dialogHelper.dismissDialogView();
        activity.refreshAccount();
    }
}
