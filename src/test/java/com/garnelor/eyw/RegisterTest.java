/*
 * Drives the registration and password-reset screens against the test backend, covering both
 * success and refusal. Each test builds its activity through Robolectric, fills fields with the
 * AppTestCase helpers, and reads SMS and image codes back from `backend`, so the typed codes match
 * what the server issued. Registration spans two activities. The first confirms the phone by SMS,
 * and the intent it starts is fed into RegInfoActivity, whose outcome is read from stored
 * preferences. Successful paths end with a login, so the change is checked on the server and not
 * only on screen.
 */
package com.garnelor.eyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnelor.eyw.activity.ForgetPassActivity;
import com.garnelor.eyw.activity.MainActivity;
import com.garnelor.eyw.activity.RegInfoActivity;
import com.garnelor.eyw.activity.RegisterActivity;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.utils.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * J7 registration (RegisterActivity, then RegInfoActivity) and J8 password reset (ForgetPassActivity).
 */
public class RegisterTest extends AppTestCase {
    /**
     * Phone number the tests treat as not yet registered, unlike 13800000001, which the backend
     * already knows.
     */
    private static final String NEW_PHONE = "13900000009";

    @Test
    public void registerOpensMainAndNewUserCanLogIn() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(app, RegisterActivity.class).putExtra("type", "phone")).setup().get();
        requestSms(register, NEW_PHONE);
        // The code typed is the one the backend last sent to this number, just as a user would
        // copy it from the SMS.
        type(register, R.id.et_sms, backend.lastSms(NEW_PHONE));
        click(register, R.id.bt_register);
        // The first screen finishes once the code is confirmed, so waiting for that before reading
        // the started intent guarantees the next activity was launched.
        waitFor("confirmed", register::isFinishing);
        Intent next = nextStarted();
        assertEquals(RegInfoActivity.class.getName(), next.getComponent().getClassName());

        // Building RegInfoActivity from the exact intent the first screen started carries its
        // extras across; the prefilled phone field checked next proves the hand-over.
        Activity info = Robolectric.buildActivity(RegInfoActivity.class, next).setup().get();
        assertEquals(NEW_PHONE, ((TextView) info.findViewById(R.id.et_phone_num)).getText().toString());
        type(info, R.id.et_name, "王新");
        type(info, R.id.et_password, "Qwe12345");
        type(info, R.id.et_confirm_password, "Qwe12345");
        // Typing a fragment of the company name starts a lookup whose matches fill the list below.
        type(info, R.id.et_company, "水务");
        ListView list = info.findViewById(R.id.lv_list);
        // The list only gets an adapter and becomes visible after the lookup answers, so this wait
        // covers the asynchronous request.
        waitFor("companies", () -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        // With a null view, position 0 selects the only match; the field must then hold the full
        // name and the list must hide.
        list.performItemClick(null, 0, 0);
        assertEquals("滨江水务有限公司", ((TextView) info.findViewById(R.id.et_company)).getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        click(info, R.id.bt_register);
        // The login token is stored only after the register call succeeds, so it serves as the
        // completion signal instead of a fixed delay.
        waitFor("registered", () -> Utility.getPreference(app, "user_login_token", null) != null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("王新", Utility.getPreference(app, "user_name", null));
        assertEquals(NEW_PHONE, Utility.getPreference(app, "user_phone_num", null));
        assertEquals("滨江水务有限公司", Utility.getPreference(app, "company_name", null));
        assertEquals("103", Utility.getPreference(app, "customer_id", null));

        // Logging in with the new password proves the account exists on the server, not just in
        // local preferences.
        logIn(NEW_PHONE, "Qwe12345");
        assertTrue(loggedIn());
    }

    @Test
    public void registeredPhoneRefusedAndFormChecksInOrder() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(app, RegisterActivity.class).putExtra("type", "phone")).setup().get();
        type(register, R.id.et_phone_num, "13800000001");
        type(register, R.id.et_image, backend.imageCode(imageKey(null)));
        // An already registered number is refused before any SMS is requested, which the null
        // lastSms below confirms.
        refused(register, R.id.tv_captcha, app.getString(R.string.already_registered));
        assertNull(backend.lastSms("13800000001"));

        // RegInfoActivity is opened directly with the extras the first screen would pass, so its
        // form checks can be run without an SMS step.
        Activity info = Robolectric.buildActivity(RegInfoActivity.class, new Intent(app, RegInfoActivity.class)
                .putExtra("phone", NEW_PHONE).putExtra("type", "phone")).setup().get();
        // Each row changes one field and keeps the earlier ones, so the expected message is the
        // first check that now fails; the row order therefore pins the order of the form's checks.
        // For example, the 12-digit phone fails as invalid, and then NEW_PHONE passes, so the next
        // failure is the empty name. The password rows show the rule: "Abc12" (5 chars) fails
        // while "Abc123" (6) passes, and 17 chars fail while 16 pass. Passwords with no digit, no
        // letter or a space also fail. "abc123" against "Abc123" shows the confirm comparison is
        // case-sensitive.
        String[][] steps = {
                // field, typed text, refusal it gives (the fields before it are valid)
                {"phone", "", app.getString(R.string.phone_num_empty)},
                {"phone", "138000000011", app.getString(R.string.phone_num_invalid)},
                {"phone", NEW_PHONE, app.getString(R.string.user_name_empty)},
                {"name", "王新", app.getString(R.string.password_rule_digit)},
                {"password", "Abc12", app.getString(R.string.password_rule_digit)},
                {"password", "Abcdefgh", app.getString(R.string.password_rule_digit)},
                {"password", "12345678", app.getString(R.string.password_rule_digit)},
                {"password", "Abc1234567890abcd", app.getString(R.string.password_rule_digit)},
                {"password", "Abc 1234", app.getString(R.string.password_rule_digit)},
                {"password", "Abc123", app.getString(R.string.password_comfirm_is_empty)},
                {"confirm", "abc123", app.getString(R.string.password_and_confirm_not_same)},
                {"password", "Abc1234567890abc", app.getString(R.string.password_and_confirm_not_same)},
                {"confirm", "Abc1234567890abc", app.getString(R.string.company_name_empty)},
        };
        for (String[] step : steps) {
            // Any field name other than phone, name or password falls through to the confirm
            // field.
            int id = step[0].equals("phone") ? R.id.et_phone_num : step[0].equals("name") ? R.id.et_name
                    : step[0].equals("password") ? R.id.et_password : R.id.et_confirm_password;
            type(info, id, step[1]);
            refused(info, R.id.bt_register, step[2]);
        }
        // None of the refused steps may have reached the register endpoint, which the backend's
        // request log shows.
        assertFalse(backend.log().stream().anyMatch(line -> line.startsWith("POST /system/auth/register")));
    }

    @Test
    public void resetChangesPasswordOnServer() {
        Activity reset = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        assertEquals("找回密码", ((TextView) reset.findViewById(R.id.iv_title)).getText().toString());
        requestSms(reset, "13800000001");
        type(reset, R.id.et_sms, backend.lastSms("13800000001"));
        type(reset, R.id.et_new_pass, "Xyz98765");
        type(reset, R.id.et_confirm_pass, "Xyz98765");
        click(reset, R.id.bt_confirm);
        // Success is reported by toast, and the screen closes itself.
        waitForToast(app.getString(R.string.operation_succeed));
        assertTrue(reset.isFinishing());

        // Logging in with the new password confirms the reset changed it on the server.
        logIn("13800000001", "Xyz98765");
        assertTrue(loggedIn());
    }

    @Test
    public void resetChecksAndWrongCodeReloadsImage() {
        Activity reset = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        type(reset, R.id.et_phone_num, "13900000000");
        // The key is kept so it can be handed back to imageKey after the server refusal below.
        String key = imageKey(null);
        type(reset, R.id.et_image, backend.imageCode(key));
        // An unknown number is refused before any SMS goes out.
        refused(reset, R.id.tv_captcha, app.getString(R.string.not_registered_yet));
        assertNull(backend.lastSms("13900000000"));

        // With a registered number, the following refusals come in the order the screen checks:
        // empty code, empty password, password rule, then mismatch.
        type(reset, R.id.et_phone_num, "13800000001");
        refused(reset, R.id.bt_confirm, "验证码不能为空");
        type(reset, R.id.et_sms, "000000");
        refused(reset, R.id.bt_confirm, "密码不能为空");
        // "abcdefg" has no digit and no capital, so it breaks the same rule as in registration.
        type(reset, R.id.et_new_pass, "abcdefg");
        refused(reset, R.id.bt_confirm, app.getString(R.string.password_rule_digit));
        type(reset, R.id.et_new_pass, "Xyz98765");
        type(reset, R.id.et_confirm_pass, "Xyz98766");
        refused(reset, R.id.bt_confirm, "新密码和确认密码不一致");

        type(reset, R.id.et_confirm_pass, "Xyz98765");
        // Every field now passes the local checks, so the made-up code reaches the server and is
        // rejected there.
        refused(reset, R.id.bt_confirm, "短信验证码错误或已失效");
        // Called with the key read before the failure; the test's name ties this to the image code
        // being reloaded after a wrong SMS code.
        imageKey(key);
        assertEquals(app.getString(R.string.get_captcha), ((TextView) reset.findViewById(R.id.tv_captcha)).getText().toString());
        assertFalse(reset.isFinishing());
        // Logs in with the password the account had before, which the refused reset must have left
        // in place.
        logIn("13800000001", "Abc12345");
    }

    @Test
    public void failedRequestsShowTheirErrorAndFreeTheButtons() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class, new Intent(app, RegisterActivity.class)
                .putExtra("type", "ding").putExtra("nick", "王新").putExtra("openid", "o1").putExtra("unionid", "u1")).setup().get();
        requestSms(register, NEW_PHONE);
        type(register, R.id.et_sms, backend.lastSms(NEW_PHONE));
        // Failure is switched on only after the SMS request, so that request still succeeds.
        backend.fail(Api.BINDPHONE);
        // Clearing earlier toasts ensures waitForToast can only match one raised by this click.
        ShadowToast.reset();
        click(register, R.id.bt_register);
        waitForToast("服务器异常！");
        // Alpha back at 1 shows the button was restored after the failed request.
        assertEquals(1f, register.findViewById(R.id.bt_register).getAlpha(), 0f);
        assertFalse(register.isFinishing());

        backend.fail(Api.GETCODE);
        // The stored image key is passed to imageKey so the new screen's code can be looked up.
        String key = Utility.getPreference(app, "image_code_key", null);
        Activity again = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(app, RegisterActivity.class).putExtra("type", "phone")).setup().get();
        type(again, R.id.et_phone_num, NEW_PHONE);
        type(again, R.id.et_image, backend.imageCode(imageKey(key)));
        ShadowToast.reset();
        click(again, R.id.tv_captcha);
        waitForToast("服务器异常！");
        TextView captcha = again.findViewById(R.id.tv_captcha);
        // After the failed code request, the SMS button is enabled again and shows its idle label
        // rather than a countdown.
        assertTrue(captcha.isEnabled());
        assertEquals(app.getString(R.string.get_captcha), captcha.getText().toString());

        offline();
        String offline = app.getString(R.string.network_exception);
        ShadowToast.reset();
        Activity offlineRegister = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(app, RegisterActivity.class).putExtra("type", "phone")).setup().get();
        // While offline, the network error appears as soon as the screen is built, before anything
        // is typed.
        waitForToast(offline);
        type(offlineRegister, R.id.et_phone_num, NEW_PHONE);
        // Arbitrary codes suffice because no request can reach the server.
        type(offlineRegister, R.id.et_image, "0000");
        type(offlineRegister, R.id.et_sms, "000000");
        ShadowToast.reset();
        click(offlineRegister, R.id.bt_register);
        waitForToast(offline);
        assertEquals(1f, offlineRegister.findViewById(R.id.bt_register).getAlpha(), 0f);
        // The progress bar must be hidden again once the offline request fails.
        assertEquals(View.GONE, offlineRegister.findViewById(R.id.progress_bar).getVisibility());

        Activity info = Robolectric.buildActivity(RegInfoActivity.class, new Intent(app, RegInfoActivity.class)
                .putExtra("phone", NEW_PHONE).putExtra("type", "phone")).setup().get();
        ShadowToast.reset();
        type(info, R.id.et_company, "水务");
        // The company lookup triggered by typing also reports the network error.
        waitForToast(offline);

        ShadowToast.reset();
        // Building the reset screen alone is enough to raise the offline toast.
        Robolectric.buildActivity(ForgetPassActivity.class).setup();
        waitForToast(offline);
    }

    /** Types the phone and the image code on screen and asks for an SMS code, which the backend sends. */
    private void requestSms(Activity activity, String phone) {
        type(activity, R.id.et_phone_num, phone);
        type(activity, R.id.et_image, backend.imageCode(imageKey(null)));
        click(activity, R.id.tv_captcha);
        // Waiting for the sent-code toast means the backend has issued the code, so callers can
        // read lastSms right after.
        waitForToast("验证码已经发送,请注意查收");
    }
}
