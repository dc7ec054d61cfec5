/*
 * Presents a three-level province, city and district picker driven by the field type, and returns
 * the chosen names to the caller. getListFromWeb posts a district request with the stored district
 * time. The handler's 1008 message then reads every CRMCity row through BaseDao into allList and
 * calls setAdapter. setAdapter replaces the shown list with the rows whose parent id matches the
 * current level. Each item tap stores the picked name and id, advances type and calls setAdapter
 * again, and a tap at level 3 puts the combined names into the launching intent and finishes with
 * RESULT_OK.
 */
package com.torberia.app.ui.zhiwei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.CrmCityAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.CRMCity;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class JobsJianLiPushSelectCity extends BaseActivity implements View.OnClickListener{
	private Context context;
	private RelativeLayout reback_rl;
	private TextView common_title;
	private CommonTitleBar commonTitleBar;
	
	private List<CRMCity> datas;
	private PullToRefreshListView listView;
	private CrmCityAdapter adapter;
	
	/**
	 * Current level: 1 shows rows with an empty parent id, 2 the children of proid, 3 the children
	 * of cityid. When the intent passes a value other than 1, the first setAdapter uses it once
	 * and isReceive then pins the level at 3.
	 */
	private int type=1;  //求职省份的传递，选好好可以进行下一步选择城市
	private boolean isReceive;
	private int edit_time;
	private String province="",city="",county="";
	private int proid=0,cityid=0,parentid=1;
	private ArrayList<CRMCity> allList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city_for_push_job);
		 AppManager.getAppManager().addActivity(this);
		context = this;
		
		type=getIntent().getIntExtra("type", 1);
		// The passed id is the parent whose children are listed when the screen starts at level 2.
		proid=getIntent().getIntExtra("cityid", 0);
		if(type!=1){
			isReceive=true;
		}
		
		initView() ;
		
		getListFromWeb();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		commonTitleBar.setCenterText("求职省份");
		if(type!=1){
			commonTitleBar.setCenterText("求职区域");
		}
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		datas = new ArrayList<CRMCity>();
		allList=new ArrayList<CRMCity>();
		adapter =new CrmCityAdapter(datas, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if(type==1){
					// Positions are shifted by one because the pull-to-refresh list puts its
					// header at position 0, so tapped position 1 is datas index 0.
					province=datas.get(position-1).getName();
					type=2;//跳下一级
					commonTitleBar.setCenterText("求职城市");
					proid=datas.get(position-1).getId();
					setAdapter();
				}else if(type==2){
					city=datas.get(position-1).getName();
					type=3;
					commonTitleBar.setCenterText("求职区域");
					cityid=datas.get(position-1).getId();
					setAdapter();
				}else if(type==3){
					county=datas.get(position-1).getName();//直接选为区域，得到区域别名
					
					Intent intent=getIntent();
					System.out.println("===="+province+"-"+city+"-"+county);
					// When the picker started below province level, province and city were never
					// tapped, so the stored preference values fill them in and "result" still
					// reads province-city-county.
					if(TextUtils.isEmpty(province)){
						province=SafePreference.getProvince(context);
					}
					if(TextUtils.isEmpty(city)){
						city=SafePreference.getCity(context);
					}
					intent.putExtra("result", province+"-"+city+"-"+county);
					intent.putExtra("province", province);
					intent.putExtra("city", city);
					// deptId carries cityid, which only an earlier level-2 tap sets; otherwise it
					// stays 0.
					intent.putExtra("deptId", cityid+"");
					intent.putExtra("county", county);
					setResult(RESULT_OK,intent);
					finish();
				}
			
			}
		});
	
	}

	private void setAdapter() {
		List<CRMCity> tempList=new ArrayList<CRMCity>();
		if(context!=null){
			if(type==1){
				// If the level has no child rows, datas is left as it was, so the previous list
				// stays on screen rather than going blank.
				if(getListForParentId("").size()>0){
				datas.clear();
				datas.addAll(getListForParentId(""));
				}
			}else if(type==2){
				if(getListForParentId(proid+"").size()>0){
				datas.clear();
				datas.addAll(getListForParentId(proid+""));
				}
			}else if (type==3){
				if (getListForParentId(cityid+"").size()>0) {
					datas.clear();
					datas.addAll(getListForParentId(cityid+""));
				}
			}
			adapter.notifyDataSetChanged();
		}
		// In receive mode every refresh forces level 3, so the next tap returns a result instead
		// of descending further.
		if (isReceive) {
			type=3;
		}
	}
	/**
	 * 列表获取
	 */
	public void getListFromWeb() {
		HttpUtil<CRMCity> hp=new HttpUtil<CRMCity>();
		hp.postAccessServer(context, WebUrlUtil.getCrmDistrict(SafePreference.getDistrictTime(context)),
				handler, CRMCity.class,3,1);
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
				
			case 1008:
				//执行区域列表加载
				edit_time=msg.getData().getInt("edit_time");
				ArrayList<CRMCity> tempList	=(ArrayList<CRMCity>) new BaseDao(context).findAll(CRMCity.class);
				// Rows are appended without clearing allList first, then the current level is
				// drawn from them.
				allList.addAll(tempList);
				setAdapter();
				break;
			case 1009:
				setAdapter();
				break;
			
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.reback_rl:
			if(type==1){
			finish();
			}else if(type==2){
				type=1;
				parentid=proid;
				setAdapter();
			}else if(type==3){
				type=2;
				parentid=cityid;
				setAdapter();
			}else{
				finish();
			}
			break;

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back climbs one level instead of leaving, and only the province level or receive mode
		// finishes. The method returns false without calling super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(type==1||isReceive){
				finish();
				}else if(type==2){
					type=1;
					// Going back to level 1 redraws the rows whose parent id is the empty string,
					// which are the top-level entries.
					setAdapter();
				}else if(type==3){
					type=2;
					setAdapter();
				}else{
					finish();
				}
		}
		return false;
	}
	

	private ArrayList<CRMCity> getListForParentId(String parentId) {
	    ArrayList<CRMCity> tempList = new ArrayList<CRMCity>();
	    for (int i=0;i< allList.size();i++) {
	        CRMCity bean = allList.get(i);
	        // Linear scan with an exact string match: id 12 is passed as "12" and matches only
	        // rows whose getParentId() is "12", while an empty string selects the top-level rows.
	        if (bean.getParentId().equals(parentId)) {
	            tempList.add(allList.get(i));
	        }
	    }
	    return tempList;
	}
}
