/*
 * Builds the global RxHttp setup once from the Application. It sets up a client with cookies kept
 * in files, 10-second timeouts and header then token interceptors, plus a disk cache. It also adds
 * a hook that tags every request with its method, a millisecond request_time and a deviceType
 * header.
 */
package com.garnelor.eyw.net;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.Method;

public class RxHttpManager {
    /**
     * simpleClient is separate and has none of the cookies, timeouts or interceptors configured in
     * init.
     */
    public static OkHttpClient simpleClient = new OkHttpClient.Builder().build();
    public static void init(Application context) {
        File cookieDir = new File(context.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient okClient = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieDir))                           //持久化cookie到本地文件
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(context))
                .addInterceptor(new TokenInterceptor(context))
                .build();
        File cacheDir = new File(context.getExternalCacheDir(), "RxHttpCache");
        RxHttpPlugins
                .init(okClient)
                .setDebug(false)
                .setCache(cacheDir, 100000, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                .setOnParamAssembly(p -> {
                    Method method = p.getMethod();
                    // Requests that are neither GET nor POST get no method parameter but still get
                    // request_time and deviceType.
                    if (method.isGet()) {                                           //Get请求
                        p.add("method", "get");
                    } else if (method.isPost()) {                                   //Post请求
                        p.add("method", "post");
                    }
                    return p.add("request_time", System.currentTimeMillis()).addHeader("deviceType", "android");
                });
    }
    }
