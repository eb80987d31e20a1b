/*
 * Carries an enabled flag, reply header fields, StockDetail items and an int array; the
 * constructor keeps its PacketCodec.
 */
package com.telrazo.stock.quote;

public final class ChannelConfig {
    public boolean enabled;
    public byte replyType;
    public byte status;
    public String text;
    public int countF;
    public StockDetail[] items;
    public int[] values;
    private PacketCodec owner;
    public ChannelConfig(PacketCodec host) {
        owner = host;
    }

}
