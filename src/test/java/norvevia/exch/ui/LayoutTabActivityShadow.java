package norvevia.exch.ui;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;

/**
 * Test host only: Robolectric's TabActivity shadow hands out a new, detached TabHost, so the login
 * form that TradeLoginActiv inflates into the tab content would never reach the window. As on a
 * device, getTabHost returns the layout's @android:id/tabhost, set up.
 */
@Implements(TabActivity.class)
public class LayoutTabActivityShadow extends ShadowTabActivity {
	@RealObject
	private TabActivity real;
	private TabHost host;

	@Implementation
	@Override
	protected TabHost getTabHost() {
		if (host == null) {
			host = real.findViewById(android.R.id.tabhost);
			host.setup(real.getLocalActivityManager());
		}
		return host;
	}
}
