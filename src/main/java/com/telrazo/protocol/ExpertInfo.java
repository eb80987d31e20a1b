package com.telrazo.protocol;

/**
 * An adviser (投顾) of the Q&A service; avatarHtml is an HTML img tag with the picture URL.
 */
public final class ExpertInfo {
	public String uid;
	public String name;
	public String count;
	public String countSuffix;
	public String subtitle;
	public String summary;
	public String avatarHtml;
	public String description;
}
