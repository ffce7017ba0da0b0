/*
 * Encrypts each string value with AES-GCM under one 256-bit key and stores it Base64-encoded in
 * one private preferences file, while the key sits Base64-encoded in another. The constructor
 * loads the key, or generates and saves it when none is stored, so later instances read back the
 * same key. putValue stores a fresh random 12-byte IV followed by the ciphertext and its 128-bit
 * tag. getValue splits that layout apart again and logs and returns null when decoding or
 * authentication fails.
 */
package com.telverix.functionalframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * String values kept in the app's private preferences, each encrypted with AES-GCM. The key is
 * made on first use and kept in a second private preferences file, so the values file alone does
 * not reveal them.
 */
public class EncryptedSharedUtils {

    private static final String VALUES_FILE = "framework_encrypted_values";
    private static final String KEY_FILE = "framework_encrypted_key";
    private static final String KEY_NAME = "aes_key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final SharedPreferences values;
    private final SecretKey key;

    private EncryptedSharedUtils(Context context) {
        values = context.getSharedPreferences(VALUES_FILE, Context.MODE_PRIVATE);
        key = loadKey(context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE));
    }

    public static EncryptedSharedUtils get(Context context) {
        return new EncryptedSharedUtils(context.getApplicationContext());
    }

    /**
     * Stores the value encrypted; null removes the key.
     */
    public void putValue(String name, String value) {
        if (value == null) {
            values.edit().remove(name).apply();
            return;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV for every write matters because GCM must not reuse an IV with the
            // same key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(value.getBytes(UTF_8));
            // Stored layout is the IV followed by the ciphertext with its tag: a 5-byte UTF-8
            // value gives 12 + 5 + 16 = 33 bytes before Base64.
            byte[] stored = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, stored, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, stored, IV_LENGTH, sealed.length);
            values.edit().putString(name, Base64.encodeToString(stored, Base64.NO_WRAP)).apply();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the decrypted value, or null when none is stored or it cannot be decrypted
     */
    public String getValue(String name) {
        String stored = values.getString(name, null);
        if (stored == null)
            return null;
        try {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 12 bytes are the IV. doFinal then decrypts the remaining bytes and checks
            // the 16-byte tag, and it throws when the data or the key does not match.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Logger.e("EncryptedSharedUtils", "Cannot decrypt " + name, e);
            return null;
        }
    }

    private static SecretKey loadKey(SharedPreferences keyFile) {
        String encoded = keyFile.getString(KEY_NAME, null);
        // A stored key is reused unchanged, so values written in earlier runs remain decryptable.
        if (encoded != null)
            return new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES");
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey secretKey = generator.generateKey();
            // commit writes the key synchronously, so it is on disk before any value encrypted
            // with it can be stored.
            keyFile.edit().putString(KEY_NAME, Base64.encodeToString(secretKey.getEncoded(), Base64.NO_WRAP)).commit();
            return secretKey;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
