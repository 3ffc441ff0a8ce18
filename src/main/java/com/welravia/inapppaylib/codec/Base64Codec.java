package com.welravia.inapppaylib.codec;

/**
 * Only the first bufferLength bytes of buffer hold output.
 */
abstract class Base64Codec {
    /**
     * Output buffer.
     */
    public byte[] buffer;

    /**
     * Number of bytes written to the output buffer.
     */
    public int bufferLength;

}
