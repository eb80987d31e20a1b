package norvevia.exch.ui.margin;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test host only: Robolectric's Activity shadow answers getParent() with a field of its own that only its setParent
 * fills; as on a device, a screen that an ActivityGroup (the trading and margin frames) hosts gets its group.
 */
@Implements(Activity.class)
public class EmbeddedParentShadow extends ShadowActivity {
	@RealObject
	private Activity real;

	@Implementation
	@Override
	protected Activity getParent() {
		return ReflectionHelpers.getField(real, "mParent");
	}
}
