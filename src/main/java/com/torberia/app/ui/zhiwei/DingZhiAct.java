/*
 * Collects a job-subscription filter and returns it to the caller. Three rows open picker screens
 * for job type, free time and area, and their results come back through onActivityResult and are
 * stored in fields. The confirm button in the title bar reads the sex choice and the shown type,
 * puts type, free time, region and sex on the launching intent, and finishes with RESULT_OK.
 * onCreate runs initView before setListener because the listeners and the confirm handler use the
 * views it looks up.
 */
package com.torberia.app.ui.zhiwei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.db.DictionaryManager;
import com.torberia.app.widget.CommonTitleBar;

public class DingZhiAct extends BaseActivity {

	private String category = "";
	private String province = "";
	private String city = "";
	private String county = "";
	private String time = "";
	private String map_x = "";
	private String map_y = "";
	private String orderby = "";
	private String uid = "";
	private String keyword = "";
	private String company_id = "";
	private int audit = 1;
	private RadioGroup radioGroupSex;
	private CommonTitleBar commonTitleBar;
	private int sex;
	private String freetime;
	private RelativeLayout rl_leixing, rl_quyu, rl_time;
	private TextView tv_leixing, tv_quyu, tv_time;
	private String leixing = "";
	private String quyu;
	private Intent mIntent;
	private Activity mAct;
	private Context context;
	private int cityid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		// Passed on to the area picker together with type 2; 0 when the launching intent has no
		// cityid.
		this.cityid = this.getIntent().getIntExtra("cityid", 0);
		this.initView();
		AppManager.getAppManager().addActivity(this);
		this.initData();
		this.setListener();
	}

	@Override
	public void initView() {

		// The layout is set here rather than in onCreate, so every view lookup must come after
		// this line.
		this.setContentView(R.layout.activity_dingzhi_gangwei);
		mAct = this;
		commonTitleBar = (CommonTitleBar) this
				.findViewById(R.id.common_titlebar);
		commonTitleBar.setLeftVisible(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		commonTitleBar.setRightView("确认", new OnClickListener() {

			@Override
			public void onClick(View v) {
				leixing = tv_leixing.getText().toString().trim();
				quyu = tv_quyu.getText().toString().trim();
				// Sex codes are 1 for male, 2 for female and 0 for no limit. If no button is
				// checked, sex keeps its last value, which is 0 the first time.
				switch (radioGroupSex.getCheckedRadioButtonId()) {
				case R.id.radioMale:// 男
					sex = 1;
					break;
				case R.id.radioFemale:// 女
					sex = 2;
					break;
				case R.id.radioall:// 不限
					sex = 0;
					break;
				default:
					break;
				}
				// The result is written onto the intent that started this screen and handed back
				// through setResult, so any extras it arrived with are returned as well.
				Intent intent = getIntent();
				// The label 全部 or an empty label sends an empty string, meaning no type filter.
				// Any other label is looked up in DictionaryManager with the second argument "2",
				// and the id it returns is sent instead of the text.
				if (leixing.equals("全部") || leixing.equals("") || leixing == null) {
					intent.putExtra("leixing", "");
				} else {
					 intent.putExtra("leixing", new   DictionaryManager(context).getCid(leixing,"2"));
				}
				// Free time comes from the time picker's result and stays empty if that picker
				// never returned OK.
				intent.putExtra("freetime", emptyTimeString);
				intent.putExtra("province", province);
				intent.putExtra("city", city);
				intent.putExtra("county", county);
				intent.putExtra("sex", sex);
				setResult(RESULT_OK, intent);
				finish();

			}
		});

		rl_leixing = (RelativeLayout) findViewById(R.id.rl_leixing);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		rl_quyu = (RelativeLayout) findViewById(R.id.rl_quyu);
		tv_leixing = (TextView) findViewById(R.id.tv_leixing);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_quyu = (TextView) findViewById(R.id.tv_quyu);
		radioGroupSex = (RadioGroup) findViewById(R.id.radioGroupSex);
	}

	@Override
	public void setListener() {
		tv_leixing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, JobsPushSelectType.class);
				startActivityForResult(intent, 1);
			}
		});
		tv_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, PersonInfoFreeTimeTable.class);

				startActivityForResult(intent, 2);

			}
		});
		tv_quyu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, JobsPushSelectCity.class);
				intent.putExtra("type", 2);
				intent.putExtra("cityid", cityid);
				startActivityForResult(intent, 3);
			}
		});
	}

	@Override
	public void initData() {
		commonTitleBar.setCenterText("定制岗位");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request codes match setListener: 1 is the type picker, 2 the free-time table and 3
			// the area picker. A cancelled picker leaves the fields as they were.
			switch (requestCode) {
			case 1:
				tv_leixing.setText("" + data.getStringExtra("result"));
				category = "" + data.getStringExtra("id");
				break;
			case 2:
				emptyTimeString = data.getStringExtra("result");
				tv_time.setText("已选择");
				break;
			case 3:
				// Only the area picker's display text goes to the label; province, city and county
				// are kept separately for the result intent.
				tv_quyu.setText("" + data.getStringExtra("result"));
				province = data.getStringExtra("province");
				city = data.getStringExtra("city");
				county = data.getStringExtra("county");
				break;

			default:
				break;
			}
		}
	}

	private String	emptyTimeString ="";

}
