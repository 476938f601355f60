// Stand-in for the merchant's API server (the real one cannot be had), written for this project's tests
// and start command: a small HTTP server on 127.0.0.1 answering the app's calls from its own data,
// seeded from stub-data.json (reloaded by reset()).
package com.brarono.ds.store.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer implements HttpHandler {
    // 正在服务的 HttpServer 记在系统属性里：别的类加载器（另一个 Robolectric 沙箱）启动时先停掉它
    private static final String KEY = StubServer.class.getName();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final AtomicLong PAY_COUNT = new AtomicLong();
    private static final Object NOT_FOUND = new Object();
    private static StubServer running;

    private final HttpServer http;
    private final String host;
    private final Random random = new SecureRandom();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> merchants = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<Long, Remit> remits = new LinkedHashMap<>();
    private final Map<String, Integer> versions = new HashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, Long> cursors = new HashMap<>();
    private long seq, seedSeq;

    /** 订单和结算单共有的：商户、金额、时刻、次序 */
    abstract static class Row {
        String merid;
        BigDecimal amount = BigDecimal.ZERO;
        transient LocalDateTime when;
        transient long seq;

        /** 是否计入日期段的合计 */
        boolean counts() {
            return true;
        }

        abstract JsonObject row();
    }

    /** 订单；day、time 只在种子里用 */
    static class Order extends Row {
        String order_no, usermobile, day, time;
        int status = 2, can_refund;

        boolean counts() {
            return status == 2;
        }

        JsonObject row() {
            return obj("amount", amount, "createdon", when.format(TIME), "status", status, "order_no", order_no);
        }
    }

    /** 结算单，seq 即 mrid */
    static class Remit extends Row {
        String cycle;
        List<Order> orders = new ArrayList<>();

        JsonObject row() {
            return obj("remit_amount", amount, "cycle", cycle, "mrid", seq);
        }
    }

    /** 输入有误：code "1"，msg 为原因 */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private StubServer(int port) throws IOException, InterruptedException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        reset();
        // 分发线程继承启动它的线程的 daemon 属性
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** 在 127.0.0.1:port 启动（每个 JVM 一次），之后返回正在运行的那个 */
    public static synchronized StubServer start(int port) {
        Object current = System.getProperties().get(KEY);
        if (running == null || current != running.http) {
            if (current instanceof HttpServer) ((HttpServer) current).stop(0);
            try {
                running = new StubServer(port);
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().put(KEY, running.http);
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
        System.out.println("StubServer listening on " + server.host);
        Thread.currentThread().join();
    }

    /** 重新载入种子数据，日期相对于今天 */
    public synchronized void reset() {
        JsonObject seed;
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("/stub-data.json"), UTF_8)) {
            seed = GSON.fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map<?, ?> m : Arrays.asList(merchants, orders, remits, versions, authCodes, cursors)) m.clear();
        users.clear();
        seq = 0;
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (JsonElement e : seed.getAsJsonArray("users")) users.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("merchants")) merchants.put(str(e.getAsJsonObject(), "merid"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            // 有 count 时 order_no 是格式，第 i 笔（1..count）在 time 之后 i 分钟
            int count = e.getAsJsonObject().has("count") ? e.getAsJsonObject().get("count").getAsInt() : 0;
            for (int i = count == 0 ? 0 : 1; i <= count; i++) {
                Order o = GSON.fromJson(e, Order.class);
                o.order_no = String.format(o.order_no, i);
                o.when = at(o.day, o.time, now).plusMinutes(i);
                o.seq = ++seq;
                orders.put(o.order_no, o);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("remits")) {
            JsonObject s = e.getAsJsonObject();
            Remit r = new Remit();
            r.seq = s.get("mrid").getAsLong();
            r.merid = str(s, "merid");
            r.when = at(str(s, "day"), str(s, "time"), now);
            String[] cycle = str(s, "cycle").split("~");
            r.cycle = day(cycle[0], now) + "~" + day(cycle[1], now);
            for (JsonElement oe : s.getAsJsonArray("orders")) {
                // 订单号，或只在结算单里出现的历史订单
                Order o = oe.isJsonPrimitive() ? orders.get(oe.getAsString()) : GSON.fromJson(oe, Order.class);
                if (o.when == null) o.when = at(o.day, o.time, now);
                r.orders.add(o);
                r.amount = r.amount.add(o.amount);
            }
            remits.put(r.seq, r);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("versions").entrySet()) {
            versions.put(e.getKey(), e.getValue().getAsInt());
        }
        seedSeq = seq;
    }

    public synchronized String lastAuthCode(String mobile) {
        return authCodes.get(mobile);
    }

    public synchronized void setLatestVersion(String packageName, int versionCode) {
        versions.put(packageName, versionCode);
    }

    /** 种子日期："today"、"monthStart"、"yearStart"（可带 +N/-N 天）或 yyyy-MM-dd */
    private static LocalDate day(String spec, LocalDateTime now) {
        if (Character.isDigit(spec.charAt(0))) return LocalDate.parse(spec);
        String name = spec.replaceAll("[+-]\\d+$", "");
        LocalDate today = now.toLocalDate();
        LocalDate d = name.equals("monthStart") ? today.withDayOfMonth(1) : name.equals("yearStart") ? today.withDayOfYear(1) : today;
        return name.equals(spec) ? d : d.plusDays(Integer.parseInt(spec.substring(name.length())));
    }

    /** 种子时刻；今天还没到的时刻按比例压进今天已过去的部分，先后不变 */
    private static LocalDateTime at(String day, String time, LocalDateTime now) {
        LocalDateTime t = day(day, now).atTime(LocalTime.parse(time));
        if (!t.isAfter(now)) return t;
        return now.toLocalDate().atStartOfDay()
                .plusSeconds(t.toLocalTime().toSecondOfDay() * (long) now.toLocalTime().toSecondOfDay() / 86400);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
            if (path.matches("img/[^/]+\\.png")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.equals("echo")) {
                sendJson(ex, answer("0", "成功", obj("method", ex.getRequestMethod(),
                        "contentType", ex.getRequestHeaders().getFirst("Content-Type"), "body", body)));
            } else if (path.equals("update")) {
                String pkg = query.get("package");
                Integer code;
                synchronized (this) {
                    code = versions.get(pkg);
                }
                sendJson(ex, code == null ? answer("1", "未知的应用", null) : answer("0", "成功",
                        obj("versionCode", code, "versionName", code + ".0", "url", host + "download/" + pkg + ".apk")));
            } else if (path.equals("pay")) {
                pay(ex, query);
            } else {
                JsonObject params, data;
                try {
                    JsonObject request = GSON.fromJson(body, JsonObject.class);
                    params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
                } catch (RuntimeException e) {
                    params = null; // need() 答"请求格式错误"
                }
                try {
                    Object result;
                    synchronized (this) {
                        result = api(path, params);
                    }
                    data = result == NOT_FOUND ? null : answer("0", "成功", result);
                } catch (Fail e) {
                    data = answer("1", e.getMessage(), null);
                }
                if (data == null) send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(UTF_8));
                else sendJson(ex, data);
            }
        } finally {
            ex.close();
        }
    }

    private Object api(String path, JsonObject p) {
        switch (path) {
            case "user/login": {
                String mobile = need(p, "mobile"), password = need(p, "password");
                JsonObject user = userBy("mobile", mobile, "该手机号未注册");
                if (!password.equals(str(user, "password"))) throw new Fail("密码错误");
                JsonObject data = user.deepCopy();
                data.addProperty("mer_name", str(merchant(str(user, "merid")), "mer_name"));
                data.addProperty("voiceOn", 1);
                return data;
            }
            case "user/modifyLoginCode": {
                JsonObject user = userBy("userid", need(p, "userid"), "用户不存在");
                String old = need(p, "old_password"), password = need(p, "new_password");
                if (!old.equals(str(user, "password"))) throw new Fail("密码错误");
                user.addProperty("password", password);
                return null;
            }
            case "user/getAuthCode": {
                String mobile = mobile(need(p, "mobile"));
                String code = String.format("%06d", random.nextInt(1000000));
                authCodes.put(mobile, code);
                System.out.println("[StubServer] 验证码 " + mobile + ": " + code);
                return null;
            }
            case "user/resetPassword": {
                String mobile = need(p, "mobile"), code = need(p, "valid_code"), password = need(p, "password");
                JsonObject user = userBy("mobile", mobile, "该手机号未注册");
                useCode(mobile, code);
                user.addProperty("password", password);
                return null;
            }
            case "user/changeMobile": {
                String merid = need(p, "merid"), mobile = need(p, "mobile"), newMobile = mobile(need(p, "new_mobile"));
                String code = need(p, "valid_code"), password = need(p, "password");
                JsonObject user = userBy("userid", need(p, "userid"), "用户不存在");
                if (!merid.equals(str(user, "merid"))) throw new Fail("商户信息不符");
                if (!mobile.equals(str(user, "mobile"))) throw new Fail("原手机号不正确");
                if (!password.equals(str(user, "password"))) throw new Fail("密码错误");
                for (JsonObject u : users) {
                    if (newMobile.equals(str(u, "mobile"))) throw new Fail("该手机号已被使用");
                }
                useCode(newMobile, code);
                user.addProperty("mobile", newMobile);
                return null;
            }
            case "order/getOrderList":
                return range(p, orders.values());
            case "order/getOrderDetail": {
                Order o = orders.get(need(p, "order_no"));
                if (o == null) throw new Fail("订单不存在");
                return obj("amount", o.amount, "can_refund", o.can_refund, "order_no", o.order_no,
                        "paytime", o.when.format(TIME), "status", o.status, "usermobile", o.usermobile);
            }
            case "order/orderRefund": {
                String no = need(p, "order_no"), merid = need(p, "merid");
                need(p, "amount");
                Order o = orders.get(no);
                if (o == null || !o.merid.equals(merid) || o.status != 2 || o.can_refund != 1) {
                    throw new Fail("该订单不可退款");
                }
                o.status = 6;
                o.can_refund = 0;
                return null;
            }
            case "order/getOrderRemitList":
                return range(p, remits.values());
            case "order/getOrderRemitDetails": {
                Remit r = remits.get(need(p, "mrid").matches("\\d{1,9}") ? Long.valueOf(need(p, "mrid")) : null);
                if (r == null) throw new Fail("结算记录不存在");
                JsonArray list = new JsonArray();
                for (Order o : r.orders) list.add(obj("amount", o.amount, "order_no", o.order_no, "paytime", o.when.format(TIME)));
                JsonObject data = obj("cycle", r.cycle, "dealtime", r.when.format(TIME), "remit_amount", r.amount,
                        "bank_remit_no", "R" + r.seq, "orderList", list);
                for (Map.Entry<String, JsonElement> e : merchants.get(r.merid).getAsJsonObject("bank").entrySet()) {
                    data.add(e.getKey(), e.getValue());
                }
                return data;
            }
            case "order/getNewOrder": {
                // 每个商户一个游标：最早的一笔游标之后支付的订单，只报一次
                String merid = str(merchant(need(p, "merid")), "merid");
                long cursor = cursors.getOrDefault(merid, seedSeq);
                Order next = null;
                for (Order o : orders.values()) {
                    if (o.merid.equals(merid) && o.seq > cursor && o.status == 2 && (next == null || o.seq < next.seq)) next = o;
                }
                if (next == null) return null;
                cursors.put(merid, next.seq);
                return obj("order_no", next.order_no, "amount", next.amount);
            }
            case "merchant/getQr": {
                JsonObject m = merchant(need(p, "merid"));
                return obj("url", host + "pay?merid=" + str(m, "merid"), "mer_name", str(m, "mer_name"));
            }
            case "merchant/getMerchantDetails":
                return merchant(need(p, "merid")).get("shop");
            case "merchant/merchantPresonInfo": {
                JsonObject m = merchant(need(p, "merid"));
                JsonObject user = userBy("merid", str(m, "merid"), "商户不存在");
                return obj("mer_name", str(m, "mer_name"), "realname", str(user, "realname"),
                        "mobile", str(user, "mobile"), "logo", str(user, "logo"));
            }
            default:
                return NOT_FOUND;
        }
    }

    /** 付款链接：给商户记一笔新的已支付订单 */
    private void pay(HttpExchange ex, Map<String, String> query) throws IOException {
        String page;
        synchronized (this) {
            JsonObject m = merchants.get(String.valueOf(query.get("merid")));
            String amount = query.getOrDefault("amount", "");
            if (m == null || !amount.matches("\\d{1,9}(\\.\\d{0,2})?") || new BigDecimal(amount).signum() == 0) {
                send(ex, 400, "text/plain; charset=utf-8", (m == null ? "商户不存在" : "金额无效").getBytes(UTF_8));
                return;
            }
            Order o = new Order();
            o.when = LocalDateTime.now().withNano(0);
            o.order_no = "P" + o.when.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                    + String.format("%04d", PAY_COUNT.incrementAndGet() % 10000);
            o.merid = str(m, "merid");
            o.usermobile = String.format("139%08d", random.nextInt(100000000));
            o.amount = new BigDecimal(amount).setScale(2);
            o.can_refund = 1;
            o.seq = ++seq;
            orders.put(o.order_no, o);
            page = "<p>支付成功：已向" + str(m, "mer_name") + "支付 " + o.amount + " 元，订单号 " + o.order_no + "</p>";
        }
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(UTF_8));
    }

    /** 金额按 double 写出（6.6 而非 6.60） */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], GSON.toJsonTree(v instanceof BigDecimal ? ((BigDecimal) v).doubleValue() : v));
        }
        return o;
    }

    private static JsonObject answer(String code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(JsonObject p, String key) {
        if (p == null) throw new Fail("请求格式错误");
        JsonElement e = p.get(key);
        if (e == null || !e.isJsonPrimitive() || e.getAsString().trim().isEmpty()) throw new Fail("缺少参数 " + key);
        return e.getAsString().trim();
    }

    private static String mobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式错误");
        return mobile;
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s, DAY);
        } catch (DateTimeParseException e) {
            throw new Fail("日期格式错误");
        }
    }

    /** 商户在一个日期段（整天，含两端）的记录：合计整段，新的在前（同一时刻后记下的在前），按页取 */
    private JsonObject range(JsonObject p, Collection<? extends Row> all) {
        String merid = str(merchant(need(p, "merid")), "merid");
        LocalDate from = date(need(p, "dateStart")), to = date(need(p, "dateEnd"));
        String index = need(p, "pageIndex"), size = need(p, "pageSize");
        if (!index.matches("0*[1-9]\\d{0,8}") || !size.matches("0*[1-9]\\d{0,8}")) throw new Fail("分页参数错误");
        List<Row> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Row r : all) {
            if (r.merid.equals(merid) && !r.when.toLocalDate().isBefore(from) && !r.when.toLocalDate().isAfter(to)) {
                rows.add(r);
                if (r.counts()) total = total.add(r.amount);
            }
        }
        rows.sort(Comparator.comparing((Row r) -> r.when).thenComparingLong(r -> r.seq).reversed());
        long first = (Long.parseLong(index) - 1) * Long.parseLong(size);
        JsonArray list = new JsonArray();
        for (Row r : rows.subList((int) Math.min(rows.size(), first), (int) Math.min(rows.size(), first + Long.parseLong(size)))) {
            list.add(r.row());
        }
        return obj("total_amount", total, "list", list);
    }

    private JsonObject userBy(String key, String value, String msg) {
        for (JsonObject u : users) {
            if (value.equals(str(u, key))) return u;
        }
        throw new Fail(msg);
    }

    private JsonObject merchant(String merid) {
        JsonObject m = merchants.get(merid);
        if (m == null) throw new Fail("商户不存在");
        return m;
    }

    /** 验证码用过即作废 */
    private void useCode(String mobile, String code) {
        if (!code.equals(authCodes.get(mobile))) throw new Fail("验证码错误");
        authCodes.remove(mobile);
    }

    private static void sendJson(HttpExchange ex, JsonObject answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** 32x32 的单色 PNG，颜色由名字算出 */
    private static byte[] png(String name) throws IOException {
        int size = 32, rgb = name.hashCode() | 0x404040;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int i = 0; i < size * (1 + size * 3); i++) {
                int x = i % (1 + size * 3);
                z.write(x == 0 ? 0 : rgb >> (16 - (x - 1) % 3 * 8));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
