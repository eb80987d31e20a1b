/*
 * Builds the list of login types offered on the selection screen. Each try method for a supported
 * type appends a row to the activity's authTypes, with a label under items and a code under code,
 * and returns false. onAllFailed then picks the fixed code -1 only when no row was added, so the
 * screen needs no choice.
 */
package norvevia.exch.ui;

import java.util.HashMap;
import java.util.Map;

import com.norvevia.account.LoginTypeCallback;

final class AuthTypeSelectCallback implements LoginTypeCallback{
	private AuthTypeSelectActiv activity;
	/**
	 * Set only in the constructor.
	 */
	private boolean dirty;
	
	AuthTypeSelectCallback(AuthTypeSelectActiv activityvalue)
	{
		activity = activityvalue;
		dirty = false;
	}

	@Override
	public boolean trySmsPassword(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("items", "短信口令");
		map.put("code", "4");
		activity.authTypes.add(map);
		return false;
	}
	
	// 没有可选的登录类型时直接结束选择
	@Override
	public void onAllFailed(){
		// Rows added by the try methods above make this skip, leaving the choice to the user.
		if(activity.authTypes.size() <= 0){
			activity.selectAuth("-1", "无需选择登录类型");
		}
	}

	/**
	 * Adds no row, so the default type never appears in the list.
	 */
	@Override
	public boolean tryDefault(){
		return false;
	}
	
	@Override
	public boolean tryDynamicPassword(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("items", "动态口令");
		map.put("code", "3");
		activity.authTypes.add(map);
		return false;
	}
	
	@Override
	public boolean tryCommPassword(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("items", "通信口令");
		map.put("code", "5");
		activity.authTypes.add(map);
		return false;
	}
	
	@Override
	public boolean tryVerifyCode(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("items", "验证码");
		map.put("code", "2");
		activity.authTypes.add(map);
		return false;
	}
}
