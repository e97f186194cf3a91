/*
 * Collects a feedback message and a contact detail, checks that neither is blank, and posts them
 * as JSON to the feedback endpoint; the screen closes only when the server answers with code 0.
 */
package com.garnelor.eyw.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garnelor.eyw.R;
import com.garnelor.eyw.bean.Response;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.databinding.ActivityFeedbackBinding;
import com.garnelor.eyw.net.OnError;
import com.garnelor.eyw.utils.StringUtil;
import com.garnelor.eyw.utils.XToastUtils;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityFeedbackBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btSubmit.setOnClickListener(this);

        initToolbar();
    }

    private void initToolbar() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow closes the screen; super is still called for every item.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The description is checked before the contact, so only the first missing field's warning is
     * shown.
     */
    public boolean validateForm() {
        if (StringUtil.isBlankEdit(binding.etDesc)) {
            XToastUtils.warning("请输入留言内容");
            return false;
        }
        if (StringUtil.isBlankEdit(binding.etContact)) {
            XToastUtils.warning("请输入联系方式");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_submit) {
            if (validateForm()) {
                sendFeedback();
            }
        }
    }

    private void sendFeedback() {
        // The title and type are fixed for every message; the subscription is tied to this
        // activity's lifecycle and runs its callbacks on the main thread.
        RxHttp.postJson(Api.USERFEEDBACK)
                .add("contactWay", binding.etContact.getText().toString())
                .add("content", binding.etDesc.getText().toString())
                .add("title", "用户留言")
                .add("type", "feedback")
                .asClass(Response.class)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    // Code 0 means success; any other code shows the server's message and keeps
                    // the form open for another try.
                    if (response.getCode() == 0) {
                        XToastUtils.success(getString(R.string.feedback_succeed));
                        finish();
                    } else {
                        XToastUtils.error(response.getMsg());
                    }
                }, (OnError) info -> {
                    XToastUtils.error(info.getErrorMsg());
                });
    }
}
