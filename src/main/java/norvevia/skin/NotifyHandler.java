/*
 * Delivers a posted SkinMessage by calling its listener's initialize with the message's context,
 * on the looper thread the handler was created on.
 */
package norvevia.skin;

import android.os.Handler;
import android.os.Message;

final class NotifyHandler extends Handler {
	private SkinNotifier owner;
	
	NotifyHandler(SkinNotifier skinNotifier) {
		this.owner = skinNotifier;
	}

	@Override
	public final void handleMessage(Message msg) {
		SkinMessage message = (SkinMessage) msg.obj;
		message.listener.initialize(message.context);
	}
}
