/*
 * Password reset screen, also used as a forced first-login reset when a valid "loginPhone" is
 * passed. An image captcha is fetched on open and on tap, and its key is stored under
 * "image_code_key" and sent with the SMS and reset requests. Requesting an SMS code needs a valid
 * phone and a non-empty image code, and then a server check that the phone is registered. Only
 * then does getCaptcha start the button countdown and ask for the code. Confirm validates the
 * phone, image code, SMS code and passwords before modifyPassword posts the form.
 */
package com.garnelor.eyw.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.garnelor.eyw.R;
import com.garnelor.eyw.bean.Response;
import com.garnelor.eyw.bean.login.ImageCodeResp;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.databinding.ActivityForgetPassBinding;
import com.garnelor.eyw.net.OnError;
import com.garnelor.eyw.utils.CountDownUtils;
import com.garnelor.eyw.utils.StringUtil;
import com.garnelor.eyw.utils.Tools;
import com.garnelor.eyw.utils.Utility;
import com.garnelor.eyw.utils.XToastUtils;
import com.rxjava.rxlife.RxLife;

import java.util.Objects;

import rxhttp.RxHttp;

/**
 * 重置密码页面
 */
public class ForgetPassActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityForgetPassBinding binding;
    /**
     * Phone number from the launching screen; when it is valid, the screen switches to first-login
     * mode.
     */
    private String loginPhone;
    /**
     * The application context is used for preference reads and writes, so they do not depend on
     * this activity's lifetime.
     */
    private Context ctx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getApplicationContext();
        binding = ActivityForgetPassBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btConfirm.setOnClickListener(this);
        binding.rlBack.setOnClickListener(this);
        binding.ivPass.setOnClickListener(this);
        binding.tvCaptcha.setOnClickListener(this);
        binding.tvImageCode.setOnClickListener(this);
        // Fetched straight away so a captcha image is showing before the user types.
        getImageCode();
        if (getIntent() != null) {
            loginPhone = getIntent().getStringExtra("loginPhone");
            // The number must be non-empty and in mobile format; otherwise the normal reset layout
            // stays.
            if (!StringUtil.isEmpty(loginPhone) && StringUtil.isMobile(loginPhone)) {
                binding.etPhoneNum.setText(loginPhone);
                binding.ivTitle.setText(R.string.first_login_please_rewrite_yourpass);
                // INVISIBLE keeps the layout space of the back control, and ivPass becomes the
                // visible way to close, since it also finishes.
                binding.rlBack.setVisibility(View.INVISIBLE);
                binding.ivPass.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 按钮点击监听
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back || v.getId() == R.id.iv_pass) {
            finish();
        } else if (v.getId() == R.id.bt_confirm) {
            // && stops at the first failing check, so only that check's toast appears, and the
            // button animates.
            if (validatePhoneNumber() && validateImageCode() && validateCaptcha()) {
                modifyPassword();
            } else
                Tools.anim(this, binding.btConfirm);
        } else if (v.getId() == R.id.tv_image_code) {
            getImageCode();
        } else if (v.getId() == R.id.tv_captcha) {
            // The server registration check runs only after the local phone and image-code checks
            // pass.
            if (validatePhoneNumber() && validateImageCode()) {
                isPhoneRegistered();
            } else Tools.anim(this, binding.tvCaptcha);
        }
    }

    // 判断手机号码是否已经注册
    private void isPhoneRegistered() {
        RxHttp.get(Api.ISREGISTERED)
                .add("phone", Objects.requireNonNull(binding.etPhoneNum.getText()).toString().trim())
                .asClass(Response.class)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    // The response data is cast to Boolean; true means the phone is registered,
                    // and only then is an SMS requested.
                    if ((Boolean) response.getData()) {
                        getCaptcha();
                    } else {
                        XToastUtils.info(getString(R.string.not_registered_yet));
                        Tools.anim(this, binding.tvCaptcha);
                    }
                }, (OnError) info -> {
                    XToastUtils.error(info.getErrorMsg());
                });
    }

    private void getCaptcha() {

        // 1000 * 60 = 60000 ms in total with a 1000 ms tick, so the button counts through 60
        // seconds.
        CountDownUtils countDown = new CountDownUtils(binding.tvCaptcha, 1000 * 60, 1000);
        // The countdown starts immediately, before the server answers, and is undone below if the
        // request fails.
        countDown.start();
        RxHttp.get(Api.GETCODE)
                .add("phone", Objects.requireNonNull(binding.etPhoneNum.getText()).toString().trim())
                .add("type", 2)
                .add("imageCode", Objects.requireNonNull(binding.etImage.getText()).toString().trim())
                .add("imageCodeKey", Utility.getPreference(ctx, "image_code_key", null))
                .asClass(Response.class)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    if (response.getCode() == 0) {
                        binding.etSms.requestFocus();
                        XToastUtils.success("验证码已经发送,请注意查收");
                    } else {
                        XToastUtils.info(response.getMsg());
                        // Cancelling and then calling onFinish restores the button at once instead
                        // of waiting out the 60 seconds.
                        countDown.cancel();
                        countDown.onFinish();
                        // On code 80011, a fresh image captcha is fetched and the button text is
                        // reset to its initial label.
                        if (response.getCode() == 80011) {
                            getImageCode();
                            binding.tvCaptcha.setText(R.string.get_captcha);
                        }
                    }
                }, (OnError) info -> {
                    XToastUtils.error(info.getErrorMsg());
                    countDown.cancel();
                    countDown.onFinish();
                });
    }

    private void modifyPassword() {
        binding.progressBar.setVisibility(View.VISIBLE);
        RxHttp.postForm(Api.MODIFYPASS)
                .add("phone", Objects.requireNonNull(binding.etPhoneNum.getText()).toString().trim())
                .add("password", Objects.requireNonNull(binding.etNewPass.getText()).toString())
                .add("code", Objects.requireNonNull(binding.etSms.getText()).toString().trim())
                .add("imageCode", Objects.requireNonNull(binding.etImage.getText()).toString().trim())
                .add("imageCodeKey", Utility.getPreference(ctx, "image_code_key", null))
                .asClass(Response.class)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    if (response.getCode() == 0) {
                        XToastUtils.success(getString(R.string.operation_succeed));
                        binding.progressBar.setVisibility(View.GONE);
                        finish();
                    } else {
                        binding.progressBar.setVisibility(View.GONE);
                        XToastUtils.error(response.getMsg());
                        // On code 10208, a new image captcha is loaded and the captcha button text
                        // is reset, as on the SMS request.
                        if (response.getCode() == 10208) {
                            getImageCode();
                            binding.tvCaptcha.setText(R.string.get_captcha);
                        }
                    }
                }, (OnError) info -> {
                    binding.progressBar.setVisibility(View.GONE);
                    XToastUtils.error(info.getErrorMsg());
                });
    }

    /**
     * Checks run in order: SMS code, new password present, password rule, then the confirm match,
     * and the first failure stops the rest.
     */
    private boolean validateCaptcha() {
        if (StringUtil.isBlankEdit(binding.etSms)) {
            XToastUtils.error("验证码不能为空");
            return false;
        }
        if (StringUtil.isBlankEdit(binding.etNewPass)) {
            XToastUtils.error("密码不能为空");
            return false;
        }
        if (!StringUtil.isPasswordValid(binding.etNewPass)) {
            XToastUtils.error(getString(R.string.password_rule_digit));
            return false;
        }
        // The form is rejected when StringUtil.isConfirmPassword returns true for the two fields.
        if (StringUtil.isConfirmPassword(binding.etNewPass, binding.etConfirmPass)) {
            XToastUtils.error("新密码和确认密码不一致");
            return false;
        }
        return true;
    }

    /**
     * 校验手机号码
     */
    private boolean validatePhoneNumber() {
        // Read before the blank check, and requireNonNull throws only if the field's text is null.
        final String phoneNum = Objects.requireNonNull(binding.etPhoneNum.getText()).toString().trim();

        if (StringUtil.isBlankEdit(binding.etPhoneNum)) {
            XToastUtils.error(getString(R.string.phone_num_empty));
            return false;
        }
        if (!StringUtil.isMobile(phoneNum)) {
            XToastUtils.error(getString(R.string.phone_num_invalid));
            return false;
        }
        return true;
    }

    /**
     * 校验图片验证码
     */
    private boolean validateImageCode() {
        if (StringUtil.isBlankEdit(binding.etImage)) {
            XToastUtils.error(getString(R.string.image_code_empty));
            return false;
        }
        return true;
    }

    /**
     * 获取图片验证码
     */
    private void getImageCode() {
        RxHttp.get(Api.GETIMAGECODE)
                .asClass(ImageCodeResp.class)
                .as(RxLife.asOnMain(this))
                .subscribe(resp -> {
                    if (resp.getCode() == 0) {
                        // The typed code is cleared because a new image replaces the one it
                        // answered.
                        binding.etImage.setText(null);
                        Glide.with(this).asDrawable().load(resp.getData().getImageCode()).into(binding.tvImageCode);
                        // The key is saved so the next SMS or reset request sends the key that
                        // matches this image.
                        Utility.setPreference(ctx, "image_code_key", resp.getData().getImageCodeKey());
                    } else {
                        XToastUtils.error(resp.getMsg());
                    }
                }, (OnError) info -> XToastUtils.error(info.getErrorMsg()));
    }
}
