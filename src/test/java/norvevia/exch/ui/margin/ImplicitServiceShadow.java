package norvevia.exch.ui.margin;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Test host only: the app targets SDK 19, where a service may be started by action alone (the margin
 * frame starts and stops its status service that way); Robolectric rejects that on any target, so
 * the intent is given the app's own package, as the old platform resolved it.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ImplicitServiceShadow extends ShadowContextImpl {
	private static Intent own(Intent i) {
		return i.getComponent() == null && i.getPackage() == null
				? new Intent(i).setPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName()) : i;
	}

	@Implementation
	@Override
	protected ComponentName startService(Intent service) {
		return super.startService(own(service));
	}

	@Implementation
	@Override
	protected boolean stopService(Intent name) {
		return super.stopService(own(name));
	}
}
