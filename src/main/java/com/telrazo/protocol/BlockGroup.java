/*
 * Grid of blocks with row and column counts as public fields.
 */
package com.telrazo.protocol;

public final class BlockGroup {
	public int rowCount;
	public int columnCount;
	public Block[] blocks;
}
