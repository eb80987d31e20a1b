/*
 * Holds a choice's int id, name and int order. compareTo gives 1 for null and 0 for any other
 * Choice, so neither id nor order affects sorting.
 */
package com.telrazo.stock.data;

public final class Choice implements Comparable {
	private int id;
	private String name;
	private int order;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getOrder() {
		return order;
	}

	public final void setOrder(int order) {
		this.order = order;
	}

	public final String getName() {
		return name;
	}

	public final int compareTo(Object arg0) {
		Choice en = (Choice) arg0;
		if (null == en) {
			return 1;
		}
		return 0;
	}
}
