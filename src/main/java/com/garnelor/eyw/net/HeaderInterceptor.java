package com.garnelor.eyw.net;

import android.content.Context;

import com.garnelor.eyw.utils.StringUtil;
import com.garnelor.eyw.utils.Utility;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds "Authorization: Bearer <token>" to every request while a user token is stored. Without a
 * token the request goes out unchanged.
 */
public class HeaderInterceptor implements Interceptor {
    private final Context mContext;

    public HeaderInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so a login or logout applies to the next call.
        String token = Utility.getUserToken(mContext);
        if (!StringUtil.isEmpty(token)) {
            request = request.newBuilder()
                    .header("Authorization", "Bearer " + token)
                    .build();
        }
        return chain.proceed(request);
    }
}
