package com.telrazo.stock.info;

import static org.junit.Assert.*;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import com.telrazo.stock.activity.About;
import com.telrazo.stock.update.UpdateDialog;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.telrazo.stock.QuoteTests;
import stub.NewsHttp;

/** N18: a newer version is offered, downloaded and prompted for install; the APK goes after the package is replaced. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class) // MyApp.onTerminate ends the JVM at teardown
public class UpdateTest extends InfoTestSupport {
	@Test
	public void optionalUpdateDownloadsTheApk() throws Exception {
		About screen = start(About.class, new Intent());
		new UpdateDialog(screen).checkUpdate();
		assertFalse(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
				&& org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
		org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		NewsHttp.publishVersion("1.1", "修复若干问题", false);
		try {
			new UpdateDialog(screen).checkUpdate();
			assertTrue(waitAlert("修复若干问题").contains("更新时间:"));
			press(alert(), DialogInterface.BUTTON_POSITIVE);
			assertEquals("是否安装新的版本？", waitAlert("安装"));
			File apk = new File(Environment.getExternalStorageDirectory(), "/cbnstock/update/cbnstock_1.1.apk");
			assertArrayEquals(Files.readAllBytes(new File("stubs/data/news/apk/cbnstock_1.1.apk").toPath()), Files.readAllBytes(apk.toPath()));
			// as the system sends it after the install: the package named in a package: URI, to the receivers whose
			// manifest filters match it (Robolectric's sendBroadcast reaches manifest receivers by action alone)
			Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.fromParts("package", screen.getPackageName(), null));
			replaced.putExtra(Intent.EXTRA_REPLACING, true);
			for (ResolveInfo r : screen.getPackageManager().queryBroadcastReceivers(replaced, 0))
				((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(screen, replaced);
			assertFalse(apk.exists());
		} finally {
			NewsHttp.withdrawVersion();
		}
	}

	@Test
	public void aVersionWithTwoDotsIsOffered() throws Exception {
		About screen = start(About.class, new Intent());
		NewsHttp.publishVersion("1.0.1", "小版本更新", false); // newer than the app's 1.0
		try {
			new UpdateDialog(screen).checkUpdate();
			waitAlert("小版本更新");
		} finally {
			NewsHttp.withdrawVersion();
		}
	}

	@Test
	public void forcedUpdateOffersOnlyUpdateOrQuit() throws Exception {
		About screen = start(About.class, new Intent());
		NewsHttp.publishVersion("2.0", "重要更新", true);
		try {
			new UpdateDialog(screen).checkUpdate();
			waitAlert("重要更新");
			assertEquals("退出", alert().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			assertFalse(org.robolectric.Shadows.shadowOf(alert()).isCancelable());
		} finally {
			NewsHttp.withdrawVersion();
		}
	}
}
