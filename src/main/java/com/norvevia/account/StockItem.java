package com.norvevia.account;

import java.util.ArrayList;
import java.util.List;

/**
 * items starts as an empty list; setItems replaces the reference, so the caller's list is shared,
 * not copied.
 */
public final class StockItem {

    private String code;
    private String name;
    private String type;
    private String unit;

    private List items = new ArrayList();

    public final List getItems() {
        return items;
    }

    public final void setItems(List list) {
        items = list;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getUnit() {
        return unit;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }
}
