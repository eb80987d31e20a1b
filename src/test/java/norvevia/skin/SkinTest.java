package norvevia.skin;

import static lthj.exchangestock.TradeStartTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ListView;

import com.telrazo.stock.activity.R;

import java.util.Map;

import lthj.exchangestock.TradeStartTest;

import norvevia.exch.ui.ThemeChangeActiv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** T12: the skin list, and a newly installed skin package taken into use by the install receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApp.onTerminate ends the JVM at teardown
public class SkinTest {

	@Test
	public void skinListAndInstalledSkinPackage() throws Exception {
		TradeStartTest.servers();
		Robolectric.buildActivity(lthj.exchangestock.FlashGridActv.class, TradeStartTest.runTrade("13800000001")).setup();
		ThemeChangeActiv t = Robolectric.buildActivity(ThemeChangeActiv.class, new Intent()).setup().get();
		ListView list = t.findViewById(R.id.xct_lthj_theme_lview);
		assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		assertEquals("黑色主题", ((Map) list.getAdapter().getItem(1)).get("name"));

		String skin = "com.lthj.trade.xct.res.blue";
		PackageInfo p = new PackageInfo();
		p.packageName = skin;
		p.applicationInfo = new android.content.pm.ApplicationInfo();
		p.applicationInfo.packageName = skin;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
		new SkinBootReceiver().onReceive(t, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + skin)));
		assertEquals(skin, SkinManager.getInstance().getSkinContext().getPackageName());
		assertEquals(skin, SkinManager.getInstance().getHostContext().getSharedPreferences("lthjsettings", 0).getString("skin", null));

		new SkinBootReceiver().onReceive(t, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + skin)));
		assertEquals(t.getPackageName(), SkinManager.getInstance().getSkinContext().getPackageName());
	}
}
