/*
 * Carries reply header fields, a list kind, and name, symbol and code arrays; the constructor
 * stores its PacketCodec.
 */
package com.telrazo.stock.quote;

public final class StockNameInfo {
    public byte replyType;
    public byte status;
    public String text;
    public byte listKind;
    public String[] names;
    public String[] symbols;
    public int[] codes;
    private PacketCodec owner;
    public StockNameInfo(PacketCodec host) {
        owner = host;
    }

}
