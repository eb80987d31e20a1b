/*
 * A message with what equal to 1 must carry a NotificationManager in obj and cancels notification
 * id 1. Every other what value is ignored.
 */
package norvevia.exch.ui;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;

final class NotificationHandler extends Handler {
   private TradeLoginActiv activity;

   NotificationHandler(TradeLoginActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         ((NotificationManager)message.obj).cancel(1);
         return;
      default:
      }
   }
}
