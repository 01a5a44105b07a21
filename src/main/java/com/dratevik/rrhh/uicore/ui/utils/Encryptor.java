/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of the caller's key
 * and IV, and returns unwrapped Base64; any failure is printed and yields null.
 */
package com.dratevik.rrhh.uicore.ui.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with the caller's key and IV; the result is Base64 text.
 */
public class Encryptor {

    public static String encrypt(String key, String initVector, String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key must be 16, 24 or 32 bytes and the IV 16 bytes after UTF-8 encoding; other
            // lengths make init throw, and the method then returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(initVector.getBytes("UTF-8")));
            return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
