/*
 * Opens the home activity's basic dialog for a collateral transfer, showing the contract text
 * given at construction. The one stored listener is passed for both listener arguments.
 */
package norvevia.exch.ui;

import android.view.View;

final class CouponPayClickListener implements View.OnClickListener {
    private MT_HomeActivity activity;
    private String text;
    private View.OnClickListener listener;

    CouponPayClickListener(MT_HomeActivity activity, String contractText, View.OnClickListener cancelButton) {
        this.activity = activity;
        this.text = contractText;
        this.listener = cancelButton;
    }

    @Override
    public final void onClick(View v) {
        activity.dialogHelper.showBasicDialog("银证转账", "担保品划转", "提保", this.text, true, false, this.listener, this.listener);
    }
}
