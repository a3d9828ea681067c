/*
 * AES-GCM encryption of short strings, with one key per alias, from a KeyStore that initKeyStore
 * opens once into static fields. encrypt always makes a new key under the alias and saves the
 * provider's IV through ConfigManager.saveEncryptIV. It then returns the cipher text. decrypt
 * reads the key back by the same alias and needs the caller to pass that saved IV. Each encrypt
 * replaces the alias's key, so only the latest cipher text under an alias can still be decrypted.
 * On the file path, every new key rewrites the whole store file.
 */
package com.daltafen.cpmobile.utils;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.daltafen.cpmobile.MyApplication;
import com.daltafen.cpmobile.config.ConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts short secrets (the API key, the user token) with an AES key kept in a key store under
 * an alias, for ConfigManager to store the result. AES/GCM: every encryption makes a new key for
 * the alias and a new IV, and the IV is saved in the preferences under the name the caller gives,
 * because decryption needs it back.
 *
 * The key store is the Android Keystore where the platform has it. Where it has not (a plain JVM,
 * as under Robolectric) the keys are kept in a JCE key store file in the app's private files.
 */
public class KeyStoreEntityUtils {
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * Tag length in bits for decryption; it must match the tag that encrypt's cipher added, and
     * 128 is the usual default for AES/GCM.
     */
    private static final int TAG_LENGTH = 128;
    private static final String FILE_KEY_STORE = "JCEKS";
    private static final String FILE_NAME = "app_keys.jceks";
    private static final char[] FILE_PASSWORD = "app-key-store".toCharArray();

    /**
     * Set only by initKeyStore and null until then, so calling encrypt or decrypt first ends in a
     * NullPointerException.
     */
    private static KeyStore keyStore;
    /**
     * Picks how keys are made and whether entries need a password; it is false by default, so
     * before initKeyStore the file path would be chosen.
     */
    private static boolean androidKeyStore;

    /**
     * Opens the key store. Must run before encrypt and decrypt.
     */
    public static void initKeyStore() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        try {
            // getInstance throws KeyStoreException when no provider offers the type, and that
            // sends control to the file store. Errors from load are not caught here and leave
            // initKeyStore.
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // load must run before any entry can be read; the Android Keystore takes no stream,
            // hence null.
            keyStore.load(null);
            androidKeyStore = true;
        } catch (KeyStoreException e) {
            // No Android Keystore provider here: keep the keys in a key store file.
            keyStore = KeyStore.getInstance(FILE_KEY_STORE);
            androidKeyStore = false;
            File file = getKeyStoreFile();
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                try {
                    // A wrong password or a damaged file makes load throw IOException out of
                    // initKeyStore; the stream is closed either way.
                    keyStore.load(in, FILE_PASSWORD);
                } finally {
                    in.close();
                }
            } else {
                // A null stream gives an empty store; the file is first written when newSecretKey
                // stores a key.
                keyStore.load(null, FILE_PASSWORD);
            }
        }
    }

    /**
     * Encrypts text with a new key stored under alias and saves the IV under ivName (see
     * ConfigManager.saveEncryptIV). Returns the cipher text.
     */
    public static byte[] encrypt(String text, String ivName, String alias)
            throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException,
            UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, newSecretKey(alias));
        // The IV is made by the provider at init, and a new one comes with every new key; decrypt
        // needs these exact bytes, so they are saved here.
        ConfigManager.saveEncryptIV(cipher.getIV(), ivName);
        // GCM adds a 16-byte tag, so a 20-byte text gives 36 bytes of cipher text.
        return cipher.doFinal(text.getBytes("UTF-8"));
    }

    /**
     * Decrypts what encrypt returned, with the key kept under alias and the IV encrypt saved.
     */
    public static String decrypt(byte[] encryptedData, byte[] iv, String alias)
            throws NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            UnsupportedEncodingException, NoSuchProviderException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, UnrecoverableEntryException {
        // Android Keystore entries take no password, but file-store entries need the password they
        // were stored with in newSecretKey.
        KeyStore.ProtectionParameter protection = androidKeyStore ? null : new KeyStore.PasswordProtection(FILE_PASSWORD);
        // getEntry returns null for an unknown alias, so getSecretKey then throws
        // NullPointerException. A wrong IV or changed data makes doFinal throw
        // AEADBadTagException, which is a kind of BadPaddingException.
        SecretKey secretKey = ((KeyStore.SecretKeyEntry) keyStore.getEntry(alias, protection)).getSecretKey();
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(TAG_LENGTH, iv));
        return new String(cipher.doFinal(encryptedData), "UTF-8");
    }

    /**
     * Makes a new AES key for alias and keeps it in the key store, replacing the previous one.
     */
    private static SecretKey newSecretKey(String alias)
            throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException, InvalidKeyException {
        if (androidKeyStore) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            // Generating under an existing alias replaces that entry. Randomized encryption stays
            // required by default, so the IV must come from the provider through getIV, never from
            // the caller.
            keyGenerator.init(new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            return keyGenerator.generateKey();
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(256);
        SecretKey secretKey = keyGenerator.generateKey();
        try {
            // setEntry replaces any key under the alias in memory; the store is written straight
            // after, so the file already holds the new key before any cipher text made with it
            // exists.
            keyStore.setEntry(alias, new KeyStore.SecretKeyEntry(secretKey), new KeyStore.PasswordProtection(FILE_PASSWORD));
            FileOutputStream out = new FileOutputStream(getKeyStoreFile());
            try {
                // Writes the whole store with every entry, not just the new key.
                keyStore.store(out, FILE_PASSWORD);
            } finally {
                out.close();
            }
        } catch (KeyStoreException | IOException | CertificateException e) {
            // A key that cannot be kept could never decrypt what it encrypts.
            throw new InvalidKeyException("Key " + alias + " could not be kept", e);
        }
        return secretKey;
    }

    private static File getKeyStoreFile() {
        return new File(MyApplication.getAppContext().getFilesDir(), FILE_NAME);
    }
}
