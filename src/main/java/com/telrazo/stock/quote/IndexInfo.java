/*
 * Carries the same shape as ChartInfo but with a raw byte array in place of codes and flags; the
 * constructor only stores its PacketCodec.
 */
package com.telrazo.stock.quote;

public final class IndexInfo {
    public byte replyType;
    public byte status;
    public String text;
    public boolean enabled;
    public byte[] bytes;
    public int lastIndex;
    public StockDetail[] items;
    public int countG;
    public int[][][] matrix;
    public PointInfo[] layers;
    private PacketCodec owner;
    public IndexInfo(PacketCodec host) {
        owner = host;
    }

}
