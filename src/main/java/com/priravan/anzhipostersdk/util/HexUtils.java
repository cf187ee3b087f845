/*
 * Turns bytes into lowercase hex, two characters per byte.
 */
package com.priravan.anzhipostersdk.util;

public class HexUtils {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static String toHexString(byte[] bytes) {
		StringBuffer buffer = new StringBuffer(bytes.length * 2);
		for (byte b : bytes) {
			// The high nibble comes first; the mask drops sign bits, e.g. byte -1 gives "ff".
			buffer.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
		}
		return buffer.toString();
	}
}
