/*
 * On click, closes the dialog view through dialogUtil and then submits a transfer for the account
 * the activity currently holds in selectedAccount.
 */
package norvevia.exch.ui;

import android.view.View;

final class TransfersSubmitListener implements View.OnClickListener
{
    private TransfersActiv activity;

    TransfersSubmitListener( TransfersActiv activ )
    {
        this( activ, (byte) 0 );
    }

    private TransfersSubmitListener( TransfersActiv activ, byte unused )
    {
        activity = activ;
    }

    @Override
    public void onClick( View v )
    {
        activity.dialogUtil.dismissDialogView();
        activity.requestTransfer( activity.selectedAccount );
    }
}
