/*
 * Dialog button handler that, for any button, only dismisses the alert dialog held by the
 * activity's util helper.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

final class ChangePasswordOkListener implements DialogInterface.OnClickListener {
    private ChangePasswordActiv activity;

    ChangePasswordOkListener(ChangePasswordActiv activ) {
        this.activity = activ;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.util.dismissAlertDialog();
    }
}
