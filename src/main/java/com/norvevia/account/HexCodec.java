/*
 * Static hex helpers that send both directions through one shared codec. Each writes into a fresh
 * byte stream and rethrows any IOException as a RuntimeException carrying the cause's text.
 */
package com.norvevia.account;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class HexCodec {
  private final static OutputWriter codec = new DefaultHexCodec();

  public static byte[] decode(String data) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      codec.writeString(data, bos);
    } catch (IOException e) {
      throw new RuntimeException("exception decoding Hex string: " + e);
    }
    return bos.toByteArray();
  }

  public static byte[] encode(byte[] data) {
    // Encodes the whole array, and a null array throws before the codec runs.
    return encodeRange(data, data.length);
  }

  private static byte[] encodeRange(byte[] data, int len) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      codec.writeBytes(data, len, bos);
    } catch (IOException e) {
      throw new RuntimeException("exception encoding Hex string: " + e);
    }
    return bos.toByteArray();
  }
}
