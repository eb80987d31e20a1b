/*
 * Dialog button handler that returns input focus to the change-password screen's old-password
 * field, whichever button was pressed.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

final class ChangePasswordFocusListener implements DialogInterface.OnClickListener {

    private ChangePasswordActiv activity;

    ChangePasswordFocusListener(ChangePasswordActiv activ){
        this.activity=activ;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.oldPassword.requestFocus();
    }
}
