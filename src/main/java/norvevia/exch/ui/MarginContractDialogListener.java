/*
 * On any button of a first dialog, opens a second dialog titled as an electronic signing
 * agreement. It shows the account status text and has agree and refuse buttons, with agree handled
 * by MarginTradingConfirmListener.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import com.norvevia.account.AppSettings;

public final class MarginContractDialogListener implements DialogInterface.OnClickListener {
   private MT_SecMarginTrading trading;

   public MarginContractDialogListener(MT_SecMarginTrading trading) {
      this.trading = trading;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.trading.dialogHelper.showThreeButtonDialog(MT_SecMarginTrading.instance, "电子签约协议", AppSettings.getInstance().accountStatus, "同意", "拒绝", new MarginTradingConfirmListener(this.trading), null);
   }
}
