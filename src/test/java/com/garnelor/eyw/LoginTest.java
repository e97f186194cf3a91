/*
 * Covers the password and SMS-code login screens. Tests type into views, click, and run the main
 * looper until the screen finishes or a toast appears. The next started activity and the values
 * left in preferences then show where the user went and what was stored. The SMS flow needs an
 * image code. imageKey waits for the key the screen stores, the backend turns that key into the
 * code to type, and it records each SMS it sends so the test can type that code too.
 */
package com.garnelor.eyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnelor.eyw.activity.CodeLoginActivity;
import com.garnelor.eyw.activity.ForgetPassActivity;
import com.garnelor.eyw.activity.HostSettingActivity;
import com.garnelor.eyw.activity.LoginActivity;
import com.garnelor.eyw.activity.MainActivity;
import com.garnelor.eyw.activity.RegisterActivity;
import com.garnelor.eyw.activity.WebViewActivity;
import com.garnelor.eyw.utils.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * J5 password login (LoginActivity) and J6 SMS-code login (CodeLoginActivity).
 */
public class LoginTest extends AppTestCase {

    @Test
    public void passwordLoginStoresUserAndOpensMain() {
        // This account logs in normally. It opens MainActivity and stores its profile with login
        // type "phone".
        Activity login = submitLogin("13800000001", "Abc12345");
        waitFor("login", login::isFinishing);

        assertOpened(MainActivity.class);
        assertStoredUser("2", "张工", "102", "华东环境工程有限公司", "phone");
    }

    @Test
    public void firstLoginOpensPasswordResetWithItsTitle() {
        // This account is flagged for first login, so MainActivity does not open.
        // ForgetPassActivity opens instead, gets the phone as "loginPhone", shows the first-login
        // title and fills in the phone.
        Activity login = submitLogin("13800000002", "Init1234");
        waitFor("login", login::isFinishing);

        Intent next = assertOpened(ForgetPassActivity.class);
        assertEquals("13800000002", next.getStringExtra("loginPhone"));
        Activity reset = Robolectric.buildActivity(ForgetPassActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.first_login_please_rewrite_yourpass), text(reset, R.id.iv_title));
        assertEquals("13800000002", text(reset, R.id.et_phone_num));
    }

    @Test
    public void loginChecksRefusalAndPasswordToggle() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Until the agreement box is checked, the login, demo and register entries all give the
        // same agree_law toast. refused also asserts that none of them starts an activity.
        for (int id : new int[]{R.id.bt_login, R.id.tv_demo, R.id.tv_register}) {
            refused(login, id, app.getString(R.string.agree_law));
        }
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        // Once agreed, the empty phone is checked before anything is sent.
        refused(login, R.id.bt_login, app.getString(R.string.phone_number_empty));
        type(login, R.id.et_phone_num, "13800000001");
        // The password is one character off, so the server refuses it and the toast carries the
        // server's text.
        type(login, R.id.et_password, "Abc12346");
        refused(login, R.id.bt_login, "密码错误");
        // After a refusal the button is back at full alpha and the progress bar is gone, so the
        // screen can be used again.
        assertEquals(1f, login.findViewById(R.id.bt_login).getAlpha(), 0f);
        assertEquals(View.GONE, login.findViewById(R.id.progress_bar).getVisibility());
        assertFalse(login.isFinishing());

        TextView password = login.findViewById(R.id.et_password);
        View see = login.findViewById(R.id.iv_see_pass);
        assertEquals(View.VISIBLE, see.getVisibility());
        // The eye icon switches between showing (HideReturns) and masking (Password) the text. It
        // hides itself once the field is empty.
        click(login, R.id.iv_see_pass);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.iv_see_pass);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        password.setText("");
        assertEquals(View.GONE, see.getVisibility());
    }

    @Test
    public void demoLoginAndLinks() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        // Each link is clicked on the same screen and checked through the next recorded start.
        // Register and code login differ only in their type extra, "phone" or "captcha".
        assertEquals("https://website.example/privacy.html", link(login, R.id.tv_privacy, WebViewActivity.class).getStringExtra("url"));
        assertEquals("用户协议", link(login, R.id.tv_user_agree, WebViewActivity.class).getStringExtra("title"));
        link(login, R.id.tv_forget, ForgetPassActivity.class);
        link(login, R.id.iv_settings, HostSettingActivity.class);
        assertEquals("phone", link(login, R.id.tv_register, RegisterActivity.class).getStringExtra("type"));
        assertEquals("captcha", link(login, R.id.bt_code_login, CodeLoginActivity.class).getStringExtra("type"));

        Activity demo = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) demo.findViewById(R.id.cb_agree)).setChecked(true);
        // The demo entry needs no typed phone or password; it finishes the screen and stores the
        // demo user's name.
        click(demo, R.id.tv_demo);
        waitFor("demo login", demo::isFinishing);
        assertOpened(MainActivity.class);
        assertEquals("演示用户", Utility.getPreference(app, "user_name", null));
    }

    @Test
    public void smsCodeLoginCountsDownAndOpensMain() {
        Activity login = codeLogin();
        type(login, R.id.et_phone_num, "13800000001");
        // imageKey(null) accepts any stored key, and the backend gives the code drawn for that
        // key.
        type(login, R.id.et_image, backend.imageCode(imageKey(null)));
        click(login, R.id.tv_captcha);
        TextView captcha = login.findViewById(R.id.tv_captcha);
        // The countdown starts when the button is clicked, before the server answers. Advancing
        // the looper one second moves the text from 60 to 59, so the countdown ticks on the main
        // looper.
        assertEquals("60s后重新获取", captcha.getText().toString());
        assertFalse(captcha.isEnabled());
        waitForToast("验证码已经发送,请注意查收");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s后重新获取", captcha.getText().toString());

        // lastSms gives the code the backend sent to this phone.
        type(login, R.id.et_sms, backend.lastSms("13800000001"));
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        click(login, R.id.bt_login);
        waitFor("login", login::isFinishing);
        assertOpened(MainActivity.class);
        // The same profile is stored as with the password login, but with login type "captcha".
        assertStoredUser("2", "张工", "102", "华东环境工程有限公司", "captcha");
    }

    @Test
    public void smsRequestChecksImageRefreshAndRefusal() {
        Activity login = codeLogin();
        String key = imageKey(null);
        waitFor("image shown", () -> ((ImageView) login.findViewById(R.id.tv_image_code)).getDrawable() != null);
        click(login, R.id.tv_image_code);
        // Tapping the image asks for a new one. Waiting for a key different from the first proves
        // that a new image was fetched.
        key = imageKey(key);

        // The checks run in this order: empty phone, invalid phone, empty image code, then the
        // server's image check. A 10-digit number, a number starting with 2, and a number with a
        // letter are each refused.
        refused(login, R.id.tv_captcha, app.getString(R.string.phone_num_empty));
        for (String phone : new String[]{"1380000000", "23800000000", "1380000000a"}) {
            type(login, R.id.et_phone_num, phone);
            refused(login, R.id.tv_captcha, app.getString(R.string.phone_num_invalid));
        }
        type(login, R.id.et_phone_num, "13800000001");
        refused(login, R.id.tv_captcha, app.getString(R.string.image_code_empty));
        type(login, R.id.et_image, "0000");
        // After the server refuses the image code, the button is enabled again with its original
        // text. A new image key arrives and no SMS is recorded for the phone.
        refused(login, R.id.tv_captcha, "图形验证码错误");
        TextView captcha = login.findViewById(R.id.tv_captcha);
        assertTrue(captcha.isEnabled());
        assertEquals(app.getString(R.string.get_captcha), captcha.getText().toString());
        imageKey(key);
        assertNull(backend.lastSms("13800000001"));

        type(login, R.id.et_image, "0000");
        // The login button checks the agreement first and the missing SMS code second, even with
        // an image code typed.
        refused(login, R.id.bt_login, app.getString(R.string.agree_law));
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        refused(login, R.id.bt_login, app.getString(R.string.please_write_captcha));
        assertFalse(login.isFinishing());
    }

    @Test
    public void codeLoginOfflineShowsTheErrorAndFreesTheSmsButton() {
        // Going offline before the screen opens makes its first image fetch fail with the network
        // toast.
        offline();
        Activity login = codeLogin();
        waitForToast(app.getString(R.string.network_exception));
        type(login, R.id.et_phone_num, "13800000001");
        type(login, R.id.et_image, "0000");
        // Resetting clears the latest toast, so the wait below sees a new toast and not the
        // earlier one with the same text.
        ShadowToast.reset();
        click(login, R.id.tv_captcha);
        waitForToast(app.getString(R.string.network_exception));
        TextView captcha = login.findViewById(R.id.tv_captcha);
        // A failed SMS request frees the button and restores its text instead of leaving a
        // countdown running.
        assertTrue(captcha.isEnabled());
        assertEquals(app.getString(R.string.get_captcha), captcha.getText().toString());
    }

    /**
     * Does the same steps as logIn but returns without waiting, and leaves the recorded starts for
     * the caller to check.
     */
    private Activity submitLogin(String phone, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        type(login, R.id.et_phone_num, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.bt_login);
        return login;
    }

    private Activity codeLogin() {
        // Passes the same "captcha" type that the login screen's code-login link passes.
        Intent intent = new Intent(app, CodeLoginActivity.class).putExtra("type", "captcha");
        return Robolectric.buildActivity(CodeLoginActivity.class, intent).setup().get();
    }

    /**
     * The tokens come from the server, so they are only checked to be non-empty. The phone, user
     * type and empty head image are fixed values for the one account this is called with.
     */
    private void assertStoredUser(String id, String name, String customerId, String company, String loginType) {
        assertFalse(Utility.getPreference(app, "user_login_token", "").isEmpty());
        assertFalse(Utility.getPreference(app, "customer_token", "").isEmpty());
        assertEquals(id, Utility.getPreference(app, "user_login_userid", null));
        assertEquals(name, Utility.getPreference(app, "user_name", null));
        assertEquals("13800000001", Utility.getPreference(app, "user_phone_num", null));
        assertEquals("1", Utility.getPreference(app, "user_type", null));
        assertEquals("", Utility.getPreference(app, "head_image", null));
        assertEquals(customerId, Utility.getPreference(app, "customer_id", null));
        assertEquals(company, Utility.getPreference(app, "company_name", null));
        assertEquals(loginType, Utility.getPreference(app, "login_type", null));
    }

    private Intent link(Activity activity, int id, Class<?> screen) {
        click(activity, id);
        return assertOpened(screen);
    }

    /**
     * Each call takes one recorded start, so checks have to follow the order in which screens were
     * started.
     */
    private Intent assertOpened(Class<?> screen) {
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
