/*
 * Computes a one-byte XOR check over bytes given as hex text.
 */
package com.oblevex.vivobike.util;

/**
 * Check byte of the bike's hex commands: the XOR (异或) of every byte of the frame before it.
 */
public class YiHuoUtils {

  /**
   * XORs the given bytes, each written as two hex digits, and returns the result as two upper-case
   * hex digits; for example AA, 1B, 06, 00 gives B7.
   */
  public static String xor(String[] hexBytes) {
    int check = 0;
    for (String hexByte : hexBytes) {
      // Each entry must be valid hex or parseInt throws; an empty array gives 00.
      check ^= Integer.parseInt(hexByte, 16);
    }
    return String.format("%02X", check & 0xFF);
  }
}
