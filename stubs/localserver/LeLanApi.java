/*
 * Stands in for the LeLan account/pay API's state and answers (part of the local server, see
 * LocalServer): accounts, tokens, guest devices, verification codes, captchas, orders, products.
 * Answers are {"code","message","data"}, code 0 = success; the keys are those the client parses.
 */
package localserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LeLanApi {

    static final long TOKEN_LIFE_MS = 2 * 3600 * 1000L;
    static final long CODE_LIFE_MS = 10 * 60 * 1000L;

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Acc {
        String id, name = "", password = "", type, nick = "", email = "", phone = "", hasChacc = "0";
        boolean real;
        String cardId = "", cardName = "";
        int age;
        final Map<String, String> binds = new LinkedHashMap<>();
        final Map<String, String> vn = new LinkedHashMap<>();
    }

    static final class Tok {
        final Acc acc;
        long expires;

        Tok(Acc acc, long expires) {
            this.acc = acc;
            this.expires = expires;
        }
    }

    static final class Order {
        String id, status = "created", purchaseToken;
        Acc acc;
        final Map<String, String> params = new LinkedHashMap<>();
    }

    private final LocalServer srv;
    private final SecureRandom rnd = new SecureRandom();
    private final String tickKey = Long.toHexString(new SecureRandom().nextLong());
    private int nextId = 100001, nextOrder = 1;
    final Map<String, Acc> byId = new LinkedHashMap<>();
    private final Map<String, Acc> byName = new HashMap<>(), byOauth = new HashMap<>(), byEmail = new HashMap<>(),
            byPhone = new HashMap<>(), byDevice = new HashMap<>();
    private final Map<String, Tok> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // target|sms_type -> {code, expiry}
    final Map<String, String> lastCode = new HashMap<>();
    private final Map<String, Integer> failedLogins = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> purchaseTokens = new HashMap<>(); // purchase token -> order id
    private final Set<String> claimedPreReg = new HashSet<>();
    private final Set<String> preRegSubmitted = new HashSet<>();
    final List<String> logs = new ArrayList<>();
    final Map<String, String> init = new LinkedHashMap<>();
    final Map<String, String[]> products = new LinkedHashMap<>(); // game SKU -> {Google product id, price}
    boolean captchaAlways;
    boolean takeNextName;

    LeLanApi(LocalServer srv) {
        this.srv = srv;
        String[] kv = {"logo", "display", "suspension", "display", "user_protocol", "display", "auth_name", "gentle",
                "auth_pay", "gentle", "bind_phone", "hidden", "account_reg", "display", "pay_warning", "hidden",
                "first_page", "login", "maintain", "hidden", "notice", "display", "maintain_brief", "",
                "notice_brief", "", "kf_qq_number", "", "no_code_brief", "", "card_auth_name", "hidden",
                "help", "display", "language", "en", "captcha", "hidden", "reg_email_check", "display",
                "over_age_check", "hidden", "show_login_type", "4,5,8,9"};
        for (int i = 0; i < kv.length; i += 2) init.put(kv[i], kv[i + 1]);
        products.put("gem_60", new String[]{"com.obmelor.gmcs_sea.gem60", "0.99"});
        products.put("gem_300", new String[]{"com.obmelor.gmcs_sea.gem300", "4.99"});
        products.put("gem_980", new String[]{"com.obmelor.gmcs_sea.gem980", "14.99"});
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "success");
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> err(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static final Set<String> PATHS = new HashSet<>(Arrays.asList(
            "sdk/init", "device/act", "account/create", "account/login", "account/phoneRegLogin", "account/phoneReg",
            "account/loginByToken", "device/regLogin", "account/facebookRegLogin", "account/googleRegLogin",
            "account/oauthRegLogin", "token/refreshToken", "token/verifyToken", "sms/send", "sms/sendBAR", "mail/send",
            "mail/check", "account/resetPwdByMail", "account/changePwd", "account/resetPwd", "card/real", "card/info",
            "card/getAge", "card/vnReal", "phone/bind", "account/changeBind", "mail/bind", "account/oauthBinInfo",
            "account/oauthBin", "account/changeAcc", "notice/get", "notice/isShow", "chat/googleTranslate",
            "chat/translate", "sdk/logCollection", "captcha/get", "pay/submit", "pay/google/notify", "pay/query",
            "pay/products", "pay/myCardPay/purchase", "pay/myCardPay/return", "pay/molPay/purchase",
            "pay/paypal/orderCreate", "pay/paypal/notify", "pay/paypal/getBraintreeClientToken",
            "pay/payerMax/orderCreate", "pay/google/appointmentSubmit", "pay/google/appointmentNotify",
            "pay/oneStore/notify", "oneStore/notify"));

    /** A known path, or the same path with leading segments of a host prefix dropped. */
    static String route(String path) {
        String p = path;
        while (!PATHS.contains(p) && p.indexOf('/') >= 0) p = p.substring(p.indexOf('/') + 1);
        return PATHS.contains(p) ? p : path;
    }

    static boolean isPage(String path) {
        return path.endsWith("mobile/recharge") || path.endsWith("pay/page") || path.endsWith("pay/page/confirm");
    }

    Map<String, Object> handle(String path, Map<String, String> p) {
        try {
            return dispatch(route(path), p);
        } catch (Fail f) {
            return path.endsWith("account/oauthBinInfo")
                    ? obj("code", f.code, "message", f.getMessage(), "data", new ArrayList<>())
                    : err(f.code, f.getMessage());
        }
    }

    private Map<String, Object> dispatch(String path, Map<String, String> p) {
        Acc a;
        switch (path) {
            case "sdk/init": {
                Map<String, Object> d = new LinkedHashMap<>(init);
                String types = init.get("show_login_type");
                d.put("show_login_type", types.isEmpty() ? new ArrayList<>() : Arrays.asList(types.split(",")));
                if (captchaAlways) d.put("captcha", "display");
                return ok(d);
            }
            case "device/act":
                need(p, "android_id");
                return ok(null);
            case "account/create": {
                String name = need(p, "name"), pw = need(p, "password");
                captcha(p, name);
                if (takeNextName && !byName.containsKey(name)) {
                    takeNextName = false;
                    setName(create("1"), name);
                }
                if (byName.containsKey(name)) throw new Fail(1122, "The account name " + name + " is taken");
                a = create(p.containsKey("user_type") ? p.get("user_type") : "1");
                setName(a, name);
                a.password = pw;
                return ok(obj("account_id", a.id, "name", a.name));
            }
            case "account/login": {
                String name = need(p, "name"), pw = need(p, "password");
                captcha(p, name);
                a = byName.get(name);
                if (a == null || !a.password.equals(pw)) {
                    failedLogins.merge(name, 1, Integer::sum);
                    throw new Fail(1002, "Wrong account name or password");
                }
                failedLogins.remove(name);
                return ok(login(a, false));
            }
            case "account/phoneRegLogin": {
                String phone = phone(p);
                useCode(phone, "phone_reg_login", p.get("code"));
                a = byPhone.get(phone);
                boolean reg = a == null;
                if (reg) {
                    a = create("1");
                    a.phone = phone;
                    byPhone.put(phone, a);
                }
                return ok(login(a, reg));
            }
            case "account/phoneReg": {
                String phone = phone(p), pw = need(p, "password");
                useCode(phone, "phone_reg_login", p.get("code"));
                if (byPhone.containsKey(phone)) throw new Fail(1005, "This phone number is already registered");
                a = create("1");
                a.phone = phone;
                a.password = pw;
                byPhone.put(phone, a);
                return ok(login(a, true));
            }
            case "account/loginByToken":
                return ok(login(auth(p), false));
            case "device/regLogin": {
                String dev = p.containsKey("device_id") && !p.get("device_id").isEmpty() ? p.get("device_id") : need(p, "android_id");
                a = byDevice.get(dev);
                boolean reg = a == null;
                if (reg) {
                    a = create(p.containsKey("user_type") ? p.get("user_type") : "1");
                    byDevice.put(dev, a);
                }
                return ok(login(a, reg));
            }
            case "account/facebookRegLogin":
                return oauthLogin("4", p);
            case "account/googleRegLogin":
                return oauthLogin("5", p);
            case "account/oauthRegLogin":
                if (!"10".equals(p.get("user_type"))) return oauthLogin(need(p, "user_type"), p);
                return emailRegister(p);
            case "token/refreshToken": {
                String t = need(p, "token");
                Tok tok = tokens.remove(t);
                if (tok == null) throw new Fail(1006, "Unknown token, please log in again");
                return ok(obj("token", issue(tok.acc)));
            }
            case "token/verifyToken":
                a = auth(p);
                return ok(obj("account_id", a.id));
            case "sms/send":
            case "sms/sendBAR": {
                String phone = phone(p), type = need(p, "sms_type");
                if ("findpwd_auth".equals(type) && !byPhone.containsKey(phone))
                    throw new Fail(1007, "No account uses this phone number");
                if ("phone_bind_auth".equals(type) && byPhone.containsKey(phone))
                    throw new Fail(1005, "This phone number is already bound");
                sendCode(phone, type);
                return ok(null);
            }
            case "mail/send": {
                String email = need(p, "email"), type = need(p, "sms_type");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(1001, "The email address is not valid");
                if ("findpwd_auth".equals(type) && !byEmail.containsKey(email))
                    throw new Fail(1007, "No account is bound to this email");
                if (("email_user".equals(type) || "email_bind_auth".equals(type)) && byEmail.containsKey(email))
                    throw new Fail(1005, "This email is already in use");
                sendCode(email, type);
                return ok(null);
            }
            case "mail/check":
                a = byName.get(need(p, "name"));
                if (a == null) throw new Fail(1007, "No such account");
                if (a.email.isEmpty()) throw new Fail(1008, "No email is bound to this account");
                return ok(obj("email", a.email));
            case "account/resetPwdByMail": {
                String email = need(p, "email"), pw = need(p, "password");
                a = byEmail.get(email);
                if (a == null) throw new Fail(1007, "No account is bound to this email");
                useCode(email, "findpwd_auth", p.get("code"));
                a.password = pw;
                return ok(obj("password", pw));
            }
            case "account/resetPwd": {
                String phone = phone(p), pw = need(p, "password");
                a = byPhone.get(phone);
                if (a == null) throw new Fail(1007, "No account uses this phone number");
                useCode(phone, "findpwd_auth", p.get("code"));
                a.password = pw;
                return ok(obj("password", pw));
            }
            case "account/changePwd": {
                a = auth(p);
                String pw = need(p, "password");
                if (!a.password.equals(p.get("old_password"))) throw new Fail(1002, "The old password is wrong");
                if (!pw.equals(p.get("password_confirm"))) throw new Fail(1001, "The two new passwords differ");
                a.password = pw;
                return ok(obj("password", pw));
            }
            case "card/real": {
                a = auth(p);
                String id = need(p, "card_id"), nm = need(p, "card_name");
                int age = ageOf(id);
                if (age < 0) throw new Fail(1009, "The ID card number is not valid");
                a.cardId = id;
                a.cardName = nm;
                a.age = age;
                a.real = true;
                return ok(obj("age", age, "is_real", true));
            }
            case "card/info":
                a = auth(p);
                return ok(obj("age", a.age, "card_id", a.cardId, "card_name", a.cardName, "is_real", a.real));
            case "card/getAge":
                return ok(obj("age", auth(p).age));
            case "card/vnReal": {
                String[] keys = {"user_id", "fullname", "birthday", "province", "country", "address", "gender",
                        "peopleId", "peopleId_place_get", "peopleId_date_get"};
                a = byId.get(need(p, "user_id"));
                if (a == null) throw new Fail(1007, "No such account");
                for (String k : keys) a.vn.put(k, need(p, k));
                a.real = true;
                return ok(null);
            }
            case "phone/bind":
            case "account/changeBind": {
                a = auth(p);
                String phone = phone(p);
                if (byPhone.containsKey(phone)) throw new Fail(1005, "This phone number is already bound");
                useCode(phone, "phone_bind_auth", p.get("code"));
                byPhone.remove(a.phone);
                a.phone = phone;
                byPhone.put(phone, a);
                return ok(obj("phone_number", phone.matches("\\d{1,9}") ? (Object) Integer.valueOf(phone) : phone));
            }
            case "mail/bind": {
                a = auth(p);
                bindEmail(a, need(p, "email"), p.get("code"), null);
                return ok(obj("email", a.email));
            }
            case "account/oauthBinInfo": {
                a = auth(p);
                if (p.containsKey("account_id") && !a.id.equals(p.get("account_id")))
                    throw new Fail(1006, "The token belongs to another account");
                return ok(new ArrayList<>(a.binds.keySet()));
            }
            case "account/oauthBin":
                return bind(p);
            case "account/changeAcc": {
                a = auth(p);
                String name = need(p, "name"), pw = need(p, "password");
                if ("1".equals(a.hasChacc)) throw new Fail(1005, "This account already has a platform name");
                if (!name.equals(a.name) && byName.containsKey(name)) throw new Fail(1122, "The account name " + name + " is taken");
                if (name.length() < 6 || name.length() > 20 || pw.length() < 6 || pw.length() > 20)
                    throw new Fail(1001, "Name and password must be 6-20 characters");
                setName(a, name);
                a.password = pw;
                a.hasChacc = "1";
                for (Map.Entry<String, Tok> e : new ArrayList<>(tokens.entrySet())) if (e.getValue().acc == a) tokens.remove(e.getKey());
                return ok(login(a, false));
            }
            case "notice/get":
                return ok(obj("title", "Welcome", "content", "Server maintenance is over. Thank you for playing!",
                        "redirect_url", srv.baseUrl() + "mobile/recharge", "start_date", "2026-01-01 00:00:00",
                        "end_date", "2099-12-31 23:59:59", "author", "LeLan"));
            case "notice/isShow": {
                Tok t = tokens.get(p.get("token"));
                Acc who = t != null ? t.acc : byId.get(p.get("account_id"));
                boolean dot = who != null && !"1".equals(who.hasChacc) && who.binds.isEmpty() && who.email.isEmpty();
                return ok(dot ? obj("coupon", obj("title", "Secure your account", "account_id", who.id)) : obj());
            }
            case "chat/googleTranslate":
            case "chat/translate": {
                String s = need(p, "sentence");
                String lang = p.getOrDefault("targetLanguage", "en");
                return ok(obj("translate", "[" + lang + "] " + new StringBuilder(s).reverse()));
            }
            case "sdk/logCollection":
                logs.add("log " + p);
                return ok(null);
            case "captcha/get": {
                String ticket = need(p, "android_id") + ":" + p.getOrDefault("func", "");
                String code = digits(4);
                codes.put(ticket + "|captcha", new String[]{code, String.valueOf(now() + CODE_LIFE_MS)});
                lastCode.put(ticket, code);
                lastCode.put("captcha", code);
                return ok(obj("captcha", "data:image/png;base64," + CaptchaPng.base64(code)));
            }
            case "pay/submit": {
                a = auth(p);
                mine(a, p);
                need(p, "product_id");
                need(p, "amount");
                return ok(obj("order_id", newOrder(a, p).id));
            }
            case "pay/google/notify":
            case "pay/oneStore/notify":
            case "oneStore/notify": {
                a = auth(p);
                mine(a, p);
                Order o = order(a, p);
                String pt = need(p, "purchase_token");
                if (!o.params.get("product_id").equals(p.get("product_id")))
                    throw new Fail(3002, "The purchase is for another product than order " + o.id);
                String used = purchaseTokens.get(pt);
                if (used != null && !used.equals(o.id)) throw new Fail(3003, "This purchase was already used for order " + used);
                if (o.purchaseToken != null && !o.purchaseToken.equals(pt)) throw new Fail(3003, "Order " + o.id + " was paid by another purchase");
                purchaseTokens.put(pt, o.id);
                o.purchaseToken = pt;
                o.status = "paid";
                return ok(obj("order_id", o.id));
            }
            case "pay/query":
            case "pay/myCardPay/return":
            case "pay/paypal/notify": {
                Order o = orders.get(need(p, "order_id"));
                if (o == null) throw new Fail(3001, "Unknown order");
                if (!"paid".equals(o.status)) throw new Fail(3004, "Order " + o.id + " is not paid");
                return ok(obj("order_id", o.id, "status", o.status));
            }
            case "pay/products": {
                List<Object> ids = new ArrayList<>(), prices = new ArrayList<>();
                for (String[] v : products.values()) {
                    ids.add(v[0]);
                    prices.add(new java.math.BigDecimal(v[1]));
                }
                return ok(obj("product_id", ids, "area_product_price", prices));
            }
            case "pay/myCardPay/purchase":
            case "pay/molPay/purchase":
            case "pay/paypal/orderCreate":
            case "pay/payerMax/orderCreate": {
                a = payer(p);
                Order o = newOrder(a, p);
                o.params.put("p_type", path.split("/")[1]);
                String url = srv.baseUrl() + "pay/page?order_id=" + o.id;
                return ok(path.contains("myCard") ? obj("auth_code", LocalServer.sha1(o.id + tickKey).substring(0, 16), "order_id", o.id, "url", url)
                        : obj("url", url, "order_id", o.id));
            }
            case "pay/paypal/getBraintreeClientToken":
                payer(p);
                return ok(obj("braintreeClientToken", "bt_" + LocalServer.sha1(digits(8) + tickKey).substring(0, 24)));
            case "pay/google/appointmentSubmit": {
                a = auth(p);
                mine(a, p);
                preRegSubmitted.add(a.id + "|" + need(p, "product_id") + "|" + need(p, "purchase_token"));
                return ok(null);
            }
            case "pay/google/appointmentNotify": {
                a = auth(p);
                mine(a, p);
                String pt = need(p, "purchase_token"), pid = need(p, "product_id");
                if (!claimedPreReg.add(pt)) throw new Fail(3005, "This pre-registration reward was already claimed");
                preRegSubmitted.add(a.id + "|" + pid + "|" + pt);
                logs.add("pre-registration reward " + pid + " to " + a.id + " role " + p.get("role_id"));
                return ok(null);
            }
            default:
                throw new Fail(404, "Unknown path: " + path);
        }
    }

    // ---------------------------------------------------------------- account helpers

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(1001, "Missing parameter: " + key);
        return v.trim();
    }

    private static String phone(Map<String, String> p) {
        return need(p, p.containsKey("phone_number") ? "phone_number" : "phone");
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(rnd.nextInt(10));
        return sb.toString();
    }

    private Acc create(String type) {
        Acc a = new Acc();
        a.id = String.valueOf(nextId++);
        a.type = type;
        byId.put(a.id, a);
        setName(a, "u" + a.id);
        return a;
    }

    private void setName(Acc a, String name) {
        byName.remove(a.name);
        a.name = name;
        byName.put(name, a);
    }

    private String issue(Acc a) {
        String t = LocalServer.sha1(a.id + ":" + now() + ":" + rnd.nextLong());
        tokens.put(t, new Tok(a, now() + TOKEN_LIFE_MS));
        return t;
    }

    void expire(String token) {
        for (Map.Entry<String, Tok> e : tokens.entrySet())
            if (token == null || token.equals(e.getKey())) e.getValue().expires = 0;
    }

    private Acc auth(Map<String, String> p) {
        Tok t = tokens.get(need(p, "token"));
        if (t == null) throw new Fail(1006, "Unknown token, please log in again");
        if (t.expires <= now()) throw new Fail(1003, "The token has expired");
        return t.acc;
    }

    private static void mine(Acc a, Map<String, String> p) {
        String id = p.get("account_id");
        if (id != null && !id.isEmpty() && !id.equals(a.id)) throw new Fail(1006, "The token belongs to another account");
    }

    String tick(String accountId, String ts) {
        return LocalServer.sha1(accountId + ":" + ts + ":" + tickKey);
    }

    private Map<String, Object> login(Acc a, boolean reg) {
        String ts = String.valueOf(now() / 1000);
        return obj("account_id", a.id, "name", a.name, "nickname", a.nick, "user_type", a.type, "token", issue(a),
                "ts", ts, "tick", tick(a.id, ts), "is_real", a.real ? "1" : "0", "phone_number", a.phone,
                "email", a.email, "is_reg_login", reg, "has_chacc", a.hasChacc);
    }

    private Map<String, Object> oauthLogin(String type, Map<String, String> p) {
        if (!Arrays.asList("4", "5", "8", "9").contains(type)) throw new Fail(1001, "Unsupported user_type " + type);
        String oid = need(p, "oauth_id");
        Acc a = byOauth.get(type + ":" + oid);
        boolean reg = a == null;
        if (reg) {
            a = create(type);
            a.binds.put(type, oid);
            byOauth.put(type + ":" + oid, a);
        }
        if (p.containsKey("nickname")) a.nick = p.get("nickname");
        return ok(login(a, reg));
    }

    private Map<String, Object> emailRegister(Map<String, String> p) {
        String email = need(p, "oauth_id"), pw = need(p, "password");
        if (byEmail.containsKey(email)) throw new Fail(1005, "This email is already registered");
        if (!"hidden".equals(init.get("reg_email_check"))) useCode(email, "email_user", p.get("code"));
        Acc a = create("10");
        a.password = pw;
        a.email = email;
        a.nick = p.getOrDefault("nickname", email);
        a.binds.put("10", email);
        byEmail.put(email, a);
        byOauth.put("10:" + email, a);
        setName(a, email);
        return ok(login(a, true));
    }

    private Map<String, Object> bind(Map<String, String> p) {
        Acc a = auth(p);
        mine(a, p);
        String type = need(p, "user_type"), oid = need(p, "oauth_id");
        if ("10".equals(type)) {
            bindEmail(a, oid, p.get("code"), p.get("password"));
        } else {
            if (!Arrays.asList("4", "5", "8", "9").contains(type)) throw new Fail(1001, "Unsupported user_type " + type);
            Acc other = byOauth.get(type + ":" + oid);
            if (other != null && other != a) throw new Fail(1005, "This account is already bound to another game account");
            if (a.binds.containsKey(type) && !a.binds.get(type).equals(oid)) throw new Fail(1005, "This game account is already bound to another one of this type");
            a.binds.put(type, oid);
            byOauth.put(type + ":" + oid, a);
            if (a.nick.isEmpty() && p.containsKey("nickname")) a.nick = p.get("nickname");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("email", a.email);
        d.put("account_id", a.id);
        d.put("user_type", type);
        return ok(d);
    }

    private void bindEmail(Acc a, String email, String code, String password) {
        Acc other = byEmail.get(email);
        if (other != null && other != a) throw new Fail(1005, "This email is already bound to another account");
        if (!a.email.isEmpty() && !a.email.equals(email)) throw new Fail(1005, "This account is already bound to " + a.email);
        useCode(email, "email_bind_auth", code);
        a.email = email;
        a.binds.put("10", email);
        byEmail.put(email, a);
        byOauth.put("10:" + email, a);
        if (password != null && !password.isEmpty()) a.password = password;
    }

    private void sendCode(String target, String type) {
        String code = digits(6);
        codes.put(target + "|" + type, new String[]{code, String.valueOf(now() + CODE_LIFE_MS)});
        lastCode.put(target, code);
    }

    private void useCode(String target, String type, String code) {
        String[] c = codes.get(target + "|" + type);
        if (c == null || code == null || !c[0].equals(code.trim()) || Long.parseLong(c[1]) < now())
            throw new Fail(1004, "The verification code is wrong or has expired");
        codes.remove(target + "|" + type);
    }

    /** 2605 when a captcha is asked for (always, or after 3 failed logins of a name) and none was solved. */
    private void captcha(Map<String, String> p, String name) {
        boolean needed = captchaAlways || failedLogins.getOrDefault(name, 0) >= 3;
        String ticket = p.get("ticket"), rand = p.get("rand_str");
        if (!needed && (ticket == null || ticket.isEmpty())) return;
        if (ticket == null || rand == null || ticket.isEmpty()) throw new Fail(2605, "Please enter the captcha");
        String[] c = codes.remove(ticket + "|captcha");
        if (c == null || !c[0].equalsIgnoreCase(rand.trim()) || Long.parseLong(c[1]) < now())
            throw new Fail(2606, "The captcha is wrong, please try again");
        failedLogins.remove(name);
    }

    /** Age from an 18-character ID card number (birth date at 7-14), or -1 when it holds no valid date. */
    private static int ageOf(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return -1;
        try {
            java.time.LocalDate birth = java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            int age = java.time.Period.between(birth, java.time.LocalDate.now()).getYears();
            return age >= 0 && age < 150 ? age : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- orders

    private Order newOrder(Acc a, Map<String, String> p) {
        Order o = new Order();
        o.id = "LL" + (System.currentTimeMillis() / 1000) + String.format("%05d", nextOrder++);
        o.acc = a;
        for (Map.Entry<String, String> e : p.entrySet()) if (!"sign".equals(e.getKey())) o.params.put(e.getKey(), e.getValue());
        o.params.putIfAbsent("product_id", "");
        orders.put(o.id, o);
        return o;
    }

    private Order order(Acc a, Map<String, String> p) {
        Order o = orders.get(need(p, "order_id"));
        if (o == null || o.acc != a) throw new Fail(3001, "No such order for this account");
        return o;
    }

    /** The paying account: by token when one is sent (1003/1006), else by account_id. */
    private Acc payer(Map<String, String> p) {
        if (p.containsKey("token")) {
            Acc a = auth(p);
            mine(a, p);
            return a;
        }
        Acc a = byId.get(need(p, "account_id"));
        if (a == null) throw new Fail(1007, "No such account");
        return a;
    }

    /** Pages the pay URLs lead to: an order with a pay button (pay/page), the payment (pay/page/confirm), web pay. */
    String page(String path, Map<String, String> p) {
        String h = "<html><head><meta charset=\"utf-8\"><title>Local pay</title></head><body>";
        if (path.endsWith("mobile/recharge")) {
            Acc a = byId.get(p.get("account_id"));
            return h + "<h1>Web pay</h1><p>Account: " + esc(a != null ? a.name : "not logged in") + "</p><p>"
                    + esc(p.toString()) + "</p></body></html>";
        }
        Order o = orders.get(p.get("order_id"));
        if (o == null) return h + "<h1>Unknown order</h1></body></html>";
        if (path.endsWith("confirm")) o.status = "paid";
        return h + "<h1>Order " + esc(o.id) + "</h1><p>Product " + esc(o.params.get("product_id")) + ", amount "
                + esc(String.valueOf(o.params.get("amount"))) + " " + esc(String.valueOf(o.params.get("currency_type")))
                + "</p><p>Status: " + o.status + "</p>"
                + ("paid".equals(o.status) ? "" : "<a href=\"" + srv.baseUrl() + "pay/page/confirm?order_id=" + esc(o.id) + "\">Pay</a>")
                + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
