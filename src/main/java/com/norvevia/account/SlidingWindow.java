package com.norvevia.account;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Circular buffer of recent output. Bytes are written to out when the window fills, on
 * flushPending, and on close.
 */
public final class SlidingWindow {
  private byte[] window;
  private int pos, streamPos, windowSize = 0;

  private OutputStream out;

  public final void close() throws IOException {
    flushPending();
    out = null;
  }

  public final void writeByte(byte b) throws IOException {
    window[pos++] = b;
    if (pos >= windowSize) {
      flushPending();
    }
  }
  /**
   * Distance 0 is the most recently written byte; older positions wrap to the end of the buffer.
   */
  public final byte getByte(int distance) {
    int pos = this.pos - distance - 1;
    if (pos < 0) {
      pos += windowSize;
    }
    return window[pos];
  }

  /**
   * Moves back to the start without writing pending bytes; buffer contents stay.
   */
  public final void reset() {
    pos = streamPos = 0;
  }

  /**
   * @param rstart distance
   * @param rlen length
   * @throws IOException 
   */
  public final void copyMatch(int rstart, int rlen) throws IOException {
    // Copies one byte at a time, so the source may overlap what is being written. For example,
    // copyMatch(0, 4) repeats the last byte four times.
    int pos = this.pos - rstart - 1;
    if (pos < 0) {
      pos += windowSize;
    }
    for (; rlen != 0; rlen--) {
      if (pos >= windowSize) {
        pos = 0;
      }
      window[this.pos++] = window[pos++];
      if (this.pos >= windowSize) {
        flushPending();
      }
    }
  }

  /**
   * Must be called before any write. The buffer is reallocated only when the size changes.
   */
  public final void setWindowSize(int wSize) {
    if (window == null || windowSize != wSize) {
      window = new byte[wSize];
    }
    windowSize = wSize;
    pos = 0;
    streamPos = 0;
  }
  /**
   * Pending bytes go to the previous stream before the switch.
   */
  public final void setOutputStream(OutputStream out) throws IOException {
    close();
    this.out = out;
  }

  /**
   * Writes the bytes from streamPos up to pos, then wraps pos to 0 once the window is full.
   */
  public final void flushPending() throws IOException {
    int pendingBytes;
    if ((pendingBytes = pos - streamPos) != 0) {
      out.write(window, streamPos, pendingBytes);
      if (pos >= windowSize) {
        pos = 0;
      }
      streamPos = pos;
    }
  }
}
