package com.telrazo.stock.quote;

public final class StockDetail {
    public String name;
    public byte typeA;
    public int[] counts;
    public String code;
}
