/*
 * Reads a channel string stored behind a footer at the end of the installed package file.
 * getChannel takes the file path from getPackagePath, then readChannel calls readApkExtra, which
 * uses readFooter to find the tag and version string. It then reads the flag byte, the payload
 * length and the payload backwards from there, and decrypts with DES-CBC when the flag is 1 and a
 * key is given. Any failure while reading becomes null, and getChannel then returns the caller's
 * fallback.
 */
package com.jl.sdk.api;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

// Reads a data block appended to the end of the APK file, marked by the "MCPT" tag.
public class ApkChannelReader {
    /**
     * Fixed 8-byte IV shared by every desCrypt call; DES in CBC mode needs an IV of exactly 8
     * bytes.
     */
    public static final byte[] iv = {1, 3, 1, 4, 5, 2, 0, 1};

    public static String getPackagePath(Object context) {
        String path;
        try {
            // Called by reflection, so any object with a public no-argument getPackageCodePath
            // returning a String works. A missing method or a failed call gives null.
            path = (String) context.getClass().getMethod("getPackageCodePath").invoke(context);
        } catch (Exception e) {
            path = null;
        }
        return path;
    }

    public static String getChannel(Object context, String key, String channel) {
        String channelInfo = readChannel(new File(getPackagePath(context)), key);
        // A null or empty result from readChannel makes the caller's channel argument the answer.
        return (channelInfo == null || channelInfo.length() == 0) ? channel : channelInfo;
    }

    /**
     * Reads two bytes as a signed little-endian short; for example bytes {0x10, 0x01} give 0x0110
     * = 272. Values of 0x8000 and above come out negative.
     */
    public static short readShortLE(byte[] bytes, int offset) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(bytes[offset]);
        buffer.put(bytes[offset + 1]);
        return buffer.getShort(0);
    }

    public static void readAt(RandomAccessFile randomAccessFile, long offset, byte[] buffer) throws IOException {
        randomAccessFile.seek(offset);
        randomAccessFile.readFully(buffer);
    }

    public static byte[] desCrypt(int mode, String key, byte[] data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // DESKeySpec takes the first 8 bytes of the UTF-8 key and throws InvalidKeyException if
        // there are fewer than 8.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static byte[] readApkExtra(File file, String key) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] payload;
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        // The file is closed in finally, also when a read or the decryption throws.
        try {
            Object[] footer = readFooter(randomAccessFile);
            long versionOffset = (Long) footer[0];
            // Only footer version "1.1" is parsed; any other version, or null when the tag is
            // absent, yields a null payload.
            if ("1.1".equals(footer[1])) {
                byte[] flag = new byte[1];
                // Layout before the version string, reading backwards: one flag byte, then a
                // 2-byte length, then the payload. With version offset V: flag at V-1, length at
                // V-3, payload at V-3-length.
                readAt(randomAccessFile, versionOffset - 1, flag);
                int encrypted = flag[0] == 1 ? 1 : 0;
                long lengthOffset = versionOffset - 3;
                byte[] lengthBytes = new byte[2];
                readAt(randomAccessFile, lengthOffset, lengthBytes);
                short payloadLength = readShortLE(lengthBytes, 0);
                // A length read as negative makes this allocation throw; readChannel turns that
                // into null.
                payload = new byte[payloadLength];
                readAt(randomAccessFile, lengthOffset - payloadLength, payload);
                // When the flag is not 1 or the key is null or empty, the payload is returned as
                // stored, without decryption.
                if (encrypted != 0 && key != null && key.length() > 0) {
                    payload = decrypt(key, payload);
                }
            } else {
                payload = null;
            }
            randomAccessFile.close();
        } finally {
            randomAccessFile.close();
        }
        return payload;
    }

    public static byte[] decrypt(String key, byte[] data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return desCrypt(Cipher.DECRYPT_MODE, key, data);
    }

    public static Object[] readFooter(RandomAccessFile randomAccessFile) throws IOException {
        byte[] tag = "MCPT".getBytes("UTF-8");
        byte[] tagBytes = new byte[tag.length];
        String version = null;
        // Example: file length 1000 puts the 4-byte tag at 996. The version length is at 994, and
        // for "1.1" (length 3) the version starts at 996-5 = 991, which becomes the returned
        // offset.
        long offset = randomAccessFile.length() - tagBytes.length;
        readAt(randomAccessFile, offset, tagBytes);
        if (Arrays.equals(tagBytes, tag)) {
            byte[] lengthBytes = new byte[2];
            readAt(randomAccessFile, offset - 2, lengthBytes);
            short versionLength = readShortLE(lengthBytes, 0);
            offset -= 2 + versionLength;
            byte[] versionBytes = new byte[versionLength];
            readAt(randomAccessFile, offset, versionBytes);
            version = new String(versionBytes, "UTF-8");
        }
        // Without the tag, the offset stays at length minus 4 and the version is null.
        return new Object[]{offset, version};
    }

    public static String readChannel(File file, String key) {
        try {
            // A null payload makes the String constructor throw; the catch turns that into null,
            // just like I/O and cipher errors.
            return new String(readApkExtra(file, key), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
