/*
 * Immutable holder of two byte-array references, stored and returned as given without copying.
 */
package com.galtevik.encoder;

final class BytePair
{
  private final byte[] first;
  private final byte[] second;
  
  BytePair(byte[] first, byte[] second)
  {
    this.first = first;
    this.second = second;
  }
  
  public byte[] getFirst()
  {
    return this.first;
  }
  
  public byte[] getSecond()
  {
    return this.second;
  }

}
