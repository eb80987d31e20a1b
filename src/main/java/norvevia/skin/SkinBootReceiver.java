/*
 * Handles package add and remove broadcasts whose data string has the form "package:<name>". An
 * added package whose name contains SkinManager's resource prefix becomes the skin at once;
 * removing the package currently used as the skin switches back to the host. Broadcasts about this
 * app's own package are ignored.
 */
package norvevia.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SkinBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String pkgName = context.getPackageName();
		String oldName = intent.getDataString(); 
		// Index 1 holds the package name, e.g. "package:com.lthj.trade.xct.res.blue" splits into
		// "package" and the name.
		String strs[] = oldName.split(":");
		if (!strs[1].equalsIgnoreCase(pkgName)) {//忽略本应用自身的包
			String resPrefix = SkinManager.getInstance().getResPrefix();
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				String actionName = intent.getDataString();
				if(actionName.indexOf(":") !=-1){
					// contains, not startsWith, so the prefix may appear anywhere in the name;
					// switchSkin both notifies listeners and saves the package as the preferred
					// skin.
					if (actionName.split(":")[1].contains(resPrefix)) {
						SkinManager.getInstance().switchSkin(context, actionName.split(":")[1]);
					}
				}else{
					if (actionName.split(":")[1].contains(resPrefix)) {
						SkinManager.getInstance().switchSkin(context, actionName.split(":")[1]);
					}
				}
			}
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				String actionName = intent.getDataString();
				if(actionName.indexOf(":") !=-1){
					if (actionName.split(":")[1].contains(resPrefix)) {
						// Only removing the skin in use matters. resetSkin points the skin at the
						// host, and switchSkin then notifies listeners and saves the host package
						// as the preference.
						if (actionName.split(":")[1].equalsIgnoreCase(SkinManager.getInstance().getSkinContext().getPackageName())) {
							SkinManager.getInstance().resetSkin();
							String hostPkgName = SkinManager.getInstance().getHostContext().getPackageName();								
							SkinManager.getInstance().switchSkin(context, hostPkgName);
						}
					}
				}else{
					if (actionName.split(":")[1].contains(resPrefix)) {
						if (actionName.split(":")[1].equalsIgnoreCase(SkinManager.getInstance().getSkinContext().getPackageName())) {
							SkinManager.getInstance().resetSkin();
							String hostPkgName = SkinManager.getInstance().getHostContext().getPackageName();								
							SkinManager.getInstance().switchSkin(context, hostPkgName);
						}
					}
				}
			}
		}
	}

}
