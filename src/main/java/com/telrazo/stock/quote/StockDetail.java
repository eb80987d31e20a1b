package com.telrazo.stock.quote;

public final class StockDetail {
    public String name;
    public byte stockType;
    public int[] counts;
    public String code;
}
