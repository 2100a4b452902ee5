// Stand-in for outside code: the HYUP platform SDK's key/value parameter holder.
package com.hyup.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {

    private final Map<String, String> params = new HashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public String get(String key) {
        return params.get(key);
    }
}
