/*
 * Exposes native actions to web pages through a DSBridge JavaScript bridge. Each
 * @JavascriptInterface method receives one argument from page script and acts on the hosting
 * activity held in ctx. Methods with a CompletionHandler answer asynchronously: complete sends the
 * value back and closes the call, while setProgressData sends interim values and keeps it open.
 * Several methods first check that DWebViewActivity is the top activity and otherwise do nothing.
 */
package com.garnelor.eyw.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnelor.eyw.R;
import com.garnelor.eyw.activity.DWebViewActivity;
import com.garnelor.eyw.utils.Tools;
import com.garnelor.eyw.utils.XToastUtils;

import wendu.dsbridge.CompletionHandler;

public class JsApi {
    private Context ctx;

    /**
     * Several methods cast ctx to DWebViewActivity or Activity, so ctx must be an activity. Page
     * script calls these methods off the main thread, so views are changed through runOnUiThread.
     */
    public JsApi(Context ctx) { this.ctx = ctx; }

    /**
     * Opens a new DWebViewActivity with the argument as its path extra; the cast throws
     * ClassCastException if the page passes a non-string.
     */
    @JavascriptInterface
    public void goToPage(Object msg) {
        ctx.startActivity(new Intent().setClass(ctx, DWebViewActivity.class).putExtra("path", (String) msg) );
    }

    @JavascriptInterface
    public void changeTitle(Object msg) {
        String msgNewTitle = (String)msg;
        if(Tools.isTopActivity(ctx,"com.garnelor.eyw.activity.DWebViewActivity")){
            TextView tv_title = ((DWebViewActivity) ctx).findViewById(R.id.tv_title);
            ((DWebViewActivity) ctx).runOnUiThread(() -> tv_title.setText(msgNewTitle));
        }
    }

    @JavascriptInterface
    public void isWebviewActivityAlive(Object msg, CompletionHandler<String> handler) {
        // The answer is the text true or false.
        Boolean isTop = Tools.isTopActivity(ctx,"com.garnelor.eyw.activity.DWebViewActivity");
        handler.complete(String.valueOf(isTop));
    }

    @JavascriptInterface
    public void justCamera(Object msg) {
        String isJustCamera = (String)msg;
        if(Tools.isTopActivity(ctx,"com.garnelor.eyw.activity.DWebViewActivity")){
            ((DWebViewActivity) ctx).setJustCamera(isJustCamera);
        }
    }

    @JavascriptInterface
    public void showScanBtn(Object msg) {
        String type = (String)msg;
        if(Tools.isTopActivity(ctx,"com.garnelor.eyw.activity.DWebViewActivity")){
            ImageButton scanBtn = ((DWebViewActivity) ctx).findViewById(R.id.ib_scan);
            ((DWebViewActivity) ctx).runOnUiThread(() -> {
                // Only the exact text device shows the button; any other value, including null,
                // hides it but keeps its layout space.
                if("device".equals(type)){
                    scanBtn.setVisibility(View.VISIBLE);
                }else{
                    scanBtn.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @JavascriptInterface
    public void showListBtn(Object msg) {
        String isShowStr = (String)msg;
        // ctx is the DWebViewActivity on top, the MainActivity of the work tab, or a page covered
        // by another screen; each one has the list button.
        ImageButton listBtn = ((Activity) ctx).findViewById(R.id.ib_list);
        ((Activity) ctx).runOnUiThread(() -> {
            // Only the exact text false hides the button; anything else, including null or False,
            // shows it.
            if("false".equals(isShowStr)){
                listBtn.setVisibility(View.INVISIBLE);
            }else{
                listBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    @JavascriptInterface
    public void reLogin(Object msg) {
        // The argument is ignored; the toast appears first, then the activity behind ctx is sent
        // to login.
        XToastUtils.error("登陆过期，请重新登陆！");
        Activity activity = Tools.getActivityFromContext(ctx);
        Tools.jumptoLogin(activity);
    }

    @JavascriptInterface
    public void callPhone(Object msg) {
        // Without the CALL_PHONE grant, the request is dropped silently. With it, ACTION_DIAL only
        // opens the dialer prefilled with the number and does not place the call.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED) {//判断是否有拨号权限
            Intent intent=new Intent(Intent.ACTION_DIAL);//打开拨号界面
            // String.valueOf lets a numeric argument work too, so 12345 becomes tel:12345.
            Uri data = Uri.fromParts("tel", String.valueOf(msg), null);
            intent.setData(data);
            ctx.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler<String> handler) {
        // Echoes the argument with a suffix, so hi comes back as hi [ asyn call].
        handler.complete(msg + " [ asyn call]");
    }

    @JavascriptInterface
    public void testNoArgAsyn(Object msg, CompletionHandler<String> handler) {
        handler.complete("testNoArgAsyn  " + " called [ asyn call]");
    }

    @JavascriptInterface
    public void callProgress(Object arg, final CompletionHandler<Integer> handler) {

        // Ticks once a second over 11 seconds. Each tick sends the current i as progress, starting
        // at 10 and one less each time, and onFinish closes the call with 0.
        CountDownTimer mTimer = new CountDownTimer(11000, 1000) {
            int i = 10;
            @Override
            public void onTick(long l) {
                handler.setProgressData(i--); //设置进度数据，不关闭回调

            }

            @Override
            public void onFinish() {
                handler.complete(0); //关闭回调。
            }
        };
        mTimer.start();
    }
}
