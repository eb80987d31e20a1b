/*
 * Carries reply header fields, an enabled flag, a list kind, and name, code, price and volume
 * arrays; the constructor stores its PacketCodec.
 */
package com.telrazo.stock.quote;

public final class MarketInfo {
    public byte replyType;
    public byte status;
    public String text;
    public boolean enabled;
    public byte listKind;
    public String[] names;
    public int[] codes;
    public int[] prices;
    public int[] volumes;
    private PacketCodec owner;
    public MarketInfo(PacketCodec host) {
        owner = host;
    }

}
