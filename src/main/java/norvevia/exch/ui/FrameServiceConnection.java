package norvevia.exch.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import norvevia.modules.ServiceBinder;

/**
 * Keeps the frame activity's appStatusService in step with the bound service: it is set from the
 * binder on connect and cleared on disconnect.
 */
final class FrameServiceConnection implements ServiceConnection {
    private FrameActiv activity;

    FrameServiceConnection(FrameActiv activ) {
        this.activity = activ;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is cast to ServiceBinder, so this works only for a service that returns that
        // type. Before connect and after disconnect the field is null, and code that uses it must
        // check for that.
        this.activity.appStatusService = ((ServiceBinder) iBinder).getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.activity.appStatusService = null;
    }
}
