/*
 * Declares writing the first length bytes of an array, or a string, to an output stream, each
 * returning an int.
 */
package com.norvevia.account;

import java.io.IOException;
import java.io.OutputStream;

public abstract interface OutputWriter
{
  public abstract int writeBytes(byte[] data, int length, OutputStream out)
    throws IOException;

  public abstract int writeString(String text, OutputStream out)
    throws IOException;
}
