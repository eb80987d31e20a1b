/*
 * For each posted SkinMessage, calls the listener's initialize with the carried context on the
 * looper thread the handler was created on.
 */
package norvevia.skin;

import android.os.Handler;
import android.os.Message;

final class SkinManagerHandler extends Handler {
	private SkinManager owner;
	
	SkinManagerHandler(SkinManager manager) {
		this.owner = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		SkinMessage message = (SkinMessage) msg.obj;
		message.listener.initialize(message.context);
	}
}
