/*
 * Converts between byte arrays and upper-case hex text, and expands hex text into binary digits.
 */
package com.oblevex.vivobike.bluetooth;

/**
 * Hex and binary texts of the bike's frames.
 */
public class BytesUtils {

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * Upper-case hex, two digits a byte and no separators: {0xAA, 0x1E} gives "AA1E".
	 */
	public static String BytesToString(byte[] bytes) {
		StringBuilder builder = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking after the shift drops the sign bits of negative bytes: 0xAA is -86 as a
			// byte, -86 >> 4 is -6, and -6 & 0x0F is 10, giving 'A'.
			builder.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
		}
		return builder.toString();
	}

	/**
	 * Parses hex text of either case back to bytes: "AA1E060119BB" gives 6 bytes.
	 */
	public static byte[] StringToBytes(String hex) {
		// An odd trailing digit is ignored, and a non-hex pair makes parseInt throw
		// NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	/**
	 * Four binary digits for each hex digit: "a3" gives "10100011".
	 */
	public static String hexString2binaryString(String hex) {
		StringBuilder builder = new StringBuilder(hex.length() * 4);
		for (int i = 0; i < hex.length(); i++) {
			String bits = Integer.toBinaryString(Character.digit(hex.charAt(i), 16));
			builder.append("0000".substring(bits.length())).append(bits);
		}
		return builder.toString();
	}
}
