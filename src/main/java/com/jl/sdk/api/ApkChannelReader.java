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
    public static final byte[] iv = {1, 3, 1, 4, 5, 2, 0, 1};

    public static String getPackagePath(Object obj) {
        String path;
        try {
            path = (String) obj.getClass().getMethod("getPackageCodePath", new Class[0]).invoke(obj, new Object[0]);
        } catch (Exception e) {
            path = null;
        }
        return path;
    }

    /**
     * Falls back to the given channel when the block is absent, unreadable or empty.
     */
    public static String getChannel(Object obj, String str, String channel) {
        String channelInfo = readChannel(new File(getPackagePath(obj)), str);
        return (channelInfo == null || channelInfo.length() == 0) ? channel : channelInfo;
    }

    /**
     * Example: bytes 0x10, 0x00 give 16. Values over 32767 come out negative and break the array
     * sizes that use them.
     */
    public static short readShortLE(byte[] bArr, int i) {
        ByteBuffer allocate = ByteBuffer.allocate(2);
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        allocate.put(bArr[i]);
        allocate.put(bArr[i + 1]);
        return allocate.getShort(0);
    }

    public static void readAt(RandomAccessFile randomAccessFile, long j, byte[] bArr) throws IOException {
        randomAccessFile.seek(j);
        randomAccessFile.readFully(bArr);
    }

    /**
     * The DES key comes from the first 8 UTF-8 bytes of the string; fewer than 8 bytes throws.
     */
    public static byte[] desCrypt(int i, String str, byte[] bArr) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey generateSecret = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(str.getBytes("UTF-8")));
        Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
        instance.init(i, generateSecret, new IvParameterSpec(iv));
        return instance.doFinal(bArr);
    }

    public static byte[] readApkExtra(File file, String str) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        RandomAccessFile randomAccessFile;
        byte[] decrypt;
        int length = "MCPT".getBytes("UTF-8").length;
        byte[] bArr = new byte[length];
        RandomAccessFile randomAccessFile2 = new RandomAccessFile(file, "r");
        // The file is closed in finally, also when a read or the decryption throws.
        try {
            Object[] readFooter = readFooter(randomAccessFile2);
            long longValue = ((Long) readFooter[0]).longValue();
            // Any version other than "1.1", or no tag at all, yields null, which readChannel turns
            // into null via the caught exception.
            if ("1.1".equals((String) readFooter[1])) {
                byte[] bArr2 = new byte[1];
                readAt(randomAccessFile2, longValue - 1, bArr2);
                // A flag byte of 1 means the payload is encrypted; any other value means plain bytes.
                int i2 = bArr2[0] == 1 ? 1 : 0;
                // The 2-byte payload length sits just before the flag byte, and the payload just
                // before that.
                long j = longValue - 3;
                byte[] bArr3 = new byte[2];
                readAt(randomAccessFile2, j, bArr3);
                short readShortLE = readShortLE(bArr3, 0);
                decrypt = new byte[readShortLE];
                readAt(randomAccessFile2, j - readShortLE, decrypt);
                // Encrypted payloads stay raw when no key is given.
                if (i2 != 0 && str != null && str.length() > 0) {
                    decrypt = decrypt(str, decrypt);
                }
                randomAccessFile = randomAccessFile2;
            } else {
                randomAccessFile = randomAccessFile2;
                decrypt = null;
            }
            randomAccessFile.close();
        } finally {
            randomAccessFile2.close();
        }
        return decrypt;
    }

    public static byte[] decrypt(String str, byte[] bArr) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Mode 2 is Cipher.DECRYPT_MODE.
        return desCrypt(2, str, bArr);
    }

    public static Object[] readFooter(RandomAccessFile randomAccessFile) throws IOException {
        byte[] bytes = "MCPT".getBytes("UTF-8");
        byte[] bArr = new byte[bytes.length];
        String str = null;
        // Returns the offset where the version string starts, or, without the tag, the offset of
        // the last four bytes, with a null version.
        long length = randomAccessFile.length() - bArr.length;
        readAt(randomAccessFile, length, bArr);
        if (Arrays.equals(bArr, bytes)) {
            byte[] bArr2 = new byte[2];
            readAt(randomAccessFile, length - 2, bArr2);
            short readShortLE = readShortLE(bArr2, 0);
            // Example: file length 100, version length 3 gives tag at 96, length at 94, version at
            // 91.
            length -= 2 + readShortLE;
            byte[] bArr3 = new byte[readShortLE];
            readAt(randomAccessFile, length, bArr3);
            str = new String(bArr3, "UTF-8");
        }
        return new Object[]{Long.valueOf(length), str};
    }

    /**
     * Any exception, including a file shorter than the footer, is turned into null.
     */
    public static String readChannel(File file, String str) {
        try {
            return new String(readApkExtra(file, str), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
