/*
 * Encrypts and decrypts strings with a key built from the static secretKey string. encrypt turns
 * UTF-8 text into Base64 of the cipher output, and decrypt reverses those steps. Both get their
 * key from createKeySpec and use the same fixed 16-byte IV, so decrypt reads only what encrypt
 * produced under the same secretKey. Failures inside either method return a fixed fallback string
 * instead of throwing.
 */
package com.common.statistics.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
    /**
     * Public and mutable; changing it changes the key for every later call, so text encrypted
     * before the change no longer decrypts after it.
     */
    public static String secretKey = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-17090952667157L);

    public static String encrypt(String content) throws NullPointerException {
        String rtn;
        // Null or empty input throws instead of producing output, unlike decrypt, which returns a
        // fixed string for empty input.
        if (content == null || content.length() == 0) {
            throw new NullPointerException(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-16639981101077L));
        }
        try {
            SecretKeySpec keySpec = createKeySpec();
            byte[] data = content.getBytes(StandardCharsets.UTF_8);
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-16721585479701L));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] bytes = cipher.doFinal(data);
            rtn = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            rtn = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-17421665148949L);
        }
        return rtn;
    }

    public static String decrypt(String content) throws NullPointerException {
        String rtn;
        // The key is checked before the content, so a missing key throws even when the content is
        // empty.
        if (secretKey == null || secretKey.length() == 0) {
            throw new NullPointerException(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-17434550050837L));
        }
        if (content == null || content.length() == 0) {
            return io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-17516154429461L);
        }
        try {
            SecretKeySpec keySpec = createKeySpec();
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            byte[] bytes = Base64.decode(content, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-17460319854613L));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] data = cipher.doFinal(bytes);
            // Uses the platform default charset, which on Android is UTF-8, matching the encoding
            // used in encrypt.
            rtn = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
            rtn = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-17541924233237L);
        }
        return rtn;
    }

    // key bytes are zero-padded or cut to 32 bytes
    public static SecretKeySpec createKeySpec() throws UnsupportedEncodingException {
        byte[] raw = new byte[32];
        Arrays.fill(raw, (byte) 0x00);
        byte[] keyBytes = secretKey.getBytes(StandardCharsets.UTF_8);
        // A 10-byte key fills bytes 0 to 9 and leaves 10 to 31 zero, while a 40-byte key keeps
        // only its first 32 bytes; a null secretKey throws NullPointerException here.
        System.arraycopy(keyBytes, 0, raw, 0, Math.min(keyBytes.length, 32));
        return new SecretKeySpec(raw, io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-17554809135125L));
    }
}
