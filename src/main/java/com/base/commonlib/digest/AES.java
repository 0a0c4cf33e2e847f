/*
 * Encrypts and decrypts strings with AES in CBC mode, using the UTF-8 bytes of a caller-supplied
 * string directly as the key and the shared KEY_VI array as the initialization vector. encrypt and
 * encryptS5 turn ciphertext into text with Hex.toHexString, and decrypt takes the reverse path
 * through Hex.toByteArray with the same key string. Each method first asks PatchProxy; when it
 * reports the call as supported, its result is returned and the body is skipped.
 */
package com.base.commonlib.digest;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    public static final String UTF_8 = "UTF-8";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every IvParameterSpec here is built from this array, so encryption and decryption use the
     * same vector; it must stay 16 bytes, the AES block size, or cipher.init throws
     * InvalidAlgorithmParameterException.
     */
    public static final byte[] KEY_VI = {0x01, 0x02, 0x3, 0x04, 0x05, 0x06, 0x07, 0x08, 0x01
            , 0x02, 0x3, 0x04, 0x05, 0x06, 0x07, 0x08
    };

    /**
     * 解密
     */
    public static String decrypt(
            final String encryptText, final String keyText
    ) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{encryptText, keyText}, null, changeQuickRedirect,
                true, 1535, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        byte[] encryptedData = Hex.toByteArray(encryptText);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(KEY_VI);
        // The key is the raw UTF-8 encoding of keyText, so it must come to 16, 24 or 32 bytes; a
        // 16-character ASCII key gives an AES-128 key, while a 15-character one makes init throw
        // InvalidKeyException.
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyText.getBytes(UTF_8), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);

        // Throws IllegalBlockSizeException when the ciphertext is not a whole number of 16-byte
        // blocks, and usually BadPaddingException when the key differs from the one used to
        // encrypt.
        byte[] result = cipher.doFinal(encryptedData);

        return new String(result, UTF_8);
    }

    /**
     * 加密
     */
    public static String encrypt(
            final String dataText, final String keyText
    ) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dataText, keyText}, null, changeQuickRedirect,
                true, 1534, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        IvParameterSpec ivParameterSpec = new IvParameterSpec(KEY_VI);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyText.getBytes(UTF_8), "AES");
        // Only the padding name differs from encryptS5; for 16-byte AES blocks both names pad the
        // same way, but whether PKCS7Padding is accepted depends on the installed security
        // provider.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        byte[] result;
        byte[] dataToEncrypt = dataText.getBytes(UTF_8);

        // Padding always adds 1 to 16 bytes, so 5 UTF-8 bytes become one 16-byte block and exactly
        // 16 bytes become two blocks, 32 bytes.
        result = cipher.doFinal(dataToEncrypt);

        return Hex.toHexString(result);
    }

    /**
     * 加密（PKCS5Padding）
     */
    public static String encryptS5(
            final String dataText, final String keyText
    ) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dataText, keyText}, null, changeQuickRedirect,
                true, 1533, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        IvParameterSpec ivParameterSpec = new IvParameterSpec(KEY_VI);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyText.getBytes(UTF_8), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        byte[] result;
        byte[] dataToEncrypt = dataText.getBytes(UTF_8);

        result = cipher.doFinal(dataToEncrypt);

        return Hex.toHexString(result);
    }
}
