package com.garnelor.eyw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.garnelor.eyw.R;
import com.garnelor.eyw.common.Url;
import com.garnelor.eyw.databinding.FragmentWebviewBinding;

/**
 * WebView fragment for the fixed home page, with back presses going through the page's history.
 */
public class HomeViewFragment extends BackHandledFragment implements View.OnClickListener {
    private FragmentWebviewBinding binding;
    private String fullUrl;

    public static void newInstance() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWebviewBinding.inflate(inflater, container, false);
        initWebSetting();
        // Fixed path with no user tokens, unlike the path-based DSBridge fragment.
        fullUrl = Url.WORKBENCH_H5 + "?path=home/index&device=android";
        binding.ibBack.setOnClickListener(this);
        binding.webview.setWebViewClient(new MyWebViewClient());
        binding.webview.setWebChromeClient(new MyWebChromeClient());
        binding.webview.loadUrl(fullUrl);
        return binding.getRoot();
    }

    private void initWebSetting() {
        //WebSetting设置
        WebSettings mWebSettings = binding.webview.getSettings();
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        //支持JavaScript
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        // Compatibility mode lets an https page load some http content, such as images, instead of
        // blocking it.
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    @Override
    public boolean onBackPressed() {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
       if (v.getId() == R.id.ib_back) {
            if (binding.webview.canGoBack()) {
                binding.webview.goBack();
            }
        }
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * true is returned and nothing loads url here, so link navigations that reach this
         * callback do not happen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //网页中的链接，可以通过这个进行拦截，如果返回true说明拦截，自己处理，如果返回false就交给Webview自己处理
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView,url);
        }
    }


    class MyWebChromeClient extends WebChromeClient {
        public MyWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // At 100 the bar hides. Below 100 it stays visible with the current percentage.
            if (newProgress == 100) {
                binding.progressBar.setVisibility(View.GONE);
            } else {
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // Titles that are part of the URL, and the title "工作台", are skipped; the header keeps
            // its current text for them.
            if (!webView.getUrl().contains(title) && !title.equals("工作台")) {
                binding.tvTitle.setText(title);
            }
            // INVISIBLE keeps the button's space, so the header layout does not shift.
            if(binding.webview.canGoBack()){
                binding.ibBack.setVisibility(View.VISIBLE);
            } else {
                binding.ibBack.setVisibility(View.INVISIBLE);
            }

        }
    }

}
