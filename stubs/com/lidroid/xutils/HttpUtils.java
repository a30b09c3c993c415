/*
 * Stand-in for xUtils' HttpUtils (not served by any registry here): a small working HTTP client
 * over java.net.HttpURLConnection with the members the app calls. send runs the request on a
 * background thread and answers on the main thread; sendSync answers in the calling thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    // GET answers kept for the cache expiry that an instance configures
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<String, Object[]>();

    private final int timeout;
    private long cacheExpiry;
    private int retryCount = 3;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        this.cacheExpiry = expiry;
        return this;
    }

    public HttpUtils configRequestRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    /**
     * In this stub send returns nothing and never calls onLoading; xUtils' send returns an
     * HttpHandler that can cancel the request, and it reports upload and download progress through
     * onLoading.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    final String body = sendSync(method, url, params).readString();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>((T) body));
                        }
                    });
                } catch (final HttpException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        String fullUrl = params == null ? url : params.appendQuery(url);
        if (method == HttpRequest.HttpMethod.GET && cacheExpiry > 0) {
            Object[] cached = CACHE.get(fullUrl);
            if (cached != null && System.currentTimeMillis() < (Long) cached[0]) {
                return new ResponseStream(fullUrl, (String) cached[1]);
            }
        }
        HttpException last = null;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            try {
                String body = request(method, fullUrl, params);
                if (method == HttpRequest.HttpMethod.GET && cacheExpiry > 0) {
                    CACHE.put(fullUrl, new Object[]{System.currentTimeMillis() + cacheExpiry, body});
                }
                return new ResponseStream(fullUrl, body);
            } catch (HttpException e) {
                last = e;
                if (e.getExceptionCode() != 0) {
                    break; // the server answered: no retry
                }
            }
        }
        throw last;
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(Math.max(timeout, 15000));
            connection.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST && params != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", params.getContentType());
                OutputStream out = connection.getOutputStream();
                params.writeBody(out);
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : readAll(in);
            if (code >= 300) {
                throw new HttpException(code, body);
            }
            return body;
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
