/*
 * Scans installed packages on a background thread, rebuilding SkinManager's skin list from the
 * host package and packages whose names start with the resource prefix, then notifies the
 * requesting listener.
 */
package norvevia.skin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norvevia.account.LoginContextListener;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.FlashGridActv;

final class SkinScanThread extends Thread {
	private SkinManager manager;
	private LoginContextListener listener;
	
	SkinScanThread(SkinManager manager, LoginContextListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public final void run() {
		PackageManager pm = manager.hostContext.getPackageManager();
		List<PackageInfo> list = pm.getInstalledPackages(0);
		manager.skins = new ArrayList();
		for (PackageInfo info : list) {
			// The host package itself is listed, so the default look is among the scanned skins.
			if (info.packageName.equalsIgnoreCase(manager.hostContext
					.getPackageName()))
				SkinManager.addSkinInfo(manager, pm, info);
			else if (info.packageName.startsWith(manager.resPrefix))
				SkinManager.addSkinInfo(manager, pm, info);
		}
		// Any other listener gets one initialize call through SkinManager's handler once the list
		// is built.
		if (!(listener instanceof FlashGridActv))//FlashGridActv不接收皮肤通知
			SkinManager.sendSkinMessage(manager, listener);
	}
}
