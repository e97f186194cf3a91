/*
 * Runs the first registration step: verifies a phone number with an image code and an SMS code,
 * then either binds the phone to a third-party account or hands off to RegInfoActivity. onCreate
 * loads an image code and saves its key in preferences, and getCaptcha later sends that key with
 * the typed code. The SMS control runs isPhoneRegistered, which calls getCaptcha only for an
 * unregistered number. The register button runs confirmCaptcha, which builds a body for
 * bindPhoneNum for "ding" and "wechat" and opens RegInfoActivity for "phone". A failed bind
 * forwards the phone and third-party extras to RegInfoActivity so registration finishes there.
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
import com.google.gson.JsonObject;
import com.garnelor.eyw.R;
import com.garnelor.eyw.bean.Response;
import com.garnelor.eyw.bean.login.ImageCodeResp;
import com.garnelor.eyw.bean.login.LoginResp;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.databinding.ActivityRegisterBinding;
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
 * 注册界面
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityRegisterBinding binding;
    private Context ctx;
    /**
     * Taken from the "type" extra. confirmCaptcha compares it null-safely; bindPhoneNum calls
     * loginType.equals and is reached only for "ding" or "wechat".
     */
    private String loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getApplicationContext();
        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initListener();
        // The image code is fetched immediately because an SMS code can only be requested together
        // with its key.
        getImageCode();
    }

    // 注册界面初始化
    private void initListener() {
        binding.ivClose.setOnClickListener(this);
        binding.tvImageCode.setOnClickListener(this);
        binding.tvCaptcha.setOnClickListener(this);
        binding.btRegister.setOnClickListener(this);
        binding.tvLogin.setOnClickListener(this);
        loginType = getIntent().getStringExtra("type");
    }

    // 效验手机号
    private boolean validatePhoneNumber() {
        if (StringUtil.isBlankEdit(binding.etPhoneNum)) {
            XToastUtils.error(getString(R.string.phone_num_empty));
            return false;
        }
        // Checks the trimmed text. Objects.requireNonNull throws if getText returns null instead
        // of passing null to toString.
        if (!StringUtil.isMobile(Objects.requireNonNull(binding.etPhoneNum.getText()).toString().trim())) {
            XToastUtils.error(getString(R.string.phone_num_invalid));
            return false;
        }
        return true;
    }

    // 校验图形验证码是否填写
    private boolean validateImageCode() {
        if (StringUtil.isBlankEdit(binding.etImage)) {
            XToastUtils.error(getString(R.string.image_code_empty));
            return false;
        }
        return true;
    }

    // 校验短信验证码是否填写
    private boolean validateCaptcha() {
        if (StringUtil.isBlankEdit(binding.etSms)) {
            XToastUtils.info(getString(R.string.please_write_captcha));
            return false;
        }
        return true;
    }

    // 系统返回键覆写
    @Override
    public void onBackPressed() {
        // Back always goes to LoginActivity with a right-slide animation and finishes this screen,
        // instead of returning to whatever started it.
        startActivity(new Intent().setClass(this, LoginActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            startActivity(new Intent().setClass(this, MainActivity.class));
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            finish();
        } else if (v.getId() == R.id.tv_image_code) {
            getImageCode();
        } else if (v.getId() == R.id.tv_captcha) {
            // The SMS code is requested only when the phone number and image code pass validation.
            // Otherwise the control is animated through Tools.anim and nothing is sent.
            if (validatePhoneNumber() && validateImageCode()) {
                isPhoneRegistered();
            } else {
                Tools.anim(this, binding.tvCaptcha);
            }
        } else if (v.getId() == R.id.bt_register) {
            if (validatePhoneNumber() && validateImageCode() && validateCaptcha()) {
                // The button is hidden (alpha 0) while confirming. The non-zero-code and error
                // branches of confirmCaptcha restore it.
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.btRegister.setAlpha(0f);
                confirmCaptcha();
            } else {
                Tools.anim(this, binding.btRegister);
            }
        } else if (v.getId() == R.id.tv_login) {
            startActivity(new Intent().setClass(this, LoginActivity.class));
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        }
    }

    // 判断手机号是否已注册,未注册则发送短信验证码
    private void isPhoneRegistered() {
        // The reply data is cast to boolean. True means the number is already registered, so only
        // an info toast appears and no SMS is sent; false goes on to getCaptcha.
        RxHttp.get(Api.ISREGISTERED)
                .add("phone", Objects.requireNonNull(binding.etPhoneNum.getText()).toString().trim())
                .asClass(Response.class)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                            if ((boolean) response.getData()) {
                                XToastUtils.info(getString(R.string.already_registered));
                            } else {
                                getCaptcha();
                            }
                        }
                        , (OnError) errorInfo -> XToastUtils.error(errorInfo.getErrorMsg()));
    }

    // 获取短信验证码
    private void getCaptcha() {
        // The countdown starts before the request: 60000 ms in 1000 ms ticks, giving 60 ticks on
        // tvCaptcha.
        CountDownUtils timer = new CountDownUtils(binding.tvCaptcha, 60000, 1000);
        timer.start();
        // Sends type 1, the image code key that getImageCode stored and the trimmed image code. If
        // no key was ever stored, the null default is sent.
        RxHttp.get(Api.GETCODE)
                .add("phone", Objects.requireNonNull(binding.etPhoneNum.getText()).toString().trim())
                .add("type", 1)
                .add("imageCodeKey", Utility.getPreference(ctx, "image_code_key", null))
                .add("imageCode", Objects.requireNonNull(binding.etImage.getText()).toString().trim())
                .asClass(Response.class)
                .as(RxLife.asOnMain(this))
                .subscribe(
                        response -> {
                            // On success, focus moves to the SMS field so the code can be typed
                            // straight away.
                            if (response.getCode() == 0) {
                                binding.etSms.requestFocus();
                                XToastUtils.success("验证码已经发送,请注意查收");
                            } else {
                                // On a non-zero code, and in the error callback below, cancel is
                                // followed by a direct onFinish call. This resets the control at
                                // once instead of leaving it counting out the remaining time.
                                XToastUtils.error(response.getMsg());
                                timer.cancel();
                                timer.onFinish();
                            }
                        }
                        , (OnError) errorInfo -> {
                            XToastUtils.error(errorInfo.getErrorMsg());
                            timer.cancel();
                            timer.onFinish();
                        }
                );
    }

    // 验证码验证判断
    private void confirmCaptcha() {
        RxHttp.get(Api.COMFORMCODE)
                .add("phone", Objects.requireNonNull(binding.etPhoneNum.getText()).toString().trim())
                .add("code", Objects.requireNonNull(binding.etSms.getText()).toString().trim())
                .asClass(Response.class)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    // Code 0 means the SMS code was accepted. The base body carries the typed
                    // phone, the type and a push id chosen the same way as in RegInfoActivity.
                    if (response.getCode() == 0) {
                        JsonObject ob = new JsonObject();
                        ob.addProperty("phone", binding.etPhoneNum.getText().toString());
                        ob.addProperty("type", loginType);
                        ob.addProperty("pushId", TextUtils.isEmpty(Utility.getJPushId(ctx)) ? JPushInterface.getRegistrationID(ctx) : Utility.getJPushId(ctx));
                        if ("ding".equals(loginType)) {
                            JsonObject object = new JsonObject();
                            object.addProperty("nick", getIntent().getStringExtra("nick"));
                            object.addProperty("openid", getIntent().getStringExtra("openid"));
                            object.addProperty("unionid", getIntent().getStringExtra("unionid"));
                            ob.add("ding", object);
                            bindPhoneNum(ob);
                        } else if ("wechat".equals(loginType)) {
                            // Same mapping as RegInfoActivity: "0" gives the undisclosed label,
                            // "1" the male label, and anything else the female label. The "sex"
                            // extra must be present.
                            String sexCode = getIntent().getStringExtra("sex");
                            String sex;
                            if (sexCode.equals("0")) sex = "保密";
                            else if (sexCode.equals("1"))
                                sex = "男";
                            else sex = "女";
                            String country = getIntent().getStringExtra("country");
                            String city = getIntent().getStringExtra("city");
                            String headimgurl = getIntent().getStringExtra("headimgurl");
                            String province = getIntent().getStringExtra("province");

                            JsonObject object = new JsonObject();
                            object.addProperty("sex", sex);
                            object.addProperty("city", city);
                            object.addProperty("headimgurl", headimgurl);
                            object.addProperty("country", country);
                            object.addProperty("province", province);
                            object.addProperty("nickname", getIntent().getStringExtra("nick"));
                            object.addProperty("openid", getIntent().getStringExtra("openid"));
                            object.addProperty("unionid", getIntent().getStringExtra("unionid"));
                            ob.add("wechat", object);
                            bindPhoneNum(ob);
                        } else if ("phone".equals(loginType)) {
                            // Phone logins skip binding. The trimmed phone and the type go to
                            // RegInfoActivity, and this screen finishes.
                            startActivity(new Intent().putExtra("phone", binding.etPhoneNum.getText().toString().trim()).putExtra("type", loginType).setClass(this, RegInfoActivity.class));
                            finish();
                        }
                        // Reached for every login type once the confirm reply is handled,
                        // including while the bind request started above is still pending.
                        binding.progressBar.setVisibility(View.GONE);
                    } else {
                        binding.btRegister.setAlpha(1f);
                        binding.progressBar.setVisibility(View.GONE);
                        XToastUtils.error(response.getMsg());
                    }
                }, (OnError) errorInfo -> {
                    binding.btRegister.setAlpha(1f);
                    binding.progressBar.setVisibility(View.GONE);
                    XToastUtils.error(errorInfo.getErrorMsg());
                });
    }

    // 绑定手机号
    private void bindPhoneNum(JsonObject ob) {
        // Code 0 means the phone is now bound. The token, login type, user id and user type are
        // saved, and this screen finishes, revealing whatever activity lies below it.
        RxHttp.postJson(Api.BINDPHONE)
                .addAll(ob)
                .asClass(LoginResp.class)
                .as(RxLife.asOnMain(this))
                .subscribe(resp -> {
                    if (resp.getCode() == 0) {
                        Utility.setPreference(ctx, "user_login_token", resp.getData().getToken());
                        Utility.setPreference(ctx, "login_type", loginType);
                        Utility.setPreference(ctx, "user_login_userid", resp.getData().getPhone().getId());
                        Utility.setPreference(ctx, "user_type", resp.getData().getPhone().getType());
                        finish();
                    } else {
                        //往注册界面传值,完成注册功能
                        Intent intent = new Intent();
                        // A non-zero bind reply is treated as needing full registration. The
                        // trimmed phone always goes along, wechat adds every profile extra, and
                        // ding adds the nickname and ids.
                        intent.putExtra("phone", Objects.requireNonNull(binding.etPhoneNum.getText()).toString().trim());
                        if (loginType.equals("wechat")) {
                            intent.putExtra("type", "wechat");
                            intent.putExtra("nick", getIntent().getStringExtra("nick"));
                            intent.putExtra("unionid", getIntent().getStringExtra("unionid"));
                            intent.putExtra("openid", getIntent().getStringExtra("openid"));
                            intent.putExtra("sex", getIntent().getStringExtra("sex"));
                            intent.putExtra("country", getIntent().getStringExtra("country"));
                            intent.putExtra("city", getIntent().getStringExtra("city"));
                            intent.putExtra("headimgurl", getIntent().getStringExtra("headimgurl"));
                            intent.putExtra("province", getIntent().getStringExtra("province"));
                        }
                        if (loginType.equals("ding")) {
                            intent.putExtra("type", "ding");
                            intent.putExtra("nick", getIntent().getStringExtra("nick"));
                            intent.putExtra("unionid", getIntent().getStringExtra("unionid"));
                            intent.putExtra("openid", getIntent().getStringExtra("openid"));
                        }
                        // Written after the branches so "type" is present for every login type;
                        // for ding and wechat it overwrites the same value.
                        intent.putExtra("type", loginType);
                        intent.setClass(this, RegInfoActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }, (OnError) errorInfo -> {
                    // Restores the register button hidden in onClick before showing the error
                    // message.
                    binding.btRegister.setAlpha(1f);
                    XToastUtils.error(errorInfo.getErrorMsg());
                });
    }

    // 获取图形验证码
    private void getImageCode() {
        // Also runs when the image is tapped. On code 0 it clears the previously typed image code,
        // loads the returned image code into tvImageCode and stores the new key under
        // "image_code_key" for getCaptcha.
        RxHttp.get(Api.GETIMAGECODE)
                .asClass(ImageCodeResp.class)
                .as(RxLife.asOnMain(this))
                .subscribe(resp -> {
                    if (resp.getCode() == 0) {
                        binding.etImage.setText(null);
                        Glide.with(this).asDrawable().load(resp.getData().getImageCode()).into(binding.tvImageCode);
                        Utility.setPreference(ctx, "image_code_key", resp.getData().getImageCodeKey());
                    } else {
                        XToastUtils.error(resp.getMsg());
                    }

                }, (OnError) errorInfo -> XToastUtils.error(errorInfo.getErrorMsg()));
    }
}
