/*
 * Shows one job posting's detail page: job facts, company info, applicants, similar jobs and a
 * static location map, plus buttons to apply, cancel, call, text, report, chat and share. onCreate
 * binds the views, reads the job and company ids from the intent, then requests the company info
 * and the applicant list. onResume requests the job detail each time the screen comes back, and
 * its 1006 reply fills the page through initValue, which also starts the similar-jobs request.
 * Four Handlers receive the HttpUtil replies and share state with the click handlers: jobs, id,
 * companyid, isapply, collectionFlag, companyCollect, clickFlag, did and interview_state. Most
 * actions first check for a saved uid and show a login dialog when it is empty.
 */
package com.torberia.app.ui.zhiwei;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppConfig;
import com.torberia.app.AppContext;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.MyPhotoAdapter;
import com.torberia.app.adapter.ZhiWeiAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.CancelTime;
import com.torberia.app.bean.Company;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.JobsPerson;
import com.torberia.app.bean.MapPoint;
import com.torberia.app.bean.Person;
import com.torberia.app.bean.SucGetCollectionJobSuccess;
import com.torberia.app.bean.SucGetCompany;
import com.torberia.app.bean.SucGetZhiWeiXiangQing;
import com.torberia.app.db.PersonManager;
import com.torberia.app.tools.Bimp;
import com.torberia.app.tools.ToastAlone;
import com.torberia.app.ui.LoginActivity;
import com.torberia.app.utils.DateUtils;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.BoundTelDialog;
import com.torberia.app.widget.CircleImageView;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.CustomShareFieldsPage;
import com.torberia.app.widget.ListViewForScrollView;
import com.torberia.app.widget.MyGridView;
import com.torberia.app.widget.TiShiDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zxinsight.mlink.annotation.MLinkRouter;

import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Set;

import net.tsz.afinal.FinalBitmap;

/**
 * 职位详情
 */
@MLinkRouter(keys = "belvabex_job_detail_key")
public class JobsDetailNoManActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Reassigned many times: initView and initData set it to getIntent(), and several onClick
	 * cases reuse it to launch other screens.
	 */
	private Intent intent;
	private CommonTitleBar commonTitleBar;
	private RelativeLayout rl_company, rl_leyou, jubao, dianhua, duanxin, rl_content, rl_left, rl_map, rl_zhezhao1, rl_zhezhao2;
	private TextView category_cn_tv, jobs_name_tv, addtime_tv, tv_dianwei,
			click_tv, apply_num_tv, wage_tv, company_name_tv, worktime_tv,
			amount_tv, money_way, address_tv,
			sex_tv, company_renzheng, salary_baozhang, job_sum,
			content_tv, work_address_value,
			content_tv_single_line, more, height_tv,
			mianshi_tv, worktime_shiduan, guanzhu, ic_guanfang, ic_vip, jiaji,
			zhiding, company_icon, company_baozhang, ic_ticheng, baoming_renshu, tv_zixun,
			company_telephone, wage_desc, apply_desc, tv_yijieshu, tv_job_state;
	/**
	 * Taken from the job's telephone in initValue and again after a 1004 cancel reply. The dianhua
	 * and duanxin cases do nothing while it is empty or null.
	 */
	private String company_phone;
	/**
	 * The latest job-detail reply, stored by handler case 1006. initValue uses only the first
	 * element of its data list.
	 */
	private SucGetZhiWeiXiangQing bean;
	private ScrollView mScrollView;
	private TextView ic_address, health, company_intro_value, company_name, wu;
	private RelativeLayout other_work, do_ll;
	private MyGridView gridview_leyou;
	/**
	 * id is the job id and companyid the company id. Both start at 1 and are overwritten by the
	 * intent in initView and initData. collectionFlag and companyCollect use 1 for collected and 2
	 * for not collected, so 3 - x flips them. clickFlag picks which branch handler case 1004
	 * takes: 0 for the collect toggle, 3 after the apply button.
	 */
	private int id = 1, companyid = 1, collectionFlag = 2,
			clickFlag = 0, page_num = 1, companyCollect = 2, iscollect = 2;
	/**
	 * 1 means the user has applied and 2 means not. It is parsed from the job in initValue. It
	 * sets the baoming label, whether contact details are masked, and whether duanxin may send a
	 * text.
	 */
	public int isapply = 2;
	private TextView apply_tv;
	private Jobs jobs;
	private LinearLayout ll_content, ll_company, ll_company_info,
			jobs_tag_ll, ll_guan,
			ll_shixizhengming, ll_baocanyin, ll_baozhusu, ll_waibu_qiye;
	private Context context;
	private ArrayList<JobsPerson> personList;
	private MyPhotoAdapter photoAdapter;
	private View view;
	/**
	 * isShowContent and isShowCompany both start false, so the first tap on rl_content or
	 * rl_company expands that section.
	 */
	private boolean isShowContent = false, isShowCompany = false, isShowCompanyDetail;
	private ImageView iv_content, iv_company, iv, iv_map;
	private Person person;
	/**
	 * uid comes from the job reply and audit from the company reply. Each reply parses its own
	 * value and calls showRenZheng, so the reply that arrives second decides the label using both
	 * values.
	 */
	private int uid, audit;
	public TextView telephone_tv, contact_tv, baoming, jixubaoming;
	private TextView tv_tag1, tv_tag2, tv_tag3, tv_tag4;
	private MapView mMapView;
	// 地图相关
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;
	private Company company;
	/**
	 * Holds the markers initOverlay adds. The list is cleared at the start of each initOverlay
	 * call.
	 */
	private ArrayList<Marker> mMarkers = new ArrayList<Marker>();
	// 初始化全局 bitmap 信息，不用时及时 recycle
	BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	/**
	 * Backs similarAdapter. initView replaces it with a new list before building the adapter.
	 * setSimilarAdapter refills it in place, so the adapter and this field keep pointing at the
	 * same list.
	 */
	private ArrayList<Jobs> similarList = new ArrayList<Jobs>();

	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Uses the same default avatar drawable for the loading, empty-URI and failed cases. Loaded
	 * images are cached in memory and on disc.
	 */
	public DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.morentouxiang)
			.showImageForEmptyUri(R.drawable.morentouxiang)
			.showImageOnFail(R.drawable.morentouxiang).cacheInMemory(true)
			.cacheOnDisc(true).build();
	/**
	 * Replaced by the job's map points in initValue. iv_map reads it for the static image and
	 * initOverlay for the interactive map.
	 */
	ArrayList<MapPoint> mapPointList = new ArrayList<MapPoint>();

	private int countZheZhao = 1;
	/**
	 * Starts at -1 and can come from the "interview_state" extra. When did is non-empty, initValue
	 * replaces it with the job's value. A value of 0 turns the baoming button into an interview
	 * refusal.
	 */
	private int interview_state = -1 ;
	/**
	 * Stays empty unless the intent carries "did". A non-empty value turns on the interview-state
	 * handling in initValue. It is passed on to OverlayActivity and JobBaoMingActivity.
	 */
	private String did = "";
	
	
	private void initMapMarkerData() {

	}

	/**
	 * Builds the static map image URL from mapPointList and binds iv_map so that a tap opens
	 * OverlayActivity. Coordinates are written longitude first. Example: points (116.3, 39.9) and
	 * (116.4, 40.0) give center "116.3,39.9" and markers "116.3,39.9|116.4,40.0".
	 */
	private void iv_map() {
		String marker = "";

		String markerPre = "&markers=";
		String markerSuff = "&markerStyles=l,,0xff0000";

		String center = "";
		// When there are no points, the center falls back to the location saved in SafePreference.
		if (mapPointList.size() >= 1) {
			MapPoint bean = mapPointList.get(0);
			center = "&center=" + bean.getLng() + "," + bean.getLat();
		} else {
			center = "&center=" + SafePreference.getLongitude(context) + ","
					+ SafePreference.getLAT(context);
		}

		for (int i = 0; i < mapPointList.size(); i++) {
			MapPoint bean = mapPointList.get(i);
			marker += bean.getLng() + "," + bean.getLat() + "|";
		}

		// The "|" check also guards the empty case: with no points, marker stays "" and the URL
		// gets no markers part. Otherwise the trailing separator is removed before the prefix and
		// style are added.
		if (marker.endsWith("|")) {
			marker = marker.substring(0, marker.length() - 1);
			marker = markerPre + marker + markerSuff;
		}

		iv_map = (ImageView) findViewById(R.id.iv_map);

		String base = "ak=YOUR_BAIDU_AK&mcode=YOUR_BAIDU_MCODE";
		// AppConfig.url turns the assembled string into the address that imageLoader loads into
		// iv_map, using the shared avatar options.
		imageLoader.displayImage(AppConfig.url("http://api.map.baidu.com/staticimage?width=400&height=200"+ center + marker + "&zoom=11&scale=2&" + base), iv_map, options, null);
		iv_map.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								JobsDetailNoManActivity.this,
								OverlayActivity.class);
						intent.putExtra("bean", jobs);
						intent.putExtra("id", id);
						intent.putExtra("id", id);
						// cancel_time is attached only when the job has a non-empty list. Without
						// it, OverlayActivity gets no such extra.
						if(jobs.getCancel_time() != null  && jobs.getCancel_time().size() > 0){
							ArrayList<CancelTime> cancelList =jobs.getCancel_time();
							intent.putExtra("cancel_time", cancelList);
						}
						startActivity(intent);
					}
				});
	}

	/**
	 * Sets up the interactive MapView with clicks turned off. initOverlay reads mapPointList as it
	 * is at the time of the call. The marker listener returns true, which marks each marker tap as
	 * handled.
	 */
	private void initMap() {
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		view = findViewById(R.id.view);
		mBaiduMap = mMapView.getMap();
		mMapView.setClickable(false); // 使地图不能点击
		initOverlay();// 初始化方法
		/**
		 * 设置标注物点击监听
		 */
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				Button button = new Button(getApplicationContext());


				button.setBackgroundResource(R.drawable.baoming);

				LinearLayout lincalLayout = new LinearLayout(context);

				return true;
			}
		});

	}


	/**
	 * A uid of 1 always shows unverified, whatever audit is. Otherwise an audit of 1 shows
	 * verified and any other value shows unverified. Before the job reply arrives, uid is still 0,
	 * so audit alone decides.
	 */
	private void showRenZheng() {
		if(uid==1){
			company_renzheng.setText("企业认证:未认证");
		}else if(audit==1){
			company_renzheng.setText("企业认证:已认证");
		}else{
			company_renzheng.setText("企业认证:未认证");
		}
	}


	/**
	 * context must be set before initView, which uses it for preferences and PersonManager.
	 * initData needs the views from initView. The company and applicant requests come last so
	 * companyid and id are already parsed.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jobs_detail);
		context = JobsDetailNoManActivity.this;
		AppManager.getAppManager().addActivity(this);

		initView();

		// These lookups run after initView and before setListener. tv_zixun, ll_waibu_qiye,
		// wage_desc and apply_desc are found only here, and setListener puts a listener on
		// tv_zixun.
		work_address_value = (TextView) findViewById(R.id.work_address_value);
		company_renzheng = (TextView) findViewById(R.id.company_renzheng);
		salary_baozhang = (TextView) findViewById(R.id.salary_baozhang);
		company_telephone = (TextView) findViewById(R.id.company_telephone);
		wage_desc = (TextView) findViewById(R.id.wage_desc);
		apply_desc = (TextView) findViewById(R.id.apply_desc);
		ll_waibu_qiye = (LinearLayout) findViewById(R.id.ll_waibu_qiye);
		tv_zixun = (TextView) findViewById(R.id.tv_zixun);
		initData();
		setListener();
		// The job detail itself is not requested here. onResume, which runs after onCreate, makes
		// that request.
		getCompanyDataFromWeb();
		getListFromWeb();

	}

	/**
	 * The reply goes to companyhandler, where case 1006 carries the company entity and case 1004
	 * answers a follow toggle.
	 */
	public void getCompanyDataFromWeb() {
		new HttpUtil<SucGetCompany>().postAccessServer(context,
				WebUrlUtil.getCompanyInfo(companyid, context), companyhandler,
				SucGetCompany.class, 2, 1);
	}

	Handler companyhandler = new Handler() {
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");

			switch (msg.what) {
			// Case 1006 has no break, so it runs on into the 1004 block. There msg.what is not
			// 1004, so the flip is skipped and guanzhu is just redrawn from the companyCollect
			// that initCompanyValue has just set.
			case 1006:
				companyBean = (SucGetCompany) msg.getData().getSerializable(
						"entity");

				if (companyBean != null) {
					initCompanyValue();
				}

			case 1004:
				if (msg.what == 1004) {
					// Flips the follow state after a 1004 reply to a guanzhu request: 1 becomes 2
					// and 2 becomes 1.
					companyCollect = 3 - companyCollect;
				}
				if (companyCollect == 1) {
					guanzhu.setBackgroundResource(R.drawable.shoucang2);
				} else {
					guanzhu.setBackgroundResource(R.drawable.shoucang1);
				}
				break;
			case 1005:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			}
		}

	};

	private SucGetCompany companyBean;

	/**
	 * Fills the company section from the first company in companyBean. It sets companyCollect,
	 * parses audit for showRenZheng, and works out the job_sum count.
	 */
	public void initCompanyValue() {
		ArrayList<Company> list = companyBean.getData();
		if (list != null && list.size() > 0) {
			company = list.get(0);
			work_address_value.setText("公司地址:"+company.getAddress());
			company_telephone.setText("公司电话:" + company.getTelephone());

			company_intro_value.setText("公司简介:" + company.getContents());
			company_name.setText("公司名称:" + company.getCompanyname());

			companyCollect = company.getIscollect();
			// Values other than 1 and 2 leave the guanzhu background as it was.
			if (companyCollect == 1) {
				guanzhu.setBackgroundResource(R.drawable.shoucang2);
			} else if (companyCollect == 2) {
				guanzhu.setBackgroundResource(R.drawable.shoucang1);
			}
			
			// If audit does not parse, its old value stays and showRenZheng is not called from
			// here.
			try{
				audit = Integer.parseInt(company.getAudit());
				showRenZheng();
			}catch (Exception e){
				
			}
			
			
			// Shows the count minus one. For example "5" shows "4". A value of "1" or less, an
			// unparsable value, or an empty value hides the view.
			if (!TextUtils.isEmpty(company.getJob_sum())) {
				try{
					String temp = company.getJob_sum().trim();
					int i = Integer.parseInt(temp);
					if(i>1){
						job_sum.setText("" + (i-1));
					}else{
						job_sum.setVisibility(View.GONE);
					}
				}catch(Exception e){
					job_sum.setVisibility(View.GONE);	
				}
				
			} else {
				job_sum.setVisibility(View.GONE);
			}

		}

	}

	private void init() {

	}

	/**
	 * Fills the job section from the first job in bean and stores it in jobs, which the click
	 * handlers, the share action and the similar-jobs request then read. It is called on every
	 * 1006 detail reply, so each onResume repaints everything here.
	 */
	public void initValue() {
		ArrayList<Jobs> list = bean.getData();
		if (list != null && list.size() > 0) {
			jobs = list.get(0);


			// The similar-jobs request is sent only while similarList is empty. Later detail
			// replies therefore send it again only when the earlier result was empty.
			if (similarList.size() == 0) {
				getSimilarListFromWeb();
			}

			imageLoader.displayImage(AppConfig.url("http://203.0.113.10/app/mobile" + jobs.getCategory_img()), iv, imageOptions, null);
			if(jobs.getIs_commission()!=null ){
				if(jobs.getIs_commission().equals("1")){
					ic_ticheng.setVisibility(View.VISIBLE);
				} else{
					ic_ticheng.setVisibility(View.GONE);
				}
			} else{
				ic_ticheng.setVisibility(View.GONE);
				
			}
			
			if(!TextUtils.isEmpty(jobs.getSxzm())){
				ll_shixizhengming.setVisibility(View.VISIBLE);
			}else{
				ll_shixizhengming.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(jobs.getBcy())){
				ll_baocanyin.setVisibility(View.VISIBLE);
			}else{
				ll_baocanyin.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(jobs.getBzs())){
				ll_baozhusu.setVisibility(View.VISIBLE);
			}else{
				ll_baozhusu.setVisibility(View.GONE);
			}

			// With no map points, both the map title and the map area are hidden. Nothing here
			// shows them again.
			if(jobs.getMap() == null){
				tv_dianwei.setVisibility(View.GONE);
				rl_map.setVisibility(View.GONE);
			}
			
			if(jobs.getGuan()==1){
				ll_guan.setVisibility(View.VISIBLE);
			}else{
				ll_guan.setVisibility(View.GONE);
			}
			if(jobs.getGuan()==1){
				ll_guan.setVisibility(View.VISIBLE);
			}else{
				ll_guan.setVisibility(View.GONE);
			}
			// When getJiaji is null, jiaji keeps the visibility set in the layout.
			if(jobs.getJiaji()!=null ){
				if(jobs.getJiaji().equals("1")){
					jiaji.setVisibility(View.VISIBLE);
				} else{
					jiaji.setVisibility(View.GONE);
				}
			}
			
			if("1".equals(jobs.getIstop())){
				zhiding.setVisibility(View.VISIBLE);
			}else{
				zhiding.setVisibility(View.GONE);
			}

			category_cn_tv.setText(jobs.getCategory());

			// An ended job takes priority over a full one. Only the ended state hides the action
			// bar do_ll.
			if("1".equals(jobs.getEnd())){
				do_ll.setVisibility(View.GONE);
				tv_job_state.setText("状态:已结束");
			}else if("1".equals(jobs.getJob_full())){
				do_ll.setVisibility(View.VISIBLE);
				tv_job_state.setText("状态:已招满");
			}else{
				do_ll.setVisibility(View.VISIBLE);
				tv_job_state.setText("状态:报名中");
			}

			if (!TextUtils.isEmpty(jobs.getJobs_name())) {
				jobs_name_tv.setText(jobs.getJobs_name());

			}
			if (!TextUtils.isEmpty(jobs.getAddtime())) {
				addtime_tv.setText(jobs.getAddtime() + "发布");
				
			}
			if (!TextUtils.isEmpty(jobs.getClick())) {
				click_tv.setText(jobs.getClick() + "浏览");

			}
			
			
			baoming_renshu.setText(jobs.getYibaoming()+"人报名");

			if (!TextUtils.isEmpty(jobs.getYesnum()) && !TextUtils.isEmpty(jobs.getAmount())) {
				apply_num_tv.setText("报名:" + jobs.getYesnum() + "/"
						+ jobs.getAmount());

			}

			wage_tv.setText(jobs.getWage());
			wage_tv.getPaint().setFakeBoldText(true); // 中文字体加粗
			wage_desc.setText(jobs.getWage_cn());

            
            if(!TextUtils.isEmpty(jobs.getCompanyname())){
			    company_name_tv.setText("商家名称:"+jobs.getCompanyname());
            }
			amount_tv.setText("招聘人数:" + jobs.getRenshu());

			if (!TextUtils.isEmpty(jobs.getStarttime()) && !TextUtils.isEmpty(jobs.getDeadline())) {
				worktime_tv.setText("工作日期:" + jobs.getStarttime() + "至"+ jobs.getDeadline());

			}
			address_tv.setVisibility(View.VISIBLE);
			address_tv.setText("工作地点:" + jobs.getAddress());
			// getIsapply must be a numeric string, because Integer.parseInt throws on null or
			// other text and that would stop the rest of this method.
			isapply = Integer.parseInt(jobs.getIsapply());
			if (!TextUtils.isEmpty(jobs.getContact())) {
				if (isapply == 1) {
					contact_tv.setText("联系人　:" + jobs.getContact());
				} else {
					// Before the user applies, only the first character of the contact name is
					// shown. For example a 3-character name shows as its first character followed
					// by "**". A 1-character name is shown in full.
					if(jobs.getContact().length() > 1){
						StringBuffer sBuffer = new StringBuffer();
						sBuffer.append(jobs.getContact().substring(0,1));
						for(int i = 0; i < jobs.getContact().length() - 1; i++){
							sBuffer.append("*");
						}
						
						contact_tv.setText("联系人　:" + sBuffer.toString());
					}else{
						contact_tv.setText("联系人　:" + jobs.getContact());
					}
					
				}
			}
			if (!TextUtils.isEmpty(jobs.getTelephone())) {
				company_phone = jobs.getTelephone();
				if (isapply == 1) {
					telephone_tv.setText("联系电话:" + jobs.getTelephone());
				} else {
					
					// Before the user applies, the first half of the phone number is kept and the
					// rest becomes stars. An 11-character number keeps 7. For example
					// "12345678901" becomes "1234567****", and an 8-digit number keeps 4 and shows
					// 4 stars.
					int index = jobs.getTelephone().length() / 2;
					
					if(jobs.getTelephone().length() == 11){
						index = 7;
					}
					
					StringBuffer sBuffer = new StringBuffer();
					sBuffer.append(jobs.getTelephone().substring(0, index));

					for (int i = 0; i < (jobs.getTelephone().length() - index); i++) {
						sBuffer.append("*");
					}

					telephone_tv.setText("联系电话:" + sBuffer.toString()
							+ "(报名后方可查看)");
				}
			}

			if (!TextUtils.isEmpty(jobs.getContents())) {
				content_tv.setText(jobs.getContents());
			}

			// Up to four comma-separated tags fill tv_tag1 to tv_tag4, and extra tags are dropped.
			// At least one tag sets sex_tv. Four tags set mianshi_tv, but that text is replaced
			// further down from getIsintervies.
			if (!TextUtils.isEmpty(jobs.getTag())) {
				String[] temp = jobs.getTag().split(",");
				if (temp.length >= 1) {
					tv_tag1.setText(temp[0]);
					tv_tag1.setVisibility(View.VISIBLE);
					sex_tv.setText("性　　别:不限男女");
				}
				if (temp.length >= 2) {
					tv_tag2.setText(temp[1]);
					tv_tag2.setVisibility(View.VISIBLE);
				}
				if (temp.length >= 3) {
					tv_tag3.setText(temp[2]);
					tv_tag3.setVisibility(View.VISIBLE);
				}
				if (temp.length >= 4) {
					tv_tag4.setText(temp[3]);
					tv_tag4.setVisibility(View.VISIBLE);
					mianshi_tv.setText("面　　试:无需面试");
				}

			}
			if("1".equals(jobs.getHealth())){
				health.setText("健康证　:需要");
			}else{
				health.setText("健康证　:不需要");
			}
			
			
			// getIscollect must also be numeric. Only 1 and 2 update collectionFlag and the
			// title-bar icon.
			iscollect = Integer.parseInt(jobs.getIscollect());
			if (iscollect == 1) {
				collectionFlag = 1;
				commonTitleBar.setShoucangeSelected(true);
			} else if (iscollect == 2) {
				collectionFlag = 2;
				commonTitleBar.setShoucangeSelected(false);
			}

			if (isapply == 1) {
				
				baoming.setText("取消报名");
				baoming.setTextColor(getResources().getColor(R.color.black));
				baoming.setBackgroundColor(getResources().getColor(R.color.orange));
				
				// Shows "continue applying" only for a job that is not continuous and still
				// accepts applications. jixubaoming is not hidden here when that condition fails.
				if(jobs.getIs_continuity()!=1 && jobs.getApply_enable() == 1){
					jixubaoming.setVisibility(View.VISIBLE);
					jixubaoming.setText("继续报名");
				}
				
				// A getIs_cancel value of "0" greys the cancel button. In onClick the same value
				// makes the button show a toast instead of opening the cancel screen.
				if ("0".equals(jobs.getIs_cancel())) {
					baoming.setBackgroundColor(getResources().getColor(R.color.gray));
				}else{
					baoming.setBackgroundColor(getResources().getColor(R.color.orange));
				}
				
				
			} else if(isapply == 2){
				baoming.setText("立即报名");
				baoming.setTextColor(getResources().getColor(R.color.white));
				baoming.setBackgroundColor(getResources().getColor(R.color.main_app_color));
				
				baoming.setClickable(true);
				
				jixubaoming.setVisibility(View.GONE);
			}

			// getMap_x and getMap_y must not be null here. The address icon is hidden only when
			// both equal "0.000000".
			if(jobs.getMap_x().equals("0.000000") && jobs.getMap_y().equals("0.000000") ){
				ic_address.setVisibility(View.GONE);
			}else{
				ic_address.setVisibility(View.VISIBLE);
			}

			if(salary_baozhang == null){
				salary_baozhang = (TextView) findViewById(R.id.salary_baozhang);
			}
			
			// Only "1" counts as paid, and any other value, null included, shows unpaid.
			if("1".equals(jobs.getIs_safe())){
				salary_baozhang.setText("工资保障:已缴纳保障金");
			}else{
				salary_baozhang.setText("工资保障:未缴纳保障金");
			}
			
			try{
				uid = Integer.parseInt(jobs.getUid());
				showRenZheng();
			}catch(Exception e){
				
			}
			
			
			// iv_map is called only when the job has at least one map point, so the static image
			// request always carries markers.
			if (jobs.getMap() != null) {
				mapPointList = jobs.getMap();
				if (mapPointList != null && mapPointList.size() > 0) {
					iv_map();
				}
			}

			// tv_zixun becomes visible for any non-null release source. ll_waibu_qiye is shown
			// only for "1". A null source changes neither view.
			if(jobs.getRelease_from()!=null ){
				if( jobs.getRelease_from().equals("1") ){
					ll_waibu_qiye.setVisibility(View.VISIBLE);
					tv_zixun.setVisibility(View.VISIBLE);
				} else{
					ll_waibu_qiye.setVisibility(View.GONE);
					tv_zixun.setVisibility(View.VISIBLE);
				}
			}
			
			// Runs only when the screen was opened with a did. An interview state of 2 hides the
			// action bar. A state other than -1, 1 or 2 (for example 0) relabels the two buttons
			// as agree and refuse. States -1 and 1 leave the apply buttons as set above.
			if(!TextUtils.isEmpty(did)){
				interview_state = jobs.getInterview_state();
				if(interview_state != -1 && interview_state != 1){
					if(interview_state == 2){
						do_ll.setVisibility(View.GONE);
					}else{
						jixubaoming.setText("同意");
						jixubaoming.setVisibility(View.VISIBLE);
						baoming.setText("拒绝");
						baoming.setBackgroundColor(getResources().getColor(R.color.gray));
					}
				}
			}
			
			//是否需要面试
			if(jobs.getIsintervies() != null && jobs.getIsintervies().equals("1")){
				mianshi_tv.setText("面试　　:需要面试");
			}else{
				mianshi_tv.setText("面试　　:不需要面试");
			}
			
			//工作时段
			if (!TextUtils.isEmpty(jobs.getJob_start_time()) && !TextUtils.isEmpty(jobs.getJob_end_time())) {
				worktime_shiduan.setText("工作时段:" + jobs.getJob_start_time() + "-"
						+ jobs.getJob_end_time());
				worktime_shiduan.setVisibility(View.VISIBLE);
			}else{
				worktime_shiduan.setVisibility(View.GONE);
			}
			
			//结算方式
			money_way.setText("结算方式:" + jobs.getNature());
			
		}

	}

	/**
	 * Binds most views and listeners, loads the saved person and reads the string "jobid" extra
	 * into id. context must already be set, because SafePreference and PersonManager use it here.
	 */
	public void initView() {

		rl_zhezhao1 = (RelativeLayout)findViewById(R.id.rl_zhezhao1);
		rl_zhezhao2 = (RelativeLayout)findViewById(R.id.rl_zhezhao2);
		// The guide overlay appears only the first time: the preference starts false, and it is
		// written true as soon as the overlay is shown.
		if(!SafePreference.getIsLookJobZheZhao(context)){
			rl_zhezhao1.setVisibility(View.VISIBLE);
			SafePreference.setIsLookJobZheZhao(context, true);
		}else{
			rl_zhezhao1.setVisibility(View.GONE);
		}
		
		baoming_renshu = (TextView)findViewById(R.id.baoming_renshu);
		tv_dianwei = (TextView)findViewById(R.id.tv_dianwei);
		rl_map = (RelativeLayout)findViewById(R.id.rl_map);
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		manager = new PersonManager(context);
		person = manager.getIntancePerson();
		intent = getIntent();
		String jobid = intent.getStringExtra("jobid");

		if (!TextUtils.isEmpty(jobid)) {
			// A "jobid" that does not parse leaves id unchanged. initData may overwrite id
			// afterwards anyway.
			try {
				id = Integer.parseInt(jobid);
			} catch (Exception e) {

			}
		}

		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		ic_address = (TextView) findViewById(R.id.ic_address);
		tv_yijieshu = (TextView) findViewById(R.id.tv_yijieshu);
		apply_tv = (TextView) findViewById(R.id.apply_tv);
		job_sum = (TextView) findViewById(R.id.job_sum);
		ic_address.setOnClickListener(this);

		commonTitleBar.setCenterText("职位详情");

		commonTitleBar.setRightTuBiaoVisible();

		commonTitleBar.setLeftVisible(new OnClickListener() {

			@Override
			public void onClick(View v) {
				JobsDetailNoManActivity.this.finish();
			}
		});

		rl_company = (RelativeLayout) findViewById(R.id.rl_company);
		rl_leyou = (RelativeLayout) findViewById(R.id.rl_leyou);

		rl_company.setOnClickListener(this);
		rl_leyou.setOnClickListener(this);

		category_cn_tv = (TextView) findViewById(R.id.category_cn_tv);
		jobs_name_tv = (TextView) findViewById(R.id.jobs_name_tv);
		addtime_tv = (TextView) findViewById(R.id.addtime_tv);
		click_tv = (TextView) findViewById(R.id.click_tv);
		apply_num_tv = (TextView) findViewById(R.id.apply_num_tv);
		jobs_tag_ll = (LinearLayout) findViewById(R.id.jobs_tag_ll);

		wage_tv = (TextView) findViewById(R.id.wage_tv);
		company_name_tv = (TextView) findViewById(R.id.company_name_tv);
		amount_tv = (TextView) findViewById(R.id.amount_tv);
		worktime_tv = (TextView) findViewById(R.id.worktime_tv);
		money_way = (TextView) findViewById(R.id.money_way);
		address_tv = (TextView) findViewById(R.id.address_tv);
		contact_tv = (TextView) findViewById(R.id.contact_tv);
		telephone_tv = (TextView) findViewById(R.id.telephone_tv);
		content_tv = (TextView) findViewById(R.id.content_tv);
		do_ll = (RelativeLayout) findViewById(R.id.do_ll);

		jubao = (RelativeLayout) findViewById(R.id.jubao);
		dianhua = (RelativeLayout) findViewById(R.id.dianhua);
		duanxin = (RelativeLayout) findViewById(R.id.duanxin);

		baoming = (TextView) findViewById(R.id.baoming);
		jixubaoming = (TextView) findViewById(R.id.jixubaoming);
		health = (TextView)findViewById(R.id.health);

		jubao.setOnClickListener(this);
		dianhua.setOnClickListener(this);
		duanxin.setOnClickListener(this);
		baoming.setOnClickListener(this);
		jixubaoming.setOnClickListener(this);

		tv_tag1 = (TextView) findViewById(R.id.tv_1);
		tv_tag2 = (TextView) findViewById(R.id.tv_2);
		tv_tag3 = (TextView) findViewById(R.id.tv_3);
		tv_tag4 = (TextView) findViewById(R.id.tv_4);

		// 乐友
		gridview_leyou = (MyGridView) findViewById(R.id.gridview_leyou);

		personList = new ArrayList<JobsPerson>();
		photoAdapter = new MyPhotoAdapter(context, personList);
		gridview_leyou.setAdapter(photoAdapter);

		more = (TextView) findViewById(R.id.more);
		more.setOnClickListener(this);

		other_work = (RelativeLayout) findViewById(R.id.other_work);
		other_work.setOnClickListener(this);

		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_content.setOnClickListener(this);
		iv_content = (ImageView) findViewById(R.id.iv_content);
		iv_company = (ImageView) findViewById(R.id.iv_company);

		work_address_value = (TextView) findViewById(R.id.work_address_value);
		company_renzheng = (TextView) findViewById(R.id.company_renzheng);
		salary_baozhang = (TextView) findViewById(R.id.salary_baozhang);
		company_telephone = (TextView) findViewById(R.id.company_telephone);

		company_intro_value = (TextView) findViewById(R.id.company_intro_value);
		company_name = (TextView) findViewById(R.id.company_name);

		ll_company_info = (LinearLayout) findViewById(R.id.ll_company_info);
		ll_company = (LinearLayout) findViewById(R.id.ll_company);

		ll_content = (LinearLayout) findViewById(R.id.ll_content);

		guanzhu = (TextView) findViewById(R.id.guanzhu);
		guanzhu.setOnClickListener(this);

		content_tv_single_line = (TextView) findViewById(R.id.content_tv_single_line);

		ic_guanfang = (TextView) findViewById(R.id.ic_guanfang);
		ic_vip = (TextView) findViewById(R.id.ic_vip);
		jiaji = (TextView) findViewById(R.id.jiaji);
		zhiding = (TextView) findViewById(R.id.zhiding);
		company_icon = (TextView) findViewById(R.id.company_icon);
		company_baozhang = (TextView) findViewById(R.id.company_baozhang);
		rl_left = (RelativeLayout) findViewById(R.id.rl_left);

		wu = (TextView) findViewById(R.id.wu);

		similarListView = (ListViewForScrollView) findViewById(R.id.similarListView);

		similarList = new ArrayList<Jobs>();
		similarAdapter = new ZhiWeiAdapter(JobsDetailNoManActivity.this,
				similarList);
		similarListView.setAdapter(similarAdapter);

		// Opens another instance of this screen for the tapped similar job, with the company
		// section shown. The new instance reads the extras through its own initData.
		similarListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent intent = new Intent(context, JobsDetailNoManActivity.class);
				intent.putExtra("isShowCompanyDetail", true);
				intent.putExtra("iscollect", similarList.get(pos).getIscollect());
				intent.putExtra("isapply", similarList.get(pos).getIsapply());
				intent.putExtra("companyid", similarList.get(pos).getCompany_id());
				intent.putExtra("id", similarList.get(pos).getId()); // 职位id
				startActivity(intent);
			}
		});

		// 男女
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		height_tv = (TextView) findViewById(R.id.height_tv);
		mianshi_tv = (TextView) findViewById(R.id.mianshi_tv);
		worktime_shiduan = (TextView) findViewById(R.id.worktime_shiduan);

		iv = (ImageView) findViewById(R.id.iv);

		ic_ticheng = (TextView) findViewById(R.id.ic_ticheng);
		ll_guan = (LinearLayout) findViewById(R.id.ll_guan);
		
		ll_shixizhengming = (LinearLayout) findViewById(R.id.ll_shixizhengming);
		ll_baocanyin = (LinearLayout) findViewById(R.id.ll_baocanyin);
		ll_baozhusu = (LinearLayout) findViewById(R.id.ll_baozhusu);
		
		tv_job_state = (TextView) findViewById(R.id.tv_job_state);


	}

	/**
	 * Reads the ids and the interview extras, then lets a "company_id" or string "id" from the
	 * bundle override them. Everything sits in one try. If "companyid" is missing, parseInt(null)
	 * throws, and interview_state and did keep their defaults.
	 */
	protected void initData() {
		intent = getIntent();
		try {
			isShowCompanyDetail = getIntent().getBooleanExtra("isShowCompanyDetail", true);
			// When no int "id" extra is present, this sets id to 0 and replaces the value initView
			// parsed from "jobid". The bundle loop below can still set it from a string "id".
			id = intent.getIntExtra("id", 0);
			companyid = Integer.parseInt(intent.getStringExtra("companyid"));
			interview_state = intent.getIntExtra("interview_state", -1);
			did = intent.getStringExtra("did");
			if(did == null){
				did = "";
			}
		} catch (Exception e) {

		}

		if (!isShowCompanyDetail) {
			ll_company.setVisibility(View.GONE);
		} else {
			ll_company.setVisibility(View.VISIBLE);
		}

		// Bundle.getString returns null when a key holds a value that is not a String. So int
		// extras such as the "id" read above are left alone, and only string values are parsed.
		// The literal "null" and values that do not parse are skipped.
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			Set<String> keySet = bun.keySet();
			for (String key : keySet) {
				if (key.equals("id")) {
					if ("null".equals(bun.getString(key))) {

					} else {
						if (bun.getString(key) == null) {

						} else {
							try {
								id = Integer.parseInt(bun.getString(key));
							} catch (Exception e) {

							}
						}
					}
				}

				if (key.equals("company_id")) {
					if ("null".equals(bun.getString(key))) {

					} else {
						if (bun.getString(key) == null) {

						} else {
							try {
								companyid = Integer.parseInt(bun.getString(key));
							} catch (Exception e) {

							}

						}
					}
				}
			}
		}
	}

	/**
	 * Sets the listeners that are not part of onClick: the two-step guide overlay, share, job
	 * collect, applicant grid, and the chat button.
	 */
	protected void setListener() {
		
		// The guide goes step by step: a tap on the first overlay shows the second, and a tap on
		// the second hides both.
		rl_zhezhao1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rl_zhezhao1.setVisibility(View.GONE);
				rl_zhezhao2.setVisibility(View.VISIBLE);
			}
		});
		
		rl_zhezhao2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rl_zhezhao1.setVisibility(View.GONE);
				rl_zhezhao2.setVisibility(View.GONE);
			}
		});
		
		
		
		commonTitleBar.setShareClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commonTitleBar.setShareSelected(true);
				showShare(false, null, false);
			}

		});

		commonTitleBar.setShoucangClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same login check as in onClick. With no saved uid, login types "3" to "6" get a
				// phone-binding dialog and every other type gets a prompt dialog. getLoginType
				// must not return null here.
				if (TextUtils.isEmpty(SafePreference.getUid(context))) {
					if (SafePreference.getLoginType(context).equals("3")
							|| SafePreference.getLoginType(context).equals("4") 
							
							|| SafePreference.getLoginType(context).equals("5") 
							|| SafePreference.getLoginType(context).equals("6") 
							
							) {
						BoundTelDialog dialog = new BoundTelDialog(context);
						dialog.init();
					} else {
						TiShiDialog dialog = new TiShiDialog(context);

						dialog.init();
					}
				} else {
					// Setting clickFlag to 0 makes handler case 1004 treat the reply as a collect
					// toggle rather than an apply change.
					clickFlag = 0;
					// collectionFlag: 1 收藏职位,2 取消收藏职位. The request carries the flipped
					// state, and the 1004 reply flips collectionFlag to it.
					new HttpUtil<SucGetCollectionJobSuccess>()
							.postAccessServer(context,
									WebUrlUtil.collectOrDelJobs("" + id,
											3 - collectionFlag, context), handler,
									SucGetCollectionJobSuccess.class, 1,
									1);

				}
			}
		});

		gridview_leyou.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(JobsDetailNoManActivity.this,
						UserDetailActivity.class);
				// Reads personList at tap time. setAdapter replaces that list, so the grid and
				// this lookup stay in step.
				intent.putExtra("uid", personList.get(position).getUid());
				intent.putExtra("cid", companyid);
				intent.putExtra("username",
						personList.get(position).getTelephone());
				startActivity(intent);
			}
		});

		tv_zixun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SafePreference.getUid(context))) {
                    if (SafePreference.getLoginType(context).equals("3")
                            || SafePreference.getLoginType(context).equals("4")

                            || SafePreference.getLoginType(context).equals("5")
                            || SafePreference.getLoginType(context).equals("6")

                            ) {
                        BoundTelDialog dialog = new BoundTelDialog(context);
                        dialog.init();
                    } else {
                        TiShiDialog dialog = new TiShiDialog(context);

                        dialog.init();
                    }
                } else {
                    // Needs both replies to be in: company comes from companyhandler and jobs from
                    // handler. The job's uid is the chat target. The URI opens a private
                    // conversation through an ACTION_VIEW intent and carries the job details as
                    // query parameters.
                    if(company != null && jobs != null && !TextUtils.isEmpty(jobs.getUid())) {
                        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("targetId", jobs.getUid())// 商家id
                                .appendQueryParameter("title", company.getCompanyname())//商家名称
                                .appendQueryParameter("jobid",id + "")//职位id
                                .appendQueryParameter("jobs_name", jobs.getJobs_name())//职位名称
                                .appendQueryParameter("starttime", jobs.getStarttime())//工作开始日期
                                .appendQueryParameter("deadline", jobs.getDeadline())//工作结束日期
                                .appendQueryParameter("wage", jobs.getWage())
                                .appendQueryParameter("wage_cn", jobs.getWage_cn())//工资说明
                                .appendQueryParameter("amount", jobs.getAmount())
                                .appendQueryParameter("address", jobs.getAddress())//工作地点
                                .appendQueryParameter("tel", jobs.getTelephone())//电话
                                .appendQueryParameter("companyid", company.getCompany_id())
                                .build();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }else{
                        MyToastUtil.toastMsg(context,"职位信息不全，无法进行咨询");
                    }
                }
            }
        });
	}

	/**
	 * Dispatches taps for the views that initView registered with this activity. Most actions
	 * check the saved uid first, and many read jobs, which is null until the first 1006 detail
	 * reply.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.rl_content:
			// Each section toggles between shown and hidden and swaps its arrow drawable to match.
			if (isShowContent) {
				isShowContent = false;
				ll_content.setVisibility(View.GONE);
				iv_content.setImageResource(R.drawable.xiangshang_job);
			} else {
				isShowContent = true;
				ll_content.setVisibility(View.VISIBLE);
				iv_content.setImageResource(R.drawable.xiangxia_job);
			}

			break;
		case R.id.rl_company:
			if (isShowCompany) {
				isShowCompany = false;
				ll_company_info.setVisibility(View.GONE);
				iv_company.setImageResource(R.drawable.xiangshang_job);
			} else {
				isShowCompany = true;
				ll_company_info.setVisibility(View.VISIBLE);
				iv_company.setImageResource(R.drawable.xiangxia_job);
			}

			break;
		// Both coordinates are parsed as doubles. If either fails to parse, both extras are set to
		// AppContext.LONG and AppContext.LAT.
		case R.id.ic_address:
			intent = new Intent(this, ProjectsUsersMapActivity.class);
			try{
				// If jobs is still null, the NullPointerException is caught like a parse failure,
				// so the map screen opens with the default coordinates.
				if (!TextUtils.isEmpty(jobs.getMap_x())) {
					intent.putExtra("map_x", Double.parseDouble(jobs.getMap_x()));
				}
				if (!TextUtils.isEmpty(jobs.getMap_y())) {
					intent.putExtra("map_y", Double.parseDouble(jobs.getMap_y()));
				}
			}catch(Exception e){
				intent.putExtra("map_x", AppContext.LONG);
				intent.putExtra("map_y", AppContext.LAT);
			}
			
			startActivity(intent);
			break;
		case R.id.more:
			intent = new Intent(this, ApplyLeYouAct.class);
			intent.putExtra("jobid", id);
			startActivity(intent);
			break;
		case R.id.jubao:
			if (TextUtils.isEmpty(SafePreference.getUid(context))) {
				if (SafePreference.getLoginType(context).equals("3")
						|| SafePreference.getLoginType(context).equals("4") 
						
						|| SafePreference.getLoginType(context).equals("5") 
						|| SafePreference.getLoginType(context).equals("6") 
						
						) {
					BoundTelDialog dialog = new BoundTelDialog(context);
					dialog.init();
				} else {
					TiShiDialog dialog = new TiShiDialog(context);

					dialog.init();
				}
			} else {
				// jobs must already be loaded here, because jobs.getId() is read without a null
				// check.
				intent = new Intent(this, CompanyJuBao.class);
				intent.putExtra("jobid", jobs.getId());
				startActivity(intent);
			}
			break;
		case R.id.dianhua:

			if (TextUtils.isEmpty(SafePreference.getUid(context))) {
				if (SafePreference.getLoginType(context).equals("3")
						|| SafePreference.getLoginType(context).equals("4") 
						
						|| SafePreference.getLoginType(context).equals("5") 
						|| SafePreference.getLoginType(context).equals("6") 
						
						) {
					BoundTelDialog dialog = new BoundTelDialog(context);

					dialog.init();
				} else {
					TiShiDialog dialog = new TiShiDialog(context);

					dialog.init();
				}
			} else {
				

				if (!TextUtils.isEmpty(company_phone)) {
					intent = new Intent("android.intent.action.CALL");
					intent.setData(Uri.parse("tel:" + company_phone));
					startActivity(intent);
				}
			}

			break;
		case R.id.duanxin:
			if (TextUtils.isEmpty(SafePreference.getUid(context))) {

				if (SafePreference.getLoginType(context).equals("3") 
						|| SafePreference.getLoginType(context).equals("4") 
						
						|| SafePreference.getLoginType(context).equals("5") 
						|| SafePreference.getLoginType(context).equals("6") 
						
						) {
					BoundTelDialog dialog = new BoundTelDialog(context);
					dialog.init();
				} else {
					TiShiDialog dialog = new TiShiDialog(context);
					dialog.init();
				}
			} else {
				// Texting is allowed only after applying, which is when isapply is 1. The SMS body
				// uses the saved person's name and sex (1 gives "男", any other value "女"). Without
				// a saved person it uses the name from SafePreference.
				if (isapply == 2) {
					MyToastUtil.toastMsg(context, "请您先报名！");
				} else {
					
					if (!TextUtils.isEmpty(company_phone)) {
						Uri smsToUri = Uri.parse("smsto:" + company_phone);
						Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
						String msg = "";
						if (person != null) {
							msg = "您好，我是" +person.getFullname()+"," + (person.getSex() == 1 ? "男" : "女") +",应聘\""
							+ jobs.getJobs_name() + "\",我是在兼职乐APP上看到这个兼职，希望您能给我个机会！";
							System.out.println("==msg=="+msg);
						} else {
							msg = "您好，我是"+SafePreference.getFullname(context)+ "," +"应聘\"" + jobs.getJobs_name()
							+ "\",我是在兼职乐APP上看到这个兼职，希望您能给我个机会！";
						}
						
						intent.putExtra("sms_body", msg );
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.baoming:
			if (TextUtils.isEmpty(SafePreference.getUid(context))) {
				if (SafePreference.getLoginType(context).equals("3")
						|| SafePreference.getLoginType(context).equals("4") 
						
						|| SafePreference.getLoginType(context).equals("5") 
						|| SafePreference.getLoginType(context).equals("6") 
						
						) {
					BoundTelDialog dialog = new BoundTelDialog(context);

					dialog.init();
				} else {

					TiShiDialog dialog = new TiShiDialog(context);
					dialog.init();
				}
			} else {
				
				// An interview state of 0 sends a refusal request to jujueHandler. The break
				// leaves the switch, so clickFlag is not changed.
				if(interview_state == 0){// 拒绝面试
					
					new HttpUtil<Jobs>().postAccessServer(
							context,
							WebUrlUtil.operate_company_interview("" + id, 2,
									context), jujueHandler, Jobs.class, 1,
							1);
					break;
					
				}else if(interview_state == 1 && isapply == 1){//取消报名
					
					if ("0".equals(jobs.getIs_cancel())) {
						ToastAlone
						.showToast(context,
								"您已错过自主取消报名机会，如需取消报名请联系相关负责人进行取消");
					}else{
						startQuXiaoBaoMingActivity();
					}
					
					return;
				}else{
					if(isapply == 2){
						if (!TextUtils.isEmpty(jobs.getDeadline())) {
								// A job with map points is handed to OverlayActivity, and the date
								// checks below are skipped.
								if(jobs.getMap() != null && jobs.getMap().size()>0){
									
									Intent intent = new Intent(this, OverlayActivity.class);
									intent.putExtra("bean", jobs);
									intent.putExtra("id", id);
									if(did == null ){
										did = "";
									}
									
									intent.putExtra("did", did);
									
									if(jobs.getCancel_time() != null  && jobs.getCancel_time().size() > 0){
										ArrayList<CancelTime> cancelList =jobs.getCancel_time();
										intent.putExtra("cancel_time", cancelList);
									}
									startActivity(intent);
									
								}else{
									
									
									SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
									
									
									// The outcome depends on DateUtils.compareDate2 applied to
									// today's date and the deadline, both in yyyy-MM-dd. When it
									// returns true, the user gets an error toast and nothing is
									// launched.
									if (DateUtils
											.compareDate2(
													df.format(new Date()),
													jobs.getDeadline(),
													"yyyy-MM-dd")) {
										MyToastUtil.toastMsg(context,
												getString(R.string.baoming_error));
										break;
									} else {
										StringBuffer sBuffer = new StringBuffer();
										// For a continuous job, compareDate2 returning true for
										// today against the start date blocks the application.
										// Otherwise the form opens with isInputDate false.
										if(jobs.getIs_continuity() == 1){
											
											if (DateUtils.compareDate2(
													df.format(new Date()),
													jobs.getStarttime(),
													"yyyy-MM-dd")) {
												MyToastUtil.toastMsg(
														context,
														getString(R.string.baoming_lianxu_error));
												break;
											} else {
												// The application form asks for an ID card only when
												// none is saved in SafePreference.
												boolean isInputCardId = false;
												if (!TextUtils
														.isEmpty(SafePreference
																.getcard_id(context))) {
													isInputCardId = false;
												} else {
													isInputCardId = true;
												}
												startJobBaoMingActivity(isInputCardId, false, sBuffer.toString());
											}
										}else{
											boolean isInputCardId = false;
											if (!TextUtils
													.isEmpty(SafePreference
															.getcard_id(context))) {
												isInputCardId = false;
											} else {
												isInputCardId = true;
											}
											// For a job that is not continuous, both branches pass
											// isInputDate as true, so the date check does not
											// change what is launched.
											boolean isInputDate = false;
											if (DateUtils
													.compareDate2(
															df.format(new Date()),
															jobs.getStarttime(),
															"yyyy-MM-dd")) {
												isInputDate = true;
												
												// sBuffer is never appended to, so duodianId is
												// always "".
												startJobBaoMingActivity(isInputCardId, isInputDate, sBuffer.toString());
												
												
											} else {
												startJobBaoMingActivity(isInputCardId, true, sBuffer.toString());
											}
										}
									}
								}

						} else {
							ToastAlone
							.showToast(context,
									"该职位的结束时间有问题，请稍后再试");
						}
					}else{
					
					if ("0".equals(jobs.getIs_cancel())) {
						ToastAlone
						.showToast(context,
								"您已错过自主取消报名机会，如需取消报名请联系相关负责人进行取消");
					}else{
						startQuXiaoBaoMingActivity();
					}
					
					}
				}
				// Reached only on the paths that did not break or return above. It makes the next
				// handler 1004 reply update the apply state.
				clickFlag = 3;
				

			}
			break;
		case R.id.guanzhu:
			if (TextUtils.isEmpty(SafePreference.getUid(context))) {
				if (SafePreference.getLoginType(context).equals("3")
						|| SafePreference.getLoginType(context).equals("4") 
						
						|| SafePreference.getLoginType(context).equals("5") 
						|| SafePreference.getLoginType(context).equals("6") 
						
						) {
					BoundTelDialog dialog = new BoundTelDialog(context);

					dialog.init();
				} else {

					TiShiDialog dialog = new TiShiDialog(context);

					dialog.init();
				}
			} else {
				// A companyid of 0 or 1 means no real company was given, so following is refused
				// with a toast.
				if (companyid == 0 || companyid == 1) {
					MyToastUtil.toastMsg(context,
							getString(R.string.com_collect_error));
				} else {
					// This is the same 1/2 toggle for the company follow state. The request carries
					// the flipped state, and companyhandler's case 1004 flips companyCollect and
					// repaints guanzhu from it.
					new HttpUtil<SucGetCollectionJobSuccess>()
							.postAccessServer(
									context,
									WebUrlUtil.collectOrDelCompany(companyid,
											3 - companyCollect, context),
									companyhandler,
									SucGetCollectionJobSuccess.class, 1,
									1);
				}

			}
			break;
		case R.id.other_work:
			intent = new Intent(this, JodsDetailActivity.class);
			intent.putExtra("companyid", companyid);
			intent.putExtra("jobid", id);
			startActivity(intent);
			break;
		// Follows the same routing as the apply path but with no deadline check. It runs for both
		// "继续报名" and "同意", because initValue can relabel this button. The form always gets
		// isInputDate true.
		case R.id.jixubaoming:
			
			// jobs is read before the null check a few lines down, so this button needs the detail
			// reply to have arrived.
			if(jobs.getMap() != null && jobs.getMap().size()>0){
				
				Intent intent = new Intent(this, OverlayActivity.class);
				intent.putExtra("bean", jobs);
				intent.putExtra("id", id);
				if(did == null ){
					did = "";
				}
				if(jobs!=null){
					if(jobs.getCancel_time() != null  && jobs.getCancel_time().size() > 0){
						ArrayList<CancelTime> cancelList =jobs.getCancel_time();
						intent.putExtra("cancel_time", cancelList);
					}
				}
				intent.putExtra("did", did);
				startActivity(intent);
				
			}else{
				
				
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				
				StringBuffer sBuffer = new StringBuffer();
				
				boolean isInputCardId = false;
				if (!TextUtils
						.isEmpty(SafePreference
								.getcard_id(context))) {
					isInputCardId = false;
				} else {
					isInputCardId = true;
				}
				boolean isInputDate = false;
				if (DateUtils
						.compareDate2(
								df.format(new Date()),
								jobs.getStarttime(),
								"yyyy-MM-dd")) {
					isInputDate = true;
					
					startJobBaoMingActivity(isInputCardId, isInputDate, sBuffer.toString());
					
					
				} else {
					startJobBaoMingActivity(isInputCardId, true, sBuffer.toString());
				}
				
			}
			
			
			break;

		default:
			break;
		}

	}

	/**
	 * Asks for the detail of job id at company companyid. Case 1006 of handler stores the reply in
	 * bean and calls initValue.
	 */
	public void getDataFromWeb() {
		

			new HttpUtil<SucGetZhiWeiXiangQing>().postAccessServer(
					context,
					WebUrlUtil.queryDetail(id, 
							companyid, context), handler,
							SucGetZhiWeiXiangQing.class, 2,
					1);
		
	}

	/**
	 * Requests the applicant list. Replies 1008 and 1009 both rebuild the grid through setAdapter,
	 * and 1008 also shows the "more" link.
	 */
	public void getListFromWeb() {
		new HttpUtil<JobsPerson>().postAccessServer(context,
				WebUrlUtil.getJobsApplyers(id, page_num), handler,
				JobsPerson.class, 3, page_num);
	}

	/**
	 * Handles the reply to the interview refusal. Success (1004) hides the action bar, and every
	 * listed case shows the server message.
	 */
	public Handler jujueHandler = new Handler() {
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");

			switch (msg.what) {
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1004:
				MyToastUtil.toastMsg(context, msgstr);
			
				do_ll.setVisibility(View.GONE);
				
				break;
			case 1005:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			}
		}

	};
	
	
	/**
	 * Handles the job-detail, collect-toggle, apply-state and applicant-list replies. clickFlag
	 * tells the 1004 replies apart.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");

			switch (msg.what) {
			case 1006:
				bean = (SucGetZhiWeiXiangQing) msg.getData().getSerializable(
						"entity");

				if (bean != null) {
					initValue();
				}

				break;
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1005:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1007:
				MyToastUtil.toastMsg(context, msgstr);
				break;

			case 1004:

				// Flips collectionFlag the same way companyhandler flips companyCollect: 1 becomes
				// 2 and 2 becomes 1. The star icon follows the new value.
				if (clickFlag == 0) {
					collectionFlag = 3 - collectionFlag;
					if (collectionFlag == 1) {
						commonTitleBar.setShoucangeSelected(true);
					} else {
						commonTitleBar.setShoucangeSelected(false);
					}

				} else if (clickFlag == 3) {

					// From not applied: mark as applied and show the contact name and phone in
					// full.
					if (isapply == 2) {// 报名一个职位

						baoming.setText("取消报名");
						baoming.setTextColor(getResources().getColor(R.color.black));
						baoming.setBackgroundColor(getResources().getColor(R.color.orange));
						
						isapply = 1;
						telephone_tv.setText("联系电话:"+jobs.getTelephone());
						contact_tv.setText("联系人　:"+jobs.getContact());
					} else {// 取消报名一个职位
						baoming.setText("立即报名");
						baoming.setTextColor(getResources().getColor(R.color.white));
						baoming.setBackgroundColor(getResources().getColor(R.color.main_app_color));
						
						jixubaoming.setVisibility(View.GONE);
						getDataFromWeb();

						isapply = 2;

						if(jobs.getContact().length() > 1){
							StringBuffer sBuffer = new StringBuffer();
							sBuffer.append(jobs.getContact().substring(0,1));
							for(int i = 0; i < jobs.getContact().length() - 1; i++){
								sBuffer.append("*");
							}
							
							contact_tv.setText("联系人　:" + sBuffer.toString());
						}else{
							contact_tv.setText("联系人　:" + jobs.getContact());
						}
						
						int index = jobs.getTelephone().length() / 2;
						
						if(jobs.getTelephone().length() == 11){
							index = 7;
						}
						
						StringBuffer sBuffer = new StringBuffer();
						sBuffer.append(jobs.getTelephone().substring(0, index));

						for (int i = 0; i < (jobs.getTelephone().length() - index); i++) {
							sBuffer.append("*");
						}


						telephone_tv.setText("联系电话:" + sBuffer.toString()
								+ "(报名后方可查看)");
						company_phone = jobs.getTelephone();

					}

				}

				break;

			case 1008:
				more.setVisibility(View.VISIBLE);
				setAdapter();
				break;
			case 1009:
				setAdapter();
				break;
			}
		}
	};


	/**
	 * Reloads the applicant list from BaseDao storage rather than from the message, builds a new
	 * adapter over it, and shows wu when the list is empty. Scrolling back to the top keeps the
	 * page from jumping once the grid grows.
	 */
	public void setAdapter() {

		personList = (ArrayList<JobsPerson>) new BaseDao<JobsPerson>(context)
				.findAll(JobsPerson.class);
		photoAdapter = new MyPhotoAdapter(context, personList);
		if (personList.size() == 0) {
			wu.setVisibility(View.VISIBLE);
		} else {
			wu.setVisibility(View.GONE);
		}
		gridview_leyou.setAdapter(photoAdapter);
		mScrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Sets the whole window's alpha. poponDismissListener sets it back to 1 when a popup closes.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Centers the map on the first point at zoom 12 and adds one marker per point with the shared
	 * icon. Note that LatLng takes latitude first, unlike the longitude-first static map URL.
	 */
	public void initOverlay() {
		mMarkers.clear();
		if (mapPointList.size() > 0) {
			MapPoint bean = mapPointList.get(0);
			LatLng cenpt = new LatLng(bean.getLat(), bean.getLng());
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
					.zoom(12f).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}

		for (int i = 0; i < mapPointList.size(); i++) {
			MapPoint bean = mapPointList.get(i);
			LatLng ll = new LatLng(bean.getLat(), bean.getLng());
			OverlayOptions ooA = new MarkerOptions().position(ll).icon(bd)
					.zIndex(7).perspective(true);
			Marker beanMarker = (Marker) mBaiduMap.addOverlay(ooA);
			mMarkers.add(beanMarker);
		}

		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
			@Override
			public void onMarkerDrag(Marker marker) {
			}

			@Override
			public void onMarkerDragEnd(Marker marker) {
				Toast.makeText(JobsDetailNoManActivity.this,
						"拖拽结束，新位置:" + marker.getPosition().latitude + ", "
								+ marker.getPosition().longitude,
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onMarkerDragStart(Marker marker) {
			}
		});
	}

	class poponDismissListener implements
			PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * Applicant row adapter. For each person it tries a local file named like the photo under
	 * /formats on external storage. If that throws, it loads the remote path with its first
	 * character removed. For example "/upload/a.jpg" becomes "upload/a.jpg" and is appended to the
	 * base address.
	 */
	public class LeYouAdapter extends BaseAdapter {
		private Context mContext;

		private ArrayList<JobsPerson> beans;
		private FinalBitmap bitmapUtils;

		public LeYouAdapter(Context mContext, ArrayList<JobsPerson> beans) {

			bitmapUtils = FinalBitmap.create(mContext);
			this.mContext = mContext;
			this.beans = beans;

		}

		@Override
		public int getCount() {

			return beans.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position rather than the entity, so callers must index beans themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_for_apply_leyou,
						null);
				holder = new ViewHolder();
				holder.icon_iv = (CircleImageView) convertView
						.findViewById(R.id.icon_iv);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.sex = (TextView) convertView.findViewById(R.id.sex);
				holder.school = (TextView) convertView
						.findViewById(R.id.school);
				holder.add_friends = (TextView) convertView
						.findViewById(R.id.add_friends);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JobsPerson entity = beans.get(position);

			if (entity.getPhoto_img() != null
					&& !"".equals(entity.getPhoto_img())
					&& !"null".equals(entity.getPhoto_img())) {

				String urlstr = entity.getPhoto_img();
				String sdcardPathDir = Environment.getExternalStorageDirectory()
						.getPath()
						+ "/formats/"
						+ urlstr.substring(urlstr.lastIndexOf("/") + 1,
								urlstr.length());
				System.out.println("==piciamgefile==" + sdcardPathDir);
				float dp = mContext.getResources().getDimension(R.dimen.dp);
				try {

					Bitmap bitmap = Bimp.getLoacalBitmap(sdcardPathDir);
					// Any failure while loading or framing the local file, including a missing
					// file, sends control to the catch block, which loads the remote image.
					bitmap = Bimp.createFramedPhoto(480, 480, bitmap,
							(int) (1.6f * dp));
					holder.icon_iv.setImageBitmap(bitmap);
				} catch (Exception e) {
					System.out.println("===Exception===" + e.getMessage());

					String url = ""
							+ entity.getPhoto_img().substring(1,
									entity.getPhoto_img().length());
					System.out.println("== url =="
							+ "http://203.0.113.10/app/mobile" + url);

					bitmapUtils
							.display(holder.icon_iv, AppConfig.url("http://203.0.113.10/app/mobile"
									+ url));

				}
			}
			holder.name.setText(entity.getFullname());

			if ("1".equals(entity.getSex())) {
				holder.sex.setBackgroundResource(R.drawable.nan);
			} else {
				holder.sex.setBackgroundResource(R.drawable.nv);
			}

			holder.school.setText(entity.getSchool());

			holder.add_friends.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (TextUtils.isEmpty(SafePreference.getUid(context))) {
						Intent intent = new Intent(mContext,
								LoginActivity.class);
						mContext.startActivity(intent);
					} else {
						String name = beans.get(position).getFullname();

						addContact(name);

					}

				}
			});

			return convertView;
		}

		/**
		 * Runs on a new thread and posts its toasts back with runOnUiThread, because toasts must
		 * be shown on the UI thread. A duration of 0 is Toast.LENGTH_SHORT.
		 */
		public void addContact(String username) {

			new Thread(new Runnable() {

				public void run() {
					try {
						String s = mContext.getResources().getString(
								R.string.Add_a_friend);
						JobsDetailNoManActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								String s = mContext.getResources().getString(
										R.string.send_successful);
								Toast.makeText(mContext, s, 0).show();
							}
						});
					} catch (final Exception e) {
						JobsDetailNoManActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								String s2 = mContext.getResources().getString(
										R.string.Request_add_buddy_failure);

								Toast.makeText(mContext, s2 + e.getMessage(),
										0).show();
							}
						});

					}
				}

			}).start();

		}

		class ViewHolder {
			CircleImageView icon_iv;
			TextView name, sex, school, add_friends;
		}
	}

	ListViewForScrollView similarListView;
	private ZhiWeiAdapter similarAdapter;
	private PersonManager manager;

	/**
	 * Every return to this screen asks for the detail again, so apply and collect state are read
	 * from the server after the user comes back from the apply or cancel screens.
	 */
	protected void onResume() {
		super.onResume();
		getDataFromWeb();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
		bd.recycle();
	}

	/**
	 * jobs must be non-null. The request sends the current job's category, province, city and
	 * dates and excludes nothing else. Replies go to similarHandler.
	 */
	public void getSimilarListFromWeb() {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("category", jobs.getCategory());
		params.put("province", jobs.getProvince());
		params.put("city", jobs.getCity());

		params.put("starttime", jobs.getStarttime());

		params.put("endtime", jobs.getDeadline());
		params.put("jobid", id);

		new HttpUtil<Jobs>().postAccessServer(context, WebUrlUtil.urlString(
				"person.php", "other_category_jobs", params), similarHandler,
				Jobs.class, 3, 1);
	}

	Handler similarHandler = new Handler() {

		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");

			switch (msg.what) {

			// Besides rebuilding the list, the 1008 reply stores page_num here and overwrites the
			// global AppConfig.PAGE_SIZE.
			case 1008:

				page_num = msg.getData().getInt("page_num");
				AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
				setSimilarAdapter();
				break;

			case 1009:
				setSimilarAdapter();
				break;

			}
		}
	};

	protected void onRestart() {
		super.onRestart();

	}

	/**
	 * Clearing and adding in place keeps similarList the same object that similarAdapter holds, so
	 * notifyDataSetChanged is enough to refresh it.
	 */
	private void setSimilarAdapter() {
		similarList.clear();
		similarList.addAll((ArrayList<Jobs>) new BaseDao(context)
				.findAll(Jobs.class));
		similarAdapter.notifyDataSetChanged();
		mScrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Does nothing until the job detail has loaded. Each field takes
	 * CustomShareFieldsPage.getString with a default built from the job name or id. The final
	 * setUrl call replaces the url set earlier. captureView false adds the launcher image.
	 */
	private void showShare(boolean silent, String platform,
			boolean captureView) {
		if (jobs == null) {
			return;
		}
		final OnekeyShare oks = new OnekeyShare();
		// title标题
		oks.setTitle(CustomShareFieldsPage.getString("title", "精选职位（"+jobs.getJobs_name()+"）招聘啦！"));
		oks.setTitleUrl(CustomShareFieldsPage.getString("titleUrl",
				AppConfig.url("http://www.jobsite.example/index.php?equip=wx&from=app&act=job_info&jobid="+id) ));
		CustomShareFieldsPage.getString("text", "===moren==");
		// text是分享文本
		oks.setText("兼职乐职位");
		
		if (!captureView) {
			oks.setImageUrl(CustomShareFieldsPage.getString("imageUrl", AppConfig.url("http://www.jobsite.example/mobile1/app/ic_launcher.png")));		
		}
		
		oks.setUrl(CustomShareFieldsPage.getString("url",
				AppConfig.url("http://www.jobsite.example/index.php?equip=wx&from=app&act=job_info&jobid="+id) ));
		oks.setComment(CustomShareFieldsPage.getString("comment",
				context.getString(R.string.share)));
		oks.setSite(CustomShareFieldsPage.getString("site",
				context.getString(com.caldroid.R.string.app_name)));
		oks.setSiteUrl(CustomShareFieldsPage.getString("siteUrl",
				AppConfig.url("http://www.jobsite.example/index.php?equip=wx&from=app&act=job_info&jobid="+id) )
				);

		oks.setSilent(silent);

		oks.setUrl(AppConfig.url("http://www.jobsite.example/index.php?equip=wx&from=app&act=job_info&jobid="+id));

        oks.show(context);
	}
	
	/**
	 * Opens the cancel screen. The job id, and the cancel times when there are any, are added only
	 * when jobs is loaded.
	 */
	private void startQuXiaoBaoMingActivity(){
		Intent intent = new Intent(
				JobsDetailNoManActivity.this,	
				QuXiaoBaoMingActivity.class);
		if(jobs!=null){
			if(jobs.getCancel_time() != null  && jobs.getCancel_time().size() > 0){
				ArrayList<CancelTime> cancelList =jobs.getCancel_time();
				intent.putExtra("cancel_time", cancelList);
			}
			intent.putExtra("jobid", id);
		}
		
		startActivity(intent);
		
	}
	
	/**
	 * Opens the application form with the job, its id, the two input flags, the duodian id and
	 * did. did is normalized to "" so the extra is never null.
	 */
	private void startJobBaoMingActivity(boolean isInputCardId, boolean isInputDate, String duodianId){
		Intent intent = new Intent(JobsDetailNoManActivity.this,
				JobBaoMingActivity.class);
		intent.putExtra("jobs", jobs);
		intent.putExtra("id", id);
		intent.putExtra("isInputCardId", isInputCardId);
		intent.putExtra("isInputDate", isInputDate);
		intent.putExtra("duodianId", duodianId);
		if(did == null){
			did = "";
		}
		intent.putExtra("did", did);
		
		startActivity(intent);
	}


	
}
