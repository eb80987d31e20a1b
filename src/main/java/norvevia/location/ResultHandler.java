/*
 * For every message it receives, calls d() on the client held by its LocationRequester; the
 * message contents are ignored.
 */
package norvevia.location;

import android.os.Handler;
import android.os.Message;

import com.norvevia.account.LocationRequester;

public final class ResultHandler extends Handler {
    private LocationRequester owner;

    public ResultHandler(LocationRequester owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        LocationRequester.getClient(this.owner).d();
    }
}
