/*
 * Exercises the SDK's channel lookup, request signing, device flags and saved settings under
 * Robolectric. Channel tests write a small zip to a temporary file, optionally naming a META-INF
 * entry or appending a footer block. They hand that file to SdkUtils.getChannel or
 * ApkChannelReader through InstalledFrom, a Context that reports the file as the app's code path
 * and source dir. setUp fixes the path of the ky file on external storage, which can replace
 * appbox channels. Other tests compare signParams with an MD5 computed here, change emulator and
 * package state through shadows, and round-trip session values and URLs through Preference into
 * AppConfig statics.
 */
package com.jl.sdk.api;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.utils.Preference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** SdkUtils, ApkChannelReader and ExternalFileReader as the SDK calls them. */
@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    /**
     * Each test gets a fresh folder that is removed afterwards, so generated APK files never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context app;
    private File kyFile;

    /** The app's Context, installed from the given APK file (public: the reader calls it by reflection). */
    public static class InstalledFrom extends ContextWrapper {
        private final File apk;

        public InstalledFrom(Context base, File apk) {
            super(base);
            this.apk = apk;
        }

        /**
         * The code path and sourceDir both point at the test file, so the APK is found whichever
         * of the two the reader asks for.
         */
        @Override
        public String getPackageCodePath() {
            return apk.getAbsolutePath();
        }

        @Override
        public ApplicationInfo getApplicationInfo() {
            // Copies the real ApplicationInfo so that only sourceDir differs from the running app.
            ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
            info.sourceDir = apk.getAbsolutePath();
            return info;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Same location that ExternalFileReader.readKyFile("kygame") reads, as the later test
        // shows, so writeKyFile feeds that reader.
        kyFile = new File(Environment.getExternalStorageDirectory(), "ky/kygame");
    }

    /**
     * Writes the low 16 bits, least significant byte first: 300 becomes 0x2C then 0x01. Anything
     * above 65535 loses its high bits.
     */
    private static void le16(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    /** The block appended to the APK: payload, its length, the encrypted flag, version, version length, "MCPT". */
    private static byte[] footer(byte[] payload, boolean encrypted, String version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] v = version.getBytes(StandardCharsets.UTF_8);
        // Walking back from the end of the file, one meets MCPT, the version length, the version,
        // the flag byte, the payload length and the payload. For payload "ch" and version "1.1"
        // that is 2+2+1+3+2+4 = 14 bytes.
        out.write(payload, 0, payload.length);
        le16(out, payload.length);
        out.write(encrypted ? 1 : 0);
        out.write(v, 0, v.length);
        le16(out, v.length);
        out.write('M');
        out.write('C');
        out.write('P');
        out.write('T');
        return out.toByteArray();
    }

    /** A zip with the given entry (null: a plain one) followed by the given footer bytes. */
    private File apk(String entry, byte[] footer) throws Exception {
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            ZipOutputStream zip = new ZipOutputStream(out);
            // The entry name is where a META-INF channel marker goes; null gives an ordinary
            // entry, so only the footer can carry a channel.
            zip.putNextEntry(new ZipEntry(entry == null ? "classes.dex" : entry));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
            // finish writes the zip's central directory without closing the file stream, so the
            // footer bytes land after a complete archive. Closing the zip instead would close the
            // stream before the footer is written.
            zip.finish();
            out.write(footer);
        }
        return f;
    }

    private String channelOf(File apk) {
        return SdkUtils.getChannel(new InstalledFrom(app, apk));
    }

    private void writeKyFile(String text) throws Exception {
        kyFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(kyFile)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Lower-case hex, two digits per byte, the form in which signParams and getSignatureMd5 return
     * their digests in these tests.
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Test
    public void channelComesFromFooterThenEntryThenProperties() throws Exception {
        byte[] none = new byte[0];
        assertEquals("ch_footer", channelOf(apk(null, footer("ch_footer".getBytes(StandardCharsets.UTF_8), false, "1.1"))));
        // No footer is present here, so the channel is the text after the jltxchannel_ prefix of
        // the entry name.
        assertEquals("ch_entry", channelOf(apk("META-INF/jltxchannel_ch_entry", none)));
        // neither: "agent" of assets/jl.properties
        assertEquals("1001", channelOf(apk(null, none)));
        // The unwrapped test Context reaches the same properties fallback.
        assertEquals("1001", SdkUtils.getChannel(app));
    }

    @Test
    public void appboxChannelIsReplacedByTheKyFile() throws Exception {
        File footerApk = apk(null, footer("appbox_7".getBytes(StandardCharsets.UTF_8), false, "1.1"));
        File entryApk = apk("META-INF/jltxchannel_appbox_8", new byte[0]);
        // Before the ky file exists, the reader gives an empty string and the footer channel
        // appbox_7 is kept.
        assertEquals("", ExternalFileReader.readKyFile("kygame"));
        assertEquals("appbox_7", channelOf(footerApk));
        // from the entry, an empty ky file gives way to jl.properties
        assertEquals("1001", channelOf(entryApk));

        // Once the file holds a value, it replaces the appbox channel whether that came from the
        // footer or from the entry.
        writeKyFile("ky_9");
        assertEquals("ky_9", ExternalFileReader.readKyFile("kygame"));
        assertEquals("ky_9", channelOf(footerApk));
        assertEquals("ky_9", channelOf(entryApk));
    }

    @Test
    public void readerReadsPlainAndDesBlocks() throws Exception {
        File plain = apk(null, footer("plain_ch".getBytes(StandardCharsets.UTF_8), false, "1.1"));
        assertEquals("plain_ch", ApkChannelReader.readChannel(plain, ""));
        assertEquals("plain_ch", ApkChannelReader.getChannel(new InstalledFrom(app, plain), "", "default"));

        // A DES key is eight bytes, so the key string is exactly eight ASCII characters. The test
        // expects the reader to decrypt with this same transformation, key derivation and IV.
        String key = "k8bytes!";
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(new byte[]{1, 3, 1, 4, 5, 2, 0, 1}));
        byte[] secret = des.doFinal("des_ch".getBytes(StandardCharsets.UTF_8));
        File encrypted = apk(null, footer(secret, true, "1.1"));
        assertEquals("des_ch", ApkChannelReader.readChannel(encrypted, key));
        // without a key the payload stays as it is
        assertEquals(new String(secret, StandardCharsets.UTF_8), ApkChannelReader.readChannel(encrypted, ""));
        // With a different key the reader answers null instead of returning undecoded bytes.
        assertNull(ApkChannelReader.readChannel(encrypted, "otherkey"));
    }

    @Test
    public void readerRejectsMissingOrForeignFooters() throws Exception {
        byte[] payload = "ch".getBytes(StandardCharsets.UTF_8);
        // A footer with version 1.0 is treated as no footer. getChannel then falls back to its
        // default argument.
        File otherVersion = apk(null, footer(payload, false, "1.0"));
        assertNull(ApkChannelReader.readChannel(otherVersion, ""));
        assertEquals("default", ApkChannelReader.getChannel(new InstalledFrom(app, otherVersion), "", "default"));
        assertNull(ApkChannelReader.readChannel(apk(null, new byte[0]), ""));
        // Two bytes are fewer than the four-byte magic, and the file after it does not exist. Both
        // must give null rather than an exception.
        File tiny = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(tiny)) {
            out.write(new byte[]{'P', 'T'});
        }
        assertNull(ApkChannelReader.readChannel(tiny, ""));
        assertNull(ApkChannelReader.readChannel(new File(tmp.getRoot(), "absent.apk"), ""));
    }

    @Test
    public void signHashesValuesInSortedKeyOrderWithTheKey() throws Exception {
        // The same entries in insertion order and in hash order must sign alike, which shows
        // signParams sorts the keys itself.
        Map<String, String> a = new LinkedHashMap<>();
        a.put("b", "2");
        a.put("appid", "1001");
        a.put("Vip", "v");
        a.put("c", null);
        Map<String, String> b = new HashMap<>();
        b.put("c", null);
        b.put("Vip", "v");
        b.put("b", "2");
        b.put("appid", "1001");
        // upper case sorts first; a null value is hashed as "null"; the key goes last
        String expected = md5("v10012nullK".getBytes(StandardCharsets.UTF_8));
        assertEquals(expected, SdkUtils.signParams(a, "K"));
        assertEquals(expected, SdkUtils.signParams(b, "K"));
        assertNotEquals(expected, SdkUtils.signParams(a, "L"));
        // An empty map with an empty key hashes zero bytes, so the result is the MD5 of empty
        // input.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SdkUtils.signParams(new HashMap<String, String>(), ""));
    }

    @Test
    public void deviceAndPackageFlags() throws Exception {
        assertEquals("1.0.0", SdkUtils.getVersion(app));

        assertEquals("0", SdkUtils.isEmulator(app));
        // With Robolectric's default hardware name isEmulator answers 0; setting the name to
        // ranchu makes it answer 1.
        ShadowBuild.setHardware("ranchu");
        assertEquals("1", SdkUtils.isEmulator(app));

        // getWeChatFlag answers 1 while no com.tencent.mm package is installed, and 0 once the
        // shadow package manager lists one.
        assertEquals("1", SdkUtils.getWeChatFlag(app));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        assertEquals("0", SdkUtils.getWeChatFlag(app));

        // Any bytes serve as the certificate. getSignatureMd5 must hash the signature's raw bytes,
        // so the expected value is md5 of this same array.
        byte[] cert = {0x30, (byte) 0x82, 0x01, 0x0a, (byte) 0xff};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(cert)};
        assertEquals(md5(cert), SdkUtils.getSignatureMd5(app));
    }

    @Test
    public void sessionAndUrlsComeBackFromThePrefs() {
        Preference prefs = new Preference(app);
        prefs.savePreferenceData("game", "sessid", "stored-sess");
        prefs.savePreferenceData("game", "token", "stored-token");
        // An empty Sessid is filled from the prefs, while a Token that already holds a value keeps
        // it.
        AppConfig.Sessid = "";
        AppConfig.Token = "live-token";
        SdkUtils.restoreSession(app);
        assertEquals("stored-sess", AppConfig.Sessid);
        assertEquals("live-token", AppConfig.Token);

        GameUrlConfig urls = new GameUrlConfig();
        urls.setUserUrl("u");
        urls.setOrderUrl("o");
        urls.setLibOaUrl("l");
        urls.setServiceUrl("s");
        urls.setTuijianUrl("t");
        urls.setGameUrl("g");
        SdkUtils.saveGameUrls(app, urls);
        AppConfig.USERURL = "";
        AppConfig.ORDERURL = "";
        AppConfig.LIBAOURL = "";
        // SERVICEURL already holds a value and keeps it, while the empty fields take the saved
        // URLs. The game URL is read back through getGameUrl rather than a field.
        AppConfig.SERVICEURL = "kept";
        AppConfig.TUIJIANURL = "";
        SdkUtils.restoreUrls(app);
        assertEquals("u", AppConfig.USERURL);
        assertEquals("o", AppConfig.ORDERURL);
        assertEquals("l", AppConfig.LIBAOURL);
        assertEquals("kept", AppConfig.SERVICEURL);
        assertEquals("t", AppConfig.TUIJIANURL);
        assertEquals("g", SdkUtils.getGameUrl(app));
    }
}
