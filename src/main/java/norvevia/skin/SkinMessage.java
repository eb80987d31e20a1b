/*
 * Pairs a listener with the context it is to be initialized with, for posting through a Handler.
 */
package norvevia.skin;

import android.content.Context;

import com.norvevia.account.LoginContextListener;

public final class SkinMessage {
	Context context;
	LoginContextListener listener;
	private SkinNotifier owner;

	protected SkinMessage(SkinNotifier owner) {
		this.owner = owner;
	}
}
