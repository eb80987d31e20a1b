/*
 * Carries reply type, status, text, StockDetail items, an int matrix and a count; the constructor
 * stores its PacketCodec.
 */
package com.telrazo.stock.quote;

public final class FundInfo {
    public byte replyType;
    public byte status;
    public String text;
    public StockDetail[] items;
    public int[][] matrix;
    public int count;
    private PacketCodec owner;
    public FundInfo(PacketCodec host) {
        owner = host;
    }

}
