/*
 * Drives a settings screen that lets the user log out, change the password, check for updates,
 * send feedback, clear the cache, toggle push, and bind or unbind QQ, WeChat, Weibo and Alipay
 * accounts. Clicks arrive in onClick, which either opens another screen or starts a server request
 * whose reply comes back as a Message to one of several Handlers. The bound-account list is
 * fetched on creation and on every resume, and it arrives in handler under code 1008. There
 * initValue turns each entry into an on/off icon, a nickname and an int flag. Those flags decide
 * on the next click whether tapping a provider opens an unbind dialog or starts its login-and-bind
 * flow. A bind or unbind reply reaching unBoundhandler with code 1004 refetches the list.
 */
package com.torberia.app.ui.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.belvabex.licai.alipay.AlipayLogin;
import com.belvabex.licai.alipay.AuthResult;
import com.torberia.app.AppContext;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.MyBoundThird;
import com.torberia.app.bean.SucGetVersionBean;
import com.torberia.app.bean.VersionBean;
import com.torberia.app.tools.OtherUtils;
import com.torberia.app.tools.UpdateManager;
import com.torberia.app.ui.LoginActivity;
import com.torberia.app.ui.QQLogin;
import com.torberia.app.ui.WeiBoLogin;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.BoundTelDialog;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.UnBoundDialog;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnClickListener so every row and icon registered in initView and setListener shares
 * one dispatch in onClick.
 */
public class CompanyPersonMoreActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_update_pwd;
	private LinearLayout ll_version;
	private LinearLayout ll_about;
	private LinearLayout ll_advice;
	private LinearLayout ll_clear_cache;
	private ImageView iv_tuisong;
	private LinearLayout rl_now_version;
	private SucGetVersionBean sucGetVersionBean;
	private CommonTitleBar commonTitleBar;
	private Context context;
	private TextView submit_bt;
	private LinearLayout ll_tuisong;
	/**
	 * Mirrors the stored push preference; initView loads it, and the push click flips it together
	 * with the icon, the preference and the push agent.
	 */
	private boolean isTuiSong=true;
	
	private TextView versioncode_name;
	
	private ImageView iv_alipay;
	private ImageView iv_sina;
	private ImageView iv_qq;
	private ImageView iv_wchat;
	
	private TextView tv_alipay_name;
	private TextView tv_sina_name;
	private TextView tv_qq_name;
	private TextView tv_wchat_name;
	
	/**
	 * Set by initValue to 1 when the server reports the provider as bound and to 0 otherwise;
	 * onClick reads them to choose between unbinding and binding. They start at 0, so before the
	 * first list arrives every provider click starts a bind flow.
	 */
	private int qq_flag;
	private int wchat_flag;
	private int sina_flag;
	private int alipay_flag;
	
	/**
	 * Filled only by message 1008 using addAll, so entries are appended, and initValue walks the
	 * whole list each time.
	 */
	private List<MyBoundThird> boundLists;
	
	/**
	 * Created in initData with unBoundhandler, so their results end in the same refresh path as
	 * unbinding.
	 */
	private QQLogin qqLogin;
	private WeiBoLogin weiboLogin;
	// 1: QQ, 2: Weibo
	private int otherLogin = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_person_more);
		AppManager.getAppManager().addActivity(this);
		context=this;
		initView();
		initData();
		setListener();
	}
	
	/**
	 * Receives replies for the version check and the bound-account fetch: 1001 and 1007 only show
	 * the server message, 1006 carries the version bean and 1008 carries the bound list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1001:
				// 请求失败时执行。
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1006:
				// 请求成功时执行
				sucGetVersionBean = (SucGetVersionBean) msg.getData().getSerializable("entity");
				
				// Only the first version entry is compared, with both codes parsed as ints. For
				// example, installed "12" and server "13" gives 13 > 12 and the update dialog,
				// while equal codes or a lower server code show the up-to-date toast. A
				// non-numeric code makes parseInt throw.
				if (sucGetVersionBean != null && sucGetVersionBean.getData().size() > 0) {
					VersionBean versionBean = sucGetVersionBean.getData().get(0);
					UpdateManager updateManager = new UpdateManager(CompanyPersonMoreActivity.this);
					String version = updateManager.getVersionCode(CompanyPersonMoreActivity.this);
					int nowVersion = Integer.parseInt(version);
					int newVersion = Integer.parseInt(versionBean.getVersion_code());
					if (newVersion > nowVersion) {
						updateManager.showNoticeDialog(versionBean);
					} else {
						MyToastUtil.toastMsg(context,"当前版本已经是最新版本");
					}
				}
				break;
			case 1007:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1008:
				// Appends the received list before redrawing the icons; if the same provider is
				// listed more than once, initValue applies each entry in turn, so the last one
				// sets the flag.
				boundLists.addAll((ArrayList<MyBoundThird>) msg.getData().getSerializable("entity"));
				initValue();
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Public and shared with the unbind dialogs, the QQ and Weibo logins and boundUid. Code 1004
	 * means the binding changed, so the list is fetched again to redraw the toggles.
	 */
	public Handler unBoundhandler = new Handler() {
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1004:
				MyToastUtil.toastMsg(context, msgstr);
				getListFromWeb();
				break;
			case 1005:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * First step of the Alipay bind flow. It expects JSON whose "data" object holds an "auth"
	 * string and passes that string to AlipayLogin, which reports back to alipayHandler. A missing
	 * key or unparsable text falls into the catch and shows the failure toast.
	 */
	Handler authHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String data=msg.getData().getString("data");
			try {
				JSONObject jsonObject=new JSONObject(data);
				JSONObject object=jsonObject.getJSONObject("data");
				String authInfo=object.getString("auth");
				AlipayLogin alipayLogin = new AlipayLogin(context, alipayHandler,
						authInfo, CompanyPersonMoreActivity.this);
				alipayLogin.authV2(iv_alipay);
			} catch (Exception e) {
				MyToastUtil.toastMsg(context, "授权失败,请稍后再试");
			}
		}
	};
	
	
	/**
	 * Last server step of the Alipay flow: it reads data.nickname, stores it as the third-party
	 * nickname and then binds. If the reply is empty or unparsable, the nickname stays empty but
	 * boundUid still runs, sending the token saved by alipayHandler as value.
	 */
	Handler auth2Handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String nickname = "";
			String data=msg.getData().getString("data");
			if(!TextUtils.isEmpty(data)){
				try {
					JSONObject jsonObject=new JSONObject(data);
					JSONObject object=jsonObject.getJSONObject("data");
					nickname=object.getString("nickname");
					SafePreference.saveThirdNickName(context, nickname);
				} catch (Exception e) {
				}
			}
			boundUid(nickname,SafePreference.getToken(context));
		}
	};
	
	/**
	 * Receives the Alipay SDK result; only SDK_AUTH_FLAG is handled, and any other code is
	 * ignored.
	 */
	Handler alipayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AlipayLogin.SDK_AUTH_FLAG:
				AuthResult authResult=new AuthResult((String) msg.obj);
				String resultStatus = authResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")&& TextUtils.equals(authResult.getResultCode(), "200")) {
					  // resultStatus 为9000且result_code 为200则代表授权成功
					  SafePreference.saveToken(context, authResult.getUser_id());
					  getAlipayAuth2(authResult.getAuthCode());
				} else {
					  // 其他状态值则为授权失败
					  MyToastUtil.toastMsg(context, "授权失败,请稍后再试");
				}
			  	break;
			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_bt:
			// Logout blanks the stored account fields, logs out of RongIM and clears its connect
			// flag, and closes every activity tracked by AppManager. It then signs off the
			// analytics profile, opens the login screen and finishes this one.
			SafePreference.saveUserName(context, "");
			SafePreference.savePassword(context, "");
			SafePreference.saveFullname(context, "");
			SafePreference.saveLoginType(context, "");
			SafePreference.saveUid(context, "");
			SafePreference.saveFullname(context, "");
			SafePreference.savePoints(context, "");
			SafePreference.savephotoImg(context, "");
			SafePreference.savecard_id(context, "");
			SafePreference.saveRongCloudToken(context, "");
			SafePreference.saveRongCloudId(context, "");
			RongIM.getInstance().logout();
			SafePreference.saveRongCloudConnect(context, "");
			AppManager.getAppManager().finishAllActivity();
			MobclickAgent.onProfileSignOff();
			startActivity(new Intent(context,LoginActivity.class));
            finish();
			
			break;
		// Here and in the feedback, push and provider cases, a user with no stored uid whose login
		// type is "3" to "6" gets the bind-phone dialog instead of the action. The same four
		// strings are the codes the unbind dialogs receive for QQ, WeChat, Weibo and Alipay.
		case R.id.ll_update_pwd:
			//点击了修改密码
			if(TextUtils.isEmpty(SafePreference.getUid(context))&&(SafePreference.getLoginType(context).equals("3")||SafePreference.getLoginType(context).equals("4")||SafePreference.getLoginType(context).equals("5")||SafePreference.getLoginType(context).equals("6"))){
	    		//提示绑定手机号进行修改
				BoundTelDialog dialog=new BoundTelDialog(context);
				dialog.init();
			}else{
				startActivity(new Intent(CompanyPersonMoreActivity.this, ChooseUpdatePwdActivity.class));
			}
			break;
		case R.id.ll_version:
			//点击了版本更新
			HttpUtil<SucGetVersionBean> httpUtil = new HttpUtil<SucGetVersionBean>();
	        // The reply goes to handler, which chooses between the update dialog and the
	        // up-to-date toast under code 1006.
	        httpUtil.postAccessServer(context,
	        		WebUrlUtil.getNewVersion(), handler, SucGetVersionBean.class,
	                2, 1);
			break;
		case R.id.ll_about:
			//点击了关于
			startActivity(new Intent(CompanyPersonMoreActivity.this, CompanyAboutActivity.class));
			break;
		case R.id.ll_advice:
			//点击了意见反馈
			if(TextUtils.isEmpty(SafePreference.getUid(context))&&(SafePreference.getLoginType(context).equals("3")||SafePreference.getLoginType(context).equals("4")||SafePreference.getLoginType(context).equals("5")||SafePreference.getLoginType(context).equals("6"))){
	    		//提示绑定手机号进行修改
				BoundTelDialog dialog=new BoundTelDialog(context);
				dialog.init();
			}else{
				startActivity(new Intent(CompanyPersonMoreActivity.this, CompanyAdviceActivity.class));
			}
			break;
		case R.id.ll_clear_cache:
			//点击了清空缓存
			clearCache(getCacheDir());
			// clearCache runs synchronously on the UI thread, so this toast appears only after the
			// whole tree has been walked.
			MyToastUtil.toastMsg(context, "缓存清理成功!");
			break;
		case R.id.iv_tuisong:
			//点击了推送
			if(TextUtils.isEmpty(SafePreference.getUid(context))&&(SafePreference.getLoginType(context).equals("3")||SafePreference.getLoginType(context).equals("4")||SafePreference.getLoginType(context).equals("5")||SafePreference.getLoginType(context).equals("6"))){
	    		//提示绑定手机号进行修改
				BoundTelDialog dialog=new BoundTelDialog(context);
				dialog.init();
			}else{
				// Flips the flag, icon, stored preference and push agent together, so the next
				// screen start reads the same state back in initView.
				if(isTuiSong){
					isTuiSong=false;
					iv_tuisong.setBackgroundResource(R.drawable.off);
					SafePreference.saveIsPush(CompanyPersonMoreActivity.this, false);
					pushClose();
				}else{
					isTuiSong=true;
					iv_tuisong.setBackgroundResource(R.drawable.on);
					SafePreference.saveIsPush(CompanyPersonMoreActivity.this, true);
					pushOpen();
				}
			}
			break;
		case R.id.iv_wchat:
			//点击了微信
			if(TextUtils.isEmpty(SafePreference.getUid(context))&&(SafePreference.getLoginType(context).equals("3")||SafePreference.getLoginType(context).equals("4")||SafePreference.getLoginType(context).equals("5")||SafePreference.getLoginType(context).equals("6"))){
	    		//提示绑定手机号进行修改
				BoundTelDialog dialog=new BoundTelDialog(context);
				dialog.init();
			}else{
				// A flag of 1 means bound, so the click opens an unbind dialog with code "4";
				// otherwise the WeChat authorization request is sent.
				if(wchat_flag==1){
	    			UnBoundDialog dialog=new UnBoundDialog(context, "4", unBoundhandler);
					dialog.init();
	    		}else{
	    			// isFastDoubleClick stops a quick second tap from launching a second
	    			// authorization.
	    			if(!OtherUtils.isFastDoubleClick()){
		    			// Without the WeChat client the method returns at once, and no request or
		    			// dialog is started.
		    			if (!AppContext.api.isWXAppInstalled()) {
		    				MyToastUtil.toastMsg(context, "授权失败，请安装微信客户端！");
		    				return ;
		    			}
		    			SendAuth.Req req = new SendAuth.Req();
		    			req.scope = "snsapi_userinfo";
		    			req.state = "wechat_sdk_demo";
		    			AppContext.api.sendReq(req);
		    			// The progress dialog is shown only after the request has been sent.
		    			startDialog();
	    			}
	    		}
			}
			break;
			
		case R.id.iv_alipay:
			//点击了支付宝
			if(TextUtils.isEmpty(SafePreference.getUid(context))&&(SafePreference.getLoginType(context).equals("3")||SafePreference.getLoginType(context).equals("4")||SafePreference.getLoginType(context).equals("5")||SafePreference.getLoginType(context).equals("6"))){
	    		//提示绑定手机号进行修改
				BoundTelDialog dialog=new BoundTelDialog(context);
				dialog.init();
			}else{
				if(alipay_flag==1){
					//弹出解除绑定的对话框
					UnBoundDialog dialog=new UnBoundDialog(context, "6", unBoundhandler);
					dialog.init();
	    		}else{
	    			// Starts the Alipay chain: getAlipayAuth, then authHandler, alipayHandler,
	    			// getAlipayAuth2, auth2Handler and finally boundUid.
	    			getAlipayAuth();
	    		}
			}
			break;
		case R.id.iv_qq:
			//点击了QQ
			if(TextUtils.isEmpty(SafePreference.getUid(context))&&(SafePreference.getLoginType(context).equals("3")||SafePreference.getLoginType(context).equals("4")||SafePreference.getLoginType(context).equals("5")||SafePreference.getLoginType(context).equals("6"))){
	    		//提示绑定手机号进行修改
				BoundTelDialog dialog=new BoundTelDialog(context);
				dialog.init();
			}else{
				if(qq_flag==1){
					//弹出解除绑定的对话框
					UnBoundDialog dialog=new UnBoundDialog(context, "3", unBoundhandler);
					dialog.init();
	    		}else{
					if (!OtherUtils.isFastDoubleClick()) {
		    			// otherLogin is set before login so that onActivityResult sends the
		    			// returned result to the QQ callback.
		    			otherLogin = 1;
		    			QQLogin.mTencent.login(this, "all", qqLogin);
		    			startDialog();
	    			}
	    		}
			}
			break;
		case R.id.iv_sina:
			//点击了新浪微博
			if(TextUtils.isEmpty(SafePreference.getUid(context))&&(SafePreference.getLoginType(context).equals("3")||SafePreference.getLoginType(context).equals("4")||SafePreference.getLoginType(context).equals("5")||SafePreference.getLoginType(context).equals("6"))){
	    		//提示绑定手机号进行修改
				BoundTelDialog dialog=new BoundTelDialog(context);
				dialog.init();
			}else{
				if(sina_flag==1){
	    			//弹出解除绑定的对话框
	    			UnBoundDialog dialog=new UnBoundDialog(context, "5", unBoundhandler);
					dialog.init();
	    		}else{
	    			if (!OtherUtils.isFastDoubleClick()) {
		    			WeiBoLogin.mSsoHandler.authorize(weiboLogin);
		    			// Set to 2 so that onActivityResult hands the result to the Weibo SSO
		    			// handler.
		    			otherLogin = 2;
		    			startDialog();
	    			}
	    		}
			}
			
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume keeps the toggles current after returning from another screen
		// or from an authorization app.
		getListFromWeb();
	}
	
	@Override
	protected void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		ll_update_pwd = (LinearLayout) findViewById(R.id.ll_update_pwd);
		ll_version = (LinearLayout) findViewById(R.id.ll_version);
		ll_about = (LinearLayout) findViewById(R.id.ll_about);
		ll_advice = (LinearLayout) findViewById(R.id.ll_advice);
		ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
		iv_tuisong = (ImageView) findViewById(R.id.iv_tuisong);
		// Looks up the same id as ll_version, so both fields hold one view and its listener is set
		// twice.
		rl_now_version = (LinearLayout) findViewById(R.id.ll_version);
		submit_bt = (TextView) findViewById(R.id.submit_bt);
		ll_tuisong=(LinearLayout) findViewById(R.id.ll_tuisong);
		versioncode_name=(TextView) findViewById(R.id.versioncode_name);
		ll_update_pwd.setOnClickListener(this);
		ll_version.setOnClickListener(this);
		ll_about.setOnClickListener(this);
		ll_advice.setOnClickListener(this);
		ll_clear_cache.setOnClickListener(this);
		iv_tuisong.setOnClickListener(this);
		rl_now_version.setOnClickListener(this);
		submit_bt.setOnClickListener(this);
		ll_tuisong.setOnClickListener(this);
		// The switch icon is drawn from the stored push preference, so it matches the last toggle.
		isTuiSong = SafePreference.getIsPush(CompanyPersonMoreActivity.this);
		if(isTuiSong){
			iv_tuisong.setBackgroundResource(R.drawable.on);
		}else{
			iv_tuisong.setBackgroundResource(R.drawable.off);
		}
		
		iv_alipay=(ImageView) findViewById(R.id.iv_alipay);
		iv_sina=(ImageView) findViewById(R.id.iv_sina);
		iv_qq=(ImageView) findViewById(R.id.iv_qq);
		iv_wchat=(ImageView) findViewById(R.id.iv_wchat);
		
		tv_alipay_name=(TextView) findViewById(R.id.tv_alipay_name);
		tv_qq_name=(TextView) findViewById(R.id.tv_qq_name);
		tv_sina_name=(TextView) findViewById(R.id.tv_sina_name);
		tv_wchat_name=(TextView) findViewById(R.id.tv_wchat_name);
		
		// The list must exist before getListFromWeb, because the reply in handler appends to it.
		boundLists=new ArrayList<MyBoundThird>();
		getListFromWeb();
	}
	
	
	@Override
	protected void initData() {
		String versionCodeName=UpdateManager.getVersionCodeName(context);
		versioncode_name.setText(versionCodeName);
		commonTitleBar.setCenterText("更多");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Both login helpers get unBoundhandler, so their results reach the same handler as
		// unbinding.
		qqLogin=new QQLogin(this, unBoundhandler,true);
		weiboLogin=new WeiBoLogin(this, unBoundhandler,true);
	}
	
	@Override
	protected void setListener() {
		iv_alipay.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		iv_sina.setOnClickListener(this);
		iv_wchat.setOnClickListener(this);
	}
	
	@SuppressWarnings("deprecation")
	private void initValue() {
		// Entries are matched by name: "qq", "wx" and "sina" each have a branch, and any other
		// name is treated as Alipay. A binding of "1" means bound; any other value, including
		// null, shows the off icon and sets the flag to 0.
		if(boundLists.size()>0){
			for (int i=0;i<boundLists.size();i++){
				MyBoundThird myboudThird=boundLists.get(i);
				if("qq".equals(myboudThird.getName())){
					if("1".equals(myboudThird.getBinding())){
						iv_qq.setBackgroundResource(R.drawable.on);
						qq_flag=1;
					}else{
						iv_qq.setBackgroundResource(R.drawable.off);
						qq_flag=0;
					}
					tv_qq_name.setText(myboudThird.getNickname());
					
				}else if("wx".equals(myboudThird.getName())){
					if("1".equals(myboudThird.getBinding())){
						iv_wchat.setBackgroundResource(R.drawable.on);
						wchat_flag=1;
					}else{
						iv_wchat.setBackgroundResource(R.drawable.off);
						wchat_flag=0;
					}
					tv_wchat_name.setText(myboudThird.getNickname());
					
				}else if("sina".equals(myboudThird.getName())){
					if("1".equals(myboudThird.getBinding())){
						iv_sina.setBackgroundResource(R.drawable.on);
						sina_flag=1;
					}else{
						iv_sina.setBackgroundResource(R.drawable.off);
						sina_flag=0;
					}
					tv_sina_name.setText(myboudThird.getNickname());
					
				}else{
					if("1".equals(myboudThird.getBinding())){
						iv_alipay.setBackgroundResource(R.drawable.on);
						alipay_flag=1;
					}else{
						iv_alipay.setBackgroundResource(R.drawable.off);
						alipay_flag=0;
					}
					tv_alipay_name.setText(myboudThird.getNickname());
					
				}
			}
		}
	}
	
	/**
	 * 删除目录里的全部文件和子目录，目录本身保留
	 */
	private void clearCache(File dir){
		// listFiles returns null for a plain file or an unreadable directory, which ends the
		// recursion.
		File[] files = dir.listFiles();
		if(files != null){
			for(File file : files){
				// Children are removed first so that a directory is already empty when its own
				// delete runs.
				clearCache(file);
				file.delete();
			}
		}
	}
	
	private void pushOpen(){
		PushAgent.getInstance(context).enable();
	}
	
	private void pushClose(){
		PushAgent.getInstance(context).disable();
	}
	
	public void getListFromWeb(){
		// Sends the stored uid; the reply is posted to handler, where the bound list is read under
		// code 1008.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("uid", SafePreference.getUid(context));
		HttpUtil<MyBoundThird> otherHttpTool = new HttpUtil<MyBoundThird>();
		String personUrl = WebUrlUtil.urlString("person.php",
				"get_ThirdParty_info", params);
		otherHttpTool.postAccessServer(context, personUrl, handler,
				MyBoundThird.class, 7,1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are routed only by otherLogin as set on the last QQ or Weibo click; while it is
		// still 0 the result is not passed anywhere here.
		if (otherLogin == 1) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					qqLogin);
		} else if (otherLogin == 2) {
			// The static Weibo SSO handler is checked for null before its callback is invoked.
			if (WeiBoLogin.mSsoHandler != null) {
				WeiBoLogin.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
	
	public void getAlipayAuth() {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		HttpUtil<MyBoundThird> httpUtil = new HttpUtil<MyBoundThird>();
		// The reply goes to authHandler, which reads the auth string from it.
		String url = WebUrlUtil.urlString("auth.php", "first",null);
		httpUtil.postAccessServer(context, url, authHandler,
				MyBoundThird.class, 5, 1);
	}
	
	public void getAlipayAuth2(String authCode){
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("auth_code", authCode);
		HttpUtil<MyBoundThird> httpUtil = new HttpUtil<MyBoundThird>();
		// The auth code comes from the SDK result, and the reply goes to auth2Handler, which reads
		// a nickname from it.
		String url = WebUrlUtil.urlString("auth.php", "second",params);
		httpUtil.postAccessServer(context, url, auth2Handler,
				MyBoundThird.class, 5, 1);
	}
	
	/**
	 * Posts a bind request for the stored uid with third_party "4" and state "1"; value and
	 * nickname come from auth2Handler. The reply goes to unBoundhandler, whose 1004 case refetches
	 * the list.
	 */
	public void boundUid(String nickname,String value){
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("uid", SafePreference.getUid(context));
		params.put("value", value);
		params.put("nickname", nickname);// 昵称
		params.put("third_party", "4");
		params.put("state", "1");
		HttpUtil<MyBoundThird> bindThird = new HttpUtil<MyBoundThird>();
		String url = WebUrlUtil.urlString("person.php",
				"binding_ThirdParty", params);
		bindThird.postAccessServer(context, url, unBoundhandler,
				MyBoundThird.class, 1, 1);
	}
}
