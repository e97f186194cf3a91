package com.garnelor.eyw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnelor.eyw.R;
import com.garnelor.eyw.common.JsApi;
import com.garnelor.eyw.common.Url;
import com.garnelor.eyw.databinding.FragmentDwebviewBinding;
import com.garnelor.eyw.utils.Utility;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * Hosts a DSBridge page for a workbench path and routes back presses through that page's history.
 */
public class DWebViewFragment extends BackHandledFragment implements View.OnClickListener{
    private FragmentDwebviewBinding binding;
    /**
     * Static: the value given to newInstance for the fragment being created. Each fragment keeps
     * its own copy in pagePath, saved with its state.
     */
    private static String path;
    private String pagePath;
    String fullUrl;

    /**
     * Only records fileString in path; onCreate of the fragment being created reads it later.
     */
    public static void newInstance(String fileString) {
        path = fileString;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagePath = savedInstanceState == null ? path : savedInstanceState.getString("path");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", pagePath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDwebviewBinding.inflate(inflater, container, false);
        Context ctx = requireContext();
        // Must run after binding is assigned, since it configures binding.webview.
        initWebSetting();
        // Values are appended as they are. For example, path "a/b" gives
        // "...?path=a/b&token=<token>&ctoken=<ctoken>&device=android".
        fullUrl = Url.WORKBENCH_H5 + "?path=" + pagePath + "&token="+ Utility.getUserToken(ctx) +"&ctoken=" + Utility.getCustomerToken(ctx) + "&device=android";
        binding.ibBack.setOnClickListener(this);
        binding.ibList.setOnClickListener(this);
        DWebView.setWebContentsDebuggingEnabled(false);
        // A null namespace registers JsApi as the default object, so page calls need no namespace
        // prefix.
        binding.webview.addJavascriptObject(new JsApi(ctx), null);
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
        } else if (v.getId() == R.id.ib_list) {
            // Calls the page's "history" handler; the returned value is not used.
            binding.webview.callHandler("history", new OnReturnValue<Integer>() {
                @Override
                public void onValue(Integer retValue) {

                }
            });
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //网页中的链接，可以通过这个进行拦截，如果返回true说明拦截，自己处理，如果返回false就交给Webview自己处理
            return false;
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
            // 100 means the load is complete. Any lower value shows the bar with that percentage.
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
            // Titles that are part of the URL are skipped, and the header then keeps its previous
            // text.
            if (!webView.getUrl().contains(title)) {
                binding.tvTitle.setText(title);
            }
            // INVISIBLE rather than GONE keeps the button's space, so the header does not shift
            // when it toggles.
            if(binding.webview.canGoBack()){
                binding.ibBack.setVisibility(View.VISIBLE);
            } else {
                binding.ibBack.setVisibility(View.INVISIBLE);
            }

        }
    }

}
