/*
 * Shows the progress of one withdrawal, identified by the integer "id" intent extra. onCreate
 * binds the views and sets up the title bar, then requests the record from the server only when an
 * id was supplied. The reply reaches handler, which either shows a toast with the server message
 * or passes the decoded JinDuDetail to initValue. initValue fills the amount, state, account and
 * apply time, picks the account image and status badge, and shows one to three step rows depending
 * on how many steps the record holds.
 */
package com.torberia.app.ui.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.TiXianJinDuAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.JinDuDetail;
import com.torberia.app.bean.JinDuStep;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;

/**
 * 提现进度详情
 */
public class TiXianJinDuDetailActivity extends BaseActivity {
	private Context context;
	private CommonTitleBar commonTitleBar; // 标题
	private PullToRefreshListView listView; // 进度
	private ImageView iv_tixian_account; // 提现账户img
	private TextView image_tixian_state; // 提现状态img
	private TextView tv_daka_state; // 钱被打卡状态
	private TextView tv_tixian_account; // 提现账户
	private TextView tv_money; // 提现钱数
	private RelativeLayout rl_jindu1; // 申请时
	private TextView tv_apply_time; // 申请时间
	private TextView tv_jindu1_title;
	private TextView tv_jindu1_time;

	private RelativeLayout rl_jindu2; // 审核
	private TextView tv_jindu2_title;
	private TextView tv_jindu2_time;
	private TextView tv_jindu2_yuanyin;

	private RelativeLayout rl_jindu3; // 支付
	private TextView tv_jindu3_title;
	private TextView tv_jindu3_time;
	private TextView tv_jindu3_yuanyin;

	private TextView jindu_1; // 圆点
	private TextView jindu_2;
	private TextView jindu_3;

	/**
	 * Sent as the last argument of the progress request; nothing in this class changes it from 1.
	 */
	private int page_num = 1;
	private TiXianJinDuAdapter adapter;
	private int flag = 1;
	/**
	 * Withdrawal id read from the intent; -1 means no id was passed.
	 */
	private int id; // 提现id
	private int uid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.activity_tixian_jindu_detail);
		AppManager.getAppManager().addActivity(this);

		// The -1 default lets onCreate tell a missing extra from a real id and skip the request.
		id = getIntent().getIntExtra("id", -1);

		initView();
		// initData must run after initView, because it uses commonTitleBar, which initView
		// assigns.
		initData();

		if(id!=-1) {
			getDataFromWeb();
		}
	}

	@Override
	public void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_daka_state = (TextView) findViewById(R.id.tv_daka_state);
		tv_tixian_account = (TextView) findViewById(R.id.tv_tixian_account);
		tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);

		iv_tixian_account = (ImageView) findViewById(R.id.iv_tixian_account);
		image_tixian_state = (TextView) findViewById(R.id.image_tixian_state);

		tv_jindu1_title = (TextView) findViewById(R.id.tv_jindu1_title);
		tv_jindu1_time = (TextView) findViewById(R.id.tv_jindu1_time);

		tv_jindu2_title = (TextView) findViewById(R.id.tv_jindu2_title);
		tv_jindu2_time = (TextView) findViewById(R.id.tv_jindu2_time);
		tv_jindu2_yuanyin = (TextView) findViewById(R.id.tv_jindu2_yuanyin);

		tv_jindu3_title = (TextView) findViewById(R.id.tv_jindu3_title);
		tv_jindu3_time = (TextView) findViewById(R.id.tv_jindu3_time);
		tv_jindu3_yuanyin = (TextView) findViewById(R.id.tv_jindu3_yuanyin);

		rl_jindu3 = (RelativeLayout) findViewById(R.id.rl_jindu3);
		rl_jindu2 = (RelativeLayout) findViewById(R.id.rl_jindu2);
		rl_jindu1 = (RelativeLayout) findViewById(R.id.rl_jindu1);

		jindu_1 = (TextView) findViewById(R.id.jindu_1);
		jindu_2 = (TextView) findViewById(R.id.jindu_2);
		jindu_3 = (TextView) findViewById(R.id.jindu_3);

	}

	@Override
	protected void setListener() {
	}

	/**
	 * Builds an insertion-ordered parameter map holding only the withdrawal id and posts it to the
	 * "withdraw_progress_info" action of "pay.php". The reply is decoded as JinDuDetail and
	 * delivered to handler; the literal 6 and page_num are passed through to HttpUtil unchanged.
	 */
	public void getDataFromWeb() {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("id", id);
		new HttpUtil<JinDuDetail>().postAccessServer(context, WebUrlUtil.urlString("pay.php",
				"withdraw_progress_info", params), handler, JinDuDetail.class,
				6, page_num);
	}

	/**
	 * Receives HttpUtil results. Codes 1001 and 1007 show the bundle's "msg" text as a toast, and
	 * 1006 carries the decoded record under "entity". Any other code is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1006:
				JinDuDetail jinDuDetail = (JinDuDetail) msg.getData().getSerializable("entity");
				// A missing entity leaves the screen as the layout defined it.
				if (jinDuDetail != null) {
					initValue(jinDuDetail);
				}
				break;
			case 1007:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Copies a progress record into the views. Each section is driven by one field: the image by
	 * account_img, the badge by log_status and the step rows by the size of the detail list.
	 */
	@SuppressLint("NewApi")
	private void initValue(JinDuDetail jinDuDetail) {

		tv_money.setText(jinDuDetail.getMoney());
		tv_daka_state.setText(jinDuDetail.getState());
		tv_tixian_account.setText(jinDuDetail.getAccount());
		tv_apply_time.setText(jinDuDetail.getAddtime());

		// Treats null, empty and the literal text "null" all as "no image".
		if (jinDuDetail.getAccount_img() != null && !"".equals(jinDuDetail.getAccount_img())
				&& !"null".equals(jinDuDetail.getAccount_img())) {
			// Drops the first character of the stored path before appending it to the fixed base
			// address; for example ".x/a.png" becomes "x/a.png".
			String url = "" + jinDuDetail.getAccount_img().substring(1, jinDuDetail.getAccount_img().length());
			System.out.println(url);
			Picasso.with(context).load(AppConfig.url("http://203.0.113.10/lepin/mobile" + url)).placeholder(R.drawable.yinhangka).into(iv_tixian_account);
		} else {
			// Without an image path, the yinhangka drawable is set as the view background rather
			// than loaded into the image.
			iv_tixian_account.setBackground(getResources().getDrawable(R.drawable.yinhangka));
		}

		// Badge mapping: "2" or "5" gives shibaibohui, "1" gives tixian_chenggong, and any other
		// non-empty value gives daishenhezhifu. An empty status leaves the badge untouched.
		if (!TextUtils.isEmpty(jinDuDetail.getLog_status())) {
			if (jinDuDetail.getLog_status().equals("2") || jinDuDetail.getLog_status().equals("5")) {// 2失败
																									// 5驳回
				image_tixian_state.setBackground(getResources().getDrawable(R.drawable.shibaibohui));
			} else if (jinDuDetail.getLog_status().equals("1")) {// 1成功
				image_tixian_state.setBackground(getResources().getDrawable(R.drawable.tixian_chenggong));
			} else {
				image_tixian_state.setBackground(getResources().getDrawable(R.drawable.daishenhezhifu));
			}
		}
		// A null step list leaves the rows' visibility as the layout set it.
		if (jinDuDetail.getDetail() != null) {
			int size = jinDuDetail.getDetail().size();
			// The list size decides how many rows are visible. Sizes 1 to 3 fill that many rows in
			// order, and 0 or more than 3 hide all three rows.
			switch (size) {
			case 1:
				rl_jindu1.setVisibility(View.VISIBLE);
				rl_jindu2.setVisibility(View.GONE);
				rl_jindu3.setVisibility(View.GONE);
				JinDuStep jinDuStep = jinDuDetail.getDetail().get(0);
				tv_jindu1_title.setText(jinDuStep.getTitle());
				tv_jindu1_time.setText(jinDuStep.getTime());

				break;
			case 2:
				rl_jindu1.setVisibility(View.VISIBLE);
				rl_jindu2.setVisibility(View.VISIBLE);
				rl_jindu3.setVisibility(View.GONE);
				JinDuStep jinDuStep1 = jinDuDetail.getDetail().get(0);
				tv_jindu1_title.setText(jinDuStep1.getTitle());
				tv_jindu1_time.setText(jinDuStep1.getTime());
				JinDuStep jinDuStep2 = jinDuDetail.getDetail().get(1);
				tv_jindu2_title.setText(jinDuStep2.getTitle());
				// Hides the second row's time line when the step has no time.
				if (!TextUtils.isEmpty(jinDuStep2.getTime())) {
					tv_jindu2_time.setVisibility(View.VISIBLE);
					tv_jindu2_time.setText(jinDuStep2.getTime());
				} else {
					tv_jindu2_time.setVisibility(View.GONE);
				}
				tv_jindu2_yuanyin.setText(jinDuStep2.getDesc());

				// Status "1" paints the row title and its dot black_tv, and any other non-empty
				// status paints them gray. An empty status keeps the current colors.
				if (!TextUtils.isEmpty(jinDuStep2.getStatus())) {
					if (jinDuStep2.getStatus().equals("1")) {// 1已经完成
						tv_jindu2_title.setTextColor(context.getResources().getColor(R.color.black_tv));
						jindu_2.setTextColor(context.getResources().getColor(R.color.black_tv));
					} else {
						tv_jindu2_title.setTextColor(context.getResources().getColor(R.color.gray));
						jindu_2.setTextColor(context.getResources().getColor(R.color.gray));
					}
				}

				break;
			case 3:
				rl_jindu1.setVisibility(View.VISIBLE);
				rl_jindu2.setVisibility(View.VISIBLE);
				rl_jindu3.setVisibility(View.VISIBLE);
				JinDuStep jinDuStep3_1 = jinDuDetail.getDetail().get(0);
				tv_jindu1_title.setText(jinDuStep3_1.getTitle());
				tv_jindu1_time.setText(jinDuStep3_1.getTime());
				JinDuStep jinDuStep3_2 = jinDuDetail.getDetail().get(1);
				tv_jindu2_title.setText(jinDuStep3_2.getTitle());
				// With three steps, the second row's time is set without the emptiness check of
				// the two-step case, and its reason text is not set.
				tv_jindu2_time.setText(jinDuStep3_2.getTime());
				JinDuStep jinDuStep3_3 = jinDuDetail.getDetail().get(2);
				tv_jindu3_title.setText(jinDuStep3_3.getTitle());
				tv_jindu3_time.setText(jinDuStep3_3.getTime());

				// The third row's reason line is shown only when the last step has a description.
				if (!TextUtils.isEmpty(jinDuStep3_3.getDesc())) {
					tv_jindu3_yuanyin.setVisibility(View.VISIBLE);
					tv_jindu3_yuanyin.setText(jinDuStep3_3.getDesc());
				} else {
					tv_jindu3_yuanyin.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(jinDuStep3_2.getStatus())) {
					if (jinDuStep3_2.getStatus().equals("1")) {// 1已经完成
						tv_jindu2_title.setTextColor(context.getResources().getColor(R.color.black_tv));
						jindu_2.setTextColor(context.getResources().getColor(R.color.black_tv));
					} else {
						tv_jindu2_title.setTextColor(context.getResources().getColor(R.color.gray));
						jindu_2.setTextColor(context.getResources().getColor(R.color.gray));
					}
				}
				if (!TextUtils.isEmpty(jinDuStep3_3.getStatus())) {
					if (jinDuStep3_3.getStatus().equals("1")) {// 1已经完成
						tv_jindu3_title.setTextColor(context.getResources().getColor(R.color.black_tv));
						jindu_3.setTextColor(context.getResources().getColor(R.color.black_tv));
					} else {
						tv_jindu3_title.setTextColor(context.getResources().getColor(R.color.gray));
						jindu_3.setTextColor(context.getResources().getColor(R.color.gray));
					}
				}
				break;
			// Covers an empty list and any list longer than three.
			default:
				rl_jindu1.setVisibility(View.GONE);
				rl_jindu2.setVisibility(View.GONE);
				rl_jindu3.setVisibility(View.GONE);
				break;
			}
		}

	}

	/**
	 * Sets the title text and makes the left title-bar button close this screen.
	 */
	@Override
	protected void initData() {

		commonTitleBar.setCenterText("提现进度");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
