/*
 * Shows a single message named by the "msgId" intent extra. onCreate starts two independent
 * requests that do not wait for each other. One fetches the detail and fills the title, body and
 * time views. The other reports the message as read to the server. Both requests are bound to this
 * activity through RxLife.
 */
package com.garnelor.eyw.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.garnelor.eyw.bean.Message;
import com.garnelor.eyw.bean.Response;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.databinding.ActivityMessageDetailBinding;
import com.garnelor.eyw.net.OnError;
import com.garnelor.eyw.utils.XToastUtils;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

public class InboxDetailActivity extends AppCompatActivity {
    private ActivityMessageDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=ActivityMessageDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initToolbar();
        // Passed unchanged to both requests. It is null if the extra was not supplied.
        String msgId=getIntent().getStringExtra("msgId");
        getDetailInfo(msgId);
        setRead(msgId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * 获取消息详情
     */
    private void getDetailInfo(String msgId){
        RxHttp.get(Api.MSGDETAIL,msgId)
                .asResponse(Message.class)
                .as(RxLife.asOnMain(this))
                .subscribe(message -> {
                    // The title view shows the message's msgModel field.
                    binding.tvTitle.setText(message.getMsgModel());
                    binding.tvMessage.setText(message.getContent());
                    binding.tvTime.setText(message.getCreatedTime());
                }, (OnError) error -> {
                    XToastUtils.error(error.getErrorMsg());
                });
    }

    /**
     * 通知后台已读该条信息
     * @param msgId 消息id
     */
    private void setRead(String msgId){
        // Uses the same endpoint as the inbox's mark-all action, but with a single id. A
        // successful response is ignored, and only errors are shown.
        RxHttp.postForm(Api.ISREAD)
                .addQuery("ids",msgId)
                .addQuery("isRead","1")
                .asClass(Response.class)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                }, (OnError) error -> XToastUtils.error(error.getErrorMsg()));
    }
    private void initToolbar() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view binding once the activity is destroyed.
        binding=null;
    }
}
