/*
 * Shows an H5 workbench page in a DWebView and handles the page's requests for images. The URL is
 * built from the "path" intent extra plus the stored user and customer tokens, and a JsApi object
 * is exposed to page scripts. When the page opens a file chooser, isJustCamera decides the route:
 * "yes" checks permissions and opens the camera, and any other value opens the gallery picker,
 * whose result comes back through onActivityResult. Either way, the Uris reach the page through
 * the saved mUploadCallbackAboveL. The back key and the toolbar back button step through web
 * history before closing the activity.
 */
package com.garnelor.eyw.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garnelor.eyw.R;
import com.garnelor.eyw.common.JsApi;
import com.garnelor.eyw.common.Url;
import com.garnelor.eyw.utils.PermissionUtil;
import com.garnelor.eyw.utils.PhotoUtils;
import com.garnelor.eyw.utils.Utility;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class DWebViewActivity extends AppCompatActivity implements View.OnClickListener {

    
    /**
     * Set only through setJustCamera and read when the page opens a file chooser; null or any text
     * other than "yes" uses the gallery picker.
     */
    private String isJustCamera;
    private ProgressBar progressBar;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Holds the page's pending file-chooser callback so the asynchronous camera or picker result
     * can be delivered later; onActivityResultAboveL clears it after delivering.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private DWebView dwebView;
    private String path;
    private TextView tvTitle;


    /**
     * Both permissions are requested together before the camera opens, and the camera starts only
     * if PermissionUtil reports success.
     */
    private static String[] permissionList = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        initToolbar();

        // If the "path" extra is missing, string concatenation writes the literal text null into
        // the URL built below.
        if (getIntent() != null) {
            path = getIntent().getStringExtra("path");
            String title = getIntent().getStringExtra("title");
            if (title != null){
                tvTitle.setText(title);
            }
        }

        dwebView = findViewById(R.id.webview);

        // Settings are applied before any loadUrl call so the first page load already uses them.
        initWebSetting();

        DWebView.setWebContentsDebuggingEnabled(false);
        // Registered under the default (null) namespace, so page scripts call JsApi's methods
        // without a prefix.
        dwebView.addJavascriptObject(new JsApi(this), null);

        dwebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }
        });
        dwebView.setWebChromeClient(new MyWebChromeClient());

        String userToken = Utility.getUserToken(this);
        String customerToken = Utility.getCustomerToken(this);
        // With no user token, nothing is loaded and the page stays blank; an empty customer token
        // is still sent.
        if (!TextUtils.isEmpty(userToken)){
            // For path "home" and token "abc", the result is WORKBENCH_H5 +
            // "?path=home&token=abc&ctoken=<customer token>&device=android".
            String url = Url.WORKBENCH_H5 + "?path=" + path
                    + "&token=" + userToken
                    + "&ctoken=" + customerToken
                    + "&device=android";
            dwebView.loadUrl(url);
        }
    }

    /**
     * 初始化WebView基础设置
     */
    private void initWebSetting() {
        WebSettings settings = dwebView.getSettings();

        // 页面自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);

        // 设置默认编码格式
        settings.setDefaultTextEncodingName("UTF-8");

        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // File URLs may not read other files or other origins, while plain file access stays
        // enabled.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it and sets that progress.
            if(newProgress == 100){
                progressBar.setVisibility(View.GONE);
            }else{
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Saved before branching so both the camera listener and onActivityResult can answer
            // the same request.
            mUploadCallbackAboveL = filePathCallback;

            if ("yes".equals(isJustCamera)){
                PermissionUtil.requestPermission(DWebViewActivity.this, permissionList, new PermissionUtil.OnPermissionsListener() {
                    @Override
                    public void onSuccess() {
                        PictureSelector.create(DWebViewActivity.this)
                                .openCamera(SelectMimeType.ofImage())
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        Uri[] uris = new Uri[result.size()];
                                        for (int i = 0; i < result.size(); i++) {
                                            String path = result.get(i).getAvailablePath();
                                            // 将路径转换成Uri
                                            uris[i] = !PictureMimeType.isContent(path) && !PictureMimeType.isHasHttp(path)
                                                    ? Uri.fromFile(new File(path))
                                                    : Uri.parse(path);
                                        }
                                        mUploadCallbackAboveL.onReceiveValue(uris);
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Cancelling or being refused permission passes null so
                                        // the page's chooser is released without a file.
                                        mUploadCallbackAboveL.onReceiveValue(null);
                                    }
                                });
                    }

                    @Override
                    public void onFail() {
                        mUploadCallbackAboveL.onReceiveValue(null);
                    }
                });

            }else {
                // The picker result returns later through onActivityResult with CHOOSE_REQUEST.
                PhotoUtils.chooseImage(DWebViewActivity.this, PictureConfig.CHOOSE_REQUEST);
            }
            // Returning true tells the WebView that the app will answer through the saved
            // callback.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title that appears inside the current URL, for example the address itself reported
            // as the title, is not shown in the toolbar.
            if (!view.getUrl().contains(title)){
                tvTitle.setText(title);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Results are ignored when no page callback is waiting.
            if (mUploadMessage == null && mUploadCallbackAboveL == null) return;
            Uri result = data == null ? null : data.getData();
            if (mUploadCallbackAboveL != null) {
                try {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) throws IOException {
        if (requestCode != PictureConfig.CHOOSE_REQUEST && mUploadCallbackAboveL == null) {
            return;
        }

        if (resultCode == RESULT_OK ) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            Uri[] uris = new Uri[selectList.size()];
            for (int i = 0; i < selectList.size(); i++) {
                String path = selectList.get(i).getAvailablePath();
                // 将路径转换成Uri
                uris[i] = !PictureMimeType.isContent(path) && !PictureMimeType.isHasHttp(path)
                        ? Uri.fromFile(new File(path))
                        : Uri.parse(path);
            }
            mUploadCallbackAboveL.onReceiveValue(uris);

        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Cleared so that a later result cannot reuse a callback that has already been answered.
        mUploadCallbackAboveL = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press steps back in history; a repeat count of 0 ignores auto-repeats
        // from a held key.
        if (dwebView.canGoBack()
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            dwebView.goBack();
            return true;
        }
        // With no history left, the activity finishes, and the event still goes to super
        // afterwards.
        if (!dwebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tv_title);
        progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.ib_list).setOnClickListener(this);
        findViewById(R.id.ib_scan).setOnClickListener(this);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_back){
            if (dwebView.canGoBack()){
                dwebView.goBack();
            }else {
                finish();
            }
        }else if (view.getId() == R.id.ib_list){
            // Calls the page's "history" handler; the returned value is ignored.
            dwebView.callHandler("history", new OnReturnValue<Integer>() {
                @Override
                public void onValue(Integer retValue) {
                }
            });
        }else if (view.getId() == R.id.ib_scan){
            startActivity(new Intent().setClass(this, ScanActivity.class));
        }
    }

    /**
     * Takes effect on the next file chooser the page opens.
     */
    public void setJustCamera(String isJustCamera){
        this.isJustCamera = isJustCamera;
    }
}
