/*
 * Carries reply header fields, StockDetail items, PointInfo layers, code and flag arrays, and a
 * three-level int matrix in public fields; the constructor only stores its PacketCodec.
 */
package com.telrazo.stock.quote;

public final class ChartInfo {
    public boolean enabled;
    public byte replyType;
    public byte status;
    public String text;
    public StockDetail[] items;
    public int lastIndex;
    public int countG;
    public PointInfo[] layers;
    public int[] codes;
    public int[][][] matrix;
    public byte[] flags;
    private PacketCodec owner;
    public ChartInfo(PacketCodec host) {
        owner = host;
    }

}
