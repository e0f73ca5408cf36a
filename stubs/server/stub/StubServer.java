// Stand-in for the SDK's servers, which can't be had here: one HTTP(S) server answering every path the SDK calls.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the SDK's servers, which can't be had here. One plain HTTP(S) server in the JVM of the
 * tests and the example: HTTPS on 127.0.0.1:443 (key store from -Dstub.keystore / -Dstub.pass) and
 * HTTP on 127.0.0.1:80, answering by path for every host the code names (the JVM maps those names to
 * 127.0.0.1 through -Djdk.net.hosts.file). It keeps accounts, sessions, orders, SMS codes and roles in
 * memory, computes each answer from the request and prints what it does.
 * Yx answers are {code, msg, data}; JF answers are FusionBean {code, msg, data, token} as Strings.
 * -Dstub.latestVersionCode=N offers an update to games below version code N (default 0: none);
 * -Dstub.forceUpdate=true makes that update forced.
 */
public final class StubServer {

    private static final String HOST = "https://api.sdkhost.example";
    private static final int DOWNLOAD_SIZE = 256 * 1024;
    private static final double COUPON_MONEY = 6;
    /** JF paths whose form values are sent as given; every other /api/ path Base64-encodes its values. */
    private static final List<String> PLAIN = List.of("/api/mix/userInfoV2", "/api/mix/jfSecondRealName", "/api/mix/memRoleInfo");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>(); // by name
    private static final Map<String, Account> SESSIONS = new HashMap<>();       // Yx token -> account
    private static final Map<String, Account> JF_TOKENS = new HashMap<>();      // JF token -> account
    private static final Map<String, Order> ORDERS = new LinkedHashMap<>();     // by order id
    private static final Map<String, String> SMS = new HashMap<>();             // mobile -> last code
    private static boolean started;
    private static int seq = 10000;

    private static final class Account {
        String userId, jfUserId, name, pwd, mobile = "", birthday = "";
        boolean verified, jfVerified;
        int age;
        double remain = 1;
        final Map<String, Double> coupons = new LinkedHashMap<>();
        final Map<String, String> role = new LinkedHashMap<>();
        final List<String> smallAccounts = new ArrayList<>();
    }

    private static final class Order {
        String id, cpOrderNo, payway, factPayMoney;
        Account account;
        boolean paid;
    }

    private StubServer() {
    }

    /** Starts the stand-in once per JVM; a failing probe bind of 443 means it is already up. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        InetAddress loopback;
        try {
            loopback = InetAddress.getByName(System.getProperty("stub.ip", "127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try (ServerSocket probe = new ServerSocket(443, 1, loopback)) {
            System.out.println("[StubServer] starting, key store " + System.getProperty("stub.keystore"));
        } catch (IOException e) {
            started = true;
            System.out.println("[StubServer] already up on " + loopback.getHostAddress() + ":443");
            return;
        }
        // Servers are made on a daemon thread: their dispatcher threads inherit it and die with the JVM.
        Throwable[] failure = new Throwable[1];
        Thread starter = new Thread(() -> {
            try {
                char[] pass = System.getProperty("stub.pass").toCharArray();
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                    keyStore.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, pass);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
                for (HttpServer server : new HttpServer[]{https, http}) {
                    server.createContext("/", StubServer::handle);
                    server.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "stub-server");
                        t.setDaemon(true);
                        return t;
                    }));
                    server.start();
                }
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException("stub server did not start", failure[0]);
        }
        started = true;
        System.out.println("[StubServer] up: https://" + loopback.getHostAddress() + ":443, http://" + loopback.getHostAddress() + ":80");
    }

    /** The last SMS code sent to that mobile, or null. */
    public static synchronized String smsCode(String mobile) {
        return SMS.get(mobile);
    }

    /** The role last kept for that account (memRoleInfo and syncGameData), or null for an unknown name. */
    public static synchronized Map<String, String> role(String name) {
        Account a = ACCOUNTS.get(name);
        return a == null ? null : new LinkedHashMap<>(a.role);
    }

    /** Marks the orders of that game order paid, as WeChat's payment notice does on the real server. */
    public static synchronized void wxPaid(String cpOrderNo) {
        for (Order o : ORDERS.values()) {
            o.paid |= o.cpOrderNo.equals(cpOrderNo);
        }
    }

    /** Whether the JF token is still held (loginOut drops it). */
    public static synchronized boolean jfTokenActive(String jfToken) {
        return JF_TOKENS.containsKey(jfToken);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String where = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path;
        try {
            if (path.startsWith("/download/")) {
                download(ex, where);
                return;
            }
            boolean get = "GET".equals(ex.getRequestMethod());
            Map<String, String> params = form(get ? ex.getRequestURI().getRawQuery() : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.startsWith("/api/") && !PLAIN.contains(path)) {
                params.replaceAll((k, v) -> "sign".equals(k) ? v : unbase64(v));
            }
            Object answer;
            synchronized (StubServer.class) {
                answer = get ? page(path, params) : answer(path, params);
            }
            Map<String, String> shown = new LinkedHashMap<>(params);
            shown.computeIfPresent("pwd", (k, v) -> "***");
            if (answer == null) {
                System.out.println("[StubServer] " + where + " " + shown + " -> 404");
                send(ex, 404, "text/plain", "no such path");
                return;
            }
            String body = answer instanceof String ? (String) answer : GSON.toJson(answer);
            System.out.println("[StubServer] " + where + " " + shown + " -> " + body);
            send(ex, 200, get ? "text/html" : answer instanceof String ? "text/plain" : "application/json", body);
        } catch (Exception e) {
            System.out.println("[StubServer] " + where + " failed: " + e);
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** Answers a POST by path; null for an unknown path. */
    private static Object answer(String path, Map<String, String> params) {
        Account account = SESSIONS.get(params.getOrDefault("token", ""));
        switch (path) {
            case "/api/game/init/ntoken": {
                int latest = Integer.getInteger("stub.latestVersionCode", 0);
                boolean update = parseInt(params.get("gameVersionCode")) < latest;
                String appId = params.getOrDefault("appInfo", "").split("_")[0];
                return yx(1, "初始化成功", map("updateFlag", update,
                        "updateForceFlag", update && Boolean.getBoolean("stub.forceUpdate"),
                        "updateTipInfo", update ? "发现新版本（版本号 " + latest + "），当前版本 " + params.get("gameVersion") + "，建议更新" : "",
                        "downUrl", HOST + "/download/game.apk", "gameName", "game_" + appId, "appId", appId,
                        "gamePackageSize", String.valueOf(DOWNLOAD_SIZE), "officialUrl", "https://official.example/",
                        "appDownloadUrl", HOST + "/download/app.apk"));
            }
            case "/api/member/login/nst": {
                Account byName = find(params.get("username"));
                if (byName == null || !byName.pwd.equals(params.get("pwd"))) {
                    return yx(0, "账号或密码错误", null);
                }
                return yx(1, "登录成功", login(byName));
            }
            case "/api/member/accountOrPhoneExist/ntoken":
                return find(params.get("userInfo")) != null ? yx(1, "账号已存在", null) : yx(0, "账号可用", null);
            case "/api/member/registByUserName/nst": {
                if (find(params.get("userName")) != null) {
                    return yx(0, "账号已存在", null);
                }
                Account created = new Account();
                created.userId = String.valueOf(++seq);
                created.jfUserId = String.valueOf(800000 + seq);
                created.name = params.get("userName");
                created.pwd = params.get("pwd");
                created.coupons.put("C" + created.userId, COUPON_MONEY);
                ACCOUNTS.put(created.name, created);
                return yx(1, "注册成功", login(created));
            }
            case "/api/member/realName": {
                if (account == null) {
                    return yx(0, "登录已失效，请重新登录", null);
                }
                String birthday = birthday(params.getOrDefault("cardId", ""));
                if (birthday == null) {
                    return yx(0, "身份证号码有误", null);
                }
                account.verified = true;
                account.birthday = birthday;
                account.age = Period.between(LocalDate.parse(birthday, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
                return yx(1, "实名认证成功", map("uid", account.userId, "age", account.age));
            }
            case "/api/comment/antiAddtion/heartbeat":
                if (account == null) {
                    return yx(0, "登录已失效", null);
                }
                return !account.verified ? yx(908, "您还未实名认证，请先完成实名认证", null)
                        : account.age < 18 ? yx(901, "您是未成年人，当前时段无法继续游戏", null) : yx(900, "可以继续游戏", null);
            case "/api/finance/antiAddition/pay":
                if (account == null) {
                    return yx(0, "登录已失效", null);
                }
                return !account.verified ? yx(908, "您还未实名认证，请先完成实名认证", null)
                        : account.age < 18 ? yx(905, "根据防沉迷规定，未成年人暂不能充值", null) : yx(900, "可以充值", null);
            case "/api/member/payInit": {
                if (account == null) {
                    return yx(0, "登录已失效", null);
                }
                double money = parseDouble(params.get("money"));
                List<Object> list = new ArrayList<>();
                int usable = 0;
                for (Map.Entry<String, Double> c : account.coupons.entrySet()) {
                    boolean ok = money >= c.getValue();
                    usable += ok ? 1 : 0;
                    list.add(map("couponId", c.getKey(), "couponName", "满" + money(c.getValue()) + "元可用",
                            "couponMoney", money(c.getValue()), "couponType", 1, "usable", ok,
                            "validateTime", "有效期至 2099-12-31", "tipInfo", ok ? "" : "金额不足，无法使用"));
                }
                return yx(1, "成功", map("couponNums", String.valueOf(usable), "couponList", list, "remain", account.remain));
            }
            case "/api/finance/createOrder": {
                Order o = createOrder(account, params);
                return o == null ? yx(0, "登录已失效", null) : yx(1, "下单成功", map("orderId", o.id, "czBackPtb", "0"));
            }
            case "/api/finance/completeOrderDjq": {
                Order o = ORDERS.get(params.get("orderId"));
                if (o == null || parseDouble(params.get("amount")) != 0) {
                    return yx(0, "订单不存在或仍需支付", null);
                }
                o.paid = true;
                return yx(1, "支付成功", null);
            }
            case "/api/finance/zfb/payOrder/nst": {
                Order o = ORDERS.get(params.get("orderId"));
                return o == null ? yx(0, "订单不存在", null)
                        : yx(1, "成功", "app_id=stub&out_trade_no=" + o.id + "&total_amount=" + params.get("payMoney") + "&subject=" + o.cpOrderNo);
            }
            case "/api/member/order/isPaySucess": {
                Order found = null;
                for (Order o : ORDERS.values()) {
                    found = o.cpOrderNo.equals(params.get("cpOrderNo")) ? o : found;
                }
                return yx(1, "成功", map("paySuccessFlag", found != null && found.paid, "orderId", found == null ? "" : found.id));
            }
            case "/api/member/sentSmsCaptcha/ntoken": {
                String mobile = params.getOrDefault("mobile", "");
                if (mobile.isEmpty()) {
                    return yx(2, "手机号不能为空", null);
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                SMS.put(mobile, code);
                System.out.println("[StubServer] SMS code for " + mobile + ": " + code);
                return yx(1, "发送成功", null);
            }
            case "/api/member/bindOrUpdateUserPhone":
                if (account == null || params.get("smsCaptcha") == null || !params.get("smsCaptcha").equals(SMS.get(params.get("mobile")))) {
                    return yx(2, "验证码错误", null);
                }
                account.mobile = params.get("mobile");
                return yx(1, "绑定成功", null);
            case "/api/member/saveDownLoadInfo":
                return yx(1, "成功", null);
            case "/api/member/account/addAccount":
                if (account != null) {
                    account.smallAccounts.add(params.get("userName"));
                }
                return yx(1, "添加成功", null);
            case "/api/game/syncGameData":
                if (account == null) {
                    return yx(0, "登录已失效", null);
                }
                for (String k : new String[]{"roleId", "roleName", "level", "serverId", "serverName", "experience", "attach"}) {
                    account.role.put(k, params.get(k));
                }
                return yx(1, "同步成功", null);
            case "/api/mix/userInfoV2": {
                if (account == null) {
                    return jf("0", "登录已失效", null, null);
                }
                String jfToken = UUID.randomUUID().toString().replace("-", "");
                JF_TOKENS.put(jfToken, account);
                return jf("1", "成功", account.jfUserId, jfToken);
            }
            case "/api/mix/jfSecondRealName":
                return account == null ? jf("2", "登录已失效", null, null) : account.jfVerified ? jf("0", "已实名", null, null) : jf("1", "需要实名", null, null);
            case "/api/mix/memRoleInfo": {
                Account owner = byUserId(params.get("thirdMemId"));
                if (owner == null) {
                    return "0";
                }
                for (String k : new String[]{"roleId", "roleName", "level", "serverId", "serverName", "attach"}) {
                    owner.role.put(k, params.get(k));
                }
                return "1";
            }
            case "/api/member/loginOut":
                JF_TOKENS.remove(params.getOrDefault("token", ""));
                return jf("1", "注销成功", null, null);
            case "/api/mix/orderInfoV2":
                if (byUserId(params.get("memId")) == null) {
                    return jf("0", "用户不存在", null, null);
                }
                return jf("1", "成功", "JF" + System.currentTimeMillis() + (++seq), null);
            case "/api/member/realName/nst": {
                Account owner = JF_TOKENS.get(params.getOrDefault("token", ""));
                if (owner == null || birthday(params.getOrDefault("cardId", "")) == null) {
                    return jf("0", owner == null ? "登录已失效" : "身份证号码有误", null, null);
                }
                owner.jfVerified = true;
                return jf("1", "实名认证成功", null, null);
            }
            default:
                return null;
        }
    }

    /** Answers a GET with a plain page; null for an unknown path. */
    private static String page(String path, Map<String, String> params) {
        if ("/api/finance/wx/createOrder".equals(path)) {
            Order o = createOrder(SESSIONS.get(params.getOrDefault("token", "")), params);
            return html("微信支付", o == null ? "登录已失效" : "订单 " + o.id + "，应付 ￥" + o.factPayMoney + "，未支付");
        }
        if (path.startsWith("/view/html/") || "/".equals(path)) {
            Account account = SESSIONS.get(params.getOrDefault("token", ""));
            return html(path, account == null ? "未登录" : "账号 " + account.name + "，用户 " + account.userId);
        }
        return null;
    }

    private static Order createOrder(Account account, Map<String, String> params) {
        if (account == null) {
            return null;
        }
        Order o = new Order();
        o.id = "YX" + System.currentTimeMillis() + (++seq);
        o.account = account;
        o.cpOrderNo = params.getOrDefault("cpOrderNo", "");
        o.payway = params.get("payway");
        o.factPayMoney = params.getOrDefault("money", "0");
        String other = params.get("otherInfo");
        if (other != null && other.startsWith("{")) {
            JsonObject info = JsonParser.parseString(other).getAsJsonObject();
            o.factPayMoney = info.has("factPayMoney") ? info.get("factPayMoney").getAsString() : o.factPayMoney;
            if (info.has("couponId")) {
                account.coupons.remove(info.get("couponId").getAsString());
            }
            if (info.has("ptbNum")) {
                account.remain = Math.max(0, account.remain - parseDouble(info.get("ptbNum").getAsString()));
            }
        }
        ORDERS.put(o.id, o);
        return o;
    }

    /** Generated bytes of the named file, honouring "Range: bytes=N-" or "bytes=N-M" with 206. */
    private static void download(HttpExchange ex, String where) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        int to = DOWNLOAD_SIZE - 1;
        if (range != null && range.startsWith("bytes=")) {
            // A suffix range such as bytes=-500 is read here as bytes 0 to 500, not as HTTP's last
            // 500 bytes. A start at or past the end gives a 206 with no body, where an HTTP server
            // answers 416.
            String[] r = range.substring(6).split("-", -1);
            from = Math.min(parseInt(r[0]), DOWNLOAD_SIZE);
            to = r[1].isEmpty() ? to : Math.min(parseInt(r[1]), to);
        }
        byte[] body = new byte[Math.max(0, to - from + 1)];
        int salt = ex.getRequestURI().getPath().hashCode();
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) ((from + i) * 31 + salt);
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (range != null) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + DOWNLOAD_SIZE);
        }
        System.out.println("[StubServer] " + where + (range == null ? "" : " " + range) + " -> " + body.length + " bytes");
        ex.sendResponseHeaders(range == null ? 200 : 206, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> login(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(token, account);
        return map("token", token, "userId", account.userId, "userName", account.name, "mobile", account.mobile,
                "isProve", account.verified ? "1" : "0", "age", account.age, "birthday", account.birthday, "forceRealName", "1");
    }

    /** The yyyyMMdd birth date of an 18-character or 15-digit card, or null. */
    private static String birthday(String card) {
        String date = card.length() == 18 ? card.substring(6, 14) : card.length() == 15 ? "19" + card.substring(6, 12) : null;
        try {
            return date == null ? null : LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).format(DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Account find(String nameOrMobile) {
        for (Account a : ACCOUNTS.values()) {
            if (a.name.equals(nameOrMobile) || (!a.mobile.isEmpty() && a.mobile.equals(nameOrMobile))) {
                return a;
            }
        }
        return null;
    }

    private static Account byUserId(String userId) {
        for (Account a : ACCOUNTS.values()) {
            if (a.userId.equals(userId)) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, Object> yx(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> jf(String code, String msg, String data, String token) {
        return map("code", code, "msg", msg, "data", data, "token", token);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Base64 of UTF-8; a '+' that reached us unescaped became ' ' in form decoding. */
    private static String unbase64(String v) {
        try {
            return new String(Base64.getDecoder().decode(v.replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    private static String html(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
