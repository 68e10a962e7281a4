/*
 * Shows a web page in a WebView under a title chosen by the "from" intent extra. initViews sets
 * that title, sends a RequestManager request whose response goes to faqCallback, and sets up the
 * WebView with JavaScript, file access, zoom controls and a download listener. loadUrl loads a
 * page and attaches the page and chrome clients. Back first walks the WebView's history and only
 * closes the screen when there is none.
 */
package com.obrario.newsdk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ActivityUtil;
import com.obrario.newsdk.account.ResUtil;

import org.xutils.common.Callback;

/** 新选项卡类型(1:游戏活动; 2:常见问题; 3:\u516d\u5757\u8FD4; 4:最新开服).*/
public class FAQActivity extends BaseCenterActivity{
    ProgressBar progressBar;
    /** 1:游戏活动, 2:常见问题, 3:\u516d\u5757\u8FD4, 4:最新开服. */
    int fromType;
    private WebView webView;
    private Callback.CommonCallback<String> faqCallback = new FaqCallback(this);
    /** 拦截页面的请求. */
    private WebViewClient webViewClient = new FaqWebViewClient(this);
    private WebChromeClient webChromeClient = new FaqWebChromeClient(this);

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        setTitleText(null);
        // Values outside 1 to 4 match no case and leave the title as setTitleText(null) left it.
        switch (fromType) {
            case 1:
                titleText.setText("游戏活动");
                break;
            case 2:
                titleText.setText("常见问题");
                break;
            case 3:
                titleText.setText("\u516d\u5757\u8FD4");
                break;
            case 4:
                titleText.setText("最新开服");
                break;
        }
        RequestManager.getServerOpenActive(faqCallback);

        webView = (WebView) findViewById(ResUtil.getViewId("wv_afaq"));
        progressBar = (ProgressBar) findViewById(ResUtil.getViewId("pb_afaq"));
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setBuiltInZoomControls(true);
        webView.setDownloadListener(new FaqDownloadListener(this));
    }

    /**
     * The custom clients are attached only here, so the WebView has them only from the first
     * loadUrl call onward.
     */
    final void loadUrl (String webUrl) {
        webView.loadUrl(webUrl);
        webView.setWebChromeClient (webChromeClient);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages visited in the WebView; only on the first page does it
        // close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2 is the default when the intent carries no "from" extra; it must be read before
        // initViews, which picks the title from it.
        fromType = getIntent().getIntExtra("from", 2);
        setContentView(ResUtil.getLayoutId("activity_faq"));
        ActivityUtil.applyWindowStyle(this);
        initViews();
    }
}
