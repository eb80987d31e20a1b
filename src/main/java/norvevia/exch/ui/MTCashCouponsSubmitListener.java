package norvevia.exch.ui;

import android.view.View;

/**
 * Click handler: closes the current dialog view, then sends the repayment (requestRepay).
 */
final class MTCashCouponsSubmitListener implements View.OnClickListener
{
    private MTCashCouponsAlsoActivity activity;

    MTCashCouponsSubmitListener( MTCashCouponsAlsoActivity cashCouponsActivity )
    {
        activity = cashCouponsActivity;
    }

    @Override
    public void onClick( View v )
    {
        activity.dialogHelper.dismissDialogView();
        activity.requestRepay();
    }
}
