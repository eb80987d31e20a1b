/*
 * On click, stops the activity's loadingHelper completely, disabling it, cancelling it and
 * clearing its scheduled flag, before closing the dialog view and refreshing the account.
 */
package norvevia.exch.ui;

import android.view.View;

final class MyMarketCancelListener implements View.OnClickListener
{
    private MyMarket activity;

    MyMarketCancelListener( MyMarket activ )
    {
        this( activ, (byte) 0 );
    }

    private MyMarketCancelListener( MyMarket activ, byte unused )
    {
        activity = activ;
    }

    @Override
    public void onClick( View view )
    {
        activity.loadingHelper.setEnabled( false );
        activity.loadingHelper.cancel();
        activity.loadingHelper.scheduled = false;
        activity.dialogHelper.dismissDialogView();
        activity.onAccountRefresh();
    }
}
