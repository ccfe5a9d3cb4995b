// Stand-in for the SDK server (sign-in, verify codes, real-name, reports, version and billing):
// a small local HTTP server that keeps accounts, codes and orders in memory and records every
// request. Point the JVM's http.proxyHost/http.proxyPort at it; the paths are the program's own.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Answers requests in one synchronized handle method. It merges query and form fields (a body
 * field replaces a query field of the same name) and logs the request. It then tries, in order, a
 * test-set raw body for the path, the offered version package, the HTML pay page, and finally a
 * switch that builds JSON with success true, or through fail, success false plus errCode and
 * message. A path the switch does not know gets status 404. Accounts, codes, orders and real-name
 * states sit in maps shared with the synchronized test controls, and tests read results back
 * through requests, lastCode and lastOrderId.
 */
public class SdkServerStub {

    /** One request as it reached the server: method, path, Host header and decoded form/query fields. */
    public static class Request {
        public final String method, path, host;
        public final Map<String, String> fields;

        Request(String method, String path, String host, Map<String, String> fields) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + fields;
        }
    }

    /** An account kept by the server. */
    public static class Account {
        public final int userId;
        public final String passport;
        public String password, mobile = "", mail = "";

        Account(int userId, String passport, String password) {
            this.userId = userId;
            this.passport = passport;
            this.password = password;
        }
    }

    /** A pay order; orderState stays 0 until markPaid. */
    public static class Order {
        public final String orderId;
        public final Map<String, String> fields;
        public int orderState = 0;

        Order(String orderId, Map<String, String> fields) {
            this.orderId = orderId;
            this.fields = fields;
        }
    }

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> realNameStates = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer server;
    private int nextUserId = 10001, mmsSeq = 1;
    private String lastOrderId;

    /** Real-name answer for accounts without a set state: 0 = verified (the dialog closes). */
    public volatile int defaultRealNameState = 0;
    /** 1 = anti-addiction on (realnamestats is then read), 0 = off. */
    public volatile int antiaddiction = 1;
    /** Customer-service fields (time, webUrl, email, weChat, qq, tel) set by a test; they replace the answer's own. */
    public final Map<String, String> customerInfo = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** Bodies a test sets for a path, answered as they are (status 200) in place of the server's own. */
    public final Map<String, String> rawAnswers = Collections.synchronizedMap(new HashMap<String, String>());
    private volatile int eportCode = 0;
    private volatile int versionNumber = 0, forces = 0;
    private volatile String packName = "0";
    private volatile byte[] pack = new byte[0];

    public SdkServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    // ---- test controls ----

    /** Adds an account by its plain password; like a registered one it holds the password's MD5, as the client sends it. */
    public synchronized Account addAccount(String passport, String password) {
        return hold(passport, com.lanmera.sdk.utils.Md5Utils.getMD5String(password));
    }

    private synchronized Account hold(String passport, String passwordMd5) {
        Account account = new Account(nextUserId++, passport, passwordMd5);
        accounts.put(passport, account);
        return account;
    }

    public synchronized Account account(String passportOrMobile) {
        Account account = accounts.get(passportOrMobile);
        if (account != null || passportOrMobile == null || passportOrMobile.isEmpty()) return account;
        for (Account a : accounts.values()) {
            if (passportOrMobile.equals(a.mobile)) return a;
        }
        return null;
    }

    /** The last verify code sent to a phone number or email address (null if none). */
    public synchronized String lastCode(String target) {
        return codes.get(target);
    }

    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).orderState = 2;
    }

    /** Sets the realnamestats answer (0..4, as RealNameStatsCallback reads it) for a passport or a userId. */
    public synchronized void setRealNameState(String accountOrUserId, int state) {
        Account account = accounts.get(accountOrUserId);
        realNameStates.put(account != null ? String.valueOf(account.userId) : accountOrUserId, state);
    }

    public void setEportCode(int code) {
        eportCode = code;
    }

    /** Offers a new version; the package is served at /SdkServer/download/{packName}. */
    public void setVersion(int versionNumber, String packName, int forces, byte[] pack) {
        this.versionNumber = versionNumber;
        this.packName = packName;
        this.forces = forces;
        this.pack = pack;
    }

    public List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) if (r.path.equals(path)) list.add(r);
        }
        return list;
    }

    // ---- handling ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> fields = parse(exchange.getRequestURI().getRawQuery());
        fields.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        requests.add(new Request(exchange.getRequestMethod(), path, host, fields));
        String base = "http://" + host;
        if (rawAnswers.containsKey(path)) {
            send(exchange, 200, "text/html; charset=utf-8", rawAnswers.get(path).getBytes(StandardCharsets.UTF_8));
            return;
        }

        if (path.startsWith("/SdkServer/download/") && versionNumber > 0 && path.endsWith("/" + packName)) {
            send(exchange, 200, "application/octet-stream", pack);
            return;
        }
        if (path.equals("/PayCenter/flow")) {
            send(exchange, 200, "text/html; charset=utf-8",
                    ("<html><body>order " + fields.get("order") + "</body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer = ok();
        switch (path) {
            case "/SdkServer/system/init":
            case "/SdkServer/role/create":
            case "/SdkServer/role/login":
            case "/SdkServer/role/levelUp":
            case "/SdkServer/role/logout":
            case "/LW_GDT/sign-baidudata":
                break;
            case "/SdkServer/version": {
                JsonObject data = new JsonObject();
                data.addProperty("versionnumber", versionNumber);
                data.addProperty("packurl", versionNumber > 0 ? base + "/SdkServer/download/" + packName : "0");
                data.addProperty("packname", packName);
                data.addProperty("forces", forces);
                answer.add("data", data);
                break;
            }
            case "/SdkServer/system/customer/payhost":
                answer.addProperty("host", base + "/PayCenter/");
                break;
            case "/SdkServer/system/customer/infoApple": {
                JsonObject data = new JsonObject();
                data.addProperty("time", "9:00-18:00");
                data.addProperty("webUrl", base + "/");
                data.addProperty("email", "support@" + String.valueOf(host).replaceFirst(":\\d+$", ""));
                data.addProperty("weChat", "sdk-support");
                data.addProperty("qq", "10000");
                data.addProperty("tel", "400-000-0000");
                customerInfo.forEach(data::addProperty);
                answer.add("data", data);
                break;
            }
            case "/SdkServer/user/register/verify":
                answer = account(fields.get("mobile")) != null ? fail(504, "手机号已注册") : sendCode(fields.get("mobile"));
                break;
            case "/SdkServer/user/rePwd/verifyCode":
                answer = account(fields.get("mobile")) == null ? fail(508, "手机号未绑定账号") : sendCode(fields.get("mobile"));
                break;
            case "/SdkServer/user/bindMobile/verifyCode":
                answer = sendCode(fields.get("mobile"));
                break;
            case "/SdkServer/user/bindEmail/verifyCode":
                answer = sendCode(fields.get("email"));
                break;
            case "/SdkServer/user/register":
                answer = register(fields);
                break;
            case "/SdkServer/user/login":
                answer = login(fields);
                break;
            case "/SdkServer/user/rePwd": {
                Account account = account(fields.get("mobile"));
                if (account == null) answer = fail(508, "手机号未绑定账号");
                else if (!codeOk(fields.get("mobile"), fields.get("verifyCode"))) answer = fail(510, "验证码错误");
                else account.password = fields.get("newPassword");
                break;
            }
            case "/SdkServer/user/bindMobile":
            case "/SdkServer/user/bindEmail": {
                boolean mobile = path.endsWith("Mobile");
                String target = fields.get(mobile ? "mobile" : "email");
                Account account = accounts.get(fields.get("passport"));
                if (account == null) answer = fail(518, "账号不存在");
                else if (!codeOk(target, fields.get("verifyCode"))) answer = fail(510, "验证码错误");
                else if (mobile) account.mobile = "2".equals(fields.get("bindType")) ? "" : target;
                else account.mail = "2".equals(fields.get("bindType")) ? "" : target;
                break;
            }
            case "/SdkServer/user/realname/realnamestats": {
                Integer state = realNameStates.get(fields.get("userId"));
                answer.addProperty("antiaddiction", antiaddiction);
                answer.addProperty("realnamestats", state != null ? state : defaultRealNameState);
                break;
            }
            case "/SdkServer/user/realname/realnameaction":
                realNameStates.put(fields.get("userId"), 0);
                answer.addProperty("code", 0);
                break;
            case "/SdkServer/eport":
                answer.addProperty("code", eportCode);
                break;
            case "/PayCenter/p": {
                lastOrderId = "P" + System.currentTimeMillis() + random.nextInt(1000);
                orders.put(lastOrderId, new Order(lastOrderId, fields));
                answer.addProperty("orderId", lastOrderId);
                JsonObject data = new JsonObject();
                data.addProperty("orderId", lastOrderId);
                answer.add("data", data);
                break;
            }
            case "/PayCenter/submit/zfbapp":
                // 支付宝下单：data 为该订单的支付页地址
                answer.addProperty("data", base + "/PayCenter/flow?order=" + fields.get("order") + "&payWay=alipay");
                break;
            case "/PayCenter/orderQuery/ttUp": {
                Order order = orders.get(fields.get("platformOrder"));
                if (order == null) {
                    answer = fail(500, "订单不存在");
                    break;
                }
                JsonObject item = new JsonObject();
                item.addProperty("platformOrder", order.orderId);
                item.addProperty("orderState", order.orderState);
                item.add("money", number(order.fields.get("payMoney")));
                JsonArray data = new JsonArray();
                data.add(item);
                answer.add("data", data);
                break;
            }
            default:
                send(exchange, 404, "application/json; charset=utf-8",
                        fail(500, "no such path").toString().getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject register(Map<String, String> fields) {
        String passport = fields.get("passport"), mobile = fields.get("mobile");
        boolean byPhone = mobile != null && !mobile.isEmpty();
        if (passport == null || passport.isEmpty() || accounts.containsKey(passport)) return fail(503, "用户名已存在");
        if (byPhone && account(mobile) != null) return fail(504, "手机号已注册");
        if (byPhone && !codeOk(mobile, fields.get("verifyCode"))) return fail(510, "验证码错误");
        Account account = hold(passport, fields.get("password"));
        if (byPhone) account.mobile = mobile;
        JsonObject answer = ok();
        answer.addProperty("userId", account.userId);
        answer.addProperty("passport", passport);
        return answer;
    }

    private JsonObject login(Map<String, String> fields) {
        Account account = account(fields.get("passport"));
        if (account == null) return fail(518, "账号不存在");
        if (account.password == null || !account.password.equals(fields.get("password"))) return fail(520, "账号或密码错误");
        JsonObject answer = ok();
        answer.addProperty("userId", account.userId);
        answer.addProperty("passport", account.passport);
        answer.addProperty("loginToken", UUID.randomUUID().toString().replace("-", ""));
        answer.addProperty("time", System.currentTimeMillis() / 1000);
        if (account.mobile != null) answer.addProperty("mobile", account.mobile); // null: no phone field at all
        answer.addProperty("mail", account.mail);
        answer.addProperty("password", account.password);
        answer.addProperty("channelId", fields.getOrDefault("channelId", ""));
        answer.addProperty("gameId", fields.getOrDefault("gameId", ""));
        return answer;
    }

    private JsonObject sendCode(String target) {
        if (target == null || target.isEmpty()) return fail(500, "缺少手机号或邮箱");
        codes.put(target, String.format("%06d", random.nextInt(1000000)));
        JsonObject answer = ok();
        answer.addProperty("mmsId", "mms" + (mmsSeq++));
        return answer;
    }

    private boolean codeOk(String target, String code) {
        return code != null && target != null && code.equals(codes.get(target));
    }

    private static JsonObject ok() {
        JsonObject json = new JsonObject();
        json.addProperty("success", true);
        return json;
    }

    private static JsonObject fail(int errCode, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("success", false);
        json.addProperty("errCode", errCode);
        json.addProperty("message", message);
        return json;
    }

    private static JsonElement number(String text) {
        try {
            return new JsonPrimitive(Integer.parseInt(text));
        } catch (Exception e) {
            try {
                return new JsonPrimitive(Double.parseDouble(text));
            } catch (Exception e2) {
                return new JsonPrimitive(0);
            }
        }
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return fields;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            try {
                fields.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                fields.put(pair, "");
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
