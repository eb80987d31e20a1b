package com.norvevia.account;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Hex codec behind HexCodec: writeBytes writes two lower-case hex digits per byte, writeString
 * reads hex digit pairs back into bytes, skipping whitespace. Both return the number of bytes
 * written.
 */
final class DefaultHexCodec implements OutputWriter
{
  private static final byte[] DIGITS = "0123456789abcdef".getBytes();

  public int writeBytes(byte[] data, int length, OutputStream out) throws IOException
  {
    for (int i = 0; i < length; i++)
    {
      out.write(DIGITS[(data[i] >> 4) & 0xf]);
      out.write(DIGITS[data[i] & 0xf]);
    }
    return length * 2;
  }

  public int writeString(String text, OutputStream out) throws IOException
  {
    int count = 0;
    int high = -1;
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (Character.isWhitespace(c))
        continue;
      int v = Character.digit(c, 16);
      if (v < 0)
        throw new IOException("invalid hex character " + c);
      if (high < 0)
        high = v;
      else
      {
        out.write((high << 4) | v);
        high = -1;
        count++;
      }
    }
    return count;
  }
}
