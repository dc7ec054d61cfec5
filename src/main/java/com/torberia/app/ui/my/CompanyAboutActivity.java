/*
 * Shows the about page: a WebView with JavaScript enabled loads a page whose address AppConfig.url
 * builds, and the title bar offers a back button that finishes the screen.
 */
package com.torberia.app.ui.my;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.widget.CommonTitleBar;

/**
 * 关于我们
 */
public class CompanyAboutActivity extends BaseActivity {
    private CommonTitleBar commonTitleBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_about);
        AppManager.getAppManager().addActivity(this);
        initView();
        // initData must follow initView because it uses commonTitleBar.
        initData();
    }

    @Override
    protected void initView() {
        commonTitleBar= (CommonTitleBar) findViewById(R.id.common_titlebar);
        webView = (WebView) findViewById(R.id.webView);
        // JavaScript is enabled before loadUrl, so scripts on the page can run as it loads.
        WebSettings ws= webView.getSettings();
        // 使用JavaScript
        ws.setJavaScriptEnabled(true);
        webView.loadUrl(AppConfig.url("http://203.0.113.10/lepin/templates/html/us.html"));
    }

    @Override
    protected void initData() {
        commonTitleBar.setCenterText("关于我们");
        commonTitleBar.setLeftVisible(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setListener() {

    }
}
