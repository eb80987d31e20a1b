/*
 * Carries reply header fields, StockDetail items and an int matrix with its row count; the
 * constructor stores its PacketCodec and presets timeout.
 */
package com.telrazo.stock.quote;

public final class PlayerConfig {
    public int timeout;
    public String text;
    public boolean enabled;
    public StockDetail[] items;
    public byte replyType;
    public byte status;
    public int lastIndex;
    public int countG;
    public int rowCount;
    public int[][] matrix;
    private PacketCodec owner;
    public PlayerConfig(PacketCodec host) {
        owner = host;
        // Starts at 32767 rather than zero until other code assigns a value.
        timeout = Short.MAX_VALUE;
    }

}
