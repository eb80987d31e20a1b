/*
 * Titled content spanning a start and end index, as mutable fields.
 */
package com.telrazo.protocol;

public final class ContactInfo {
	public int startIndex;
	public int endIndex;
	public String title;
	public String content;
}
