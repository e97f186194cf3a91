package com.garnelor.eyw.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.garnelor.eyw.R;
import com.garnelor.eyw.activity.ChangeCustomerActivity;
import com.garnelor.eyw.activity.DWebViewActivity;
import com.garnelor.eyw.activity.FeedbackActivity;
import com.garnelor.eyw.activity.InboxActivity;
import com.garnelor.eyw.activity.MainActivity;
import com.garnelor.eyw.activity.UserInfoActivity;
import com.garnelor.eyw.activity.WebViewActivity;
import com.garnelor.eyw.bean.Resp;
import com.garnelor.eyw.bean.Response;
import com.garnelor.eyw.bean.Version;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.databinding.FragmentMyBinding;
import com.garnelor.eyw.net.OnError;
import com.garnelor.eyw.utils.StringUtil;
import com.garnelor.eyw.utils.Tip;
import com.garnelor.eyw.utils.Tools;
import com.garnelor.eyw.utils.UpdateManager;
import com.garnelor.eyw.utils.Utility;
import com.garnelor.eyw.utils.XToastUtils;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

/**
 * Profile tab. It shows stored user data and the unread count, and opens account, feedback,
 * update, announcement and logout actions.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    private Context ctx;
    private FragmentMyBinding binding;

    public static void newInstance() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentMyBinding.inflate(inflater, container, false);
        // Captured once. Later clicks and request callbacks reuse it instead of asking the
        // fragment again.
        ctx = requireContext();
        initListener();
        binding.tvVersion.setText(Utility.getVersionName(ctx));
        // Loaded here for the first display and again on every onResume.
        initProfiles();
        getUnreadMessage();

        return binding.getRoot();
    }

    private void initListener() {
        //个人信息
        binding.tvLogin.setOnClickListener(this);
        binding.userHead.setOnClickListener(this);
        binding.cvMessage.setOnClickListener(this);
        //意见反馈
        binding.llFeedback.setOnClickListener(this);
        //关于我们
        binding.llAboutus.setOnClickListener(this);
        //检查更新
        binding.llUpdate.setOnClickListener(this);
        //公告列表
        binding.llAnnouncement.setOnClickListener(this);
        //切换客户
        binding.llUserExchange.setOnClickListener(this);
        //退出登录
        binding.llLogout.setOnClickListener(this);
        //蓝牙
        binding.bondState.setOnClickListener(this);
        binding.ibBle.setOnClickListener(this);
        //网址
        binding.ibWeb.setOnClickListener(this);
        binding.tvCopy.setOnClickListener(this);
        binding.llWeb.setOnClickListener(this);
    }

    private void getUnreadMessage() {
        // When not logged in, no request is made and the badge keeps its current state.
        if (Utility.isLogin()) {
            // Asks for page 1 of size 10, but only totalCount is shown, so the page size does not
            // change the badge number. RxLife.asOnMain delivers results on the main thread and
            // drops them once this fragment's lifecycle ends.
            RxHttp.get(Api.INBOX, 1, 10)
                    .add("readFlag", "0")
                    .add("type", "")
                    .add("msgModel", "")
                    .asResponsePageList(Resp.class)
                    .as(RxLife.asOnMain(this))
                    .subscribe(list -> {
                        // A zero total hides the badge with INVISIBLE, which keeps its layout
                        // space.
                        if (list.getTotalCount() > 0) {
                            binding.ibCount.setText(String.valueOf(list.getTotalCount()));
                            binding.ibCount.setVisibility(View.VISIBLE);
                        } else {
                            binding.ibCount.setVisibility(View.INVISIBLE);
                        }
                    }, (OnError) error -> XToastUtils.error(error.getErrorMsg()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so login, profile or read changes made in other screens show
        // on return.
        initProfiles();
        getUnreadMessage();
    }


    //检查APP更新
    private void checkUpdate() {
        // Stays visible until the version response or an error arrives; either callback hides it.
        binding.progressBar.setVisibility(View.VISIBLE);
        RxHttp.get(Api.APPVERSION)
                .add("apkType", "eyw")
                .asResponse(Version.class)
                .as(RxLife.asOnMain(this))
                .subscribe(version -> {
                    binding.progressBar.setVisibility(View.GONE);
                    int versionCode = version.getVersionCode();
                    //判断从网络获取的版本和当前版本 是否需要更新
                    if (Utility.getVersionCode(ctx) < versionCode) {
                        String apkUrl = version.getApkUrl();
                        String versionName = version.getVersionName();
                        String modifyContent = version.getModifyContent();
                        UpdateManager manager = new UpdateManager(ctx, apkUrl, versionName, modifyContent);
                        manager.checkUpdateInfo();
                    } else {
                        new MaterialAlertDialogBuilder(ctx, R.style.AlertDialogTheme)
                                .setTitle("提示")
                                .setMessage("暂无更新")
                                .setPositiveButton("确定", null)
                                .show();
                    }
                }, (OnError) error -> {
                    binding.progressBar.setVisibility(View.GONE);
                    XToastUtils.error(error.getErrorMsg());
                });
    }

    private void isLogout() {
        new MaterialAlertDialogBuilder(ctx, R.style.AlertDialogTheme)
                .setTitle("提示")
                .setMessage(R.string.is_logout)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Runs only on confirm. Stored preferences are cleared before MainActivity is
                    // started.
                    Utility.cleanSp(ctx);
                    startActivity(new Intent().setClass(ctx, MainActivity.class));
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void serverLogout() {
        RxHttp.get(Api.LOGOUT)
                .asClass(Response.class)
                .as(RxLife.asOnMain(this))
                .subscribe();
    }

    private void initProfiles() {
        // The empty default makes a missing key behave like an empty value below.
        String headImage = Utility.getPreference(ctx, "head_image", "");
        String userName = Utility.getPreference(ctx, "user_name", "");
        String companyName = Utility.getPreference(ctx, "company_name", "");
        String userPhoneNum = Utility.getPreference(ctx, "user_phone_num", "");
        // The switch-customer row and its divider are shown whether or not a user is logged in.
        binding.llUserExchange.setVisibility(View.VISIBLE);
        binding.viewChange.setVisibility(View.VISIBLE);
        // An empty stored user id selects the logged-out texts and hides the exit card.
        if (StringUtil.isEmpty(Utility.getUserId(ctx))) {
            binding.exitCard.setVisibility(View.GONE);
            binding.tvPhone.setVisibility(View.GONE);
            binding.tvLogin.setText("点击登录");
            binding.loginHint.setText("登录后可查看数据");
        } else {
            binding.exitCard.setVisibility(View.VISIBLE);
            binding.tvLogin.setText(userName);
            binding.loginHint.setText(companyName);
            binding.tvPhone.setVisibility(View.VISIBLE);
            binding.tvPhone.setText(userPhoneNum);
        }
        // With no stored image, the default header drawable loads directly. Otherwise it is only
        // the placeholder while the URL loads.
        if (StringUtil.isEmpty(headImage)) {
            Glide.with(ctx)
                    .asDrawable()
                    .load(R.drawable.header)
                    .into(binding.userHead);
        } else {
            Glide.with(ctx)
                    .asDrawable()
                    .load(headImage)
                    .placeholder(R.drawable.header)
                    .into(binding.userHead);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Login-gated entries send logged-out users to the login screen instead of the target
        // activity.
        if (id == R.id.tv_login) {
            if (!Utility.isLogin())
                Tools.jumptoLogin(getActivity());
            else
                startActivity(new Intent().setClass(ctx, UserInfoActivity.class));
        } else if (id == R.id.user_head) {
            if (!Utility.isLogin())
                Tools.jumptoLogin(getActivity());
            else
                startActivity(new Intent().setClass(ctx, UserInfoActivity.class));
        } else if (id == R.id.cv_message) {
            if (!Utility.isLogin())
                Tools.jumptoLogin(getActivity());
            else
                startActivity(new Intent().setClass(ctx, InboxActivity.class));
        } else if (id == R.id.ll_feedback) {
            if (!Utility.isLogin())
                Tools.jumptoLogin(getActivity());
            else
                startActivity(new Intent().setClass(ctx, FeedbackActivity.class));
        } else if (id == R.id.ll_aboutus) {
            // The url and title extras tell WebViewActivity what to load and show in its header.
            startActivity(new Intent().setClass(ctx, WebViewActivity.class)
                    .putExtra("url", "https://website.example/about.html").putExtra("title", "关于我们"));
            // Called right after startActivity, so the slide animation applies to that transition.
            requireActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (id == R.id.tv_copy) {
            ClipboardManager myClipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the address as a raw URI clip labelled "e-url", then marks the button as
            // copied. The new text and colour stay until the view is rebuilt.
            ClipData clip = ClipData.newRawUri("e-url", Uri.parse("http://cloud.example:30007"));
            myClipboard.setPrimaryClip(clip);
            binding.tvCopy.setText("已复制");
            binding.tvCopy.setTextColor(ContextCompat.getColor(ctx, R.color.grey_60));
            Tip.show(R.string.e_url);
        } else if (id == R.id.ll_update) {
            checkUpdate();
        } else if (id == R.id.ll_user_exchange) {
            if (!Utility.isLogin())
                Tools.jumptoLogin(getActivity());
            else
                startActivity(new Intent().setClass(ctx, ChangeCustomerActivity.class));
        } else if (id == R.id.ll_logout) {
            // Only asks for confirmation; clearing happens in the dialog's positive button.
            isLogout();
        } else if (id == R.id.ll_announcement) {
            if (!Utility.isLogin()) {
                Tools.jumptoLogin(getActivity());
            } else {
                Intent intent = new Intent();
                intent.setClass(ctx, DWebViewActivity.class);
                // The announcement list opens in DWebViewActivity by path, with the header title
                // passed separately.
                intent.putExtra("path", "announcement/list");
                intent.putExtra("title", "公告列表");
                startActivity(intent);
                requireActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

}
