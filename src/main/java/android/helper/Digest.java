package android.helper;

import android.algorithm.MD5;

/**
 * The camera-cloud client's digest of a text.
 */
public final class Digest {

    private Digest() {
    }

    public static String digest(String text) {
        // The same text always gives the same result.
        return MD5.encrypt(text);
    }
}
