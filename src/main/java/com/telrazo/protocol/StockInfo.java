/*
 * Stock code, name, market, remark and extra text over an index span.
 */
package com.telrazo.protocol;

public final class StockInfo {
	public int startIndex;
	public int endIndex;
	public String code;
	public String name;
	public String market;
	public String remark;
	public String extra;
}
