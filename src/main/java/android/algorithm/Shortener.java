/*
 * Converts a hex string to base 62 (digits, then lowercase, then uppercase letters) as a shorter
 * text form of a digest.
 */
package android.algorithm;

import java.math.BigInteger;

/**
 * 把十六进制摘要缩成62进制文字。
 */
public final class Shortener {

	private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private Shortener() {
	}

	public static String encrypt(String hex) {
		if (hex == null || hex.length() == 0) {
			return hex;
		}
		BigInteger value = new BigInteger(hex, 16);
		BigInteger base = BigInteger.valueOf(DIGITS.length());
		StringBuilder sb = new StringBuilder();
		do {
			// Each remainder is the next least significant base-62 digit, hence the final reverse;
			// the do-while emits "0" for a zero value.
			BigInteger[] qr = value.divideAndRemainder(base);
			sb.append(DIGITS.charAt(qr[1].intValue()));
			value = qr[0];
		} while (value.signum() > 0);
		return sb.reverse().toString();
	}
}
