/*
 * Shows a help page in a WebView with JavaScript enabled, under the title 帮助指引, and the title
 * bar's back action closes the screen.
 */
package com.torberia.app.ui.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.widget.CommonTitleBar;

/**   
 * 帮助指引
 */
public class CompanyWallectExplainActivity extends BaseActivity {

	
	private CommonTitleBar commonTitleBar;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_wallect_explain);
		AppManager.getAppManager().addActivity(this);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		webView= (WebView) findViewById(R.id.wb_shiyongshuoming);
		webView.getSettings().setJavaScriptEnabled(true);
		// The page address passes through AppConfig.url before loading. The load starts here in
		// initView, before initData sets the title bar.
		webView.loadUrl(AppConfig.url("http://203.0.113.10/site/templates/html/help.html"));
	}

	@Override
	protected void initData() {
		commonTitleBar.setCenterText("帮助指引");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			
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
