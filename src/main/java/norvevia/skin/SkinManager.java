/*
 * Process-wide singleton tracking the host context, taken from the first Activity listener, and
 * the current skin context, a package context made from a package name. switchSkin notifies
 * listeners and saves the package under key "skin" in preferences "lthjsettings"; loadSavedSkin
 * restores it, falling back to the host. loadSkins scans installed packages on a background thread
 * into skins, then posts initialize to the requesting listener.
 */
package norvevia.skin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvevia.account.LoginContextListener;

import java.util.ArrayList;
import java.util.List;

public final class SkinManager extends SkinNotifier {
	private static SkinManager instance;
	/**
	 * Null until a SkinScanThread runs, which swaps in a new list, so getSkins returns null before
	 * the first scan.
	 */
	ArrayList skins;
    Context skinContext;
	Context hostContext;
	private String prefsName;
	private String prefsKey;
	/**
	 * Scans treat packages starting with this prefix as skins; SkinBootReceiver accepts it
	 * anywhere in the name.
	 */
	String resPrefix;
    Handler skinHandler;
	
	private SkinManager() {
		skinHandler = new SkinManagerHandler(this);
		prefsName = "lthjsettings";
		skins = null;
		prefsKey = "skin";
		resPrefix = "com.lthj.trade.xct.res.";
	}
	
	/**
	 * Returns null when the package is not installed.
	 */
	private Context createContext(String packageName) {
		Context ctx = null;
		try {
			ctx = hostContext.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ctx;
	}
	
	/**
	 * Reads the skin's name, icon and version from resources with fixed names inside that package,
	 * so the package must be installed for createContext to give a context.
	 */
	static void addSkinInfo(SkinManager manager, PackageManager pm,
			PackageInfo info) {
		SkinInfo skininfo = new SkinInfo(manager);
		skininfo.packageInfo = info;
		Context ctx = manager.createContext(info.packageName);
		int nameResId = ctx.getResources().getIdentifier(
				"xct_lthj_skin_string_skinname", "string",
				ctx.getPackageName());
		skininfo.name = (String) pm.getText(info.packageName, nameResId,
				info.applicationInfo);
		skininfo.icon = pm.getDrawable(info.packageName,
				ctx.getResources().getIdentifier("xct_lthj_skin_draw_skinicon",
						"drawable", ctx.getPackageName()), info.applicationInfo);
		skininfo.version = (String) pm
				.getText(
						info.packageName,
						ctx.getResources().getIdentifier(
								"xct_lthj_skin_string_skinversion", "string",
								ctx.getPackageName()),
						info.applicationInfo);
		manager.skins.add(skininfo);
	}
	
	/**
	 * Uses the host context when no skin is set, then posts initialize to this single listener
	 * through skinHandler, bypassing the dirty flag and listener list.
	 */
	static void sendSkinMessage(SkinManager manager, LoginContextListener listener) {
		SkinMessage message = new SkinMessage(manager);
		message.listener = listener;
		if (manager.skinContext == null)
			manager.skinContext = manager.hostContext;
		message.context = manager.skinContext;
		Message msg = manager.skinHandler.obtainMessage();
		msg.obj = message;
		manager.skinHandler.sendMessageDelayed(msg, 0L);
	}
	
	/**
	 * Sets the skin and stores its package name with commit, which writes synchronously.
	 */
	private void saveSkinPreference(Context ctx) {
		skinContext = ctx;
		SharedPreferences prefs = hostContext.getSharedPreferences(prefsName,
				0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(prefsKey, skinContext.getApplicationInfo().packageName);
		editor.commit();
	}
	
	public static SkinManager getInstance() {
		if (instance == null) {
			instance = new SkinManager();
		}
		return instance;
	}
	
	/**
	 * The first access restores the saved skin, which needs the host context to be set already.
	 */
	public final Context getSkinContext() {
		if (skinContext == null)
			loadSavedSkin();
		return skinContext;
	}
	
	@Override
	protected final void notifyListeners(Context context) {
		dirty = true;
		super.notifyListeners(context);
	}

	/**
	 * Listeners are notified before the preference is saved, and both happen only if the package
	 * context can be created; an unknown name is logged and ignored.
	 */
	public final void switchSkin(Context context, String packageName) {
		Context ctx = null;
		try {
			ctx = context.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (ctx != null) {
			notifyListeners(ctx);
			saveSkinPreference(ctx);
		}
	}

	@Override
	public final void addListener(LoginContextListener listener) {
		// Only the first Activity listener becomes the host context; later and non-Activity
		// listeners leave it unchanged.
		if (hostContext == null && (listener instanceof Activity))
			hostContext = (Activity) listener;
		super.addListener(listener);
	}

	public final Context getHostContext() {
		return hostContext;
	}

	@Override
	public final synchronized void removeListener(LoginContextListener listener) {
		super.removeListener(listener);
	}

	public final String getResPrefix() {
		return resPrefix;
	}

	/**
	 * Returns at once; the skin list and the listener's initialize call arrive later from the scan
	 * thread.
	 */
	public final void loadSkins(LoginContextListener listener) {
		(new SkinScanThread(this, listener)).start();
	}


	/**
	 * Uses the saved package's context, or the host when nothing is saved or the package is gone,
	 * then writes the result back so a vanished skin is replaced by the host's name in
	 * preferences.
	 */
	public final void loadSavedSkin() {
		Context ctx = null;
		String pkgName = null;
		if (hostContext != null) {
			SharedPreferences prefs = hostContext.getSharedPreferences(
					prefsName, 0);
			pkgName = prefs.getString(prefsKey, null);
		}
		if (pkgName != null) {
			try {
				ctx = hostContext.createPackageContext(pkgName,
						Context.CONTEXT_IGNORE_SECURITY);
				Log.e("SkinManager", pkgName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (ctx != null) {
				skinContext = ctx;
			} else {
				skinContext = hostContext;
			}
		} else {
			skinContext = hostContext;
		}
		saveSkinPreference(skinContext);
	}
	
	/**
	 * Builds a fresh SkinInfo for the current skin with the same fixed resource names as
	 * addSkinInfo; packageInfo stays null.
	 */
	public final SkinInfo getCurrentSkinInfo() {
		PackageManager pm = hostContext.getPackageManager();
		SkinInfo skininfo = new SkinInfo(this);
		skininfo.icon = pm.getDrawable(
				skinContext.getPackageName(),
				skinContext.getResources().getIdentifier("xct_lthj_skin_draw_skinicon",
						"drawable", skinContext.getPackageName()), skinContext.getApplicationInfo());
		skininfo.name = (String) pm
				.getText(
						skinContext.getPackageName(),
						skinContext.getResources().getIdentifier(
								"xct_lthj_skin_string_skinname", "string",
								skinContext.getPackageName()),
						skinContext.getApplicationInfo());
		skininfo.version = (String) pm
				.getText(
						skinContext.getPackageName(),
						skinContext.getResources().getIdentifier(
								"xct_lthj_skin_string_skinversion", "string",
								skinContext.getPackageName()),
						skinContext.getApplicationInfo());
		return skininfo;
	}

	/**
	 * Changes only the in-memory skin; it neither notifies listeners nor updates the saved
	 * preference.
	 */
	public final void resetSkin() {
		skinContext = hostContext;
	}
	
	public final List getSkins() {
		return skins;
	}
}
