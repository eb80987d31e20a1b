/*
 * Base activity for skinnable screens. Static helpers resolve resource names in a skin package or
 * the host package and apply colors or drawables to views. Each instance joins SkinManager's
 * listeners on create and leaves on destroy, so skin changes reach it through initialize. On
 * resume it records itself as AppSettings' current activity unless it is a FlashGridActv or
 * MT_SecMarginTrading, and it reports resume and pause to MobclickAgent.
 */
package norvevia.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvevia.account.AppSettings;
import com.norvevia.account.LoginContextListener;
import com.umeng.analytics.MobclickAgent;

import lthj.exchangestock.FlashGridActv;

import norvevia.exch.ui.MT_SecMarginTrading;

public abstract class MainActivity extends Activity implements LoginContextListener {
	
	/**
	 * 获取资源的id	
	 * @param resName 资源名称
	 * @param resType 资源类型
	 * @return 资源id，未找到时为0
	 */
	public static int getResourceId(String resName, String resType) {
		// Both Resources are read before any branch, so SkinManager must already have a host
		// context, set when the first Activity registers as a listener.
		Resources hostRes = SkinManager.getInstance().getHostContext().getResources();
		Resources skinRes = SkinManager.getInstance().getSkinContext().getResources();
		int resId = 0;
		// Ids, layouts, strings and styles are looked up only in the host package, whatever the
		// skin.
		if ("id".equals(resType) || "layout".equals(resType) || "string".equals(resType) || "style".equals(resType)) {
			resId = hostRes.getIdentifier(resName, resType, SkinManager.getInstance().getHostContext().getPackageName());
			return resId;
		}
		// The skin package is tried first only when loginType is "0", and a 0 result falls through
		// to the host. E.g. a color present in both resolves to the skin's id when loginType is
		// "0" and to the host's otherwise.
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
	 * Looks in exactly the one package chosen by isHostRessource, with no fallback, returning 0
	 * when the name is absent there.
	 */
	public static int getResourceIdForSkin(String resName, String resType, boolean isHostRessource) {
		if (isHostRessource) {
			Resources hostRes = SkinManager.getInstance().getHostContext().getResources();
			int resId = hostRes.getIdentifier(resName, resType, SkinManager.getInstance().getHostContext().getPackageName());
			return resId;
		} else {
			Resources skinRes = SkinManager.getInstance().getSkinContext().getResources();
			int resId = skinRes.getIdentifier(resName, resType, SkinManager.getInstance().getSkinContext().getPackageName());
			return resId;
		}
	}
	
	/**
	 * Resolves the name in the given context's package and applies it to the view; a context other
	 * than the host that lacks the name falls back to the host package. A null package name does
	 * nothing.
	 */
	public static void applySkinStyle(Context context, View view, String resName, String resType, int resourceType) {
		String pkgName = context.getPackageName();
		int resId = 0;
		if (null != pkgName) {
			// When the context is the host itself, the id is applied as found, with no second
			// lookup.
			if (pkgName.equals(SkinManager.getInstance().getHostContext().getPackageName())) {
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

	/**
	 * resourceType 0 sets the background color; any other value sets text color, which only
	 * TextView and Button accept while other views get IllegalArgumentException. Types other than
	 * color and drawable have no effect.
	 */
	private static void applyResourceStyle(View view, String resType, int resourceType, int resId, Resources res) {
		if ("color".equals(resType)) {
			if (0 == resourceType) {
				view.setBackgroundColor(res.getColor(resId));
			} else {
				if (view instanceof TextView) {
					((TextView) view).setTextColor(res.getColor(resId));
				} else if (view instanceof Button) {
					((Button) view).setTextColor(res.getColor(resId));
				} else {
					throw new IllegalArgumentException("控件" + view.toString()
									+ "不能设置textcolor 属性");
				}
			}
		} else if ("drawable".equals(resType)) {
			view.setBackgroundDrawable(res.getDrawable(resId));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering also makes the first Activity to register SkinManager's host context.
		SkinManager.getInstance().addListener(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops later skin notifications from targeting this
		// activity.
		SkinManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// FlashGridActv and MT_SecMarginTrading never become the current activity; every other
		// subclass does on each resume.
		if (this instanceof FlashGridActv) {
		} else {
			if(!(this instanceof MT_SecMarginTrading)){
			AppSettings.getInstance().currentActivity = this;
			}
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
