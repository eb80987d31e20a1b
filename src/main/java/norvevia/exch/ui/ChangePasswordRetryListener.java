/*
 * Retry button handler whose only action is dismissing the util helper's alert dialog; it starts
 * no new attempt itself.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

final class ChangePasswordRetryListener implements DialogInterface.OnClickListener {

    private ChangePasswordActiv activity;

    ChangePasswordRetryListener(ChangePasswordActiv activ){
        this.activity=activ;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.util.dismissAlertDialog();
    }
}
