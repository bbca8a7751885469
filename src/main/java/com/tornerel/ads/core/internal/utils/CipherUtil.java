/*
 * encrypt takes separate key and IV strings, while decrypt reads Base64 and reuses the key string
 * as the IV; both build their cipher through the same helper.
 */
package com.tornerel.ads.core.internal.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务端通信的加密：AES/CBC/PKCS5Padding，key 与 iv 取其字符串的 MD5
 */
public class CipherUtil {
    public static byte[] encrypt(byte[] data, String key, String iv) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
    }

    /**
     * 解密 Base64 文本，失败时返回 null
     */
    public static String decrypt(String base64, String key) {
        try {
            // Bad Base64, a wrong key and bad padding all land in the catch, so null is the only
            // failure signal.
            byte[] data = cipher(Cipher.DECRYPT_MODE, key, key).doFinal(Base64.decode(base64, Base64.DEFAULT));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws GeneralSecurityException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // MD5 always gives 16 bytes, so the key is AES-128 and the IV is one block long, whatever
        // the string lengths.
        cipher.init(mode, new SecretKeySpec(md5.digest(key.getBytes(StandardCharsets.UTF_8)), "AES"),
                new IvParameterSpec(md5.digest(iv.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }
}
