/*
 * Any message starts the trade screen through a TradeLauncher built from the login screen and its
 * dialogHelper; what the message holds is ignored.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.norvevia.account.TradeLauncher;

final class TradeLoginHandler extends Handler {
   private TradeLoginActiv activity;

   TradeLoginHandler(TradeLoginActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      (new TradeLauncher(this.activity, this.activity.dialogHelper)).launchTradeScreen();
   }
}
