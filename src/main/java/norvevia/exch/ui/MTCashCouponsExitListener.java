/*
 * When the dialog button is pressed, closes the alert dialog through dialogHelper and then
 * finishes the activity.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

final class MTCashCouponsExitListener implements DialogInterface.OnClickListener
{
    private MTCashCouponsAlsoActivity activity;

    MTCashCouponsExitListener( MTCashCouponsAlsoActivity cashCouponsActivity )
    {
        activity = cashCouponsActivity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        activity.dialogHelper.dismissAlertDialog();
        activity.finish();
    }
}
