/*
 * Sends HTTP GET and POST requests with HttpURLConnection and returns the response body as one
 * string, or null on failure. Both methods encode their parameter maps with urlParamsFormat into
 * an application/x-www-form-urlencoded string, appended to the URL for GET and written as the
 * request body for POST. POST also records non-200 responses and unexpected exceptions through
 * CrashSPManager, except for the exception-upload endpoint. Each call opens and disconnects its
 * own connection, and nothing but the two separator constants is shared between calls.
 */
package com.example.sdklibrary.net;

import android.text.TextUtils;

import com.example.sdklibrary.utils.log.LeLanLog;
import com.taldalia.crash.CrashHandler;
import com.taldalia.crash.CrashSPManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public class LeLanHttpUtils {

    private final static String NAME_VALUE_SEPARATOR = "=";
    private final static String PARAMETER_SEPARATOR = "&";


    public static String LeLanHttpGet(String path, Map<String, String> params) {
        String result = "";
        HttpURLConnection connection = null;
        LeLanLog.d("LeLanHttpUtils LeLanHttpGet");
        try {
            // With params the query is appended after "?", and with null params the URL still ends
            // in a bare "?"; for example path "/a" with {"k":"v 1"} becomes "/a?k=v+1".
            if (null != params) {
                path = path + "?" + urlParamsFormat(params, "UTF-8");
            } else {
                path = path + "?";
            }
            URL url = new URL(path);
            // Both branches get their connection from url.openConnection; the casts differ only in
            // static type, and no SSL settings are changed here.
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                connection = (HttpsURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            // Only a 20 second read timeout is set; the connect timeout is left unchanged.
            connection.setReadTimeout(20000);

            InputStream input = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(input);
            BufferedReader buffer = new BufferedReader(inputStreamReader);
            StringBuffer body = new StringBuffer();
            String line;
            // readLine drops line terminators, so a multi-line body is returned joined with no
            // separators.
            while ((line = buffer.readLine()) != null) {
                body.append(line);
            }
            result = body.toString();
            LeLanLog.d("httpGetResult = " + result);
        } catch (Exception e) {
            LeLanLog.e("LeLanHttpUtils catch Exception e=" + e);
            e.printStackTrace();
            // Any failure, including a 4xx or 5xx status that makes getInputStream throw, returns
            // null instead of the empty starting value.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    public static String LeLanHttpPost(String urlStr, Map<String, String> params) {
        // Stays null for any status other than 200, so the return value alone does not tell a
        // non-200 reply from a network failure.
        String result = null;
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        InputStreamReader inputReader = null;
        try {
            String paramStr = "";
            if (null != params) {
                // Parameters are logged for every URL except ACTION_LOGCOLLECTION.
                if (!urlStr.equals(WebServerApi.ACTION_LOGCOLLECTION)) {
                    LeLanLog.e("params=" + params.toString());
                }
                // With null params the request body is an empty string.
                paramStr = urlParamsFormat(params, "UTF-8");
            }
            URL url = new URL(urlStr);
            LeLanLog.d("httpPost the urlStr is " + urlStr);
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                connection = (HttpsURLConnection) url.openConnection();

            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // 5 second connect and 20 second read timeouts; a SocketTimeoutException from either
            // ends in the catch block below and is not recorded.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(20000);
            //设置请求方式
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", "utf-8");
            // getOutputStream has to come after setRequestMethod and the request properties,
            // because opening the stream starts the request and headers can no longer be changed.
            outputStream = new DataOutputStream(connection.getOutputStream());


            // writeBytes keeps only the low byte of each char, which works here because
            // urlParamsFormat produces only ASCII characters.
            outputStream.writeBytes(paramStr);
            outputStream.flush();
            outputStream.close();

            // Only exactly 200 counts as success; other 2xx codes such as 201 take the failure
            // branch.
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                inputReader = new InputStreamReader(input);
                BufferedReader buffer = new BufferedReader(inputReader);
                StringBuffer body = new StringBuffer();
                String line;
                while ((line = buffer.readLine()) != null) {
                    body.append(line);
                }
                result = body.toString();
                LeLanLog.d("HttpPostResult = " + result);
            } else {
                if (!urlStr.equals(WebServerApi.ACTION_UPLOAD_EXECTION)) {//防止这个接口失败上传错误
                    try {
                        // The record holds URL, status code, parameters and status message, and is
                        // saved with type 2 under "hwsdk" only when CrashHandler has a context;
                        // the empty catch swallows any error here, including params.toString() on
                        // null params, so recording never changes the returned null.
                        JSONObject json = new JSONObject();
                        json.put("request_url", urlStr);
                        json.put("request_reponseCode", connection.getResponseCode());
                        json.put("request_param", params.toString());
                        json.put("request_back", connection.getResponseMessage());
                        if (CrashHandler.getmContext() != null) {
                            CrashSPManager.getInstance().saveCrashInfo(null, CrashHandler.getmContext(), 2, json, "hwsdk");
                        }
                    } catch (Exception e) {

                    }
                }
                LeLanLog.e("post connection failed. code:" + connection.getResponseCode() + ";url:" + urlStr);
            }
        } catch (Exception e) {
            if (!urlStr.equals(WebServerApi.ACTION_UPLOAD_EXECTION)) {//防止这个接口失败上传错误
                // Unknown-host and socket-timeout failures are matched by the exception's text and
                // left unrecorded, so ordinary loss of connectivity does not fill the crash store.
                if (!TextUtils.isEmpty(e.toString()) && !e.toString().contains("UnknownHostException") && !e.toString().contains("SocketTimeoutException")) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("request_url", urlStr);
                        json.put("request_param", params.toString());
                        json.put("request_exection", e.toString());
                        if (CrashHandler.getmContext() != null) {
                            CrashSPManager.getInstance().saveCrashInfo(null, CrashHandler.getmContext(), 2, json, "hwsdk");
                        }
                    } catch (Exception e1) {

                    }
                }
            }
            LeLanLog.e("httpPost Exception ====" + e);
            e.printStackTrace();
            return null;
        } finally {
            // Disconnect runs on every path, including the early return of null from the catch.
            if (connection != null) {
                connection.disconnect();
            }
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    public final static HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The exact host string "youhostname" is accepted without looking at the session;
            // every other host is passed to the platform default verifier.
            if ("youhostname".equals(hostname)) {
                return true;
            }

            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };


    /**
     * Throws CertificateException when the first certificate is outside its validity period or
     * cannot be read; a null or empty chain fails the same way, because the dereference or index
     * throws inside the try.
     */
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        try {
            X509Certificate cert = chain[0];
            cert.checkValidity();
        } catch (Exception e) {
            throw new CertificateException("Certificate not valid or trusted.");
        }
    }


    public static String urlParamsFormat(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        StringBuilder paramSrc = new StringBuilder();
        // Pairs follow the map's iteration order, which for a HashMap is unspecified; entries with
        // a null or empty key or a null value are skipped, while an empty value is kept as "key=".
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(key) && value != null) {
                // URLEncoder turns spaces into + and reserved characters into %XX; for example {"a
                // b":"x&y"} becomes "a+b=x%26y".
                key = URLEncoder.encode(key, charset);
                value = URLEncoder.encode(value, charset);
                // The separator goes only before the second and later pairs, so there is no
                // leading or trailing &, and an empty or fully skipped map yields "".
                if (paramSrc.length() > 0) {
                    paramSrc.append(PARAMETER_SEPARATOR);
                }
                paramSrc.append(key).append(NAME_VALUE_SEPARATOR).append(value);
            }
        }
        return paramSrc.toString();
    }

}
