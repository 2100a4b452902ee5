/*
 * Converts between bytes and standard Base64 text with '=' padding, using two lookup tables filled
 * once in the static block. encode works in 3-byte groups and pads the final group. decode strips
 * whitespace in place, checks each 4-character group, allows padding only in the last group and
 * builds a String from the bytes with the platform default charset. Invalid input makes decode
 * return null instead of throwing.
 */
package com.jl.sdk.api;

public final class Base64Codec {
    /**
     * Maps a char code below 128 to its 6-bit value; every entry outside the 64 alphabet
     * characters stays -1, which isBase64Char treats as invalid, and that includes '='.
     */
    public static final byte[] decodeTable = new byte[128];
    public static final char[] encodeTable = new char[64];

    static {
        int i;
        for (i = 0; i < 128; i++) {
            decodeTable[i] = (byte) -1;
        }
        for (i = 90; i >= 65; i--) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (i = 122; i >= 97; i--) {
            decodeTable[i] = (byte) ((i - 97) + 26);
        }
        for (i = 57; i >= 48; i--) {
            decodeTable[i] = (byte) ((i - 48) + 52);
        }
        decodeTable[43] = (byte) 62;
        decodeTable[47] = (byte) 63;
        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (char) (i + 65);
        }
        int j = 0;
        i = 26;
        while (i <= 51) {
            encodeTable[i] = (char) (j + 97);
            i++;
            j++;
        }
        i = 52;
        j = 0;
        while (i <= 61) {
            encodeTable[i] = (char) (j + 48);
            i++;
            j++;
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    public static boolean isPadding(char ch) {
        return ch == '=';
    }

    public static boolean isBase64Char(char ch) {
        return ch < 128 && decodeTable[ch] != (byte) -1;
    }

    /**
     * Compacts the non-whitespace chars to the front of the same array and returns their count;
     * entries past that count keep their old contents, so callers must read only up to the
     * returned length. For "QQ\n==" the array starts with "QQ==" and 4 is returned.
     */
    public static int removeWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        }
        int i = 0;
        int newLength = 0;
        int length = chars.length;
        while (i < length) {
            if (!isWhitespace(chars[i])) {
                chars[newLength] = chars[i];
                newLength++;
            }
            i++;
        }
        return newLength;
    }

    public static String encode(byte[] array) {
        if (array == null) {
            return null;
        }
        // Output is 4 chars for every started 3-byte group: 4 bytes = 32 bits gives one full
        // triplet plus 8 leftover bits, so 2 groups and 8 chars.
        int numberOfBits = array.length * 8;
        if (numberOfBits == 0) {
            return "";
        }
        int numberOfGroups;
        int numberTriplets = numberOfBits / 24;
        int numberRemainingBits = numberOfBits % 24;
        if (numberRemainingBits != 0) {
            numberOfGroups = numberTriplets + 1;
        } else {
            numberOfGroups = numberTriplets;
        }
        char[] chars = new char[numberOfGroups * 4];
        int encodedIndex = 0;
        int dataIndex = 0;
        for (int i = 0; i < numberTriplets; i++) {
            byte b1 = array[dataIndex];
            byte b2 = array[dataIndex + 1];
            byte b3 = array[dataIndex + 2];
            dataIndex += 3;
            byte b4 = (byte) (b2 & 15);
            byte lowBits = (byte) (b1 & 3);
            // clear sign-extended bits when shifting negative bytes
            int b5int = b1 >> 2;
            // For b1 = -1, b1 >> 2 is still -1; XOR with 192 turns its low byte into 0x3F = 63,
            // the value an unsigned shift would give.
            if ((b1 & -128) != 0) {
                b5int ^= 192;
            }
            byte b5 = (byte) b5int;
            int b6int = b2 >> 4;
            if ((b2 & -128) != 0) {
                b6int ^= 240;
            }
            byte b6 = (byte) b6int;
            // Applies the same correction to b3's top two bits; >> binds tighter than ^, so this
            // is (b3 >> 6) ^ 252, and b3 = -1 yields 3.
            byte b7 = (byte) ((b3 & -128) == 0 ? b3 >> 6 : b3 >> 6 ^ 252);
            chars[encodedIndex++] = encodeTable[b5];
            chars[encodedIndex++] = encodeTable[(lowBits << 4) | b6];
            chars[encodedIndex++] = encodeTable[(b4 << 2) | b7];
            chars[encodedIndex++] = encodeTable[b3 & 63];
        }
        // One leftover byte yields two chars and "==": the byte -1 gives encodeTable[63], then
        // encodeTable[3 << 4] = encodeTable[48], then the padding.
        if (numberRemainingBits == 8) {
            byte b1 = array[dataIndex];
            byte lowBits = (byte) (b1 & 3);
            int b5int = b1 >> 2;
            byte b5 = (byte) ((b1 & -128) != 0 ? b5int ^ 192 : b5int);
            chars[encodedIndex++] = encodeTable[b5];
            chars[encodedIndex++] = encodeTable[lowBits << 4];
            chars[encodedIndex++] = '=';
            chars[encodedIndex] = '=';
        } else if (numberRemainingBits == 16) {
            byte b1 = array[dataIndex];
            byte b2 = array[dataIndex + 1];
            byte b4 = (byte) (b2 & 15);
            byte lowBits = (byte) (b1 & 3);
            int b5int = b1 >> 2;
            byte b5 = (byte) ((b1 & -128) != 0 ? b5int ^ 192 : b5int);
            int b6int = b2 >> 4;
            byte b6 = (byte) ((b2 & -128) != 0 ? b6int ^ 240 : b6int);
            chars[encodedIndex++] = encodeTable[b5];
            chars[encodedIndex++] = encodeTable[b6 | (lowBits << 4)];
            chars[encodedIndex++] = encodeTable[b4 << 2];
            chars[encodedIndex] = '=';
        }
        return new String(chars);
    }

    public static String decode(String base64) {
        if (base64 == null) {
            return null;
        }
        char[] input = base64.toCharArray();
        int remainingLength = removeWhitespace(input);
        // Length is checked after whitespace removal, so "QQ\n==" passes as 4 chars while "QQ="
        // returns null; empty or all-whitespace input passes and returns "" below.
        if (remainingLength % 4 != 0) {
            return null;
        }
        int numberQuadruple = remainingLength / 4;
        if (numberQuadruple == 0) {
            return "";
        }
        byte[] decodedBytes = new byte[(numberQuadruple * 3)];
        int decodedIndex = 0;
        int inputIndex = 0;
        int i;
        // The loop stops one group early, leaving i = numberQuadruple - 1 and decodedIndex = 3 * i
        // for the last-group logic.
        for (i = 0; i < numberQuadruple - 1; i++) {
            char d1 = input[inputIndex++];
            if (!isBase64Char(d1)) {
                return null;
            }
            char d2 = input[inputIndex++];
            if (!isBase64Char(d2)) {
                return null;
            }
            char d3 = input[inputIndex++];
            if (!isBase64Char(d3)) {
                return null;
            }
            char d4 = input[inputIndex++];
            if (!isBase64Char(d4)) {
                return null;
            }
            byte b1 = decodeTable[d1];
            byte b2 = decodeTable[d2];
            byte b3 = decodeTable[d3];
            byte b4 = decodeTable[d4];
            decodedBytes[decodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            decodedBytes[decodedIndex++] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            // (b3 << 6) exceeds a byte, but the cast keeps only the low 8 bits, which hold b3's
            // two low bits followed by b4.
            decodedBytes[decodedIndex++] = (byte) ((b3 << 6) | b4);
        }
        // the last quadruple may carry padding
        char d1 = input[inputIndex++];
        if (isBase64Char(d1)) {
            char d2 = input[inputIndex++];
            if (isBase64Char(d2)) {
                byte b1 = decodeTable[d1];
                byte b2 = decodeTable[d2];
                char d3 = input[inputIndex];
                char d4 = input[inputIndex + 1];
                if (isBase64Char(d3) && isBase64Char(d4)) {
                    byte b3 = decodeTable[d3];
                    byte b4 = decodeTable[d4];
                    decodedBytes[decodedIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                    decodedBytes[decodedIndex + 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
                    decodedBytes[decodedIndex + 2] = (byte) (b4 | (b3 << 6));
                    return new String(decodedBytes);
                }
                // "xx==" carries one byte and is rejected when the second value's low 4 bits are
                // not zero. For "QQ==" both values are 16, 16 & 15 == 0, and the byte is (16 << 2)
                // | (16 >> 4) = 65.
                if (isPadding(d3) && isPadding(d4)) {
                    if ((b2 & 15) != 0) {
                        return null;
                    }
                    int length = i * 3;
                    byte[] tmp = new byte[length + 1];
                    System.arraycopy(decodedBytes, 0, tmp, 0, length);
                    tmp[decodedIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                    return new String(tmp);
                }
                if (!isPadding(d3) && isPadding(d4)) {
                    byte b3 = decodeTable[d3];
                    if ((b3 & 3) != 0) {
                        return null;
                    }
                    int length = i * 3;
                    byte[] tmp2 = new byte[length + 2];
                    System.arraycopy(decodedBytes, 0, tmp2, 0, length);
                    tmp2[decodedIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                    tmp2[decodedIndex + 1] = (byte) (((b3 >> 2) & 15) | ((b2 & 15) << 4));
                    return new String(tmp2);
                }
            }
        }
        // Reached when either of the first two chars of the last group is not an alphabet char, or
        // when the third char is '=' but the fourth is not.
        return null;
    }
}
