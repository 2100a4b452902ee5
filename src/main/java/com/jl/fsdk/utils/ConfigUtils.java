/*
 * Loads the jl.properties asset into a JSONObject of string values, returning null if the file is
 * missing or unreadable.
 */
package com.jl.fsdk.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Properties;

public class ConfigUtils {

    /**
     * 读取 assets 中的 jl.properties，以 JSONObject 返回，失败时返回 null
     */
    public static JSONObject getConfigData(Context context) {
        try {
            InputStream input = context.getAssets().open("jl.properties");
            Properties prop = new Properties();
            prop.load(input);
            input.close();
            JSONObject json = new JSONObject();
            // Each key maps to its raw string with no type conversion, so numbers stay text.
            for (String name : prop.stringPropertyNames()) {
                json.put(name, prop.getProperty(name));
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
