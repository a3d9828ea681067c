/*
 * Triple-DES with keys built from text, plus RSA encryption with a Base64 public key. Every
 * Triple-DES path builds its key through desKey, so the same key text always gives the same 24 key
 * bytes. That is why encryString's appended key, fed to decodeString, reverses it, and why
 * RsaEncrypt can carry that key text on its own. An instance keeps only its key. Each method makes
 * a new Cipher per call, so calls share no cipher state.
 */
package com.daltafen.cpmobile.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES and RSA helpers.
 *
 * - An instance holds the key shared with the machines' card readers and encrypts BLE payloads
 *   (encryptData).
 * - The wallet balance request: encryString encrypts a message with a fresh random 24-character
 *   key and appends that key to the result; the caller sends the key itself only inside an RSA
 *   envelope (RsaEncrypt) and decrypts the reply with it (decodeString).
 *
 * Triple-DES keys are the UTF-8 bytes of the key text, cut or zero-filled to 24 bytes.
 */
public class Encrypt {
    private static final String DES_ALGORITHM = "DESede";
    private static final String DES_TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    private static final String DES_TRANSFORMATION_NO_PADDING = "DESede/ECB/NoPadding";
    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * 24 bytes is the Triple-DES key size and also the length of the random key text encryString
     * makes.
     */
    private static final int DES_KEY_LENGTH = 24;
    /**
     * Only ASCII letters and digits, one byte each in UTF-8, so a 24-character key from this set
     * fills the 24 key bytes exactly, with no cut and no zero fill.
     */
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final SecretKeySpec key;

    public Encrypt(String key) {
        // The key is built once here; encryptData makes a fresh Cipher on every call.
        this.key = desKey(key);
    }

    /**
     * Encrypts a BLE payload with this instance's key (padded to whole 8-byte blocks).
     */
    public byte[] encryptData(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(DES_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS5 padding always adds 1 to 8 bytes: a 10-byte payload becomes 16 bytes, and a
        // 16-byte payload becomes 24.
        return cipher.doFinal(data);
    }

    /**
     * Decrypts the 24 random bytes of a reader's VI reply with a key made from the reader's
     * terminal id, and returns them as upper-case hex.
     */
    public static String desDecryptVI(byte[] data, String terminalId) throws Exception {
        // With NoPadding the input length must be a multiple of 8, or doFinal throws
        // IllegalBlockSizeException; 24 bytes in gives 24 bytes out and 48 hex characters.
        Cipher cipher = Cipher.getInstance(DES_TRANSFORMATION_NO_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, desKey(terminalId));
        byte[] plain = cipher.doFinal(data);
        StringBuilder sb = new StringBuilder(plain.length * 2);
        for (byte b : plain) {
            // Formatting a byte with %02X gives its unsigned value as two digits, e.g. (byte) 0xAB
            // becomes "AB", not a negative number.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * Encrypts text with a new random 24-character key and returns Base64(cipher text) followed by
     * that key, so the last 24 characters are the key.
     */
    public static String encryString(String text) {
        SecureRandom random = new SecureRandom();
        StringBuilder randomKey = new StringBuilder(DES_KEY_LENGTH);
        for (int i = 0; i < DES_KEY_LENGTH; i++) {
            // Each of the 24 characters is picked uniformly from the 62 in KEY_CHARS.
            randomKey.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        try {
            Cipher cipher = Cipher.getInstance(DES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, desKey(randomKey.toString()));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP leaves no line breaks in the Base64 part, so the key can always be taken
            // back as the last 24 characters.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP) + randomKey;
        } catch (GeneralSecurityException e) {
            // Triple-DES is part of every Java platform.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts Base64 text that was encrypted with the 24-character key.
     */
    public static String decodeString(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(DES_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, desKey(key));
        // Base64.DEFAULT accepts the NO_WRAP text from encryString. A wrong key or changed text
        // normally fails the padding check, and the BadPaddingException reaches the caller.
        byte[] plain = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * Encrypts text with an RSA public key given as the Base64 body of a PEM key (X.509), and
     * returns the result in Base64.
     */
    public static String RsaEncrypt(String text, String publicKey) throws Exception {
        // publicKey must be only the Base64 body, without the PEM header and footer lines; the
        // decoded bytes are an X.509 SubjectPublicKeyInfo.
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        PublicKey rsaKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
        // PKCS#1 v1.5 padding takes 11 bytes, so the UTF-8 text can be at most 245 bytes for a
        // 2048-bit key; longer input makes doFinal throw.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static SecretKeySpec desKey(String keyText) {
        byte[] keyBytes = new byte[DES_KEY_LENGTH];
        byte[] text = keyText.getBytes(StandardCharsets.UTF_8);
        // Bytes, not characters, are counted: "abc" gives 3 bytes followed by 21 zeros, and a
        // 30-byte key text keeps its first 24 bytes. A null keyText throws NullPointerException.
        System.arraycopy(text, 0, keyBytes, 0, Math.min(text.length, DES_KEY_LENGTH));
        return new SecretKeySpec(keyBytes, DES_ALGORITHM);
    }
}
