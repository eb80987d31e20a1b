package norvevia.exch.ui.margin;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test host only: Robolectric's own TabActivity/TabHost shadows hand out a detached TabHost and keep
 * tabs in a list; the margin stock picker (a TabActivity embedding the target list) needs the real
 * framework behaviour, which these empty shadows leave in place.
 */
public final class RealTabsShadow {
	private RealTabsShadow() {}

	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivityGroup {}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {}
}
