/*
 * Carries reply header fields, an enabled flag, an int array, StockDetail items, an int matrix
 * with its row count, a base price and counters; the constructor only stores its PacketCodec.
 */
package com.telrazo.stock.quote;

public final class TradeConfig {
    public byte replyType;
    public byte status;
    public String text;
    public boolean enabled;
    public int[] values;
    public StockDetail[] items;
    public int[][] matrix;
    public int lastIndex;
    public int basePrice;
    public int countI;
    public int rowCount;
    private PacketCodec owner;
    public TradeConfig(PacketCodec host) {
        owner = host;
    }

}
