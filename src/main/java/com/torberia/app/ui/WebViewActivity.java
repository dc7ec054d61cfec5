package com.torberia.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.ui.my.CompanyWallectActivity;
import com.torberia.app.widget.CommonTitleBar;

/**
 * 网页界面。extras：url 网址，title 标题（为空时用网页标题），hiddentitle 为 "1" 时不显示标题栏
 */
public class WebViewActivity extends BaseActivity {

	private CommonTitleBar commonTitleBar;
	private WebView webView;
	private String url;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_page);
		initView();
		initData();
		setListener();
	}

	@Override
	protected void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		webView = (WebView) findViewById(R.id.web_page);
	}

	@Override
	protected void initData() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		if ("1".equals(getIntent().getStringExtra("hiddentitle"))) {
			commonTitleBar.setVisibility(View.GONE);
		}
		commonTitleBar.setCenterText(title == null ? "" : title);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 钱包网页的提现链接打开原生钱包
				if (url.contains("myapp.php?act=wallet")) {
					startActivity(new Intent(WebViewActivity.this, CompanyWallectActivity.class));
					return true;
				}
				view.loadUrl(AppConfig.url(url));
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				super.onReceivedTitle(view, pageTitle);
				if (TextUtils.isEmpty(title) && pageTitle != null) {
					commonTitleBar.setCenterText(pageTitle);
				}
			}
		});
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(AppConfig.url(url));
		}
	}

	@Override
	protected void setListener() {
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
