/*
 * Carries reply header fields plus arrays of names, codes, symbols, titles, counts, tags, kind and
 * flag bytes and units, along with an int matrix and a two-level label table; the constructor only
 * stores its PacketCodec.
 */
package com.telrazo.stock.quote;

public final class QuoteTableInfo {
    public byte replyType;
    public byte status;
    public String text;
    public String[] names;
    public int[] codes;
    public String[] symbols;
    public String[] titles;
    public int[] counts;
    public String[] tags;
    public byte[] entryKinds;
    public byte[] flagsI;
    public int[][] matrix;
    public String[] units;
    public String[][] labels;
    private PacketCodec owner;
    public QuoteTableInfo(PacketCodec host) {
        owner = host;
    }

}
