/*
 * Holds one service's status, url, count, name, code, options, description, icon, level and kind
 * as given to its setters. compareTo gives 1 for null and 0 for any other ServiceInfo.
 */
package com.telrazo.stock.data;

// 服务实体类
public final class ServiceInfo implements Comparable {
	private int status;
	private String url;
	private int count;
	private String name;
	private String code;
	/**
	 * setOptions and getOptions pass the same array reference, so edits to the returned array
	 * change this ServiceInfo.
	 */
	private Option[] options;
	private String desc;
	private String icon;
	/**
	 * level and kind are bytes, so int values need an explicit cast and must fit in -128 to 127.
	 */
	private byte level;
	private byte kind;

	public final int getStatus() {
		return status;
	}

	public final void setKind(byte kind) {
		this.kind = kind;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setOptions(Option[] options) {
		this.options = options;
	}

	public final String getName() {
		return name;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setLevel(byte level) {
		this.level = level;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final String getCode() {
		return code;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final Option[] getOptions() {
		return options;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final byte getLevel() {
		return level;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final int getCount() {
		return count;
	}

	public final int compareTo(Object arg0) {
		ServiceInfo en = (ServiceInfo) arg0;
		if (null == en) {
			return 1;
		}
		return 0;
	}
}
