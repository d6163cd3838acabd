/*
 * Stands in for the TaldaLia server (part of the local server, see LocalServer): the product-id map, the
 * verification of a channel login (LeLan's account/ts/tick) into a TaldaLia user with a first-login flag,
 * and the rewarded-ad callback. Answers {"code","message","data"} with code 1 = success, as the client's
 * huawei/RequestUtils expects. Signed like the LeLan requests, with the TaldaLia app key.
 */
package localserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TaldaLiaApi {

    private final LocalServer srv;
    private final Map<String, String> users = new LinkedHashMap<>(); // LeLan account id -> TaldaLia user id
    private final Map<String, Map<String, String>> rewards = new LinkedHashMap<>(); // order no -> callback
    private int nextUser = 500001;

    TaldaLiaApi(LocalServer srv) {
        this.srv = srv;
    }

    static boolean handles(String path) {
        return path.endsWith("config/getProductIds") || path.endsWith("user/verifyAccount") || path.endsWith("ad/rewardCallback");
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("message", "success");
        m.put("data", data);
        return m;
    }

    private static String get(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.get(k) != null && !p.get(k).isEmpty()) return p.get(k);
        return null;
    }

    /** Called with the server's lock held. */
    Map<String, Object> handle(String path, Map<String, String> p) {
        if (get(p, "appID") == null) return fail("Missing parameter: appID");
        if (path.endsWith("config/getProductIds")) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, String[]> e : srv.lelan.products.entrySet()) map.put(e.getKey(), e.getValue()[0]);
            return ok(map);
        }
        if (path.endsWith("user/verifyAccount")) {
            Map<String, String> login = new LinkedHashMap<>(p);
            String ext = get(p, "extension");
            if (ext != null) { // the channel's login JSON, e.g. {"account":..,"ts":..,"tick":..,"account_name":..}
                Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([-\\w.]+))").matcher(ext);
                while (m.find()) login.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
            }
            String account = get(login, "account", "account_id"), ts = get(login, "ts"), tick = get(login, "tick");
            if (account == null || ts == null || tick == null) return fail("Missing login data: account, ts and tick");
            LeLanApi.Acc acc = srv.lelan.byId.get(account);
            if (acc == null || !tick.equals(srv.lelan.tick(account, ts))) return fail("The login ticket is not valid");
            long age = System.currentTimeMillis() / 1000 - Long.parseLong(ts.replaceAll("\\D", "0"));
            if (age > 3600 || age < -600) return fail("The login ticket has expired");
            boolean first = !users.containsKey(account);
            if (first) users.put(account, String.valueOf(nextUser++));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userID", users.get(account));
            d.put("sdkUserID", account);
            d.put("username", acc.name);
            d.put("isFirstLogin", first ? 1 : 0);
            d.put("token", LocalServer.sha1(users.get(account) + ":" + tick));
            return ok(d);
        }
        String uid = get(p, "uid", "userID", "userId"), order = get(p, "orderNo", "order_no", "orderId");
        if (uid == null || order == null) return fail("Missing parameter: uid and orderNo");
        if (!users.containsValue(uid) && !users.containsKey(uid)) return fail("Unknown user " + uid);
        Map<String, String> prev = rewards.get(order);
        if (prev != null && !uid.equals(prev.get("uid"))) return fail("Order " + order + " belongs to another user");
        if (prev == null) {
            Map<String, String> r = new LinkedHashMap<>(p);
            r.put("uid", uid);
            r.remove("sign");
            rewards.put(order, r);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderNo", order);
        d.put("uid", uid);
        d.put("repeated", prev != null);
        return ok(d);
    }
}
