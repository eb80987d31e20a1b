package norvevia.exch.ui.margin;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host only: Android 15's activity launch (which LocalActivityManager takes for the margin frame's
 * embedded screens) asks the system package manager for the SDK-sandbox package, which Robolectric
 * lacks; no intent of this app is a sandbox intent.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class SandboxCheckShadow {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
