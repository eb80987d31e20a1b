/*
 * Submit handler on the repayment screen that closes the dialog view before sending the repayment
 * request through the static helper.
 */
package norvevia.exch.ui;

import android.view.View;

final class MTRepaymentSubmitClickListener implements View.OnClickListener {
    private MTRepaymentActivity activity;

    MTRepaymentSubmitClickListener(MTRepaymentActivity mTRepaymentActivity) {
        this.activity = mTRepaymentActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.alertHelper.dismissDialogView();
        MTRepaymentActivity.submitRepayRequest(activity);
    }
}
