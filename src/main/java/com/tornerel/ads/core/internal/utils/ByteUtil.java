/*
 * Encodes text with the named charset; an unknown name throws UnsupportedEncodingException, and
 * null text throws NullPointerException.
 */
package com.tornerel.ads.core.internal.utils;

import java.io.UnsupportedEncodingException;

public class ByteUtil {
    public static byte[] toBytes(String text, String charset) throws UnsupportedEncodingException {
        return text.getBytes(charset);
    }
}
