/*
 * Shows one job's details and lets the user agree to or refuse an interview for it, and save or
 * unsave the job. onCreate binds the views and reads the job id and company id from the launching
 * intent. It then asks the server for the job detail. Every network reply comes back through the
 * shared handler, keyed by message code. A detail reply is stored in bean, and initValue then
 * fills the views from its first job and records the saved state that the save button toggles.
 * Agree, refuse and save all post requests whose success reply the handler's 1004 branch serves,
 * so tishiYesOrNo tells that branch which kind of request was sent last.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppContext;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.MyPhotoAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.JobsPerson;
import com.torberia.app.bean.Person;
import com.torberia.app.bean.SucGetCollectionJobSuccess;
import com.torberia.app.bean.SucGetCompany;
import com.torberia.app.bean.SucGetZhiWeiXiangQing;
import com.torberia.app.db.PersonManager;
import com.torberia.app.ui.zhiwei.ApplyLeYouAct;
import com.torberia.app.ui.zhiwei.JodsDetailActivity;
import com.torberia.app.ui.zhiwei.ProjectsUsersMapActivity;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.MyGridView;

import java.util.ArrayList;

/**
 * 职位详情
 *
 */
public class MyJobsDetailActivity extends BaseActivity implements OnClickListener {
    private Context context; // 上下文
    private CommonTitleBar commonTitleBar;// 标题栏

    /**
     * Job id sent with every request. It defaults to 1. initView first takes the int "jobid"
     * extra, then replaces it with the string "jobid" extra when that parses.
     */
    private int id;// 职位ID
    /**
     * Sent with the detail query. It stays 1 unless the "companyid" string extra parses, and a
     * parse failure also resets id to 1.
     */
    private int companyid = 1;
    private MyGridView gridview_leyou;
    /**
     * Backing list for the teammate photo grid. setAdapter replaces both this list and the
     * adapter, building a new adapter around the new list each time.
     */
    private ArrayList<JobsPerson> personList;
    private MyPhotoAdapter photoAdapter;

    /******************************************
     * data区域
     ****************************************/
    private Intent intent;
    private TextView jobs_name_tv;// 职位名称
    private TextView tv_yijieshu;

    private TextView tv_tag1; // 标签
    private TextView tv_tag2; // 标签
    private TextView tv_tag3; // 标签
    private TextView tv_tag4; // 标签
    private TextView health; // 健康证
    private TextView ic_guanfang;
    private TextView category_cn_tv; // 状态
    private TextView company_icon;

    private TextView more; // 更多按钮

    private TextView addtime_tv; // 发布
    private TextView click_tv; // 浏览
    private TextView apply_num_tv; // 已报名 多少/多少
    private TextView job_sum; // 新增已报名

    private LinearLayout jobs_tag_ll; // 职位标签
    private TextView apply_tv;
    private TextView wage_tv; // 薪资
    private TextView wage_desc;
    private TextView apply_desc;

    private TextView company_name_tv; // 商家名称
    private TextView contact_tv; // 联系人
    private TextView amount_tv; // 招聘人数
    private TextView telephone_tv; // 联系电话
    private TextView work_address_value;// 工作地点
    private TextView money_way; // 结算方式
    private TextView salary_baozhang;// 薪资保障
    private String company_phone;//联系电话
    private TextView company_renzheng;//商家认证
    private TextView company_telephone; //商家电话
    private TextView company_intro_value; //商家简介
    private TextView company_baozhang;//职位保障
    private TextView company_name;//商家名称
    private TextView content_tv_single_line;// 岗位描述

    private TextView worktime_tv; // 工作时间
    private TextView address_tv; // 工作地点
    private TextView content_tv; // 职位描述
    /**
     * Holds the agree and refuse buttons. initValue makes it visible only for interview state 0,
     * and an ended job hides it again. The 1004 reply hides it after agree or refuse.
     */
    private RelativeLayout do_ll;// 确认按钮
    private TextView jujue;// 拒绝
    private TextView agree;// 同意

    private TextView yi_caozuo;//已操作
    private RelativeLayout rl_left;
    private TextView wu;

    // 收藏的状态 ,1表示选中,2表示未选中
    private int collectionFlag = 2;
    private int clickFalg = 0;

    private Jobs jobs;// 实体类(数据源)
    /**
     * Saved state as 1 or 2. It is read first from the "iscollect" string extra and later from the
     * detail reply; only those two values update collectionFlag and the title bar icon.
     */
    private int iscollect;// 是否收藏
    private TextView guanzhu; // 关注商家按钮
    private boolean isShowCollect = true; // 是否显示收藏

    private ScrollView mScrollView;// 滚动
    private RelativeLayout rl_company;
    private RelativeLayout rl_company_info;
    private RelativeLayout rl_leyou;// 乐有队友
    private RelativeLayout other_work;
    private RelativeLayout rl_content;// 附加说明
    private LinearLayout ll_company_info;
    private LinearLayout ll_company;
    private LinearLayout ll_content;
    private ImageView iv_company;
    private ImageView iv_content; // 附加说明前的图片
    private boolean isShowCompanyDetail;// 是否展示商家信息
    private boolean isShowContent = false;// 是否展示附加说明
    private boolean isShowCompany = false;// 是否展示职位信息
    private String tishiYesOrNo; // 提示是否同意

    /**
     * Parsed from the detail reply's isapply string. It keeps 2 until a reply with at least one
     * job arrives.
     */
    public int isapply = 2; // 是否报名
    private int page_num = 1;

    private SucGetCompany companyBean; // 商家
    /**
     * Last detail reply delivered by the 1006 branch. initValue reads only the first entry of its
     * data list.
     */
    private SucGetZhiWeiXiangQing bean; // 职位

    private TextView ic_address;// 地图图标
    private PersonManager manager; // 数据库管理者
    private Person person; // 登录的用户信息

    private int audit;
    private int uid;
    private int companyCollect = 2;

    /**
     * Order matters here. initView must run first, because initData and setListener use
     * commonTitleBar, jujue, agree and gridview_leyou, and getDataFromWeb needs the id and
     * companyid read from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_jobs_detail);
        context = this;
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
        setListener();
        getDataFromWeb();
    }

    private void init() {
    }


    /**
     * Runs two passes over the same first job. The first sets labels and the interview-state
     * buttons. The second rewrites several labels in another format, so the publish time, views,
     * work dates and company name the user sees come from the second pass; for example, "12发布"
     * replaces "发布:12". The recruit count is always rebuilt. With a null or empty data list,
     * nothing on screen changes.
     */
    @SuppressWarnings("rawtypes")
    public void initValue(){
    	//data区域	
        ArrayList<Jobs> list = bean.getData(); 
        if (list!=null && list.size()>0) {
        	jobs = list.get(0);
        	// 职位名称
			if (!TextUtils.isEmpty(jobs.getJobs_name())) {
				jobs_name_tv.setText(jobs.getJobs_name());
			}
			// 发布时间
			if (!TextUtils.isEmpty(jobs.getAddtime())) {
				addtime_tv.setText("发布:" + jobs.getAddtime());
			}
			// 浏览多少次
			if (!TextUtils.isEmpty(jobs.getClick())) {
				click_tv.setText("浏览:"+jobs.getClick());
			}
			// 报名人数
			if (!TextUtils.isEmpty(jobs.getYesnum()) && !TextUtils.isEmpty(jobs.getAmount())) {
				apply_num_tv.setText("报名:" +jobs.getYesnum()+"/"+jobs.getAmount());
			}
			// 待遇
			if (!TextUtils.isEmpty(jobs.getWage()) && !TextUtils.isEmpty(jobs.getWage_cn())) {
				// Wage and unit are joined with no separator here. The second pass splits them
				// across wage_tv and wage_desc.
				wage_tv.setText(jobs.getWage()+jobs.getWage_cn());
			}
			

			//公司名称
			if (!TextUtils.isEmpty(jobs.getCompanyname())) {
				company_name_tv.setText("商家名称：" + jobs.getCompanyname());
			}
			//招聘人数
			if (!TextUtils.isEmpty(jobs.getAmount())) {
				amount_tv.setText("招聘人数:" + jobs.getAmount());
			}
			
			// 工作日期
			if (!TextUtils.isEmpty(jobs.getStarttime()) &&
					!TextUtils.isEmpty(jobs.getDeadline())) {
				worktime_tv.setText("工作时间:"+jobs.getStarttime()+"至"+jobs.getDeadline());
			}
			// 工作地址
			if (!TextUtils.isEmpty(jobs.getAddress())) {
				address_tv.setText("工作地点:"+jobs.getAddress());
			}
			//联系人
			if (!TextUtils.isEmpty(jobs.getContact())) {
				contact_tv.setText("联 系 人:"+jobs.getContact());
			}
			
			//岗位描述
			if (!TextUtils.isEmpty(jobs.getContents())) {
				content_tv.setText(jobs.getContents());
			}
			
			//招聘要求
			if (!TextUtils.isEmpty(jobs.getTag())) {
				// String.split drops trailing empty parts, so "A,B," yields two tags. Only the
				// first four are shown, and tag views past the count keep whatever visibility they
				// already had.
				String[] temp = jobs.getTag().split(",");
				//为4个设置值,根据职位,有几个标签,显示几个标签
				if (temp.length>=1) {
					tv_tag1.setText(temp[0]);
					tv_tag1.setVisibility(View.VISIBLE);
				}
				if (temp.length>=2) {
					tv_tag2.setText(temp[1]);
					tv_tag2.setVisibility(View.VISIBLE);
				}
				if (temp.length>=3) {
					tv_tag3.setText(temp[2]);
					tv_tag3.setVisibility(View.VISIBLE);
				}
				if (temp.length>=4) {
					tv_tag4.setText(temp[3]);
					tv_tag4.setVisibility(View.VISIBLE);
				}
			}
			
			//是否需要健康证,1:需要健康证
			if ("1".equals(jobs.getHealth())) {
				health.setText("需要健康证");
			}else{
				health.setVisibility(View.GONE);
			}
			
			//是否操作 0:未操作,1:同意,2拒绝
			int state = jobs.getInterview_state();
			// Interview states other than 0, 1 and 2 leave both do_ll and yi_caozuo as they were.
			if (state==0) {
				do_ll.setVisibility(View.VISIBLE);
			}else if(state==1){
				do_ll.setVisibility(View.GONE);
				yi_caozuo.setVisibility(View.VISIBLE);
				yi_caozuo.setText("已同意");
			}else if(state==2){
				do_ll.setVisibility(View.GONE);
				yi_caozuo.setText("已拒绝");
				yi_caozuo.setVisibility(View.VISIBLE);
			}
			// The map icon is hidden only when both coordinates are exactly the string "0.000000".
			// Text such as "0.0", or one non-zero coordinate, keeps it visible.
			if (jobs.getMap_x().equals("0.000000")&&jobs.getMap_y().equals("0.000000")) {
				ic_address.setVisibility(View.GONE);
			}else{
				ic_address.setVisibility(View.VISIBLE);
			} 
        }
        
        ArrayList<Jobs> jobsArr = bean.getData();// 实体类(数据源)
        if(jobsArr != null && jobsArr.size()>0){
        	jobs = jobsArr.get(0);
        	// 判断是否官方
	        if (jobs.getGuan() ==1) {
				ic_guanfang.setVisibility(View.VISIBLE);
			}else{
				ic_guanfang.setVisibility(View.GONE);
			}
	    	//状态类型
	    	category_cn_tv.setText(jobs.getCategory());
	    	
	    	// An ended job takes priority over a full one. An ended job hides do_ll; otherwise the
	    	// interview-state block above decides it.
	    	if ("1".equals(jobs.getEnd())) {
	    		category_cn_tv.setTextColor(getResources().getColor(R.color.zhiwei_gray));
	        	rl_left.setBackgroundResource(R.drawable.yijieshu);
	        	do_ll.setVisibility(View.GONE);
	        	
			}else if("1".equals(jobs.getJob_full())){
				category_cn_tv.setTextColor(getResources().getColor(R.color.zhiwei_red));
				rl_left.setBackgroundResource(R.drawable.yizhaoman);
			}else{
				category_cn_tv.setTextColor(getResources().getColor(R.color.zhiwei_blue));
				rl_left.setBackgroundResource(R.drawable.baomingzhong);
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
	        
	    	if (!TextUtils.isEmpty(jobs.getYesnum()) && !TextUtils.isEmpty(jobs.getAmount())) {
	        	apply_num_tv.setText("报名:" +jobs.getYesnum()+"/"+jobs.getAmount());
			}
	       
	    	// Unlike the first pass, wage and unit go into separate views and are written even
	    	// when empty. The wage is drawn in fake bold.
	    	wage_tv.setText(jobs.getWage());
	    	wage_tv.getPaint().setFakeBoldText(true);
	    	wage_desc.setText(jobs.getWage_cn());
	    	
    		// An amount of "0" is shown as 不限 with its suffix view hidden. Any other text is shown
    		// as it is, with the suffix visible.
    		if (jobs.getAmount().equals("0")) {
    			apply_tv.setText("不限");
    			apply_desc.setVisibility(View.GONE);
        	}
        	else{
        		apply_tv.setText(jobs.getAmount());
        		apply_desc.setVisibility(View.VISIBLE);
        	}
	    	
	    	
	    	if (!TextUtils.isEmpty(jobs.getCompanyname())) {
	    		company_name_tv.setText("商家名称:" + jobs.getCompanyname());
			}
	      
	        //招聘人数
	        StringBuffer sb = new StringBuffer();
	        sb.append("招聘人数:");
	        if (!TextUtils.isEmpty(jobs.getMan_amount()) && !jobs.getMan_amount().equals("0")) {
	        	sb.append("男"+jobs.getMan_amount()+"人");
	        }
	        
	        if (!TextUtils.isEmpty(jobs.getMan_height()) && !jobs.getMan_height().equals("0")) {
	        	// "男不限" appears only when the count is exactly "0" and a height is set. A missing
	        	// count shows only the height.
	        	if ("0".equals(jobs.getMan_amount())) {
	        		sb.append("男不限");
				}
	        	sb.append("(" +jobs.getMan_height()+"cm以上" +")");
	        }
	        
	        if (!TextUtils.isEmpty(jobs.getWoman_amount())) {
	        	// A comma is added only when something follows the prefix. A trailing one is
	        	// trimmed at the end.
	        	if (sb.toString().length()>"招聘人数:".length()) {
	        		sb.append(",");
				}
	        	if (!jobs.getWoman_amount().equals("0")) {
					sb.append("女"+jobs.getWoman_amount()+"人");
				}
	        }
	        
	        if (!TextUtils.isEmpty(jobs.getWoman_height()) && !jobs.getWoman_height().equals("0")) {
	        	if ("0".equals(jobs.getWoman_amount())) {
	        		sb.append("女不限");
				}
	        	sb.append("(" +jobs.getWoman_height()+"cm以上" +")");
	        }
	        
	        if (sb.toString().endsWith(",")) {
	        	amount_tv.setText(sb.toString().substring(0, sb.toString().length()-1));
	        }
	        else{
	        	amount_tv.setText(sb.toString());
	        }
	        
	
	        // Rewrites the first pass's "工作时间" label as "工作日期". Both dates must be non-empty.
	        if (!TextUtils.isEmpty(jobs.getStarttime()) &&
	                !TextUtils.isEmpty(jobs.getDeadline())) {
	        	worktime_tv.setText("工作日期:" +  jobs.getStarttime()  +"至"+ jobs.getDeadline());
			}
	       
	    	// With no settlement type, the row is hidden instead of showing an empty label.
	    	if (!TextUtils.isEmpty(jobs.getNature())) {
	    		money_way.setText("结算方式:"+jobs.getNature());
			}
	    	else{
	    		money_way.setVisibility(View.GONE);
	    	}
	        
	        
	        // Unlike the other labels, the address is written unconditionally and its view is
	        // forced visible.
	        address_tv.setVisibility(View.VISIBLE);
	        address_tv.setText("工作地点:"+jobs.getAddress());
	        
	        // isapply and, below, iscollect must be integer strings. Integer.parseInt throws
	        // NumberFormatException otherwise, and nothing in this method catches it.
	        isapply = Integer.parseInt(jobs.getIsapply());
	        
	        
	        if (!TextUtils.isEmpty(jobs.getContact())) {
	        	contact_tv.setText("联 系 人:" + jobs.getContact());
			}
	        
	        // company_phone keeps its earlier value when the reply has no telephone.
	        if (!TextUtils.isEmpty(jobs.getTelephone())) {
	        	company_phone = jobs.getTelephone();
	        	telephone_tv.setText("联系电话:" + jobs.getTelephone());
			}
	        
	        if (!TextUtils.isEmpty(jobs.getContents())) {
	        	content_tv.setText(jobs.getContents());
			}
	        
	        if (!TextUtils.isEmpty(jobs.getTag())) {
	        	String[] temp = jobs.getTag().split(",");
		    	if (temp.length>=1) {
	        		tv_tag1.setText(temp[0]);
	        		tv_tag1.setVisibility(View.VISIBLE);
			    }
			    if (temp.length>=2) {
			    	tv_tag2.setText(temp[1]);
			    	tv_tag2.setVisibility(View.VISIBLE);
			    }
			    if (temp.length>=3) {
			    	tv_tag3.setText(temp[2]);
			    	tv_tag3.setVisibility(View.VISIBLE);
			    }
			    if (temp.length>=4) {
			    	tv_tag4.setText(temp[3]);
			    	tv_tag4.setVisibility(View.VISIBLE);
			    }
			}
	        
	        if ("1".equals(jobs.getHealth())) {
	        	health.setText("需要健康证");
	        }
	        else{
	        	health.setVisibility(View.GONE);
	        }
	      
	        // Only 1 and 2 change collectionFlag and the title bar's saved icon. Other values keep
	        // the state that came from the intent.
	        iscollect = Integer.parseInt(jobs.getIscollect());
	        if (iscollect == 1) {
	            collectionFlag = 1;
	            commonTitleBar.setShoucangeSelected(true);
	        } else if (iscollect == 2) {
	            collectionFlag = 2;
	            commonTitleBar.setShoucangeSelected(false);
	        }
        
	        
	        if (jobs.getMap_x().equals("0.000000")&&jobs.getMap_y().equals("0.000000")) {
	        	ic_address.setVisibility(View.GONE);
			}else{
				ic_address.setVisibility(View.VISIBLE);
			} 
	        
	        // salary_baozhang is already looked up in initView. This lookup runs only if that one
	        // returned null.
	        if (salary_baozhang == null) {
	        	salary_baozhang = (TextView) findViewById(R.id.salary_baozhang);
			}
	        
	        //是否缴纳保障金
	        if ("1".equals(jobs.getIs_safe())) {
				salary_baozhang.setText("工资保障:" +"已缴纳保障金");
			}else{
				salary_baozhang.setText("工资保障:" +"未缴纳保障金");
			}
        }
    }

    /**
     * Reads the launch extras and binds the views. Several lookups and listener registrations
     * repeat with the same ids; findViewById returns the same view, so the later assignment just
     * replaces the earlier one.
     */
    @Override
    public void initView() {
        // 获取别的界面传入的数据
        intent = getIntent();
        // The int extra is read first, with default 1. A numeric string extra under the same key
        // overrides it further down.
        id = intent.getIntExtra("jobid", 1);
        isShowCollect = intent.getBooleanExtra("isShowCollect", true);
        String iscollectString = intent.getStringExtra("iscollect");
        if (!TextUtils.isEmpty(iscollectString)) {
            iscollect = Integer.parseInt(iscollectString);
        }

        String companyidString = intent.getStringExtra("companyid");
        // A companyid that fails to parse resets both ids to 1. For example, "abc" makes the
        // detail query ask for job 1 of company 1, unless the string "jobid" extra later sets id.
        try {
            if (!TextUtils.isEmpty(companyidString)) {
                companyid = Integer.parseInt(companyidString);
            }

        } catch (Exception e) {
            id = 1;
            companyid = 1;
        }


        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        commonTitleBar.setCenterText("职位详情");
        if (isShowCollect) {
            commonTitleBar.setRightTuBiaoVisible();
        }

        commonTitleBar.setLeftVisible(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_company_info = (RelativeLayout) findViewById(R.id.rl_company_info);
        rl_leyou = (RelativeLayout) findViewById(R.id.rl_leyou);
        if (rl_company_info != null) {
            rl_company_info.setOnClickListener(this);
        }
        rl_leyou.setOnClickListener(this);


        // 页头
        category_cn_tv = (TextView) findViewById(R.id.category_cn_tv);
        // 职位名称
        jobs_name_tv = (TextView) findViewById(R.id.jobs_name_tv);

        addtime_tv = (TextView) findViewById(R.id.addtime_tv);
        click_tv = (TextView) findViewById(R.id.click_tv);
        apply_num_tv = (TextView) findViewById(R.id.apply_num_tv);
        jobs_tag_ll = (LinearLayout) findViewById(R.id.jobs_tag_ll);
        wage_tv = (TextView) findViewById(R.id.wage_tv);
        // 待遇下
        company_name_tv = (TextView) findViewById(R.id.company_name_tv);
        amount_tv = (TextView) findViewById(R.id.amount_tv);
        worktime_tv = (TextView) findViewById(R.id.worktime_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        contact_tv = (TextView) findViewById(R.id.contact_tv);
        telephone_tv = (TextView) findViewById(R.id.telephone_tv);
        content_tv = (TextView) findViewById(R.id.content_tv);
        do_ll = (RelativeLayout) findViewById(R.id.do_ll);
        tv_tag1 = (TextView) findViewById(R.id.tv_1);
        tv_tag2 = (TextView) findViewById(R.id.tv_2);
        tv_tag3 = (TextView) findViewById(R.id.tv_3);
        tv_tag4 = (TextView) findViewById(R.id.tv_4);
        health = (TextView) findViewById(R.id.health);
        jujue = (TextView) findViewById(R.id.jujue);
        agree = (TextView) findViewById(R.id.agree);
        yi_caozuo = (TextView) findViewById(R.id.yi_caozuo);
        ic_address = (TextView) findViewById(R.id.ic_address);
        ic_address.setOnClickListener(this);
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);


        // 数据库连接
        manager = new PersonManager(context);
        person = manager.getIntancePerson();


        intent = getIntent();
        String jobid = intent.getStringExtra("jobid");
        if (!TextUtils.isEmpty(jobid)) {
            // A non-numeric string leaves the id taken from the int extra.
            try {
                this.id = Integer.parseInt(jobid);
            } catch (Exception e) {
            }
        }

        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        ic_address = (TextView) findViewById(R.id.ic_address);
        tv_yijieshu = (TextView) findViewById(R.id.tv_yijieshu);
        apply_tv = (TextView) findViewById(R.id.apply_tv);
        job_sum = (TextView) findViewById(R.id.job_sum);
        ic_address.setOnClickListener(this);

        /******************************
         * 标题设置
         *******************************/

        commonTitleBar.setCenterText("职位详情");
        if (isShowCollect) {
            commonTitleBar.setRightTuBiaoVisible();
        }
        commonTitleBar.setLeftVisible(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /********************************
         * 职位信息区域(上区域)
         *********************************/
        rl_company = (RelativeLayout) findViewById(R.id.rl_company);
        rl_leyou = (RelativeLayout) findViewById(R.id.rl_leyou);
        rl_company.setOnClickListener(this);
        rl_leyou.setOnClickListener(this);

        // 页头
        category_cn_tv = (TextView) findViewById(R.id.category_cn_tv);

        // 职位名称
        jobs_name_tv = (TextView) findViewById(R.id.jobs_name_tv);
        // 发布
        addtime_tv = (TextView) findViewById(R.id.addtime_tv);
        // 浏览次数
        click_tv = (TextView) findViewById(R.id.click_tv);
        // 报名人数
        apply_num_tv = (TextView) findViewById(R.id.apply_num_tv);
        // 职位标签
        jobs_tag_ll = (LinearLayout) findViewById(R.id.jobs_tag_ll);


        // 待遇
        wage_tv = (TextView) findViewById(R.id.wage_tv);
        // 待遇下
        company_name_tv = (TextView) findViewById(R.id.company_name_tv);

        amount_tv = (TextView) findViewById(R.id.amount_tv);
        worktime_tv = (TextView) findViewById(R.id.worktime_tv);
        money_way = (TextView) findViewById(R.id.money_way);
        address_tv = (TextView) findViewById(R.id.address_tv);
        contact_tv = (TextView) findViewById(R.id.contact_tv);
        telephone_tv = (TextView) findViewById(R.id.telephone_tv);
        content_tv = (TextView) findViewById(R.id.content_tv);


        do_ll = (RelativeLayout) findViewById(R.id.do_ll);
        health = (TextView) findViewById(R.id.health);
        tv_tag1 = (TextView) findViewById(R.id.tv_1);
        tv_tag2 = (TextView) findViewById(R.id.tv_2);
        tv_tag3 = (TextView) findViewById(R.id.tv_3);
        tv_tag4 = (TextView) findViewById(R.id.tv_4);

        //乐有队友
        gridview_leyou = (MyGridView) findViewById(R.id.gridview_leyou);
        // The grid starts empty. setAdapter later swaps in the rows loaded through BaseDao.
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

        // 工作地点
        work_address_value = (TextView) findViewById(R.id.work_address_value);
        // 商家认证
        company_renzheng = (TextView) findViewById(R.id.company_renzheng);
        // 职位保障
        salary_baozhang = (TextView) findViewById(R.id.salary_baozhang);
        // 商家电话
        company_telephone = (TextView) findViewById(R.id.company_telephone);
        // 商家简介
        company_intro_value = (TextView) findViewById(R.id.company_intro_value);
        // 商家名称
        company_name = (TextView) findViewById(R.id.company_name);

        ll_company_info = (LinearLayout) findViewById(R.id.ll_company_info);
        ll_company = (LinearLayout) findViewById(R.id.ll_company);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        guanzhu = (TextView) findViewById(R.id.guanzhu);

        guanzhu.setOnClickListener(this);
        content_tv_single_line = (TextView) findViewById(R.id.content_tv_single_line);
        ic_guanfang = (TextView) findViewById(R.id.ic_guanfang);
        company_icon = (TextView) findViewById(R.id.company_icon);
        company_baozhang = (TextView) findViewById(R.id.company_baozhang);

        rl_left = (RelativeLayout) findViewById(R.id.rl_left);

        wu = (TextView) findViewById(R.id.wu);
        work_address_value = (TextView) findViewById(R.id.work_address_value);
        // 商家认证
        company_renzheng = (TextView) findViewById(R.id.company_renzheng);
        // 职位保障
        salary_baozhang = (TextView) findViewById(R.id.salary_baozhang);
        // 商家电话
        company_telephone = (TextView) findViewById(R.id.company_telephone);

        wage_desc = (TextView) findViewById(R.id.wage_desc);
        apply_desc = (TextView) findViewById(R.id.apply_desc);
    }

    /**
     * Applies the saved state from the intent before any reply arrives. A missing extra leaves
     * iscollect at 0, which matches neither branch, so collectionFlag stays 2 and the title bar is
     * not touched.
     */
    @Override
    protected void initData() {

        if (iscollect == 1) {
            collectionFlag = 1;
            commonTitleBar.setShoucangeSelected(true);
        } else if (iscollect == 2) {
            collectionFlag = 2;
            commonTitleBar.setShoucangeSelected(false);
        }

    }

    @Override
    protected void setListener() {

        /******************************
         * 监听区域
         ********************************/

        // 分享
        commonTitleBar.setShareClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only marks the share icon as selected. No request is sent.
                commonTitleBar.setShareSelected(true);
            }
        });
        // 收藏
        commonTitleBar.setShoucangClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing tishiYesOrNo keeps a save reply, which also arrives as 1004, from
                // relabelling the interview buttons. The 3 - collectionFlag step swaps 1 and 2 (2
                // becomes 1) before the request, so the flag holds the requested state, not a
                // confirmed one.
                clickFalg = 0;
                tishiYesOrNo = null;
                // 取反
                collectionFlag = 3 - collectionFlag;
                // 请求服务器
                new HttpUtil<SucGetCollectionJobSuccess>().postAccessServer(context,
                        WebUrlUtil.collectOrDelJobs(id + "", collectionFlag, context),
                        handler, SucGetCollectionJobSuccess.class, 1, 1);
            }
        });

        //拒绝
        jujue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends interview state 2 for this job id. The label set right after is what the
                // 1004 branch shows once the request succeeds.
                new HttpUtil<Jobs>().postAccessServer(context, WebUrlUtil.operate_company_interview(id + "", 2, context), handler, Jobs.class, 1, 1);
                tishiYesOrNo = "已拒绝";
            }
        });
        //同意
        agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends interview state 1 for this job id. Its label "已同意" is shown by the 1004
                // branch on success.
                new HttpUtil<Jobs>().postAccessServer(context, WebUrlUtil.operate_company_interview(id + "", 1, context), handler, Jobs.class, 1, 1);
                tishiYesOrNo = "已同意";
            }
        });


        gridview_leyou.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_address_map:
            case R.id.ic_address:
                // If either coordinate fails to parse, both extras are replaced: map_x gets
                // AppContext.LONG and map_y gets AppContext.LAT. This happens even when map_x had
                // already parsed.
                intent = new Intent(this,
                        ProjectsUsersMapActivity.class);
                try {
                    // An empty coordinate adds no extra, so the map screen then receives only the
                    // other coordinate.
                    if (!TextUtils.isEmpty(jobs.getMap_x())) {
                        intent.putExtra("map_x", Double.parseDouble(jobs.getMap_x()));
                    }
                    if (!TextUtils.isEmpty(jobs.getMap_y())) {
                        intent.putExtra("map_y", Double.parseDouble(jobs.getMap_y()));
                    }
                } catch (Exception e) {
                    intent.putExtra("map_x", AppContext.LONG);
                    intent.putExtra("map_y", AppContext.LAT);
                }
                startActivity(intent);
                break;
            // The teammate row and the more link open the same applicants screen, passing the job
            // id as an int extra.
            case R.id.rl_leyou:
                intent = new Intent(this, ApplyLeYouAct.class);
                intent.putExtra("jobid", id);
                startActivity(intent);
                break;
            case R.id.more:
                intent = new Intent(this, ApplyLeYouAct.class);
                intent.putExtra("jobid", id);
                startActivity(intent);
                break;


            case R.id.rl_company_info:
                // Opens the job detail screen with no extras, so it receives neither the job id
                // nor the company id.
                startActivity(new Intent(this, JodsDetailActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it handles replies on the
     * main looper and can update views directly. Codes 1001, 1005 and 1007 only show the server's
     * message text.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;

                case 1004:
                    MyToastUtil.toastMsg(context, msgstr);
                    // 成功后做事（收藏的回复也到这里，它不改同意/拒绝）
                    if (tishiYesOrNo != null) {
                        // Hides the buttons without reading the reply body. The label shown is
                        // that of whichever button was pressed last.
                        do_ll.setVisibility(View.GONE);
                        yi_caozuo.setVisibility(View.VISIBLE);
                        yi_caozuo.setText(tishiYesOrNo);
                    }
                    break;

                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1006:
                    // 职位详情
                    bean = (SucGetZhiWeiXiangQing) msg.getData().getSerializable("entity");
                    // A missing "entity" leaves the screen as it was.
                    if (bean != null) {
                        initValue();
                    }
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;

                // 1008 shows the more link and 1009 shows the empty hint. Both reload the grid
                // through setAdapter.
                case 1008:
                    more.setVisibility(View.VISIBLE);
                    setAdapter();
                    break;
                case 1009:
                    setAdapter();
                    wu.setVisibility(View.VISIBLE);
                    break;
            }

        }

        ;
    };

    //获取职位详情
    public void getDataFromWeb() {
        // Asks for the detail of job id from company companyid. The handler's 1006 branch expects
        // a SucGetZhiWeiXiangQing under "entity".
        new HttpUtil<SucGetZhiWeiXiangQing>().postAccessServer(context, WebUrlUtil.queryDetail(id, companyid, context), handler,
                SucGetZhiWeiXiangQing.class, 2, 1);
    }

    //获取乐有队友列表
    public void getListFromWeb() {
        new HttpUtil<JobsPerson>().postAccessServer(context, WebUrlUtil.getJobsApplyers(this.id, page_num), handler, JobsPerson.class, 3, page_num);
    }

    //乐有队友适配器
    public void setAdapter() {
        // Loads every stored JobsPerson row with BaseDao.findAll, without filtering by this job,
        // and builds a new adapter around that list.
        personList = (ArrayList<JobsPerson>) new BaseDao<JobsPerson>(context).findAll(JobsPerson.class);
        photoAdapter = new MyPhotoAdapter(context, personList);
        gridview_leyou.setAdapter(photoAdapter);
        // Returns the page to the top after the grid is rebuilt.
        mScrollView.smoothScrollTo(0, 0);
    }
}
