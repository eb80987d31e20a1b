/*
 * Carries names, type bytes, and code and count arrays in public fields, with no logic.
 */
package com.telrazo.stock.quote;

public final class BlockInfo {
    public byte leaderType;
    public int[] counts;
    public String text;
    public String name;
    public String symbol;
    public byte blockType;
    public int[] codes;
}
