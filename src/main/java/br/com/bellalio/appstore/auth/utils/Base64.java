package br.com.bellalio.appstore.auth.utils;

import java.io.IOException;

/**
 * Base64 encoding for the authorization headers ("user:secret" tokens).
 * <p>
 * The output uses the standard alphabet with padding and never contains line breaks, so it can be
 * sent as an HTTP header value as it is.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * Encodes the bytes as Base64 text.
     *
     * @param source  the bytes to encode
     * @param options encoding options; callers pass 1 (plain encoding), which is also what every
     *                other value gives here
     * @throws IOException if the source is null
     */
    public static String encodeBytes(byte[] source, int options) throws IOException {
        if (source == null) {
            throw new IOException("Cannot encode null bytes to Base64.");
        }
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
