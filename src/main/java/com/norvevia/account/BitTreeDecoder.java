package com.norvevia.account;

import java.io.IOException;

/**
 * Decodes an n-bit value from range-coded bits using one probability per tree node.
 */
public final class BitTreeDecoder
{
  private int bitCount;
  private short[] probs;

  public BitTreeDecoder(int bitCount)
  {
    this.bitCount = bitCount;
    this.probs = new short[1 << bitCount];
  }

  public final int decode(RangeDecoder rangeDecoder)
    throws IOException
  {
    int i = 1;
    int j = this.bitCount;
    while (j != 0)
    {
      // i walks down from root 1. With bitCount 3 and bits 1,0,1: i goes 1, 3, 6, 13, and 13 - 8 =
      // 5.
      i = rangeDecoder.decodeBit(this.probs, i) + (i << 1);
      --j;
    }
    return i - (1 << this.bitCount);
  }

  public final void reset()
  {
    RangeDecoder.initProbs(this.probs);
  }

  /**
   * The first decoded bit is the lowest: bits 1,0,1 give 1 | 0 | 4 = 5.
   */
  public final int reverseDecode(RangeDecoder rangeDecoder)
    throws IOException
  {
    int i = 1;
    int j = 0;
    int k = 0;
    while (true)
    {
      if (k >= this.bitCount)
        return j;
      int bit = rangeDecoder.decodeBit(this.probs, i);
      i = (i << 1) + bit;
      j |= bit << k;
      ++k;
    }
  }
}
