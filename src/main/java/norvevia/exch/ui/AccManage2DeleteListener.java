/*
 * Dialog button listener that only dismisses the activity's alert dialog through its shared dialog
 * helper, whichever button was pressed.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

final class AccManage2DeleteListener implements DialogInterface.OnClickListener {
    private AccManage2Activ activity;

    AccManage2DeleteListener(AccManage2Activ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int button) {
        this.activity.dialogHelper.dismissAlertDialog();
    }
}
