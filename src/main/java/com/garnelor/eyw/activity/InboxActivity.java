/*
 * Shows the inbox as a paged list that reloads page one on every onResume and every
 * pull-to-refresh. Load-more requests the next page and appends it. Each result is added to mList,
 * the list object handed to InboxAdapter, and each message id goes into idsList. The "all read"
 * action sends every collected id to the server after a confirmation dialog, then reloads from
 * page one. Requests return on the main thread through RxLife, bound to this activity.
 */
package com.garnelor.eyw.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.garnelor.eyw.R;
import com.garnelor.eyw.adapter.InboxAdapter;
import com.garnelor.eyw.bean.Message;
import com.garnelor.eyw.bean.Response;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.databinding.ActivityInboxBinding;
import com.garnelor.eyw.net.OnError;
import com.garnelor.eyw.utils.XToastUtils;
import com.rxjava.rxlife.RxLife;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rxhttp.RxHttp;

public class InboxActivity extends AppCompatActivity implements View.OnClickListener {
private ActivityInboxBinding binding;
    //分页请求数据
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * The same list object is given to InboxAdapter, so it is only changed in place and followed
     * by notifyDataSetChanged.
     */
    private List<Message> mList = new ArrayList<>();
    /**
     * Ids in load order, matching mList. They become the repeated "ids" query of the mark-all-read
     * call.
     */
    private List<String> idsList=new ArrayList<>();
    private InboxAdapter adapter;
    private Context ctx;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=ActivityInboxBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ctx = getApplicationContext();
        binding.tvAllRead.setOnClickListener(this);
        initToolbar();
        initView();
    }

    @Override
    protected void onResume() {
        //刷新列表
        getHttpData(true);
        super.onResume();
    }

    /**
     * 加载网络接口数据
     *
     * @param isRefresh 是否清空原集合并请求第一页
     */
    private void getHttpData(Boolean isRefresh) {
        binding.progressBar.setVisibility(View.VISIBLE);
        //点击刷新的时候清空原集合
        if (isRefresh) {
            mList.clear();
            idsList.clear();
            adapter.notifyDataSetChanged();
            pageIndex = 1;
        }
        // A refresh always asks for page 1 with size 10. Otherwise the current pageIndex and
        // pageSize are used.
        RxHttp.get(Api.INBOX, isRefresh ? 1 : pageIndex, isRefresh ? 10 : pageSize)
                .add("readFlag","")
                .add("type","")
                .add("msgModel","")
                .asResponsePageList(Message.class)
                .as(RxLife.asOnMain(this))
                .subscribe(list -> {
                    mList.addAll(list.getList());
                    for (int i=0;i<list.getList().size();i++){
                        idsList.add(list.getList().get(i).getId());
                    }
                    // The empty view appears only when page 1 comes back empty. For example, a
                    // load-more to page 3 that returns nothing keeps the existing rows visible.
                    if (list.getList().size() == 0 && pageIndex == 1) {
                        binding.rlEmpty.setVisibility(View.VISIBLE);
                        binding.refreshLayout.setVisibility(View.GONE);
                    } else {
                        binding.rlEmpty.setVisibility(View.GONE);
                        binding.refreshLayout.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                    binding.progressBar.setVisibility(View.GONE);
                }, (OnError) error -> {
                    binding.progressBar.setVisibility(View.GONE);
                    XToastUtils.error(error.getErrorMsg());
                });
    }

    private void initView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.VERTICAL, false));
        adapter = new InboxAdapter(ctx, mList);
        binding.recyclerView.setAdapter(adapter);
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(ctx));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(ctx));
        //刷新
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The header animation closes after a fixed delay, independent of when or whether the
            // request finishes.
            refreshLayout.finishRefresh(1000);
            getHttpData(true);
        });
        //加载更多
        binding.refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(1000);
            // Increment first so that getHttpData(false) requests the following page.
            pageIndex = pageIndex + 1;
            getHttpData(false);
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        setSupportActionBar(binding.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Only messages loaded so far have their ids in idsList, so pages never loaded are not
     * included. A response code of 0 triggers a full reload and a success toast. Any other code
     * gives no feedback.
     */
    private void setAllRead() {
        RxHttp.postForm(Api.ISREAD)
                .addAllQuery("ids",idsList)
                .addQuery("isRead","1")
                .asClass(Response.class)
                .as(RxLife.asOnMain(this))
                .subscribe(response-> {
                    if (response.getCode()==0){
                        getHttpData(true);
                        XToastUtils.success("操作成功！");
                    }
                }, (OnError) error -> XToastUtils.error(error.getErrorMsg()));
    }
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.tv_all_read){
            // Asks for confirmation first. Only the positive button sends the request.
            new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
                    .setTitle("提示")
                    .setMessage(R.string.is_all_read)
                    .setPositiveButton("确定", (dialog, which) -> {
                        setAllRead();
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        }
    }
}
