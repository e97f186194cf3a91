/*
 * Signs a user in with a phone number, an image code and an SMS code. On start it reads the login
 * type from the intent and fetches an image code, whose key is kept in preferences and sent back
 * with both the SMS request and the login. Clicks go through onClick, where the agreement box and
 * each field are checked in turn before the login request runs. A successful login stores the
 * tokens, user, customer and login type in preferences, then opens ForgetPassActivity on a first
 * login or MainActivity otherwise.
 */
package com.garnelor.eyw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.garnelor.eyw.R;
import com.garnelor.eyw.bean.Response;
import com.garnelor.eyw.bean.login.ImageCodeResp;
import com.garnelor.eyw.bean.login.LoginResp;
import com.garnelor.eyw.bean.login.UserInfo;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.databinding.ActivityCodeLoginBinding;
import com.garnelor.eyw.net.OnError;
import com.garnelor.eyw.utils.CountDownUtils;
import com.garnelor.eyw.utils.StringUtil;
import com.garnelor.eyw.utils.Tools;
import com.garnelor.eyw.utils.Utility;
import com.garnelor.eyw.utils.XToastUtils;
import com.rxjava.rxlife.RxLife;

import java.util.Objects;

import rxhttp.RxHttp;

public class CodeLoginActivity extends AppCompatActivity implements View.OnClickListener {
    private Context ctx;
    private String loginType;
    private ActivityCodeLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getApplicationContext();
        binding = ActivityCodeLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initListener();
        getImageCode();
    }

    private void initListener() {
        binding.ivClose.setOnClickListener(this);
        binding.tvImageCode.setOnClickListener(this);
        binding.tvCaptcha.setOnClickListener(this);
        binding.btLogin.setOnClickListener(this);
        // Null if the launching intent has no "type" extra; the value is sent as the login type
        // and saved as login_type after a successful login.
        loginType = getIntent().getStringExtra("type");
    }

    // 验证手机号
    private boolean validatePhoneNumber() {
        if (StringUtil.isBlankEdit(binding.etPhoneNum)) {
            XToastUtils.error(getString(R.string.phone_num_empty));
            return false;
        }
        // Only reached when the field is not blank, so the trimmed text is checked against
        // StringUtil.isMobile.
        if (!StringUtil.isMobile(Objects.
                requireNonNull(binding.etPhoneNum.getText())
                .toString()
                .trim())) {
            XToastUtils.error(getString(R.string.phone_num_invalid));
            return false;
        }
        return true;
    }

    // 验证图片码
    private boolean validateImageCode() {
        if (StringUtil.isBlankEdit(binding.etImage)) {
            XToastUtils.error(getString(R.string.image_code_empty));
            return false;
        }
        return true;
    }

    // 验证短信验证码
    private boolean validateCaptcha() {
        if (StringUtil.isBlankEdit(binding.etSms)) {
            XToastUtils.info(getString(R.string.please_write_captcha));
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always opens LoginActivity with a slide animation and finishes this screen instead
        // of popping the stack; the close icon reuses this path.
        startActivity(new Intent().setClass(this, LoginActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            onBackPressed();
        } else if (id == R.id.tv_image_code) {
            getImageCode();
        } else if (id == R.id.tv_captcha) {
            // Because && short-circuits, an invalid phone stops before the image code is checked,
            // so only one toast appears; on failure the button is animated and no request or
            // countdown starts.
            if (validatePhoneNumber() && validateImageCode()) {
                getCaptcha();
            } else {
                Tools.anim(this, binding.tvCaptcha);
            }
        } else if (view.getId() == R.id.bt_login) {
            // The checks run in a fixed order and stop at the first failure; e.g. with the box
            // unchecked and an empty phone field, only the agreement message is shown.
            if (!binding.cbAgree.isChecked()) {
                XToastUtils.info(getString(R.string.agree_law));
                Tools.anim(this, binding.btLogin);
                return;
            }
            if (!validatePhoneNumber()) {
                Tools.anim(this, binding.btLogin);
                return;
            }
            if (!validateImageCode()) {
                Tools.anim(this, binding.btLogin);
                return;
            }
            if (!validateCaptcha()) {
                Tools.anim(this, binding.btLogin);
                return;
            }
            // 登录
            binding.progressBar.setVisibility(View.VISIBLE);
            // The button is made invisible while the progress bar runs; both failure paths in
            // accountLogin set its alpha back to 1.
            binding.btLogin.setAlpha(0);
            accountLogin();
        }
    }

    // 手机号登录
    private void accountLogin() {
        // The stored push id is preferred; when it is null or empty, the JPush registration id is
        // used instead.
        String pushId = TextUtils.isEmpty(Utility.getJPushId(ctx)) ? JPushInterface.getRegistrationID(ctx) : Utility.getJPushId(ctx);
        RxHttp.postJson(Api.LOGIN)
                .add("param", Objects.requireNonNull(binding.etPhoneNum.getText()).toString().trim())
                // 验证码
                .add("password", Objects.requireNonNull(binding.etSms.getText()).toString())
                .add("pushId", pushId)
                .add("type", loginType)
                .add("imageCodeKey", Utility.getPreference(ctx, "image_code_key", null))
                .add("imageCode", Objects.requireNonNull(binding.etImage.getText()).toString().trim())
                .asClass(LoginResp.class)
                .as(RxLife.asOnMain(this))
                .subscribe(resp -> {
                    if (resp.getCode() == 0) {
                        UserInfo userInfo = resp.getData();
                        Utility.setPreference(ctx, "user_login_token", userInfo.getToken());
                        Utility.setPreference(ctx, "customer_token", userInfo.getCustomerToken());

                        Utility.setPreference(ctx, "user_name", userInfo.getPhone().getName());
                        Utility.setPreference(ctx, "user_phone_num", userInfo.getPhone().getPhone());
                        Utility.setPreference(ctx, "user_login_userid", userInfo.getPhone().getId());
                        Utility.setPreference(ctx, "user_type", userInfo.getPhone().getType());

                        Utility.setPreference(ctx, "head_image", userInfo.getWechat().getHeadimgurl());

                        Utility.setPreference(ctx, "customer_id", userInfo.getPhone().getCustomerId());
                        Utility.setPreference(ctx, "company_name", userInfo.getPhone().getCompany());

                        Utility.setPreference(ctx, "login_type", loginType);

                        // A first login goes to ForgetPassActivity with the phone number so a
                        // password can be set; in both branches this screen finishes, so back does
                        // not return here.
                        if (userInfo.getIsFirstLogin()) {
                            // 首次登录，设置密码
                            startActivity(new Intent().setClass(this, ForgetPassActivity.class)
                                    .putExtra("loginPhone", userInfo.getPhone().getPhone())
                            );
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            this.finish();
                        } else {
                            startActivity(new Intent().setClass(this, MainActivity.class));
                            this.finish();
                        }
                    } else {
                        XToastUtils.error(resp.getMsg());
                        binding.progressBar.setVisibility(View.GONE);
                        binding.btLogin.setAlpha(1);
                    }
                }, (OnError) error -> {
                    // A failed request restores the screen the same way as a non-zero code: the
                    // progress bar is hidden and the button is shown again.
                    XToastUtils.error(error.getErrorMsg());
                    binding.progressBar.setVisibility(View.GONE);
                    binding.btLogin.setAlpha(1);
                });
    }

    // 获取验证码
    private void getCaptcha() {
        // The countdown is 60000 ms in 1000 ms ticks, which gives 60 one-second steps. It starts
        // before the request, so the button counts down at once. It is cancelled and reset through
        // onFinish when the server returns a non-zero code or the request fails.
        CountDownUtils utils = new CountDownUtils(binding.tvCaptcha, 60000L, 1000L);
        utils.start();
        // The request type is fixed at 3, and the image key and code are the same ones the later
        // login sends.
        RxHttp.get(Api.GETCODE)
                .add("phone", Objects.requireNonNull(binding.etPhoneNum.getText()).toString().trim())
                .add("type", 3)
                .add("imageCodeKey", Utility.getPreference(ctx, "image_code_key", null))
                .add("imageCode", Objects.requireNonNull(binding.etImage.getText()).toString().trim())
                .asClass(Response.class)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    if (response.getCode() == 0) {
                        binding.etSms.requestFocus();
                        XToastUtils.success("验证码已经发送,请注意查收");
                    } else {
                        XToastUtils.error(response.getMsg());
                        utils.cancel();
                        utils.onFinish();
                        // For code 80011 a new image code is also loaded, which clears the typed
                        // one, and the button label is set back to its default text.
                        if (response.getCode() == 80011) {
                            getImageCode();
                            binding.tvCaptcha.setText(R.string.get_captcha);
                        }
                    }
                }, (OnError) error -> {
                    XToastUtils.error(error.getErrorMsg());
                    utils.cancel();
                    utils.onFinish();
                });
    }

    private void getImageCode() {
        RxHttp.get(Api.GETIMAGECODE)
                .asClass(ImageCodeResp.class)
                .as(RxLife.asOnMain(this))
                .subscribe(resp -> {
                    if (resp.getCode() == 0) {
                        // The typed code is cleared whenever a new image arrives, so an answer to
                        // the previous image is not sent with the new key.
                        binding.etImage.setText(null);
                        Glide.with(this).
                                asDrawable()
                                .load(resp.getData().getImageCode())
                                .into(binding.tvImageCode);

                        // The key is overwritten on each success, so getCaptcha and accountLogin
                        // always send the key of the most recently shown image.
                        Utility.setPreference(ctx, "image_code_key", resp.getData().getImageCodeKey());
                    } else {
                        XToastUtils.error(resp.getMsg());
                    }
                }, (OnError) error -> XToastUtils.error(error.getErrorMsg()));
    }
}
