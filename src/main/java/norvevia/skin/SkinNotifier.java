/*
 * Keeps a duplicate-free listener list. When dirty is set, notifyListeners posts one SkinMessage
 * per listener to NotifyHandler, so each initialize runs later on the handler's thread.
 */
package norvevia.skin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norvevia.account.LoginContextListener;

import java.util.ArrayList;
import java.util.List;

public class SkinNotifier {
	private List listeners;
	private Handler handler;
	boolean dirty;
	
	protected SkinNotifier() {
		listeners = new ArrayList();
		dirty = false;
		handler = new NotifyHandler(this);
	}

	protected void notifyListeners(Context context) {
		
		// Only the copy is made under the lock, so adds and removes during posting do not disturb
		// the loop; clearing dirty means a later call sends nothing until dirty is set again.
		LoginContextListener listeners[] = null;
		synchronized (this) {
			if (dirty) {
				dirty = false;
				listeners = new LoginContextListener[this.listeners.size()];
				this.listeners.toArray(listeners);
			}
		}
		if (listeners != null) {
			int length = listeners.length;
			for (int i = 0; i < length; i++) {
				LoginContextListener listener = listeners[i];
				SkinMessage message = new SkinMessage(this);
				message.listener = listener;
				message.context = context;
				Message msg = handler.obtainMessage();
				msg.obj = message;
				handler.sendMessageDelayed(msg, 0L);
			}
		}
	}

	public void addListener(LoginContextListener listener) {
		// Null is rejected with NullPointerException, and a listener already present is not added
		// twice.
		if (listener == null) {
			throw new NullPointerException();
		} else {
			synchronized (this) {
				if (!listeners.contains(listener))
					listeners.add(listener);
				return;
			}
		}
	}

	public synchronized void removeListener(LoginContextListener listener) {
		listeners.remove(listener);
	}

}
