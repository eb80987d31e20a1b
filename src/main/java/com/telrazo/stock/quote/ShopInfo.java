/*
 * Carries reply header fields and an array of BlockInfo rows; the constructor stores its
 * PacketCodec.
 */
package com.telrazo.stock.quote;

public final class ShopInfo {
    public byte replyType;
    public byte status;
    public String text;
    public BlockInfo[] rows;
    private PacketCodec owner;
    public ShopInfo(PacketCodec host) {
        owner = host;
    }

}
