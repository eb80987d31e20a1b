/*
 * Carries a code, a name, a type byte and an int count array, with no logic.
 */
package com.telrazo.stock.quote;

public final class StockDetail {
    public String code;
    public byte stockType;
    public int[] counts;
    public String name;
}
