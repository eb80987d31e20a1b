/*
 * Heap sort over item positions: setItems stores the items and an identity array of positions,
 * sort(code) reorders only that array, and getIndexes returns it, so indexes[k] is the position in
 * items of the k-th entry. Each comparison reads items through indexes, and the items themselves
 * never move. sort builds a max-heap under compare and moves the root to the end each round, so
 * the result is ascending under compare. Even codes return positive for the smaller value, which
 * is how they come out descending. setItems must run before sort.
 */
package com.telrazo.stock.base;

import com.telrazo.stock.quote.TechCache;

/**
 * 堆排序算法
 */
public final class IndexHeapSorter {

	/**
	 * Sort codes come in pairs on the same ids column: CODE_n (0, 2, ..., 14) sorts descending and
	 * CODE_n + 1 sorts ascending. Any other code sorts by stockType, then by name, both ascending.
	 */
	public static int CODE_0 = 0;
	/**
	 * CODE_7 ends at 14, so 15 is the last code that reads ids; 16 and above fall through to the
	 * stockType and name order.
	 */
	public static int CODE_1 = CODE_0 + 2;
	public static int CODE_2 = CODE_1 + 2;
	public static int CODE_3 = CODE_2 + 2;
	public static int CODE_4 = CODE_3 + 2;
	public static int CODE_5 = CODE_4 + 2;
	public static int CODE_6 = CODE_5 + 2;
	public static int CODE_7 = CODE_6 + 2;

	/**
	 * 排序二叉堆的下标堆
	 */
	private short[] indexes;

	/**
	 * 二叉堆元素
	 */
	private TechCache[] items;

	/**
	 * 按排序方式比较两个堆位置上的元素
	 * 
	 * @param sort
	 *            排序方式，偶数为降序，奇数为升序
	 * @param dx
	 *            第一个堆位置
	 * @param sx
	 *            第二个堆位置
	 * @return 大于0、0或小于0
	 */
	private byte compare(byte sort, short dx, short sx) {
		TechCache min = this.items[indexes[dx]];
		TechCache max = this.items[indexes[sx]];
		int ix, jx, a, b;
		// The board is checked per item, so two items on different boards can be compared on
		// different ids columns.
		boolean iboard1 = TechCache.isBoardOne(min.stockType);
		boolean jboard1 = TechCache.isBoardOne(max.stockType);
		if (sort == CODE_0 || sort == (CODE_0 + 1)) {
			ix = 0;
			jx = 0;
		} else if (sort == CODE_1 || sort == (CODE_1 + 1)) {
			// For example, under CODE_1 (2 or 3) a board-one item is ranked by ids[2] and any
			// other item by ids[3].
			ix = (iboard1) ? 2 : 3;
			jx = (jboard1) ? 2 : 3;
		} else if (sort == CODE_2 || sort == (CODE_2 + 1)) {
			ix = (iboard1) ? 1 : 2;
			jx = (jboard1) ? 1 : 2;
		} else if (sort == CODE_3 || sort == (CODE_3 + 1)) {
			ix = (iboard1) ? 4 : 5;
			jx = (jboard1) ? 4 : 5;
		} else if (sort == CODE_4 || sort == (CODE_4 + 1)) {
			ix = (iboard1) ? 6 : 7;
			jx = (jboard1) ? 6 : 7;
		} else if (sort == CODE_5 || sort == (CODE_5 + 1)) {
			ix = (iboard1) ? 7 : 8;
			jx = (jboard1) ? 7 : 8;
		} else if (sort == CODE_6 || sort == (CODE_6 + 1)) {
			ix = (iboard1) ? 3 : 4;
			jx = (jboard1) ? 3 : 4;
		} else if (sort == CODE_7 || sort == (CODE_7 + 1)) {
			ix = (iboard1) ? 8 : 9;
			jx = (jboard1) ? 8 : 9;
		} else {
			ix = 0;
			jx = 0;
		}
		if (sort == CODE_0) {
			// An item with null ids counts as 0.
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a < b) {
				return 1;
			} else if (a > b) {
				return -1;
			} else {
				return 0;
			}
		} else if (sort == (CODE_0 + 1)) {
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a > b) {
				return 1;
			} else if (a < b) {
				return -1;
			} else {
				return 0;
			}
		} else if (sort == (CODE_1)) {
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a < b) {
				return 1;
			} else if (a > b) {
				return -1;
			} else {
				return 0;
			}
		} else if (sort == (CODE_1 + 1)) {
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a > b) {
				return 1;
			} else if (a < b) {
				return -1;
			} else {
				return 0;
			}
		} else if (sort == (CODE_2)) {
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a < b) {
				return 1;
			} else if (a > b) {
				return -1;
			} else {
				return 0;
			}
		} else if (sort == (CODE_2 + 1)) {
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a > b) {
				return 1;
			} else if (a < b) {
				return -1;
			} else {
				return 0;
			}
		} else if (sort == (CODE_3)) {
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a < b) {
				return 1;
			} else if (a > b) {
				return -1;
			} else {
				return 0;
			}
		} else if (sort == (CODE_3 + 1)) {
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a > b) {
				return 1;
			} else if (a < b) {
				return -1;
			} else {
				return 0;
			}
		} else if (sort == (CODE_4)) {
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a < b) {
				return 1;
			} else if (a > b) {
				return -1;
			} else {
				return 0;
			}
		} else if (sort == (CODE_4 + 1)) {
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a > b) {
				return 1;
			} else if (a < b) {
				return -1;
			} else {
				return 0;
			}
		} else if (sort == (CODE_5)) {
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a < b) {
				return 1;
			} else if (a > b) {
				return -1;
			} else {
				return 0;
			}
		} else if (sort == (CODE_5 + 1)) {
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a > b) {
				return 1;
			} else if (a < b) {
				return -1;
			} else {
				return 0;
			}
		} else if (sort == (CODE_6)) {
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a < b) {
				return 1;
			} else if (a > b) {
				return -1;
			} else {
				return 0;
			}
		} else if (sort == (CODE_6 + 1)) {
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a > b) {
				return 1;
			} else if (a < b) {
				return -1;
			} else {
				return 0;
			}
		} else if (sort == (CODE_7)) {
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a < b) {
				return 1;
			} else if (a > b) {
				return -1;
			} else {
				return 0;
			}
		} else if (sort == (CODE_7 + 1)) {
			a = (min.ids == null) ? 0 : min.ids[ix];
			b = (max.ids == null) ? 0 : max.ids[jx];
			if (a > b) {
				return 1;
			} else if (a < b) {
				return -1;
			} else {
				return 0;
			}
		} else {
			// Default order: lower stockType first; equal types are ordered by name, with the
			// string comparison folded to -1, 0 or 1 to fit a byte.
			if (min.stockType == max.stockType) {
				return (byte) Integer.signum(min.name.compareTo(max.name));
			} else if (min.stockType > max.stockType) {
				return 1;
			} else {
				return -1;
			}
		}
	}

	private void swap(short a, short b) {
		short temp = indexes[a];
		indexes[a] = indexes[b];
		indexes[b] = temp;
	}

	/**
	 * 下移二叉堆
	 */
	private void siftDown(byte sort, short dx, short sx) {
		// sx is the exclusive end of the heap; the children of i sit at 2i+1 and 2i+2.
		short i = dx;
		short j = (short) (2 * i + 1);
		while (j < sx) {
			if (j + 1 < sx) {
				// The child that ranks higher under compare is picked, so that after a swap the
				// parent stays above both children.
				if (compare(sort, (short) (j + 1), j) > 0) {
					j++;
				}
			}
			// Stops once the parent is not below its higher child. For example, with sx 5 and dx
			// 1, only positions 3 and 4 are examined.
			if (compare(sort, i, j) < 0) {
				this.swap(i, j);
				i = j;
				j = (short) (2 * i + 1);
			} else {
				break;
			}
		}
	}

	/**
	 * 排序行情实例列表
	 * 
	 * @param techCache
	 *            二叉堆元素
	 */
	public final void setItems(TechCache[] techCache) {
		// For null or empty input, indexes becomes an empty array. Positions are shorts, so more
		// than 32767 items would not fit.
		items = techCache;
		indexes = new short[0];
		if (items != null) {
			if (items.length > 0) {
				indexes = new short[items.length];
				for (int ii = 0; ii < indexes.length; ii++) {
					indexes[ii] = (short) ii;
				}
			}
		}
	}

	/**
	 * 排序堆
	 */
	public final boolean sort(byte sort) {
		short l = (indexes == null) ? 0 : (short) indexes.length;
		// Builds the heap from the last parent, l/2-1, down to 0; with 0 or 1 items neither loop
		// runs.
		for (short ix = (short) (l / 2 - 1); ix >= 0; ix--) {
			this.siftDown(sort, ix, l);
		}
		for (short ix = (short) (l - 1); ix > 0; ix--) {
			// Moves the current top to the shrinking end, then restores the heap over positions 0
			// to ix-1.
			this.swap((short) 0, ix);
			this.siftDown(sort, (short) 0, ix);
		}
		// Always returns true.
		return true;
	}

	/**
	 * 返回排序二叉堆的下标堆数组
	 */
	public final short[] getIndexes() {
		// Returns the internal array itself, so a later sort reorders the array callers already
		// hold.
		return indexes;
	}

}
