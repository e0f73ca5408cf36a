/*
 * Shows a page with no title bar and a single WebView, which is looked up by name through
 * ResourceUtils. JavaScript is enabled, and a plain WebViewClient makes followed links load inside
 * the view.
 */
package im.yixin.sdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import im.yixin.sdk.base.utils.ResourceUtils;
import im.yixin.sdk.base.utils.SessionUtils;

/**
 * 网页页面：extra "URL" 以 ? 结尾，补上当前 token；extra "wxUrl" 原样打开。返回键关闭页面。
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayoutId(this, "yixin_sdk_activity_webview"));
        WebView webView = findViewById(ResourceUtils.getId(this, "yixin_sdk_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("URL");
        // For a URL extra of ".../userCenter.html?", the page loaded is
        // ".../userCenter.html?token=<session>"; wxUrl is read only when URL is absent.
        webView.loadUrl(url != null ? url + "token=" + SessionUtils.getSession() : getIntent().getStringExtra("wxUrl"));
    }
}
