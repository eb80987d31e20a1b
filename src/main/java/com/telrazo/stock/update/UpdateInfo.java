package com.telrazo.stock.update;

/**
 * The newest version's details, filled by UpdateDialog from the version list.
 */
final class UpdateInfo {
	String appName;
	int type;
	String version;
	String fileName;
	String publishTime;
	String url;
	String description;
	String forceUpdate;
	private UpdateDialog owner;

	UpdateInfo(UpdateDialog owner) {
		this.owner = owner;
	}
}
