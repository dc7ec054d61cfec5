package com.torberia.app.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 主界面各标签页的基类：子类在 onViewCreated 里调用 initView/initData/setListener，点击由 onClick 处理
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	public abstract void initView(View view);

	public abstract void initData();

	public abstract void setListener();

	@Override
	public void onClick(View v) {
	}
}
