/*
 * Starts a location request when a code 1 message arrives and ignores all other codes. Each code 1
 * creates a new requester, which replaces the previous one in the field.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.norvevia.account.LocationRequester;

final class ServiceStartHandler extends Handler {
    private LocationRequester locationClient;
    private FrameActiv activity;

    ServiceStartHandler(FrameActiv activ) {
        this.activity = activ;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.locationClient = new LocationRequester(FrameActiv.instance);
                this.locationClient.startLocation();
                return;
            default:
                return;
        }
    }
}
