/*
 * Carries reply header fields, an enabled flag, a title and StockDetail items; the constructor
 * stores its PacketCodec.
 */
package com.telrazo.stock.quote;

public final class NoticeInfo {
    public byte replyType;
    public byte status;
    public String text;
    public boolean enabled;
    public String title;
    public StockDetail[] items;
    private PacketCodec owner;
    public NoticeInfo(PacketCodec host) {
        owner = host;
    }

}
