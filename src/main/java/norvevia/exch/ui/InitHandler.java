/*
 * Whatever message arrives, this builds a fresh StockKeyboard on the order-send screen's static
 * instance, binds it to the stock code field and shows it.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.norvevia.account.StockKeyboard;

final class InitHandler extends Handler {
   private MT_OrderSendSAActiv activity;

   InitHandler(MT_OrderSendSAActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      this.activity.keyboard = new StockKeyboard(MT_OrderSendSAActiv.instance);
      this.activity.keyboard.bindEditText(this.activity.stockEditText);
      this.activity.keyboard.show();
   }
}
