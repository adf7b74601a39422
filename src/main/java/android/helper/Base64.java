/*
 * Converts between bytes and standard Base64 text (A–Z, a–z, 0–9, + and /, with = padding). encode
 * packs each three input bytes into a 24-bit number and emits four 6-bit alphabet indices, then
 * pads a trailing one or two bytes. decode reverses this: decodeTo reads four characters at a time
 * through decodeChar and writes one to three bytes per group into a ByteArrayOutputStream. Text
 * from encode decodes cleanly because decodeTo skips the spaces encode places between groups.
 */
package android.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64 {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final char EQ_SIGN = '=';

    public static String encode(byte[] bytes) {
        int next;
        int dataLen = bytes.length;
        // The capacity of 1.5 times the input length is only a sizing hint; the buffer grows if
        // the encoded text is longer.
        StringBuffer buf = new StringBuffer((bytes.length * 3) / 2);
        // The loop handles full three-byte groups only; with 7 bytes it encodes i=0 and i=3, stops
        // at i=6 and leaves one byte for the padding branch.
        int lim = dataLen - 3;
        int i = 0;
        int cnt = 0;
        while (i <= lim) {
            // Masking with 255 turns signed bytes into 0..255 before shifting, so (byte)-1 adds
            // 255 rather than sign-extending into the high bits.
            int d = ((((bytes[i] & 255) << 16) | ((bytes[i + 1] & 255) << 8)) | (bytes[i + 2] & 255)) & 16777215;
            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append(ALPHABET[d & 63]);
            next = i + 3;
            // a space follows every 15 encoded groups
            if (cnt++ >= 14) {
                cnt = 0;
                buf.append(" ");
            }
            i = next;
        }
        // Two leftover bytes, e.g. 0x4D 0x61: d=0x4D6100 gives indices 19, 22, 4, so the output is
        // "TWE=".
        if (i == (dataLen + 0) - 2) {
            int d = (((bytes[i] & 255) << 16) | ((bytes[i + 1] & 255) << 8)) & 16777215;
            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append("=");
        } else if (i == (dataLen + 0) - 1) {
            int d = ((bytes[i] & 255) << 16) & 16777215;
            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append("==");
        }
        return buf.toString();
    }

    /**
     * Maps an alphabet character to its 0..63 index, e.g. '5' gives 5+26+26=57. '=' maps to 0 so
     * padding adds no bits. Any other character throws a RuntimeException, which decode does not
     * catch.
     */
    private static int decodeChar(char c) {
        int result;
        if (c >= 'A' && c <= 'Z') {
            result = c - 65;
        } else if (c >= 'a' && c <= 'z') {
            result = (c - 97) + 26;
        } else if (c >= '0' && c <= '9') {
            result = (c - 48) + 26;
            result += 26;
        } else if (c == '+') {
            return 62;
        } else {
            if (c == '/') {
                return 63;
            }
            if (c != '=') {
                throw new RuntimeException("unexpected code: " + c);
            }
            result = 0;
        }
        return result;
    }

    /**
     * Returns whatever decodeTo wrote before a StringIndexOutOfBoundsException. For "TWFuTQ", the
     * group "TWFu" yields three bytes, and then charAt(6) throws, so only those three bytes are
     * returned.
     */
    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeTo(s, bos);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return decodedBytes;
    }

    private static void decodeTo(String s, OutputStream out) throws IOException {
        int bits;
        int next;
        int i = 0;
        int len = s.length();
        while (true) {
            // Characters at or below ' ' are skipped only between groups; a space inside a
            // four-character group reaches decodeChar and throws.
            if (i < len && s.charAt(i) <= ' ') {
                i++;
            } else if (i != len) {
                int second = i + 1;
                int third = second + 1;
                bits = (((decodeChar(s.charAt(i)) << 18) + (decodeChar(s.charAt(second)) << 12)) + (decodeChar(s.charAt(third)) << 6)) + decodeChar(s.charAt(third + 1));
                out.write((bits >> 16) & 255);
                // A '=' third character marks a one-byte group such as "TQ==". Decoding stops
                // there, so any text after the padding is ignored.
                if (s.charAt(i + 2) == EQ_SIGN) {
                    return;
                }
                out.write((bits >> 8) & 255);
                // A '=' fourth character marks a two-byte group such as "TWE=", which also ends
                // decoding.
                if (s.charAt(i + 3) != EQ_SIGN) {
                    next = i + 4;
                    out.write(bits & 255);
                    i = next;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }
}
