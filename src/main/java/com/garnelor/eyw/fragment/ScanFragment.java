/*
 * Hosts the camera QR scanner screen and turns a scanned code into an equipment detail page. Each
 * time the fragment starts, it asks for the camera and storage permissions, and only a grant
 * starts the camera and the scan box. A decoded result stops scanning and sends the code's value
 * to the server. If the returned equipment belongs to the stored customer id, a web view opens on
 * its detail page; every other outcome shows a toast and restarts scanning. onStop and
 * onDestroyView release the camera, and a photo picked from the gallery is decoded through the
 * same success callback.
 */
package com.garnelor.eyw.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.garnelor.eyw.R;
import com.garnelor.eyw.activity.DWebViewActivity;
import com.garnelor.eyw.bean.Equipment;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.databinding.FragmentScanBinding;
import com.garnelor.eyw.net.ErrorInfo;
import com.garnelor.eyw.net.OnError;
import com.garnelor.eyw.utils.PermissionUtil;
import com.garnelor.eyw.utils.StringUtil;
import com.garnelor.eyw.utils.Utility;
import com.garnelor.eyw.utils.XToastUtils;
import com.rxjava.rxlife.RxLife;

import java.util.Objects;

import rxhttp.RxHttp;

public class ScanFragment extends Fragment implements QRCodeView.Delegate {

    private static final String TAG = ScanFragment.class.getSimpleName();
    /**
     * onActivityResult decodes a gallery image only when the result carries this request code and
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    /**
     * Both permissions are requested together in onStart, and the camera starts only if the whole
     * request succeeds.
     */
    private static String[] permissionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    private ZXingView mZXingView;
    /**
     * ctx and aty are set in onCreateView, so callbacks that use them must not run before the view
     * exists.
     */
    private Context ctx;
    private Activity aty;

    private FragmentScanBinding binding;

    public static ScanFragment newInstance() {
        return new ScanFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentScanBinding.inflate(inflater,container,false);

        ctx = requireContext();
        aty = requireActivity();

        // 绑定二维码视图
        mZXingView = binding.zxingview;
        // Without the delegate, scan results and camera errors would never reach this fragment's
        // callbacks.
        mZXingView.setDelegate(this);

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, so permission is checked each time before
        // the camera restarts. On failure nothing happens and the camera stays off.
        PermissionUtil.requestPermission(aty, permissionList, new PermissionUtil.OnPermissionsListener() {
            @Override
            public void onSuccess() {
                mZXingView.startCamera();
                mZXingView.startSpotAndShowRect();
            }

            @Override
            public void onFail() {

            }
        });
    }


    @Override
    public void onStop() {
        // Pairs with startCamera in onStart, so the camera is released while the tab is hidden.
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The camera is stopped again before the scanner is destroyed, because the view and its
        // scanner are gone after this call.
        mZXingView.stopCamera();
        mZXingView.onDestroy();
        super.onDestroyView();
    }

    /**
     * 震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) aty.getSystemService(Context.VIBRATOR_SERVICE);
        // A 200 ms vibration confirms to the user that a code was read.
        vibrator.vibrate(200);
    }

    /**
     * 二维码识别成功
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();
        // Spotting and the camera stop first, so the same code is not reported again while the
        // request runs. The branches that reject the code, and a failed request, restart both.
        mZXingView.stopSpot();
        mZXingView.stopCamera();
        // Codes without the substring "code" are rejected at once. Otherwise the value
        // StringUtil.getParam takes under the key "code" is sent as serialNum.
        if(result.contains("code")) {
            RxHttp.get(Api.GETEQUIPINFO)
                    .add("serialNum", StringUtil.getParam(result,"code"))
                    .asResponse(Equipment.class)
                    .as(RxLife.asOnMain(ScanFragment.this))
                    .subscribe(equipment -> {
                        // An empty equipment id means the server did not recognise the serial
                        // number.
                        if (StringUtil.isEmpty(equipment.getEquipmentInformation().getId())) {
                            XToastUtils.error("无法识别设备编号！");
                            mZXingView.startCamera();
                            mZXingView.startSpotAndShowRect();
                        } else {
                            // Only a match between the stored customer id and the equipment's
                            // projectId opens the details.
                            if (Objects.equals(Utility.getCustId(ctx), equipment.getEquipmentInformation().getProjectId())) {
                                Intent intent = new Intent();
                                intent.setClass(ctx, DWebViewActivity.class);
                                // For equipment id 42 the path is "device/deviceDetail&id=42".
                                intent.putExtra("path", "device/deviceDetail&id=" + equipment.getEquipmentInformation().getId());
                                startActivity(intent);
                                // The camera is not restarted here. Opening the activity stops
                                // this fragment, and the camera restarts through onStart when the
                                // user comes back.
                                aty.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else {
                                XToastUtils.error("无权限访问设备！");
                                mZXingView.startCamera();
                                mZXingView.startSpotAndShowRect();
                            }
                        }
                    }, new OnError() {
                        @Override
                        public void onError(ErrorInfo error) throws Exception {
                            // The message is the one ErrorInfo picked for the failure type.
                            XToastUtils.error(error.getErrorMsg());
                            mZXingView.startCamera();
                            mZXingView.startSpotAndShowRect();
                        }
                    });
        } else {
            XToastUtils.error("二维码无效！");
            mZXingView.startCamera();
            mZXingView.startSpotAndShowRect();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // The contains check keeps repeated dark events from appending the hint twice.
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cutting at the hint's start brings back the original tip. For example, "Scan"
                // plus the hint becomes "Scan" again.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Spotting restarts for every activity result, including a cancelled pick.
        mZXingView.startSpotAndShowRect();
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            // Only the first selected photo is decoded, and its result comes back through
            // onScanQRCodeSuccess.
            String picturePath = BGAPhotoPickerActivity.getSelectedPhotos(data).get(0);
            mZXingView.decodeQRCode(picturePath);
        }
    }
}
