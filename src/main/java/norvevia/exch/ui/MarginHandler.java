/*
 * Any message, whatever it contains, builds a TradeLauncher from the margin-trading screen's
 * static instance and this screen's dialogHelper, then launches the trade screen.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.norvevia.account.TradeLauncher;

final class MarginHandler extends Handler {
   private MT_SecMarginTrading activity;

   MarginHandler(MT_SecMarginTrading activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      (new TradeLauncher(MT_SecMarginTrading.instance, this.activity.dialogHelper)).launchTradeScreen();
   }
}
