/*
 * Width and height paired with a ConnectionInfo header, as public fields.
 */
package com.telrazo.protocol;

public final class SectionInfo {
	public int width;
	public int height;
	public ConnectionInfo header;
}
