/*
 * Drives the account screen, showing either a login and register prompt or a profile header,
 * filling that header from the server and sending taps to other screens. onViewCreated runs
 * initView, initData and setListener, then calls getDataFromWeb when a uid is stored. The reply
 * comes back through handler, whose 1006 case keeps the response in bean and calls initValue.
 * onResume and onHiddenChanged fetch again and re-apply the same visibility rules, so the header
 * follows a login or phone binding made on another screen. Every decision reads the stored uid and
 * login type from SafePreference, and onClick reads users, the first record of the last response,
 * for extras.
 */
package com.torberia.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.AppContext;
import com.torberia.app.base.BaseFragment;
import com.torberia.app.bean.MessageCount;
import com.torberia.app.bean.SucGetUserInfo;
import com.torberia.app.bean.Users;
import com.torberia.app.ui.LoginActivity;
import com.torberia.app.ui.RegistAcitvity;
import com.torberia.app.ui.WebViewActivity;
import com.torberia.app.ui.my.BoundTelActivity;
import com.torberia.app.ui.my.CompanyPersonMoreActivity;
import com.torberia.app.ui.my.DakaJiLuActivity;
import com.torberia.app.ui.my.InviteMyCompanyActivity;
import com.torberia.app.ui.my.LeiJiDetailActivity;
import com.torberia.app.ui.my.MyCollectionActivity;
import com.torberia.app.ui.my.MyDuiHuanQuanActivity;
import com.torberia.app.ui.my.MyIntroActivity;
import com.torberia.app.ui.my.MyJianZhiActivity;
import com.torberia.app.ui.my.XinYuDuActivity;
import com.torberia.app.ui.zhiwei.MessageAct;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.BoundTelDialog;
import com.torberia.app.widget.CircleImageView;
import com.torberia.app.widget.TiShiDialog;
import com.squareup.picasso.Picasso;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.LinkedHashMap;

import net.tsz.afinal.FinalBitmap;

/**
 * Every view registered with setOnClickListener(this) in initView and setListener is handled by
 * the one onClick switch below.
 */
public class MyFragment extends BaseFragment {
	private CircleImageView icon_iv;
	private RelativeLayout toolbar_left, toolbar_right;
	private RelativeLayout rl_login;
	private TextView loginTextView, registerTextView, toolbar_right_text;
	private TextView name, sex, age, huiyuan;
	private TextView phone_number, tip, school, jianzhi_count;
	private RelativeLayout daka_rl;
	private LinearLayout pay_rl, wallet_rl;
	private TextView text_daka;
	private RelativeLayout rl_not_login;// 没登陆时显示
	private LinearLayout ll_xinyu, ll_collection, ll_invite_company,
			ll_my_intro, ll_more, ll_my_jianli, ll_my_duihuan_quan,
			ll_my_punch_card, ll_jifen_shuoming, ll_yitoudi, ll_yiluyong,
			ll_daijiesuan, ll_yijiesuan;
	private TextView line, duihuan_line;
	/**
	 * Created in onCreateView; the avatar itself is loaded with Picasso in initValue.
	 */
	private FinalBitmap bitmapUtils;
	/**
	 * Last parsed user-info response, set only in the 1006 case of handler; initValue reads it
	 * without a null check, so it must be set first.
	 */
	private SucGetUserInfo bean;
	private TextView tv_money, money, wanchengdu;
	/**
	 * First record of bean's data list; it stays null until a response with at least one record
	 * arrives, which is why onClick checks it before adding extras.
	 */
	private Users users;
	private TextView tv_bound;
	private RelativeLayout rl_2;

	/**
	 * Shared Intent reused by several onClick cases; other cases declare a local Intent with the
	 * same name instead.
	 */
	private Intent intent;
	/**
	 * Set in onViewCreated; onHiddenChanged fills it from getActivity if it is still null, because
	 * that callback can run before any view exists.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Unread count badge, shown or hidden only by handler2.
	 */
	private TextView nums;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View settingLayout = inflater.inflate(R.layout.fragment_set_layout,
				container, false);
		bitmapUtils = FinalBitmap.create(getActivity());
		return settingLayout;
	}

	/**
	 * Returns a new fragment on every call, unlike newInstance, which reuses the cached static
	 * instance.
	 */
	public static MyFragment getMyFragment() {
		MyFragment myFragment = new MyFragment();
		return myFragment;
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Records the fragment that actually received a view, so later newInstance calls return
		// this object rather than building another.
		instance = this;
		context = getActivity();

		initView(view);

		initData();

		setListener();

		// The user-info request is built from the uid, so nothing is fetched until one is stored.
		if (!TextUtils.isEmpty(SafePreference.getUid(context))) {
			getDataFromWeb();
		}
	}

	/*
	 * 初始化控件
	 */

	@Override
	public void initView(View view) {
		// Binds the views and registers most click targets, then picks the header block. With no
		// uid, login types "3" to "6" get the profile block with the bind link, and every other
		// type gets the login prompt. With a uid the profile block always shows.
		line = view.findViewById(R.id.line);
		wallet_rl = view.findViewById(R.id.wallet_rl);
		text_daka = view.findViewById(R.id.text_daka);
		pay_rl = view.findViewById(R.id.pay_rl);
		daka_rl = view.findViewById(R.id.daka_rl);
		ll_xinyu = view.findViewById(R.id.ll_xinyu);
		ll_collection = view.findViewById(R.id.ll_collection);
		ll_invite_company = view.findViewById(R.id.ll_invite_company);
		ll_my_intro = view.findViewById(R.id.ll_my_intro);
		ll_my_punch_card = view.findViewById(R.id.ll_my_punch_card);
		ll_more = view.findViewById(R.id.ll_more);
		rl_login = view.findViewById(R.id.rl_login);
		toolbar_left = view.findViewById(R.id.toolbar_left);
		toolbar_right = view.findViewById(R.id.toolbar_right);
		toolbar_right_text = view.findViewById(R.id.toolbar_right_text);
		ll_my_jianli = view.findViewById(R.id.ll_my_jianli);
		ll_my_duihuan_quan = view.findViewById(R.id.ll_my_duihuan_quan);
		ll_jifen_shuoming = view.findViewById(R.id.ll_jifen_shuoming);
		tip = view.findViewById(R.id.tip);
		duihuan_line = view.findViewById(R.id.duihuan_line);
		tv_vip_icon = view.findViewById(R.id.tv_vip_icon);
		money = view.findViewById(R.id.money);

		ll_my_jianli.setOnClickListener(this);
		ll_my_duihuan_quan.setOnClickListener(this);
		ll_xinyu.setOnClickListener(this);
		ll_collection.setOnClickListener(this);
		ll_invite_company.setOnClickListener(this);
		ll_my_intro.setOnClickListener(this);
		ll_more.setOnClickListener(this);
		ll_xinyu.setOnClickListener(this);
		ll_my_punch_card.setOnClickListener(this);
		pay_rl.setOnClickListener(this);
		daka_rl.setOnClickListener(this);
		wallet_rl.setOnClickListener(this);
		rl_login.setOnClickListener(this);
		toolbar_left.setOnClickListener(this);
		ll_jifen_shuoming.setOnClickListener(this);

		nums = (TextView) view.findViewById(R.id.nums);
		name = (TextView) view.findViewById(R.id.name);
		sex = (TextView) view.findViewById(R.id.sex);
		age = (TextView) view.findViewById(R.id.age);
		huiyuan = (TextView) view.findViewById(R.id.huiyuan);
		phone_number = view.findViewById(R.id.phone_number);
		school = view.findViewById(R.id.school);
		jianzhi_count = view.findViewById(R.id.jianzhi_count);
		icon_iv = view.findViewById(R.id.icon_iv);
		rl_login = view.findViewById(R.id.rl_login);
		rl_not_login = view.findViewById(R.id.rl_not_login);
		loginTextView = view.findViewById(R.id.login);
		registerTextView = view.findViewById(R.id.register);
		loginTextView.setOnClickListener(this);
		registerTextView.setOnClickListener(this);

		ll_yitoudi = view.findViewById(R.id.ll_yitoudi);
		ll_yiluyong = view.findViewById(R.id.ll_yiluyong);
		ll_daijiesuan = view.findViewById(R.id.ll_daijiesuan);
		ll_yijiesuan = view.findViewById(R.id.ll_yijiesuan);

		tv_bound = view.findViewById(R.id.tv_bound);
		// setFlags replaces the paint's whole flag set with the underline flag alone, rather than
		// adding it to the existing flags.
		tv_bound.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		rl_2 = view.findViewById(R.id.rl_2);

		tv_money = (TextView) view.findViewById(R.id.tv_money);
		wanchengdu = (TextView) view.findViewById(R.id.wanchengdu);

		// Both blocks are set for the plain no-uid case first, and the type check below overrides
		// them for types "3" to "6".
		if (TextUtils.isEmpty(SafePreference.getUid(context))) {
			rl_not_login.setVisibility(View.VISIBLE);
			rl_login.setVisibility(View.GONE);
			// Types "3" to "6" without a uid have no bound phone. These accounts get the profile
			// area instead of the login prompt.
			if (SafePreference.getLoginType(context).equals("3")
					|| SafePreference.getLoginType(context).equals("4")
					|| SafePreference.getLoginType(context).equals("5")
					|| SafePreference.getLoginType(context).equals("6")) {

				rl_not_login.setVisibility(View.GONE);
				rl_login.setVisibility(View.VISIBLE);
				// 没有绑定过手机号
				tv_bound.setVisibility(View.VISIBLE);
				// rl_2 and tv_bound are swapped as a pair: the bind link replaces rl_2 here, and
				// initValue and onResume swap them back before re-checking.
				rl_2.setVisibility(View.GONE);

			} else {
				loginTextView.setText("立即登录");
				rl_not_login.setVisibility(View.VISIBLE);
				rl_login.setVisibility(View.GONE);
			}

		} else {
			// A uid shows the profile block either way. The full name saved by initValue only
			// decides whether the right toolbar button gets the edit-resume action, so on the
			// first launch after login that action waits for initValue.
			if (TextUtils.isEmpty(SafePreference.getFullname(getActivity()))) {
				rl_login.setVisibility(View.VISIBLE);
				rl_not_login.setVisibility(View.GONE);
			} else {
				rl_login.setVisibility(View.VISIBLE);
				rl_not_login.setVisibility(View.GONE);
				toolbar_right_text.setText("编辑简历");
				toolbar_right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// performClick sends the tap through the ll_my_jianli case of onClick, so
						// it gets the same login check and the same users extra.
						ll_my_jianli.performClick();
					}
				});
			}

		}

	}

	/**
	 * Runs between initView and setListener in onViewCreated and does nothing.
	 */
	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		// Most cases use the same gate: with no stored uid, login types "3" to "6" get a
		// BoundTelDialog and all other types a TiShiDialog, and nothing opens. Only a stored uid
		// leads to the target screen. The four job-status rows use the same gate through isLogin.
		switch (v.getId()) {
			// Each extra is added only when its value is non-empty, so XinYuDuActivity must cope
			// with any of the four keys being absent.
			case R.id.ll_xinyu:
				if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
					if (SafePreference.getLoginType(context).equals("3")
							|| SafePreference.getLoginType(context).equals("4")
							|| SafePreference.getLoginType(context).equals("5")
							|| SafePreference.getLoginType(context).equals("6")) {

						BoundTelDialog dialog = new BoundTelDialog(context);
						dialog.init();

					} else {
						TiShiDialog dialog = new TiShiDialog(context);
						dialog.init();
					}

				} else {
					intent = new Intent(getActivity(), XinYuDuActivity.class);
					if (users != null) {
						if (!TextUtils.isEmpty(users.getPhoto_img())) {
							intent.putExtra("photo_img", users.getPhoto_img());
						}
						if (!TextUtils.isEmpty(users.getGrade())) {
							intent.putExtra("grade", users.getGrade());
						}
						if (!TextUtils.isEmpty(users.getSpecialty())) {
							intent.putExtra("specialty", users.getSpecialty());
						}
						if (!TextUtils.isEmpty(users.getSex())) {
							intent.putExtra("sex", users.getSex());
						}
					}
					startActivity(intent);
				}
				break;

			// Opens the message list through the activity's startActivity rather than the
			// fragment's.
			case R.id.toolbar_left:
				if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
					if (SafePreference.getLoginType(context).equals("3")
							|| SafePreference.getLoginType(context).equals("4")
							|| SafePreference.getLoginType(context).equals("5")
							|| SafePreference.getLoginType(context).equals("6")) {

						BoundTelDialog dialog = new BoundTelDialog(context);
						dialog.init();

					} else {
						TiShiDialog dialog = new TiShiDialog(context);
						dialog.init();
					}

				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MessageAct.class);
					getActivity().startActivity(intent);
				}
				break;

			case R.id.wallet_rl:// 我的钱包--我的积分
				if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
					if (SafePreference.getLoginType(context).equals("3")
							|| SafePreference.getLoginType(context).equals("4")
							|| SafePreference.getLoginType(context).equals("5")
							|| SafePreference.getLoginType(context).equals("6")) {

						BoundTelDialog dialog = new BoundTelDialog(context);
						dialog.init();

					} else {
						TiShiDialog dialog = new TiShiDialog(context);
						dialog.init();
					}

				} else {
					// Timestamp in whole seconds. The same string goes into both the sign input
					// and the URL, so the two always match.
					String time = String.valueOf(System.currentTimeMillis() / 1000);
					LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
					params.put("act", "my_purse");
					params.put("uid", SafePreference.getUid(getActivity()));
					params.put("timestamp", time);
					// LinkedHashMap keeps insertion order (act, uid, timestamp), and the URL below
					// carries the same three values in that order, plus the resulting sign.
					String sign = WebUrlUtil.fromParamsToSign(params);
					intent = new Intent(getActivity(), WebViewActivity.class);
					// The address is passed through AppConfig.url before WebViewActivity receives
					// it.
					intent.putExtra(
							"url",
							AppConfig.url("http://203.0.113.10/lepin/myapp.php?act=my_purse&"
									+ "uid=" + SafePreference.getUid(getActivity()) + "&timestamp=" + time + "&sign=" + sign));
					// WebViewActivity gets hiddentitle "1" for this page only; no other case here
					// sets it.
					intent.putExtra("hiddentitle", "1");
					startActivity(intent);// 我的钱包
				}
				break;
			case R.id.daka_rl:
				if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
					if (SafePreference.getLoginType(context).equals("3")
							|| SafePreference.getLoginType(context).equals("4")
							|| SafePreference.getLoginType(context).equals("5")
							|| SafePreference.getLoginType(context).equals("6")) {

						BoundTelDialog dialog = new BoundTelDialog(context);
						dialog.init();

					} else {
						TiShiDialog dialog = new TiShiDialog(context);
						dialog.init();
					}

				} else {
					// Opens the page only when a response has arrived and show_exchange is "1".
					// Otherwise the tap does nothing, even with a uid.
					if (users != null && users.getShow_exchange() != null
							&& users.getShow_exchange().equals("1")) {// 是否显示升级会员、我的权益
						intent = new Intent(getActivity(), WebViewActivity.class);
						intent.putExtra("url",
								AppConfig.url("http://203.0.113.10/lepin/templates/html/huiyuan.html"));
						startActivity(intent);
					}
				}
				break;

			// No login check here: tv_bound is only visible in the no-uid, type "3" to "6" state.
			case R.id.tv_bound:
				startActivity(new Intent(getActivity(), BoundTelActivity.class));
				break;

			case R.id.ll_jifen_shuoming:
				if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
					if (SafePreference.getLoginType(context).equals("3")
							|| SafePreference.getLoginType(context).equals("4")
							|| SafePreference.getLoginType(context).equals("5")
							|| SafePreference.getLoginType(context).equals("6")) {
						BoundTelDialog dialog = new BoundTelDialog(context);
						dialog.init();

					} else {
						TiShiDialog dialog = new TiShiDialog(context);
						dialog.init();
					}

				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), LeiJiDetailActivity.class);
					getActivity().startActivity(intent);
				}
				break;

			// Login and register open without any check, since their views sit in the
			// not-logged-in block.
			case R.id.login:
				startActivity(new Intent(getActivity(), LoginActivity.class));// 跳至登录页面
				break;

			case R.id.register:
				startActivity(new Intent(getActivity(), RegistAcitvity.class));// 跳至注册页面
				break;

			// The four status rows open the same MyJianZhiActivity with pos 0, 1, 2 and 3 in that
			// order. isLogin has already shown the dialog when it returns false.
			case R.id.ll_yitoudi:
				if (isLogin()) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MyJianZhiActivity.class);
					intent.putExtra("pos", 0);
					getActivity().startActivity(intent);
				}
				break;

			case R.id.ll_yiluyong:
				if (isLogin()) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MyJianZhiActivity.class);
					intent.putExtra("pos", 1);
					getActivity().startActivity(intent);
				}
				break;

			case R.id.ll_daijiesuan:
				if (isLogin()) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MyJianZhiActivity.class);
					intent.putExtra("pos", 2);
					getActivity().startActivity(intent);
				}
				break;

			case R.id.ll_yijiesuan:
				if (isLogin()) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MyJianZhiActivity.class);
					intent.putExtra("pos", 3);
					getActivity().startActivity(intent);
				}
				break;

			case R.id.pay_rl:
				if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
					if (SafePreference.getLoginType(context).equals("3")
							|| SafePreference.getLoginType(context).equals("4")
							|| SafePreference.getLoginType(context).equals("5")
							|| SafePreference.getLoginType(context).equals("6")) {
						BoundTelDialog dialog = new BoundTelDialog(context);
						dialog.init();

					} else {
						TiShiDialog dialog = new TiShiDialog(context);
						dialog.init();
					}

				} else {
					// Unlike the four status rows, this opens MyJianZhiActivity with no pos extra.
					startActivity(new Intent(getActivity(), MyJianZhiActivity.class));// 跳转到我的兼职
				}
				break;

			case R.id.ll_my_jianli:
				if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
					if (SafePreference.getLoginType(context).equals("3")
							|| SafePreference.getLoginType(context).equals("4")
							|| SafePreference.getLoginType(context).equals("5")
							|| SafePreference.getLoginType(context).equals("6")) {
						BoundTelDialog dialog = new BoundTelDialog(context);
						dialog.init();

					} else {
						TiShiDialog dialog = new TiShiDialog(context);
						dialog.init();
					}

				} else {
					// The users extra is left out when no response has arrived yet, so
					// MyIntroActivity can receive no profile.
					intent = new Intent(getActivity(), MyIntroActivity.class);
					if (users != null)
						intent.putExtra("users", users);
					startActivity(intent);
				}
				break;

			case R.id.ll_my_punch_card:
				if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
					if (SafePreference.getLoginType(context).equals("3")
							|| SafePreference.getLoginType(context).equals("4")
							|| SafePreference.getLoginType(context).equals("5")
							|| SafePreference.getLoginType(context).equals("6")) {

						BoundTelDialog dialog = new BoundTelDialog(context);
						dialog.init();
					} else {
						TiShiDialog dialog = new TiShiDialog(context);
						dialog.init();
					}

				} else {
					startActivity(new Intent(getActivity(), DakaJiLuActivity.class));// 跳转到打卡记录
				}
				break;

			case R.id.ll_collection:
				if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
					if (SafePreference.getLoginType(context).equals("3")
							|| SafePreference.getLoginType(context).equals("4")
							|| SafePreference.getLoginType(context).equals("5")
							|| SafePreference.getLoginType(context).equals("6")) {

						BoundTelDialog dialog = new BoundTelDialog(context);
						dialog.init();

					} else {
						TiShiDialog dialog = new TiShiDialog(context);
						dialog.init();
					}

				} else {

					startActivity(new Intent(getActivity(), MyCollectionActivity.class));// 跳转到我的收藏
				}
				break;

			case R.id.ll_invite_company:
				if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
					if (SafePreference.getLoginType(context).equals("3")
							|| SafePreference.getLoginType(context).equals("4")
							|| SafePreference.getLoginType(context).equals("5")
							|| SafePreference.getLoginType(context).equals("6")) {

						BoundTelDialog dialog = new BoundTelDialog(context);
						dialog.init();

					} else {
						TiShiDialog dialog = new TiShiDialog(context);
						dialog.init();
					}

				} else {

					startActivity(new Intent(getActivity(), InviteMyCompanyActivity.class));// 跳转到邀请我的公司
				}
				break;

			case R.id.ll_my_duihuan_quan:
				if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
					if (SafePreference.getLoginType(context).equals("3")
							|| SafePreference.getLoginType(context).equals("4")
							|| SafePreference.getLoginType(context).equals("5")
							|| SafePreference.getLoginType(context).equals("6")) {

						BoundTelDialog dialog = new BoundTelDialog(context);
						dialog.init();

					} else {
						TiShiDialog dialog = new TiShiDialog(context);
						dialog.init();
					}

				} else {
					// thr_num carries the same value shown in jianzhi_count, and it is absent when
					// users is still null.
					Intent intent = new Intent(getActivity(), MyDuiHuanQuanActivity.class);
					if (users != null)
						intent.putExtra("thr_num", users.getThr_nums());
					startActivity(intent);// 跳转到我的兑换券
				}
				break;

			case R.id.ll_my_intro:
				if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
					if (SafePreference.getLoginType(context).equals("3")
							|| SafePreference.getLoginType(context).equals("4")
							|| SafePreference.getLoginType(context).equals("5")
							|| SafePreference.getLoginType(context).equals("6")) {

						BoundTelDialog dialog = new BoundTelDialog(context);
						dialog.init();

					} else {
						TiShiDialog dialog = new TiShiDialog(context);
						dialog.init();
					}

				} else {
					// Opens a fixed page with a title; the uid is not sent.
					intent = new Intent(getActivity(), WebViewActivity.class);
					intent.putExtra("title", "分享兼职乐");
					intent.putExtra("url",
							AppConfig.url("http://203.0.113.10/lepin/banner1.php?act=fenxiang&show=1"));
					startActivity(intent);
				}
				break;

			// The one gated case that lets login types "3" to "6" through without a uid: they
			// reach the more screen, and only other types see TiShiDialog.
			case R.id.ll_more:
				if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {

					if (SafePreference.getLoginType(context).equals("3")
							|| SafePreference.getLoginType(context).equals("4")
							|| SafePreference.getLoginType(context).equals("5")
							|| SafePreference.getLoginType(context).equals("6")) {

						startActivity(new Intent(getActivity(), CompanyPersonMoreActivity.class));// 跳转到更多
					} else {
						TiShiDialog dialog = new TiShiDialog(context);
						dialog.init();
					}
				} else {
					startActivity(new Intent(getActivity(), CompanyPersonMoreActivity.class));// 跳转到更多

				}
				break;

			default:
				break;
		}
	}

	/**
	 * Returns true when a uid is stored. Otherwise it shows the same BoundTelDialog or TiShiDialog
	 * choice as onClick and returns false, so callers only need to skip their action.
	 */
	private boolean isLogin() {
		if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
			if (SafePreference.getLoginType(context).equals("3")
					|| SafePreference.getLoginType(context).equals("4")
					|| SafePreference.getLoginType(context).equals("5")
					|| SafePreference.getLoginType(context).equals("6")) {

				BoundTelDialog dialog = new BoundTelDialog(context);
				dialog.init();

			} else {
				TiShiDialog dialog = new TiShiDialog(context);
				dialog.init();
			}
			return false;
		}
		return true;
	}

	@Override
	public void setListener() {
		ll_yitoudi.setOnClickListener(this);
		ll_yiluyong.setOnClickListener(this);
		ll_daijiesuan.setOnClickListener(this);
		ll_yijiesuan.setOnClickListener(this);
		tv_bound.setOnClickListener(this);

	}


	/**
	 * Cached fragment shared by newInstance and onViewCreated; it holds one MyFragment for the
	 * whole process.
	 */
	private static MyFragment instance = null;

	/**
	 * Creates the fragment only on the first call; every later call returns the same cached
	 * object, including one stored by onViewCreated.
	 */
	public static MyFragment newInstance(Activity mainActivity) {
		if (instance == null) {
			instance = new MyFragment();
		}
		return instance;
	}

	/**
	 * Posts the user-info request for the stored uid. The result is delivered as a Message to
	 * handler, so initValue runs there and not here.
	 */
	public void getDataFromWeb() {
		//个人信息
		HttpUtil<SucGetUserInfo> hu = new HttpUtil<SucGetUserInfo>();
		// The type passed to postAccessServer is SucGetUserInfo.class, the same class handler's
		// 1006 case casts the entity to.
		hu.postAccessServer(getActivity(), WebUrlUtil.getUsersInfo(SafePreference.getUid(context)), handler,
				SucGetUserInfo.class, 2, 1);

	}

	/**
	 * Receives the user-info result. 1001 and 1007 only toast the bundle's msg string, and 1006
	 * carries the parsed entity under the key "entity".
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String msgstr = bundle.getString("msg");
			switch (msg.what) {
				case 1001:
					MyToastUtil.toastMsg(context, msgstr);
					break;
				case 1006:
					bean = (SucGetUserInfo) bundle.getSerializable("entity"); //获取空,有可能后台返回的json数据不对
					// initValue dereferences bean straight away, so a missing or unparsed entity
					// skips the whole update and the header keeps its old values.
					if (bean != null) {
						initValue();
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


	/*
	 * 设置值
	 */
	public void initValue() {
		// Only the first record is used. With an empty or null list the fields keep their old
		// text, but the visibility rules at the end still run.
		if (bean.getData() != null && bean.getData().size() > 0) {
			users = bean.getData().get(0);
			// The photo path is rejected when it is null, empty or the literal text "null", and
			// the default avatar is used instead.
			if (users.getPhoto_img() != null && !"".equals(users.getPhoto_img()) && !"null".equals(users.getPhoto_img())) {

				// Drops the first character of the path and keeps the rest. For example,
				// "./img/1.jpg" becomes "/img/1.jpg", which is appended to the mobile base path
				// below.
				String url = "" + users.getPhoto_img().substring(1, users.getPhoto_img().length());
				System.out.println("==url==" + url);

				if (users.getSex().equals("1")) {
					// Picasso shows the touxiang drawable until the download finishes.
					Picasso.with(context).load(AppConfig.url("http://203.0.113.10/lepin/mobile" + url)).placeholder(R.drawable.touxiang).into(icon_iv);
				} else {
					Picasso.with(context).load(AppConfig.url("http://203.0.113.10/lepin/mobile" + url)).placeholder(R.drawable.touxiang).into(icon_iv);
				}

				// Refreshes the chat library's cached profile for the stored uid, so conversations
				// pick up the current name and avatar address.
				if (!TextUtils.isEmpty(users.getUid() + "") && !TextUtils.isEmpty(users.getFullname())) {
					UserInfo userInfo = new UserInfo(SafePreference.getUid(context) + "", users.getFullname(), Uri.parse(AppConfig.url("http://203.0.113.10/lepin/mobile" + url)));
					RongIM.getInstance().refreshUserInfoCache(userInfo);
				}

			} else {
				Resources r = context.getResources();
				Uri uri = Uri.parse("android.resource://" + r.getResourcePackageName(R.drawable.morentouxiang) +
						"/" + r.getResourceTypeName(R.drawable.morentouxiang) + "/" + r.getResourceEntryName(R.drawable.morentouxiang));

				if (!TextUtils.isEmpty(users.getUid() + "") && !TextUtils.isEmpty(users.getFullname() + "")) {
					UserInfo userInfo = new UserInfo(SafePreference.getUid(context) + "", users.getFullname(), uri);
					RongIM.getInstance().refreshUserInfoCache(userInfo);
				}
			}

			name.setText(users.getFullname());
			// Saving the name here is what later makes initView, onHiddenChanged and the block
			// below add the edit-resume toolbar action.
			SafePreference.saveFullname(context, users.getFullname());
			huiyuan.setText(users.getGrade());
			phone_number.setText(users.getTelephone());
			school.setText(users.getRes_integration());
			jianzhi_count.setText("兼职:"
					+ users.getThr_nums() + "次");

			tv_money.setText(users.getPoints());// 积分-现在为获得积分

			// Only "1" selects nan and stores 1; any other value selects nv and stores 2.
			if (users.getSex().equals("1")) {
				sex.setBackgroundResource(R.drawable.nan);
				SafePreference.saveSex(context, 1);
			} else {
				sex.setBackgroundResource(R.drawable.nv);
				SafePreference.saveSex(context, 2);
			}

			money.setText(users.getPoints() + "元");// 兼职结算总累计
			tip.setText("" + users.getMessage());//兼职乐温馨提示

			// Without a pnumber the completion text is left as it was, not cleared.
			if (users.getPnumber() != null) {
				wanchengdu.setText("完成度 " + users.getPnumber());
			}

			// A null vip flag leaves daka_rl's visibility and background unchanged.
			if (users.getVip() != null) {
				if (users.getVip().equals("1")) {//vip
					daka_rl.setVisibility(View.VISIBLE);
					daka_rl.setBackgroundResource(R.drawable.my_vip);
					// setClickable(false) comes after the listener was set in initView, so VIP
					// users' taps no longer reach the daka_rl case of onClick.
					daka_rl.setClickable(false);
				} else {//非vip
					daka_rl.setVisibility(View.VISIBLE);
					daka_rl.setBackgroundResource(R.drawable.become_vip);
					daka_rl.setClickable(true);
				}
			}

			// This runs after the VIP block, so show_exchange "0" hides daka_rl even for VIP
			// users. Any other non-null value shows all six views, and null leaves them as they
			// were.
			if (users.getShow_exchange() != null) {
				if (users.getShow_exchange().equals("0")) {//隐藏兑换
					tip.setVisibility(View.GONE);
					ll_my_duihuan_quan.setVisibility(View.GONE);
					duihuan_line.setVisibility(View.GONE);
					daka_rl.setVisibility(View.GONE);
					jianzhi_count.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				} else {//显示兑换
					tip.setVisibility(View.VISIBLE);
					ll_my_duihuan_quan.setVisibility(View.VISIBLE);
					duihuan_line.setVisibility(View.VISIBLE);
					daka_rl.setVisibility(View.VISIBLE);
					jianzhi_count.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
				}
			}

		}

		// Resets to the bound layout before re-deciding, so an earlier unbound state does not
		// linger once a uid exists.
		tv_bound.setVisibility(View.GONE);
		rl_2.setVisibility(View.VISIBLE);

		// Repeats initView's decision with one addition: unbound types "3" to "6" also get the
		// not_bound background on daka_rl.
		if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
			rl_not_login.setVisibility(View.VISIBLE);
			rl_login.setVisibility(View.GONE);
			if (SafePreference.getLoginType(context).equals("3")
					|| SafePreference.getLoginType(context).equals("4")
					|| SafePreference.getLoginType(context).equals("5")
					|| SafePreference.getLoginType(context).equals("6")) {

				rl_not_login.setVisibility(View.GONE);
				rl_login.setVisibility(View.VISIBLE);
				// 没有绑定过手机号
				tv_bound.setVisibility(View.VISIBLE);
				rl_2.setVisibility(View.GONE);

				daka_rl.setBackgroundResource(R.drawable.not_bound);
				daka_rl.setVisibility(View.VISIBLE);

			} else {
				rl_not_login.setVisibility(View.VISIBLE);
				rl_login.setVisibility(View.GONE);
			}

		} else {
			if (TextUtils.isEmpty(SafePreference.getFullname(getActivity()))) {
				rl_not_login.setVisibility(View.GONE);
				rl_login.setVisibility(View.VISIBLE);
			} else {
				rl_login.setVisibility(View.VISIBLE);
				rl_not_login.setVisibility(View.GONE);
				toolbar_right_text.setText("编辑简历");
				toolbar_right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ll_my_jianli.performClick();
					}
				});
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
			getDataFromWeb();
		}
		tv_bound.setVisibility(View.GONE);
		rl_2.setVisibility(View.VISIBLE);
		// As in initView, only types "3" to "6" without a stored uid show the bind state.
		if (TextUtils.isEmpty(SafePreference.getUid(context))
				&& (SafePreference.getLoginType(context).equals("3")
				|| SafePreference.getLoginType(context).equals("4")
				|| SafePreference.getLoginType(context).equals("5")
				|| SafePreference.getLoginType(context).equals("6"))) {
			rl_not_login.setVisibility(View.GONE);
			rl_login.setVisibility(View.VISIBLE);
			rl_2.setVisibility(View.GONE);
			// 没有绑定过手机号
			tv_bound.setVisibility(View.VISIBLE);
			daka_rl.setBackgroundResource(R.drawable.not_bound);
			daka_rl.setVisibility(View.VISIBLE);
		}
		//获取本地的消息记录
		messageid = SafePreference.getNowMessageId(context);
		// messageid is read from preferences just before this call, so getMessageCount can use the
		// latest stored id.
		getMessageCount();
	}

	public void getMessageCount() {

	}


	/*
	 * 处理消息数量
	 */

	Handler handler2 = new Handler() {

		// Updates the unread badge. A count of "0" hides it; any other count saves the entity's
		// lag_id as the current message id and shows the count. 1007 hides the badge, and a null
		// entity changes nothing.
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String msgstr = bundle.getString("msg");

			switch (msg.what) {
				case 1006:
					MessageCount messageCount = (MessageCount) bundle
							.getSerializable("entity");
					if (messageCount != null) {
						if ("0".equals(messageCount.getCount())) {
							nums.setVisibility(View.GONE);
						} else {
							SafePreference.saveNowMessageId(context, messageCount.getLag_id());
							nums.setVisibility(View.VISIBLE);
							nums.setText("" + messageCount.getCount());
						}
					}
					break;
				case 1007:
					nums.setVisibility(View.GONE);
					break;

				default:
					break;
			}
		}

	};

	/**
	 * Mirrors the last value passed to onHiddenChanged; it starts as true.
	 */
	private boolean isHidden = true;
	private TextView tv_vip_icon;
	/**
	 * Last stored message id, "0" until onResume or onHiddenChanged reads it from preferences.
	 */
	private String messageid = "0";

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		isHidden = hidden;
		if (!hidden) {

			// Any exception from building or posting the request is printed and swallowed, so the
			// layout steps below still run.
			try {
				//刷新用户信息
				if (!TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
					getDataFromWeb();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			//获取本地的消息记录
			messageid = SafePreference.getNowMessageId(AppContext.instance);
			// context is only assigned in onViewCreated, so it is taken from getActivity here when
			// still null. getMessageCount is skipped if there is still no activity.
			if (context == null) {
				context = getActivity();
			}
			if (context != null) {
				getMessageCount();
			}

			// The view changes only run while attached to an activity, since they read preferences
			// through getActivity.
			if (getActivity() != null) {
				tv_bound.setVisibility(View.GONE);
				rl_2.setVisibility(View.VISIBLE);
				// daka_rl is reset to become_vip before the branch. A later initValue, run after
				// the fetch above returns, can switch it to my_vip or hide it.
				daka_rl.setBackgroundResource(R.drawable.become_vip);

				if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {

					rl_not_login.setVisibility(View.VISIBLE);
					rl_login.setVisibility(View.GONE);
					if (SafePreference.getLoginType(context).equals("3")
							|| SafePreference.getLoginType(context).equals("4")
							|| SafePreference.getLoginType(context).equals("5")
							|| SafePreference.getLoginType(context).equals("6")) {

						rl_not_login.setVisibility(View.GONE);
						rl_login.setVisibility(View.VISIBLE);
						// 没有绑定过手机号
						rl_2.setVisibility(View.GONE);
						tv_bound.setVisibility(View.VISIBLE);
						daka_rl.setBackgroundResource(R.drawable.not_bound);
						daka_rl.setVisibility(View.VISIBLE);
					} else {

						rl_not_login.setVisibility(View.VISIBLE);
						rl_login.setVisibility(View.GONE);
					}

				} else {
					if (TextUtils.isEmpty(SafePreference.getFullname(getActivity()))) {
						rl_not_login.setVisibility(View.GONE);
						rl_login.setVisibility(View.VISIBLE);
						// With a uid but no saved name, the bind link is hidden and no edit-resume
						// action is added yet.
						tv_bound.setVisibility(View.GONE);
					} else {
						rl_login.setVisibility(View.VISIBLE);
						rl_not_login.setVisibility(View.GONE);
						toolbar_right_text.setText("编辑简历");
						toolbar_right.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								ll_my_jianli.performClick();
							}
						});
					}
				}
			}
		}

	}
}
