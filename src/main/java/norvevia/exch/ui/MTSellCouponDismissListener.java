/*
 * Runs when the input popup on the sell-to-repay screen closes. It restarts the auto refresher,
 * then checks what was entered in the field the popup served. A price field is only marked as
 * edited. A sell-count field is checked against the maximum shown on screen, and a toast near the
 * field shows either an error or the estimated amount.
 */
package norvevia.exch.ui;

import java.math.BigDecimal;

import android.widget.EditText;
import android.widget.PopupWindow;

import norvevia.util.DialogHelper;

final class MTSellCouponDismissListener implements PopupWindow.OnDismissListener {
    private MTSellCoupon2RepayActivity activity;
    private EditText editText;

    public MTSellCouponDismissListener(MTSellCoupon2RepayActivity mTSellCoupon2RepayActivity, EditText editText) {
        this.activity = mTSellCoupon2RepayActivity;
        this.editText = editText;
    }

    @Override
    public final void onDismiss() {
        // The refresher is re-enabled and rescheduled on every close, before any field-specific
        // handling.
        activity.autoRefresher.setEnabled(true);
        activity.autoRefresher.schedule();
        // Only the price and sell-count fields get extra handling; any other field just refreshes.
        if (editText != activity.priceEdit) {
            if (editText != activity.amountEdit) {
                return;
            }
            String sellCountText = activity.amountEdit.getText().toString();
            String maxSellShown = activity.maxSellText.getText().toString();
            // Commas and dashes are stripped from both texts before parsing, so "1,200" reads as
            // 1200 and "-5" as 5.
            String sellCountNoCommas = sellCountText.replaceAll(",", "");
            String maxSellNoCommas = maxSellShown.replaceAll(",", "");
            String sellCountDigits = sellCountNoCommas.replaceAll("-", "");
            String maxSellDigits = maxSellNoCommas.replaceAll("-", "");
            // If either text is empty after stripping, or either one is not a number, the screen
            // is only marked as edited and no toast is shown.
            if (sellCountDigits == null || "".equals(sellCountDigits) || maxSellDigits == null || "".equals(maxSellDigits)) {
            	activity.markPriceEdited();
                return;
            }
            double maxSellVal;
            double sellCountVal;
            try {
                maxSellVal = Double.parseDouble(maxSellDigits);
                sellCountVal = Double.parseDouble(sellCountDigits);
            } catch (NumberFormatException e) {
                activity.markPriceEdited();
                return;
            }
            // A count of zero empties the field. A count with a leading zero is rewritten in
            // double form, so "0100" becomes "100.0".
            if (sellCountVal == 0.0d) {
                activity.amountEdit.getText().clear();
            } else if (sellCountDigits.startsWith("0")) {
                activity.amountEdit.setText("" + sellCountVal);
            }
            int[] location = new int[2];
            activity.amountEdit.getLocationOnScreen(location);
            // A count above the maximum shows the error toast at the field's screen position and
            // skips the amount estimate.
            if (sellCountVal > maxSellVal) {
                DialogHelper.showToastAt(activity, "超出最大可卖数量", location[0], location[1]);
                return;
            }
            // The estimate is price times count. An empty price shows "0.00", and a price that
            // cannot be parsed ends the method without a toast.
            String priceStr = activity.priceEdit.getText().toString().replaceAll(",", "");
            String total = "0.00";
            if (!"".equals(priceStr.trim())) {
                double priceVal;
                try {
                    priceVal = Double.valueOf(Double.parseDouble(priceStr)).doubleValue();
                } catch (NumberFormatException e) {
                    return;
                }
                total = BigDecimal.valueOf(priceVal * sellCountVal).toPlainString();
                // Only a fraction longer than three digits is cut, and then to two, so 2.2222
                // shows as "2.22" while 0.375 stays "0.375".
                if (total.contains(".") && total.substring(total.indexOf(".") + 1, total.length()).length() > 3) {
                    total = total.substring(0, total.indexOf(".") + 3);
                }
            }
            DialogHelper.showToastAt(activity, total, location[0], location[1]);
            return;
        }
        activity.markPriceEdited();
    }
}
