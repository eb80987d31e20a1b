/*
 * Mutable start and end pair; nothing enforces start not exceeding end.
 */
package com.telrazo.protocol;

public final class Range {
	public int start;
	public int end;
}
