/*
 * Tab-activity base with the same skin lookup and styling helpers. It joins SkinManager's
 * listeners for its lifetime, becoming the host context if it is the first Activity to do so, and
 * marks itself as AppSettings' current activity on every resume.
 */
package norvevia.skin;

import android.app.TabActivity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvevia.account.AppSettings;
import com.norvevia.account.LoginContextListener;

public abstract class MainTabActivity extends TabActivity implements LoginContextListener {

	/**
	 * Host-only for id, layout, string and style; other types use the skin package first when
	 * loginType is "0", then the host.
	 */
	public static int getResourceId(String resName, String resType) {
		Resources hostRes = SkinManager.getInstance().getHostContext().getResources();
		Resources skinRes = SkinManager.getInstance().getSkinContext().getResources();
		int resId = 0;
		if ("id".equals(resType) || "layout".equals(resType) || "string".equals(resType) || "style".equals(resType)) {
			resId = hostRes.getIdentifier(resName, resType, SkinManager.getInstance().getHostContext().getPackageName());
			return resId;
		}
		if ("0".equals(AppSettings.getInstance().loginType)) {
			resId = skinRes.getIdentifier(resName, resType, SkinManager.getInstance().getSkinContext().getPackageName());
			if (0 != resId) {
				return resId;
			}
		}
		resId = hostRes.getIdentifier(resName, resType, SkinManager.getInstance().getHostContext().getPackageName());
		return resId;
	}

	/**
	 * Unlike the other bases, a text color for a view that is not a TextView is silently skipped
	 * instead of throwing.
	 */
	private static void applyResourceStyle(View view, String resType, int resourceType, int resId, Resources res) {
		if ("color".equals(resType)) {
			if (0 == resourceType) {
				view.setBackgroundColor(res.getColor(resId));
			} else {
				if (view instanceof TextView) {
					((TextView) view).setTextColor(res.getColor(resId));
				}
			}
		} else if ("drawable".equals(resType)) {
			view.setBackgroundDrawable(res.getDrawable(resId));
		}
	}

	/**
	 * Packages other than this activity's own fall back to SkinManager's host package when the
	 * name is not found.
	 */
	public final void applySkinStyle(Context context, View view, String resName, String resType, int resourceType) {
		String pkgName = context.getPackageName();
		int resId = 0;
		if (null != pkgName) {
			if (pkgName.equals(getPackageName())) {
				Resources res = context.getResources();
				resId = res.getIdentifier(resName, resType, context.getPackageName());
				applyResourceStyle(view, resType, resourceType, resId, res);
			} else {
				Resources res = context.getResources();
				resId = res.getIdentifier(resName, resType, context.getPackageName());
				if (0 != resId) {
					applyResourceStyle(view, resType, resourceType, resId, res);
				} else {
					res = SkinManager.getInstance().getHostContext().getResources();
					resId = res.getIdentifier(resName, resType, SkinManager.getInstance().getHostContext().getPackageName());
					applyResourceStyle(view, resType, resourceType, resId, res);
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May set SkinManager's host context if no Activity has registered before.
		SkinManager.getInstance().addListener(this);
	}

	@Override
	protected void onDestroy() {
		// Leaving before super.onDestroy keeps later skin notifications off this activity.
		SkinManager.getInstance().removeListener(this);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Set with no exclusions, so every tab screen becomes current when resumed.
		AppSettings.getInstance().currentActivity = this;
		super.onResume();
	}
}
