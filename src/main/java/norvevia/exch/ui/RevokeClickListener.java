/*
 * On click, closes the dialog view through the stockHelper of the static FrameActiv.instance, not
 * through this activity, and then cancels the order; FrameActiv.instance must already be set.
 */
package norvevia.exch.ui;

import android.view.View;

final class RevokeClickListener implements View.OnClickListener
{
    private RevokeActiv activity;

    RevokeClickListener( RevokeActiv revokeActiv )
    {
        this( revokeActiv, (byte) 0 );
    }

    private RevokeClickListener( RevokeActiv revokeActiv, byte unused )
    {
        activity = revokeActiv;
    }

    @Override
    public void onClick( View v )
    {
        FrameActiv.instance.stockHelper.dismissDialogView();
        activity.cancelOrder();
    }
}
