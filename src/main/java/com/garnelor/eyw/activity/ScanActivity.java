/*
 * Runs a QR scanner screen that opens the camera only after camera and storage permissions are
 * granted on each start, and turns a decoded code into an equipment lookup. A result containing
 * "code" is sent to the server as a serial number, and the reply decides the outcome: open the
 * device detail page in DWebViewActivity, show an error and close, or resume scanning. The camera
 * is started from the permission callback in onStart, stopped in onStop and torn down in
 * onDestroy. A picked gallery image is decoded through the same delegate callbacks.
 */
package com.garnelor.eyw.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.garnelor.eyw.R;
import com.garnelor.eyw.bean.Equipment;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.net.OnError;
import com.garnelor.eyw.utils.PermissionUtil;
import com.garnelor.eyw.utils.StringUtil;
import com.garnelor.eyw.utils.Utility;
import com.garnelor.eyw.utils.XToastUtils;
import com.rxjava.rxlife.RxLife;

import java.util.Objects;

import rxhttp.RxHttp;

public class ScanActivity extends AppCompatActivity implements QRCodeView.Delegate {
    private static final String TAG = ScanActivity.class.getSimpleName();

    private ZXingView mZXingView;
    /**
     * Request code that onActivityResult matches before treating a result as a picked gallery
     * image.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    /**
     * Requested together in onStart every time the screen becomes visible.
     */
    private static String[] permissionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        initToolbar();

        mZXingView = findViewById(R.id.zxingview);
        // Registers this activity to receive the scan result, brightness and camera error
        // callbacks below.
        mZXingView.setDelegate(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails at once if the window has no action bar after setSupportActionBar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from another screen restarts preview and
        // recognition; on failure nothing starts and the preview stays off.
        PermissionUtil.requestPermission(this, permissionList, new PermissionUtil.OnPermissionsListener() {

            @Override
            public void onSuccess() {
                mZXingView.startCamera();// 打开后置摄像头开始预览，但是并未开始识别
                mZXingView.startSpotAndShowRect();// 显示扫描框，并开始识别
            }

            @Override
            public void onFail() {

            }
        });
    }



    @Override
    protected void onStop() {
        // Releases the camera while the screen is hidden; onStart starts it again.
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();
        // Recognition and preview stop before the lookup so the same code is not decoded and sent
        // again while the request runs.
        mZXingView.stopSpot();
        mZXingView.stopCamera();

        // Only text containing "code" is looked up; the value StringUtil.getParam reads for the
        // key "code" becomes the serialNum parameter.
        if (result.contains("code")) {
            // RxLife.asOnMain delivers the reply on the main thread and ties the subscription to
            // this activity's lifecycle.
            RxHttp.get(Api.GETEQUIPINFO)
                    .add("serialNum", StringUtil.getParam(result, "code"))
                    .asResponse(Equipment.class)
                    .as(RxLife.asOnMain(this))
                    .subscribe(equipment -> {
                        // An empty equipment id means no match was found, so the screen shows an
                        // error and closes.
                        if (!StringUtil.isEmpty(equipment.getEquipmentInformation().getId())) {
                            // The device opens only if its project id equals the stored customer
                            // id; for example both "P1" with id 42 opens
                            // "device/deviceDetail&id=42". The scanner is not finished, so
                            // returning to it runs onStart and scanning starts again.
                            if (Objects.equals(Utility.getCustId(this),equipment.getEquipmentInformation().getProjectId())){
                                Intent intent = new Intent();
                                intent.setClass(this, DWebViewActivity.class);
                                intent.putExtra("path", "device/deviceDetail&id=" + equipment.getEquipmentInformation().getId());
                                this.startActivity(intent);
                                this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }else {
                                XToastUtils.error("无权限访问设备！");
                                finish();
                            }
                        } else {
                            XToastUtils.error("无法识别设备编号！");
                            finish();
                        }
                    }, (OnError) info -> {
                        XToastUtils.error(info.getErrorMsg());
                        mZXingView.startCamera();
                        mZXingView.startSpotAndShowRect();
                    });
        } else {
            // Text without "code" is rejected and the screen closes.
            XToastUtils.error("二维码无效！");
            finish();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态
        String tipText = mZXingView.getScanBoxView().getTipText();
        // The leading newline puts the hint on its own line, and the contains check keeps repeated
        // dark reports from appending it twice.
        String ambientBrightnessTip = "\n" + "环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts from the hint to the end; for example "Scan" followed by the hint becomes
                // "Scan" again.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logged; the user sees no message when the camera fails to open.
        Log.e(TAG, "打开相机出错");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Recognition is restarted for any returning result, whatever its request code.
        super.onActivityResult(requestCode, resultCode, data);

        // 显示扫描框，并开始识别
        mZXingView.startSpotAndShowRect();

        // Only an OK gallery result is decoded, using the first selected photo; its text arrives
        // in onScanQRCodeSuccess just like a camera scan.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            final String picturePath = BGAPhotoPickerActivity.getSelectedPhotos(data).get(0);

            mZXingView.decodeQRCode(picturePath);
        }
    }
}
