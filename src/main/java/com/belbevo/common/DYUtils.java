/*
 * Static helpers for key derivation, hex conversion, the external storage path and MD5 digests.
 * getRawKey, getMD5 and the String overloads all go through toHex(byte[]), which writes uppercase
 * digits from HEX.
 */
package com.belbevo.common;

import android.os.Build;
import android.os.Environment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Locale;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DYUtils {

    private final static String HEX = "0123456789ABCDEF";
    /**
     * Fixed salt for the PBKDF2 path, so the same seed always yields the same key there.
     */
    private final static byte[] KEY_SALT = "DYUtils.getRawKey".getBytes();

    public static byte[] getRawKey(byte[] seed) throws Exception {
        if (Security.getProvider("Crypto") == null) {
            // No seeded SHA1PRNG on this system (Android 7 on): the key is derived from the seed with PBKDF2
            PBEKeySpec spec = new PBEKeySpec(toHex(seed).toCharArray(), KEY_SALT, 10000, 128);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        }
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = null;
        // From API 17 the SHA1PRNG comes from the Crypto provider by name; earlier releases use
        // the default provider. setSeed runs before any bytes are drawn, and kgen.init then takes
        // the 128-bit AES key from sr.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    public static String toHex(String txt) {
        return toHex(txt.getBytes());
    }

    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    public static byte[] toByte(String hexString) {
        // Reads two hex digits per byte and drops an odd trailing digit, so "4A1" gives the single
        // byte 0x4A. "FF" parses to 255, whose byteValue is -1, and non-hex digits throw
        // NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // Masking after the shift undoes sign extension: byte -1 shifted right by 4 is still -1,
        // and & 0x0f turns it into 15, so the byte prints as "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    public static String getExternalStoragePath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite()) {

            String path = Environment.getExternalStorageDirectory().getPath();
            if (!path.endsWith("/")) {
                path += "/";
            }
            return path;
        }
        return null;
    }

    /**
     * Yields 32 lowercase hex digits, or an empty string if MD5 is unavailable; the text is
     * encoded with the platform default charset.
     */
    public static String getMD5(String text) {
        String result = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            result = DYUtils.toHex(digest.digest());

            result = result.toLowerCase(Locale.US);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }
}
