package com.belvabex.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvabex.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.torberia.app.AppContext;
import com.torberia.app.MainActivity;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.LoginJson;
import com.torberia.app.ui.WeiXinLogin;
import com.torberia.app.ui.my.BoundTelActivity;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.umeng.analytics.MobclickAgent;

/**
 * 微信授权的回调界面：拿到 code 后由 WeiXinLogin 取 openid 和昵称，未登录时登录，已登录时绑定
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppContext.api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		AppContext.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			new WeiXinLogin(this, handler).getWeiXinInfo(((SendAuth.Resp) resp).code);
		} else {
			Toast.makeText(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? R.string.auth_cancel : R.string.auth_failure,
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * 微信登录（1006）或绑定（1004）的结果
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1006:
					LoginJson entity = (LoginJson) msg.getData().getSerializable("entity");
					SafePreference.saveLoginType(context, "4");
					if (entity != null) {
						SafePreference.saveUid(context, TextUtils.isEmpty(entity.getUid()) ? "" : entity.getUid());
						SafePreference.saveFullname(context, entity.getFullname());
						SafePreference.saveRongCloudId(context, entity.getSecstr());
						SafePreference.savePoints(context, entity.getPoints());
						SafePreference.savephotoImg(context, entity.getPhoto_img());
						SafePreference.savecard_id(context, entity.getCard_id());
						SafePreference.saveUserSex(context, entity.getSex());
						SafePreference.saveUserName(context, entity.getTelephone());
						MobclickAgent.onProfileSignIn(entity.getSecstr());
					}
					if (TextUtils.isEmpty(SafePreference.getUid(context))) {//没有绑定过手机号
						Intent boundIntent = new Intent(context, BoundTelActivity.class);
						boundIntent.putExtra("isShowTiaoGuo", true);
						startActivity(boundIntent);
					} else {
						getRongCloudToken(SafePreference.getRongCloudId(context), SafePreference.getFullname(context));
						startActivity(new Intent(context, MainActivity.class));
					}
					finish();
					break;
				case 1001:
				case 1004:
				case 1005:
				case 1007:
					MyToastUtil.toastMsg(context, msgstr);
					finish();
					break;
				default:
					break;
			}
		}
	};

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
