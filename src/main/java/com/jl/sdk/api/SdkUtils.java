/*
 * Static helpers for the SDK. They cover app identity (package name, signing certificate MD5,
 * installed-package and WeChat checks), an emulator check, and parameter signing with hex
 * encoding. They also cover reading a version and a channel id from bundled assets or the APK, and
 * persisting session values and server URLs through Preference. restoreSession and restoreUrls
 * fill empty AppConfig fields from storage. saveGameUrls writes those stored URL values from a
 * GameUrlConfig.
 */
package com.jl.sdk.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.utils.Preference;
import com.lahm.library.EasyProtectorLib;
import com.lahm.library.EmulatorCheckCallback;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SdkUtils {

    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    /**
     * Returns an empty string instead of throwing when the package lookup fails.
     */
    public static synchronized String getAppPackageName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the string "1" when the library reports an emulator and "0" otherwise. The callback
     * only logs the tags the library found.
     */
    public static String isEmulator(Context context) {
        boolean isEmu;
        isEmu = EasyProtectorLib.checkIsRunningInEmulator(context, new EmulatorCheckCallback() {
            @Override
            public void findEmulator(String tags) {
                Log.i("kk", "信息" + tags);
            }
        });
        if (isEmu) {
            return "1";
        }
        return "0";
    }


    /**
     * Concatenates only the values, in sorted key order, then the key, and hashes the result. For
     * example, {b=2, a=1} with key k hashes "12k". Parameter names are not part of the signed
     * text, and a null value is appended as "null".
     */
    public static String signParams(Map<String, String> params, String key) {
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (Object k : keys) {
            sb.append(params.get(k));
        }
        sb.append(key);

        return HashUtils.hash(sb.toString());
    }

    /**
     * Each byte becomes two lowercase hex digits. For example, byte -1 masks to 255, giving "ff",
     * and byte 10 gives "a", padded to "0a". A null array returns null.
     */
    public static String toHex(byte[] bytes) {

        if (bytes == null) {
            return null;
        }

        StringBuilder ret = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {

            int intValue = 0xFF & bytes[i];
            String hex = Integer.toString(intValue, 16);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret.append(hex);
        }

        return ret.toString();
    }

    public static void restoreSession(Context context) {
        Preference storage = new Preference(context);
        // Values already held in AppConfig take priority; stored values only fill in the ones that
        // are empty.
        if (TextUtils.isEmpty(AppConfig.Sessid)) AppConfig.Sessid = storage.getPreferenceData("game", "sessid");
        if (TextUtils.isEmpty(AppConfig.Token)) AppConfig.Token = storage.getPreferenceData("game", "token");
    }

    /**
     * Same rule as restoreSession: only empty AppConfig URLs are filled from the gameuser store,
     * and values already set win.
     */
    public static void restoreUrls(Context context) {
        Preference storage = new Preference(context);
        if (TextUtils.isEmpty(AppConfig.USERURL)) AppConfig.USERURL = storage.getPreferenceData("gameuser", "userurl");
        if (TextUtils.isEmpty(AppConfig.ORDERURL)) AppConfig.ORDERURL = storage.getPreferenceData("gameuser", "orderurl");
        if (TextUtils.isEmpty(AppConfig.LIBAOURL)) AppConfig.LIBAOURL = storage.getPreferenceData("gameuser", "liboaurl");
        if (TextUtils.isEmpty(AppConfig.SERVICEURL)) AppConfig.SERVICEURL = storage.getPreferenceData("gameuser", "serviceurl");
        if (TextUtils.isEmpty(AppConfig.TUIJIANURL)) AppConfig.TUIJIANURL = storage.getPreferenceData("gameuser", "tuijianurl");
    }

    public static void saveGameUrls(Context context, GameUrlConfig gameUrlConfig) {
        // Any exception during saving is swallowed, so a partial save can leave some keys updated
        // and others stale.
        try {
            Preference storage = new Preference(context);

            storage.savePreferenceData("gameuser", "userurl", gameUrlConfig.getUserUrl());
            storage.savePreferenceData("gameuser", "orderurl", gameUrlConfig.getOrderUrl());
            storage.savePreferenceData("gameuser", "liboaurl", gameUrlConfig.getLibOaUrl());
            storage.savePreferenceData("gameuser", "serviceurl", gameUrlConfig.getServiceUrl());
            storage.savePreferenceData("gameuser", "tuijianurl", gameUrlConfig.getTuijianUrl());
            // The game URL is kept only in storage and is not copied into AppConfig; getGameUrl
            // reads it back from there.
            storage.savePreferenceData("gameuser", "gameurl", gameUrlConfig.getGameUrl());
        } catch (Exception ex) {
        }
    }

    public static String getGameUrl(Context context) {
        Preference storage = new Preference(context);
        return storage.getPreferenceData("gameuser", "gameurl");
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        // A null or empty name returns false without asking the package manager.
        if (packagename == null || "".equals(packagename))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersion(Context context) {

        // Returned when the asset is missing or unreadable. A file without a version key yields
        // null instead, since getProperty has no default there.
        String version = "0.0";
        Properties prop = new Properties();
        InputStream input = null;

        try {
            input = context.getAssets().open("jl.properties");
            prop.load(input);

            version = prop.getProperty("version");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return version;
    }

    /**
     * 读取渠道号
     *
     * @param context
     * @return 渠道号
     */
    public static String getChannel(Context context) {

        // Tries up to three sources in order. These are ApkChannelReader, a jltxchannel entry
        // inside the APK, and the agent key in jl.properties. The first non-empty result is
        // returned. An exception in this first step, such as a null result, is swallowed and falls
        // through to the next source.
        try {
            String ch = ApkChannelReader.getChannel(context, "", "");
            // An appbox_ channel is replaced by the kygame file's value, but only if that value is
            // non-empty.
            if (ch.indexOf("appbox_") != -1) {
                String kyChannel = ExternalFileReader.readKyFile("kygame");
                if (!kyChannel.equals("")) {
                    ch = kyChannel;
                }
            }
            if (!ch.equals("")) {
                return ch;
            }
        } catch (Exception e) {

        }

        String ch = "";
        Properties prop = new Properties();
        InputStream input = null;

        ch = readChannelFromApk(context);
        // Unlike the first step, the kygame value replaces the channel here even when it is empty,
        // which then falls through to the properties file.
        if (ch.indexOf("appbox_") != -1) {
            ch = ExternalFileReader.readKyFile("kygame");
        }
        if (!ch.equals("")) {
            return ch;
        }


        try {
            input = context.getAssets().open("jl.properties");
            prop.load(input);
            // Defaults to an empty string when agent is absent. If agent contains appbox_ and
            // kygame is empty, the agent value is restored.
            ch = prop.getProperty("agent", "");
            if (ch.indexOf("appbox_") != -1) {
                ch = ExternalFileReader.readKyFile("kygame");
                if (ch.equals("")) {
                    ch = prop.getProperty("agent");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ch;
    }

    /**
     * 从 APK 内名称含 jltxchannel 的条目读取渠道号
     *
     * @return 渠道号
     */
    public static String readChannelFromApk(Context context) {
        // Scans entries until one contains jltxchannel past position 0, so a name that starts with
        // it is skipped. The text after the first underscore is the channel. For example,
        // META-INF/jltxchannel_abc_1 splits with array[0] of length 20, and substring(21) gives
        // abc_1.
        String apkPath = context.getApplicationInfo().sourceDir;
        Log.e("kk", apkPath);
        String fileName = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);
            Enumeration e = zipfile.entries();
            ZipEntry zipEntryTemp = null;
            // 遍历压缩包的文件    
            while (e.hasMoreElements()) {
                zipEntryTemp = (ZipEntry) e.nextElement();
                fileName = zipEntryTemp.getName();
                int index =  fileName.indexOf("jltxchannel");
                if (index>0) {
                    Log.e("kk", "==>" + fileName);
                    break;
                } else {
                    fileName ="";
                }
            }
        } catch (IOException err) {
            Log.e("kk", err.getMessage());
            err.printStackTrace();
            fileName="";
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String[] array =  fileName.split("_");
        // No matching entry, or a name without an underscore, gives a single-element array and an
        // empty channel.
        if (array ==null || array.length<2) {
            return "";
        }

        return fileName.substring(array[0].length()+1);
    }


    /**
     * Returns "0" when com.tencent.mm is installed and "1" when it is not.
     */
    public static String getWeChatFlag(Context context) {
        if(isPackageInstalled(context,"com.tencent.mm")){
            return "0";
        }else {
            return "1";
        }

    }
    /**
     * Hashes the first signing certificate of this app with MD5 and returns it as 32 lowercase hex
     * characters through toHex.
     */
    public static String getSignatureMd5(Context context) {
        PackageInfo packageInfo = null;

        try {
            String packageName = getAppPackageName(context);
            packageInfo = context.getPackageManager().getPackageInfo(packageName,PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        byte[] cert = packageInfo.signatures[0].toByteArray();
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.update(cert);
        return toHex(md.digest());
    }
}
