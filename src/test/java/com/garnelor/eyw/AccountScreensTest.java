/*
 * Drives the feedback, customer-switch and profile screens under Robolectric against the test
 * backend. Each test logs in, builds the activity, acts on its views and waits for the
 * asynchronous requests. It then checks toasts, finishing, the stored preferences and what the
 * backend received or serves back.
 */
package com.garnelor.eyw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.eyw.activity.ChangeCustomerActivity;
import com.garnelor.eyw.activity.DWebViewActivity;
import com.garnelor.eyw.activity.FeedbackActivity;
import com.garnelor.eyw.activity.UserInfoActivity;
import com.garnelor.eyw.net.RxHttpManager;
import com.garnelor.eyw.utils.Utility;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import javax.imageio.ImageIO;

import okhttp3.Request;
import okhttp3.Response;

/** J16 feedback, J17 switch customer, J18 profile. */
public class AccountScreensTest extends AppTestCase {
    /**
     * This password goes with the "200" account in every logIn call that uses it.
     */
    private static final String PASSWORD = "DEMO_PASSWORD_PLACEHOLDER";

    @Test
    public void feedbackNeedsContentAndContactThenReachesTheServer() {
        logIn("200", PASSWORD);
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with both fields empty must stop at the content check first. Only after the
        // content is typed does the contact check speak.
        click(feedback, R.id.bt_submit);
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_desc, "扫码页面偶尔黑屏");
        click(feedback, R.id.bt_submit);
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_contact, "13900000000");
        click(feedback, R.id.bt_submit);
        // The request is asynchronous, so success is seen as the activity finishing rather than
        // right after the click.
        waitFor("sent", feedback::isFinishing);
        assertEquals(app.getString(R.string.feedback_succeed), ShadowToast.getTextOfLatestToast());
        // The backend log must show a FEEDBACK line whose JSON body carries both fields under
        // content and contactWay.
        assertTrue(backend.log().stream().anyMatch(l -> l.startsWith("FEEDBACK ")
                && l.contains("\"content\":\"扫码页面偶尔黑屏\"") && l.contains("\"contactWay\":\"13900000000\"")));
    }

    @Test
    public void switchingCustomerStoresItsIdTokenAndShortName() {
        logIn("200", PASSWORD);
        // The old token is kept so the test can prove the switch replaced it rather than leaving
        // it in place.
        String oldToken = Utility.getCustomerToken(app);
        Activity change = Robolectric.buildActivity(ChangeCustomerActivity.class).setup().get();
        // This user's list has two customers. Row 0's short name is read from tv_short_name.
        waitFor("customers", () -> rows(change) == 2);
        assertEquals("华东环境", rowText(change, 0));
        row(change, 1).performClick();
        waitFor("switched", change::isFinishing);
        assertEquals("切换成功！", ShadowToast.getTextOfLatestToast());
        // Switching to row 1 stores customer id 102 and its name under company_name.
        assertEquals("102", Utility.getCustId(app));
        assertEquals("城南污水", Utility.getPreference(app, "company_name", ""));
        assertFalse(Utility.getCustomerToken(app).isEmpty());
        assertNotEquals(oldToken, Utility.getCustomerToken(app));
    }

    @Test
    public void refusedSwitchKeepsTheStoredCustomer() {
        // This user's list shows three rows, including one that the user logged in afterwards does
        // not own.
        logIn("13800000001", "Abc12345");
        Activity change = Robolectric.buildActivity(ChangeCustomerActivity.class).setup().get();
        waitFor("customers", () -> rows(change) == 3);
        logIn("200", PASSWORD);                 // another user meanwhile; customer 103 is not theirs
        // This is the token that the second login stored; the refused switch must leave it
        // unchanged.
        String token = Utility.getCustomerToken(app);
        row(change, 2).performClick();
        waitForToast("该客户未绑定当前用户");
        // A refused switch keeps the screen open, and the id, token and company name stay as the
        // current login set them.
        assertFalse(change.isFinishing());
        assertEquals("101", Utility.getCustId(app));
        assertEquals(token, Utility.getCustomerToken(app));
        assertEquals("演示科技有限公司", Utility.getPreference(app, "company_name", ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileLoadsSavesAllFieldsAndUploadsTheCroppedAvatar() throws Exception {
        logIn("200", PASSWORD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));    // PictureSelector's double-tap guard
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor("profile", () -> text(info, R.id.et_name).equals("演示用户"));
        assertEquals("演示科技有限公司", text(info, R.id.et_company));
        assertEquals("运维工程师", text(info, R.id.et_position));
        assertEquals("设备稳定运行", text(info, R.id.et_sig));

        // The current bitmap is kept so a new avatar can be detected by identity, not by pixels.
        ImageView avatar = info.findViewById(R.id.iv_avatar);
        Bitmap header = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // The permission is granted beforehand, so a check made on the click finds it already
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(info, R.id.iv_avatar);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, pick.requestCode);
        // Robolectric records the started intent without running it, so the picker is built from
        // that intent by hand.
        FragmentActivity picker = Robolectric.buildActivity(PictureSelectorSupporterActivity.class, pick.intent).setup().get();
        File photo = new File(app.getCacheDir(), "photo.png");
        // The photo is 64 by 48, not square, so a 1:1 crop has something to cut.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // the gallery grid stays empty here (no media store): the photo is checked as a tap on it would
        ((PictureCommonFragment) picker.getSupportFragmentManager().findFragmentByTag("PictureSelectorFragment"))
                .confirmSelect(LocalMedia.generateLocalMedia(app, photo.getPath()), false);
        // With a crop engine set, completing the selection starts uCrop instead of returning to
        // the profile.
        click(picker, com.luck.picture.lib.R.id.ps_complete_select);
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // An X to Y ratio of exactly 1 shows that the crop was asked for with a square aspect.
        assertEquals(1f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        // The output Uri is kept to compare the cropped bytes with what the server stores.
        Uri cut = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitFor("cropped", cropper::isFinishing);
        // Results are not routed between activities here, so uCrop's result is fed to the picker,
        // then the picker's to the profile.
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor("picked", picker::isFinishing);
        shadowOf(info).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Uploaded files are served from the local backend under /files/ahb-asset/.
        String files = "http://127.0.0.1:" + backend.port() + "/files/ahb-asset/";
        waitFor("upload", () -> Utility.getPreference(app, "head_image", "").startsWith(files));
        String url = Utility.getPreference(app, "head_image", "");
        waitFor("avatar shown", () -> ((BitmapDrawable) avatar.getDrawable()).getBitmap() != header);
        // Downloading the stored url and comparing bytes proves the cropped file, not the original
        // photo, was uploaded.
        try (Response uploaded = RxHttpManager.simpleClient.newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(cut.getPath())), uploaded.body().bytes());
        }

        // The surrounding spaces in the name are stored trimmed, as the user_name check below
        // shows.
        type(info, R.id.et_name, " 王工 ");
        type(info, R.id.et_company, "绿源环保科技有限公司");
        type(info, R.id.et_position, "站长");
        type(info, R.id.et_sig, "安全第一");
        click(info, R.id.tv_change_info);
        waitFor("saved", info::isFinishing);
        assertEquals("王工", Utility.getPreference(app, "user_name", ""));
        assertEquals("绿源环保科技有限公司", Utility.getPreference(app, "company_name", ""));
        // A fresh activity must read the saved fields back from the server, not from the old
        // screen's views.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor("saved profile", () -> text(again, R.id.et_name).equals("王工"));
        assertEquals("绿源环保科技有限公司", text(again, R.id.et_company));
        assertEquals("站长", text(again, R.id.et_position));
        assertEquals("安全第一", text(again, R.id.et_sig));
        // The stored user data is cleared and the user logs in again. The same avatar url coming
        // back shows it was kept on the server, not only on the device.
        Utility.cleanSp(app);
        logIn("200", PASSWORD);
        assertEquals(url, Utility.getPreference(app, "head_image", ""));

        // Logging out goes through DWebViewActivity opened at the web path logout/index.
        click(again, R.id.logout_re);
        Intent logout = nextStarted();
        assertEquals(DWebViewActivity.class.getName(), logout.getComponent().getClassName());
        assertEquals("logout/index", logout.getStringExtra("path"));
    }

    private static String rowText(Activity a, int position) {
        return ((TextView) row(a, position).findViewById(R.id.tv_short_name)).getText().toString();
    }
}
