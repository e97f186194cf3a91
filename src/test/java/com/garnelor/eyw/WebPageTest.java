/*
 * Drives DWebViewActivity under Robolectric, as a user and as its page script would, and checks
 * the loaded URL, the bar's views, the started intents and the last JavaScript the app evaluated.
 * Most tests call logIn before openPage, because the loaded URL carries the user and customer
 * tokens. Page script is imitated through the "_dsbridge" interface: call invokes one method and
 * then idles the main looper, so work the bridge posts there has run before the assertions. The
 * file chooser is reached through the WebChromeClient by choose, and each answer it gets is
 * appended to a list that the tests inspect.
 */
package com.garnelor.eyw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnelor.eyw.activity.DWebViewActivity;
import com.garnelor.eyw.activity.LoginActivity;
import com.garnelor.eyw.activity.MainActivity;
import com.garnelor.eyw.activity.ScanActivity;
import com.garnelor.eyw.common.Url;
import com.garnelor.eyw.utils.Preference;
import com.garnelor.eyw.utils.Utility;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import wendu.dsbridge.DWebView;

/**
 * J19 DWebViewActivity, the workbench page, and J20 JsApi, the bridge its page script calls.
 */
public class WebPageTest extends AppTestCase {

    @Test
    public void loggedInPageLoadsWithTokensAndItsBarWorks() {
        // With no one logged in, opening the page leaves the web view without any loaded URL.
        assertNull(shadowOf(web(openPage("smart/index"))).getLastLoadedUrl());
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        DWebViewActivity page = openPage("smart/index");
        WebView web = web(page);
        // The query is built in a fixed order: path, token, ctoken, then device=android. For path
        // "smart/index" it starts "?path=smart/index&token=".
        assertEquals(Url.WORKBENCH_H5 + "?path=smart/index&token=" + Utility.getUserToken(app)
                + "&ctoken=" + Utility.getCustomerToken(app) + "&device=android", shadowOf(web).getLastLoadedUrl());
        // Proves the ctoken part is not empty, which the equality above alone would not show.
        assertTrue(Utility.getCustomerToken(app).length() > 0);

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        ProgressBar bar = page.findViewById(R.id.progress_bar);
        // Progress below 100 shows the bar with that value; 100 hides it.
        chrome.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
        chrome.onReceivedTitle(web, "智能巡检");
        assertEquals("智能巡检", text(page, R.id.tv_title));
        // A title equal to the page's path is not shown, so the earlier title stays.
        chrome.onReceivedTitle(web, "smart/index");
        assertEquals("智能巡检", text(page, R.id.tv_title));

        // The list button hands control to the page's own "history" handler instead of acting
        // natively.
        click(page, R.id.ib_list);
        assertTrue(js(page).contains("window.dsHandlers[\"history\"]()"));
        click(page, R.id.ib_scan);
        assertEquals(ScanActivity.class.getName(), nextStarted().getComponent().getClassName());

        // While the web view can go back, both the back button and the back key call goBack, so
        // the count reaches 2. Once it cannot, back finishes the activity.
        shadowOf(web).setCanGoBack(true);
        click(page, R.id.ib_back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        click(page, R.id.ib_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void backAndListActOnTheirOwnPageAfterThePageOpenedAnother() throws Exception {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        DWebViewActivity list = openPage("smart/index");
        // goToPage starts a second page. Building and destroying that page checks that the first
        // page's back and list buttons still act on its own web view, not on the last one opened.
        call(list, "goToPage", "{\"data\":\"device/deviceDetail&id=5001\"}");
        Robolectric.buildActivity(DWebViewActivity.class, nextStarted()).setup().pause().stop().destroy();

        shadowOf(web(list)).setCanGoBack(true);
        click(list, R.id.ib_back);
        assertEquals(1, shadowOf(web(list)).getGoBackInvocations());
        click(list, R.id.ib_list);
        assertTrue(js(list).contains("dsHandlers[\"history\"]()"));
    }

    @Test
    public void fileChooserOpensCameraOnlyWhenAskedElseGalleryAndSendsPicksBack() throws Exception {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        // Permissions are granted up front so the chooser starts a picker rather than a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        DWebViewActivity page = openPage("device/deviceDetail&id=5001");
        List<Uri[]> sent = new ArrayList<>();

        // Without justCamera, the chooser opens the PictureSelector gallery with
        // PictureConfig.CHOOSE_REQUEST.
        ShadowActivity.IntentForResult gallery = choose(page, sent);
        assertEquals(PictureSelectorSupporterActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(PictureConfig.CHOOSE_REQUEST, gallery.requestCode);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia("/sdcard/DCIM/pump.jpg", "image/jpeg"));
        picked.add(LocalMedia.generateLocalMedia("content://media/external/images/media/7", "image/jpeg"));
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        assertArrayEquals(new Uri[]{Uri.parse("file:///sdcard/DCIM/pump.jpg"),
                Uri.parse("content://media/external/images/media/7")}, sent.get(0));
        gallery = choose(page, sent);
        // A cancelled pick still answers the page, with null, so the file input is not left
        // waiting.
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertNull(sent.get(1));

        // A camera app is installed; the page asks for the camera only.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "com.example.camera";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        // Registers an activity for ACTION_IMAGE_CAPTURE so the capture intent resolves to a
        // camera.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // justCamera "yes" switches later choosers to the camera. The second choose below shows it
        // stays on after a cancel.
        call(page, "justCamera", "{\"data\":\"yes\"}");
        ShadowActivity.IntentForResult shot = choose(page, sent);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        assertNull(sent.get(2));
        shot = choose(page, sent);
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // With RESULT_OK and no data, the photo's URI reaches the callback later, so the test
        // waits for the fourth entry. That URI is the EXTRA_OUTPUT handed to the camera.
        waitFor("photo sent to the page", () -> sent.size() == 4);
        assertArrayEquals(new Uri[]{shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)}, sent.get(3));
    }

    @Test
    public void pageScriptChangesTheBarAndGetsAnswers() throws Exception {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        DWebViewActivity page = openPage("device/deviceDetail&id=5001");
        call(page, "changeTitle", "{\"data\":\"1号鼓风机\"}");
        assertEquals("1号鼓风机", text(page, R.id.tv_title));
        // Only the value "device" shows the scan button; any other value makes it INVISIBLE.
        call(page, "showScanBtn", "{\"data\":\"device\"}");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ib_scan).getVisibility());
        call(page, "showScanBtn", "{\"data\":\"other\"}");
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ib_scan).getVisibility());
        // showListBtn hides the list button only for "false"; an empty argument shows it.
        call(page, "showListBtn", "{\"data\":\"false\"}");
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ib_list).getVisibility());
        call(page, "showListBtn", "{}");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ib_list).getVisibility());

        // A call with "_dscb" answers through window[cb].apply(null, [value, done]), where true
        // marks the final answer.
        call(page, "isWebviewActivityAlive", "{\"_dscb\":\"cb\"}");
        assertEquals("window[\"cb\"].apply(null, [\"true\",true])", js(page));
        call(page, "testAsyn", "{\"data\":\"hi\",\"_dscb\":\"cb\"}");
        assertEquals("window[\"cb\"].apply(null, [\"hi [ asyn call]\",true])", js(page));
        call(page, "testNoArgAsyn", "{\"_dscb\":\"cb\"}");
        assertEquals("window[\"cb\"].apply(null, [\"testNoArgAsyn   called [ asyn call]\",true])", js(page));
        // callProgress answers 10 at once and then one less each second without finishing. After
        // 12 more seconds it has sent 0 with done set to true.
        call(page, "callProgress", "{\"_dscb\":\"p\"}");
        assertEquals("window[\"p\"].apply(null, [10,false])", js(page));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("window[\"p\"].apply(null, [9,false])", js(page));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals("window[\"p\"].apply(null, [0,true])", js(page));
    }

    @Test
    public void scriptOffTheMainThreadAndPagesUnderAnotherScreenStillSetTheBar() throws Exception {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        DWebViewActivity page = openPage("device/deviceDetail&id=5001");
        DWebView.Bridge bridge = bridge(page);
        // Called off the main thread, the bridge still answers code 0 at once. The title only
        // changes after the main looper runs the posted work.
        String answer = CompletableFuture.supplyAsync(() -> bridge.call("changeTitle", "{\"data\":\"1号鼓风机\"}")).get();
        assertTrue(answer, answer.startsWith("{\"code\":0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1号鼓风机", text(page, R.id.tv_title));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With a ScanActivity built on top, the bridge still updates this page's bar.
        Robolectric.buildActivity(ScanActivity.class).setup();
        call(page, "showListBtn", "{\"data\":\"false\"}");
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ib_list).getVisibility());
    }

    @Test
    public void otherKeysKeepThePageAndARefusedCameraAnswersTheFileInput() throws Exception {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        DWebViewActivity page = openPage("device/deviceDetail&id=5001");
        // A key other than back leaves the page open.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(page.isFinishing());

        call(page, "justCamera", "{\"data\":\"yes\"}");
        List<Uri[]> sent = new ArrayList<>();
        choose(page, sent);
        // Refusing both permissions the camera path asked for answers the file input exactly once,
        // with null.
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(1, sent.size());
        assertNull(sent.get(0));
    }

    @Test
    public void bridgeOpensPagesDialerAndLoginAndServesTheWorkTab() throws Exception {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        DWebViewActivity page = openPage("device/deviceDetail&id=5001");
        call(page, "goToPage", "{\"data\":\"smart/index\"}");
        Intent next = nextStarted();
        assertEquals(DWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("smart/index", next.getStringExtra("path"));
        call(page, "callPhone", "{\"data\":\"10086\"}");
        // Without CALL_PHONE, callPhone starts nothing. Once the permission is granted, a numeric
        // "data" also works and opens the dialer with tel:10086.
        assertNull(nextStarted());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        call(page, "callPhone", "{\"data\":10086}");
        next = nextStarted();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        assertEquals("tel:10086", next.getDataString());
        // reLogin shows the expiry toast and starts LoginActivity.
        call(page, "reLogin", "{}");
        assertEquals("登陆过期，请重新登陆！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The work tab's page has the same bridge; there MainActivity is on top.
        Preference.getInstance(app).setBoolData(Url.SP_PRIVACY_AGREE, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_work);
        shadowOf(Looper.getMainLooper()).idle();
        call(main, "showListBtn", "{\"data\":\"false\"}");
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ib_list).getVisibility());
        call(main, "isWebviewActivityAlive", "{\"_dscb\":\"cb\"}");
        assertEquals("window[\"cb\"].apply(null, [\"false\",true])", js(main));
    }

    private DWebViewActivity openPage(String path) {
        // The "path" extra is the page path that ends up in the loaded URL's path parameter.
        Intent intent = new Intent(app, DWebViewActivity.class).putExtra("path", path);
        return Robolectric.buildActivity(DWebViewActivity.class, intent).setup().get();
    }

    /** The native object page script calls: window._dsbridge. */
    private static DWebView.Bridge bridge(Activity activity) {
        // The object registered as the "_dsbridge" JavaScript interface on the activity's web
        // view, cast to DWebView.Bridge.
        return (DWebView.Bridge) shadowOf(web(activity)).getJavascriptInterface("_dsbridge");
    }

    /** What page script does: window._dsbridge.call(method, argJson). */
    private static void call(Activity activity, String method, String argJson) throws Exception {
        String answer = bridge(activity).call(method, argJson);
        // Idles the main looper before checking, so UI changes the bridge posts there are applied.
        // Every answer must begin with {"code":0, meaning success.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer, answer.startsWith("{\"code\":0"));
    }

    /** The script the app last ran in the activity's page. */
    private static String js(Activity activity) {
        return shadowOf(web(activity)).getLastEvaluatedJavascript();
    }

    /**
     * The page's file input asks for files; returns the picker started. PictureSelector ignores a
     * call within 600 ms of the last one (a static time, kept across tests), so that is reset first.
     */
    private static ShadowActivity.IntentForResult choose(Activity page, List<Uri[]> sent) throws Exception {
        // DoubleUtils.lastClickTime is static, so it is set through reflection. The value -60000
        // lies far enough in the past that the 600 ms guard lets the next pick through.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -60000L);
        WebView web = web(page);
        // Uses sent::add as the value callback, so each answer (a URI array or null) appends one
        // entry. The file chooser params are passed as null.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, sent::add, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no activity was started for a result, for example when a permission
        // request came first; the caller at the refused-camera test ignores it.
        return shadowOf(page).getNextStartedActivityForResult();
    }
}
