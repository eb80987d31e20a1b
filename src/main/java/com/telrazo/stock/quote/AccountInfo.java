/*
 * Carries reply type, status, login flag, texts and counters in public fields; the constructor
 * only stores the given PacketCodec.
 */
package com.telrazo.stock.quote;

public final class AccountInfo {
    public byte replyType;
    public String text;
    public String name;
    public byte status;
    public byte loginFlag;
    public String label;
    public int index;
    public int count;
    private PacketCodec owner;
    public AccountInfo(PacketCodec host) {
        owner = host;
    }

}
