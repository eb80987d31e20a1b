/*
 * Carries reply header fields, an enabled flag, a list kind, and arrays of names, symbols, codes,
 * markets, prices, volumes and tags; the constructor stores its PacketCodec.
 */
package com.telrazo.stock.quote;

public final class StockListInfo {
    public byte replyType;
    public byte status;
    public String text;
    public boolean enabled;
    public byte listKind;
    public String[] names;
    public String[] symbols;
    public int[] codes;
    public String[] markets;
    public int[] prices;
    public int[] volumes;
    public String[] tags;
    private PacketCodec owner;
    public StockListInfo(PacketCodec host) {
        owner = host;
    }

}
