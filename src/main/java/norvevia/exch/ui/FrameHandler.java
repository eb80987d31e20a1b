/*
 * Message handler for the frame activity. A message whose what is 1 creates a LocationRequester
 * for the static activity instance and starts location; any other code is ignored.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.norvevia.account.LocationRequester;

final class FrameHandler extends Handler {
   private LocationRequester task;
   private MT_FrameActivity activity;

   FrameHandler(MT_FrameActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         this.task = new LocationRequester(MT_FrameActivity.instance);
         this.task.startLocation();
         break;
      default:
         break;
      }

   }
}
