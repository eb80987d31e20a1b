/*
 * Code, name, market and remark for a span between two indices.
 */
package com.telrazo.protocol;

public final class TradeInfo {
	public int startIndex;
	public int endIndex;
	public String code;
	public String name;
	public String market;
	public String remark;
}
