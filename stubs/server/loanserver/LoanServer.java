/*
 * Stand-in for the app's loan server, which can't be had.
 *
 * A small working replacement written from the client's calls (the RequestUrl names, each served
 * at "/<name>"): JDK HTTP server on 127.0.0.1, Gson replies in the envelope
 * {"code":"200","message":...,"data":...}, every scalar a JSON string. All answers are computed from
 * the requests and the in-memory state; the server decides review, payout and overdue itself from
 * its state and its clock (settable for tests).
 *
 * Life cycle of the one order a user may have (current_status / index_no):
 *   no order 1/1 -> make_order 2/2 -> verification items "10"->"20" -> update_ocr (or user_liveness
 *   "submit") 5/3 -> sign_confirm (bank card) -> fengkong 3/4 -> review 6/4 -> payout 7/5
 *   -> overdue 8/5 once the clock passes the due date -> repaid (voucher or pay page) 1/1.
 *   sign_abandon cancels (1/1); closeOrder / rejectUser (test hooks) close or reject.
 * Automatic steps: "under review" and "approved" are each reported by exactly one read (home_type,
 * home_data, user_index or my_loan_list answered "200"); the next step is taken right after that read:
 *   3 -> 6 if every required item is "20" and a bank card was given (else the order is closed),
 *   6 -> 7 payout (due date = payout + term days).
 * setAutoSteps(false) turns that off; step(phone) then takes one step by hand.
 * Fees: interest 1%/day of the amount, service fee 10% (truely_amount = amount - fee),
 * expect_repay_amount = amount + interest, late fee 2% of the amount per overdue day. An extension,
 * taken when confirmed on its page, adds 1%/day of the amount plus the late fee so far to what is due.
 */
package loanserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class LoanServer {

    public static final long DAY = 86_400_000L;
    /** Product: amount range, step and terms. */
    public static final int MIN_AMOUNT = 1000, MAX_AMOUNT = 5000, AMOUNT_STEP = 500;
    public static final List<String> TERMS = List.of("7", "14");
    public static final String CONTACT_PHONE = "021234567";
    public static final int REJECT_DAYS = 30;
    /** Verification items: code, name, is_opertional ("1" required). */
    static final String[][] ITEMS = {
            {"1", "ID card", "1"}, {"2", "Personal information", "1"}, {"3", "Work information", "1"},
            {"4", "Emergency contacts", "1"}, {"5", "Face verification", "1"},
            {"6", "Other apps <font color='#999999'>(optional)</font>", "0"}};
    static final String[][] OTHER_APPS = {{"line", "LINE"}, {"facebook", "Facebook"}, {"shopee", "Shopee"}};
    static final String[][] BANKS = {
            {"Bangkok Bank", "BBL"}, {"Kasikornbank", "KBANK"}, {"Krungthai Bank", "KTB"},
            {"Siam Commercial Bank", "SCB"}, {"Bank of Ayudhya (Krungsri)", "BAY"}, {"Government Savings Bank", "GSB"}};
    static final String[][] REPAY_TYPES = {{"1", "Bank transfer"}, {"2", "Convenience store counter"}, {"3", "PromptPay QR"}};
    static final Set<String> ACTIVE = Set.of("2", "5", "3", "6", "7", "8");
    static final Set<String> PUBLIC_CALLS = Set.of("open_app_num", "unlogin_home", "new_version", "login_type",
            "get_login_phone_code", "phone_code_login", "facebook_login");
    static final Set<String> GATED_CALLS = Set.of("home_type", "home_data", "make_order", "write_close_reason",
            "verify_items", "scan_user_idcard_img", "user_idcard_msg", "user_name", "req_user_msg", "user_work",
            "req_contacts", "other_app_list", "relate_task_id", "user_liveness", "update_ocr", "get_bank_data",
            "sign_confirm", "sign_abandon", "fengkong", "repay_type", "repay_type_url", "get_repay_h5",
            "get_extend_h5", "get_ercode", "req_repay_img", "my_loan_list", "user_index", "message_list",
            "message_read", "share_info");
    static final Set<String> READS = Set.of("home_type", "home_data", "user_index", "my_loan_list");

    // ---------------------------------------------------------------- state

    static class Msg {
        String id, time, content;
        boolean read;
    }

    static class Order {
        String verifyId, sn, status = "2"; // 2,5,3,6,7,8 active; repaid, closed, cancelled, rejected
        int amount, days;
        long createdAt, paidAt, due, endedAt;
        final Map<String, String> items = new LinkedHashMap<>();
        final Map<String, String> appStatus = new LinkedHashMap<>();
        final Map<String, String> idInfo = new LinkedHashMap<>(), personal = new LinkedHashMap<>(),
                work = new LinkedHashMap<>(), contacts = new LinkedHashMap<>(), device = new LinkedHashMap<>();
        String idFront = "", idHand = "", workProof = "", livenessId = "", taskId = "";
        String bankNumber = "", bankName = "", bankCode = "", bankHolder = "", bankImg = "";
        boolean signed;
        final List<String> vouchers = new ArrayList<>();
        final List<String> extensions = new ArrayList<>();
        String repaidBy = "";
        /** Fees of confirmed extensions, owed on top of the repayment amount. */
        double extensionFees;
    }

    static class User {
        String id, phone, realName = "", registerType = "";
        final List<String> tokens = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<Msg> messages = new ArrayList<>();
        final Map<String, String> device = new LinkedHashMap<>();
        boolean closePending;
        String closeTxt = "";
        String rejectText = "", rejectUrl = "";
        long rejectUntil;

        Order last() { return orders.isEmpty() ? null : orders.get(orders.size() - 1); }

        Order active() {
            Order o = last();
            return o != null && ACTIVE.contains(o.status) ? o : null;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, Long> codeExpiry = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private Long frozenNow;
    private long clockOffset;
    private String loginType = "2";
    private String version = "1";
    private int minAmount = MIN_AMOUNT;
    private String nextLiveness;
    private boolean autoSteps = true;
    private int openAppNum;
    private int seq = 100000;
    private int msgSeq = 1;
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();

    // ---------------------------------------------------------------- lifecycle

    public LoanServer() {
    }

    public synchronized void start(int port) throws IOException {
        if (http != null) throw new IllegalStateException("already started");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "loanserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    public synchronized int port() {
        if (http == null) throw new IllegalStateException("not started");
        return http.getAddress().getPort();
    }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        HttpServer h;
        ExecutorService p;
        synchronized (this) {
            h = http;
            p = pool;
            http = null;
            pool = null;
        }
        if (h != null) h.stop(0);
        if (p != null) p.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        LoanServer s = new LoanServer();
        s.start(port);
        System.out.println("Loan server stand-in listening on " + s.baseUrl());
    }

    // ---------------------------------------------------------------- test hooks

    /** The last SMS code sent to this phone (also after it was used), or null. */
    public synchronized String lastSmsCode(String phone) { return lastCodes.get(normPhone(phone)); }

    /** Freezes the clock at this time (epoch millis). */
    public synchronized void setNow(long millis) { frozenNow = millis; }

    /** Moves the clock on by whole days (frozen or not). */
    public synchronized void advanceDays(int days) {
        if (frozenNow != null) frozenNow += days * DAY;
        else clockOffset += days * DAY;
    }

    public synchronized long now() { return frozenNow != null ? frozenNow : System.currentTimeMillis() + clockOffset; }

    /** login_type reply: "2" phone + SMS (default), anything else Facebook. */
    public synchronized void setLoginType(String type) { loginType = type; }

    /** new_version reply's version (default "1", the app's own versionCode). */
    public synchronized void setVersion(String v) { version = v; }

    /** The smallest loan the product offers and accepts from now on (default MIN_AMOUNT). */
    public synchronized void setMinAmount(int min) { minAmount = min; }

    /** Forces user_liveness data.next (e.g. "reocr"); null restores the rule. */
    public synchronized void setNextLiveness(String next) { nextLiveness = next; }

    /** Turns the automatic review/payout steps after reads on or off (default on). */
    public synchronized void setAutoSteps(boolean on) { autoSteps = on; }

    /** Takes one review/payout step by hand for this user's order; returns the new current_status. */
    public synchronized String step(String phone) {
        User u = user(phone);
        Order o = u.active();
        if (o != null) advance(u, o);
        return userStatus(u);
    }

    /** Closes the user's order (not a paid-out one) with a text shown once by the RefuseDialog. */
    public synchronized void closeOrder(String phone, String text) {
        User u = user(phone);
        Order o = u.active();
        if (o != null && (o.status.equals("7") || o.status.equals("8")))
            throw new IllegalStateException("a paid-out loan cannot be closed");
        close(u, o, "closed", text == null ? "" : text);
    }

    /** Rejects the user for REJECT_DAYS days: reject dialog on home 1, make_order refused. */
    public synchronized void rejectUser(String phone, String text, String marketUrl) {
        User u = user(phone);
        Order o = u.active();
        if (o != null && (o.status.equals("7") || o.status.equals("8")))
            throw new IllegalStateException("a paid-out loan cannot be rejected");
        if (o != null) end(o, "rejected");
        u.rejectText = text == null ? "" : text;
        u.rejectUrl = marketUrl == null ? "" : marketUrl;
        u.rejectUntil = now() + REJECT_DAYS * DAY;
        message(u, "Your loan application was not approved. " + u.rejectText);
    }

    /** Current status of the user ("1".."8"), as user_index reports it (overdue applied). */
    public synchronized String currentStatus(String phone) {
        User u = user(phone);
        refresh(u);
        return userStatus(u);
    }

    public synchronized String indexNo(String phone) {
        User u = user(phone);
        refresh(u);
        return indexOf(u);
    }

    public synchronized int openAppCount() { return openAppNum; }

    /** The parameters (query and form) of the last call of this name, or null if none came. */
    public synchronized Map<String, String> lastParams(String name) {
        Map<String, String> p = lastParams.get(name);
        return p == null ? null : new LinkedHashMap<>(p);
    }

    public synchronized boolean hasUser(String phone) { return usersByPhone.containsKey(normPhone(phone)); }

    private User user(String phone) {
        User u = usersByPhone.get(normPhone(phone));
        if (u == null) throw new IllegalArgumentException("no user with phone " + phone);
        return u;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static final class Reply {
        final int status;
        final String type, code;
        final byte[] body;

        Reply(int status, String type, byte[] body) { this(status, type, body, ""); }

        Reply(int status, String type, byte[] body, String code) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.code = code;
        }
    }

    private Reply json(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data == null ? "" : data);
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(m).getBytes(StandardCharsets.UTF_8), code);
    }

    private Reply ok(Object data) { return json("200", "ok", data); }

    private Reply ok(String message, Object data) { return json("200", message, data); }

    private Reply fail(String code, String message) { return json(code, message, ""); }

    private static Reply html(int status, String body) {
        return new Reply(status, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.replaceAll("^/+|/+$", "");
            Map<String, String> p = new LinkedHashMap<>();
            parseInto(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] body = ex.getRequestBody().readAllBytes();
                if (ct == null || ct.toLowerCase().contains("x-www-form-urlencoded"))
                    parseInto(new String(body, StandardCharsets.UTF_8), p);
            }
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null || token.trim().isEmpty()) token = p.getOrDefault("token", "");
            synchronized (this) {
                r = dispatch(name, p, token.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = fail("500", "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.body);
        }
    }

    /** Form / query parsing; first value of a repeated key wins; lenient about bad escapes. */
    static void parseInto(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = dec(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : dec(pair.substring(eq + 1));
            into.putIfAbsent(k, v);
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    // ---------------------------------------------------------------- dispatch

    private Reply dispatch(String name, Map<String, String> p, String token) {
        lastParams.put(name, new LinkedHashMap<>(p));
        switch (name) {
            case "": return html(200, page("Loan server stand-in", "<p>Loan server stand-in is running at "
                    + esc(baseUrl()) + "</p>"));
            case "about_me": return html(200, aboutPage());
            case "help": return html(200, helpPage());
            case "privacy": return html(200, privacyPage(p.getOrDefault("user_verify_id", "")));
            case "siging_agreement": return agreementPage(p.getOrDefault("user_verify_id", ""));
            case "pay": return payPage(p);
            case "extend": return extendPage(p);
            case "qr": return png(qrPng(p.getOrDefault("sn", "")));
            case "icon": return png(iconPng(p.getOrDefault("code", "0")));
            case "share": return html(200, page("Loan app", "<p>Quick loans from " + minAmount + " to " + MAX_AMOUNT
                    + " baht. Download the app and apply in minutes.</p>"));
            case "download": return html(200, page("Download", "<p>You already have the newest version of the app.</p>"));
            default: break;
        }
        if (PUBLIC_CALLS.contains(name)) {
            User u = usersByToken.get(token);
            if (u != null) refresh(u);
            switch (name) {
                case "open_app_num": return openAppNum(p);
                case "unlogin_home": return unloginHome();
                case "new_version": return ok(map("version", version, "download_url", baseUrl() + "download",
                        "message", "A new version is available."));
                case "login_type": return ok(map("login_type", loginType));
                case "get_login_phone_code": return phoneCode(p);
                case "phone_code_login": return login(p, true);
                case "facebook_login": return login(p, false);
                default: break;
            }
        }
        if (!GATED_CALLS.contains(name)) return new Reply(404, "application/json; charset=utf-8",
                gson.toJson(map("code", "404", "message", "No such call: /" + name, "data", "")).getBytes(StandardCharsets.UTF_8));
        if (token.isEmpty()) return fail("401", "Please log in first.");
        User u = usersByToken.get(token);
        if (u == null) return fail("401", "Your login has expired. Please log in again.");
        refresh(u);
        Reply r = gated(name, p, u);
        if (READS.contains(name) && "200".equals(r.code) && autoSteps) {
            Order o = u.active();
            if (o != null) advance(u, o);
        }
        return r;
    }

    private Reply gated(String name, Map<String, String> p, User u) {
        switch (name) {
            case "home_type": return ok(map("index_no", indexOf(u)));
            case "home_data": return homeData(p, u);
            case "make_order": return makeOrder(p, u);
            case "write_close_reason": return writeCloseReason(u);
            case "verify_items": return verifyItems(p, u);
            case "scan_user_idcard_img": return scanIdCard(p, u);
            case "user_idcard_msg": return idCardMsg(p, u);
            case "user_name": return userName(p, u);
            case "req_user_msg": return itemForm(p, u, "2", "personal_");
            case "user_work": return itemForm(p, u, "3", "job_");
            case "req_contacts": return contacts(p, u);
            case "other_app_list": return otherAppList(p, u);
            case "relate_task_id": return relateTask(p, u);
            case "user_liveness": return liveness(p, u);
            case "update_ocr": return updateOcr(p, u);
            case "get_bank_data": return bankData();
            case "sign_confirm": return signConfirm(p, u);
            case "sign_abandon": return signAbandon(p, u);
            case "fengkong": return fengkong(p, u);
            case "repay_type": return repayTypes();
            case "repay_type_url": return repayTypeUrl(p, u);
            case "get_repay_h5": return repayH5(p, u);
            case "get_extend_h5": return extendH5(p, u);
            case "get_ercode": return erCode(p, u);
            case "req_repay_img": return repayImg(p, u);
            case "my_loan_list": return loanList(u);
            case "user_index": return userIndex(u);
            case "message_list": return messageList(u);
            case "message_read": return messageRead(p, u);
            case "share_info": return ok(map("app_share_url", baseUrl() + "share?ref=" + u.id,
                    "app_share_content", "#QuickLoan"));
            default: return fail("404", "No such call: /" + name);
        }
    }

    // ---------------------------------------------------------------- start-up and login

    private Reply openAppNum(Map<String, String> p) {
        openAppNum++;
        return ok(map("open_num", String.valueOf(openAppNum)));
    }

    private Map<String, Object> product() {
        return map("borrow_amount", map("min", String.valueOf(minAmount), "max", String.valueOf(MAX_AMOUNT)),
                "borrow_amount_step", String.valueOf(AMOUNT_STEP), "borrow_days", new ArrayList<>(TERMS));
    }

    private Reply unloginHome() {
        Map<String, Object> d = product();
        d.put("notice", "<p><b>Before you start</b></p><p>Loans from " + minAmount + " to " + MAX_AMOUNT + " baht for "
                + String.join(" or ", TERMS) + " days. Interest is 1% of the amount per day, the service fee is 10% of the"
                + " amount and is taken from the payout. A late fee of 2% of the amount is charged for each overdue day.</p>"
                + "<p>By continuing you accept our <a href='" + baseUrl() + "privacy?user_verify_id='>privacy policy</a>.</p>");
        d.put("auth_notice", "Your data is used only to review your loan application.");
        return ok(d);
    }

    static String normPhone(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9+]", "");
    }

    private Reply phoneCode(Map<String, String> p) {
        String phone = normPhone(p.get("phone"));
        String digits = phone.replace("+", "");
        if (digits.length() < 8 || digits.length() > 15) return fail("400", "Please enter a valid phone number.");
        int len = 4 + random.nextInt(3);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < len; i++) code.append(random.nextInt(10));
        pendingCodes.put(phone, code.toString());
        codeExpiry.put(phone, now() + 10 * 60_000L);
        lastCodes.put(phone, code.toString());
        // The verification code only goes to standard output; no SMS is sent, although the reply
        // says it was. Tests read the code back through lastSmsCode.
        System.out.println("[SMS to " + phone + "] Your verification code is " + code);
        return ok("The verification code has been sent.", map("phone", phone));
    }

    private Reply login(Map<String, String> p, boolean withCode) {
        String phone = normPhone(p.get("phone"));
        if (phone.replace("+", "").length() < 8) return fail("400", "Please enter a valid phone number.");
        if (withCode) {
            String want = pendingCodes.get(phone);
            String got = p.getOrDefault("captcha", "").trim();
            if (want == null) return fail("400", "Please request a verification code first.");
            if (now() > codeExpiry.get(phone)) {
                pendingCodes.remove(phone);
                return fail("400", "The verification code has expired. Please request a new one.");
            }
            if (!want.equals(got)) return fail("400", "The verification code is wrong.");
            pendingCodes.remove(phone);
        }
        User u = usersByPhone.get(phone);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(++seq);
            u.phone = phone;
            u.registerType = withCode ? "phone" : "facebook";
            usersByPhone.put(phone, u);
            message(u, "Welcome! Your account has been created.");
        }
        for (String k : new String[]{"channel_str", "push_str", "imei", "device", "brand", "device_model",
                "app_version", "app_name", "app_package_name", "register_lat", "register_lng"})
            if (p.containsKey(k)) u.device.put(k, p.get(k));
        String token = newToken();
        u.tokens.add(token);
        usersByToken.put(token, u);
        refresh(u);
        return ok("Login successful.", map("token", token, "user_id", u.id, "index_no", indexOf(u)));
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    // ---------------------------------------------------------------- status rules

    static String indexFor(String status) {
        switch (status) {
            case "2": return "2";
            case "5": return "3";
            case "3": case "6": return "4";
            case "7": case "8": return "5";
            default: return "1";
        }
    }

    private String userStatus(User u) {
        Order o = u.active();
        return o == null ? "1" : o.status;
    }

    private String indexOf(User u) { return indexFor(userStatus(u)); }

    /** Clock rules: overdue when the clock passes the due date, back to repaying after an extension. */
    private void refresh(User u) {
        Order o = u.active();
        if (o == null) return;
        long now = now();
        if (o.status.equals("7") && now > o.due) {
            setStatus(o, "8");
            message(u, "Your loan " + o.sn + " is overdue since " + day(o.due) + ". Please repay "
                    + money(totalDue(o)) + " baht as soon as possible.");
        } else if (o.status.equals("8") && now <= o.due) {
            setStatus(o, "7");
        }
    }

    /** One automatic step: review (3 -> 6, or closed) and payout (6 -> 7). */
    private void advance(User u, Order o) {
        if (o.status.equals("3")) {
            if (requiredDone(o) && o.signed) {
                setStatus(o, "6");
                message(u, "Your loan application " + o.sn + " has been approved. The money will be sent to your "
                        + o.bankName + " account soon.");
            } else {
                close(u, o, "closed", "Your application could not be approved because the verification is incomplete."
                        + " You are welcome to apply again.");
            }
        } else if (o.status.equals("6")) {
            o.paidAt = now();
            o.due = o.paidAt + o.days * DAY;
            setStatus(o, "7");
            message(u, "Your loan " + o.sn + " of " + money(truely(o)) + " baht has been paid to " + o.bankName + " "
                    + mask(o.bankNumber) + ". Please repay " + money(repayAmount(o)) + " baht by " + day(o.due) + ".");
        }
    }

    private static void setStatus(Order o, String s) {
        o.status = s;
    }

    private void end(Order o, String s) {
        setStatus(o, s);
        o.endedAt = now();
    }

    private void close(User u, Order o, String how, String text) {
        if (o != null) end(o, how);
        u.closePending = true;
        u.closeTxt = text;
        message(u, "Your loan application" + (o == null ? "" : " " + o.sn) + " was closed. " + text);
    }

    static boolean requiredDone(Order o) {
        for (String[] it : ITEMS)
            if (it[2].equals("1") && !"20".equals(o.items.get(it[0]))) return false;
        return true;
    }

    private boolean rejected(User u) { return u.rejectUntil > now(); }

    private void message(User u, String text) {
        Msg m = new Msg();
        m.id = String.valueOf(msgSeq++);
        m.time = time(now());
        m.content = text;
        u.messages.add(m);
    }

    // ---------------------------------------------------------------- fees

    static double interest(Order o) { return o.amount * 0.01 * o.days; }

    static double serviceFee(Order o) { return o.amount * 0.10; }

    static double truely(Order o) { return o.amount - serviceFee(o); }

    static double repayAmount(Order o) { return o.amount + interest(o); }

    private int overdueDays(Order o) {
        if (!o.status.equals("8")) return 0;
        long late = now() - o.due;
        return late <= 0 ? 0 : (int) ((late + DAY - 1) / DAY);
    }

    private int beforeDays(Order o) {
        if (!o.status.equals("7")) return 0;
        long left = o.due - now();
        return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
    }

    private double lateFee(Order o) { return o.amount * 0.02 * overdueDays(o); }

    private double totalDue(Order o) { return repayAmount(o) + o.extensionFees + lateFee(o); }

    /** The due date: real once paid out, else the one a payout today would give. */
    private long dueOf(Order o) { return o.due > 0 ? o.due : now() + o.days * DAY; }

    static String money(double v) {
        if (Math.abs(v - Math.rint(v)) < 0.005) return String.valueOf((long) Math.rint(v));
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    private static final DateTimeFormatter DAY_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter TIME_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    static String day(long millis) { return DAY_FMT.format(Instant.ofEpochMilli(millis)); }

    static String time(long millis) { return TIME_FMT.format(Instant.ofEpochMilli(millis)); }

    static String mask(String card) {
        return card.length() <= 4 ? card : "****" + card.substring(card.length() - 4);
    }

    // ---------------------------------------------------------------- home and order

    private Map<String, Object> orderFields(Order o) {
        if (o == null) return map("user_verify_id", "", "borrow_amount", "", "borrow_days", "", "interest_amount", "",
                "service_fee", "", "truely_amount", "", "expect_repay_amount", "", "expect_repay_time", "");
        return map("user_verify_id", o.verifyId, "borrow_amount", String.valueOf(o.amount),
                "borrow_days", String.valueOf(o.days), "interest_amount", money(interest(o)),
                "service_fee", money(serviceFee(o)), "truely_amount", money(truely(o)),
                "expect_repay_amount", money(repayAmount(o)), "expect_repay_time", day(dueOf(o)));
    }

    private Reply homeData(Map<String, String> p, User u) {
        String asked = p.getOrDefault("index_no", "").trim();
        String idx = indexOf(u);
        Order o = u.active();
        Order shown = o != null ? o : u.last();
        String closeShow = u.closePending ? "1" : "0";
        switch (asked) {
            case "1": {
                Map<String, Object> d = product();
                boolean rej = rejected(u);
                d.put("reject", map("status", rej ? "1" : "0", "text", rej ? u.rejectText : "",
                        "loan_market_url", rej ? u.rejectUrl : ""));
                d.put("close_show", closeShow);
                d.put("close_txt", u.closePending ? u.closeTxt : "");
                return ok(d);
            }
            case "2": {
                if (!idx.equals("2")) return json("102", "Your application has moved on.", map("index_no", idx));
                int done = 0, total = 0;
                for (String[] it : ITEMS) if (it[2].equals("1")) {
                    total++;
                    if ("20".equals(o.items.get(it[0]))) done++;
                }
                Map<String, Object> d = orderFields(o);
                d.put("items_done", String.valueOf(done));
                d.put("items_total", String.valueOf(total));
                d.put("close_show", "0");
                d.put("close_txt", "");
                return ok(d);
            }
            case "3": {
                Map<String, Object> d = orderFields(shown);
                d.put("close_show", closeShow);
                d.put("close_txt", u.closePending ? u.closeTxt : "");
                return ok(d);
            }
            case "4": {
                if (!u.closePending && !idx.equals("4"))
                    return json("102", "Your application has moved on.", map("index_no", idx));
                Map<String, Object> d = orderFields(shown);
                d.put("bankcard_number", shown == null ? "" : shown.bankNumber);
                d.put("bankcard_bank", shown == null ? "" : shown.bankName);
                d.put("status", o == null ? "" : o.status);
                d.put("close_show", closeShow);
                d.put("close_txt", u.closePending ? u.closeTxt : "");
                return ok(d);
            }
            case "5": {
                if (!idx.equals("5")) return json("102", "Your application has moved on.", map("index_no", idx));
                return ok(map("sn", o.sn, "borrow_amount", String.valueOf(o.amount),
                        "expect_repay_total_amount", money(totalDue(o)), "expect_repay_time", day(o.due),
                        "before_repay_days", String.valueOf(beforeDays(o)), "overdue_days", String.valueOf(overdueDays(o)),
                        "status", o.status, "notice", repayNotice(o),
                        "extend_possible", "1", "extend_type", "1", "extend_max_days", String.valueOf(o.days)));
            }
            default:
                return fail("400", "Unknown home screen index_no '" + asked + "'.");
        }
    }

    private String repayNotice(Order o) {
        if (o.status.equals("8")) return "Your loan is " + overdueDays(o) + " day(s) overdue. A late fee of "
                + money(o.amount * 0.02) + " baht is added each day.";
        return "Please repay " + money(totalDue(o)) + " baht by " + day(o.due) + " to keep a good record.";
    }

    private Reply makeOrder(Map<String, String> p, User u) {
        if (rejected(u)) return fail("400", u.rejectText.isEmpty()
                ? "You cannot apply at the moment. Please try again later." : u.rejectText);
        if (u.active() != null) return fail("400", "You already have a loan application in progress.");
        String a = p.getOrDefault("intention_borrow_amount", "").replaceAll("[^0-9.]", "");
        String dStr = p.getOrDefault("intention_borrow_days", "").replaceAll("[^0-9]", "");
        int amount, days;
        try {
            amount = (int) Math.round(Double.parseDouble(a));
        } catch (NumberFormatException e) {
            return fail("400", "Please choose a loan amount.");
        }
        if (amount < minAmount || amount > MAX_AMOUNT || (amount - minAmount) % AMOUNT_STEP != 0)
            return fail("400", "The amount must be between " + minAmount + " and " + MAX_AMOUNT + " in steps of " + AMOUNT_STEP + ".");
        if (!TERMS.contains(dStr)) return fail("400", "Please choose a loan term of " + String.join(" or ", TERMS) + " days.");
        days = Integer.parseInt(dStr);
        u.closePending = false;
        u.closeTxt = "";
        Order o = new Order();
        o.verifyId = String.valueOf(++seq);
        o.sn = "SN" + DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZoneOffset.UTC).format(Instant.ofEpochMilli(now())) + o.verifyId;
        o.amount = amount;
        o.days = days;
        o.createdAt = now();
        for (String[] it : ITEMS) o.items.put(it[0], "10");
        for (String[] app : OTHER_APPS) o.appStatus.put(app[0], "10");
        for (String k : new String[]{"imei", "device_brand", "device_model", "app_package_name", "app_version", "app_name"})
            if (p.containsKey(k)) o.device.put(k, p.get(k));
        u.orders.add(o);
        message(u, "Your loan application " + o.sn + " for " + amount + " baht over " + days + " days has been created."
                + " Please complete the verification.");
        return ok("Application created.", map("user_verify_id", o.verifyId));
    }

    private Reply writeCloseReason(User u) {
        u.closePending = false;
        u.closeTxt = "";
        return ok(map("index_no", indexOf(u)));
    }

    // ---------------------------------------------------------------- verification

    /** The order named by user_verify_id (the user's latest when the id is empty), or null. */
    private Order orderOf(Map<String, String> p, User u) {
        String id = p.getOrDefault("user_verify_id", "").trim();
        if (id.isEmpty()) return u.last();
        for (Order o : u.orders) if (o.verifyId.equals(id)) return o;
        return null;
    }

    /** The order, checked to be in the verification stage; null with *err set otherwise. */
    private Order verifying(Map<String, String> p, User u, Reply[] err) {
        Order o = orderOf(p, u);
        if (o == null) err[0] = fail("400", "Loan application not found.");
        else if (!o.status.equals("2")) err[0] = fail("400", "The verification of this application is already finished.");
        return err[0] == null ? o : null;
    }

    private Reply verifyItems(Map<String, String> p, User u) {
        Order o = orderOf(p, u);
        if (o == null) return fail("400", "Loan application not found.");
        List<Object> list = new ArrayList<>();
        for (String[] it : ITEMS)
            list.add(map("code", it[0], "name", it[1], "avator_img_url", baseUrl() + "icon?code=" + it[0],
                    "status", o.items.get(it[0]), "is_opertional", it[2]));
        return ok(list);
    }

    private static String b64(String s) {
        if (s == null) return "";
        s = s.replaceAll("\\s", "");
        int comma = s.startsWith("data:") ? s.indexOf(',') : -1;
        return comma >= 0 ? s.substring(comma + 1) : s;
    }

    private Reply scanIdCard(Map<String, String> p, User u) {
        Reply[] err = {null};
        Order o = verifying(p, u, err);
        if (o == null) return err[0];
        String front = b64(p.get("id_picture_front")), hand = b64(p.get("ocr_img"));
        if (front.isEmpty() || hand.isEmpty()) return fail("400", "Please take both photos of your ID card.");
        o.idFront = front;
        o.idHand = hand;
        return ok("Photos received.", map("user_verify_id", o.verifyId));
    }

    private Reply idCardMsg(Map<String, String> p, User u) {
        Reply[] err = {null};
        Order o = verifying(p, u, err);
        if (o == null) return err[0];
        String name = p.getOrDefault("name", "").trim(), idn = p.getOrDefault("id_number", "").trim();
        if (name.isEmpty()) return fail("400", "Please enter your name as shown on your ID card.");
        if (idn.isEmpty()) return fail("400", "Please enter your ID card number.");
        for (String k : new String[]{"name", "id_number", "gender", "birthday_year", "birthday_month", "birthday_day"})
            o.idInfo.put(k, p.getOrDefault(k, ""));
        u.realName = name;
        o.items.put("1", "20");
        return ok("ID card saved.", "");
    }

    private Reply userName(Map<String, String> p, User u) {
        Order o = orderOf(p, u);
        if (o == null) return fail("400", "Loan application not found.");
        String n = o.idInfo.getOrDefault("name", u.realName);
        return ok(map("real_name", n == null ? "" : n));
    }

    /** req_user_msg ("2", personal_*) and user_work ("3", job_*): store the fields, mark the item. */
    private Reply itemForm(Map<String, String> p, User u, String code, String prefix) {
        Reply[] err = {null};
        Order o = verifying(p, u, err);
        if (o == null) return err[0];
        Map<String, String> into = code.equals("2") ? o.personal : o.work;
        for (Map.Entry<String, String> e : p.entrySet())
            if (e.getKey().startsWith(prefix) && !e.getKey().equals("job_work_proof_picture")) into.put(e.getKey(), e.getValue());
        if (code.equals("3")) o.workProof = b64(p.get("job_work_proof_picture"));
        o.items.put(code, "20");
        return ok(code.equals("2") ? "Personal information saved." : "Work information saved.", "");
    }

    private Reply contacts(Map<String, String> p, User u) {
        Reply[] err = {null};
        Order o = verifying(p, u, err);
        if (o == null) return err[0];
        for (Map.Entry<String, String> e : p.entrySet())
            if (!Set.of("token", "code", "user_verify_id").contains(e.getKey())) o.contacts.put(e.getKey(), e.getValue());
        o.items.put("4", "20");
        return ok("Contacts saved.", "");
    }

    private Reply otherAppList(Map<String, String> p, User u) {
        Order o = orderOf(p, u);
        if (o == null) return fail("400", "Loan application not found.");
        List<Object> apps = new ArrayList<>();
        for (String[] app : OTHER_APPS)
            apps.add(map("name", app[1], "code", app[0], "task_type", app[0], "status", o.appStatus.get(app[0]),
                    "avator_img_url", baseUrl() + "icon?code=" + app[0], "type", 123));
        return ok(map("Link your other apps (optional)", apps));
    }

    private Reply relateTask(Map<String, String> p, User u) {
        Reply[] err = {null};
        Order o = verifying(p, u, err);
        if (o == null) return err[0];
        String task = firstOf(p, "task_id", "taskId", "task_no", "taskid");
        o.taskId = task;
        String app = firstOf(p, "task_type", "app", "name", "channel_code").toLowerCase();
        String mark = null;
        for (String[] a : OTHER_APPS) if (a[0].equals(app) || a[1].equalsIgnoreCase(app)) mark = a[0];
        if (mark == null)
            for (Map.Entry<String, String> e : o.appStatus.entrySet())
                if (!e.getValue().equals("20")) { mark = e.getKey(); break; }
        if (mark != null) o.appStatus.put(mark, "20");
        o.items.put("6", "20");
        return ok("Linked.", "");
    }

    private static String firstOf(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.trim().isEmpty()) return v.trim();
        }
        return "";
    }

    private Reply liveness(Map<String, String> p, User u) {
        Reply[] err = {null};
        Order o = verifying(p, u, err);
        if (o == null) return err[0];
        String id = p.getOrDefault("liveness_id", "").trim();
        if (id.isEmpty()) return fail("400", "Face verification failed. Please try again.");
        o.livenessId = id;
        o.items.put("5", "20");
        String next;
        if (nextLiveness != null) next = nextLiveness;
        else if (requiredDone(o)) {
            next = "submit";
            setStatus(o, "5");
        } else next = "index";
        return ok(map("next", next));
    }

    private Reply updateOcr(Map<String, String> p, User u) {
        Order o = orderOf(p, u);
        if (o == null) return fail("400", "Loan application not found.");
        if (o.status.equals("2")) setStatus(o, "5");
        else if (!o.status.equals("5")) return fail("400", "This application is not waiting for verification.");
        return ok("Verification submitted.", map("index_no", indexOf(u)));
    }

    // ---------------------------------------------------------------- signing and review

    private Reply bankData() {
        List<Object> list = new ArrayList<>();
        for (String[] b : BANKS) list.add(map("bank_name", b[0], "bank_code", b[1]));
        return ok(list);
    }

    private Reply signConfirm(Map<String, String> p, User u) {
        Order o = orderOf(p, u);
        if (o == null) return fail("400", "Loan application not found.");
        if (!o.status.equals("5")) return fail("400", "This application is not waiting for a signature.");
        String num = p.getOrDefault("bankcard_number", "").replaceAll("\\s", "");
        String bank = p.getOrDefault("bankcard_bank", "").trim();
        String holder = p.getOrDefault("bankcard_holder_name", "").trim();
        String img = b64(p.get("bankcard_img"));
        if (num.isEmpty()) return fail("400", "Please enter your bank account number.");
        if (!num.matches("[0-9-]{6,30}")) return fail("400", "The bank account number is not valid.");
        if (bank.isEmpty()) return fail("400", "Please choose your bank.");
        if (holder.isEmpty()) return fail("400", "Please enter the account holder's name.");
        if (img.isEmpty()) return fail("400", "Please take a photo of your bank book.");
        String code = p.getOrDefault("bankcard_code", "").trim();
        if (code.isEmpty()) for (String[] b : BANKS) if (b[0].equals(bank)) code = b[1];
        o.bankNumber = num;
        o.bankName = bank;
        o.bankCode = code;
        o.bankHolder = holder;
        o.bankImg = img;
        o.signed = true;
        return ok("Signed.", "");
    }

    private Reply signAbandon(Map<String, String> p, User u) {
        Order o = orderOf(p, u);
        if (o == null) return fail("400", "Loan application not found.");
        if (!o.status.equals("5") && !o.status.equals("2")) return fail("400", "This application can no longer be cancelled.");
        end(o, "cancelled");
        message(u, "Your loan application " + o.sn + " has been cancelled.");
        return ok("Cancelled.", map("index_no", indexOf(u)));
    }

    private Reply fengkong(Map<String, String> p, User u) {
        Order o = orderOf(p, u);
        if (o == null) return fail("400", "Loan application not found.");
        if (o.status.equals("3") || o.status.equals("6")) return ok(map("index_no", indexOf(u)));
        if (!o.status.equals("5")) return fail("400", "This application is not waiting for review.");
        if (!o.signed) return fail("400", "Please sign the agreement with your bank account first.");
        setStatus(o, "3");
        // The black_box value is only stored on the order. advance() approves or closes the order
        // from the required items and the signature alone, so no device or risk check affects the
        // outcome.
        o.device.put("black_box", p.getOrDefault("black_box", ""));
        message(u, "Your loan application " + o.sn + " is under review.");
        return ok("Under review.", map("index_no", indexOf(u)));
    }

    // ---------------------------------------------------------------- repayment

    private Order bySn(User u, String sn) {
        for (Order o : u.orders) if (o.sn.equals(sn)) return o;
        return null;
    }

    /** The loan named by sn, checked to be repayable (paid out, not repaid); null with *err set otherwise. */
    private Order repaying(Map<String, String> p, User u, Reply[] err) {
        String sn = p.getOrDefault("sn", "").trim();
        Order o = sn.isEmpty() ? u.active() : bySn(u, sn);
        if (o == null) err[0] = fail("400", "Loan not found.");
        else if (!o.status.equals("7") && !o.status.equals("8"))
            err[0] = fail("400", o.status.equals("repaid") ? "This loan has already been repaid." : "This loan has not been paid out yet.");
        return err[0] == null ? o : null;
    }

    private Reply repayTypes() {
        List<Object> list = new ArrayList<>();
        for (String[] t : REPAY_TYPES) list.add(map("key", t[0], "value", t[1]));
        return ok(list);
    }

    private static String typeName(String key) {
        for (String[] t : REPAY_TYPES) if (t[0].equals(key)) return t[1];
        return null;
    }

    private Reply repayTypeUrl(Map<String, String> p, User u) {
        Reply[] err = {null};
        Order o = repaying(p, u, err);
        if (o == null) return err[0];
        String type = p.getOrDefault("payment_type", "").trim();
        if (typeName(type) == null) return fail("400", "Please choose a repayment method.");
        return ok(baseUrl() + "pay?sn=" + enc(o.sn) + "&type=" + enc(type));
    }

    private Reply repayH5(Map<String, String> p, User u) {
        Reply[] err = {null};
        Order o = repaying(p, u, err);
        if (o == null) return err[0];
        StringBuilder b = new StringBuilder();
        b.append(loanTable(o)).append("<h3>Choose how to pay</h3><ul>");
        for (String[] t : REPAY_TYPES)
            b.append("<li><a href='").append(baseUrl()).append("pay?sn=").append(enc(o.sn)).append("&type=").append(t[0])
                    .append("'>").append(esc(t[1])).append("</a></li>");
        b.append("</ul>");
        return ok(page("Repay loan " + o.sn, b.toString()));
    }

    private Reply extendH5(Map<String, String> p, User u) {
        Reply[] err = {null};
        Order o = repaying(p, u, err);
        if (o == null) return err[0];
        String d = firstOf(p, "days", "extend_days").replaceAll("[^0-9]", "");
        int days = d.isEmpty() ? o.days : Integer.parseInt(d);
        if (days < 1 || days > o.days) return fail("400", "You can extend by 1 to " + o.days + " days.");
        return ok(baseUrl() + "extend?sn=" + enc(o.sn) + "&days=" + days + "&n=" + o.extensions.size());
    }

    /** Fee of an extension by days: 1% of the amount per day, plus the late fee owed so far. */
    private double extendFee(Order o, int days) { return o.amount * 0.01 * days + lateFee(o); }

    /** Due date after an extension by days: counted from the due date, or from today once overdue. */
    private long extendedDue(Order o, int days) { return Math.max(o.due, now()) + days * DAY; }

    private void extend(User u, Order o, int days) {
        double fee = extendFee(o, days);
        o.extensionFees += fee;
        o.due = extendedDue(o, days);
        o.extensions.add(days + " days, fee " + money(fee) + ", new due date " + day(o.due));
        refresh(u);
        message(u, "Your loan " + o.sn + " has been extended by " + days + " days for a fee of " + money(fee)
                + " baht. The new due date is " + day(o.due) + ".");
    }

    private Reply erCode(Map<String, String> p, User u) {
        Reply[] err = {null};
        Order o = repaying(p, u, err);
        if (o == null) return err[0];
        return ok(map("pay2code", baseUrl() + "qr?sn=" + enc(o.sn), "amount", money(totalDue(o))));
    }

    private Reply repayImg(Map<String, String> p, User u) {
        Reply[] err = {null};
        Order o = repaying(p, u, err);
        if (o == null) return err[0];
        String v1 = b64(p.get("voucher_img1")), v2 = b64(p.get("voucher_img2"));
        if (v1.isEmpty() && v2.isEmpty()) return fail("400", "Please add a photo of your payment slip.");
        if (!v1.isEmpty()) o.vouchers.add(v1);
        if (!v2.isEmpty()) o.vouchers.add(v2);
        // Any non-empty slip image settles the loan at once. The picture is stored but never
        // checked, and repay() records the full totalDue as paid.
        repay(u, o, "payment slip");
        return ok("Thank you. Your repayment has been received and the loan is settled.", "");
    }

    private void repay(User u, Order o, String how) {
        double paid = totalDue(o);
        end(o, "repaid");
        o.repaidBy = how;
        message(u, "Your repayment of " + money(paid) + " baht for loan " + o.sn + " has been received. The loan is settled.");
    }

    // ---------------------------------------------------------------- account tab and messages

    private static String listStatus(Order o) {
        switch (o.status) {
            case "7": case "8": return "1";
            case "repaid": return "2";
            case "closed": case "cancelled": case "rejected": return "3";
            default: return "0";
        }
    }

    private static String statusText(Order o) {
        switch (o.status) {
            case "2": return "Verifying";
            case "5": return "Waiting for signature";
            case "3": return "Under review";
            case "6": return "Approved, waiting for payout";
            case "7": return "Repaying";
            case "8": return "Overdue";
            case "repaid": return "Repaid";
            case "cancelled": return "Cancelled";
            case "rejected": return "Not approved";
            default: return "Closed";
        }
    }

    private Reply loanList(User u) {
        List<Object> list = new ArrayList<>();
        for (int i = u.orders.size() - 1; i >= 0; i--) {
            Order o = u.orders.get(i);
            list.add(map("sn", o.sn, "user_verify_id", o.verifyId, "status", listStatus(o), "status_txt", statusText(o),
                    "borrow_amount", String.valueOf(o.amount), "borrow_days", String.valueOf(o.days),
                    "expect_repay_time", o.due > 0 ? day(o.due) : "",
                    "expect_repay_total_amount", o.status.equals("7") || o.status.equals("8") ? money(totalDue(o)) : "0"));
        }
        return ok(list);
    }

    private int unread(User u) {
        int n = 0;
        for (Msg m : u.messages) if (!m.read) n++;
        return n;
    }

    private Reply userIndex(User u) {
        Order o = u.active();
        Order last = u.last();
        boolean rep = o != null && (o.status.equals("7") || o.status.equals("8"));
        boolean rej = rejected(u);
        long left = u.rejectUntil - now();
        return ok(map("user_verify_id", o != null ? o.verifyId : last != null ? last.verifyId : "",
                "current_sn", o != null ? o.sn : "",
                "current_status", userStatus(u),
                "message_nums", String.valueOf(unread(u)),
                "contact_phone", CONTACT_PHONE,
                "user_phone", u.phone,
                "expect_repay_total_amount", rep ? money(totalDue(o)) : "0",
                "before_repay_days", rep ? String.valueOf(beforeDays(o)) : "0",
                "overdue_days", rep ? String.valueOf(overdueDays(o)) : "0",
                "reject", map("text", rej ? u.rejectText : "", "days", rej ? String.valueOf((left + DAY - 1) / DAY) : "0",
                        "loan_market_url", rej ? u.rejectUrl : "")));
    }

    private Reply messageList(User u) {
        List<Object> list = new ArrayList<>();
        for (int i = u.messages.size() - 1; i >= 0; i--) {
            Msg m = u.messages.get(i);
            list.add(map("message_id", m.id, "create_time", m.time, "content", m.content, "is_read", m.read ? "1" : "0"));
        }
        return ok(list);
    }

    private Reply messageRead(Map<String, String> p, User u) {
        String id = p.getOrDefault("message_id", "").trim();
        for (Msg m : u.messages)
            if (m.id.equals(id)) {
                m.read = true;
                return ok(map("message_nums", String.valueOf(unread(u))));
            }
        return fail("400", "Message not found.");
    }

    // ---------------------------------------------------------------- pages

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width,"
                + "initial-scale=1'><title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#333}"
                + "table{border-collapse:collapse}td{padding:4px 12px 4px 0}</style></head><body><h2>" + esc(title) + "</h2>"
                + body + "</body></html>";
    }

    private Order orderByVerifyId(String id) {
        for (User u : usersByPhone.values()) for (Order o : u.orders) if (o.verifyId.equals(id)) return o;
        return null;
    }

    private User ownerOf(Order o) {
        for (User u : usersByPhone.values()) if (u.orders.contains(o)) return u;
        return null;
    }

    private Order orderBySn(String sn) {
        for (User u : usersByPhone.values()) for (Order o : u.orders) if (o.sn.equals(sn)) return o;
        return null;
    }

    private String aboutPage() {
        return page("About us", "<p>We offer small short-term loans from " + minAmount + " to " + MAX_AMOUNT
                + " baht, applied for and repaid entirely in the app.</p><p>Customer service: " + CONTACT_PHONE
                + "</p><p>" + usersByPhone.size() + " customers have registered with this server.</p>");
    }

    private String helpPage() {
        return page("Help", "<h3>How much can I borrow?</h3><p>From " + minAmount + " to " + MAX_AMOUNT + " baht in steps of "
                + AMOUNT_STEP + ", for " + String.join(" or ", TERMS) + " days.</p>"
                + "<h3>What does it cost?</h3><p>Interest is 1% of the amount per day. A service fee of 10% is taken from"
                + " the payout. Each overdue day adds a late fee of 2% of the amount.</p>"
                + "<h3>How do I apply?</h3><p>Choose the amount and term, complete the verification (ID card, personal"
                + " information, work, emergency contacts, face verification), sign with your bank account and wait for the"
                + " review.</p><h3>How do I repay?</h3><p>Use bank transfer, a convenience store counter or PromptPay QR,"
                + " then upload your payment slip. You can extend the loan before it is settled.</p>"
                + "<p>Customer service: " + CONTACT_PHONE + "</p>");
    }

    private String privacyPage(String verifyId) {
        Order o = verifyId.isEmpty() ? null : orderByVerifyId(verifyId);
        User u = o == null ? null : ownerOf(o);
        String who = u == null ? "" : "<p>This policy applies to the account " + esc(u.phone)
                + (u.realName.isEmpty() ? "" : " (" + esc(u.realName) + ")") + ", application " + esc(o.sn) + ".</p>";
        return page("Privacy policy", who + "<p>We collect the information you give in the app (identity, personal and"
                + " work information, contacts, photos and device data) only to review and service your loan.</p>"
                + "<p>We do not sell your data. You can ask us to delete it by calling " + CONTACT_PHONE + ".</p>");
    }

    private Reply agreementPage(String verifyId) {
        Order o = verifyId.isEmpty() ? null : orderByVerifyId(verifyId);
        if (o == null) return html(404, page("Loan agreement", "<p>No loan application with the number '" + esc(verifyId)
                + "' was found.</p>"));
        User u = ownerOf(o);
        String name = u.realName.isEmpty() ? u.phone : u.realName;
        String body = "<p>This agreement is made between the lender and <b>" + esc(name) + "</b> (phone " + esc(u.phone)
                + ", ID " + esc(o.idInfo.getOrDefault("id_number", "")) + ").</p>" + loanTable(o)
                + (o.bankNumber.isEmpty() ? "" : "<p>The loan is paid to " + esc(o.bankName) + " account " + esc(o.bankNumber)
                + " held by " + esc(o.bankHolder) + ".</p>")
                + "<p>The borrower repays the repayment amount by the due date. Each overdue day adds a late fee of 2% of"
                + " the amount (" + money(o.amount * 0.02) + " baht).</p>";
        return html(200, page("Loan agreement " + o.sn, body));
    }

    private String loanTable(Order o) {
        StringBuilder b = new StringBuilder("<table>");
        String[][] rows = {{"Loan number", o.sn}, {"Amount", o.amount + " baht"}, {"Term", o.days + " days"},
                {"Interest (1% per day)", money(interest(o)) + " baht"}, {"Service fee (10%)", money(serviceFee(o)) + " baht"},
                {"Amount received", money(truely(o)) + " baht"}, {"Repayment amount", money(repayAmount(o)) + " baht"},
                {"Due date", day(dueOf(o)) + (o.due > 0 ? "" : " (if paid out today)")}};
        for (String[] r : rows) b.append("<tr><td>").append(esc(r[0])).append("</td><td><b>").append(esc(r[1])).append("</b></td></tr>");
        if (o.status.equals("8"))
            b.append("<tr><td>Overdue</td><td><b>").append(overdueDays(o)).append(" days, late fee ")
                    .append(money(lateFee(o))).append(" baht</b></td></tr>");
        if (o.extensionFees > 0)
            b.append("<tr><td>Extension fees</td><td><b>").append(money(o.extensionFees)).append(" baht</b></td></tr>");
        if (o.status.equals("7") || o.status.equals("8"))
            b.append("<tr><td>Total to repay now</td><td><b>").append(money(totalDue(o))).append(" baht</b></td></tr>");
        return b.append("</table>").toString();
    }

    /** Local stand-in of a payment page: shows what to pay; confirm=1 settles the loan. */
    private Reply payPage(Map<String, String> p) {
        Order o = orderBySn(p.getOrDefault("sn", ""));
        String type = p.getOrDefault("type", "");
        if (o == null) return html(404, page("Payment", "<p>Loan not found.</p>"));
        User u = ownerOf(o);
        refresh(u);
        if (typeName(type) == null) return html(400, page("Payment", "<p>Unknown payment method.</p>"));
        if (!o.status.equals("7") && !o.status.equals("8"))
            return html(200, page("Payment", "<p>Loan " + esc(o.sn) + ": " + esc(statusText(o)) + ". Nothing to pay.</p>"));
        if ("1".equals(p.get("confirm"))) {
            repay(u, o, typeName(type));
            return html(200, page("Payment received", "<p>Loan " + esc(o.sn) + " is settled. Thank you.</p>"));
        }
        String ref = "REF" + o.sn.substring(2) + type;
        return html(200, page("Pay by " + typeName(type), loanTable(o) + "<p>Payment reference: <b>" + ref + "</b></p>"
                + (type.equals("3") ? "<p><img src='" + baseUrl() + "qr?sn=" + enc(o.sn) + "' width='200'></p>" : "")
                + "<p><a href='" + baseUrl() + "pay?sn=" + enc(o.sn) + "&type=" + enc(type) + "&confirm=1'>I have paid "
                + money(totalDue(o)) + " baht</a></p>"));
    }

    /**
     * Local stand-in of the extension page: shows the fee and the new due date of an extension by
     * days; its link (confirm=1, n = extensions so far, so it is taken once) extends the loan.
     */
    private Reply extendPage(Map<String, String> p) {
        Order o = orderBySn(p.getOrDefault("sn", ""));
        if (o == null) return html(404, page("Extension", "<p>Loan not found.</p>"));
        User u = ownerOf(o);
        refresh(u);
        String d = p.getOrDefault("days", "").replaceAll("[^0-9]", "");
        int days = d.isEmpty() ? 0 : Integer.parseInt(d);
        boolean open = (o.status.equals("7") || o.status.equals("8")) && days >= 1 && days <= o.days;
        if (open && "1".equals(p.get("confirm")) && String.valueOf(o.extensions.size()).equals(p.get("n"))) {
            extend(u, o, days);
            open = false;
        }
        StringBuilder b = new StringBuilder(loanTable(o) + "<ul>");
        for (String e : o.extensions) b.append("<li>Extended by ").append(esc(e)).append("</li>");
        b.append("</ul>");
        if (o.due > 0) b.append("<p>Current due date: <b>").append(day(o.due)).append("</b></p>");
        if (open) b.append("<p>Extend by ").append(days).append(" days for a fee of <b>").append(money(extendFee(o, days)))
                .append(" baht</b>, new due date <b>").append(day(extendedDue(o, days))).append("</b>.</p><p><a href='")
                .append(baseUrl()).append("extend?sn=").append(enc(o.sn)).append("&days=").append(days).append("&n=")
                .append(o.extensions.size()).append("&confirm=1'>Confirm the extension</a></p>");
        return html(200, page("Loan extension", b.toString()));
    }

    // ---------------------------------------------------------------- PNG images

    private static Reply png(byte[] b) { return new Reply(200, "image/png", b); }

    /** A QR-like placeholder (not a real QR code): finder squares plus modules from the sn's hash. */
    static byte[] qrPng(String sn) {
        int n = 25, scale = 6, quiet = 4, size = (n + 2 * quiet) * scale;
        boolean[][] dark = new boolean[n][n];
        long h = 1125899906842597L;
        for (char c : sn.toCharArray()) h = 31 * h + c;
        java.util.Random r = new java.util.Random(h);
        for (int y = 0; y < n; y++) for (int x = 0; x < n; x++) dark[y][x] = r.nextBoolean();
        for (int[] f : new int[][]{{0, 0}, {n - 7, 0}, {0, n - 7}})
            for (int y = -1; y < 8; y++) for (int x = -1; x < 8; x++) {
                int yy = f[1] + y, xx = f[0] + x;
                if (yy < 0 || xx < 0 || yy >= n || xx >= n) continue;
                int d = Math.max(Math.abs(y - 3), Math.abs(x - 3));
                dark[yy][xx] = d != 2 && d != 4;
            }
        byte[][] px = new byte[size][size];
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) {
            int my = y / scale - quiet, mx = x / scale - quiet;
            boolean d = my >= 0 && mx >= 0 && my < n && mx < n && dark[my][mx];
            px[y][x] = (byte) (d ? 0 : 255);
        }
        return encodePng(px);
    }

    /** A 48x48 grey tile with one of seven shades, 30 apart, from the code, for item and app icons. */
    static byte[] iconPng(String code) {
        int s = 48, shade = 50 + Math.floorMod(code.hashCode(), 7) * 30;
        byte[][] px = new byte[s][s];
        for (int y = 0; y < s; y++) for (int x = 0; x < s; x++) {
            boolean border = x < 3 || y < 3 || x >= s - 3 || y >= s - 3;
            px[y][x] = (byte) (border ? 30 : shade);
        }
        return encodePng(px);
    }

    /** 8-bit greyscale PNG. */
    static byte[] encodePng(byte[][] px) {
        try {
            int h = px.length, w = px[0].length;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (byte[] row : px) {
                    z.write(0);
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, h);
            ihdr.write(new byte[]{8, 0, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---------------------------------------------------------------- helpers

    /** An ordered map from key, value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Override
    public String toString() { return "LoanServer" + Arrays.asList(http == null ? "stopped" : baseUrl()); }
}
