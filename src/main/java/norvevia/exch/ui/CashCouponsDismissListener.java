/*
 * Runs when the repay-quantity popup closes and normalises and checks the typed quantity. A zero
 * is cleared and leading zeros are dropped. A toast at the input's screen position then reports a
 * decimal point, a quantity above the available amount, or the quantity left outstanding after
 * this repayment.
 */
package norvevia.exch.ui;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.PopupWindow;

import norvevia.util.DialogHelper;

import java.text.DecimalFormat;

final class CashCouponsDismissListener implements PopupWindow.OnDismissListener {
    private MTCashCouponsAlsoActivity activity;
    private EditText editText;

    public CashCouponsDismissListener(MTCashCouponsAlsoActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    /**
     * Popupwindow 关闭时触发
     */
    @Override
    public final void onDismiss() {
        String repayAmountStr1 = this.activity.repayAmountInput.getText().toString();
        String availableAmountStr1 = this.activity.availableView.getText().toString();
        String repayAmountStr2 = repayAmountStr1.replaceAll(",", "");
        String availableAmountStr2 = availableAmountStr1.replaceAll(",", "");
        // Commas and minus signs are stripped from both texts first, so "-1,200" is read as 1200.
        String repayAmountStr3 = repayAmountStr2.replaceAll("-", "");
        String availableAmountStr3 = availableAmountStr2.replaceAll("-", "");
        if (repayAmountStr3 != null && !"".equals(repayAmountStr3) && availableAmountStr3 != null && !"".equals(availableAmountStr3)) {
            double availableAmount = Double.parseDouble(availableAmountStr3);
            double repayAmount = Double.parseDouble(repayAmountStr3);
            if (repayAmount == 0.0D) {
                this.activity.repayAmountInput.getText().clear();
            } else if (repayAmountStr3.startsWith("0")) {
                // For example, "012" becomes "12" through the no-decimals format, while "0.50"
                // contains a dot and becomes "0.5" from the double's own text.
                this.activity.repayAmountInput.setText(repayAmountStr3.contains(".") ? "" + repayAmount : new DecimalFormat("0").format(repayAmount));
            }

            int[] screenLocation = new int[2];
            this.activity.repayAmountInput.getLocationOnScreen(screenLocation);
            // The checks use the text read before any rewrite above, so a dot is still reported
            // after "0.50" was reset.
            if (repayAmountStr3.contains(".")) {
                DialogHelper.showToastAt(this.activity, "股票数量不能包含小数点", screenLocation[0], screenLocation[1]);
            } else if (repayAmount > availableAmount) {
                DialogHelper.showToastAt(this.activity, "超出最大可买数量", screenLocation[0], screenLocation[1]);
            } else {
                CharSequence outstandingAmountText = this.activity.outstandValueView.getText();
                if (outstandingAmountText != null) {
                    String outstandingAmountStr = outstandingAmountText.toString().replaceAll("股", "").replaceAll(",", "");
                    // Leaves without a toast when either text is empty after stripping.
                    if (TextUtils.isEmpty(repayAmountStr3) || TextUtils.isEmpty(outstandingAmountStr)) {
                        return;
                    }
                    // For example, an outstanding "1,000股" and a repay of 300 give 700; a result
                    // below zero is shown as 0.
                    double remainingAmount = Double.parseDouble(outstandingAmountStr) - Double.parseDouble(repayAmountStr3);
                    if (remainingAmount < 0.0) {
                        remainingAmount = 0.0;
                    }
                    DecimalFormat decimalFormat = new DecimalFormat("0");
                    DialogHelper.showToastAt(this.activity, "剩余未还数量" + decimalFormat.format(remainingAmount), screenLocation[0], screenLocation[1]);
                }
            }
        }
    }
}
