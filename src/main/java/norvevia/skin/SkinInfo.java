/*
 * Holds a skin package's PackageInfo plus its display name, icon and version, which SkinManager
 * fills in through package-private fields.
 */
package norvevia.skin;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

public final class SkinInfo {
	PackageInfo packageInfo;
	Drawable icon;
	String name;
	String version;
	private SkinManager owner;

	public SkinInfo(SkinManager manager) {
		this.owner = manager;
	}

	public final PackageInfo getPackageInfo() {
		return packageInfo;
	}
	
	public final String getName() {
		return name;
	}

}
