/*
 * Shows and edits the user's profile. The cached avatar URL is read from preferences, and name,
 * company, position and signature are fetched from the server. Saving posts the trimmed fields
 * plus the current avatar URL, and on code 0 caches name and company locally. Choosing an avatar
 * shows the cropped image at once and uploads it; headUrl and the "head_image" preference change
 * only when the upload returns exactly one URL, and the next save sends that URL. The logout row
 * opens the "logout/index" web page.
 */
package com.garnelor.eyw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.bumptech.glide.Glide;
import com.garnelor.eyw.R;
import com.garnelor.eyw.base.BaseActivity;
import com.garnelor.eyw.bean.Response;
import com.garnelor.eyw.bean.User;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.net.OnError;
import com.garnelor.eyw.databinding.ActivityUserInfoBinding;
import com.garnelor.eyw.utils.PhotoUtils;
import com.garnelor.eyw.utils.StringUtil;
import com.garnelor.eyw.utils.Utility;
import com.garnelor.eyw.utils.XToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;

import rxhttp.RxHttp;

/**
 * 头像
 * 姓名
 * 公司
 * 职位
 * 签名
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private ActivityUserInfoBinding binding;

    /**
     * Avatar URL sent on save; it starts from the "head_image" preference (empty by default) and
     * is replaced after a successful upload.
     */
    private String headUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.tvChangeInfo.setOnClickListener(this);
        binding.ivAvatar.setOnClickListener(this);
        binding.logoutRe.setOnClickListener(this);
        // Read before initData, which uses it to show the avatar.
        headUrl = Utility.getPreference(this, "head_image", "");

        initToolbar();

        initData();
    }

    private void initToolbar() {
        setSupportActionBar(binding.toolbar);
        // Relies on setSupportActionBar having installed the toolbar, so getSupportActionBar is
        // not null here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        // An empty URL keeps the layout's own image; otherwise the placeholder shows while Glide
        // loads.
        if (!StringUtil.isEmpty(headUrl)) {
            Glide.with(this)
                    .asDrawable()
                    .load(headUrl)
                    .placeholder(R.drawable.header)
                    .into(binding.ivAvatar);
        }

        // On error only a toast appears and the fields keep whatever the layout holds.
        RxHttp.get(Api.GETUSERINFO)
                .asResponse(User.class)
                .as(RxLife.asOnMain(this))
                .subscribe(user -> {
                    binding.etName.setText(user.getName());
                    binding.etCompany.setText(user.getCompany());
                    binding.etPosition.setText(user.getPosition());
                    binding.etSig.setText(user.getSignature());
                }, (OnError) info -> XToastUtils.error(info.getErrorMsg()));
    }

    private void changeInfo() {
        // The avatar is saved only through this request, using headUrl from the last accepted
        // upload or the cached preference.
        RxHttp.postJson(Api.UPDATEUSERINFO)
                .add("name", binding.etName.getText().toString().trim())
                .add("company", binding.etCompany.getText().toString().trim())
                .add("position", binding.etPosition.getText().toString().trim())
                .add("signature", binding.etSig.getText().toString().trim())
                .add("headimgurl", headUrl)
                .asClass(Response.class)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    // Any non-zero code shows nothing and keeps the screen open.
                    if (response.getCode() == 0) {
                        // Text is read again when the reply arrives, so edits made while the
                        // request ran are the ones cached.
                        Utility.setPreference(this, "user_name", binding.etName.getText().toString().trim());
                        Utility.setPreference(this, "company_name", binding.etCompany.getText().toString().trim());

                        XToastUtils.success("信息修改成功！");
                        finish();
                    }
                }, (OnError) info -> XToastUtils.error(info.getErrorMsg()));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_change_info) {
            changeInfo();
        } else if (v.getId() == R.id.iv_avatar) {
            // The same request code is checked in onActivityResult.
            PhotoUtils.chooseAvatar(this, PictureConfig.CHOOSE_REQUEST);
        } else if (v.getId() == R.id.logout_re) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(this, DWebViewActivity.class);
            // Logout is handled by the web page at "logout/index"; this screen stays in the back
            // stack.
            intent.putExtra("path", "logout/index");
            this.startActivity(intent);
            this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the picker's request code is handled, using the first selected
        // item.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            LocalMedia media = PictureSelector.obtainSelectorList(data).get(0);
            // The cropped image shows before the upload, so the view can show the new avatar even
            // when the upload fails and headUrl keeps the old value.
            Glide.with(this)
                    .asDrawable()
                    .load(media.getCutPath())
                    .placeholder(R.drawable.header)
                    .into(binding.ivAvatar);

            // Uploads the cropped file as form field "filePics" into bucket "ahb-asset".
            RxHttp.postForm(Api.BATCHUPLOAD)
                    .add("bucketName", "ahb-asset")
                    .addFile("filePics", media.getCutPath())
                    .asClass(Response.class)
                    .as(RxLife.asOnMain(this))
                    .subscribe(response -> {
                        if (response.getCode() == 0) {
                            ArrayList<String> urls = response.getData();
                            // Exactly one URL is accepted; zero or several leave headUrl
                            // unchanged. The preference is updated right away, before the profile
                            // is saved.
                            if (urls.size() == 1) {
                                headUrl = urls.get(0);
                                Utility.setPreference(this, "head_image", headUrl);
                            }
                        }
                    }, (OnError) info -> XToastUtils.error(info.getErrorMsg()));
        }

    }

}
