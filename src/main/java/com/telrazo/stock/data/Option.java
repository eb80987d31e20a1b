/*
 * Holds an option's int id, name and int order, the element type of ServiceInfo's options array.
 * compareTo gives 1 for null and 0 for any other Option, so it ignores order.
 */
package com.telrazo.stock.data;

// 选项实体类
public final class Option implements Comparable {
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
		Option en = (Option) arg0;
		if (null == en) {
			return 1;
		}
		return 0;
	}
}
