/*
 * Turns a network or parsing Throwable into a message for the user, and for parse errors also a
 * numeric code. The branches are tested in order, so the first matching exception type decides the
 * text. Messages come from string resources through the App instance, from fixed text, from a
 * response header or from the exception itself.
 */
package com.garnelor.eyw.net;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.garnelor.eyw.App;
import com.garnelor.eyw.R;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.exception.ParseException;

public class ErrorInfo {
    private final String errorMsg;
    /**
     * errorCode is set only in the ParseException branch and stays 0 for every other exception
     * type.
     */
    private int errorCode;
    private final Throwable throwable;

    public ErrorInfo(Throwable throwable) throws UnsupportedEncodingException {
        this.throwable = throwable;
        if (throwable instanceof UnknownHostException) {   //网络异常
            // An unresolved host shows one message when the device has no connection and another
            // when it is connected but the lookup failed.
            if (!ExceptionHelper.isNetworkConnected(App.getInstance())) {
                this.errorMsg = getString(R.string.network_error);
            } else {
                this.errorMsg = getString(R.string.notify_no_network);
            }
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof TimeoutException) {  //连接超时
            this.errorMsg = getString(R.string.time_out_please_try_again_later);
        } else if (throwable instanceof ConnectException) {  //连接异常
            this.errorMsg = getString(R.string.network_exception);
        } else if (throwable instanceof ProtocolException){
            // A ProtocolException is shown as an expired login.
            this.errorMsg = "登陆过期，请重新登陆！";
        } else if (throwable instanceof HttpStatusCodeException) {
            // The localized message is compared with status strings such as "404".
            String errCode = throwable.getLocalizedMessage();
            String errMsg = ( (HttpStatusCodeException) throwable).getResponseHeaders().get("message");
            if ("404".equals(errCode)) {
                this.errorMsg = "请求失败！";
            } else if("401".equals(errCode)) {
                this.errorMsg = "token失效，请重新登陆！";
            } else if ("500".equals(errCode)) {
                this.errorMsg = "服务器异常！";
            } else {
                // For other statuses, the "message" response header is URL-decoded as UTF-8. If
                // the header is absent, the exception message is used instead.
                this.errorMsg = errMsg == null ? throwable.getMessage() : URLDecoder.decode(errMsg, "UTF-8");
            }
        } else if (throwable instanceof JsonSyntaxException) {  //解析异常
            this.errorMsg = "数据解析失败,请稍后再试";
        } else if (throwable instanceof ParseException) {  //后台返回错误码异常
            String errorCodeStr = throwable.getLocalizedMessage();
            String errorMsg = "数据不正确！";
            // A non-numeric code string makes parseInt throw NumberFormatException, which leaves
            // the constructor.
            this.errorCode = Integer.parseInt(errorCodeStr);
            // Only code "107" uses the server's message. If that message is empty, the code itself
            // is shown, e.g. "107".
            if ("107".equals(errorCodeStr)) {
                errorMsg = throwable.getMessage();
            }
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = errorCodeStr;
            }
            this.errorMsg = errorMsg;
        } else {  //其他异常
            this.errorMsg = throwable.getMessage();
        }
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * This needs App.getInstance() to be initialised before any error is built.
     */
    public String getString(int id) {
        return App.getInstance().getString(id);
    }
}
