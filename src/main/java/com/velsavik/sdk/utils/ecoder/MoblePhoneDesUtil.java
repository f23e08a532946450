package com.velsavik.sdk.utils.ecoder;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The "secretText" request field: the given value and the current time in milliseconds, joined by
 * '|', DES/ECB/PKCS5Padding-encrypted under the shared KEY and sent as Base64.
 */
public class MoblePhoneDesUtil {

    /**
     * The key shared with the API server (8 bytes, DES).
     */
    public static final String KEY = "vs-phone";

    public static String getSecretText(String phone) {
        return encrypt((phone == null ? "" : phone) + "|" + System.currentTimeMillis());
    }

    public static String getFeedSecretText(String clientId) {
        return encrypt((clientId == null ? "" : clientId) + "|" + System.currentTimeMillis());
    }

    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
