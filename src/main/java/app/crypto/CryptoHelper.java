/*
 * Encrypts and decrypts strings with AES-GCM under one 256-bit key, created on first use and kept
 * Base64-encoded in a private preferences file. getInstance must run first: it loads or creates
 * the key and caches a singleton. encrypt puts a fresh random 12-byte IV in front of the
 * ciphertext and its 128-bit tag, then Base64-encodes the whole. decrypt splits that layout apart
 * again, and both calls must get the same associated data, or decryption fails.
 */
package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts strings with AES-GCM under a key made once and kept in the app's private preferences.
 * The result is Base64 of the 12-byte IV followed by the ciphertext and its tag.
 */
public class CryptoHelper {
    private static final String PREFS = "crypto";
    private static final String KEY = "key";
    private static final int IV_LENGTH = 12;
    private static CryptoHelper instance;

    private final SecretKey key;

    private CryptoHelper(SecretKey key) {
        this.key = key;
    }

    /**
     * Synchronized so that two threads cannot each create and store a different key on first use.
     */
    public static synchronized CryptoHelper getInstance(Context context) throws GeneralSecurityException {
        if (instance == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY, null);
            if (stored == null) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                stored = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
                prefs.edit().putString(KEY, stored).apply();
            }
            instance = new CryptoHelper(new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES"));
        }
        return instance;
    }

    public String encrypt(String text, byte[] associatedData) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The IV must be new for every message under the same key; it is generated for each call
        // just above.
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        if (associatedData != null) cipher.updateAAD(associatedData);
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(ByteBuffer.allocate(IV_LENGTH + sealed.length).put(iv).put(sealed).array(), Base64.NO_WRAP);
    }

    public String decrypt(String encoded, byte[] associatedData) throws GeneralSecurityException {
        byte[] data = Base64.decode(encoded, Base64.NO_WRAP);
        // Input no longer than the IV holds no ciphertext or tag, so it is rejected before
        // decryption.
        if (data.length <= IV_LENGTH) throw new GeneralSecurityException("too short");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
        if (associatedData != null) cipher.updateAAD(associatedData);
        // doFinal checks the tag. A wrong key, altered bytes or different associated data throw
        // AEADBadTagException, which is a GeneralSecurityException.
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
