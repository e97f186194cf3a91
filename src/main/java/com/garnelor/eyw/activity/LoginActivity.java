/*
 * Handles phone-and-password login. A login or demo tap first checks the consent box and the phone
 * field. Then accountLogin posts the credentials with a push registration id. On code 0 it stores
 * the returned user fields in preferences and opens either ForgetPassActivity (first login) or
 * MainActivity. Ticking the consent box starts the push SDK and the X5 web-view setup and records
 * the agreement flag. Other buttons open the policy pages, registration, password recovery, code
 * login or server settings. While a login is in flight the progress bar replaces the button, and
 * every failure path restores it.
 */
package com.garnelor.eyw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.garnelor.eyw.R;
import com.garnelor.eyw.base.BaseActivity;
import com.garnelor.eyw.bean.login.LoginResp;
import com.garnelor.eyw.bean.login.UserInfo;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.databinding.ActivityLoginBinding;
import com.garnelor.eyw.net.OnError;
import com.garnelor.eyw.utils.Preference;
import com.garnelor.eyw.utils.StringUtil;
import com.garnelor.eyw.utils.Tools;
import com.garnelor.eyw.utils.Utility;
import com.garnelor.eyw.utils.XToastUtils;
import com.rxjava.rxlife.RxLife;
import com.tencent.smtt.sdk.QbSdk;

import java.util.Objects;

import rxhttp.RxHttp;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
   private  ActivityLoginBinding binding;
   private  Context ctx;
    /**
     * Whether the password is shown as plain text. It starts hidden and is flipped by the eye
     * icon.
     */
    public boolean cansee=false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
       ctx=getApplicationContext();
        initListener();
    }
    private void changeIconColorShowPass() {
        //根据密码输入框是否有内容显示或隐藏“是否显示密码”图标
        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The eye icon is shown only while the password field has text. Until the first
                // edit, the layout decides its visibility.
                if (editable.toString().equals("")) {
                    binding.ivSeePass.setVisibility(View.GONE);
                } else {
                    binding.ivSeePass.setVisibility(View.VISIBLE);
                }
            }
        });
        //点击显示或隐藏密码
        binding.ivSeePass.setOnClickListener(view -> {
            // Icon, flag and transformation change together. PasswordTransformationMethod masks
            // the text, and HideReturnsTransformationMethod shows it plainly.
            if (cansee) {
                binding.ivSeePass.setImageResource(R.drawable.ic_notsee);
                cansee = false;
                binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                binding.ivSeePass.setImageResource(R.drawable.ic_see);
                cansee = true;
                binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });
    }

    private void accountLogin() {
        //登录
        String jpushId;
        // A stored push id is preferred. When it is empty, the id reported by the JPush SDK is
        // sent instead.
        if (TextUtils.isEmpty(Utility.getJPushId(ctx))) {
            jpushId = JPushInterface.getRegistrationID(ctx);
        } else {
            jpushId = Utility.getJPushId(ctx);
        }
        // The phone is trimmed but the password is sent exactly as typed, so surrounding spaces
        // are kept.
        RxHttp.postJson(Api.LOGIN)
                .add("param", Objects.requireNonNull(binding.etPhoneNum.getText()).toString().trim())
                .add("password", Objects.requireNonNull(binding.etPassword.getText()).toString())
                .add("pushId", jpushId)
                .add("type", "phone")
                .asClass(LoginResp.class)
                .as(RxLife.asOnMain(this))
                .subscribe(resp -> {
                    // A response code of 0 means success. Any other code shows the server message
                    // and restores the login button and spinner.
                    if (resp.getCode() == 0) {
                        UserInfo userInfo = resp.getData();
                        // Each value gets its own preference key. getPhone() and getWechat() must
                        // be non-null here, or the dereference throws.
                        Utility.setPreference(ctx, "user_login_token", userInfo.getToken());
                        Utility.setPreference(ctx, "customer_token", userInfo.getCustomerToken());
                        Utility.setPreference(ctx, "user_name", userInfo.getPhone().getName());
                        Utility.setPreference(ctx, "user_phone_num", userInfo.getPhone().getPhone());
                        Utility.setPreference(ctx, "user_login_userid", userInfo.getPhone().getId());
                        Utility.setPreference(ctx, "user_type", userInfo.getPhone().getType());
                        Utility.setPreference(ctx, "head_image", userInfo.getWechat().getHeadimgurl());
                        Utility.setPreference(ctx, "customer_id", userInfo.getPhone().getCustomerId());
                        Utility.setPreference(ctx, "company_name", userInfo.getPhone().getCompany());
                        Utility.setPreference(ctx, "login_type", "phone");
                        // First logins go to ForgetPassActivity with the phone as "loginPhone".
                        // Other logins go to MainActivity. Both paths finish this screen.
                        if (userInfo.getIsFirstLogin()) {
                            startActivity(new Intent().setClass(this, ForgetPassActivity.class).putExtra("loginPhone", userInfo.getPhone().getPhone()));
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            finish();
                        } else {
                            startActivity(new Intent().setClass(this, MainActivity.class));
                            finish();
                        }
                    } else {
                        XToastUtils.error(resp.getMsg());
                        binding.progressBar.setVisibility(View.GONE);
                        binding.btLogin.setAlpha(1);
                    }
                }, (OnError) error -> {
                    XToastUtils.error(error.getErrorMsg());
                    binding.progressBar.setVisibility(View.GONE);
                    binding.btLogin.setAlpha(1);
                });
    }

    private void initListener() {
        binding.btLogin.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        binding.tvPrivacy.setOnClickListener(this);
        binding.tvRegister.setOnClickListener(this);
        binding.tvForget.setOnClickListener(this);
        binding.tvUserAgree.setOnClickListener(this);
        binding.ivSettings.setOnClickListener(this);
        binding.tvDemo.setOnClickListener(this);
        binding.btCodeLogin.setOnClickListener(this);
        binding.tvVersion.setText(Utility.getVersionName(this));
        changeIconColorShowPass();
        //协议和隐私政策
        binding.cbAgree.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                JPushInterface.init(this);
                JPushInterface.setDebugMode(false);
                Preference.getInstance(ctx).setBoolData("privacy_agreed", true);
                initWebView();
            }
        });
    }
    private void initWebView() {
        // Both callbacks only log. Login does not wait for this setup to finish.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.d("jsbridge","onCoreInitFinished");
            }
            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.d("jsbridge","onCoreInitFinished");

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.bt_login){
            // Consent is checked first, then a blank phone. An empty password is not rejected here
            // and is sent to the server.
            if (!binding.cbAgree.isChecked()){
                XToastUtils.info(getString(R.string.agree_law));
                Tools.anim(LoginActivity.this,binding.btLogin);
                return;
            }
            if (StringUtil.isBlankEdit(binding.etPhoneNum)){
                XToastUtils.info(getString(R.string.phone_number_empty));
                Tools.anim(LoginActivity.this,binding.btLogin);
                return;
            }
            // Setting alpha to 0 hides the button while the spinner shows. accountLogin sets it
            // back to 1 on any failure.
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.btLogin.setAlpha(0);
            accountLogin();
        } else if (view.getId()==R.id.tv_demo){
            if (!binding.cbAgree.isChecked()){
                XToastUtils.info(getString(R.string.agree_law));
                Tools.anim(LoginActivity.this,binding.btLogin);
                return;
            }
            // Fills in the fixed demo account, then follows the same path as a normal login,
            // skipping only the blank-phone check.
            binding.etPhoneNum.setText("200");
            binding.etPassword.setText("DEMO_PASSWORD_PLACEHOLDER");
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.btLogin.setAlpha(0);
            accountLogin();
        } else if (view.getId()==R.id.iv_close){
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        } else if (view.getId()==R.id.tv_privacy){
            startActivity(new Intent().setClass(this, WebViewActivity.class).putExtra("url","https://website.example/privacy.html").putExtra("title","隐私政策"));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (view.getId()==R.id.tv_user_agree){
            startActivity(new Intent().setClass(this, WebViewActivity.class).putExtra("url","https://website.example/agreement.html").putExtra("title","用户协议"));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (view.getId()==R.id.tv_register){
            if (!binding.cbAgree.isChecked()){
                XToastUtils.info(getString(R.string.agree_law));
                Tools.anim(LoginActivity.this,binding.btLogin);
                return;
            }
            // Register and code login finish this screen. The policy pages, forgot-password and
            // server settings keep it on the back stack, so Back returns here.
            startActivity(new Intent().setClass(this, RegisterActivity.class).putExtra("type","phone"));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            finish();
        } else if (view.getId()==R.id.tv_forget){
            startActivity(new Intent().setClass(this, ForgetPassActivity.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (view.getId()==R.id.iv_settings){
            startActivity(new Intent().setClass(this, HostSettingActivity.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (view.getId()==R.id.bt_code_login){
            startActivity(new Intent().setClass(this, CodeLoginActivity.class).putExtra("type","captcha"));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            finish();
        }
    }
}
