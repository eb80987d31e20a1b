/*
 * On click, closes the dialog view held by the activity's messenger, then asks the activity to
 * cancel the order.
 */
package norvevia.exch.ui;

import android.view.View;

final class MTQueryRefreshListener implements View.OnClickListener
{
    private MT_QueryActiv activity;

    MTQueryRefreshListener( MT_QueryActiv queryActiv )
    {
        this( queryActiv, (byte) 0 );
    }

    private MTQueryRefreshListener( MT_QueryActiv queryActiv, byte unused )
    {
        activity = queryActiv;
    }

    @Override
    public void onClick( View v )
    {
        activity.messenger.dismissDialogView();
        activity.requestCancelOrder();
    }
}
