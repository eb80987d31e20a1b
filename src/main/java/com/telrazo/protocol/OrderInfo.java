/*
 * Code, name, market and remark for a span between two indices.
 */
package com.telrazo.protocol;

public final class OrderInfo {
	public int startIndex;
	public int endIndex;
	public String code;
	public String name;
	public String market;
	public String remark;
}
