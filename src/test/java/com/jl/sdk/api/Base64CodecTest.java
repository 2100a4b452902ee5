package com.jl.sdk.api;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Base64Codec, as Preference and UserInfo use it for stored passwords and files. */
public class Base64CodecTest {

    /**
     * Lengths 0 to 4 cover every remainder modulo 3, so no padding, "==" and "=" are each checked
     * against java.util.Base64.
     */
    @Test
    public void encodeAndDecodeRoundTrip() {
        for (String text : new String[]{"", "a", "ab", "abc", "abcd", "pass word/+?", "u1:pw:10001#u2:x:10002#"}) {
            String encoded = Base64Codec.encode(text.getBytes(StandardCharsets.US_ASCII));
            assertEquals(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.US_ASCII)), encoded);
            assertEquals(text, Base64Codec.decode(encoded));
        }
        // bytes with the high bit set, for every length remainder
        for (int n = 1; n <= 6; n++) {
            byte[] bytes = new byte[n];
            for (int i = 0; i < n; i++) {
                // Starts at 0xff and steps down by 37, so the first four bytes (0xff, 0xda, 0xb5,
                // 0x90) have the high bit set and the last two do not.
                bytes[i] = (byte) (0xff - 37 * i);
            }
            String encoded = Base64Codec.encode(bytes);
            assertEquals(Base64.getEncoder().encodeToString(bytes), encoded);
            // decode returns a String, so the expected value is the same bytes read by new String
            // with the default charset.
            assertEquals(new String(bytes), Base64Codec.decode(encoded));
        }
        assertNull(Base64Codec.encode(null));
    }

    @Test
    public void paddingAndRejectedInput() {
        assertEquals("A", Base64Codec.decode("QQ=="));
        assertEquals("AB", Base64Codec.decode("QUI="));
        assertEquals("ABCA", Base64Codec.decode("QUJD\r\nQQ=="));
        assertEquals("ABC", Base64Codec.decode(" QU JD\t"));
        assertEquals("", Base64Codec.decode(" \n"));
        // bits left over after the padding must be zero
        assertNull(Base64Codec.decode("QR=="));
        // Two bytes use 16 of the 18 bits; J is 9 (001001), so its last 2 bits, 01, are not zero.
        assertNull(Base64Codec.decode("QUJ="));
        // padding only at the end, and at most two characters of it
        assertNull(Base64Codec.decode("QQ==QUJD"));
        assertNull(Base64Codec.decode("Q==="));
        assertNull(Base64Codec.decode("QU=D"));
        assertNull(Base64Codec.decode("===="));
        // length, alphabet
        assertNull(Base64Codec.decode("QUJ"));
        assertNull(Base64Codec.decode("QU-D"));
        assertNull(Base64Codec.decode("QUJ\u00e9"));
        assertNull(Base64Codec.decode(null));
    }
}
