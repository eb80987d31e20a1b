/*
 * When the repayment popup closes, cleans up and checks the typed repayment amount. Both the
 * repayment amount and the available amount lose their currency signs, commas and minus signs
 * before parsing. A zero amount is cleared and a leading zero is normalized. A toast at the field
 * then either warns that the amount exceeds the maximum or shows the remaining unpaid balance.
 */
package norvevia.exch.ui;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.PopupWindow;

import norvevia.util.DialogHelper;

final class MergerRepaymentDismissListener implements PopupWindow.OnDismissListener {
   private MTMergerRepaymentActivity activity;
   private EditText editText;

   public MergerRepaymentDismissListener(MTMergerRepaymentActivity activity, EditText editText) {
      this.activity = activity;
      this.editText = editText;
   }

   @Override
   public final void onDismiss() {
      String repayText = this.activity.repayAmountEdit.getText().toString();
      String availableText = this.activity.availableView.getText().toString();
      String repayPlain = repayText.replaceAll("￥", "").replaceAll(",", "");
      String availablePlain = availableText.replaceAll("￥", "").replaceAll(",", "");
      // Removing "-" makes both compared values non-negative, so "-￥1,200.50" becomes "-1200.50"
      // and then "1200.50".
      String repayAmountText = repayPlain.replaceAll("-", "");
      String availableAmountText = availablePlain.replaceAll("-", "");
      if(repayAmountText != null && !"".equals(repayAmountText) && availableAmountText != null && !"".equals(availableAmountText)) {
         double available = Double.parseDouble(availableAmountText);
         double repayAmount = Double.parseDouble(repayAmountText);
         // A zero amount empties the field, but the checks below still run with 0 and end in the
         // remaining-balance toast.
         if(repayAmount == 0.0D) {
            this.activity.repayAmountEdit.getText().clear();
         } else if(repayAmountText.startsWith("0")) {
            EditText amountEdit = this.activity.repayAmountEdit;
            StringBuilder builder = new StringBuilder();
            builder.append(repayAmount);
            amountEdit.setText(builder.toString());
         }

         int[] location = new int[2];
         this.activity.repayAmountEdit.getLocationOnScreen(location);
         if(repayAmount > available) {
            DialogHelper.showToastAt(this.activity, "超出最大可买数量", location[0], location[1]);
         } else {
            CharSequence finMoney = this.activity.finMoneyView.getText();
            if(finMoney != null) {
               String finMoneyText = finMoney.toString().replaceAll("￥", "").replaceAll(",", "");
               if(!TextUtils.isEmpty(repayAmountText) && !TextUtils.isEmpty(finMoneyText)) {
                  // The remaining balance is clamped at zero: financed 500 minus repayment 800
                  // gives 0, while 800 minus 300 gives 500.0.
                  double difference = Double.parseDouble(finMoneyText) - Double.parseDouble(repayAmountText);
                  double remaining = difference < 0.0D ? 0.0D : difference;
                  DialogHelper.showToastAt(this.activity, "剩余未还金额" + remaining, location[0], location[1]);
               }
            }
         }
      }

   }
}
