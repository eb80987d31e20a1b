package com.norvevia.account;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class StreamIo {

    private static int counter = 0;

    /**
     * Reads a fixed field of maxLen bytes and stops at NUL, then skips the rest, so the stream
     * always advances maxLen bytes. Example: maxLen 10 with isUnicode reads up to 5 chars; a NUL
     * as the 2nd char gives charCount 4, then skips 6.
     */
    public static String readString(DataInputStream inputStream, int maxLen, boolean isUnicode) throws IOException {
        int charCount = 0;
        StringBuffer textBuffer = new StringBuffer();
        int numChars = isUnicode ? maxLen / 2 : maxLen;
        for (int i = 0; i < numChars; i++) {
            char readChar;
            if (isUnicode) {
                readChar = inputStream.readChar();
                charCount += 2;
            } else {
                byte readByte = inputStream.readByte();
                // Casting a negative byte sign-extends, so bytes 0x80 to 0xFF become chars 0xFF80
                // to 0xFFFF.
                readChar = (char) readByte;
                charCount++;
            }
            if (readChar == '\0') {
                break;
            }
            textBuffer.append(readChar);
        }
        inputStream.skip((long) maxLen - (long) charCount);
        return textBuffer.toString();
    }

    /**
     * Writes exactly length bytes, truncating or zero-padding, and keeps only the low byte of each
     * char. A null text writes nothing at all.
     */
    public static void writeString(DataOutputStream outputStream, String text, int length) throws IOException {
        if (text != null) {
            int textLen = text.length();
            byte[] outBuffer = new byte[length];
            int minLen = Math.min(length, textLen);
            for (int i = 0; i < minLen; i++) {
                outBuffer[i] = (byte) text.charAt(i);
            }
            for (int i = minLen; i < length; i++) {
                outBuffer[i] = 0;
            }
            outputStream.write(outBuffer);
        }
    }

    /**
     * Returns null on any read failure, including end of stream or a negative count.
     */
    public static byte[] readBytes(DataInputStream inputStream, int count) {
        byte[] result = null;
        try {
            result = new byte[count];
            for (int i = 0; i < count; i++) {
                result[i] = inputStream.readByte();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            result = null;
        }
        return result;
    }
}
