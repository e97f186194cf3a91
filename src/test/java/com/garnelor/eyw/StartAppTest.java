/*
 * Starts the app the way the launcher does and checks the main screen's tabs and home page URL. It
 * then prints every visible text and writes a PNG screenshot under target. The activity class is
 * taken from the package manager's launch intent, so the test follows whatever the manifest
 * declares as launcher. Native graphics mode makes decor.draw render real pixels for the
 * screenshot.
 */
package com.garnelor.eyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnelor.eyw.common.Url;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * J1: the app as Android starts it — App from the manifest, the launcher activity from the launcher
 * intent. Also the README's start command: it prints the texts on screen and writes a screenshot.
 */
public class StartAppTest extends AppTestCase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherStartsMainWithFiveTabsAndHomePage() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs work posted during setup, such as tab setup and the home page load, before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals(5, nav.getMenu().size());
        android.webkit.WebView home = main.findViewById(R.id.webview);
        // The home tab loads the workbench page with the home path and an android device marker.
        assertEquals(Url.WORKBENCH_H5 + "?path=home/index&device=android", shadowOf(home).getLastLoadedUrl());

        StringBuilder texts = new StringBuilder();
        collectTexts(main.getWindow().getDecorView(), texts);
        // A dialog shown over the main screen has its own window, so its texts are collected
        // separately.
        if (ShadowDialog.getLatestDialog() != null) {
            collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        }
        System.out.println("On screen:\n" + texts);
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target", "screenshot-main.png");
        try (OutputStream os = new FileOutputStream(out)) {
            // compress returns false on failure, so the assert keeps an empty or broken file from
            // passing silently.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Walks the view tree depth-first. A view that is not VISIBLE is skipped along with all its
     * children, and empty TextViews are left out. Buttons are TextViews, so their labels are
     * included.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
