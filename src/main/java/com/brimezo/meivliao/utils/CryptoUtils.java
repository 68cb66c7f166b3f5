package com.brimezo.meivliao.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes, Base64 and the AES the app shares with its server: AES/CBC/PKCS5Padding, the key
 * and IV given as text, the cipher text written as lower-case hex.
 */
public class CryptoUtils {

    /**
     * Must match the server's mode and padding, or neither side can read the other's text.
     */
    private static final String AES = "AES/CBC/PKCS5Padding";

    public static String md5Hex(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // UTF-8 fixes the bytes, so the hash does not depend on the device charset.
            return toHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Decodes Base64 text given as bytes; text that is not Base64 gives no bytes. */
    public static byte[] decodeBase64Bytes(byte[] base64) {
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // An empty result stands for both empty and invalid input.
            return new byte[0];
        }
    }

    /** Encrypts with the key's own first 16 characters as IV (the web pages' "sid"). */
    public static String aesEncryptHex(String plainText, String key) {
        try {
            Cipher cipher = Cipher.getInstance(AES);
            // ivSpec(key) uses the key's first 16 UTF-8 bytes after trim, padded if shorter.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), ivSpec(key));
            return toHex(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws GeneralSecurityException for a wrong key, IV or padding, and IllegalArgumentException
     * for text that is not hex.
     */
    public static String aesDecryptHex(String hexText, String key, String iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key), ivSpec(iv));
        return new String(cipher.doFinal(fromHex(hexText)), StandardCharsets.UTF_8);
    }

    /** AES takes 16, 24 or 32 key bytes: a longer key is cut, a shorter one padded with zeros. */
    private static SecretKeySpec keySpec(String key) {
        byte[] bytes = key.trim().getBytes(StandardCharsets.UTF_8);
        // Rounds down to an AES size: 40 bytes give 32, 28 give 24, 20 or 10 give 16.
        int size = bytes.length >= 32 ? 32 : bytes.length >= 24 ? 24 : 16;
        return new SecretKeySpec(Arrays.copyOf(bytes, size), "AES");
    }

    private static IvParameterSpec ivSpec(String iv) {
        // AES blocks are 16 bytes, so the IV is always cut or padded to 16.
        return new IvParameterSpec(Arrays.copyOf(iv.trim().getBytes(StandardCharsets.UTF_8), 16));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Two digits per byte, even below 0x10, and & 0xf drops the sign: byte 0xAB gives
            // "ab", 0x0A gives "0a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }
}
