/*
 * Checks that a scanned or picked QR code is looked up and either opens the device's web page or
 * shows a refusal. This is covered in both ScanActivity and the scan tab of MainActivity. Both
 * scanners act as QRCodeView.Delegate, so the tests call onScanQRCodeSuccess directly instead of
 * driving a camera. Helpers grant camera and storage permission before building a screen, and
 * openedPage waits for the next started activity and returns its "path" extra. On a refused code,
 * ScanActivity closes, while the tab stays up with its scan box ready for another try.
 */
package com.garnelor.eyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.garnelor.eyw.activity.DWebViewActivity;
import com.garnelor.eyw.activity.MainActivity;
import com.garnelor.eyw.activity.ScanActivity;
import com.garnelor.eyw.common.Url;
import com.garnelor.eyw.fragment.ScanFragment;
import com.garnelor.eyw.utils.Preference;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.ScanBoxView;

/**
 * J21: ScanActivity and the scan tab look up a scanned device code and open the device's page.
 */
public class ScanTest extends AppTestCase {
    /**
     * Each row is a scanned text and the toast it must raise. A bare device code is refused even
     * though the same code inside the URL opens a page in the first test.
     */
    private static final String[][] REFUSED = {
            {"https://eyw.example/qr?code=EYW9999", "无法识别设备编号！"},
            {"https://eyw.example/qr?code=EYW0002", "无权限访问设备！"},
            {"EYW0001", "二维码无效！"}};

    @Test
    public void scannedDeviceOfStoredCustomerOpensItsPage() {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        ScanActivity scan = scanner();
        // With camera permission granted, the scan box is shown.
        assertEquals(View.VISIBLE, box(scan).getVisibility());
        scan.onScanQRCodeSuccess("https://eyw.example/qr?code=EYW0001");
        // Code EYW0001 resolves to device 5001 in the backend data for this customer.
        assertEquals("device/deviceDetail&id=5001", openedPage());
    }

    @Test
    public void refusedCodesShowTheirErrorThenCloseOrScanAgainAndDarkTipComesAndGoes() {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        // Built without granting permissions first, so the scan box stays hidden.
        ScanActivity noCamera = Robolectric.buildActivity(ScanActivity.class).setup().get();
        assertEquals(View.GONE, box(noCamera).getVisibility());

        for (String[] refused : REFUSED) {
            ScanActivity scan = scanner();
            ShadowToast.reset();
            scan.onScanQRCodeSuccess(refused[0]);
            waitForToast(refused[1]);
            // ScanActivity closes after each refusal, so a fresh scanner is built for every row.
            assertTrue(scan.isFinishing());
        }
        ScanActivity scan = scanner();
        darkTipIsAddedOnceAndRemoved(scan, box(scan));

        MainActivity main = mainOnScanTab();
        ScanFragment tab = scanTab(main);
        for (String[] refused : REFUSED) {
            ShadowToast.reset();
            tab.onScanQRCodeSuccess(refused[0]);
            waitForToast(refused[1]);
            // The tab keeps its scan box visible after a refusal, ready to scan again.
            assertEquals(View.VISIBLE, box(main).getVisibility());
        }
        darkTipIsAddedOnceAndRemoved(tab, box(main));
    }

    @Test
    public void scanTabReleasesTheCameraWhenHiddenAndScansAgainAfterAFailedLookup() {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        ActivityController<MainActivity> controller = scanTabController();
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, box(main).getVisibility());
        // Hiding the tab through pause and stop hides the box; restart and resume bring it back.
        controller.pause().stop();
        assertEquals(View.GONE, box(main).getVisibility());
        controller.restart().resume();
        assertEquals(View.VISIBLE, box(main).getVisibility());

        offline();
        scanTab(main).onScanQRCodeSuccess("https://eyw.example/qr?code=EYW0001");
        waitForToast(app.getString(R.string.network_exception));
        // A lookup that fails for lack of network still leaves the tab ready to scan.
        assertEquals(View.VISIBLE, box(main).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrPictureFromGalleryIsDecodedAndLookedUp() throws Exception {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        Intent picked = pickedPicture("https://eyw.example/qr?code=EYW0001");

        ScanActivity scan = scanner();
        // The same request code and picked-photo intent go to both screens, which decode the PNG
        // and run the same lookup.
        shadowOf(scan).callOnActivityResult(666, Activity.RESULT_OK, picked);
        assertEquals("device/deviceDetail&id=5001", openedPage());

        scanTab(mainOnScanTab()).onActivityResult(666, Activity.RESULT_OK, picked);
        assertEquals("device/deviceDetail&id=5001", openedPage());
    }

    private ScanActivity scanner() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(ScanActivity.class).setup().get();
    }

    private MainActivity mainOnScanTab() {
        return scanTabController().get();
    }

    private ActivityController<MainActivity> scanTabController() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Marks the privacy agreement as accepted before MainActivity is built.
        Preference.getInstance(app).setBoolData(Url.SP_PRIVACY_AGREE, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_scan);
        // Idling the main looper lets the tab switch and fragment creation finish before the
        // controller is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static ScanFragment scanTab(MainActivity main) {
        // The scan fragment is the primary navigation fragment of the nav host's child manager,
        // not a direct fragment of the activity.
        return (ScanFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static ScanBoxView box(Activity activity) {
        return ((QRCodeView) activity.findViewById(R.id.zxingview)).getScanBoxView();
    }

    private String openedPage() {
        // The lookup answers asynchronously, so the wait ends only once an activity has been
        // started.
        waitFor("device page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        assertEquals(DWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("path");
    }

    /**
     * Reports dark twice and expects the hint appended once, then reports bright and expects the
     * original tip back.
     */
    private static void darkTipIsAddedOnceAndRemoved(QRCodeView.Delegate scanner, ScanBoxView box) {
        String tip = box.getTipText();
        scanner.onCameraAmbientBrightnessChanged(true);
        scanner.onCameraAmbientBrightnessChanged(true);
        assertEquals(tip + "\n环境过暗，请打开闪光灯", box.getTipText());
        scanner.onCameraAmbientBrightnessChanged(false);
        assertEquals(tip, box.getTipText());
    }

    /** A real QR code PNG, as the photo picker hands it back. */
    private Intent pickedPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are stored row by row, so index i maps to x = i % 240, y = i / 240; for
            // example i = 241 is (1, 1).
            pixels[i] = matrix.get(i % 240, i / 240) ? Color.BLACK : Color.WHITE;
        }
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // A single file path is returned under the extra name the photo picker uses.
        return new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", paths);
    }
}
