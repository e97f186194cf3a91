package com.garnelor.eyw;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.eyw.activity.LoginActivity;
import com.garnelor.eyw.common.Url;
import com.garnelor.eyw.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs each test against a fresh backend stand-in on 127.0.0.1, with the app's base URL pointed at it.
 * An error that reaches the main thread's uncaught handler (as a request error with no handler
 * does) crashes the app on a device; here it fails the test where it happens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Backend backend;
    protected App app;

    @Before
    public void startBackend() {
        backend = Backend.start(0);
        Url.baseUrl = "http://127.0.0.1:" + backend.port();
        app = (App) RuntimeEnvironment.getApplication();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("the app crashes", e);
        });
    }

    @After
    public void stopBackend() {
        Thread.currentThread().setUncaughtExceptionHandler(null);
        backend.stop();
    }

    /** Points the app at a port where nothing listens, so every request fails as without a network. */
    protected static void offline() {
        Url.baseUrl = "http://127.0.0.1:1";
    }

    /** Runs the main looper until the condition holds; requests come back on it from other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Logs in through the password login screen, as a user would. */
    protected void logIn(String phone, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        type(login, R.id.et_phone_num, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.bt_login);
        waitFor("login", () -> login.isFinishing());
        shadowOf(app).clearNextStartedActivities();
    }

    /** The system web view under the screen's X5 web view (no X5 core here). */
    protected static WebView web(Activity activity) {
        return (WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.webview)).getView();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for an image code newer than the old key and gives its key. */
    protected String imageKey(String old) {
        waitFor("image code", () -> {
            String key = Utility.getPreference(app, "image_code_key", null);
            return key != null && !key.equals(old);
        });
        return Utility.getPreference(app, "image_code_key", null);
    }

    protected void refused(Activity activity, int id, String toast) {
        ShadowToast.reset();
        click(activity, id);
        waitForToast(toast);
        assertNull(nextStarted());
    }

    protected static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** The laid out row at the position of the screen's list. */
    protected static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected boolean loggedIn() {
        return Utility.isLogin() && Utility.getUserToken(app) != null;
    }
}
