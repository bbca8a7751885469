/*
 * Sends one POST per call on its own new thread and reports on that same background thread.
 * onSuccess gets the UTF-8 text of a 200 reply, gunzipped when the reply says gzip. onFail gets
 * the HTTP status, or -1 for any IOException. The Callback never runs on the caller's thread, so
 * UI work has to be posted back by the caller.
 */
package com.tornerel.ads.core.internal.adconfig.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpHelper {

    public interface Callback {
        void onSuccess(String result);

        void onFail(int errorCode);
    }

    /**
     * 在后台线程发送 POST 请求
     */
    public static void post(String url, Map<String, String> headers, byte[] body, int timeoutSeconds, Callback callback) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                // The timeout is in seconds and applies to both connect and read; for example, 10
                // becomes 10000 ms, and 0 means no limit.
                connection.setConnectTimeout(timeoutSeconds * 1000);
                connection.setReadTimeout(timeoutSeconds * 1000);
                connection.setDoOutput(true);
                // headers must not be null: only IOException is caught here, so any other
                // exception ends the thread with no callback.
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // 名字被隐藏（为空）的请求头不能发送
                    if (!TextUtils.isEmpty(header.getKey())) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                // Reading the status sends the request; any status but 200, even another 2xx, goes
                // to onFail with that code.
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    callback.onFail(status);
                    return;
                }
                InputStream in = connection.getInputStream();
                // Only a gzip Content-Encoding, in any letter case, is unwrapped; other encodings
                // are read as raw bytes.
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    result.write(buffer, 0, n);
                }
                in.close();
                callback.onSuccess(new String(result.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // Timeouts, unreachable hosts, bad URLs and broken gzip data all end here, so -1
                // marks a transport failure rather than an HTTP status.
                callback.onFail(-1);
            }
        }).start();
    }
}
