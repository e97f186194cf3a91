/*
 * Checks how a failed request turns into the text the user sees. One test drives the scan screen
 * through a server error code and then an expired token. The other hands ErrorInfo each kind of
 * exception directly, then the failures that real requests to the test backend produce. The
 * helpers build a status-code exception from a bare OkHttp response, and capture whatever a
 * request throws when ResponseParser reads its answer.
 */
package com.garnelor.eyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;

import com.garnelor.eyw.activity.LoginActivity;
import com.garnelor.eyw.activity.ScanActivity;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.common.Url;
import com.garnelor.eyw.net.ErrorInfo;
import com.garnelor.eyw.net.ResponseParser;
import com.garnelor.eyw.utils.Utility;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.RxHttp;
import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.exception.ParseException;

/**
 * J23: how a failed request reaches the user (ErrorInfo, OnError, TokenInterceptor).
 */
public class ErrorsTest extends AppTestCase {

    @Test
    public void serverCodeShowsOnScreenAndExpiredLoginOpensLogin() {
        // The login stores a token, so the scan's request reaches the server. The scan with an
        // empty code value comes back with the server's error text as a toast, and the scan screen
        // stays open.
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan.onScanQRCodeSuccess("https://eyw.example/qr?code=");
        waitForToast("数据不正确！");
        assertFalse(scan.isFinishing());

        // Replacing the stored token gives the same message that a 401 status maps to below. The
        // login screen then starts, so an expired login sends the user back to log in instead of
        // leaving them on the scan screen.
        Utility.setPreference(app, Url.SP_KEY_TOKEN, "expired");
        scan.onScanQRCodeSuccess("https://eyw.example/qr?code=EYW0001");
        waitForToast("token失效，请重新登陆！");
        waitFor("login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachFailureKindGivesItsMessage() throws Exception {
        // The same UnknownHostException gives two different texts. One applies while the device
        // reports a network. The other applies once the active network info is cleared, so the
        // message depends on connectivity and not only on the exception.
        assertEquals(app.getString(R.string.notify_no_network), message(new UnknownHostException("api")));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.network_error), message(new UnknownHostException("api")));
        String timeout = app.getString(R.string.time_out_please_try_again_later);
        assertEquals(timeout, message(new SocketTimeoutException()));
        assertEquals(timeout, message(new TimeoutException()));
        // A ProtocolException gets its own login-expired text, which differs from the 401 text on
        // the next line.
        assertEquals("登陆过期，请重新登陆！", message(new ProtocolException()));
        assertEquals("token失效，请重新登陆！", message(status(401)));
        assertEquals("服务器异常！", message(status(500)));
        // A status with no mapping of its own, such as 418, falls back to the exception's own
        // message.
        HttpStatusCodeException teapot = status(418);
        assertEquals(teapot.getMessage(), message(teapot));
        assertEquals("数据解析失败,请稍后再试", message(new JsonSyntaxException("bad")));
        // A ParseException shows its message when it has one. With an empty message it shows its
        // code instead, so "107" becomes the user's text.
        assertEquals("设备已停用", message(new ParseException("107", "设备已停用", null)));
        assertEquals("107", message(new ParseException("107", "", null)));
        assertEquals("boom", message(new IllegalStateException("boom")));

        // The same kinds as the backend stand-in gives them.
        assertEquals("请求失败！", message(failure(RxHttp.get("/no/such/path"))));
        // Posting a form to an endpoint the backend serves by GET fails with a method error. The
        // apk download returns bytes that are not JSON, so it fails with the parse message.
        assertEquals("请求方法错误", message(failure(RxHttp.postForm(Api.GETEQUIPINFO))));
        assertEquals("数据解析失败,请稍后再试", message(failure(RxHttp.get("/apk/eyw-3.4.4.apk"))));
        // An error code inside a well-formed body keeps both its text and its number, here 10400.
        ErrorInfo code = new ErrorInfo(failure(RxHttp.get(Api.ISREGISTERED)));
        assertEquals("数据不正确！", code.getErrorMsg());
        assertEquals(10400, code.getErrorCode());
        // Port 1 has no listener, so the connection is refused and gives the network-exception
        // text. The next test's startBackend sets the base URL again.
        Url.baseUrl = "http://127.0.0.1:1";
        assertEquals(app.getString(R.string.network_exception), message(failure(RxHttp.get(Api.ISREGISTERED))));
    }

    private static String message(Throwable throwable) throws Exception {
        return new ErrorInfo(throwable).getErrorMsg();
    }

    /**
     * Response.Builder needs a request, a protocol, a code and a non-null message before build()
     * succeeds, so an empty message is set.
     */
    private static HttpStatusCodeException status(int code) {
        return new HttpStatusCodeException(new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("").build());
    }

    /**
     * Runs the request on this thread and returns what it throws. A request that succeeds fails
     * the test, so every call site also proves that its request failed.
     */
    private static Exception failure(RxHttp request) {
        try {
            request.execute(new ResponseParser<>(Object.class));
        } catch (Exception e) {
            return e;
        }
        throw new AssertionError("the request did not fail");
    }
}
