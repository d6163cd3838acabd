package xcrash.report;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Joins request parameters for signing: keys in ascending order, values URL-encoded as UTF-8,
 * "k1=v1&k2=v2". A null value joins as "".
 */
public class SignUtils {

    public static String joinParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = e.getValue() == null ? "" : e.getValue();
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
                // UTF-8 is always supported.
            }
            sb.append(e.getKey()).append('=').append(value);
        }
        return sb.toString();
    }
}
