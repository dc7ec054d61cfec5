/*
 * Shows one image, loaded by Picasso from the URL in the "imageurl" intent extra. Tapping the
 * image closes the screen. All setup happens in onCreate, and the BaseActivity hooks are left
 * empty.
 */
package com.torberia.app.ui.xiaorenwu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belvabex.R;
import com.torberia.app.base.BaseActivity;
import com.squareup.picasso.Picasso;

/**
 * 显示大图的页面
 */

public class BigImageAcitity extends BaseActivity{
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaorenwu_acitity_bigiamge);
        ImageView show = (ImageView) findViewById(R.id.showimage);
        context = this;
        // Picasso loads the image asynchronously, so the view stays blank until the download
        // finishes.
        Picasso.with(context)
                .load(getIntent().getStringExtra("imageurl"))
                .into(show);
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }
}
