/*
 * Reversible DES encoding of strings to Base64 text and back under one fixed key.
 */
package com.galmebex.tools.snslogin.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the um2 login cookie out of plain sight in member.db: DES/ECB/PKCS5Padding under the
 * module's key, Base64 text. null stays null.
 */
public class Des {
    /**
     * DES needs an 8-byte key, and changing these bytes makes every earlier stored text
     * undecodable.
     */
    private static final byte[] KEY = "snslogin".getBytes(StandardCharsets.UTF_8);

    public static String encode(String text) throws Exception {
        if (text == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DES"));
        // NO_WRAP keeps the text on one line; decode must use the same flag.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decode(String text) throws Exception {
        if (text == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DES"));
        // Text not produced by encode under this key fails in Base64.decode or doFinal and throws.
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
