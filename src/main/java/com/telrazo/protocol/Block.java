package com.telrazo.protocol;

/**
 * A published app version: version number, time (epoch seconds), APK url, notes, forceUpdate "1"/"0".
 */
public final class Block {
	public String version;
	public String timestamp;
	public String url;
	public String description;
	public String forceUpdate;
}
