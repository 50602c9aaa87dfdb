/*
 * Sends one object as a JSON POST and reports the raw reply text through MyNetCall. Each PostUtils
 * holds a URL, a request and a client choice. AsyncPost serialises the request with Gson at the
 * moment it is called and queues the call on OkHttp, whose dispatcher threads run the callbacks.
 * The two OkHttpClient instances are created lazily and shared by every PostUtils, so connections
 * and threads are reused across requests.
 */
package com.dordetor.utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 以JSON方式POST请求消息，结果在OkHttp的线程上回调，调用方再交给Handler处理界面
 */
public class PostUtils {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static OkHttpClient client;
    private static OkHttpClient ignoreSSLClient;

    private final String url;
    private final Object request;
    private final boolean ignoreSSL;

    public PostUtils(String url, Object request, boolean ignoreSSL) {
        this.url = url;
        this.request = request;
        this.ignoreSSL = ignoreSSL;
    }

    public interface MyNetCall {
        void success(Call call, String response) throws IOException;

        void failed(Call call, IOException e);
    }

    /**
     * success runs for any HTTP reply, error statuses included, with the whole body read into a
     * string. failed runs only when no reply arrives, such as on a refused connection or a
     * timeout. An exception thrown inside success stays with OkHttp and does not lead to failed.
     */
    public void AsyncPost(final MyNetCall myNetCall) {
        RequestBody body = RequestBody.create(new Gson().toJson(request), JSON);
        Request postRequest = new Request.Builder().url(url).post(body).build();
        getClient(ignoreSSL).newCall(postRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                myNetCall.success(call, response.body().string());
            }
        });
    }

    /**
     * Being synchronized, concurrent first calls still create each client only once. The plain
     * client is always built first, because the other one is derived from it with newBuilder and
     * so shares its connection pool and dispatcher. If setting up the second client's TLS context
     * fails, the error surfaces as IllegalStateException on the calling thread and ignoreSSLClient
     * stays null, so the next call tries again.
     */
    private static synchronized OkHttpClient getClient(boolean ignoreSSL) {
        if (client == null) {
            client = new OkHttpClient();
        }
        if (!ignoreSSL) {
            return client;
        }
        if (ignoreSSLClient == null) {
            //信任所有证书
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
                ignoreSSLClient = client.newBuilder()
                        .sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                        .hostnameVerifier((hostname, session) -> true)
                        .build();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return ignoreSSLClient;
    }
}
