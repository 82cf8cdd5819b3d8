/*
 * Stand-in for the app's cloud servers: the region server (country list, region, TMS address lookup)
 * and the regional TMS account/device server (verification codes, accounts, devices, sharing, push
 * tokens, time zones, messages). Plain JDK HTTP server on 127.0.0.1, in-memory state; the answers
 * carry the envelope the network library parses: {code, message, data}.
 * The TMS address it hands out is 127.0.0.1, which UrlManager maps to the netlib.server setting.
 */
package com.belvilix.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.utils.AESUtiles;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudServer {
    public static final int OK = 200;
    public static final int ACCOUNT_EXISTS = HttpCode.ACCOUNT_EXISTS;
    public static final int WRONG_PASSWORD = HttpCode.WRONG_PASSWORD;
    public static final int WRONG_CODE = HttpCode.WRONG_CODE;
    public static final int NOT_LOGGED_IN = HttpCode.NOT_LOGGED_IN;
    public static final int NO_DEVICE = HttpCode.NO_DEVICE;
    public static final int DEVICE_BOUND = HttpCode.NOT_SHARED;
    public static final int NO_PERMISSION = HttpCode.NO_PERMISSION;
    public static final int BAD_REQUEST = HttpCode.BAD_REQUEST;
    static final String TMS_IP = "127.0.0.1";
    static final int CODE_SECONDS = 60, SHARE_SECONDS = 120;

    private static HttpServer server;
    private static final Gson gson = new Gson();
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, String[]> codes = new HashMap<>();      // address -> {code, expiry ms}
    private static final Map<String, Device> devices = new LinkedHashMap<>();
    private static final List<Map<String, Object>> messages = new ArrayList<>();
    private static final Map<String, String> pushTokens = new HashMap<>();   // userId -> type:token

    static class User {
        int id;
        String account, password, token, name;
    }

    static class Device {
        String sn, name, utc, tmsIp, firmwareVersion = "", unlockKey, type = "01", cpu = "01", language;
        Integer battery, irState, tamperState;
        int isDls, isXls;
        long shareUntil;
        final Map<String, Integer> members = new LinkedHashMap<>();     // account -> own (1 admin)
        final Map<String, Long> joined = new HashMap<>();
    }

    /**
     * @return the base URL (ends with "/"); point the netlib.server setting at it
     */
    public static synchronized String start() throws Exception {
        users.clear(); codes.clear(); devices.clear(); messages.clear(); pushTokens.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", CloudServer::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Stops outside the lock, which a request still in flight waits for. */
    public static void stop() {
        HttpServer s;
        synchronized (CloudServer.class) {
            s = server;
            server = null;
        }
        if (s != null) s.stop(0);
    }

    /**
     * The code last mailed/texted to an address (what its owner would read), or null.
     */
    public static synchronized String sentCode(String address) {
        String[] c = codes.get(address);
        return c == null ? null : c[0];
    }

    /**
     * What a device does when it first reaches the cloud: it becomes known (and checkable) unbound.
     * Its chip is told by the name of the build it comes with, and stays: "<model>_b<date>_v<version>"
     * builds run on the 02 platform.
     */
    public static synchronized void deviceOnline(String sn, String type, String firmwareVersion) {
        Device d = new Device();
        d.sn = d.name = sn;
        d.type = type;
        d.cpu = firmwareVersion.matches(".*_b\\d+_v.*") ? "02" : "01";
        d.firmwareVersion = build(firmwareVersion, d.cpu);
        d.tmsIp = TMS_IP;
        devices.putIfAbsent(sn, d);
    }

    private static void handle(HttpExchange ex) {
        try {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "utf-8"));
            }
            JsonObject body = new JsonObject();
            if ("POST".equals(ex.getRequestMethod())) {
                JsonElement e = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
                if (e.isJsonObject()) body = e.getAsJsonObject();
            }
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/(api[23]/)?", "");
            Object[] reply;
            synchronized (CloudServer.class) {
                reply = route(path, q, body, ex.getRequestHeaders().getFirst("userId"), ex.getRequestHeaders().getFirst("token"));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", reply[0]);
            out.put("message", (int) reply[0] == OK ? "success" : "fail");
            out.put("data", reply[1]);
            byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static Object[] r(int code, Object data) {
        return new Object[]{code, data};
    }

    private static String s(JsonObject o, String... names) {
        for (String n : names) if (o.has(n) && !o.get(n).isJsonNull()) return o.get(n).getAsString();
        return null;
    }

    private static Object[] route(String path, Map<String, String> q, JsonObject b, String userId, String token) throws Exception {
        switch (path) {
            case "countries": return r(OK, countries());
            case "country": return r(OK, Locale.getDefault().getCountry());
            case "region": return r(OK, countriesOf(Locale.getDefault().getLanguage()));
            case "tms/ip":
                for (Map<String, Object> c : countries()) if (c.containsValue(s(b, "country"))) return r(OK, null);
                return r(BAD_REQUEST, null);
            case "timezones": return r(OK, timeZones());
            case "equipment/types": return r(OK, types());
            case "user/code": return sendCode(q.get("account"), q.get("type"));
            case "user/code/check": return r(codeOk(q.get("account"), q.get("code")) ? OK : WRONG_CODE, null);
            case "user/register": return register(s(b, "account"), s(b, "accountType"), s(b, "password"));
            case "user/login": case "user/signin2": return login(s(b, "account"), s(b, "password"), s(b, "accountType"));
            case "user/password": return password(b);
        }
        User me = null;
        for (User u : users.values()) if (String.valueOf(u.id).equals(userId) && u.token != null && u.token.equals(token)) me = u;
        if (me == null) return r(NOT_LOGGED_IN, null);
        if (path.startsWith("storages/") && !path.equals("storages/clear") && !path.equals("storages/sync") && !path.equals("storages/first")) {
            String key = URLDecoder.decode(URLDecoder.decode(path.substring(9), "utf-8"), "utf-8");
            for (Iterator<Map<String, Object>> it = messages.iterator(); it.hasNext(); ) {
                Map<String, Object> m = it.next();
                if (key.equals(m.get("url")) && member(me, (String) m.get("sn"))) { it.remove(); return r(OK, null); }
            }
            return r(BAD_REQUEST, null);
        }
        String sn = q.containsKey("deviceId") ? q.get("deviceId") : s(b, "equipment_sn", "sn", "devId", "deviceSn");
        Device d = sn == null ? null : devices.get(sn);
        switch (path) {
            case "app/data": return r(OK, null);
            case "app/bind":                    // body BindBtain{role, sn, userId}: "" role unbinds the user's app from the device
                d = devices.get(s(b, "sn"));
                User u = byId(s(b, "userId"));
                if (d == null || u == null || !d.members.containsKey(u.account)) return r(NO_DEVICE, null);
                return r(u == me || admin(me, d) ? OK : NO_PERMISSION, null);
            case "amazon/s3/buckets":
                Map<String, Object> bucket = new LinkedHashMap<>();
                bucket.put("bucketName", "user" + me.id);
                bucket.put("urlHead", "storages/");
                return r(OK, bucket);
            case "user/equipment/name":         // the user's own name (the app sends "01" as deviceId)
                if (!String.valueOf(me.id).equals(q.get("userId"))) return r(NO_PERMISSION, null);
                me.name = q.get("name");
                return r(OK, null);
            case "equipment/list": return r(OK, list(me));
            case "equipment/bind": return bind(me, s(b, "account"), sn, s(b, "utc"));
            case "equipment/unbind": return unbind(me, s(b, "account"), sn);
            case "push/token":
                pushTokens.put(String.valueOf(me.id), q.get("type") + ":" + q.get("token"));
                return r(OK, null);
            case "push/token/remove":
                return r(pushTokens.remove(q.containsKey("userId") ? q.get("userId") : String.valueOf(me.id)) != null ? OK : BAD_REQUEST, null);
            case "timezone":                    // id: the offset; timeOffHour/timeOffMinute: the winter/summer time flags
                String zone = utc(s(b, "id"));
                if (zone == null) return r(BAD_REQUEST, null);
                for (JsonElement e : b.getAsJsonArray("availableTimezones")) {
                    Device t = devices.get(e.getAsString());
                    if (t == null || !member(me, t.sn)) return r(NO_DEVICE, null);
                    t.utc = zone;
                    t.isDls = b.get("timeOffHour").getAsInt();
                    t.isXls = b.get("timeOffMinute").getAsInt();
                }
                return r(OK, null);
            case "storages": case "storages/clear": case "storages/sync":
                return storages(path, me, b);
            case "storages/first":
                Map<String, Object> last = null;
                for (Map<String, Object> m : messages) if (m.get("sn").equals(q.get("key")) && member(me, q.get("key"))) last = m;
                return last == null ? r(BAD_REQUEST, null) : r(OK, data("content", last.get("url")));
            case "message":
                if (d == null || !member(me, sn)) return r(NO_DEVICE, null);
                Map<String, Object> m = new LinkedHashMap<>();
                long time = Long.parseLong(s(b, "time"));
                m.put("sn", sn); m.put("msgType", s(b, "event")); m.put("content", s(b, "context"));
                m.put("url", sn + "/" + time); m.put("time", time);
                m.put("pushTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time)));
                m.put("timeStr", m.get("pushTime"));
                messages.add(m);
                return r(OK, m);
        }
        if (d != null && path.equals("equipment/check")) return r(OK, info(d, me.account));
        if (d == null || !member(me, sn)) return r(NO_DEVICE, null);
        switch (path) {
            case "equipment/detail": return r(OK, info(d, me.account));
            case "equipment/version":           // newest firmware any device of its type runs, named as its chip names builds
                String newest = "";
                for (Device o : devices.values()) if (o.type.equals(d.type) && newer(o.firmwareVersion, newest)) newest = o.firmwareVersion;
                return r(OK, data("version", build(newest, d.cpu)));
            case "equipment/name":
                if (!admin(me, d)) return r(NO_PERMISSION, null);
                d.name = q.containsKey("name") ? q.get("name") : s(b, "equipment_name");
                return r(OK, null);
            case "equipment/state":
                if (b.has("battery")) d.battery = b.get("battery").getAsInt();
                if (b.has("irState")) d.irState = b.get("irState").getAsInt();
                if (b.has("tamperState")) d.tamperState = b.get("tamperState").getAsInt();
                if (s(b, "firmwareVersion") != null && !s(b, "firmwareVersion").isEmpty()) d.firmwareVersion = build(s(b, "firmwareVersion"), d.cpu);
                if (s(b, "language") != null) d.language = s(b, "language");
                if (s(b, "tmsIp") != null) d.tmsIp = s(b, "tmsIp");
                return r(OK, null);
            case "equipment/tms":
                d.tmsIp = s(b, "tmsIp");
                return r(OK, null);
            case "equipment/share":             // the admin opens a window in which others may join
                if (!admin(me, d)) return r(NO_PERMISSION, null);
                d.shareUntil = System.currentTimeMillis() + SHARE_SECONDS * 1000L;
                return r(OK, data("expires", SHARE_SECONDS));
            case "equipment/share/list":
                List<Map<String, Object>> owners = new ArrayList<>();
                for (Map.Entry<String, Integer> e : d.members.entrySet()) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("account", e.getKey()); o.put("own", e.getValue()); o.put("userId", users.get(e.getKey()).id);
                    o.put("ownerId", users.get(owner(d)).id); o.put("equipment_sn", d.sn); o.put("status", "1");
                    o.put("createTime", d.joined.get(e.getKey()));
                    owners.add(o);
                }
                return r(OK, owners);
            case "equipment/unlock":
                d.unlockKey = s(b, "unLockKey");
                return r(OK, null);
        }
        return r(BAD_REQUEST, null);
    }

    private static Map<String, Object> data(String k, Object v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k, v);
        return m;
    }

    private static List<Map<String, Object>> countries() {
        return countriesOf(null);
    }

    private static List<Map<String, Object>> countriesOf(String language) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Locale l : Locale.getAvailableLocales()) {
            if (l.getCountry().length() != 2 || (language != null && !language.equals(l.getLanguage()))) continue;
            Locale c = new Locale("", l.getCountry());
            boolean seen = false;
            for (Map<String, Object> m : list) seen |= c.getCountry().equals(m.get("country"));
            if (seen) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("country", c.getCountry());
            m.put("cnName", c.getDisplayCountry(Locale.CHINESE));
            m.put("enName", c.getDisplayCountry(Locale.ENGLISH));
            m.put("tmsIP", AESUtiles.Encrypt(TMS_IP));
            list.add(m);
        }
        return list;
    }

    private static List<Map<String, Object>> timeZones() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            if (!id.matches("(Asia|Europe|America|Africa|Australia)/[A-Za-z_]+")) continue;
            int minutes = TimeZone.getTimeZone(id).getRawOffset() / 60000;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("city", id);
            m.put("enCity", id.substring(id.indexOf('/') + 1).replace('_', ' '));
            m.put("utc", String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
            list.add(m);
        }
        return list;
    }

    private static List<Map<String, Object>> types() {
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] t = {{"01", "门铃", "Doorbell"}, {"02", "智能锁", "Smart lock"}};
        for (String[] x : t) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", x[0]); m.put("name", x[1]); m.put("enName", x[2]); m.put("mcc", x[0]); m.put("head", "");
            list.add(m);
        }
        return list;
    }

    /**
     * type 01 is a sign-up code (address must be free); 02 to 05 need a registered address
     */
    private static Object[] sendCode(String account, String type) {
        if (account == null || account.isEmpty()) return r(BAD_REQUEST, null);
        if ("01".equals(type) && users.containsKey(account)) return r(ACCOUNT_EXISTS, null);
        if (!"01".equals(type) && !users.containsKey(account)) return r(HttpCode.NOT_REGISTER, null);
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(account, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_SECONDS * 1000L)});
        return r(OK, data("expires", CODE_SECONDS));
    }

    private static boolean codeOk(String account, String code) {
        String[] c = account == null ? null : codes.get(account);
        return c != null && c[0].equals(code) && Long.parseLong(c[1]) > System.currentTimeMillis();
    }

    /**
     * The app puts the verification code in the slot RequestManager3.register names accountType.
     */
    private static Object[] register(String account, String code, String password) {
        if (account == null || password == null) return r(BAD_REQUEST, null);
        if (users.containsKey(account)) return r(ACCOUNT_EXISTS, null);
        if (!codeOk(account, code)) return r(WRONG_CODE, null);
        codes.remove(account);
        User u = new User();
        u.id = users.size() + 1;
        u.account = account;
        u.password = password;
        users.put(account, u);
        return r(OK, null);
    }

    /**
     * accountType 02 logs in with a verification code, any other with the password (MD5 as posted)
     */
    private static Object[] login(String account, String password, String accountType) {
        User u = account == null ? null : users.get(account);
        if (u == null) return r(HttpCode.NOT_REGISTER, null);
        if ("02".equals(accountType)) {
            if (!codeOk(account, password)) return r(WRONG_CODE, null);
            codes.remove(account);
        } else if (!u.password.equals(password)) {
            return r(WRONG_PASSWORD, null);
        }
        u.token = UUID.randomUUID().toString();
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userID", u.id);
        user.put("account", u.account);
        user.put("userName", u.name != null ? u.name : u.account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("account", u.account);
        data.put("user", user);
        data.put("token", u.token);
        data.put("dev", list(u));
        return r(OK, data);
    }

    /**
     * UpdatePassword as the app fills it: verifyStr = account, account = verification code (or the
     * old password's MD5 when newPassword, the kind, is "99"), oldPassword = the new password.
     * ForgetPassword posts account, password and code under their own names.
     */
    private static Object[] password(JsonObject b) {
        boolean update = b.has("verifyStr");
        String account = update ? s(b, "verifyStr") : s(b, "account");
        String proof = update ? s(b, "account") : s(b, "code");
        String newPassword = update ? s(b, "oldPassword") : s(b, "password");
        User u = account == null ? null : users.get(account);
        if (u == null) return r(HttpCode.NOT_REGISTER, null);
        if (newPassword == null || newPassword.isEmpty()) return r(BAD_REQUEST, null);
        if (update && "99".equals(s(b, "newPassword"))) {
            if (!u.password.equals(proof)) return r(WRONG_PASSWORD, null);
        } else if (!codeOk(account, proof)) {
            return r(WRONG_CODE, null);
        }
        codes.remove(account);
        u.password = newPassword;
        u.token = null;
        return r(OK, null);
    }

    private static User byId(String id) {
        for (User u : users.values()) if (String.valueOf(u.id).equals(id)) return u;
        return null;
    }

    private static String owner(Device d) {
        for (Map.Entry<String, Integer> e : d.members.entrySet()) if (e.getValue() == 1) return e.getKey();
        return null;
    }

    private static boolean member(User u, String sn) {
        Device d = sn == null ? null : devices.get(sn);
        return d != null && d.members.containsKey(u.account);
    }

    private static boolean admin(User u, Device d) {
        return u.account.equals(owner(d));
    }

    /**
     * A zone as the app sends it ("GMT+05:30", "+05.30", or hours with the minutes as a fraction,
     * "5.3", "-4.0", "1") in the form the device info parses as a number: "5.30", "-4.0", "1.0".
     */
    static String utc(String zone) {
        Matcher m = Pattern.compile("(?:GMT)?([+-]?)(\\d{1,2})(?:[.:](\\d{1,2}))?").matcher(zone == null ? "" : zone.trim());
        if (!m.matches()) return null;
        int minutes = m.group(3) == null ? 0 : Integer.parseInt((m.group(3) + "0").substring(0, 2));
        return m.group(1).replace("+", "") + Integer.parseInt(m.group(2)) + (minutes == 0 ? ".0" : String.format(Locale.US, ".%02d", minutes));
    }

    /**
     * The P2P ID the device registers with: the product line's prefix carries its type, then its
     * serial and five check letters (FNV-1a of the rest), which the P2P link verifies.
     */
    static String did(Device d) {
        String id = "P" + d.type + "-" + d.sn;
        int h = 0x811c9dc5;
        for (byte c : id.getBytes(StandardCharsets.UTF_8)) h = (h ^ (c & 0xff)) * 16777619;
        StringBuilder check = new StringBuilder();
        for (long u = h & 0xffffffffL; check.length() < 5; u /= 26) check.append((char) ('A' + u % 26));
        return id + "-" + check;
    }

    /** the P2P link's init string: the address of its server, hex */
    static String initString() {
        StringBuilder hex = new StringBuilder();
        for (byte c : TMS_IP.getBytes(StandardCharsets.UTF_8)) hex.append(String.format("%02X", c));
        return hex.toString();
    }

    /** a build's name: model, date, version, as "<model>_b<date>_v<version>" or "<model>_v<date>v<version>.bin" */
    private static final Pattern BUILD = Pattern.compile("(.+?)_[bv](\\d{8})_?v(\\d+(?:\\.\\d+)*)(?:\\.bin)?");

    /**
     * A build named as its chip's parser reads it (FirmwareParseHelpUtils): "<model>_b<date>_v<version>"
     * for 02 (newIPCVersion), "<model>_v<date>v<version>.bin" for 01 (newMLVersion); a name in
     * neither form stays as it is.
     */
    static String build(String name, String cpu) {
        Matcher m = BUILD.matcher(name);
        if (!m.matches()) return name;
        return "02".equals(cpu) ? m.group(1) + "_b" + m.group(2) + "_v" + m.group(3) : m.group(1) + "_v" + m.group(2) + "v" + m.group(3) + ".bin";
    }

    /** whether build a is newer than b: by date (a name in neither form has none), then version part by part */
    private static boolean newer(String a, String b) {
        Matcher x = BUILD.matcher(a), y = BUILD.matcher(b);
        boolean dx = x.matches(), dy = y.matches();
        String[] u = (dx ? x.group(3) : a).split("\\."), v = (dy ? y.group(3) : b).split("\\.");
        int c = (dx ? x.group(2) : "").compareTo(dy ? y.group(2) : "");
        for (int i = 0; c == 0 && i < Math.max(u.length, v.length); i++)
            c = Integer.compare(i < u.length ? number(u[i]) : 0, i < v.length ? number(v[i]) : 0);
        return c > 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static Map<String, Object> info(Device d, String account) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sn", d.sn); m.put("did", AESUtiles.Encrypt(did(d))); m.put("initString", AESUtiles.Encrypt(initString()));
        m.put("name", d.name); m.put("equipment_name", d.name);
        m.put("type", d.type); m.put("devType", d.type);
        m.put("own", d.members.get(account)); m.put("ownerName", owner(d));
        m.put("tmsIp", d.tmsIp); m.put("utc", d.utc); m.put("battery", d.battery == null ? 0 : d.battery);
        m.put("firmwareVersion", AESUtiles.Encrypt(d.firmwareVersion)); m.put("appUnlockKey", d.unlockKey);
        m.put("cpuVersion", d.cpu); m.put("language", d.language);
        m.put("isDls", d.isDls); m.put("isXls", d.isXls);
        m.put("irState", d.irState == null ? null : String.valueOf(d.irState));
        m.put("tamperState", d.tamperState == null ? null : String.valueOf(d.tamperState));
        return m;
    }

    private static List<Map<String, Object>> list(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Device d : devices.values()) if (d.members.containsKey(u.account)) list.add(info(d, u.account));
        return list;
    }

    /**
     * The first to bind a device is its admin; later an admin may add anyone, and anyone may join
     * while the admin's share window is open.
     */
    private static Object[] bind(User me, String account, String sn, String utc) {
        if (sn == null || sn.isEmpty()) return r(BAD_REQUEST, null);
        if (account == null) account = me.account;
        if (!users.containsKey(account)) return r(HttpCode.NOT_REGISTER, null);
        Device d = devices.get(sn);
        if (d == null) {
            d = new Device();
            d.sn = d.name = sn;
            d.utc = utc(utc);
            d.tmsIp = TMS_IP;
            devices.put(sn, d);
        }
        if (!d.members.containsKey(account)) {
            if (d.members.isEmpty()) {
                d.members.put(account, 1);
                if (utc != null) d.utc = utc(utc);
            }
            else if (admin(me, d) || (account.equals(me.account) && d.shareUntil > System.currentTimeMillis())) d.members.put(account, 0);
            else return r(DEVICE_BOUND, null);
            d.joined.put(account, System.currentTimeMillis());
        }
        return r(OK, list(users.get(account)));
    }

    /**
     * A user may leave; the admin may remove anyone; when the admin leaves the device is released.
     */
    private static Object[] unbind(User me, String account, String sn) {
        Device d = sn == null ? null : devices.get(sn);
        if (account == null) account = me.account;
        if (d == null || !d.members.containsKey(account)) return r(NO_DEVICE, null);
        if (!account.equals(me.account) && !admin(me, d)) return r(NO_PERMISSION, null);
        if (d.members.get(account) == 1) {         // released: the device stays known, unbound
            d.members.clear();
            messages.removeIf(m -> sn.equals(m.get("sn")));
        } else {
            d.members.remove(account);
        }
        return r(OK, null);
    }

    /**
     * storages: messages of the listed devices on a date (yyyyMMdd as the app sends it, dashes
     * optional; "00" = every event type); clear: remove
     * all of them; sync: the newest message time of each device.
     */
    private static Object[] storages(String path, User me, JsonObject b) {
        List<String> sns = new ArrayList<>();
        if (b.has("snList")) for (JsonElement e : b.getAsJsonArray("snList")) if (member(me, e.getAsString())) sns.add(e.getAsString());
        String date = s(b, "date"), type = s(b, "eventType");
        List<Map<String, Object>> found = new ArrayList<>();
        Map<String, Object> newest = new LinkedHashMap<>();
        for (Iterator<Map<String, Object>> it = messages.iterator(); it.hasNext(); ) {
            Map<String, Object> m = it.next();
            if (!sns.contains(m.get("sn"))) continue;
            if (path.equals("storages/clear")) it.remove();
            else if (path.equals("storages/sync")) newest.put((String) m.get("sn"), m.get("time"));
            else if ((date == null || ((String) m.get("pushTime")).replace("-", "").startsWith(date.replace("-", "")))
                    && (type == null || "00".equals(type) || type.equals(m.get("msgType")))) found.add(m);
        }
        return r(OK, path.equals("storages/sync") ? newest : path.equals("storages") ? found : null);
    }
}
