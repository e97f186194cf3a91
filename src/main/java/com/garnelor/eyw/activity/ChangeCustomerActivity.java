/*
 * Shows the customers bound to the signed-in user and lets them switch to one. onCreate inflates
 * the layout, sets up the toolbar and the list, then fetches the customers by user id into mList,
 * the same list handed to the adapter. Tapping a row asks the server for a token for that
 * customer. On a zero code the customer id, the returned token and the short name go into
 * preferences and the screen closes; otherwise the server message is shown.
 */
package com.garnelor.eyw.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.eyw.adapter.CustomerAdapter;
import com.garnelor.eyw.bean.Customer;
import com.garnelor.eyw.bean.Response;
import com.garnelor.eyw.common.Api;
import com.garnelor.eyw.databinding.ActivityChangeUserBinding;
import com.garnelor.eyw.net.OnError;
import com.garnelor.eyw.utils.Utility;
import com.garnelor.eyw.utils.XToastUtils;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

public class ChangeCustomerActivity extends AppCompatActivity {
    private ActivityChangeUserBinding binding;
    private Context ctx;
    /**
     * Filled only by getCustomList and handed to CustomerAdapter in initView.
     */
    private final List<Customer> mList = new ArrayList<>();
    private CustomerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChangeUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The application context is used for the layout manager, the adapter and every preference
        // read or write here.
        ctx = getApplicationContext();
        initToolbar();
        initView();
        getCustomList();
    }

    private void initView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.VERTICAL, false));
        adapter = new CustomerAdapter(ctx, mList);
        binding.recyclerView.setAdapter(adapter);
        // Each tap sends the chosen customer's id as cId; RxLife ties the request to this activity
        // and delivers results on the main thread.
        adapter.setOnItemClickListener((view, customer, pos) -> RxHttp.get(Api.CREATECUSTTOKEN)
                .add("cId", customer.getId())
                .asClass(Response.class)
                .as(RxLife.asOnMain(this))
                .subscribe(resp -> {
                    if (resp.getCode() == 0) {
                        // The three keys are written together, so the stored id, token and company
                        // name all describe the customer just chosen.
                        Utility.setPreference(ctx, "customer_id", customer.getId());
                        Utility.setPreference(ctx, "customer_token", resp.getData());
                        Utility.setPreference(ctx, "company_name", customer.getShortName());
                        XToastUtils.success("切换成功！");
                        finish();
                    } else {
                        XToastUtils.error(resp.getMsg());
                    }
                }, (OnError) error -> XToastUtils.error(error.getErrorMsg())));
    }

    private void getCustomList() {
        binding.progressBar.setVisibility(View.VISIBLE);
        // Runs once, from onCreate; the progress bar shown above is hidden again in both the
        // success and the error branch.
        RxHttp.get(Api.GETBONDCUSTOMERS)
                .add("userId", Utility.getUserId(ctx))
                .asResponseList(Customer.class)
                .as(RxLife.asOnMain(this))
                .subscribe(list -> {
                    mList.addAll(list);
                    // An empty result shows the empty-state view and skips the adapter refresh, so
                    // zero customers leaves the list blank behind rlEmpty.
                    if (list.size() == 0) {
                        binding.rlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        binding.rlEmpty.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                    binding.progressBar.setVisibility(View.GONE);
                }, (OnError) error -> {
                    binding.progressBar.setVisibility(View.GONE);
                    XToastUtils.error(error.getErrorMsg());
                });
    }

    private void initToolbar() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow closes this screen; the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
