package com.garnelor.eyw.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common parent of the account screens. It adds nothing to AppCompatActivity yet.
 */
public class BaseActivity extends AppCompatActivity {
}
