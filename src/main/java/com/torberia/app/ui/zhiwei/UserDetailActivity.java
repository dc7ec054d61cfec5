/*
 * Shows one user's résumé fetched from the server and lets the viewer accept that user. onCreate
 * reads uid, jobid, cid and username from the launching Intent, binds the views in initView, then
 * posts a detail request through HttpUtil whose replies arrive on the shared handler. A 1006 reply
 * stores the parsed SucGetUserInfo in bean, and initValue copies its first user into the views,
 * including a 3-by-7 free-time grid kept in list. Pressing yes_bt posts a second request to the
 * same handler, carrying company_id, uid and state.
 */
package com.torberia.app.ui.zhiwei;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.SucGetUserInfo;
import com.torberia.app.bean.Users;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CircleImageView;
import com.torberia.app.widget.CommonTitleBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private Context context;
	private CircleImageView icon_iv;
	private TextView fullname_tv,school_tv,phone_tv,nums_tv,height_tv,birthday_tv,city_tv,int_tv,qq_tv,
						email_tv;
	private TextView freetime_textview1_1,freetime_textview1_2,freetime_textview1_3,freetime_textview1_4
		,freetime_textview1_5,freetime_textview1_6,freetime_textview1_7;
	private TextView freetime_textview2_1,freetime_textview2_2,freetime_textview2_3,freetime_textview2_4
		,freetime_textview2_5,freetime_textview2_6,freetime_textview2_7;
	private TextView freetime_textview3_1,freetime_textview3_2,freetime_textview3_3,freetime_textview3_4
		,freetime_textview3_5,freetime_textview3_6,freetime_textview3_7;
	private TextView specialty_tv,job_ex;
	private ImageView sex;
	private TextView yes_bt,no_bt;
	private FinalBitmap bitmapUtils;
	private CommonTitleBar commonTitleBar;
	private String username;
	/**
	 * Set from the "uid" extra, 0 when absent; sent in the detail query and, as a string, in the
	 * yes_bt request.
	 */
	private int uid = 0;
	private int jobid = 0;
	/**
	 * Sent with the yes_bt request; onClick sets it to 1 before each call.
	 */
	private int state = 1;
	/**
	 * Read from the "cid" extra, 0 when absent, and sent in both requests.
	 */
	private int company_id;
	/**
	 * Last entity from a 1006 message; initValue reads it, so it must be set before initValue
	 * runs.
	 */
	private SucGetUserInfo bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.users_detail);
		context = this;
		AppManager.getAppManager().addActivity(this);
		bitmapUtils = FinalBitmap.create(context);
		uid = getIntent().getIntExtra("uid",0);
		jobid = getIntent().getIntExtra("jobid",0);
		company_id = getIntent().getIntExtra("cid",0);
		username = getIntent().getStringExtra("username");
		// initView must run before the request, because the reply handler calls initValue, which
		// writes into the bound views and into list; both are null until initView runs.
		initView();
		getDataFromWeb();
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		
	}
	
	@Override
	public void initView(){
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		commonTitleBar.setCenterText("简历详情");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		icon_iv = (CircleImageView) findViewById(R.id.icon_iv);
		fullname_tv = (TextView) findViewById(R.id.fullname_tv);
		sex = (ImageView) findViewById(R.id.sex);
		school_tv = (TextView) findViewById(R.id.school_tv);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		nums_tv = (TextView) findViewById(R.id.nums_tv);
		height_tv = (TextView) findViewById(R.id.height_tv);
		birthday_tv = (TextView) findViewById(R.id.birthday_tv);
		city_tv = (TextView) findViewById(R.id.city_tv);
		int_tv = (TextView) findViewById(R.id.int_tv);
		qq_tv = (TextView) findViewById(R.id.qq_tv);
		email_tv = (TextView) findViewById(R.id.email_tv);
		// Created here rather than at its declaration, so it exists only after initView, before
		// initValue fills the free-time grid.
		list = new ArrayList<TextView>();
		
		freetime_textview1_1 = (TextView) findViewById(R.id.freetime_textview1_1);
		freetime_textview1_2 = (TextView) findViewById(R.id.freetime_textview1_2);
		freetime_textview1_3 = (TextView) findViewById(R.id.freetime_textview1_3);
		freetime_textview1_4 = (TextView) findViewById(R.id.freetime_textview1_4);
		freetime_textview1_5 = (TextView) findViewById(R.id.freetime_textview1_5);
		freetime_textview1_6 = (TextView) findViewById(R.id.freetime_textview1_6);
		freetime_textview1_7 = (TextView) findViewById(R.id.freetime_textview1_7);
		
		freetime_textview2_1 = (TextView) findViewById(R.id.freetime_textview2_1);
		freetime_textview2_2 = (TextView) findViewById(R.id.freetime_textview2_2);
		freetime_textview2_3 = (TextView) findViewById(R.id.freetime_textview2_3);
		freetime_textview2_4 = (TextView) findViewById(R.id.freetime_textview2_4);
		freetime_textview2_5 = (TextView) findViewById(R.id.freetime_textview2_5);
		freetime_textview2_6 = (TextView) findViewById(R.id.freetime_textview2_6);
		freetime_textview2_7 = (TextView) findViewById(R.id.freetime_textview2_7);
		
		freetime_textview3_1 = (TextView) findViewById(R.id.freetime_textview3_1);
		freetime_textview3_2 = (TextView) findViewById(R.id.freetime_textview3_2);
		freetime_textview3_3 = (TextView) findViewById(R.id.freetime_textview3_3);
		freetime_textview3_4 = (TextView) findViewById(R.id.freetime_textview3_4);
		freetime_textview3_5 = (TextView) findViewById(R.id.freetime_textview3_5);
		freetime_textview3_6 = (TextView) findViewById(R.id.freetime_textview3_6);
		freetime_textview3_7 = (TextView) findViewById(R.id.freetime_textview3_7);
		
		// Order matters: index i of the comma-separated free_time value maps to list.get(i), so
		// rows go 1 to 3 and, within each row, columns 1 to 7; for example, index 8 is
		// freetime_textview2_2.
		list.add(freetime_textview1_1);
		list.add(freetime_textview1_2);
		list.add(freetime_textview1_3);
		list.add(freetime_textview1_4);
		list.add(freetime_textview1_5);
		list.add(freetime_textview1_6);
		list.add(freetime_textview1_7);
		list.add(freetime_textview2_1);
		list.add(freetime_textview2_2);
		list.add(freetime_textview2_3);
		list.add(freetime_textview2_4);
		list.add(freetime_textview2_5);
		list.add(freetime_textview2_6);
		list.add(freetime_textview2_7);
		list.add(freetime_textview3_1);
		list.add(freetime_textview3_2);
		list.add(freetime_textview3_3);
		list.add(freetime_textview3_4);
		list.add(freetime_textview3_5);
		list.add(freetime_textview3_6);
		list.add(freetime_textview3_7);
		
		specialty_tv = (TextView) findViewById(R.id.specialty_tv);
		job_ex = (TextView) findViewById(R.id.job_ex);
		no_bt = (TextView) findViewById(R.id.no_bt);
		no_bt.setOnClickListener(this);
		yes_bt = (TextView) findViewById(R.id.yes_bt);
		yes_bt.setOnClickListener(this);
		
	}

	/**
	 * Holds the 21 free-time cells in grid order; filled by initView.
	 */
	private List<TextView> list;
	
	public void addContact(final String username){
		new Thread(new Runnable() {
		    public void run() {
		        try {
		            getResources().getString(R.string.Add_a_friend);
		            runOnUiThread(new Runnable() {
		                public void run() {
		                    String s1 = getResources().getString(R.string.send_successful);
		                    Toast.makeText(getApplicationContext(), s1, 1).show();
		                }
		            });
		        } catch (final Exception e) {
		            runOnUiThread(new Runnable() {
		                public void run() {
		                    String s2 = getResources().getString(R.string.Request_add_buddy_failure);
		                    Toast.makeText(getApplicationContext(), s2 + e.getMessage(), 1).show();
		                }
		            });
		        }
		    }
		}).start();
	}
	
	/**
	 * Copies the first Users entry of bean into the views; a null or empty data list leaves every
	 * view as laid out. Text fields are built by string concatenation, so a null value shows as
	 * the text null instead of throwing.
	 */
	public void initValue(){
		ArrayList<Users> userlist = bean.getData();
		if(userlist != null && userlist.size() > 0){
			Users user = userlist.get(0);
			// A photo path that is null, empty or the literal string "null" falls back to the
			// default avatar drawable.
			if(user.getPhoto_img() != null && !"".equals(user.getPhoto_img()) && !"null".equals(user.getPhoto_img())){
				// Drops the first character of the stored path and appends the rest to the base
				// address; a one-character path gives an empty suffix.
				String url = ""+user.getPhoto_img().substring(1,user.getPhoto_img().length());
				System.out.println("==url=="+url);
				Picasso.with(context).load(AppConfig.url("http://203.0.113.29/lepin/mobile"+url)).placeholder(R.drawable.nanxingtouxiang).into(icon_iv);
			}else{
				icon_iv.setBackgroundResource(R.drawable.nanxingtouxiang);
			}
			fullname_tv.setText(""+user.getFullname());
			// Only the string "1" selects the nan drawable; any other value, including null,
			// selects nv.
			if("1".equals(user.getSex())){
				sex.setBackgroundResource(R.drawable.nan);
			}else{
				sex.setBackgroundResource(R.drawable.nv);
			}
			school_tv.setText(""+user.getSchool());
			phone_tv.setText(""+user.getTelephone());
			nums_tv.setText("兼职:"+user.getNums()+"次");
			height_tv.setText("身高:"+user.getHeight());
			birthday_tv.setText("生日:"+user.getBirthday());
			// Province, city and county are joined with no separator.
			city_tv.setText("区域:"+user.getProvince()+user.getCity()+user.getCounty());
			int_tv.setText("意向:"+user.getIntention_jobs());
			qq_tv.setText("QQ:"+user.getQq());
			email_tv.setText("Email:"+user.getEmail());
			// Passed without concatenation, so a null specialty or job experience leaves the view
			// empty.
			specialty_tv.setText(user.getSpecialty());
			job_ex.setText(user.getJob_ex());
			// 空闲时间为逗号分隔的0/1列表，依次对应时间表格
			if(user.getFree_time() != null){
				String[] liststr = user.getFree_time().split(",");
				// Cells are only ever colored here, so a "0" or any other token leaves a cell as
				// laid out; for example, "1,0,1" highlights list indices 0 and 2.
				for(int i = 0; i < liststr.length; i++){
					if("1".equals(liststr[i])){
						list.get(i).setBackgroundResource(R.color.main_app_color);
						list.get(i).setTextColor(getResources().getColor(R.color.white));
					}
				}
			}
		}
	}
	
	/**
	 * Posts the detail query with response type 2 and page 1 through the loading-dialog callback;
	 * the parsed result is expected back under "entity" in a 1006 message, and with no network a
	 * 1001 message arrives instead.
	 */
	public void getDataFromWeb() {
		new HttpUtil<SucGetUserInfo>().postAccessServer(context,WebUrlUtil.getUsersDetail(uid,company_id), handler, SucGetUserInfo.class,2,1);
	}
	
	/**
	 * Created on the main thread during construction, so it runs on the main looper and may touch
	 * views; every case reads its text from the "msg" key of the message data.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1001:
					MyToastUtil.toastMsg(context, msgstr);
					break;
				case 1006:
					// A null entity is ignored, and the views keep their current content.
					bean = (SucGetUserInfo) msg.getData().getSerializable("entity");
					if(bean != null){
						initValue();
					}
					break;
				case 1004:
					finish();
					MyToastUtil.toastMsg(context,msgstr);
					break;
				case 1005:
					MyToastUtil.toastMsg(context,msgstr);
					break;
				case 1007:
					MyToastUtil.toastMsg(context, msgstr);
					break;
			}
		}
	};
	@Override
	public void onClick(View view) {
		// Only a yes_bt click sends a request; state is reset to 1 first, so each request carries
		// 1.
		switch (view.getId()) {
		case R.id.yes_bt:
			state = 1;
			addOrDelUsersFrom();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uses response type 1, so the reply is handled as a status-only result, and its message
	 * reaches the same handler as the detail query.
	 */
	public void addOrDelUsersFrom() {
		new HttpUtil<Jobs>().postAccessServer(context,WebUrlUtil.addOrDelUsersFrom(company_id,""+uid,state,context), handler, Jobs.class,1,1);
	}
	
}
