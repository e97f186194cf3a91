/*
 * Checks the update offer and announcement dialogs that MainActivity raises on resume, and the
 * update check behind the center tab's button. Dialogs are found by title text among
 * ShadowDialog's shown dialogs, so counts reflect every appearance during a test. Some tests route
 * RxJava's io scheduler to trampoline so network answers arrive synchronously and in order.
 * resetRx undoes that after each test so the change does not carry over.
 */
package com.garnelor.eyw;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.garnelor.eyw.activity.DWebViewActivity;
import com.garnelor.eyw.activity.MainActivity;
import com.garnelor.eyw.common.Url;
import com.garnelor.eyw.utils.Preference;
import com.garnelor.eyw.utils.Utility;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import backend.Backend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** J10 update check and J11 announcement, as MainActivity's resume and the center tab run them. */
public class UpdateNoticeTest extends AppTestCase {
    /**
     * Title of the update offer for the newer version in the backend data.
     */
    private static final String OFFER = "发现新版本 3.4.4";

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void newerVersionDownloadsWithProgressAndOffersTheApkToInstall() throws Exception {
        MainActivity main = loggedInMain().get();
        waitFor("update offer", () -> dialog(OFFER) != null);
        assertEquals("1. 优化消息列表加载\n2. 修复扫码偶发闪退", message(dialog(OFFER)));
        confirm(dialog(OFFER));
        // The completion dialog appears only once the download has finished.
        waitFor("download", () -> dialog("下载完成") != null);
        AlertDialog progress = dialog("版本更新 3.4.4");
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress)).getProgress());
        // The progress bar reached 100 and the progress dialog was dismissed before the completion
        // dialog.
        assertFalse(progress.isShowing());

        confirm(dialog("下载完成"));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apkFile = new File(app.getExternalCacheDir(), "apk/eyw_3.4.4.apk");
        // The APK is shared through the app's FileProvider authority, since a raw file URI cannot
        // be handed to the installer.
        assertEquals(FileProvider.getUriForFile(app, "com.garnelor.eyw.fileprovider", apkFile), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (ZipInputStream apk = new ZipInputStream(new FileInputStream(apkFile))) {
            assertEquals("AndroidManifest.xml", apk.getNextEntry().getName());
            // The file is a zip whose first entry is the manifest and whose content names 3.4.4,
            // which shows the bytes came from the backend.
            assertTrue(new String(apk.readAllBytes(), UTF_8).contains("stand-in APK 3.4.4"));
        }

        centerTabCheck(main);
        // The center tab's check raises the same offer again, making two in all.
        waitFor("offer from the center tab", () -> dialogs(OFFER).size() == 2);
    }

    @Test
    public void versionNotAboveTheAppsOffersNothingAndTheCenterTabSaysSo() throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/backend/seed.json"))).getAsJsonObject();
        // Setting the seed's version code to the app's own makes the server version equal, not
        // newer.
        seed.getAsJsonObject("version").addProperty("versionCode", Utility.getVersionCode(app));
        Path copy = Files.createTempFile("seed", ".json");          // the seed with the app's own version code
        copy.toFile().deleteOnExit();
        Files.writeString(copy, seed.toString());
        backend.stop();
        // Port 0 lets the system choose a free port, and the base URL is repointed to whatever
        // port the backend reports.
        backend = Backend.start(0, copy.toString());
        Url.baseUrl = "http://127.0.0.1:" + backend.port();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());   // answers come in order: none missed

        MainActivity main = loggedInMain().get();
        // The version request must have been made and answered with code 0, so the missing offer
        // is not due to a failed call.
        assertTrue(backend.log().toString().contains("GET /system/apk/getLastVersion -> 200 code 0"));
        assertEquals(0, dialogs(OFFER).size());
        centerTabCheck(main);
        // With no newer version, the center tab's check reports that there is no update.
        assertEquals("暂无更新", message((AlertDialog) ShadowDialog.getLatestDialog()));
    }

    @Test
    public void newerNoticeShowsOnceAndItsDetailOpensTheAnnouncementPage() {
        ActivityController<MainActivity> controller = loggedInMain();
        waitFor("notice", () -> dialog("公告") != null && dialog(OFFER) != null);
        String text = "平台将于本周六 22:00-24:00 升级维护，期间暂停服务。";
        assertEquals(text, message(dialog("公告")));
        // The notice's version is stored when it is shown, which keeps the same notice from
        // showing again.
        assertEquals("3", Utility.getPreference(app, "notice_version_key", ""));
        confirm(dialog("公告"));
        Intent detail = nextStarted();
        assertEquals(DWebViewActivity.class.getName(), detail.getComponent().getClassName());
        // Confirming opens the announcement detail page, with the notice text as its title.
        assertEquals("announcement/detail&id=3", detail.getStringExtra("path"));
        assertEquals(text, detail.getStringExtra("title"));

        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // A second resume repeats the checks: the offer shows again, but the stored notice version
        // holds the notice back to one appearance.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, dialogs(OFFER).size());
        assertEquals(1, dialogs("公告").size());
    }

    private ActivityController<MainActivity> loggedInMain() {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        Preference.getInstance(app).setBoolData("privacy_agreed", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void centerTabCheck(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_center);
        // Idling lets the center tab inflate before its update row is clicked, and the second idle
        // lets the result dialog show.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<AlertDialog> dialogs(String title) {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.alertTitle);
            // Dialogs without the appcompat title view are skipped, and each match is cast to
            // AlertDialog.
            if (t != null && title.equals(t.getText().toString())) found.add((AlertDialog) d);
        }
        return found;
    }

    /** The last shown dialog with the title, or null. */
    private static AlertDialog dialog(String title) {
        List<AlertDialog> found = dialogs(title);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static void confirm(AlertDialog d) {
        // Idling after the click runs whatever the button's handler posted, such as the next
        // dialog or activity start.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
