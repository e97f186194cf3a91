/*
 * Offers an app update and carries it out. The first dialog's confirm button starts an OkHttp
 * download of the APK into the external cache. The download shows a non-cancelable progress dialog
 * whose own button cancels the call. On success, a second dialog offers the install, which hands
 * the file to the package installer through a FileProvider content Uri. Work done on OkHttp's
 * thread reaches the views only through a main-thread handler.
 */
package com.garnelor.eyw.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.garnelor.eyw.R;
import com.garnelor.eyw.common.Url;
import com.garnelor.eyw.databinding.ProgressBinding;
import com.garnelor.eyw.net.RxHttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Offers a new version: a dialog with its name and changes; confirming downloads the APK with a
 * progress dialog (its cancel button aborts), then offers to install it. The context must be an
 * activity, since it shows dialogs.
 */
public class UpdateManager {
    /**
     * getUriForFile looks up the provider by this authority. Its configured paths must cover the
     * apk folder of the external cache, or no Uri can be made.
     */
    private static final String AUTHORITY = "com.garnelor.eyw.fileprovider";

    private final Context mContext;
    private final String mApkUrl;
    private final String mVersionName;
    private final String mModifyContent;
    /**
     * This is the only route from OkHttp's callback thread back to the dialogs and views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context, String apkUrl, String versionName, String modifyContent) {
        mContext = context;
        mApkUrl = apkUrl;
        mVersionName = versionName;
        mModifyContent = modifyContent;
    }

    public void checkUpdateInfo() {
        new MaterialAlertDialogBuilder(mContext, R.style.AlertDialogTheme)
                .setTitle("发现新版本 " + mVersionName)
                .setMessage(mModifyContent)
                .setPositiveButton("立即更新", (dialog, which) -> download())
                .setNegativeButton("以后再说", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void download() {
        ProgressBinding binding = ProgressBinding.inflate(LayoutInflater.from(mContext));
        AlertDialog progressDialog = new MaterialAlertDialogBuilder(mContext, R.style.AlertDialogTheme)
                .setTitle("版本更新 " + mVersionName)
                .setView(binding.getRoot())
                .setCancelable(false)
                .show();
        // The bar counts in whole percent, from 0 to 100.
        binding.progress.setMax(100);
        binding.progress.setProgress(0);
        binding.txt.setText("正在下载 0%");

        // A path without a scheme is on the API server, as request paths are.
        String url = mApkUrl.startsWith("http") ? mApkUrl : Url.baseUrl + mApkUrl;
        // The file path is the external cache, then apk, then eyw_ and the version name. For
        // example, version 2.1.0 gives apk/eyw_2.1.0.apk. A repeat download of the same version
        // truncates and rewrites that file.
        File apkFile = new File(new File(mContext.getExternalCacheDir(), "apk"), "eyw_" + mVersionName + ".apk");
        Call call = RxHttpManager.simpleClient.newCall(new Request.Builder().url(url).build());
        // Cancelling makes OkHttp fail the call with an IOException. onFailure then sees
        // isCanceled and closes the dialog without an error toast.
        binding.cancel.setOnClickListener(v -> {
            call.cancel();
            progressDialog.dismiss();
        });
        // OkHttp runs the call and this callback on its own thread; the views are updated on the
        // main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> {
                    progressDialog.dismiss();
                    // A user cancel and a real failure both end here; only the real failure gets a
                    // toast.
                    if (!call.isCanceled()) {
                        XToastUtils.error("下载失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status goes down the same failure path. Closing first releases the
                // connection.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                ResponseBody body = response.body();
                // contentLength is -1 when the server sends no length.
                long total = body.contentLength();
                // This creates the apk folder on the first download and does nothing once it
                // exists.
                apkFile.getParentFile().mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    // Starting at -1 makes the first chunk always post, even at 0%.
                    int lastPercent = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // An unknown length (-1) leaves the bar at 0 until the end.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posting only when the whole percent changes caps the posts at 101 for a
                        // known length, not one per 8 KB buffer. For example, with total
                        // 10,000,000 and done 1,228,800, the bar shows 12 until done reaches
                        // 1,300,000. done*100 is computed in long, so it does not overflow.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mHandler.post(() -> {
                                binding.progress.setProgress(percent);
                                binding.txt.setText("正在下载 " + percent + "%");
                            });
                        }
                    }
                } catch (IOException e) {
                    // Read and write errors, including the one a mid-stream cancel causes, end on
                    // the failure path. The success dialog is then never offered.
                    onFailure(call, e);
                    return;
                }
                mHandler.post(() -> {
                    progressDialog.dismiss();
                    offerInstall(apkFile);
                });
            }
        });
    }

    private void offerInstall(File apkFile) {
        new MaterialAlertDialogBuilder(mContext, R.style.AlertDialogTheme)
                .setTitle("下载完成")
                .setMessage("新版本 " + mVersionName + " 已下载，是否立即安装？")
                .setPositiveButton("安装", (dialog, which) -> install(apkFile))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void install(File apkFile) {
        Uri uri = FileProvider.getUriForFile(mContext, AUTHORITY, apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // This grants the installer read access to the content Uri for this one intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
