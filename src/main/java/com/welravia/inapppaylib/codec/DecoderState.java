package com.welravia.inapppaylib.codec;

/**
 * Base64 decoding state: takes the input in pieces through process and writes the
 * decoded bytes to buffer. Line breaks and spaces are skipped; padding is optional.
 */
class DecoderState extends Base64Codec {

    /**
     * Markers below zero keep them apart from the six-bit values 0 to 63.
     */
    private static final int SKIP = -1;
    private static final int EQUALS = -2;
    private static final int BAD = -3;

    /** Six-bit groups collected for the current quantum (0 to 3). */
    private int count;
    /** The bits of the current quantum. */
    private int value;
    /** '=' characters read; no data may follow them. */
    private int padding;

    /**
     * Output bytes are written without a length check, so output must hold three bytes for every
     * four Base64 symbols.
     */
    public DecoderState(int flags, byte[] output) {
        buffer = output;
        bufferLength = 0;
    }

    /**
     * Maps one Base64 symbol to its six-bit value, for example 'a' to 26 and '9' to 61.
     */
    private static int sixBits(int c) {
        if (c >= 'A' && c <= 'Z') return c - 'A';
        if (c >= 'a' && c <= 'z') return c - 'a' + 26;
        if (c >= '0' && c <= '9') return c - '0' + 52;
        if (c == '+') return 62;
        if (c == '/') return 63;
        if (c == '=') return EQUALS;
        if (c == ' ' || c == '\n' || c == '\r' || c == '\t') return SKIP;
        return BAD;
    }

    /**
     * Decodes len bytes of input from offset. With finish set, the last partial quantum
     * is written too. Returns false on input that is not Base64.
     */
    public boolean process(byte[] input, int offset, int len, boolean finish) {
        for (int i = offset; i < offset + len; i++) {
            // The mask gives 0 to 255, so bytes above 127 map to BAD instead of a negative index.
            int d = sixBits(input[i] & 0xff);
            if (d == SKIP) {
                continue;
            }
            if (d == BAD) {
                return false;
            }
            if (d == EQUALS) {
                // '=' is only valid after at least two symbols of a quantum, and symbols plus
                // padding may not pass 4: after two symbols two '=' fit, after three only one.
                if (count < 2 || count + ++padding > 4) {
                    return false;
                }
                continue;
            }
            // Any data symbol after '=' is rejected, so padding ends the input.
            if (padding > 0) {
                return false;
            }
            value = (value << 6) | d;
            // Four symbols make 24 bits, written as three bytes, most significant first.
            if (++count == 4) {
                buffer[bufferLength++] = (byte) (value >> 16);
                buffer[bufferLength++] = (byte) (value >> 8);
                buffer[bufferLength++] = (byte) value;
                count = 0;
                value = 0;
            }
        }
        // Without finish, a partial quantum is kept in count and value for the next call.
        if (!finish) {
            return true;
        }
        // One leftover symbol holds only 6 bits, too few for a byte, so it falls to default.
        switch (count) {
        case 0:
            return padding == 0;
        case 2:
            // Two symbols give 12 bits; the top 8 are one byte and the low 4 are dropped. "QQ"
            // gives value 1040, and 1040 >> 4 is 65.
            buffer[bufferLength++] = (byte) (value >> 4);
            break;
        case 3:
            // Three symbols give 18 bits; the top 16 are two bytes and the low 2 are dropped.
            buffer[bufferLength++] = (byte) (value >> 10);
            buffer[bufferLength++] = (byte) (value >> 2);
            break;
        default:
            return false;
        }
        count = 0;
        value = 0;
        return true;
    }
}
