package com.norvevia.account;

import java.io.IOException;
import java.io.InputStream;

// Binary range decoder with adaptive bit probabilities.
public final class RangeDecoder {

    private InputStream input;
    private int code;
    private int range;

    /**
     * Probabilities use an 11-bit scale (2048), so 1024 means both bit values start equally
     * likely.
     */
    public static void initProbs(short[] probs) {
        for (int i = 0; i < probs.length; i++)
            probs[i] = (1024);
    }

    public final int decodeDirect(int numTotalBits) throws java.io.IOException {
        int result = 0;
        for (int i = numTotalBits; i != 0; i--) {
            range >>>= 1;
            // t is 1 when code is below the halved range (bit 0) and 0 otherwise; the mask then
            // subtracts range only for a 1 bit.
            int t = (code - range) >>> 31;
            code -= range & (t - 1);
            result = (result << 1) | (1 - t);

            // Once the top byte of range is empty, one more input byte is shifted in so range
            // keeps at least 24 significant bits.
            if ((range & 0xff000000) == 0) {
                code = (code << 8) | input.read();
                range <<= 8;
            }
        }
        return result;
    }

    public final int decodeBit(short[] probs, int index) throws java.io.IOException {
        int prob = probs[index];
        int newBound = (range >>> 11) * prob;
        // Flipping the sign bit on both sides turns this signed comparison into an unsigned one.
        if ((code ^ 0x80000000) < (newBound ^ 0x80000000)) {
            range = newBound;
            // Moves prob 1/32 of the way toward 2048, e.g. 1024 becomes 1056.
            probs[index] = ((short) (prob + ((2048 - prob) >>> 5)));
            if ((range & 0xff000000) == 0) {
                code = (code << 8) | input.read();
                range <<= 8;
            }
            return 0;
        } else {
            range -= newBound;
            code -= newBound;
            // Moves prob 1/32 of the way toward 0, e.g. 1024 becomes 992.
            probs[index] = ((short) (prob - (prob >>> 5)));
            if ((range & 0xff000000) == 0) {
                code = (code << 8) | input.read();
                range <<= 8;
            }
            return 1;
        }
    }

    public final void releaseInput() {
        input = null;
    }

    public final void setInput(InputStream inputStream) {
        this.input = inputStream;
    }

    public final void initCode() throws java.io.IOException {
        code = 0;
        // -1 is 0xFFFFFFFF, the full interval; of the five bytes read, the first is shifted out of
        // the 32-bit code.
        range = -1;
        for (int i = 0; i < 5; i++)
            code = (code << 8) | input.read();
    }
}
