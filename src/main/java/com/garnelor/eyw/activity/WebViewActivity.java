/*
 * Builds the page screen in onCreate. It wires the toolbar and its back button first, then applies
 * the DWebView's settings and installs its two clients. Only then does it load the url extra, so
 * the first request already runs with these settings and callbacks. The chrome client drives the
 * progress bar from load events, and onClick closes the screen with a slide animation.
 */
package com.garnelor.eyw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garnelor.eyw.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Objects;

import wendu.dsbridge.DWebView;

/**
 * Shows a plain web page: the "url" extra, with the "title" extra in the header. No bridge object
 * is registered, and the list and scan buttons of the shared layout are hidden.
 */
public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept as a field because the chrome client reads it in callbacks that arrive after onCreate
     * has returned.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar has just become the action bar, so this is non-null; its own title is hidden
        // so that tv_title carries the heading.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        TextView tvTitle = findViewById(R.id.tv_title);
        progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.ib_list).setVisibility(View.GONE);
        findViewById(R.id.ib_scan).setVisibility(View.GONE);

        tvTitle.setText(getIntent().getStringExtra("title"));

        DWebView webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; a later page load reports lower values again and brings it
                // back, e.g. 30 shows it at 30.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_back) {
            finish();
            // Called right after finish so that closing uses these slide animations instead of the
            // default ones.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
