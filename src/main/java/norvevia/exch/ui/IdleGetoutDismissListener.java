/*
 * When the amount popup closes, compares the typed amount with the activity's available amount. If
 * the typed amount is larger, it shows a toast at the amount field's position on screen.
 */
package norvevia.exch.ui;

import android.widget.PopupWindow;

import norvevia.util.DialogHelper;

final class IdleGetoutDismissListener implements PopupWindow.OnDismissListener {
   private IdleGetoutActivity activity;

   IdleGetoutDismissListener(IdleGetoutActivity activity) {
      this(activity, (byte)0);
   }

   private IdleGetoutDismissListener(IdleGetoutActivity activity, byte unused) {
      this.activity = activity;
   }

   @Override
   public final void onDismiss() {
      String inputMoney = this.activity.moneyEdit.getText().toString();
      String canUseMoney = this.activity.canUseMoney;
      // Both strings must be non-empty and start with a digit before they are parsed, so inputs
      // such as ".5" or "-1" skip the check.
      if(inputMoney != null && !"".equals(inputMoney) && canUseMoney != null && !"".equals(canUseMoney) && inputMoney.substring(0, 1).matches("\\d") && canUseMoney.substring(0, 1).matches("\\d")) {
         double available = Double.parseDouble(canUseMoney);
         double requested = Double.parseDouble(inputMoney);
         int[] location = new int[2];
         this.activity.moneyEdit.getLocationOnScreen(location);
         if(requested > available) {
            // The toast says that the entered amount exceeds the withdrawable amount.
            DialogHelper.showToastAt(IdleGetoutActivity.instance, "输入金额超过可取金额", location[0], location[1]);
            return;
         }
      }

   }
}
