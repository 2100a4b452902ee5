package com.jl.sdk.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the {"result", "msg", "data"} replies for ApiClient's callers into the api holders.
 */
public class ResponseParser {

    /**
     * Loginout: valid = result, token = msg (the error text).
     */
    public static TokenInfo parseStatusResult(String response) throws JSONException {
        // Throws JSONException if the reply is not a JSON object.
        JSONObject json = new JSONObject(response);
        TokenInfo info = new TokenInfo();
        // A missing result reads as false.
        info.setValid(json.optBoolean("result"));
        // A missing msg reads as "".
        info.setToken(json.optString("msg"));
        return info;
    }

    /**
     * GetPay: flag = result, name = msg, items = data.paylist (key = payname, value = paychar).
     */
    public static PageResult parseWalletInfo(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        PageResult page = new PageResult();
        page.setFlag(json.optBoolean("result"));
        page.setName(json.optString("msg"));
        List<KeyValue> items = new ArrayList<>();
        JSONObject data = json.optJSONObject("data");
        // A missing data or paylist gives an empty list, not an error.
        JSONArray list = data == null ? null : data.optJSONArray("paylist");
        for (int i = 0; list != null && i < list.length(); i++) {
            // Throws JSONException if an entry is not an object.
            JSONObject payItem = list.getJSONObject(i);
            KeyValue kv = new KeyValue();
            kv.setKey(payItem.optString("payname"));
            kv.setValue(payItem.optString("paychar"));
            items.add(kv);
        }
        page.setItems(items);
        return page;
    }

    /**
     * CenterToPay: loggedIn = result, userId = msg (the error text).
     */
    public static AccountInfo parsePayOrder(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        AccountInfo info = new AccountInfo();
        info.setLoggedIn(json.optBoolean("result"));
        info.setUserId(json.optString("msg"));
        return info;
    }
}
