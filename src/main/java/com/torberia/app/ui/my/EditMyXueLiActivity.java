/*
 * Edits the user's education record: school, education level and enrollment date. The screen is
 * filled from a Users object passed in the "data" extra. School and level come back from two
 * picker activities through onActivityResult, while the date comes from a three-wheel picker
 * inside a dialog. On save, all three texts must be non-empty, the education id is resolved, and
 * the values are posted to the user_resume1 action. The handler then toasts the server message
 * and, for what 1004, returns RESULT_OK to the caller and closes.
 */
package com.torberia.app.ui.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvabex.R;
import com.belvabex.app.view.WheelView.NumericWheelAdapter;
import com.belvabex.app.view.WheelView.OnWheelChangedListener;
import com.belvabex.app.view.WheelView.WheelView;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Users;
import com.torberia.app.db.DictionaryManager;
import com.torberia.app.ui.zhiwei.JobsPushSelectType;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class EditMyXueLiActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	private Activity mAct;
	protected Users bean;
	private  Intent mIntent;
	private CommonTitleBar commonTitleBar;
	private Button save_button;
	private TextView tv_school,tv_xueli,tv_ruxue_time;
	/**
	 * Values read from the text views at save time. education_id is instead set by the level
	 * picker result or, failing that, looked up from the level label in getDataFromWeb.
	 */
	private String school,education_cn,education_id,edutime;
	/**
	 * Passed as the last argument of the server call and not changed anywhere in this class.
	 */
	private int page_num = 1;
	/**
	 * Receives the response that HttpUtil posts. Each branch shows the "msg" string from the
	 * message data. Only what 1004 also hands the original intent back with RESULT_OK and
	 * finishes.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1004:
					MyToastUtil.toastMsg(context, msgstr);
					
					Intent intent = getIntent();
					setResult(Activity.RESULT_OK, intent);
					finish();
					break;

				case 1001:
					MyToastUtil.toastMsg(context, msgstr);
					break;

                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_xueli);
		context = this;
		AppManager.getAppManager().addActivity(this);
		// initView must run first, because initData and setListener use the views it looks up and
		// would otherwise hit null fields.
		initView();
		initData();
		setListener();
	}
    @Override
    public void initView() {
    	commonTitleBar = findViewById(R.id.common_titlebar);
		save_button = findViewById(R.id.save_button);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_xueli = (TextView) findViewById(R.id.tv_xueli);
		tv_ruxue_time = (TextView) findViewById(R.id.tv_ruxue_time);
    }

    @Override
    protected void initData() {
    	commonTitleBar.setCenterText("学历信息");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	//获取修改前的数据，并初始化TextView的值
        bean = (Users) getIntent().getSerializableExtra("data");
        // Without a "data" extra, bean stays null and the three fields start empty.
        initValue();

    }
    private void initValue(){
        if (bean != null) {
        	tv_school.setText(bean.getSchool());
        	tv_xueli.setText(bean.getEducation_cn());
   			tv_ruxue_time.setText(bean.getEdutime());
        }
    }
	@Override
	public void setListener() {
		tv_school.setOnClickListener(this);
		tv_xueli.setOnClickListener(this);
		tv_ruxue_time.setOnClickListener(this);
		save_button.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_xueli:
			Intent intent4 = new Intent(context, JobsPushSelectType.class);
			// The shared picker gets state 5, and its result arrives under request code 4.
			intent4.putExtra("state", 5);
			startActivityForResult(intent4, 4);
			break;
			
		case R.id.tv_ruxue_time:
			showSelectAlertbirthday(tv_ruxue_time);
			break;
			
		case R.id.save_button:
			
	    	// Checks run school, level, then date. The first empty one shows its toast and
	    	// returns, so nothing is sent.
	    	school = tv_school.getText().toString().trim();
			if (TextUtils.isEmpty(school)) {
				MyToastUtil.toastMsg(context, "学校不能为空");
				return;
			}
			
			education_cn = tv_xueli.getText().toString().trim();
			if (TextUtils.isEmpty(education_cn)) {
				MyToastUtil.toastMsg(context, "学历不能为空");
				return;
			}
			edutime = tv_ruxue_time.getText().toString().trim();
			if (TextUtils.isEmpty(edutime)) {
				MyToastUtil.toastMsg(context, "入学时间不能为空");
				return;
			}
			getDataFromWeb();
			break;
			
		case R.id.tv_school:
			Intent intent2 = new Intent(context, ActivityPersonInfoSelectSchool.class);
			startActivityForResult(intent2, 2);
			break;
		}
	}

	private void getDataFromWeb() {
		// When the label came from the passed-in bean rather than the picker, education_id is
		// still empty, so it is looked up by the label text through DictionaryManager. A level
		// picked in this session already carries its id and skips the lookup.
		if (!TextUtils.isEmpty(education_cn)&&TextUtils.isEmpty(education_id)) {
			DictionaryManager manager=new DictionaryManager(context);
			education_id=manager.getCid(education_cn.trim());
		}
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("a", "edu");
		params.put("uid", SafePreference.getUid(context));
		params.put("school", school);
		params.put("education", education_id);
		params.put("edutime", edutime);
		
		new HttpUtil<Users>().postAccessServer(context, WebUrlUtil.urlString("person.php", "user_resume1", params), handler,
				Users.class, 1, page_num);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled picker leaves its field as it was. Code 2 is the school list and code 4 the
		// level list, matching the codes used in onClick.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2:
				tv_school.setText("" + data.getStringExtra("result"));
				break;
				
			case 4:
				tv_xueli.setText("" + data.getStringExtra("result"));
				// Keeping the picked id here lets getDataFromWeb skip the dictionary lookup.
				education_id=data.getStringExtra("education_id");
				break;
				
			default:
				break;
			}
		}
	}
	// 日期选择器的参数
	private static int START_YEAR = 1960, END_YEAR = 2100;
	/**
	 * Today's date, read again each time the dialog opens, used to preselect the wheels and to
	 * choose the first day range.
	 */
	private int year = 0,month = 0,day = 0;

	/**
	 * Builds and shows a non-cancelable dialog with year, month and day wheels set to today. On
	 * confirm it writes the chosen date into the given view as yyyy-MM-dd.
	 */
	public void showSelectAlertbirthday(final TextView textView) {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);

		day = calendar.get(Calendar.DAY_OF_MONTH);
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View views = inflater.inflate(R.layout.threewheelfortime_layout, null);
		final WheelView wv_year = (WheelView) views.findViewById(R.id.sheng);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		// Wheel indices are offsets from START_YEAR, so 2024 is index 64. Calendar.MONTH is
		// already 0-based and feeds the month wheel directly, while the day needs day - 1.
		wv_year.setCurrentItem(year - START_YEAR);

		final WheelView wv_month = (WheelView) views.findViewById(R.id.shi);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		final WheelView wv_day = (WheelView) views.findViewById(R.id.xian1);
		wv_day.setCyclic(true);
		// Day count follows the month: the listed long months get 31 and the short ones 30.
		// February gets 29 in leap years, so 2000 (divisible by 400) gets 29 while 1900 (divisible
		// by 100 but not by 400) gets 28.
		if (list_big.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);

		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The year only matters for February, but the day adapter is rebuilt for every
				// month so it always matches the newly chosen year.
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String
						.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String
						.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((year_num % 4 == 0) && (year_num % 100 != 0))
							|| (year_num % 400) == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
				wv_day.setCurrentItem(0);// 防止由于"日"的数据不一致导致问题
			}
		};
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
				// Same reset as the year listener. For example, moving from March with day 31
				// (index 30) to April leaves an adapter that ends at index 29.
				wv_day.setCurrentItem(0);
			}
		};
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		// 根据屏幕密度来指定选择器字体的大小
		DisplayMetrics dm = new DisplayMetrics();
		dm = getApplicationContext().getResources().getDisplayMetrics();
		float density = dm.density;
		int textSize = 20;
		// Exact float comparison, so only densities of exactly 3 or 2 get the larger sizes.
		// Densities such as 2.75 or 1.5 fall back to 20.
		if (density == 3) {
			textSize = 40;
		} else if (density == 2) {
			textSize = 30;
		} else {
			textSize = 20;
		}
		wv_day.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;

		Button btn_sure = (Button) views.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) views
				.findViewById(R.id.btn_datetime_cancel);

		btn_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String parten = "00";
				DecimalFormat decimal = new DecimalFormat(parten);
				// Indices convert back to values, and DecimalFormat("00") pads month and day. Year
				// index 64, month index 2 and day index 4 give "2024-03-05".
				textView.setText(wv_year.getCurrentItem() + START_YEAR + "-"
						+ decimal.format(wv_month.getCurrentItem() + 1) + "-"
						+ decimal.format(wv_day.getCurrentItem() + 1));
				dialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(views);
	}

}
