/*
 * Quote fields (code, name, price, change, volume) for an index span.
 */
package com.telrazo.protocol;

public final class QuoteInfo {
	public int startIndex;
	public int endIndex;
	public String code;
	public String name;
	public String price;
	public String change;
	public String volume;
}
