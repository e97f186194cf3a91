/*
 * Drives MainActivity through its screens and flows. These are the privacy consent dialog shown
 * until the user agrees, the notification prompt, and the bottom tabs whose web pages need a
 * login. They also cover the center tab with its profile entries and logout, the unread badge, the
 * standalone web page screen, and push registration. agreedMain stores the consent flag before
 * creating the activity. It keeps the controller, so a test can pause and resume that same
 * activity to trigger its resume-time refresh. Tabs are switched through the navigation view, and
 * the main looper is then idled so the selection's work runs.
 */
package com.garnelor.eyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.ComponentName;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnelor.eyw.activity.FeedbackActivity;
import com.garnelor.eyw.activity.InboxActivity;
import com.garnelor.eyw.activity.LoginActivity;
import com.garnelor.eyw.activity.MainActivity;
import com.garnelor.eyw.activity.WebViewActivity;
import com.garnelor.eyw.common.Url;
import com.garnelor.eyw.jpush.PushService;
import com.garnelor.eyw.utils.Preference;
import com.garnelor.eyw.utils.Utility;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** J2–J4, J12, J13, J22, J24: what MainActivity, its tabs and the center tab do. */
public class MainTabsTest extends AppTestCase {

    /**
     * Set only by agreedMain; tests that build their own controller leave it unused.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity agreedMain() {
        // Without this flag the screen opens with the consent dialog that
        // privacyConsentLinksAgreeAndCancel tests.
        Preference.getInstance(app).setBoolData("privacy_agreed", true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private void selectTab(MainActivity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(id);
        // A condition that is already true skips the loop, but waitFor still idles the main looper
        // once, which runs the work posted by the selection.
        waitFor("tab", () -> true);
    }

    @Test
    public void privacyConsentLinksAgreeAndCancel() {
        // No consent flag is stored, so creating the screen shows the consent dialog with its two
        // links as clickable spans.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The privacy link comes first and the user-agreement link second. Clicking the second
        // opens WebViewActivity with that title and some url.
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[1].onClick(content);
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));
        assertNotNull(web.getStringExtra("url"));

        // Cancel closes the dialog and stores no consent. The next resume shows a new dialog, and
        // only agreeing stores the flag.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(Preference.getInstance(app).getBoolData("privacy_agreed", false));
        controller.pause().resume();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        again.findViewById(R.id.tv_agree).performClick();
        assertTrue(Preference.getInstance(app).getBoolData("privacy_agreed", false));
    }

    @Test
    public void notificationPromptOpensTheAppsSettings() {
        // With notifications disabled, the screen asks at start. The positive button opens this
        // app's notification settings, with the package name as the extra.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        agreedMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.is_open_notification),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("settings", () -> true);
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void gatedTabsAskForLoginThenLoadTheWorkbenchAndBackGoesThroughThePage() {
        MainActivity main = agreedMain();
        // Without a login, the work tab starts LoginActivity and the selection stays on home.
        selectTab(main, R.id.navigation_work);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(R.id.navigation_home, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());

        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        selectTab(main, R.id.navigation_contact);
        android.webkit.WebView page = web(main);
        String token = Utility.getUserToken(app);
        // After login, the contact tab loads the workbench page with its path, user token,
        // customer token and device in the query, in exactly this order.
        assertEquals(Url.WORKBENCH_H5 + "?path=org/addressBook/index&token=" + token + "&ctoken="
                + Utility.getCustomerToken(app) + "&device=android", shadowOf(page).getLastLoadedUrl());

        // Back first goes back inside the page while the page can go back, and the activity does
        // not finish. Once it cannot, back switches to the home tab.
        shadowOf(page).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(main.isFinishing());
        shadowOf(page).setCanGoBack(false);
        main.onBackPressed();
        waitFor("back to the home tab", () -> ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId() == R.id.navigation_home);
    }

    @Test
    public void eachTabKeepsItsOwnPageAndLinksOpenInIt() {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        MainActivity main = agreedMain();
        selectTab(main, R.id.navigation_contact);
        selectTab(main, R.id.navigation_work);
        android.webkit.WebView work = web(main);
        // A workbench link returns false from shouldOverrideUrlLoading, so the web view loads it
        // in the same tab.
        assertFalse(shadowOf(work).getWebViewClient().shouldOverrideUrlLoading(work, Url.WORKBENCH_H5 + "?path=device/list"));
        // Back from the work tab returns to the contact tab selected before it, and that page
        // still holds its own URL.
        main.onBackPressed();
        waitFor("back to the contact tab", () -> ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId() == R.id.navigation_contact);
        android.webkit.WebView contact = web(main);
        assertTrue(shadowOf(contact).getLastLoadedUrl().contains("?path=org/addressBook/index&"));
    }

    @Test
    public void failedChecksShowTheErrorAndKeepTheUserLoggedIn() {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        offline();
        MainActivity main = agreedMain();
        waitForToast(app.getString(R.string.network_exception));
        // Running the looper for half a second lets the version and notice checks fail as well.
        // None of the recorded starts may be LoginActivity, so a network failure does not log the
        // user out.
        long end = System.currentTimeMillis() + 500;        // the version and notice checks fail too
        waitFor("checks", () -> System.currentTimeMillis() > end);
        for (Intent started; (started = nextStarted()) != null; ) {
            assertNotEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        }
        selectTab(main, R.id.navigation_center);
        ShadowToast.reset();
        // The update entry on the center tab fails the same way, and its progress bar is hidden
        // again afterwards.
        main.findViewById(R.id.ll_update).performClick();
        waitForToast(app.getString(R.string.network_exception));
        waitFor("update check ends", () -> main.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertTrue(Utility.isLogin());
    }

    @Test
    public void unreadCountShowsOnTheBadgeAndTheInboxCard() {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        MainActivity main = agreedMain();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        waitFor("badge", () -> nav.getBadge(R.id.navigation_center) != null && nav.getBadge(R.id.navigation_center).isVisible());
        BadgeDrawable badge = nav.getBadge(R.id.navigation_center);
        // The server's unread total, 5 for this user, appears both on the center tab's badge and
        // on the inbox card.
        assertEquals(5, badge.getNumber());
        selectTab(main, R.id.navigation_center);
        TextView count = main.findViewById(R.id.ib_count);
        waitFor("card count", () -> count.getVisibility() == View.VISIBLE);
        assertEquals("5", count.getText().toString());
    }

    @Test
    public void centerTabShowsTheUserAndItsEntriesWork() {
        MainActivity main = agreedMain();
        selectTab(main, R.id.navigation_center);
        // While logged out, the center tab shows the login prompt, and the feedback entry opens
        // login instead of feedback.
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.tv_login)).getText().toString());
        main.findViewById(R.id.ll_feedback).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        // The pause and resume refresh the center tab with the stored name and the login account
        // "200" as the phone.
        controller.pause().resume();
        assertEquals(Utility.getPreference(app, "user_name", null), ((TextView) main.findViewById(R.id.tv_login)).getText().toString());
        assertEquals("200", ((TextView) main.findViewById(R.id.tv_phone)).getText().toString());
        main.findViewById(R.id.cv_message).performClick();
        assertEquals(InboxActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.ll_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Copying puts a URI on the clipboard and toasts the e_url string.
        main.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotNull(clipboard.getPrimaryClip().getItemAt(0).getUri());
        assertEquals(app.getString(R.string.e_url), ShadowToast.getTextOfLatestToast());

        // Confirming logout clears the login and the stored name, and starts MainActivity again.
        main.findViewById(R.id.ll_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("logout", () -> true);
        assertFalse(Utility.isLogin());
        assertNull(Utility.getPreference(app, "user_name", null));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void webViewActivityShowsTheGivenPageAndTitle() {
        // The url and title extras decide what the screen shows: the title in its header, and the
        // url loaded in the system web view underneath.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("url", "https://website.example/about.html").putExtra("title", "关于我们")).setup().get();
        assertEquals("关于我们", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        android.webkit.WebView page = web(web);
        assertEquals("https://website.example/about.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pushIsDeclaredStartedOnAgreementAndSentWithLogin() throws Exception {
        // getServiceInfo throws when the service is not declared, and the method's throws clause
        // lets that fail the test.
        ComponentInfo service = app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class), 0);
        assertNotNull(service);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The registration ID stays empty until the agreement box is checked. Checking it starts
        // push and yields an ID. The login then sends that ID, and the backend logs it next to the
        // phone.
        assertEquals("", JPushInterface.getRegistrationID(app));
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        String id = JPushInterface.getRegistrationID(app);
        assertFalse(id.isEmpty());
        type(login, R.id.et_phone_num, "200");
        type(login, R.id.et_password, "DEMO_PASSWORD_PLACEHOLDER");
        click(login, R.id.bt_login);
        waitFor("push id sent", () -> backend.log().contains("PUSH ID 200: " + id));
    }
}
