// Stand-in for the app's backend (no real one can be had here); see Backend's class comment.

package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (no real one can be had here): a small HTTP server on 127.0.0.1 that
 * serves every path of com.garnelor.eyw.common.Api the way the app's screens send and read them. The
 * state lives in memory, seeded from stubs/backend/seed.json, and changes as the app acts. The SMS
 * gateway and the image codes are stand-ins too: each code is printed and kept in {@link #log()}.
 * <p>
 * Answers are the envelope {code, msg, data}: code 0 on success, another code with a Chinese message on
 * a refused input. A protected path without a valid "Authorization: Bearer token" gets HTTP 401.
 */
public class Backend {
    private static final Gson GSON = new Gson();
    private static final String INBOX = "/garnelor-e-maintance/inboxMessage/";
    private static final Pattern INBOX_LIST = Pattern.compile(INBOX + "list/(\\d+)/(\\d+)");
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "/system/auth/login", "/system/auth/register", "/system/auth/bindPhone", "/system/auth/checkPhone",
            "/sms/sms/sendMsm", "/sms/sms/checkMsmRegistor", "/system/auth/imageCode",
            "/system/auth/modifyPassword", "/customer/customer/listCustNames4Register", "/system/apk/getLastVersion"));

    /** A refused request: codes below 1000 are sent as the HTTP status, others in the envelope. */
    static class No extends RuntimeException {
        final int code;

        No(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer sent as plain text instead of an envelope. */
    static class Text {
        final String text;

        Text(String text) {
            this.text = text;
        }
    }

    static class User {
        String id, phone, password, name, type, company, position, signature, headimgurl, customer;
        boolean firstLogin;
        List<String> customers = new ArrayList<>();
    }

    static class Msg {
        String id, userId, msgModel, content, createdTime, readFlag, type;
    }

    static class Seed {
        List<User> users;
        List<JsonObject> customers, devices;
        List<Msg> messages;
        JsonObject version, notice;
        List<String> companyNames;
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<String> log = new ArrayList<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();              // by phone
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();    // by id
    private final Map<String, JsonObject> devices = new HashMap<>();            // by serial number
    private final List<Msg> messages;
    private final List<String> companyNames;
    private final JsonObject version, notice;
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, Req.Part> files = new HashMap<>();                // served path -> file
    private final Map<String, String> tokens = new HashMap<>();                 // token -> user id
    private final Map<String, String> customerTokens = new HashMap<>();         // token -> "userId/customerId"
    private final Map<String, String> sms = new HashMap<>();                    // phone -> SMS code not yet used
    private final Set<String> confirmed = new HashSet<>();                      // phones whose SMS code was checked
    private final Map<String, String> imageCodes = new HashMap<>();             // key -> image code
    private final Set<String> failing = new HashSet<>();                        // paths that answer 500

    private Backend(int port, String seedPath) throws IOException {
        Seed seed;
        try (Reader in = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, Seed.class);
        }
        for (User u : seed.users) users.put(u.phone, u);
        for (JsonObject c : seed.customers) customers.put(c.get("id").getAsString(), c);
        for (JsonObject d : seed.devices) devices.put(d.get("serialNumber").getAsString(), d);
        messages = seed.messages;
        companyNames = seed.companyNames;
        version = seed.version;
        notice = seed.notice;
        files.put(version.get("apkUrl").getAsString(), apk(version.get("versionName").getAsString()));

        routes.put("POST /system/auth/login", this::login);
        routes.put("POST /system/auth/register", this::register);
        routes.put("POST /system/auth/bindPhone", this::bindPhone);
        routes.put("GET /system/auth/checkPhone", r -> users.containsKey(need(r, "phone")));
        routes.put("GET /sms/sms/sendMsm", this::sendSms);
        routes.put("GET /sms/sms/checkMsmRegistor", this::checkSms);
        routes.put("GET /system/auth/imageCode", this::imageCode);
        routes.put("POST /system/auth/modifyPassword", this::modifyPassword);
        routes.put("GET /customer/customer/listCustNames4Register", this::companyNames);
        routes.put("GET /system/apk/getLastVersion", this::lastVersion);
        routes.put("GET /system/user/logout", this::logout);
        routes.put("POST /system/auth/refreshToken", this::refreshToken);
        routes.put("GET /system/user/getUser", this::getUser);
        routes.put("POST /system/user/updateInfo", this::updateInfo);
        routes.put("POST /system/dfs/batchUploadFile", this::upload);
        routes.put("POST /system/infofeedback/saveInfoFeedback", this::saveFeedback);
        routes.put("GET /system/user/customer/getCustomers", this::getCustomers);
        routes.put("GET /system/auth/createCustomerToken", this::customerToken);
        routes.put("GET /garnelor-e-maintance/equipment/information/queryBySerialNum", this::equipment);
        routes.put("GET /produce/revision/latest", r -> notice);
        routes.put("GET " + INBOX + "list", this::inbox);
        routes.put("GET " + INBOX + "{id}", this::message);
        routes.put("POST " + INBOX + "changeIsRead", this::changeIsRead);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0 = any free one), seeded from stubs/backend/seed.json under the working directory. */
    public static Backend start(int port) {
        return start(port, "stubs/backend/seed.json");
    }

    public static Backend start(int port, String seedPath) {
        System.setProperty("java.awt.headless", "true");
        try {
            return new Backend(port, seedPath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every line this backend wrote: requests, "SMS to phone: code", "IMAGE CODE key: code", "PUSH ID phone: id" (login, registration), feedback. */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    /** The last SMS code sent to the phone, used or not; null when none was sent. */
    public synchronized String lastSms(String phone) {
        return last("SMS to " + phone + ": ");
    }

    /** The code drawn for the image code key; with a null key, the code of the last image drawn. */
    public synchronized String imageCode(String key) {
        return last(key == null ? "IMAGE CODE " : "IMAGE CODE " + key + ": ");
    }

    /** From now on a request to the path gets a 500 answer, as from a failing server. */
    public synchronized void fail(String path) {
        failing.add(path);
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                args.length > 1 ? args[1] : "stubs/backend/seed.json");
        System.out.println("Backend stand-in at http://127.0.0.1:" + b.port());
    }

    private String last(String prefix) {
        for (int i = log.size() - 1; i >= 0; i--) {
            String line = log.get(i);
            if (line.startsWith(prefix)) return line.substring(line.lastIndexOf(": ") + 2);
        }
        return null;
    }

    private void say(String line) {
        System.out.println(line);
        log.add(line);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        int code = 0;
        String msg = "成功", type = "application/json; charset=utf-8";
        byte[] body;
        String line = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        try {
            Object data = route(new Req(ex));
            if (data instanceof Req.Part) {
                type = ((Req.Part) data).type;
                body = ((Req.Part) data).data;
            } else if (data instanceof Text) {
                type = "text/plain; charset=utf-8";
                body = ((Text) data).text.getBytes(StandardCharsets.UTF_8);
            } else {
                body = envelope(0, msg, data);
            }
        } catch (No no) {
            code = no.code;
            msg = no.getMessage();
            status = code < 1000 ? code : 200;
            body = envelope(code, msg, null);
        } catch (RuntimeException e) {
            code = status = e instanceof com.google.gson.JsonParseException ? 400 : 500;
            msg = status == 400 ? "请求格式错误" : "服务器异常";
            body = envelope(code, msg, null);
            if (status == 500) e.printStackTrace();
        }
        say(line + " -> " + status + " code " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        if (status != 200) ex.getResponseHeaders().set("message", URLEncoder.encode(msg, StandardCharsets.UTF_8));
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private Object route(Req r) {
        if (failing.contains(r.path)) throw new No(500, "服务器异常");
        if (r.path.startsWith("/files/") || r.path.equals(version.get("apkUrl").getAsString())) {
            Req.Part f = files.get(r.path);
            if (f == null || !r.method.equals("GET")) throw new No(404, "文件不存在");
            return f;
        }
        String path = r.path;
        Matcher m = INBOX_LIST.matcher(path);
        if (m.matches()) {
            path = INBOX + "list";
            r.p.put("pageNum", List.of(m.group(1)));
            r.p.put("pageSize", List.of(m.group(2)));
        } else if (path.startsWith(INBOX) && path.indexOf('/', INBOX.length()) < 0 && !path.endsWith("changeIsRead")) {
            r.p.put("id", List.of(path.substring(INBOX.length())));
            path = INBOX + "{id}";
        }
        Function<Req, Object> f = routes.get(r.method + " " + path);
        if (f == null) {
            boolean other = routes.containsKey("GET " + path) || routes.containsKey("POST " + path);
            throw other ? new No(405, "请求方法错误") : new No(404, "接口不存在");
        }
        if (!PUBLIC.contains(path)) {
            r.userId = tokens.get(r.token);
            if (r.userId == null) throw new No(401, "登录已失效，请重新登录");
        }
        return f.apply(r);
    }

    // ---- helpers

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String need(Req r, String name) {
        String v = r.s(name);
        if (empty(v)) throw new No(10400, "缺少参数：" + name);
        return v;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private User me(Req r) {
        for (User u : users.values()) if (u.id.equals(r.userId)) return u;
        throw new No(401, "登录已失效，请重新登录");
    }

    private User known(String phone) {
        User u = users.get(phone);
        if (u == null) throw new No(10101, "用户不存在");
        return u;
    }

    /** The typed image code must match the one drawn for the key; a wrong one spends the key. */
    private void checkImage(Req r, int code, String msg) {
        String key = r.s("imageCodeKey"), want = key == null ? null : imageCodes.get(key), typed = r.s("imageCode");
        if (want == null || typed == null || !want.equalsIgnoreCase(typed.trim())) {
            if (key != null) imageCodes.remove(key);
            throw new No(code, msg);
        }
    }

    private void checkSms(String phone, String typed, int code, String msg) {
        String want = sms.get(phone);
        if (want == null || !want.equals(typed == null ? null : typed.trim())) throw new No(code, msg);
    }

    private String url(Req r, String path) {
        return "http://" + (r.host == null ? "127.0.0.1:" + port() : r.host) + path;
    }

    // ---- login, registration, codes

    /** Logs the user in with a new token: the UserInfo answer of login, register and bindPhone. */
    private JsonObject session(User u) {
        String token = newToken();
        tokens.put(token, u.id);
        JsonObject c = customers.get(u.customer);
        JsonObject phone = new JsonObject();
        phone.addProperty("id", u.id);
        phone.addProperty("name", u.name);
        phone.addProperty("phone", u.phone);
        phone.addProperty("type", u.type);
        phone.addProperty("customerId", u.customer);
        phone.addProperty("company", u.company);
        JsonObject wechat = new JsonObject();
        wechat.addProperty("headimgurl", u.headimgurl);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("customerToken", c == null ? null : newCustomerToken(u, u.customer));
        d.addProperty("isFirstLogin", u.firstLogin);
        d.add("phone", phone);
        d.add("wechat", wechat);
        d.addProperty("custShortName", str(c, "shortName"));
        return d;
    }

    private String newCustomerToken(User u, String customerId) {
        String t = newToken();
        customerTokens.put(t, u.id + "/" + customerId);
        return t;
    }

    private Object login(Req r) {
        User u = known(need(r, "param"));
        if ("phone".equals(r.s("type"))) {
            if (!u.password.equals(r.s("password"))) throw new No(10102, "密码错误");
        } else {                                        // SMS code login: the code comes as password
            checkImage(r, 10104, "图形验证码错误");
            checkSms(u.phone, r.s("password"), 10103, "短信验证码错误或已失效");
            sms.remove(u.phone);
        }
        say("PUSH ID " + u.phone + ": " + r.s("pushId"));
        return session(u);
    }

    private Object register(Req r) {
        JsonObject ph = obj(r.j, "phone");
        String phone = str(ph, "phone"), name = str(ph, "name"), password = str(ph, "password");
        String company = str(ph, "company");
        if (empty(phone)) throw new No(10400, "缺少参数：phone");
        if (users.containsKey(phone)) throw new No(10105, "该手机号已注册");
        if (!confirmed.contains(phone)) throw new No(10106, "请先完成短信验证");
        if (empty(name) || empty(password)) throw new No(10400, "姓名和密码不能为空");
        confirmed.remove(phone);
        User u = new User();
        u.id = String.valueOf(users.values().stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(0) + 1);
        u.phone = phone;
        u.password = password;
        u.name = name;
        u.type = "2";
        u.company = company;
        u.position = str(ph, "position");
        u.signature = "";
        String head = str(obj(r.j, "wechat"), "headimgurl");
        u.headimgurl = head == null ? "" : head;
        for (JsonObject c : customers.values()) {       // a company that is a customer binds the user to it
            if (company != null && (company.equals(str(c, "name")) || company.equals(str(c, "shortName")))) {
                u.customers.add(str(c, "id"));
                u.customer = str(c, "id");
            }
        }
        if (!empty(company) && !companyNames.contains(company)) companyNames.add(company);
        users.put(phone, u);
        say("PUSH ID " + phone + ": " + r.s("pushId"));
        return session(u);
    }

    private Object bindPhone(Req r) {
        User u = users.get(need(r, "phone"));
        if (u == null) throw new No(10107, "该手机号尚未注册，请完善注册信息");
        if (!confirmed.remove(u.phone)) throw new No(10106, "请先完成短信验证");
        String head = str(obj(r.j, "wechat"), "headimgurl");
        if (empty(u.headimgurl) && head != null) u.headimgurl = head;
        return session(u);
    }

    /** type 1: registration (phone must be new), 2: password reset, 3: login (phone must be known). */
    private Object sendSms(Req r) {
        checkImage(r, 80011, "图形验证码错误");
        String phone = need(r, "phone"), type = need(r, "type");
        if (!type.matches("[123]")) throw new No(10400, "短信类型错误");
        if (type.equals("1") && users.containsKey(phone)) throw new No(10105, "该手机号已注册");
        if (!type.equals("1")) known(phone);
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, code);
        say("SMS to " + phone + ": " + code);
        return null;
    }

    private Object checkSms(Req r) {
        String phone = need(r, "phone");
        checkSms(phone, r.s("code"), 10103, "短信验证码错误或已失效");
        sms.remove(phone);
        confirmed.add(phone);
        return null;
    }

    private Object imageCode(Req r) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", key = newToken();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(chars.charAt(random.nextInt(chars.length())));
        imageCodes.put(key, code.toString());
        say("IMAGE CODE " + key + ": " + code);
        JsonObject d = new JsonObject();
        d.addProperty("imageCode", "data:image/png;base64," + png(code.toString()));
        d.addProperty("imageCodeKey", key);
        return d;
    }

    private String png(String code) {
        BufferedImage im = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(0xEEF3FA));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 5; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)));
            g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(140), random.nextInt(140), random.nextInt(140)));
            g.drawString(code.substring(i, i + 1), 8 + i * 22, 27 + random.nextInt(8));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** A wrong image or SMS code gives 10208, and the image code key is spent either way. */
    private Object modifyPassword(Req r) {
        User u = known(need(r, "phone"));
        checkImage(r, 10208, "图形验证码错误");
        try {
            checkSms(u.phone, r.s("code"), 10208, "短信验证码错误或已失效");
        } catch (No no) {
            imageCodes.remove(r.s("imageCodeKey"));
            throw no;
        }
        u.password = need(r, "password");
        u.firstLogin = false;
        sms.remove(u.phone);
        return null;
    }

    private Object companyNames(Req r) {
        String word = r.s("name") == null ? "" : r.s("name").trim();
        List<String> list = new ArrayList<>();
        for (String n : companyNames) if (n.contains(word)) list.add(n);
        return list;
    }

    private Object lastVersion(Req r) {
        if (!str(version, "apkType").equals(r.s("apkType"))) throw new No(10400, "未知的应用类型");
        JsonObject v = version.deepCopy();
        v.addProperty("apkUrl", url(r, str(version, "apkUrl")));
        return v;
    }

    /** A small zip named like an APK: the download the update dialog fetches. */
    private static Req.Part apk(String versionName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("stand-in APK " + versionName + " from the backend stand-in\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        Req.Part p = new Req.Part();
        p.type = "application/vnd.android.package-archive";
        p.data = out.toByteArray();
        return p;
    }

    // ---- signed-in paths

    private Object logout(Req r) {
        tokens.remove(r.token);
        return null;
    }

    private Object refreshToken(Req r) {
        tokens.remove(r.token);
        String t = newToken();
        tokens.put(t, r.userId);
        return new Text(t);
    }

    private Object getUser(Req r) {
        User u = me(r);
        JsonObject d = new JsonObject();
        d.addProperty("name", u.name);
        d.addProperty("company", u.company);
        d.addProperty("position", u.position);
        d.addProperty("signature", u.signature);
        return d;
    }

    private Object updateInfo(Req r) {
        User u = me(r);
        u.name = need(r, "name");
        if (r.s("company") != null) u.company = r.s("company");
        if (r.s("position") != null) u.position = r.s("position");
        if (r.s("signature") != null) u.signature = r.s("signature");
        if (r.s("headimgurl") != null) u.headimgurl = r.s("headimgurl");
        return null;
    }

    private Object upload(Req r) {
        String bucket = need(r, "bucketName");
        if (r.files.isEmpty()) throw new No(10400, "未选择文件");
        List<String> urls = new ArrayList<>();
        for (Req.Part f : r.files) {
            String name = f.filename == null ? "" : f.filename;
            String path = "/files/" + bucket + "/" + newToken() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            files.put(path, f);
            urls.add(url(r, path));
        }
        return urls;
    }

    private Object saveFeedback(Req r) {
        JsonObject f = r.j.deepCopy();
        need(r, "content");
        f.remove("method");
        f.remove("request_time");
        f.addProperty("id", String.valueOf(feedback.size() + 1));
        f.addProperty("userId", r.userId);
        f.addProperty("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        feedback.add(f);
        say("FEEDBACK " + GSON.toJson(f));
        return null;
    }

    private Object getCustomers(Req r) {
        User u = me(r);
        if (!empty(r.s("userId")) && !u.id.equals(r.s("userId"))) throw new No(10403, "无权查看其他用户的客户");
        List<JsonObject> list = new ArrayList<>();
        for (String id : u.customers) list.add(customers.get(id));
        return list;
    }

    private Object customerToken(Req r) {
        User u = me(r);
        String id = need(r, "cId");
        if (!u.customers.contains(id)) throw new No(10403, "该客户未绑定当前用户");
        u.customer = id;
        return newCustomerToken(u, id);
    }

    /** An unknown serial number answers an empty equipmentInformation, which the app reports itself. */
    private Object equipment(Req r) {
        JsonObject dev = devices.get(need(r, "serialNum"));
        JsonObject d = new JsonObject();
        d.add("equipmentInformation", dev == null ? new JsonObject() : dev);
        return d;
    }

    /** Filters readFlag, type and msgModel when given (empty = any); newest first. */
    private Object inbox(Req r) {
        int page = Math.max(1, Integer.parseInt(r.s("pageNum"))), size = Math.max(1, Integer.parseInt(r.s("pageSize")));
        List<Msg> mine = new ArrayList<>();
        for (Msg m : messages) {
            if (m.userId.equals(r.userId) && fits(r, "readFlag", m.readFlag) && fits(r, "type", m.type)
                    && fits(r, "msgModel", m.msgModel)) mine.add(m);
        }
        mine.sort((a, b) -> b.createdTime.compareTo(a.createdTime));
        JsonObject d = new JsonObject();
        d.addProperty("totalCount", mine.size());
        d.add("list", GSON.toJsonTree(mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))));
        return d;
    }

    private static boolean fits(Req r, String name, String value) {
        return empty(r.s(name)) || r.s(name).equals(value);
    }

    private Msg own(Req r, String id) {
        for (Msg m : messages) if (m.id.equals(id) && m.userId.equals(r.userId)) return m;
        return null;
    }

    private Object message(Req r) {
        Msg m = own(r, r.s("id"));
        if (m == null) throw new No(10404, "消息不存在");
        return m;
    }

    /** ids come repeated (or comma-separated) in the query; isRead 1 marks read, 0 unread. */
    private Object changeIsRead(Req r) {
        String flag = need(r, "isRead");
        if (!flag.matches("[01]")) throw new No(10400, "isRead 只能是 0 或 1");
        int changed = 0;
        for (String ids : r.all("ids")) {
            for (String id : ids.split(",")) {
                Msg m = own(r, id.trim());
                if (m != null) {
                    m.readFlag = flag;
                    changed++;
                }
            }
        }
        if (changed == 0) throw new No(10404, "消息不存在");
        return changed;
    }
}
