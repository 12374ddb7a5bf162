// Stand-in for the HTTP library's request queue (com.a.a.a.j): sends a request (i) as an HTTP POST
// of its form parameters on a background thread and hands the outcome to one of its callbacks on
// the main thread.
package com.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class j {

    private j() {
    }

    /** The queue. */
    public static j a(Context context) {
        return new j();
    }

    /**
     * Takes the form parameters now, on the calling thread, and posts them to the request's url on
     * a background thread.
     */
    public void a(final i request) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> parameter : request.c().entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            String value = parameter.getValue() == null ? "" : parameter.getValue();
            form.append(URLEncoder.encode(parameter.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        final byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = post(request.url, body);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (response == null) {
                            request.errorListener.a();
                        } else {
                            request.listener.a(response);
                        }
                    }
                });
            }
        }, "request");
        sender.setDaemon(true);
        sender.start();
    }

    /** The response body, or null when the connection fails or the status is not 2xx. */
    private static String post(String url, byte[] form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form);
                }
                int status = connection.getResponseCode();
                if (status < 200 || status > 299) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    return bytes.toString(StandardCharsets.UTF_8);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
