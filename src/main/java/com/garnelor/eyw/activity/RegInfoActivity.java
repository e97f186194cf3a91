/*
 * Collects the remaining registration details for a phone number passed in by the previous screen,
 * then posts them with any third-party account data to the register endpoint. initData reads the
 * intent extras, and loginType decides whether submitRegister adds a "ding" or "wechat" sub-object
 * to the request body. The company field drives an autocomplete: gaining focus and each text
 * change call getCompanyList, whose reply replaces both companyData and the list adapter.
 * afterTextChanged uses isShowList to hide the list once the text equals a returned name. A
 * successful register reply stores the session and user fields in preferences and opens
 * MainActivity.
 */
package com.garnelor.eyw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.garnelor.eyw.R;
import com.garnelor.eyw.bean.login.LoginResp;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.databinding.ActivityRegInfoBinding;
import com.garnelor.eyw.net.OnError;
import com.garnelor.eyw.utils.StringUtil;
import com.garnelor.eyw.utils.Utility;
import com.garnelor.eyw.utils.XToastUtils;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

public class RegInfoActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    private ActivityRegInfoBinding binding;
    private String phoneNum;
    private Context ctx;
    private String nickName;
    private String unionid;
    private String openid;
    private String loginType;
    /**
     * Company names from the latest getCompanyList reply. It is null until the first reply
     * arrives, and isShowList treats null or empty as no match.
     */
    private String[] companyData;

    /**
     * Rebuilt on every submitRegister call; it holds the form fields sent under the "phone" key of
     * the request body.
     */
    JsonObject phone_ob = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used for preferences, the push id and starting MainActivity
        // from the reply callback, which is why that intent adds FLAG_ACTIVITY_NEW_TASK.
        ctx = getApplicationContext();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        binding = ActivityRegInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initData();
    }

    private void initData() {
        binding.btRegister.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.etCompany.addTextChangedListener(this);

        // The phone extra only prefills the field; the value actually sent is whatever the field
        // holds at submit time. loginType is compared with equals here and in submitRegister, so
        // callers must pass a "type" extra.
        phoneNum = getIntent().getStringExtra("phone");
        loginType = getIntent().getStringExtra("type");
        // For any type other than "phone", the third-party nickname and ids are kept for the
        // request body; submitRegister reads the wechat-only extras later.
        if (!loginType.equals("phone")) {
            nickName = getIntent().getStringExtra("nick");
            unionid = getIntent().getStringExtra("unionid");
            openid = getIntent().getStringExtra("openid");
        }
        binding.etPhoneNum.setText(phoneNum);

        // Gaining focus queries with an empty keyword, so the list shows whatever the server
        // returns for an empty name. Losing focus hides the list.
        binding.etCompany.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) getCompanyList("");
            else binding.lvList.setVisibility(View.GONE);
        });

        // position points into the companyData that the latest getCompanyList reply stored together
        // with the adapter, so row and array agree. Setting the text fires afterTextChanged. The
        // text then equals an entry, so isShowList hides the list instead of querying again.
        binding.lvList.setOnItemClickListener((adapterView, view, position, id) -> {
            binding.etCompany.setText(companyData[position]);
            binding.etCompany.setSelection(companyData[position].length());
            binding.lvList.setVisibility(View.GONE);
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_register) {
            if (validateForms()) {
                submitRegister();
            }
        } else if (v.getId() == R.id.iv_back) {
            startActivity(new Intent().setClass(this, MainActivity.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            finish();
        }
    }

    /**
     * Reads each field exactly as typed, with no trimming, and builds the body. For example, type
     * "ding" gives {pushId, ding:{nick, openid, unionid}, type:"ding", phone:{referrer, company,
     * name, position, phone, password}}.
     */
    private void submitRegister() {
        String name = binding.etName.getText().toString();
        String phone = binding.etPhoneNum.getText().toString();
        String password = binding.etPassword.getText().toString();
        String company = binding.etCompany.getText().toString();
        String position = binding.etPosition.getText().toString();
        String referrer = binding.etRecommend.getText().toString();

        JsonObject ob = new JsonObject();
        // Prefers the push id stored through Utility, and asks JPush for its registration id only
        // when the stored one is empty.
        ob.addProperty("pushId", TextUtils.isEmpty(Utility.getJPushId(ctx)) ? JPushInterface.getRegistrationID(ctx) : Utility.getJPushId(ctx));
        if (loginType.equals("ding")) {
            JsonObject object = new JsonObject();
            object.addProperty("nick", nickName);
            object.addProperty("openid", openid);
            object.addProperty("unionid", unionid);
            ob.add("ding", object);
        }
        if (loginType.equals("wechat")) {
            // The "sex" extra must be present for wechat, since equals is called on it. "0" maps
            // to the undisclosed label, "1" to the male label, and any other value to the female
            // label.
            String sexCode = getIntent().getStringExtra("sex");
            String sex;
            if (sexCode.equals("0")) {
                sex = "保密";
            } else if (sexCode.equals("1")) {
                sex = "男";
            } else {
                sex = "女";
            }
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
            object.addProperty("nickname", nickName);
            object.addProperty("openid", openid);
            object.addProperty("unionid", unionid);
            ob.add("wechat", object);
        }

        phone_ob = new JsonObject();
        phone_ob.addProperty("referrer", referrer);
        phone_ob.addProperty("company", company);
        phone_ob.addProperty("name", name);
        phone_ob.addProperty("position", position);
        phone_ob.addProperty("phone", phone);
        phone_ob.addProperty("password", password);
        ob.addProperty("type", loginType);
        ob.add("phone", phone_ob);

        // RxLife.asOnMain delivers both callbacks on the main thread and ties the request to this
        // activity's lifecycle, so the reply can touch binding directly.
        RxHttp.postJson(Api.REGISTER)
                .addAll(ob)
                .asClass(LoginResp.class)
                .as(RxLife.asOnMain(this))
                .subscribe(
                        resp -> {
                            // Code 0 means success: the token and the user fields under data.phone
                            // are saved before MainActivity starts. This activity is not finished
                            // here.
                            if (resp.getCode() == 0) {
                                Utility.setPreference(ctx, "user_login_token", resp.getData().getToken());
                                Utility.setPreference(ctx, "user_login_userid", resp.getData().getPhone().getId());
                                Utility.setPreference(ctx, "user_type", resp.getData().getPhone().getType());
                                Utility.setPreference(ctx, "user_name", resp.getData().getPhone().getName());
                                Utility.setPreference(ctx, "user_phone_num", resp.getData().getPhone().getPhone());
                                Utility.setPreference(ctx, "company_name", resp.getData().getPhone().getCompany());
                                Utility.setPreference(ctx, "customer_id", resp.getData().getPhone().getCustomerId());
                                Utility.setPreference(ctx, "login_type", loginType);
                                startActivity(new Intent().setClass(ctx, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else {
                                binding.btRegister.setAlpha(1f);
                                XToastUtils.error(resp.getMsg());
                            }
                            // Runs after either branch of the reply, so the progress bar is hidden
                            // whether or not registration succeeded.
                            binding.progressBar.setVisibility(View.GONE);
                        }
                        , (OnError) errorInfo -> XToastUtils.error(errorInfo.getErrorMsg())
                );
    }

    /**
     * Each reply makes the list visible and replaces companyData and the adapter together, so a
     * clicked row position always indexes the same array the row came from.
     */
    public void getCompanyList(String keyWord) {
        RxHttp
                .get(Api.GETCOMLIST)
                .add("name", keyWord)
                .asResponse(String[].class)
                .as(RxLife.asOnMain(this))
                .subscribe(data -> {
                    binding.lvList.setVisibility(View.VISIBLE);
                    companyData = data;
                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, companyData);
                    binding.lvList.setAdapter(adapter);
                }, (OnError) errorInfo -> XToastUtils.error(errorInfo.getErrorMsg()));
    }

    /**
     * Checks in this order and stops at the first failure, showing only that message: phone
     * non-blank, phone format, name, password rule, confirmation non-empty, confirmation matching,
     * company non-blank. Position and referrer may be empty.
     */
    private boolean validateForms() {
        if (StringUtil.isBlankEdit(binding.etPhoneNum)) {
            XToastUtils.error(getString(R.string.phone_num_empty));
        } else if (!StringUtil.isMobile(binding.etPhoneNum.getText().toString().trim())) {
            XToastUtils.error(getString(R.string.phone_num_invalid));
        } else if (StringUtil.isBlankEdit(binding.etName)) {
            XToastUtils.error(getString(R.string.user_name_empty));
        } else if (!StringUtil.isPasswordValid(binding.etPassword)) {
            XToastUtils.error(getString(R.string.password_rule_digit));
        } else if (StringUtil.isPasswordEmpty(binding.etConfirmPassword)) {
            XToastUtils.error(getString(R.string.password_comfirm_is_empty));
        } else if (StringUtil.isConfirmPassword(binding.etPassword, binding.etConfirmPassword)) {
            XToastUtils.error(getString(R.string.password_and_confirm_not_same));
        } else if (StringUtil.isBlankEdit(binding.etCompany)) {
            XToastUtils.error(getString(R.string.company_name_empty));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns true only for an exact, case-sensitive match. For example, with companyData ["A Co",
     * "B Co"] the text "A Co" returns true and the list hides, while "A" returns false and
     * triggers a new query.
     */
    private boolean isShowList(String data) {
        if (companyData != null && companyData.length > 0) {
            for (String company : companyData) {
                if (company.equals(data)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text hides the list without a request, and a full match hides it too. Any other
        // text sends a query with that text, one request per edit.
        if (s.toString().length() == 0) {
            binding.lvList.setVisibility(View.GONE);
        } else if (isShowList(s.toString())) {
            binding.lvList.setVisibility(View.GONE);
        } else {
            getCompanyList(s.toString());
        }
    }
}
