/*
 * Turns reply text into the model objects for JlSDK's requests. Each method parses the top level
 * and copies result and msg from it. Every other field comes from the data object, and data()
 * substitutes an empty object so a failed reply still yields a complete model of defaults. Only
 * parseGetPay walks arrays, building the pay method and reward lists. Malformed text, or array
 * entries that are not objects, throw JSONException to the caller.
 */
package com.jl.sdk.httpnew;

import com.jl.sdk.model.CodeMsg;
import com.jl.sdk.model.InitMsg;
import com.jl.sdk.model.LoginMessage;
import com.jl.sdk.model.MsmPay;
import com.jl.sdk.model.PayConfig;
import com.jl.sdk.model.PayData;
import com.jl.sdk.model.Reward;
import com.jl.sdk.model.UpdateApp;
import com.jl.sdk.model.Valid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the {"result": bool, "msg": string, "data": {...}} replies of JlSDK's requests. Missing
 * values become "", false or 0.
 */
public class JSONParse {

    /**
     * The "data" object, or an empty one when the reply has none (for example on result false).
     */
    private static JSONObject data(JSONObject json) {
        // For example, {"result":false,"msg":"x"} has no data, so parseRegister on it gives result
        // false, msg x and an empty uid.
        JSONObject data = json.optJSONObject("data");
        return data != null ? data : new JSONObject();
    }

    /** SdkInit, FusionInit */
    public static InitMsg parseInitMsg(String s) throws JSONException {
        // new JSONObject throws JSONException when the text is not a JSON object.
        JSONObject json = new JSONObject(s);
        JSONObject data = data(json);
        InitMsg m = new InitMsg();
        m.setResult(json.optBoolean("result"));
        m.setMsg(json.optString("msg"));
        m.setSessid(data.optString("sessid"));
        m.setToken(data.optString("token"));
        m.setQq(data.optString("qq"));
        m.setPhone(data.optString("phone"));
        m.setFpwd(data.optString("fpwd"));
        m.setUserfloat(data.optString("userfloat"));
        m.setServicefloat(data.optString("servicefloat"));
        m.setLibaofloat(data.optString("libaofloat"));
        m.setTuijianfloat(data.optString("tuijianfloat"));
        m.setServicenew(data.optString("servicenew"));
        m.setLibaonew(data.optString("libaonew"));
        m.setTermsofservice(data.optString("termsofservice"));
        m.setDscret(data.optString("dscret"));
        m.setOrderfloat(data.optString("orderfloat"));
        return m;
    }

    /** Login, Register */
    public static LoginMessage parseRegister(String s) throws JSONException {
        JSONObject json = new JSONObject(s);
        JSONObject data = data(json);
        LoginMessage m = new LoginMessage();
        m.setResult(json.optBoolean("result"));
        m.setMsg(json.optString("msg"));
        m.setUid(data.optString("uid"));
        m.setUname(data.optString("uname"));
        m.setPwd(data.optString("pwd"));
        m.setGametoken(data.optString("gametoken"));
        m.setTime(data.optString("time"));
        // valid holds the address the register page opens after success.
        m.setValid(data.optString("valid"));
        m.setUserurl(data.optString("userurl"));
        m.setOrderurl(data.optString("orderurl"));
        m.setLibaourl(data.optString("libaourl"));
        m.setServiceurl(data.optString("serviceurl"));
        m.setTuijianurl(data.optString("tuijianurl"));
        m.setGameurl(data.optString("gameurl"));
        return m;
    }

    /** RequestSMS */
    public static CodeMsg parseRequestSMS(String s) throws JSONException {
        JSONObject json = new JSONObject(s);
        CodeMsg m = new CodeMsg();
        m.setResult(json.optBoolean("result"));
        m.setMsg(json.optString("msg"));
        m.setCode(data(json).optString("code"));
        return m;
    }

    /** SdkUpdate */
    public static UpdateApp parseUpdateApp(String s) throws JSONException {
        JSONObject json = new JSONObject(s);
        JSONObject data = data(json);
        UpdateApp m = new UpdateApp();
        m.setResult(json.optBoolean("result"));
        m.setMsg(json.optString("msg"));
        // A missing newversion reads as false, so no update is reported.
        m.setNewversion(data.optBoolean("newversion"));
        m.setUpdatetype(data.optString("updatetype"));
        m.setVersionurl(data.optString("versionurl"));
        m.setUpdatecontent(data.optString("updatecontent"));
        return m;
    }

    /** Isshiming */
    public static Valid parseRequestshiming(String s) throws JSONException {
        JSONObject json = new JSONObject(s);
        Valid m = new Valid();
        m.setResult(json.optBoolean("result"));
        m.setMsg(json.optString("msg"));
        m.setValid(data(json).optString("valid"));
        return m;
    }

    /** CenterToPay */
    public static MsmPay parseCenterMsmPay(String s) throws JSONException {
        JSONObject json = new JSONObject(s);
        JSONObject data = data(json);
        MsmPay m = new MsmPay();
        m.setResult(json.optBoolean("result"));
        m.setMsg(json.optString("msg"));
        // All of these come from data; on a reply without data they are all empty, payurl
        // included.
        m.setBillno(data.optString("billno"));
        m.setMchntOrderNo(data.optString("mchntOrderNo"));
        m.setMz(data.optString("mz"));
        m.setOid(data.optString("oid"));
        m.setPayurl(data.optString("payurl"));
        m.setSessid(data.optString("sessid"));
        m.setSign(data.optString("sign"));
        m.setSpid(data.optString("spid"));
        m.setSpurl(data.optString("spurl"));
        m.setWzm(data.optString("wzm"));
        return m;
    }

    /** GetPay: the pay methods and the reward amounts */
    public static PayConfig parseGetPay(String s) throws JSONException {
        JSONObject json = new JSONObject(s);
        JSONObject data = data(json);
        PayConfig m = new PayConfig();
        m.setResult(json.optBoolean("result"));
        m.setMsg(json.optString("msg"));
        m.setActivity(data.optString("activity"));
        // The gold amount is read from the key glod, not gold.
        m.setGold(data.optInt("glod"));
        m.setMoney(data.optInt("money"));
        m.setRate(data.optInt("rate"));
        List<PayData> paylist = new ArrayList<PayData>();
        JSONArray pays = data.optJSONArray("paylist");
        // A missing paylist leaves an empty list rather than null, so callers can read it without
        // a null check.
        for (int i = 0; pays != null && i < pays.length(); i++) {
            // getJSONObject throws if an entry is not an object, which fails the whole parse.
            JSONObject o = pays.getJSONObject(i);
            PayData p = new PayData();
            p.setPaychar(o.optString("paychar"));
            p.setPayname(o.optString("payname"));
            // A missing overdrawn becomes 0, and the double is narrowed to float.
            p.setOverdrawn((float) o.optDouble("overdrawn", 0));
            paylist.add(p);
        }
        m.setPaylist(paylist);
        List<Reward> reward = new ArrayList<Reward>();
        JSONArray rewards = data.optJSONArray("reward");
        for (int i = 0; rewards != null && i < rewards.length(); i++) {
            JSONObject o = rewards.getJSONObject(i);
            Reward r = new Reward();
            // A missing amount gives 0, and a missing award gives 0.0.
            r.setAmount(o.optInt("amount"));
            r.setAward(o.optDouble("award", 0));
            reward.add(r);
        }
        m.setReward(reward);
        return m;
    }
}
