/*
 * Dialog button handler on the repayment screen that dismisses the alert dialog and then finishes
 * the activity.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

final class MTRepaymentDialogListener implements DialogInterface.OnClickListener {
    private MTRepaymentActivity activity;

    MTRepaymentDialogListener(MTRepaymentActivity mTRepaymentActivity) {
        this.activity = mTRepaymentActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.alertHelper.dismissAlertDialog();
        activity.finish();
    }
}
