/*
 * Lets the user pick a school name and hands it back to the calling activity as the "result"
 * extra. Names come from local Dictionary rows with state '4', ordered by id. When there are no
 * such rows, a server request is sent, and the handler fills the names on message 1008. Typing
 * filters the full name list into the shown list; tapping a shown name returns it, while the title
 * bar's confirm button returns the typed text instead.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Dictionary;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ActivityPersonInfoSelectSchool extends BaseActivity implements
		View.OnClickListener {

	private ArrayAdapter<String> adapter;
	private Context context;
	/**
	 * Names currently shown. The adapter is bound to this very list, so it starts empty and only
	 * fills once the text filter runs.
	 */
	private List<String> tempdatas;
	/**
	 * Every school name loaded; the filter searches this list.
	 */
	private List<String> datas;
	private EditText eidttext;
	private RelativeLayout backrl;
	private RelativeLayout right_rl;
	private CommonTitleBar commonTitleBar;
	private ListView list;
	private TextView title_tv;

	/**
	 * Receives replies to the request made in getType. 1001 shows the message text as a toast;
	 * 1008 saves the update time and re-reads the state '4' rows into datas. Other codes are
	 * ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1008: {
				// 获取更新时间
				String edit_time = msg.getData().getString("edit_time");
				SafePreference.saveNatureTime(context, edit_time);

				BaseDao<Dictionary> diccDao = new BaseDao<Dictionary>(context);
				List<Dictionary> list = diccDao
						.findAllByWhereOrderBy(Dictionary.class,
								"state='4'", "id");
				System.out.println("===list===" + list.size());
				for (int i = 0; i < list.size(); i++) {
					datas.add(list.get(i).getC_name());
				}
			}
				break;
			default:
				break;
			}

		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_edit_singleline);
		context = this;
		datas = new ArrayList<String>();
		tempdatas = new ArrayList<String>();
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		// 设置标题内容
		commonTitleBar.setCenterText("选择学校");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Confirm returns the raw typed text, even when it matches no listed school, then closes
		// the screen.
		commonTitleBar.setRightView("确认", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSchool();
				finish();
			}
		});
		initView();
		getType();
	}

	@Override
	public void initView() {
		eidttext = (EditText) findViewById(R.id.edittext);
		eidttext.addTextChangedListener(mTextWatcher);

		list = (ListView) findViewById(R.id.school_list);

		adapter = new ArrayAdapter<String>(context,
				R.layout.item_for_select_school, R.id.name,
				tempdatas);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("=tempdatas.size()===" + tempdatas.size()
						+ "==position===" + position + "====="
						+ tempdatas.get(position));

				// Puts the tapped name into the intent that started this screen and returns it
				// with RESULT_OK, under the same key getSchool uses for typed text.
				Intent intent = getIntent();
				intent.putExtra("result", tempdatas.get(position));
				setResult(RESULT_OK, intent);

				finish();
			}
		});

	}

	
	/**
	 * Uses the stored rows when there are any. Only a null or empty query result triggers the
	 * server call, which passes the update time last saved by the handler.
	 */
	public void getType() {
		// 加载缓存数据
		BaseDao<Dictionary> diccDao = new BaseDao<Dictionary>(context);
		List<Dictionary> list = diccDao.findAllByWhereOrderBy(Dictionary.class,  "state='4'", "id");
		
		if (list == null || list.size() == 0) {
			HttpUtil<Dictionary> http = new HttpUtil<Dictionary>();
			http.postAccessServerNoDialog(context,
					WebUrlUtil.getType(4, SafePreference.getNatureTime(context)), handler,
					Dictionary.class, 3, 4);
		} else {
			for (int i = 0; i < list.size(); i++) {
				datas.add(list.get(i).getC_name());
			}
		}
	}

	


	public void onClick(View v) {
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void getSchool() {
		String schoolname = eidttext.getText().toString();
		Intent intent = getIntent();
		intent.putExtra("result", schoolname);
		setResult(RESULT_OK, intent);
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// EditText 内容发生变化时 会回调这个方法
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// 用户已经完成EditView 输入 会回调这个方法
			String str = editable.toString();
			// Filtering starts at two characters. One character leaves the shown list as it was,
			// while "ab" keeps every name containing "ab", in datas order.
			if (str.length() > 1) {
				tempdatas.clear();
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).contains(str)) {
						tempdatas.add(datas.get(i));
					}
				}
				adapter.notifyDataSetChanged();
			}

		}

	};

}
