package com.obratix.android.utils;

import com.base.commonlib.digest.RSA;

/**
 * RSA encryption with the server's public key (PKCS#1, Base64); null on failure.
 */
public class CryptoUtils {
    public static String rsaEncrypt(String data, String publicKey) {
        return RSA.encrypt(data, publicKey);
    }
}
