/*
 * Robolectric tests for the digest and crypto helpers. They hash "abc" with MD5, SHA1 and SHA256
 * from a byte array, a file and a stream. They check that an MD5 digester passes the bytes it
 * reads on to another stream, that AES round-trips and refuses a short key, and that RSA works
 * with a freshly generated key pair while a bad key gives null or false instead of an exception.
 */
package com.base.commonlib.digest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigestTest {

    private static final byte[] ABC = "abc".getBytes(StandardCharsets.UTF_8);

    @Test
    public void hashesBytesFileAndStream() throws Exception {
        // The expected values are lowercase hex, so toString must render the digest that way.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.digest(ABC).toString());
        // A temporary file, deleted at JVM exit, covers the File overload of the digest.
        File file = File.createTempFile("digest", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), ABC);
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SHA1.digest(file).toString());
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                SHA256.digest(new ByteArrayInputStream(ABC)).toString());
    }

    @Test
    public void digesterPassesBytesOnToItsOutputs() throws Exception {
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // from reads the whole stream through the digester, and the digester writes each byte on
        // to copy, so both the hash and the copied text can be checked.
        MD5 md5 = MD5.getDigester(copy).from(new ByteArrayInputStream(ABC));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.toString());
        assertEquals("abc", copy.toString("UTF-8"));
    }

    @Test
    public void aesRoundTripsWithBothPaddingsAndRejectsABadKey() throws Exception {
        // 16 characters make a 128-bit AES key; the 5-character key below must be refused with
        // InvalidKeyException, not padded.
        String key = "0123456789abcdef";
        String sealed = AES.encrypt("hello world", key);
        assertEquals("hello world", AES.decrypt(sealed, key));
        // PKCS5 and PKCS7 padding give the same bytes for AES blocks.
        assertEquals(sealed, AES.encryptS5("hello world", key));
        try {
            AES.encrypt("hello", "short");
            fail("a 5-byte AES key must be refused");
        } catch (InvalidKeyException expected) {
        }
    }

    @Test
    public void rsaEncryptsSignsAndAnswersBadKeysWithNullOrFalse() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key keeps key generation quick in the test.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // Keys are passed as Base64 text of their encoded forms, X.509 for the public key and
        // PKCS#8 for the private key.
        String pub = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        String priv = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());

        assertEquals("secret", RSA.decrypt(RSA.encrypt("secret", pub), priv));
        String signature = RSA.sign("order=1", priv);
        assertTrue(RSA.doCheck("order=1", signature, pub));
        // A signature made over "order=1" must fail to verify any other text.
        assertFalse(RSA.doCheck("order=2", signature, pub));

        // Each helper must catch the failure from an unusable key and return null, or false for
        // doCheck.
        assertNull(RSA.encrypt("secret", "bad key"));
        assertNull(RSA.decrypt(RSA.encrypt("secret", pub), "bad key"));
        assertNull(RSA.sign("order=1", "bad key"));
        assertFalse(RSA.doCheck("order=1", signature, "bad key"));
    }
}
