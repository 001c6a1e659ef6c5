/*
 * Stand-in for the insurance-ws service, for tests and local runs.
 *
 * A small working replacement of the web service that the app (com.dorlalin.app) talks to: only
 * the endpoints of ApiConst, state kept in memory, loaded at start from stubs/server/data.json and
 * changed by the requests. Run it from the project root:
 *
 *     java -cp <gson.jar>:<classes> InsuranceServer [port]      (port 443 unless given)
 *
 * It listens on 127.0.0.1 over HTTPS with the self-signed certificate for the service's host in
 * stubs/server/insurance-ws.p12, which the tests trust (-Djavax.net.ssl.trustStore); the app reaches
 * it through -Djdk.net.hosts.file=stubs/hosts. SMS codes
 * are "sent" by printing one line (number and text) to stdout and appending it to
 * target/sms-outbox.txt. Phone, card and ID numbers arrive RSA-encrypted (PKCS#1) and Base64-encoded
 * with the public key in src/main/assets/RSA_PUBLIC_KEY.dat; stubs/server/rsa_private.key decrypts them.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers the app from state held in memory. handle turns each exchange into an Answer; answer
 * strips the base path, serves the download file and merges query and form fields; route then
 * picks the endpoint while holding the server's lock, so the maps and the sequence counter change
 * one request at a time. Only upgrade, code sending and login work without an X-Token; the rest
 * need a token from newToken, and a phone change drops the account's old tokens. Replies are JSON
 * envelopes of meta code, message and data, and any exception thrown becomes a 500.
 */
public class InsuranceServer implements HttpHandler {

    static final String DATA_FILE = "stubs/server/data.json";
    static final String KEY_FILE = "stubs/server/rsa_private.key";
    static final String TLS_FILE = "stubs/server/insurance-ws.p12";
    static final char[] TLS_PASSWORD = "insurance-ws".toCharArray();
    static final String FILE_DIR = "stubs/server";
    static final String OUTBOX = "target/sms-outbox.txt";
    static final String HOST = "www.insurance-service.example";
    static final String BASE = "/insurance-ws";
    static final int PAGE_SIZE = 10;

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static final DateTimeFormatter STAMP_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** The app sends dates like "2030-3-7". */
    static final DateTimeFormatter LOOSE_DAY = DateTimeFormatter.ofPattern("uuuu-M-d")
            .withResolverStyle(ResolverStyle.STRICT);
    static final String PHONE = "^1\\d{10}$";

    // ---- the data file's shape; the fields below "state" are filled by requests ----

    static class Store {
        App app;
        double annual_rate;
        List<Bank> banks = new ArrayList<Bank>();
        List<Product> products = new ArrayList<Product>();
        List<Bulletin> bulletins = new ArrayList<Bulletin>();
        List<Account> accounts = new ArrayList<Account>();
    }

    static class App {
        String version;
        String content;
        String file;
    }

    static class Bank {
        int bank_id;
        String bank_code;
        String bank_name;
    }

    static class Product {
        String code;
        String product_name;
        double price;
        int stages;
        List<Coverage> coverages = new ArrayList<Coverage>();
    }

    static class Coverage {
        String coverage_name;
        String sum_insured;
        String coverage_preimum;
    }

    static class Bulletin {
        int id;
        String lastupdate;
        String title;
        String content;
    }

    static class Account {
        String phone;
        List<Order> orders = new ArrayList<Order>();
        Wealth wealth = new Wealth();
        List<Reminder> reminders = new ArrayList<Reminder>();
        // state
        List<Reservation> reservations = new ArrayList<Reservation>();
        Card card;
        Set<Integer> readBulletins = new HashSet<Integer>();
        List<String> feedback = new ArrayList<String>();
    }

    static class Order {
        String order_num;
        String order_date;
        int car_id;
        String car_number;
        String statue;
        String invitation_code;
        String insured_person;
        String person_cardid;
        String person_phone;
        String vehicle_brand;
        String vehicle_engine_no;
        List<Policy> policies = new ArrayList<Policy>();
    }

    static class Policy {
        String product;
        String doc_num;
        String policy_number;
        double premium;
        String effective_date;
        String expiry_date;
        /** Installments; null for a policy paid at once. */
        List<Period> periods;
    }

    static class Period {
        String bill_date;
        double amount;
        String status;
    }

    static class Wealth {
        double account_money;
        List<Income> records = new ArrayList<Income>();
    }

    static class Income {
        String doc_num;
        double income;
        String time;
    }

    static class Reminder {
        int id;
        String crt_time;
        int read;
        String title;
        String message;
    }

    static class Reservation {
        String reser_id;
        int car_id;
        String handle_city;
        String car_number;
        String expire_date;
        String contact_name;
        String crt_date;
    }

    static class Card {
        String cb_id;
        String bank_code;
        String bank_name;
        String card_holder;
        String card_number;
        String person_cardid;
    }

    static class Answer {
        int status;
        String type;
        byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    // ---- server state ----

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Store store;
    private final PrivateKey privateKey;
    private final int port;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Account> tokens = new HashMap<String, Account>();
    /** The last code sent to each phone number. */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Integer> carIds = new HashMap<String, Integer>();
    private int lastCarId;
    private final SecureRandom random = new SecureRandom();
    private long sequence = 1000;

    InsuranceServer(int port) throws Exception {
        this.port = port;
        Reader reader = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8);
        try {
            store = gson.fromJson(reader, Store.class);
        } finally {
            reader.close();
        }
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(KEY_FILE));
        try {
            privateKey = (PrivateKey) in.readObject();
        } finally {
            in.close();
        }
        for (Account account : store.accounts) {
            accounts.put(account.phone, account);
            for (Order order : account.orders) {
                carIds.put(order.car_number, order.car_id);
                lastCarId = Math.max(lastCarId, order.car_id);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        InsuranceServer handler = new InsuranceServer(port);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream tls = new FileInputStream(TLS_FILE);
        try {
            keyStore.load(tls, TLS_PASSWORD);
        } finally {
            tls.close();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, TLS_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", handler);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("insurance-ws stand-in ready on https://127.0.0.1:" + port + BASE + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = answer(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            answer = json(500, envelope("E002", "服务器内部错误", null));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer.body);
        out.close();
    }

    private Answer answer(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        if (!path.startsWith(BASE + "/")) {
            return notFound();
        }
        path = path.substring(BASE.length());
        if (path.equals("/app/download/" + store.app.file)) {
            byte[] file = Files.readAllBytes(Paths.get(FILE_DIR, store.app.file));
            return new Answer(200, "application/vnd.android.package-archive", file);
        }
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || contentType.toLowerCase().contains("x-www-form-urlencoded")) {
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        String token = exchange.getRequestHeaders().getFirst("X-Token");
        synchronized (this) {
            return route(path, params, token);
        }
    }

    private Answer route(String path, Map<String, String> p, String token) {
        if (path.equals("/app/upgrade")) {
            return upgrade();
        }
        if (path.equals("/getVerifyCode")) {
            return sendCode(p.get("phone"), false);
        }
        if (path.equals("/loginOrRegister")) {
            return login(p);
        }
        Account a = token == null ? null : tokens.get(token);
        if (a == null) {
            return json(401, envelope("E002", "登录已失效，请重新登录", null));
        }
        if (path.equals("/logout")) {
            tokens.remove(token);
            return ok("退出成功", null);
        }
        if (path.equals("/client/changPhone/getverify")) {
            return sendCode(p.get("newPhone"), true);
        }
        if (path.equals("/client/changPhone")) {
            return changePhone(p, a);
        }
        if (path.equals("/client/feedback")) {
            return feedback(p, a);
        }
        if (path.equals("/client/banks")) {
            return ok("成功", store.banks);
        }
        if (path.equals("/client/bankcard")) {
            return ok("成功", a.card);
        }
        if (path.equals("/client/bind-bankcard")) {
            return bindCard(p, a);
        }
        if (path.equals("/client/unbind-bankcard")) {
            return unbindCard(p, a);
        }
        if (path.equals("/client/purchase-policy")) {
            return purchase(p, a);
        }
        if (path.equals("/order/orders")) {
            return orders(p.get("type"), a);
        }
        if (path.startsWith("/order/delete/")) {
            return deleteOrder(rest(path, "/order/delete/"), a);
        }
        if (path.equals("/order/reserve")) {
            return reserve(p, a);
        }
        if (path.equals("/order/reserves")) {
            return reserves(a);
        }
        if (path.startsWith("/order/cancel-reserve/")) {
            return cancelReserve(rest(path, "/order/cancel-reserve/"), a);
        }
        if (path.equals("/order/insures")) {
            return insures(a);
        }
        if (path.startsWith("/order/insures/")) {
            return insureDetail(rest(path, "/order/insures/"), a);
        }
        if (path.equals("/order/bill-last")) {
            return billLast(null, a);
        }
        if (path.startsWith("/order/bill-last/")) {
            return billLast(rest(path, "/order/bill-last/"), a);
        }
        if (path.startsWith("/order/bill/")) {
            String[] parts = rest(path, "/order/bill/").split("/");
            return parts.length == 2 ? bill(parts[0], parts[1], a) : notFound();
        }
        if (path.equals("/financial/info")) {
            return financialInfo(a);
        }
        if (path.equals("/financial/detail")) {
            return financialDetail(a);
        }
        if (path.equals("/financial/history")) {
            return financialHistory(a);
        }
        if (path.equals("/bulletin/newmsg")) {
            return bulletins(p.get("page"), a);
        }
        if (path.equals("/bulletin/details")) {
            return bulletinDetail(p.get("id"), a);
        }
        if (path.equals("/remind/reminds")) {
            return reminders(p.get("page"), a);
        }
        if (path.equals("/remind/details")) {
            return reminderDetail(p.get("id"), a);
        }
        return notFound();
    }

    // ---- app, codes, login ----

    private Answer upgrade() {
        String url = "https://" + HOST + (port == 443 ? "" : ":" + port) + BASE + "/app/download/" + store.app.file;
        return ok("成功", map("app_version", store.app.version, "app_content", store.app.content, "app_url", url));
    }

    private Answer sendCode(String encryptedPhone, boolean changing) {
        String phone = decrypt(encryptedPhone);
        if (phone == null || !phone.matches(PHONE)) {
            return refuse("手机号码不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        String text = changing
                ? "【车保通】您正在更换绑定手机号，验证码为" + code + "，请勿泄露给他人。"
                : "【车保通】您的登录验证码为" + code + "，请勿泄露给他人。";
        sms(phone, text);
        return ok("验证码已发送", null);
    }

    private Answer login(Map<String, String> p) {
        String phone = decrypt(p.get("phone"));
        String code = p.get("verifyCode");
        if (phone == null || code == null || !code.trim().equals(codes.get(phone))) {
            return json(200, envelope("1002", "手机号或验证码不正确", null));
        }
        codes.remove(phone);
        Account account = accounts.get(phone);
        if (account == null) {
            account = new Account();
            account.phone = phone;
            accounts.put(phone, account);
        }
        return json(200, envelope("1001", "登录成功", map("token", newToken(account))));
    }

    private Answer changePhone(Map<String, String> p, Account a) {
        String oldPhone = decrypt(p.get("oldPhone"));
        String newPhone = decrypt(p.get("newPhone"));
        String verify = p.get("verify");
        if (oldPhone == null || !oldPhone.equals(a.phone)) {
            return refuse("原手机号不正确");
        }
        if (newPhone == null || !newPhone.matches(PHONE)) {
            return refuse("新手机号码不正确");
        }
        if (accounts.containsKey(newPhone)) {
            return refuse("该手机号已被注册");
        }
        if (verify == null || !verify.trim().equals(codes.get(newPhone))) {
            return refuse("验证码不正确");
        }
        codes.remove(newPhone);
        accounts.remove(a.phone);
        a.phone = newPhone;
        accounts.put(newPhone, a);
        tokens.values().removeAll(Collections.singleton(a));
        return ok("手机号更换成功", map("token", newToken(a)));
    }

    private Answer feedback(Map<String, String> p, Account a) {
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.isEmpty()) {
            return refuse("反馈内容不能为空");
        }
        a.feedback.add(LocalDateTime.now().format(TIME) + " " + content);
        return ok("提交成功", null);
    }

    // ---- bank card ----

    private Answer bindCard(Map<String, String> p, Account a) {
        if (a.card != null) {
            return refuse("已绑定银行卡，请先解除绑定");
        }
        String number = decrypt(p.get("card_number"));
        String id = decrypt(p.get("person_cardid"));
        if (number == null || id == null) {
            return refuse("银行卡号或身份证号不正确");
        }
        Card card = new Card();
        card.cb_id = String.valueOf(++sequence);
        card.bank_code = p.get("bank_code");
        card.bank_name = p.get("bank_name");
        card.card_holder = p.get("card_holder");
        card.card_number = number;
        card.person_cardid = id;
        a.card = card;
        return ok("绑定成功", null);
    }

    private Answer unbindCard(Map<String, String> p, Account a) {
        String id = decrypt(p.get("cb_id"));
        if (a.card == null || id == null || !a.card.cb_id.equals(id)) {
            return refuse("银行卡不存在");
        }
        a.card = null;
        return ok("解绑成功", null);
    }

    // ---- orders and policies ----

    private Answer purchase(Map<String, String> p, Account a) {
        String id = decrypt(p.get("person_cardid"));
        String phone = decrypt(p.get("person_phone"));
        if (id == null || phone == null) {
            return refuse("身份证号或手机号不正确");
        }
        String plate = p.get("number_plate");
        LocalDateTime now = LocalDateTime.now();
        Order order = new Order();
        order.order_num = "CB" + now.format(STAMP) + (++sequence);
        order.order_date = now.format(TIME);
        order.car_id = carId(plate);
        order.car_number = plate;
        order.statue = "1";
        order.invitation_code = p.get("invitation_code");
        order.insured_person = p.get("insured_person");
        order.person_cardid = id;
        order.person_phone = phone;
        for (Product product : store.products) {
            Policy policy = new Policy();
            policy.product = product.code;
            policy.doc_num = "TD" + now.format(STAMP_DAY) + String.format("%05d", ++sequence);
            policy.premium = product.price;
            if (product.stages > 1) {
                policy.periods = new ArrayList<Period>();
                BigDecimal each = BigDecimal.valueOf(product.price)
                        .divide(BigDecimal.valueOf(product.stages), 2, RoundingMode.DOWN);
                BigDecimal last = BigDecimal.valueOf(product.price)
                        .subtract(each.multiply(BigDecimal.valueOf(product.stages - 1)));
                for (int i = 0; i < product.stages; i++) {
                    Period period = new Period();
                    period.bill_date = now.toLocalDate().plusMonths(i).format(DAY);
                    period.amount = (i == product.stages - 1 ? last : each).doubleValue();
                    period.status = "2";
                    policy.periods.add(period);
                }
            }
            order.policies.add(policy);
        }
        a.orders.add(0, order);
        return ok("下单成功", order.order_num);
    }

    private Answer orders(String type, Account a) {
        List<Object> list = new ArrayList<Object>();
        for (Order order : newestFirst(a.orders)) {
            if (("1".equals(type) || "2".equals(type)) && !type.equals(order.statue)) {
                continue;
            }
            List<Object> details = new ArrayList<Object>();
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal first = BigDecimal.ZERO;
            for (Policy policy : sorted(order.policies, false)) {
                double firstPay = policy.periods != null ? policy.periods.get(0).amount : policy.premium;
                details.add(map("product_name", product(policy).product_name,
                        "staging_flag", policy.periods != null ? "1" : "0",
                        "frist_pay", firstPay,
                        "price", policy.premium,
                        "doc_num", policy.doc_num));
                total = total.add(BigDecimal.valueOf(policy.premium));
                first = first.add(BigDecimal.valueOf(firstPay));
            }
            list.add(map("order_num", order.order_num, "order_date", order.order_date,
                    "car_id", order.car_id, "car_number", order.car_number, "statue", order.statue,
                    "order_price", total.doubleValue(), "frist_pay", first.doubleValue(),
                    "invitation_code", order.invitation_code, "detail", details));
        }
        return ok("成功", list);
    }

    private Answer deleteOrder(String orderNum, Account a) {
        for (Order order : a.orders) {
            if (order.order_num.equals(orderNum)) {
                if (!"1".equals(order.statue)) {
                    return refuse("已支付的订单不能取消");
                }
                a.orders.remove(order);
                return ok("订单已取消", null);
            }
        }
        return refuse("订单不存在");
    }

    private Answer insures(Account a) {
        List<Object> list = new ArrayList<Object>();
        for (Order order : newestFirst(a.orders)) {
            if (!"2".equals(order.statue)) {
                continue;
            }
            List<Object> items = new ArrayList<Object>();
            for (Policy policy : sorted(order.policies, true)) {
                items.add(map("car_id", String.valueOf(order.car_id), "doc_num", policy.doc_num,
                        "car_number", order.car_number, "product_name", product(policy).product_name,
                        "expiry_date", day(policy.expiry_date)));
            }
            list.add(map("car_num", order.car_number, "car_insure_items", items));
        }
        return ok("成功", list);
    }

    private Answer insureDetail(String docNum, Account a) {
        Order order = paidOrderOf(docNum, a);
        if (order == null) {
            return refuse("保单不存在");
        }
        Policy policy = policyOf(order, docNum);
        return ok("成功", map("policy_number", policy.policy_number, "doc_num", policy.doc_num,
                "premiums", policy.premium, "effective_date", policy.effective_date,
                "expiry_date", policy.expiry_date, "applican_name", order.insured_person,
                "applican_phone_no", order.person_phone, "vehicle_licenceplate_no", order.car_number,
                "vehicle_engine_no", order.vehicle_engine_no, "insured_person", order.insured_person,
                "vehicle_brand", order.vehicle_brand, "corrective_type", "0",
                "details", product(policy).coverages));
    }

    // ---- installment bills ----

    private Answer billLast(String docNum, Account a) {
        Policy chosen = null;
        for (Order order : newestFirst(a.orders)) {
            if (!"2".equals(order.statue)) {
                continue;
            }
            for (Policy policy : order.policies) {
                if (policy.periods == null || (docNum != null && !docNum.equals(policy.doc_num))) {
                    continue;
                }
                if (chosen == null || (current(chosen).status.equals("1") && current(policy).status.equals("2"))) {
                    chosen = policy;
                }
            }
        }
        if (chosen == null) {
            return ok("暂无账单", null);
        }
        Period current = current(chosen);
        int n = chosen.periods.indexOf(current) + 1;
        boolean paid = "1".equals(current.status);
        return ok("成功", map("period", n, "bill_date", current.bill_date,
                "repay_amount", unpaid(chosen), "doc_num", chosen.doc_num,
                "history_periods", paid ? n : n - 1, "c_paid", paid,
                "c_repay_amount", current.amount, "c_paid_amount", paid ? current.amount : 0.0,
                "stages_amount", total(chosen)));
    }

    private Answer bill(String docNum, String number, Account a) {
        Order order = paidOrderOf(docNum, a);
        Policy policy = order == null ? null : policyOf(order, docNum);
        int n = toInt(number, -1);
        if (policy == null || policy.periods == null || n < 1 || n > policy.periods.size()) {
            return refuse("账单不存在");
        }
        Period period = policy.periods.get(n - 1);
        LocalDate due = LocalDate.parse(period.bill_date, DAY);
        long late = "2".equals(period.status) && due.isBefore(LocalDate.now())
                ? ChronoUnit.DAYS.between(due, LocalDate.now()) : 0;
        return ok("成功", map("bill_code", policy.doc_num + "-" + String.format("%02d", n),
                "bill_date", period.bill_date, "doc_num", policy.doc_num,
                "stages_amount", total(policy), "repay_amount", unpaid(policy),
                "period_amount", period.amount, "period_current", n, "period_status", period.status,
                "late_dates", late, "crt_time", period.bill_date + " 00:00:00"));
    }

    // ---- reservations ----

    private Answer reserve(Map<String, String> p, Account a) {
        String plate = p.get("car_number");
        LocalDate expire = LocalDate.parse(p.get("expire_date"), LOOSE_DAY);
        Reservation r = new Reservation();
        r.reser_id = String.valueOf(++sequence);
        r.car_id = carId(plate);
        r.handle_city = p.get("handle_city");
        r.car_number = plate;
        r.expire_date = expire.atStartOfDay().format(TIME);
        r.contact_name = p.get("contact_name");
        r.crt_date = LocalDateTime.now().format(TIME);
        a.reservations.add(0, r);
        return ok("预约成功", r.reser_id);
    }

    private Answer reserves(Account a) {
        List<Object> list = new ArrayList<Object>();
        for (Reservation r : a.reservations) {
            boolean over = !LocalDate.now().isBefore(LocalDate.parse(day(r.expire_date), DAY));
            list.add(map("reser_id", r.reser_id, "car_id", String.valueOf(r.car_id),
                    "handle_city", r.handle_city, "car_number", r.car_number,
                    "expire_date", r.expire_date, "contact_name", r.contact_name, "del_flag", "0",
                    "crt_date", r.crt_date, "remind_flag", "0", "overDate", over));
        }
        return ok("成功", list);
    }

    private Answer cancelReserve(String id, Account a) {
        for (Iterator<Reservation> it = a.reservations.iterator(); it.hasNext();) {
            if (it.next().reser_id.equals(id)) {
                it.remove();
                return ok("已取消预约", null);
            }
        }
        return refuse("预约不存在");
    }

    // ---- wealth ----

    private Answer financialInfo(Account a) {
        return ok("成功", map("totel_income_money", income(a).doubleValue(), "annual_rate", store.annual_rate));
    }

    private Answer financialDetail(Account a) {
        BigDecimal income = income(a);
        BigDecimal account = BigDecimal.valueOf(a.wealth.account_money);
        List<Object> periods = new ArrayList<Object>();
        for (Income record : a.wealth.records) {
            periods.add(map("doc_num", record.doc_num, "income", record.income));
        }
        return ok("成功", map("account_money", money(account), "total_money", money(account.add(income)),
                "income_money", money(income), "period_income_inf", periods));
    }

    private Answer financialHistory(Account a) {
        List<Object> list = new ArrayList<Object>();
        for (int i = a.wealth.records.size() - 1; i >= 0; i--) {
            Income record = a.wealth.records.get(i);
            list.add(map("title", "第" + (i + 1) + "期收益", "income", money(BigDecimal.valueOf(record.income)),
                    "content", "订单" + record.doc_num + "理财收益", "time", record.time));
        }
        return ok("成功", list);
    }

    // ---- bulletins and reminders ----

    private Answer bulletins(String page, Account a) {
        List<Bulletin> all = new ArrayList<Bulletin>(store.bulletins);
        Collections.sort(all, new Comparator<Bulletin>() {
            @Override
            public int compare(Bulletin x, Bulletin y) {
                int c = y.lastupdate.compareTo(x.lastupdate);
                return c != 0 ? c : y.id - x.id;
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (Bulletin b : page(all, page)) {
            list.add(bulletin(b, a));
        }
        return ok("成功", list.isEmpty() ? null : list);
    }

    private Answer bulletinDetail(String id, Account a) {
        for (Bulletin b : store.bulletins) {
            if (b.id == toInt(id, -1)) {
                a.readBulletins.add(b.id);
                return ok("成功", bulletin(b, a));
            }
        }
        return refuse("公告不存在");
    }

    private Object bulletin(Bulletin b, Account a) {
        return map("id", b.id, "title", b.title, "lastupdate", b.lastupdate, "content", b.content,
                "read", a.readBulletins.contains(b.id) ? 2 : 1);
    }

    private Answer reminders(String page, Account a) {
        List<Reminder> all = new ArrayList<Reminder>(a.reminders);
        Collections.sort(all, new Comparator<Reminder>() {
            @Override
            public int compare(Reminder x, Reminder y) {
                int c = y.crt_time.compareTo(x.crt_time);
                return c != 0 ? c : y.id - x.id;
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (Reminder r : page(all, page)) {
            list.add(reminder(r));
        }
        return ok("成功", list.isEmpty() ? null : list);
    }

    private Answer reminderDetail(String id, Account a) {
        for (Reminder r : a.reminders) {
            if (r.id == toInt(id, -1)) {
                r.read = 2;
                return ok("成功", reminder(r));
            }
        }
        return refuse("提醒不存在");
    }

    private Object reminder(Reminder r) {
        return map("id", r.id, "title", r.title, "lastupdate", r.crt_time, "crt_time", r.crt_time,
                "message", r.message, "read", r.read);
    }

    // ---- helpers ----

    private Product product(Policy policy) {
        for (Product product : store.products) {
            if (product.code.equals(policy.product)) {
                return product;
            }
        }
        throw new IllegalStateException("unknown product " + policy.product);
    }

    /** Business insurance first, then compulsory; reversed when compulsoryFirst. */
    private List<Policy> sorted(List<Policy> policies, final boolean compulsoryFirst) {
        List<Policy> list = new ArrayList<Policy>(policies);
        Collections.sort(list, new Comparator<Policy>() {
            @Override
            public int compare(Policy x, Policy y) {
                int c = rank(x) - rank(y);
                return compulsoryFirst ? -c : c;
            }

            private int rank(Policy policy) {
                return "compulsory".equals(policy.product) ? 1 : 0;
            }
        });
        return list;
    }

    private List<Order> newestFirst(List<Order> orders) {
        List<Order> list = new ArrayList<Order>(orders);
        Collections.sort(list, new Comparator<Order>() {
            @Override
            public int compare(Order x, Order y) {
                return y.order_date.compareTo(x.order_date);
            }
        });
        return list;
    }

    private Order paidOrderOf(String docNum, Account a) {
        for (Order order : a.orders) {
            if ("2".equals(order.statue) && policyOf(order, docNum) != null) {
                return order;
            }
        }
        return null;
    }

    private Policy policyOf(Order order, String docNum) {
        for (Policy policy : order.policies) {
            if (policy.doc_num.equals(docNum)) {
                return policy;
            }
        }
        return null;
    }

    /** The first unpaid period, or the last one when all are paid. */
    private Period current(Policy policy) {
        for (Period period : policy.periods) {
            if (!"1".equals(period.status)) {
                return period;
            }
        }
        return policy.periods.get(policy.periods.size() - 1);
    }

    private double total(Policy policy) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Period period : policy.periods) {
            sum = sum.add(BigDecimal.valueOf(period.amount));
        }
        return sum.doubleValue();
    }

    private double unpaid(Policy policy) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Period period : policy.periods) {
            if (!"1".equals(period.status)) {
                sum = sum.add(BigDecimal.valueOf(period.amount));
            }
        }
        return sum.doubleValue();
    }

    private BigDecimal income(Account a) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Income record : a.wealth.records) {
            sum = sum.add(BigDecimal.valueOf(record.income));
        }
        return sum;
    }

    private int carId(String plate) {
        Integer id = carIds.get(plate);
        if (id == null) {
            id = ++lastCarId;
            carIds.put(plate, id);
        }
        return id;
    }

    private String newToken(Account account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), account);
        return token.toString();
    }

    /** RSA/ECB/PKCS1Padding over Base64 text; null when it cannot be read. */
    private String decrypt(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            // A '+' that reached us unencoded in a query string arrives as a space.
            byte[] data = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return null;
        }
    }

    private synchronized void sms(String phone, String text) {
        String line = phone + " " + text;
        System.out.println(line);
        try {
            Path outbox = Paths.get(OUTBOX);
            Files.createDirectories(outbox.toAbsolutePath().getParent());
            Files.write(outbox, (line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static <T> List<T> page(List<T> all, String page) {
        int n = Math.max(1, toInt(page, 1));
        int from = (n - 1) * PAGE_SIZE;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String rest(String path, String prefix) {
        return path.substring(prefix.length());
    }

    private static String day(String time) {
        return time == null || time.length() < 10 ? time : time.substring(0, 10);
    }

    private static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> envelope(String code, String message, Object data) {
        return map("meta", map("code", code, "message", message), "data", data);
    }

    private Answer ok(String message, Object data) {
        return json(200, envelope("S002", message, data));
    }

    private Answer refuse(String message) {
        return json(200, envelope("E002", message, null));
    }

    private Answer notFound() {
        return json(404, envelope("E002", "接口不存在", null));
    }

    private Answer json(int status, Object body) {
        return new Answer(status, "application/json;charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
