package com.obratix.android.model;

/**
 * The server's RSA public key and the salt hashed into passwords.
 */
public class RSAModel {
    public String publicKey;
    public String hash;
}
