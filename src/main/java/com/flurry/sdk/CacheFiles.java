package com.flurry.sdk;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The cached config document, a file in the app's files directory.
 */
public final class CacheFiles {
    public static final String CACHE_FILE = "flurry_config_cache.json";

    /**
     * Null when there is no cache file.
     */
    public static String readCache(Context context) throws IOException {
        File file = new File(context.getFilesDir(), CACHE_FILE);
        if (!file.exists()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            StringHelper.copy(in, bytes);
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            StringHelper.closeQuietly(in);
        }
    }

    /**
     * True only when signature (Base64) is a SHA256withRSA signature of data made with the
     * private half of publicKey (Base64 X.509); a missing part or a bad key gives false.
     */
    public static boolean verifySignature(String signature, String data, String publicKey) {
        if (signature == null || data == null || publicKey == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.error("CacheFiles", "Signature check failed", e);
            return false;
        }
    }

    public static void deleteCache(Context context) {
        FileStorage.deleteFile(new File(context.getFilesDir(), CACHE_FILE).getAbsolutePath());
    }
}
