package com.welravia.inapppaylib.codec;

public class Base64Decoder
{  
    private Base64Decoder()
    {
    }
    
    /**
     * Decode the Base64-encoded data in input and return the data in
     * a new byte array.
     * 
     * @param flags  unused; the decoder always runs with flags 0.
     *
     * @throws IllegalArgumentException if the input is not valid base-64
     */
    public static byte[] decode(String str, int flags)
    {
        byte[] input = str.getBytes();
        // Sized for the most bytes the input could hold: 12 chars give a 9-byte buffer. With one
        // '=' only 8 bytes decode, so the trimmed copy below is returned.
        DecoderState decoder = new DecoderState(0, new byte[input.length*3/4]);
        // Allocate space for the most data the input could represent.
        

        if (!decoder.process(input, 0, input.length, true)) {
            // Input that DecoderState rejects throws instead of returning partial data.
            throw new IllegalArgumentException("bad base-64");
        }

        // Maybe we got lucky and allocated exactly enough output space.
        if (decoder.bufferLength == decoder.buffer.length) {
            return decoder.buffer;
        }

        // Need to shorten the array, so allocate a new one of the
        // right size and copy.
        byte[] temp = new byte[decoder.bufferLength];
        System.arraycopy(decoder.buffer, 0, temp, 0, decoder.bufferLength);
        return temp;
    }
}
