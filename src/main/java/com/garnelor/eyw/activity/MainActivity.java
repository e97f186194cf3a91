/*
 * Hosts the app's bottom-navigation screen and runs the startup checks that follow it. onCreate
 * wires the navigation bar and shows a privacy-consent dialog until the user agrees. Each onResume
 * asks about notification permission, and for a logged-in user it fetches the latest app version,
 * the latest notice and the unread inbox count. Tab taps go through onNavigationItemSelected,
 * which sends logged-out users to login for the gated tabs. Back presses go first to whichever
 * fragment last registered itself through setSelectedFragment.
 */
package com.garnelor.eyw.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationBarView;
import com.garnelor.eyw.R;
import com.garnelor.eyw.bean.Notice;
import com.garnelor.eyw.bean.Resp;
import com.garnelor.eyw.bean.Version;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.fragment.BackHandledFragment;
import com.garnelor.eyw.fragment.BackHandledInterface;
import com.garnelor.eyw.fragment.DWebViewFragment;
import com.garnelor.eyw.fragment.HomeViewFragment;
import com.garnelor.eyw.fragment.MyFragment;
import com.garnelor.eyw.fragment.ScanFragment;
import com.garnelor.eyw.net.OnError;
import com.garnelor.eyw.utils.AnnouncementManager;
import com.garnelor.eyw.utils.NotificationUtils;
import com.garnelor.eyw.utils.Preference;
import com.garnelor.eyw.utils.Tools;
import com.garnelor.eyw.utils.UpdateManager;
import com.garnelor.eyw.utils.Utility;
import com.garnelor.eyw.utils.XToastUtils;
import com.rxjava.rxlife.RxLife;
import com.tencent.smtt.sdk.QbSdk;

import rxhttp.RxHttp;

public class MainActivity extends AppCompatActivity implements NavigationBarView.OnItemSelectedListener, BackHandledInterface {
    private BottomNavigationView navView;
    private NavController navController;
    /**
     * Set by fragments via setSelectedFragment; stays null until one registers, and onBackPressed
     * then falls back to default handling.
     */
    private BackHandledFragment mBackHandledFragment;
    /**
     * Application context, assigned in onCreate after initView and used by the preference reads,
     * the notification check and the policy links.
     */
    private Context ctx;
    /**
     * Kept so startDialog can tell whether a consent dialog is already on screen and avoid
     * stacking a second one.
     */
    private AlertDialog privacyDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        ctx = getApplicationContext();
        // Consent is stored under "privacy_agreed"; a missing value counts as not agreed, so a
        // fresh install always sees the dialog.
        boolean agreed = Preference.getInstance(ctx).getBoolData("privacy_agreed", false);
        if(!agreed)
            startDialog();
    }

    private void checkNotification(){
        // The prompt appears on every resume while notifications stay disabled, because onResume
        // calls this each time.
        if (!NotificationUtils.isNotificationEnabled(ctx)) {
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(MainActivity.this, R.style.AlertDialogTheme);
            dialog.setTitle("提示");
            dialog.setMessage(R.string.is_open_notification);
            dialog.setPositiveButton("确定", (di, i) -> {
                NotificationUtils.openPush(this);
            });
            dialog.setNegativeButton("取消", (di, i) -> {
                di.dismiss();
            });
            dialog.show();
        }
    }

    private void initView() {
        navView = findViewById(R.id.nav_view);
        // The controller is looked up from the nav host fragment in activity_main, so
        // setContentView must run before initView.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(navView, navController);
        // Installing this listener after setupWithNavController replaces the one NavigationUI
        // installed, so every tab change goes through onNavigationItemSelected and its login
        // checks.
        navView.setOnItemSelectedListener(this);
    }

    private void checkUpdate(){
        // Requests the published version for apkType "eyw"; RxLife ties the subscription to this
        // activity's lifecycle and delivers results on the main thread.
        RxHttp.get(Api.APPVERSION)
                .add("apkType", "eyw")
                .asResponse(Version.class)
                .as(RxLife.asOnMain(this))
                .subscribe(version -> {
                    //当前版本
                    int currentVersionCode = Utility.getVersionCode(this);
                    int versionCode = version.getVersionCode();
                    // Updates are offered only for a strictly higher code, e.g. installed 12 and
                    // server 13 prompts, while 13 against 13 does nothing.
                    if (currentVersionCode<versionCode){
                        String apkUrl = version.getApkUrl();
                        String versionName = version.getVersionName();
                        String modifyContent = version.getModifyContent();
                        UpdateManager updateManager = new UpdateManager(this, apkUrl, versionName, modifyContent);
                        updateManager.checkUpdateInfo();
                    }

                },(OnError) error->{
                    // A 401 is recognised only by the throwable's localized message text, and it
                    // sends the user to the login screen.
                    if ("401".equals(error.getThrowable().getLocalizedMessage())) {
                        Tools.jumptoLogin(this);
                    }
                });

        //公告检查
        RxHttp.get(Api.NOTICEVERSION)
                .asResponse(Notice.class)
                .as(RxLife.asOnMain(this))
                .subscribe(notice -> {
                    // Notice ids must parse as numbers, because the stored and server ids are
                    // compared numerically. With the stored default "0", any positive id is shown
                    // once; after id "5" is stored, later ids of 5 or below are skipped.
                    double currentVersion = Double.parseDouble(Utility.getPreference(this, "notice_version_key", "0"));
                    double newVersion = Double.parseDouble(notice.getId());
                    if(currentVersion>=newVersion){
                        return ;
                    }
                    // The id is saved before the dialog is shown, so a notice is offered only once
                    // even if the user dismisses it.
                    Utility.setPreference(this, "notice_version_key", notice.getId());
                    String message = notice.getBriefIntroduction();
                    AnnouncementManager announcementManager = new AnnouncementManager(this, notice.getType(), "", message);
                    announcementManager.checkUpdateInfo(() -> {
                        //进入详情
                        String id = notice.getId();
                        Intent intent = new Intent();
                        intent.setClass(this, DWebViewActivity.class);
                        // The detail page is addressed by a path string that carries the notice id
                        // as a parameter, and the notice summary is passed as the page title.
                        intent.putExtra("path", "announcement/detail&id="+id);
                        intent.putExtra("title", message);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    });

                },(OnError) error->{
                    // An error code of 0 produces no toast, so only errors that carry a non-zero
                    // code are shown to the user.
                    if(error.getErrorCode()!=0){
                        XToastUtils.error(error.getErrorMsg());
                    }
                });

    }


    @Override
    protected void onResume() {
        super.onResume();
        checkNotification();
        // Update, notice and inbox requests need a session, so they run only when logged in, and
        // they repeat on every resume.
        if(Utility.isLogin()){
            checkUpdate();
            getNotification();
        }
        // Repeats the consent check so the dialog returns after the user taps cancel and comes
        // back; startDialog's guard stops a duplicate when onCreate has just shown it.
        boolean agreed = Preference.getInstance(ctx).getBoolData("privacy_agreed", false);
        if(!agreed)
            startDialog();
    }

    private void getNotification(){
        // Fetches page 1 with 10 rows, filtered by readFlag "0" and empty type and model filters.
        RxHttp.get(Api.INBOX,1,10)
                .add("readFlag", "0")
                .add("type", "")
                .add("msgModel", "")
                .asResponsePageList(Resp.class)
                .as(RxLife.asOnMain(this))
                .subscribe(pagelist -> {
                    BadgeDrawable badgeDrawable = navView.getOrCreateBadge(R.id.navigation_center);
                    // The badge shows the total count across all pages, not just the 10 rows
                    // fetched, and it is hidden when that total is 0.
                    if(pagelist.getTotalCount()>0){
                        badgeDrawable.setBackgroundColor(Color.RED);
                        badgeDrawable.setNumber(pagelist.getTotalCount());
                        badgeDrawable.setVisible(true);
                    }else{
                        badgeDrawable.setVisible(false);
                    }
                },(OnError) error-> XToastUtils.error(error.getErrorMsg()));

    }


    private void startDialog() {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        }
        // The dialog is stored in privacyDialog before it is shown, so the guard above sees it on
        // the next call.
        final AlertDialog dialog = privacyDialog = new AlertDialog.Builder(this).create();
        // show() runs before the window content is replaced, so the custom layout installed below
        // takes the place of the dialog's default layout.
        dialog .show();
        // Not cancelable, so back and outside taps can't close it; only the two buttons can.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // Without a window there is no place for the custom layout, and the dialog stays up with
        // its default empty content.
        if (window==null){
            return;
        }
        window.setContentView(R.layout.layout_privacy);
        window.setGravity(Gravity.CENTER);
        TextView tvContent = window.findViewById(R.id.tv_content);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);
        TextView tvAgree = window.findViewById(R.id.tv_agree);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:\n" +
                " 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
                " 2. 约定我们的限制责任、免责条款;\n" +
                " 3.其他以颜色或加粗进行标识的重要条款。\n" +
                "注意: 我们的产品基于原生+H5混合开发，应用运行期间需要收集您的设备唯一识别码（IMEI/android ID/DEVICE_ID/IDFA、SIM 卡 IMSI 信息）以提供统计分析服务，并通过应用启动数据及异常错误日志分析改进性能和用户体验，为用户提供更好的服务。\n" +
                "如您对以上协议有任何疑问，可通过人工客服或发邮件至service@mail.example与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!");

        // "《隐私政策》" link
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent().setClass(ctx, WebViewActivity.class)
                        .putExtra("url", "https://docs.example/privacy.html")
                        .putExtra("title", "隐私政策"));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.mainColor));
                ds.setUnderlineText(false);
            }
        }, 66, 72,0 );

        // "《用户协议》" link
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent().setClass(ctx, WebViewActivity.class)
                        .putExtra("url", "https://docs.example/agreement.html")
                        .putExtra("title", "用户协议"));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.mainColor));
                ds.setUnderlineText(false);
            }
        }, 73, 79,0 );

        // LinkMovementMethod is what makes the ClickableSpan regions respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableString, TextView.BufferType.SPANNABLE);
        tvCancel.setOnClickListener(v -> {
            // Declining stores false and closes the dialog, so the next onResume shows it again.
            Preference.getInstance(ctx).setBoolData("privacy_agreed", false);
            dialog.cancel();
        });
        tvAgree.setOnClickListener(v -> {
            Preference.getInstance(ctx).setBoolData("privacy_agreed", true);

            // The X5 web engine is set up only after consent is given, from this button.
            initWebView();
            dialog.cancel();
        });
    }
    private void initWebView() {
        QbSdk.initX5Environment(this,  new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.d("jsbridge","onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("jsbridge","onCoreInitFinished");
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if(itemId == R.id.navigation_home){
            navController.navigate(R.id.navigation_home);
            // These newInstance calls create fragments whose results are not used; the displayed
            // fragment comes from the navigate call.
            HomeViewFragment.newInstance();
            return true;
        }else if(itemId == R.id.navigation_work){
            // Returning true marks the tapped tab as selected; when the user is logged out, the
            // method falls through to false, so the bar keeps its previous tab while login opens.
            if(Utility.isLogin()) {
                navController.navigate(R.id.navigation_work);
                DWebViewFragment.newInstance(null);
                return true;
            }else{
                Tools.jumptoLogin(this);
            }
        }else if(itemId == R.id.navigation_contact){
            if(Utility.isLogin()) {
                navController.navigate(R.id.navigation_contact);
                DWebViewFragment.newInstance("org/addressBook/index");
                return true;
            }else{
                Tools.jumptoLogin(this);
            }
        }else if(itemId == R.id.navigation_scan){
            if(Utility.isLogin()) {
                navController.navigate(R.id.navigation_scan);
                ScanFragment.newInstance();
                return true;
            }else{
                Tools.jumptoLogin(this);
            }
        }else if(itemId == R.id.navigation_center){
            // Home and the center tab navigate without a login check.
            navController.navigate(R.id.navigation_center);
            MyFragment.newInstance();
            return true;
        }
        return false;
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandledFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // The registered fragment gets the first chance to handle back; a true result stops the
        // press there.
        if(mBackHandledFragment == null || !mBackHandledFragment.onBackPressed()){
            // With an empty fragment back stack the activity's default back handling runs;
            // otherwise only the top fragment entry is popped.
            if(getSupportFragmentManager().getBackStackEntryCount() == 0){
                super.onBackPressed();
            }else{
                getSupportFragmentManager().popBackStack();
            }
        }
    }

}
