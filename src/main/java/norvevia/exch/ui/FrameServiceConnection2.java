/*
 * Links a bound service to the frame activity: on connect it stores the service from the binder in
 * statusService, and on disconnect it sets statusService back to null.
 */
package norvevia.exch.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import norvevia.modules.ServiceBinder;

final class FrameServiceConnection2 implements ServiceConnection {
   private MT_FrameActivity activity;

   FrameServiceConnection2(MT_FrameActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      // The cast requires the bound service to hand back a ServiceBinder.
      this.activity.statusService = ((ServiceBinder)binder).getService();
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      this.activity.statusService = null;
   }
}
