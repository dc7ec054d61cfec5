/*
 * Collects feedback text and posts it to the server. The title bar's right button reads
 * jobs_name_et and calls getDataFromWeb only when the text is not empty. The reply arrives on
 * handler: a 1004 reply shows its text and closes the screen, and the other listed codes only show
 * it. advice is the field that carries the text from the click to the request.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.SucGetZhiWei;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

/**
 * 意见反馈
 */
public class CompanyAdviceActivity extends BaseActivity {
    private CommonTitleBar commonTitleBar;
    private String advice;
    private EditText jobs_name_et;
    private TextView submit_bt;
    /**
     * Never changed here; passed as the last argument of postAccessServer.
     */
    private int page_num=1;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_advice);
        context=this;
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initView() {
        commonTitleBar= (CommonTitleBar) findViewById(R.id.common_titlebar);
        context=this;

        submit_bt= (TextView) findViewById(R.id.submit_bt);
        jobs_name_et= (EditText) findViewById(R.id.jobs_name_et);
        commonTitleBar.setRightView("提交", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read on every tap, so an empty or cleared field is rejected with a toast and
                // no request.
                advice=jobs_name_et.getText().toString();
                if(!TextUtils.isEmpty(advice)){
                    getDataFromWeb();
                }else{
                    MyToastUtil.toastMsg(context,"意见反馈不能为空");
                }

            }
        });
    }

    @Override
    protected void initData() {

        commonTitleBar.setCenterText("意见反馈");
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

    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            // Every branch reads the reply text under key msg; codes not listed are ignored.
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1004:
                    MyToastUtil.toastMsg(context, msgstr);
                    // Only a 1004 reply closes the screen; other replies leave the typed text in
                    // place for another try.
                    finish();
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;

            }
        };
    };
  /**
   * Reads advice, so it must run after the submit click has set it; WebUrlUtil.feedback builds the
   * request from that text, and SucGetZhiWei is the reply type.
   */
  public void getDataFromWeb() {
      new HttpUtil<SucGetZhiWei>().postAccessServer(context, WebUrlUtil.feedback(advice),
              handler, SucGetZhiWei.class, 1, page_num);

  }

}
