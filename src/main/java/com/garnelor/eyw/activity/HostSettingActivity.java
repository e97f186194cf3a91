/*
 * Lets the user choose the server address that later network calls read. A radio group picks the
 * http or https prefix, and two text fields give the host and port. Each of the three buttons
 * writes into the static fields of Url and then closes the screen. Save builds the address from
 * the inputs. Reset and test clear the inputs and load fixed address pairs. This class does not
 * persist anything, so the values live only as long as those static fields do.
 */
package com.garnelor.eyw.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garnelor.eyw.R;
import com.garnelor.eyw.common.Url;
import com.garnelor.eyw.databinding.ActivityHostSettingBinding;

import java.util.Objects;

public class HostSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityHostSettingBinding binding;
    /**
     * Prefix for the saved address. It stays http until the radio group reports a change.
     */
    private String  scheme="http://";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=ActivityHostSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initToolbar();
       initListener();
    }
    private void initListener() {
        binding.btReset.setOnClickListener(this);
        binding.btSave.setOnClickListener(this);
        binding.btTest.setOnClickListener(this);
        // Any checked state other than rbHttp selects https, so the group is treated as a two-way
        // choice.
        binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (binding.rbHttp.isChecked()){
                scheme="http://";
            }else {
                scheme="https://";
            }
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
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public void onClick(View view) {
        if (view.getId()== R.id.bt_save){
            Url.baseUrl= scheme+ Objects.requireNonNull(binding.etIp.getText()).toString().trim()+":"+Objects.requireNonNull(binding.etPort.getText()).toString().trim();

            finish();
        } else if (view.getId()==R.id.bt_reset){
            // Reset and test both empty the inputs and overwrite baseUrl and WORKBENCH_H5 together
            // with fixed values.
            binding.etIp.setText("");
            binding.etPort.setText("");
            Url.baseUrl="https://api.app.example:2443";
            Url.WORKBENCH_H5="http://203.0.113.10:31002";
            finish();
        }
        else if (view.getId()==R.id.bt_test){
            binding.etIp.setText("");
            binding.etPort.setText("");

            Url.baseUrl="http://10.100.40.230:30001";
            Url.WORKBENCH_H5="http://10.100.40.67:8091";
            finish();
        }
    }
}
