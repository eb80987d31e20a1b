/*
 * Handles error messages whose obj carries the error text, and cancels the activity's
 * dataRefresher before choosing how to report the error.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import norvevia.refresh.RefreshPopupListener;
import norvevia.util.DialogHelper;

final class MTBuyCoupon2RepayErrorHandler extends Handler
{
    private MTBuyCoupon2RepayActivity activity;

    MTBuyCoupon2RepayErrorHandler( MTBuyCoupon2RepayActivity cashCouponsActivity )
    {
        activity = cashCouponsActivity;
    }

    @Override
    public void handleMessage( Message message )
    {
        activity.dataRefresher.cancel();
        String errorMsg = (String) message.obj;
        String errorLog = "error:" + errorMsg;
        // Text containing 408 disables the refresher and opens a network-error dialog whose
        // listener wraps that refresher; any other text shows a toast and schedules the refresher
        // again.
        if ( errorMsg.contains( "408" ) )
        {
            activity.dataRefresher.setEnabled( false );
            activity.dialogHelper.showNetworkErrorDialog( errorMsg, new RefreshPopupListener( activity.dataRefresher ) );
        }
        else
        {
            DialogHelper.showToast( activity, errorMsg );
            activity.dataRefresher.schedule();
        }
    }
}
