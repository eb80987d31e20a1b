/*
 * Carries reply type, status, text, StockDetail items and an int matrix; the constructor stores
 * its PacketCodec.
 */
package com.telrazo.stock.quote;

public final class BondInfo {
    public byte replyType;
    public byte status;
    public String text;
    public int count;
    public StockDetail[] items;
    public int[][] matrix;
    private PacketCodec owner;
    public BondInfo(PacketCodec host) {
        owner = host;
    }

}
