package com.telrazo.stock.quote;

/**
 * One K-line row: date and the OHLC, volume and amount columns of that period.
 */
public final class PointInfo {
    public int date;
    public int open;
    public int high;
    public int low;
    public int close;
    public int volume;
    public int amount;
}
