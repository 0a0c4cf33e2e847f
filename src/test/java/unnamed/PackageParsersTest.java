/*
 * Checks that PackageParsers.parsePackage reads a real v2-signed apk and that a file which is not
 * an apk fails. signedApk builds that apk from two test resources and apksig, and the plug-in
 * manager tests reuse it. The Robolectric runner supplies the Android parser. The shadow replaces
 * its memory-mapped reads, so signature verification can run on the JVM.
 */
package unnamed;

import android.content.pm.PackageParser;

import com.android.apksig.ApkSigner;
import com.base.bgcplugin.exception.PackageParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Without ShadowMappedApkSource, reading the signing block for verification fails on the JVM. The
 * shadow reads the same byte ranges through a file channel instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMappedApkSource.class)
public class PackageParsersTest {

    /**
     * Makes a plug-in apk (package com.example.plugin, versionName 1.1) signed with the test key
     * (APK signature v2).
     */
    public static File signedApk(File out) throws Exception {
        // The intermediate zip sits beside the output with a ".unsigned" suffix, because apksig
        // needs separate input and output files.
        File unsigned = new File(out.getPath() + ".unsigned");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unsigned));
             InputStream manifest = PackageParsersTest.class.getResourceAsStream("/plugin/manifest.bin")) {
            // The only entry is the prepared binary manifest, which is enough for the parser to
            // find the package name and version.
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(manifest.readAllBytes());
            zip.closeEntry();
        }
        // Both the store and the key under alias "p" open with the same password.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = PackageParsersTest.class.getResourceAsStream("/plugin/key.p12")) {
            ks.load(in, "plugin".toCharArray());
        }
        ApkSigner.SignerConfig signer = new ApkSigner.SignerConfig.Builder("p",
                (PrivateKey) ks.getKey("p", "plugin".toCharArray()),
                Collections.singletonList((X509Certificate) ks.getCertificate("p"))).build();
        // Turning off v1 and v3 leaves only a v2 signature block. Min SDK 24 is the first level
        // that verifies v2, which matches a v2-only apk.
        new ApkSigner.Builder(Collections.singletonList(signer)).setInputApk(unsigned).setOutputApk(out)
                .setV1SigningEnabled(false).setV3SigningEnabled(false).setMinSdkVersion(24).build().sign();
        // The returned file is the signed output, so the unsigned copy is no longer needed.
        unsigned.delete();
        return out;
    }

    @Test
    public void parsesPackageWithCertificates_andBrokenFileFails() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        PackageParser.Package pkg = PackageParsers.parsePackage(RuntimeEnvironment.getApplication(),
                signedApk(new File(dir, "p.apk")), 0);
        assertEquals("com.example.plugin", pkg.packageName);
        assertEquals("1.1", pkg.mVersionName);
        // There is one signer with a single-certificate chain, so exactly one signature is
        // expected.
        assertEquals(1, pkg.mSigningDetails.signatures.length);

        File broken = new File(dir, "broken.apk");
        // Nine bytes of text that are not a zip, so parsing fails before any manifest is read.
        Files.write(broken.toPath(), "not a zip".getBytes());
        try {
            PackageParsers.parsePackage(RuntimeEnvironment.getApplication(), broken, 0);
            fail();
        } catch (PackageParseException e) {
            // The wrapper exception must keep the platform parser's exception as its cause.
            assertTrue(e.getCause() instanceof PackageParser.PackageParserException);
        }
    }
}
