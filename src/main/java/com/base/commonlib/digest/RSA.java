/*
 * Provides RSA encryption, decryption, signing and signature checks on strings, with keys,
 * ciphertext and signatures all passed as Base64 text handled with the NO_WRAP flag. Private keys
 * are read as PKCS#8 and public keys as X.509; getPrivateKeyFrom and getPublicKeyFromX509 share
 * one lazily created KeyFactory, while sign and doCheck build their own. The four public
 * operations catch every exception and report failure as null or false. Each method first asks
 * PatchProxy and returns its result when the call is reported as supported.
 */
package com.base.commonlib.digest;

import android.util.Base64;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 加密解密
 */
public class RSA {
    public static final String UTF_8 = "UTF-8";
    public static final String ALGORITHM = "RSA";

    /**
     * Both sign and doCheck use this, so a signature from sign verifies in doCheck only while the
     * two agree.
     */
    public static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 解密
     */
    public static String decrypt(
            final String encryptText, final String pemPrivateKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{encryptText, pemPrivateKey}, null,
                changeQuickRedirect, true, 1563, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            PrivateKey privateKey = getPrivateKeyFrom(pemPrivateKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // The text is Base64-decoded before decryption and the plaintext read as UTF-8; a
            // wrong key, wrong padding or bad Base64 all end in the catch and a null return.
            return new String(cipher.doFinal(
                    Base64.decode(encryptText, Base64.NO_WRAP)
            ), UTF_8);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 校验
     *
     * @param text      待校验的字符串
     * @param signText  待校验的签名
     * @param publicKey 公钥
     */
    public static boolean doCheck(String text, String signText, String publicKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, signText, publicKey}, null,
                changeQuickRedirect, true, 1565, new Class[]{String.class, String.class, String.class},
                boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            byte[] encodedKey = Base64.decode(publicKey, Base64.NO_WRAP);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            // The text is hashed as UTF-8, the same bytes sign uses, so a signature from
            // sign(text, privateKey) checked against the matching public key gives true.
            signature.update(text.getBytes(Charset.forName(UTF_8)));
            // A mismatch returns false directly; a malformed signature or key throws instead, and
            // the catch turns that into the same false.
            return signature.verify(Base64.decode(
                    signText, Base64.NO_WRAP
            ));
        } catch (Exception e) {
        }
        return false;

    }

    /**
     * 加密
     */
    public static String encrypt(
            final String dataText, final String publicKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dataText, publicKey}, null,
                changeQuickRedirect, true, 1562, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            PublicKey publicKeyEntry = getPublicKeyFromX509(publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKeyEntry);

            // PKCS#1 padding takes 11 bytes of the block, so a 2048-bit key accepts at most 256 -
            // 11 = 245 bytes of UTF-8 data; longer text throws and the method returns null.
            byte[] result = cipher.doFinal(dataText.getBytes(UTF_8));

            // The ciphertext is as long as the key modulus, so a 2048-bit key gives 256 bytes,
            // which Base64 turns into 344 characters.
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return null;
    }

    public static KeyFactory keyFactory;

    public static KeyFactory getKeyFactory() throws NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1559,
                new Class[0], KeyFactory.class);
        if (proxyResult.isSupported) {
            return (KeyFactory) proxyResult.result;
        }
        // Only the first call, while the field is still null, creates a factory; later calls reuse
        // the stored one.
        if (null != keyFactory) {
            return keyFactory;
        }
        return keyFactory = KeyFactory.getInstance(ALGORITHM);
    }

    /**
     * Base64 编码的 PKCS#8 私钥转 PrivateKey
     */
    public static PrivateKey getPrivateKeyFrom(String pemPrivateKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pemPrivateKey}, null, changeQuickRedirect,
                true, 1561, new Class[]{String.class}, PrivateKey.class);
        if (proxyResult.isSupported) {
            return (PrivateKey) proxyResult.result;
        }
        // Expects only the Base64 of the PKCS#8 key bytes; a malformed key surfaces as
        // InvalidKeySpecException from generatePrivate and is not caught here.
        byte[] encodedKey = Base64.decode(pemPrivateKey, Base64.NO_WRAP);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(encodedKey);
        KeyFactory factory = getKeyFactory();
        return factory.generatePrivate(keySpec);
    }

    /**
     * X.509公钥
     */
    public static PublicKey getPublicKeyFromX509(String x509PublicKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{x509PublicKey}, null, changeQuickRedirect,
                true, 1560, new Class[]{String.class}, PublicKey.class);
        if (proxyResult.isSupported) {
            return (PublicKey) proxyResult.result;
        }
        // Decoded the same way as in getPrivateKeyFrom, but the bytes are read as an X.509 public
        // key.
        byte[] encodedKey = Base64.decode(x509PublicKey, Base64.NO_WRAP);
        KeyFactory factory = getKeyFactory();
        return factory.generatePublic(new X509EncodedKeySpec(encodedKey));
    }

    /**
     * RSA签名
     */
    public static String sign(String data, String privateKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, privateKey}, null, changeQuickRedirect,
                true, 1564, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            byte[] bytes = Base64.decode(privateKey, Base64.NO_WRAP);
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(bytes);
            // A new KeyFactory is fetched here instead of the cached one, while the key text is
            // read the same way as in getPrivateKeyFrom.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);

            Signature signatureData = Signature.getInstance(SIGN_ALGORITHMS);
            signatureData.initSign(privateK);
            signatureData.update(data.getBytes(UTF_8));

            // The signature is as long as the key modulus, 256 bytes for a 2048-bit key; any
            // exception on the way returns null.
            byte[] signature = signatureData.sign();
            return Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (Exception e) {

        }
        return null;
    }
}
