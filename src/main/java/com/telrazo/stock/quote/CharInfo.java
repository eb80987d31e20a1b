package com.telrazo.stock.quote;

/**
 * Price-volume table reply (request 36): search matches, then low price, time, price step and the
 * volume at each price level.
 */
public final class CharInfo {
    public byte replyType;
    public byte status;
    public String text;
    public boolean enabled;
    public StockDetail[] items;
    public int lastIndex;
    public int countG;
    public int lowPrice;
    public int priceStep;
    public int countJ;
    public int levelCount;
    public int[] values;
    private PacketCodec owner;

    public CharInfo(PacketCodec host) {
        owner = host;
    }
}
