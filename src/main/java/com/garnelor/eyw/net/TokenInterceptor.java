/*
 * Passes each request through unchanged and sends the user to the login screen when the response
 * status is 401. It also has helpers to rebuild a form request with a refreshed token and to
 * refresh the token under a lock. Those helpers share a static refresh timestamp across all
 * instances.
 */
package com.garnelor.eyw.net;

import android.content.Context;

import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.utils.Tools;
import com.garnelor.eyw.utils.Utility;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rxhttp.RxHttp;
import rxhttp.wrapper.parse.SimpleParser;

/**
 * On a 401 response the user is sent to the login screen, and the response goes on to the caller,
 * whose error handler shows it.
 */
public class TokenInterceptor implements Interceptor {
    private final Context mContext;
    /**
     * Starts at 7 and after a successful refresh holds the refresh time in seconds since the
     * epoch. It is volatile so the unlocked first check sees the latest write.
     */
    private static volatile long SESSION_KEY_REFRESH_TIME = 7L;   //session_key 刷新时间

    public TokenInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 401) {
            Tools.jumptoLogin(Tools.getActivityFromContext(mContext));
        }
        return response;
    }


    private Response handleTokenInvalid(Chain chain, Request originalRequest) throws IOException {
        Map<String, Object> paramsMap = new HashMap<>();
        RequestBody originalRequestBody = originalRequest.body();
        // Only FormBody fields are copied. Any other body leaves the map empty, so request_time is
        // then missing.
        if (originalRequestBody instanceof FormBody) {                       //使用build方式添加了表单参数
            FormBody formBody = (FormBody) originalRequestBody;
            for (int i = 0, size = formBody.size(); i < size; i++) {
                paramsMap.put(formBody.name(i), formBody.value(i));
            }
        }

        Request newRequest;
        // On success the request is rebuilt as a form POST to the same URL, and Authorization is
        // sent as a form field with the copied ones.
        if (refreshToken(paramsMap.get("request_time"))) {
            String newToken = "Bearer " + Utility.getUserToken(mContext);
            //获取最新的token,更新参数
            paramsMap.put("Authorization", newToken);
            newRequest = RxHttp.postForm(originalRequest.url().toString())
                    .addAll(paramsMap)
                    .buildRequest();
        } else {                                                            //刷新token失败,使用原请求
            newRequest = originalRequest;
        }
        return chain.proceed(newRequest);    //使用新的请求再次发起请求
    }

    private boolean refreshToken(Object request_time) {
        long localRequestTime = 0L;
        try {
            // A missing or non-numeric request_time is caught here and leaves 0. Since 0 <= 7 at
            // first, the method returns true without refreshing.
            localRequestTime = Long.parseLong(request_time.toString());
        } catch (Exception e) {
        }
        if (localRequestTime <= SESSION_KEY_REFRESH_TIME) {  //开启多线程请求时,假如有一个线程刷新了token,那么就不需要每个线程都刷新一次
            return true;
        }
        synchronized (this) { //同步
            // The time is checked again inside the lock, so threads that waited do not refresh a
            // second time.
            if (localRequestTime <= SESSION_KEY_REFRESH_TIME) {
                return true;
            }
            try {
                String newToken = RxHttp.postForm(Api.REFESHTOKEN) //发起同步请求刷新token,IO线程调用
                        .execute(SimpleParser.get(String.class));
                SESSION_KEY_REFRESH_TIME = System.currentTimeMillis() / 1000;
                // 保存最新token
                Utility.setPreference(mContext, "user_login_token",newToken);
                return true;
            } catch (IOException e) {
            }
        }
        return false;
    }
}
