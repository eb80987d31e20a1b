/*
 * Fieldless Comparable: null compares as 1, any other EmptyItem as 0.
 */
package com.telrazo.stock.data;

// 空item结果实体类
public final class EmptyItem implements Comparable {
	public final int compareTo(Object arg0) {
		EmptyItem en = (EmptyItem) arg0;
		if (null == en) {
			return 1;
		}
		return 0;
	}
}
