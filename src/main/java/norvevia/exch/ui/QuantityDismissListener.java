/*
 * When the quantity popup closes, this tidies the subscription count typed on the new-shares
 * screen and checks it against the lot size and the maximum. Any warning is a toast placed at the
 * count field.
 */
package norvevia.exch.ui;

import android.widget.PopupWindow;

import norvevia.util.DialogHelper;

final class QuantityDismissListener implements PopupWindow.OnDismissListener {
   private NewSharesSubActiv activity;

   QuantityDismissListener(NewSharesSubActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void onDismiss() {
      String countText = this.activity.countEdit.getText().toString();
      String maxText = this.activity.maxCountText.getText().toString();
      // Both texts must be non-empty or nothing is checked. Text that is not a number makes
      // parseInt throw.
      if(countText != null && !"".equals(countText) && maxText != null && !"".equals(maxText)) {
         int maxCount = Integer.parseInt(maxText);
         int count = Integer.parseInt(countText);
         // A count of zero clears the field, and leading zeros are dropped, so "0500" becomes
         // "500".
         if(count == 0) {
            this.activity.countEdit.getText().clear();
         } else if(countText.startsWith("0")) {
            this.activity.countEdit.setText("" + count);
         }

         int[] location = new int[2];
         this.activity.countEdit.getLocationOnScreen(location);
         if(this.activity.accountType != null && !"".equals(this.activity.accountType)) {
            // An account type that contains "深" needs a multiple of 500, and one that contains "沪"
            // needs a multiple of 1000; 1500 passes the first rule and fails the second. A lot
            // failure returns before the maximum check, so only one toast is shown.
            if(this.activity.accountType.contains("深")) {
               if(count % 500 != 0) {
                  DialogHelper.showToastAt(NewSharesSubActiv.currentActivity, "请输入500的整数倍", location[0], location[1]);
                  return;
               }
            } else if(this.activity.accountType.contains("沪") && count % 1000 != 0) {
               DialogHelper.showToastAt(NewSharesSubActiv.currentActivity, "请输入1000的整数倍", location[0], location[1]);
               return;
            }
         }

         // Going over maxCount only warns; the typed value stays in the field.
         if(count > maxCount) {
            DialogHelper.showToastAt(NewSharesSubActiv.currentActivity, "超出最大可买数量", location[0], location[1]);
         }

      }
   }
}
