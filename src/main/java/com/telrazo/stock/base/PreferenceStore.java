package com.telrazo.stock.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each write uses a fresh editor and a synchronous commit, and the commit result is ignored.
 */
public final class PreferenceStore {
	
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	
	/**
	 * 构造方法.
	 */
	public PreferenceStore(Context context, String name) {
		this.context = context;
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	/**
	 * 获取字符串.
	 * 
	 * @return 字符串
	 */
	public final String getString(String name) {
		// A missing key returns null.
		return prefs.getString(name, null);
	}
	
	/**
	 * 设置int值, 先移除原关键字的值.
	 * 
	 * @param key 关键字
	 * @param value int值
	 */
	public final void putInt(String key, int value) {
		editor = prefs.edit();
		// Within one editor, removals apply before puts, so the new value is kept.
		editor.remove(key);
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 设置字符串值.
	 * 
	 * @param key 关键字
	 * @param value 字符串值
	 */
	public final void putString(String key, String value) {
		editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * 获取字符串, 不存在关键字对应的值, 返回空字符串而非null.
	 * 
	 * @param key 关键字
	 * @return 字符串
	 */
	public final String getStringOrEmpty(String key) {
		return prefs.getString(key, "");
	}

	/**
	 * 重写字符串值.
	 * 
	 * @param key 关键字
	 * @param value 字符串值
	 */
	public final void overwriteString(String key, String value) {
		editor = prefs.edit();
		editor.remove(key);
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 获取int值.
	 * 
	 * @param key 关键字
	 * @return 整数
	 */
	public final int getInt(String key) {
		// A missing key reads as 0, the same as a stored 0.
		return prefs.getInt(key, 0);
	}

}
