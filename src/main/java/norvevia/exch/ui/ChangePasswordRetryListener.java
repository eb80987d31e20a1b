package norvevia.exch.ui;

import android.content.DialogInterface;

/**
 * Only closes the dialog so the user can try again.
 */
final class ChangePasswordRetryListener implements DialogInterface.OnClickListener {

    private ChangePasswordActiv activity;

    ChangePasswordRetryListener(ChangePasswordActiv activ){
        this.activity=activ;
    }
    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        activity.util.dismissAlertDialog();
    }
}
