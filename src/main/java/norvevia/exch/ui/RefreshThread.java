/*
 * When run, this sends one empty Message to the capital screen's refreshHandler, which handles it
 * on that handler's own thread.
 */
package norvevia.exch.ui;

import android.os.Message;

final class RefreshThread extends Thread {
   private CapitalManageActiv activity;

   RefreshThread(CapitalManageActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      Message message = new Message();
      this.activity.refreshHandler.sendMessage(message);
   }
}
