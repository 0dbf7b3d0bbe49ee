/*
 * Encrypts and decrypts strings with a symmetric cipher keyed from the static secretKey field.
 * encrypt turns UTF-8 plaintext into Base64 text without line breaks, and decrypt undoes those
 * steps, so both must use the same key and the same sixteen-byte all-zero IV. Each call rebuilds
 * the key from secretKey, so changing the field affects later calls. Failures inside the cipher
 * steps return a fixed string instead of throwing.
 */
package com.github.dranorix.utils.encryption;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import io.michaelrocks.paranoid.OooO00o;

/**
 * Class to encrypt and decrypt strings with a shared secret key
 */
public class AesCipher {
    // Secret key
    public static String secretKey = OooO00o.OooO00o(-14752343252386L);

    public static String decrypt(String ciphertext)
            throws NullPointerException {
        // Check if secret key is null (or empty)
        if ((secretKey == null) || (secretKey.length() == 0))
            throw new NullPointerException(OooO00o.OooO00o(-14546184822178L));

        // Check if ciphertext is null (or empty)
        if ((ciphertext == null) || (ciphertext.length() == 0))
            return(OooO00o.OooO00o(-14327141490082L));

        try {
            // Generating par of key/bytes
            final SecretKeySpec myKey = buildKeySpec();
            // This is the same all-zero IV that encrypt uses; ciphertext decrypts only when the IV
            // and the key both match those used to encrypt it.
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            // NO_WRAP matches how encrypt encodes its output, with no line breaks.
            byte[] encryptedText = Base64.decode(ciphertext, Base64.NO_WRAP);

            // Decrypting
            Cipher cipher = Cipher.getInstance(OooO00o.OooO00o(-14314256588194L));
            cipher.init(Cipher.DECRYPT_MODE, myKey, ivParameterSpec);
            final byte[] original = cipher.doFinal(encryptedText);

            // Create string and return
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
            // Bad Base64, an exception from doFinal and any other failure all end here with one
            // fixed result, so callers cannot tell the causes apart.
            return(OooO00o.OooO00o(-14370091163042L));
        }
    }

    public static String encrypt(String plaintext)
            throws NullPointerException {
        // Check if plaintext is null (or empty)
        if ((plaintext == null) || (plaintext.length() == 0))
            throw new NullPointerException(OooO00o.OooO00o(-14035083713954L));

        // No secretKey check is made here, so a null key throws inside buildKeySpec and is caught
        // below.
        try {
            // Generating par of key/bytes
            final SecretKeySpec myKey = buildKeySpec();
            byte[] text = plaintext.getBytes(StandardCharsets.UTF_8);
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            // Encrypting
            Cipher cipher = Cipher.getInstance(OooO00o.OooO00o(-14090918288802L));
            cipher.init(Cipher.ENCRYPT_MODE, myKey, ivParameterSpec);
            byte[] finalText = cipher.doFinal(text);

            // Build and return string
            return Base64.encodeToString(finalText, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return(OooO00o.OooO00o(-14559069724066L));
        }
    }

    public static SecretKeySpec buildKeySpec()
            throws UnsupportedEncodingException
    {
        // The key is always 32 bytes: the UTF-8 bytes of secretKey fill the front and the rest
        // stays zero. A 10-byte key leaves bytes 10 to 31 zero, and a 40-byte key keeps only its
        // first 32 bytes.
        final byte[] secretKeyRAW = new byte[32];
        Arrays.fill(secretKeyRAW, (byte) 0x00);

        byte[] secretKeyDecoded = secretKey.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(secretKeyDecoded, 0,
                secretKeyRAW, 0, Math.min(secretKeyDecoded.length, 32));

        return new SecretKeySpec(secretKeyRAW, OooO00o.OooO00o(-14769523121570L));
    }
}
