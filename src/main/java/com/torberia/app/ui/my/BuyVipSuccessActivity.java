/*
 * Shows the purchase-success screen with two exits: go_home opens MainActivity and
 * look_jingying_quan closes this screen. onCreate runs initView, initData and setListener in that
 * order, since the later two use the views initView finds.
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
 * 购买成功
 */
public class BuyVipSuccessActivity extends BaseActivity implements OnClickListener {

    private CommonTitleBar commonTitleBar;
    private Context context;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_buy_vip_success);
        context = this;
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
        setListener();
    }

    private TextView go_home;
    private TextView look_jingying_quan;

    @Override
    public void initView() {


        commonTitleBar= (CommonTitleBar) findViewById(R.id.common_titlebar);
        go_home = (TextView) findViewById(R.id.go_home);
        look_jingying_quan = (TextView) findViewById(R.id.look_jingying_quan);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_home:
                // MainActivity is opened with toTop set to true, and this screen is not finished.
                Intent intent = new Intent(BuyVipSuccessActivity.this, MainActivity.class);
                intent.putExtra("toTop", true);
                startActivity(intent);
                break;
            case R.id.look_jingying_quan:
                // Only closes this screen, returning to whatever is beneath it on the back stack.
                finish();
                break;
            default:
                break;

        }

    }

    @Override
    protected void initData() {
        commonTitleBar.setCenterText("购买成功");
        commonTitleBar.setLeftVisible(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setListener() {
        // Both buttons share onClick, which tells them apart by view id.
        go_home.setOnClickListener(this);
        look_jingying_quan.setOnClickListener(this);
    }

}
