/*
 * Carries reply header fields, an enabled flag, StockDetail items, an int matrix with its row
 * count, a base price and counters; the constructor just stores its PacketCodec.
 */
package com.telrazo.stock.quote;

public final class OrderConfig {
    public byte replyType;
    public byte status;
    public String text;
    public boolean enabled;
    public int lastIndex;
    public StockDetail[] items;
    public int[][] matrix;
    public int basePrice;
    public int countH;
    public int rowCount;
    private PacketCodec owner;
    public OrderConfig(PacketCodec host) {
        owner = host;
    }

}
