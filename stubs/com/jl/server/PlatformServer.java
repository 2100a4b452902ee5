// Stand-in for the JL platform server (not part of the SDK): answers the endpoints of the server wire
// contract on 127.0.0.1 for runs, tests and the example, and keeps its accounts and codes in memory.
package com.jl.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer {

    /** Set by tests: null = no update, "2" = optional, "1" = forced. */
    public volatile String updateType;
    public volatile String updateUrl;
    /** Set by tests: a notice url makes Isshiming answer true (notice first, then pay). */
    public volatile String noticeUrl;
    /** Set by tests: the "valid" notice url of the login answers. */
    public volatile String loginNotice = "";
    /** Set by tests: "1" = FusionPay asks the client to open purl in a browser. */
    public volatile String payself = "0";
    /** Set by tests: the path (its last part) whose answers are not JSON. */
    public volatile String notJson;
    /** The Set-Cookie value of every answer. */
    public final String cookie = "JLSESSION=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/";

    private final int appId;
    private final String appKey;
    private final Random random = new Random();
    private final Map<String, String[]> accounts = new HashMap<>();   // uname -> {password, uid}
    private final Map<String, String> smsCodes = new HashMap<>();     // mobile -> code
    private final Map<String, String> sessUid = new HashMap<>();      // sessid -> uid of the last login
    private final Map<String, List<Map<String, String>>> requests = new LinkedHashMap<>();
    private String lastCookie = "";
    private int nextUid = 10001;
    private HttpServer server;
    private String base;

    public PlatformServer(int appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The parsed forms posted to a path (full path such as "/Api/Common/Login", or its last part), in order. */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, String>>> e : requests.entrySet()) {
            if (e.getKey().equals(path) || e.getKey().endsWith("/" + path)) {
                list.addAll(e.getValue());
            }
        }
        return list;
    }

    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The Cookie header of the latest request ("" when it had none). */
    public synchronized String lastCookie() {
        return lastCookie;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        ex.getResponseHeaders().add("Set-Cookie", cookie);
        if (path.startsWith("/page/")) {
            send(ex, 200, "text/html; charset=utf-8", "<html><body><p>" + path + "</p></body></html>");
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.isEmpty() && ex.getRequestURI().getRawQuery() != null) {
            body = ex.getRequestURI().getRawQuery();
        }
        Map<String, String> form = parseForm(body);
        String answer;
        synchronized (this) {
            String cookieHeader = ex.getRequestHeaders().getFirst("Cookie");
            lastCookie = cookieHeader == null ? "" : cookieHeader;
            if (!requests.containsKey(path)) {
                requests.put(path, new ArrayList<Map<String, String>>());
            }
            requests.get(path).add(form);
            if (notJson != null && path.endsWith("/" + notJson)) {
                answer = "not json";
            } else if ((form.containsKey("appid") && !String.valueOf(appId).equals(form.get("appid")))
                    || !sign(form).equals(form.get("sign"))) {
                answer = envelope(false, "sign error", null);
            } else {
                answer = answer(path, form);
            }
        }
        if (answer == null) {
            send(ex, 404, "text/plain", "not found");
        } else {
            send(ex, 200, "application/json; charset=utf-8", answer);
        }
    }

    private String answer(String path, Map<String, String> form) {
        String verifyCode = form.get("verifycode");
        switch (path) {
            case "/Api/Common/SdkInit":
            case "/Api/Common/FusionInit":
                return envelope(true, "", obj("sessid", hex(), "token", hex(), "qq", "10000", "phone", "4000000000",
                        "fpwd", base + "/page/fpwd", "userfloat", "1", "servicefloat", "1", "libaofloat", "1",
                        "tuijianfloat", "1", "servicenew", "0", "libaonew", "0",
                        "termsofservice", base + "/page/terms", "dscret", "", "orderfloat", "1"));
            case "/Api/Common/FusionLogin": {
                Matcher m = Pattern.compile("\"userID\"\\s*:\\s*\"?([^\",}]*)").matcher(form.get("verinfo") + "");
                String uname = "fusion" + (m.find() ? m.group(1) : "");
                if (!accounts.containsKey(uname)) {
                    accounts.put(uname, new String[]{"", String.valueOf(nextUid++)});
                }
                String uid = accounts.get(uname)[1];
                sessUid.put(form.get("sessid"), uid);
                return envelope(true, "", obj("time", now(), "gametoken", hex(), "uid", uid,
                        "userurl", base + "/page/user", "orderurl", base + "/page/order", "uname", uname,
                        "gameurl", base + "/page/game", "valid", loginNotice));
            }
            case "/Api/Common/Login": {
                String[] acc = accounts.get(form.get("uname"));
                if (acc == null) {
                    return envelope(false, "account not found", null);
                }
                if (!acc[0].equals(form.get("password"))) {
                    return envelope(false, "wrong password", null);
                }
                return loggedIn(form, form.get("uname"), "");
            }
            case "/Api/Common/Register": {
                String uname = form.get("uname");
                String pwd = form.get("password");
                if ("1".equals(form.get("visitor"))) {
                    do {
                        uname = "guest" + (100000 + random.nextInt(900000));
                    } while (accounts.containsKey(uname));
                    pwd = String.valueOf(100000 + random.nextInt(900000));
                } else if (uname == null || uname.isEmpty() || accounts.containsKey(uname)) {
                    return envelope(false, "account already exists", null);
                } else if (pwd == null || pwd.isEmpty()) {
                    // phone register: uname is the mobile, the code is the one RequestSMS sent
                    if (verifyCode == null || !verifyCode.equals(smsCodes.get(uname))) {
                        return envelope(false, "wrong code", null);
                    }
                    pwd = verifyCode;
                }
                accounts.put(uname, new String[]{pwd, String.valueOf(nextUid++)});
                return loggedIn(form, uname, pwd);
            }
            case "/Api/Common/RequestSMS": {
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(form.get("mobile"), code);
                return envelope(true, "code sent", obj("code", code));
            }
            case "/Api/Common/ResetPwd":
                if (verifyCode == null || !verifyCode.equals(smsCodes.get(form.get("mobile")))) {
                    return envelope(false, "wrong code", null);
                }
                return envelope(true, "", obj());
            case "/Api/Common/SdkUpdate":
                return envelope(true, "", obj("newversion", raw(String.valueOf(updateType != null)),
                        "updatetype", updateType == null ? "" : updateType,
                        "versionurl", updateUrl == null ? "" : updateUrl, "updatecontent", "new version"));
            case "/Api/Member/Isshiming":
                return noticeUrl == null ? envelope(false, "", obj("valid", ""))
                        : envelope(true, "", obj("valid", noticeUrl));
            case "/Api/Member/FusionPay": {
                String orderid = order();
                String uid = sessUid.get(form.get("sessid"));
                return envelope(true, "", obj("uid", uid == null ? "" : uid, "orderid", orderid, "payself", payself,
                        "purl", base + "/page/pay?orderid=" + orderid, "notifyurl", base + "/page/notify"));
            }
            case "/Api/Member/GetPay":
                return envelope(true, "", obj("activity", "", "glod", raw("0"), "money", raw("0"), "rate", raw("10"),
                        "paylist", raw("[" + obj("paychar", "alipaywap", "payname", "Alipay", "overdrawn", raw("0.0"))
                                + "," + obj("paychar", "wechat", "payname", "WeChat", "overdrawn", raw("0.0"))
                                + "," + obj("paychar", "platform", "payname", "Platform coin", "overdrawn", raw("0.0")) + "]"),
                        "reward", raw("[" + obj("amount", raw("500"), "award", raw("0.0"))
                                + "," + obj("amount", raw("1000"), "award", raw("50.0")) + "]")));
            case "/Api/Member/CenterToPay": {
                String oid = order();
                return envelope(true, "", obj("billno", form.get("billno"), "mchntOrderNo", oid, "mz", form.get("amount"),
                        "oid", oid, "payurl", base + "/page/pay?oid=" + oid, "sessid", form.get("sessid"), "sign", "",
                        "spid", "", "spurl", base + "/page/sp?oid=" + oid, "wzm", ""));
            }
            case "/Api/Member/Loginout":
            case "/Api/Member/online":
            case "/Api/Member/ThirdInfo":
            case "/Api/Rolemember/Roleinfo":
            case "/Api/PayBack/VerBack":
                return envelope(true, "", obj());
            default:
                return null;
        }
    }

    private String loggedIn(Map<String, String> form, String uname, String pwd) {
        String uid = accounts.get(uname)[1];
        sessUid.put(form.get("sessid"), uid);
        return envelope(true, "", obj("uid", uid, "uname", uname, "pwd", pwd, "gametoken", hex(), "time", now(),
                "valid", loginNotice, "userurl", base + "/page/user", "orderurl", base + "/page/order",
                "libaourl", base + "/page/libao", "serviceurl", base + "/page/service",
                "tuijianurl", base + "/page/tuijian", "gameurl", base + "/page/game"));
    }

    /** sign = md5(values sorted by key, then the app key), lowercase hex. */
    private String sign(Map<String, String> form) {
        Map<String, String> rest = new HashMap<>(form);
        rest.remove("sign");
        Object[] keys = rest.keySet().toArray();
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (Object k : keys) {
            sb.append(rest.get(k));
        }
        sb.append(appKey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int i = pair.indexOf('=');
                form.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String envelope(boolean result, String msg, String data) {
        return "{\"result\":" + result + ",\"msg\":" + quote(msg) + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    /** A JSON object from key, value pairs: String values are quoted, raw(...) values are written as they are. */
    private static String obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append(quote((String) kv[i])).append(':');
            sb.append(kv[i + 1] instanceof String || kv[i + 1] == null ? quote((String) kv[i + 1]) : kv[i + 1].toString());
        }
        return sb.append('}').toString();
    }

    private static Object raw(final String json) {
        return new Object() {
            @Override
            public String toString() {
                return json;
            }
        };
    }

    private static String quote(String s) {
        if (s == null) {
            return "\"\"";
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private String order() {
        return System.currentTimeMillis() + String.valueOf(1000 + random.nextInt(9000));
    }
}
