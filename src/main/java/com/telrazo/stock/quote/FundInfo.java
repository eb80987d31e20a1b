package com.telrazo.stock.quote;

public final class FundInfo {
    public byte typeA;
    public byte typeB;
    public String text;
    public StockDetail[] items;
    public int[][] matrix;
    public int count;
    private ActivityHost owner;
    public FundInfo(ActivityHost host) {
        owner = host;
    }

}
