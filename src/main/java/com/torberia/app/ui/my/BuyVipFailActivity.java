/*
 * Shows the payment-failed screen, whose only actions are going back, which finishes it, and
 * go_home, which opens MainActivity.
 */
package com.torberia.app.ui.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.MainActivity;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.widget.CommonTitleBar;

/**
 * 支付失败
 */
public class BuyVipFailActivity extends BaseActivity implements OnClickListener {

    private CommonTitleBar commonTitleBar;
    private Context context;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_buy_vip_fail);
        context = this;
        AppManager.getAppManager().addActivity(this);
        initView();
        // Order matters: initData and setListener use commonTitleBar and go_home, which initView
        // assigns.
        initData();
        setListener();
    }

    private TextView go_home;

    @Override
    public void initView() {
        commonTitleBar= (CommonTitleBar) findViewById(R.id.common_titlebar);
        go_home = (TextView) findViewById(R.id.go_home);

    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_home:
                // Opens MainActivity with toTop set to true; this screen is not finished, so it
                // stays beneath it.
                Intent intent = new Intent(BuyVipFailActivity.this, MainActivity.class);
                intent.putExtra("toTop", true);
                startActivity(intent);
                break;
            default:
                break;

        }

    }
    @Override
    protected void initData() {
        commonTitleBar.setCenterText("支付失败");
        commonTitleBar.setLeftVisible(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setListener() {
    go_home.setOnClickListener(this);
    }

}
