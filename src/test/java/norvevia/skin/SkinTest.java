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

/** T12: the skin list; 黑色主题 hands the bundled skin package to the installer, and once installed it is taken into use. */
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

		list.performItemClick(null, 1, 1); // 黑色主题: no such package yet, the bundled one goes to the installer
		Intent install = shadowOf(t).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		PackageInfo p = t.getPackageManager().getPackageArchiveInfo(install.getData().getPath(), 0);
		String skin = p.packageName;
		assertTrue(skin.startsWith(SkinManager.getInstance().getResPrefix()));
		p.applicationInfo.sourceDir = p.applicationInfo.publicSourceDir = install.getData().getPath();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p); // the installer's part
		new SkinBootReceiver().onReceive(t, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + skin)));
		assertEquals(skin, SkinManager.getInstance().getSkinContext().getPackageName());
		assertEquals(skin, SkinManager.getInstance().getHostContext().getSharedPreferences("lthjsettings", 0).getString("skin", null));
		android.content.Context sc = SkinManager.getInstance().getSkinContext();
		assertEquals("黑色主题", sc.getString(sc.getResources().getIdentifier("xct_lthj_skin_string_skinname", "string", skin)));

		new SkinBootReceiver().onReceive(t, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + skin)));
		assertEquals(t.getPackageName(), SkinManager.getInstance().getSkinContext().getPackageName());
	}
}
