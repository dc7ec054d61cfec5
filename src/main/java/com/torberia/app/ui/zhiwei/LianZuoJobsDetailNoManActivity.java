/*
 * Shows one job posting whose work period is a fixed date range, along with its company details
 * and the people who applied. onCreate finds the views and reads the intent extras. It then sends
 * three requests: job detail and applicants go to handler, and company info goes to
 * companyhandler. Each handler picks its work by msg.what. A 1004 reply flips a 1/2 flag:
 * collectionFlag or isapply in handler, chosen by clickFalg, and companyCollect in companyhandler.
 * Clicks lead to the map, reporting, calling, SMS, applying through JobBaoMingActivity, or
 * cancelling through BaoMingDialog, which replies to handler.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppConfig;
import com.torberia.app.AppContext;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.MyPhotoAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Company;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.JobsPerson;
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
import com.torberia.app.widget.BaoMingDialog;
import com.torberia.app.widget.BaoMingFillInfoDialog;
import com.torberia.app.widget.CircleImageView;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.CustomShareFieldsPage;
import com.torberia.app.widget.MyGridView;
import com.torberia.app.widget.TiShiDialog;
import com.squareup.timessquare.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;

public class LianZuoJobsDetailNoManActivity extends BaseActivity implements
        OnClickListener {
    /**
     * Expanded state of the content and company sections, flipped by the rl_content and rl_company
     * clicks. Both start false, so the first tap expands.
     */
    private boolean isShowContent = false;
    private boolean isShowCompany = false;
    /**
     * Read from the "isShowCompanyDetail" extra in initData. A missing extra gives false and hides
     * ll_company.
     */
    private boolean isShowCompanyDetail;
    /**
     * Job owner's uid, parsed in initValue. A value of 1 makes showRenZheng report uncertified
     * whatever audit holds.
     */
    private int uid;
    /**
     * Company audit value, parsed in initCompanyValue. Only 1 counts as certified in showRenZheng.
     */
    private int audit;
    private PersonManager manager;
    private ArrayList<JobsPerson> personList;
    private Intent intent;
    private Person person;
    /**
     * Job id used in every request and outgoing intent. It starts at 1 and is set from the "jobid"
     * string extra in initView. initData can then overwrite it with the "id" int extra, which
     * defaults to 0.
     */
    private int id = 1;
    /**
     * Company id from the "companyid" extra. The follow click refuses to send when it is 0 or 1,
     * and both default paths leave it at 1.
     */
    private int companyid = 1;
    private ScrollView mScrollView;
    /**
     * Job collection state as 1 (collected) or 2 (not collected). 3 - collectionFlag gives the
     * opposite state, so 1 and 2 swap.
     */
    private int collectionFlag = 2;
    // 当前登入人是否收藏
    private int iscollect = 2;
    // 当前登入人是否报名
    public int isapply = 2;
    // 0代表收藏，3代表报名点击后重新获取数据
    private int clickFalg = 0;
    /**
     * Page sent to getJobsApplyers and also passed as the last argument of postAccessServer.
     * Nothing here changes it from 1.
     */
    private int page_num = 1;
    private SucGetZhiWeiXiangQing bean;
    private SucGetCompany companyBean;
    private CommonTitleBar commonTitleBar;
    private TextView ic_address;
    private TextView category_cn_tv;
    private TextView jobs_name_tv;
    private TextView addtime_tv;
    private TextView click_tv;
    private TextView apply_num_tv;
    private LinearLayout jobs_tag_ll;
    private TextView wage_tv;
    private TextView company_name_tv;
    private TextView amount_tv;
    private TextView worktime_tv;
    private TextView money_way;
    private TextView address_tv;
    private TextView tv_yijieshu;
    public TextView contact_tv;
    public TextView telephone_tv;
    private TextView content_tv;
    private TextView work_address_value;
    private TextView company_renzheng;
    private TextView salary_baozhang;
    private TextView company_telephone;
    private TextView company_intro_value;
    private TextView company_name;
    private TextView wage_desc;
    private TextView apply_desc;
    private TextView tv_tag1, tv_tag2, tv_tag3, tv_tag4;

    public TextView baoming;
    public TextView jixubaoming;

    private RelativeLayout dianhua, duanxin, jubao;
    private RelativeLayout do_ll;
    private LinearLayout ll_company_info, ll_company, ll_content;
    private ImageView iv_company, iv_content;
    private MyGridView gridview_leyou;
    // 手机号
    private String company_phone;

    private MyPhotoAdapter photoAdapter;
    private Context context;
    private CalendarPickerView calendar;
    private TextView job_sum;
    private TextView more;
    private RelativeLayout rl_content;
    private RelativeLayout rl_company;
    private RelativeLayout rl_leyou;
    private RelativeLayout other_work;
    private TextView company_icon, company_baozhang, ic_guanfang;
    private TextView guanzhu;
    private TextView content_tv_single_line;
    private TextView apply_tv;
    private TextView health;
    private TextView wu;
    private Jobs jobs;
    private RelativeLayout rl_left;
    /**
     * Holds the parsed start and end dates that the calendar shows as its preselected range. Dates
     * that fail to parse are not added.
     */
    ArrayList<Date> selectedDates = new ArrayList<Date>();

    /**
     * Work range as "yyyy-MM-dd" text, taken from the "start" and "end" extras in initView.
     */
    private String start = "";
    private String end = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because initData uses ll_company and setListener uses
        // commonTitleBar and gridview_leyou. The requests go out only after the views they fill
        // exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lianzuo_jobs_detail);
        this.context = this;
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
        setListener();
        // 发出请求
        getDataFromWeb();
        getListFromWeb();
        getCompanyDataFromWeb();
        // These lookups run after the requests are queued. wage_desc and apply_desc are assigned
        // only here, and initValue writes to both when the detail reply arrives.
        work_address_value = (TextView) findViewById(R.id.work_address_value);
        company_renzheng = (TextView) findViewById(R.id.company_renzheng);
        salary_baozhang = (TextView) findViewById(R.id.salary_baozhang);
        company_telephone = (TextView) findViewById(R.id.company_telephone);
        wage_desc = (TextView) findViewById(R.id.wage_desc);
        apply_desc = (TextView) findViewById(R.id.apply_desc);

    }

    /**
     * 显示认证信息
     */
    private void showRenZheng() {
        // uid 1 wins over audit. Otherwise only audit 1 reads as certified. uid and audit arrive
        // in separate replies, so whichever reply comes last repaints with the current pair: with
        // uid 5, the text reads uncertified while audit is still 0, then certified once the
        // company reply sets audit to 1.
        if (uid == 1) {
            company_renzheng.setText("企业认证:未认证");
        } else {
            if (audit == 1) {
                company_renzheng.setText("企业认证:已认证");
            } else {
                company_renzheng.setText("企业认证:未认证");
            }
        }
    }

    /**
     * 获取公司信息
     */
    public void getCompanyDataFromWeb() {
        // 发出请求
        HttpUtil<SucGetCompany> com_http = new HttpUtil<SucGetCompany>();
        // The reply goes to companyhandler, whose code 1006 carries the SucGetCompany entity.
        com_http.postAccessServer(context,
                WebUrlUtil.getCompanyInfo(companyid, context), companyhandler,
                SucGetCompany.class, 2, 1);
    }

    /**
     * 初始化公司信息
     */
    public void initCompanyValue() {
        // Only the first Company is used. A null or empty list leaves every company view as it
        // was.
        ArrayList<Company> list = companyBean.getData();
        if (list != null && list.size() > 0) {
            Company company = list.get(0);
            work_address_value.setText("公司地址:"
                    + company.getAddress());
            company_telephone.setText("公司电话:"
                    + company.getTelephone());
            company_intro_value.setText("公司简介:"
                    + company.getContents());
            company_name
                    .setText("公司名称:" + company.getCompanyname());

            // 1 paints the followed drawable and 2 the unfollowed one. Any other value keeps
            // companyCollect as the server sent it but leaves guanzhu unpainted here.
            companyCollect = company.getIscollect();

            if (companyCollect == 1) {
                guanzhu.setBackgroundResource(R.drawable.shoucang2);
            } else if (companyCollect == 2) {
                guanzhu.setBackgroundResource(R.drawable.shoucang1);
            }

            try {
                // If audit does not parse, showRenZheng is skipped and the certification text
                // keeps its previous state.
                audit = Integer.parseInt(company.getAudit());
                showRenZheng();
            } catch (Exception e) {
            }

            // The badge shows the count minus one. For example, "3" displays 2, while "1", "0",
            // blank or non-numeric text hides the badge.
            if (!TextUtils.isEmpty(company.getJob_sum())) {
                try {
                    String temp = company.getJob_sum().trim();
                    int i = Integer.parseInt(temp);
                    if (i > 1) {
                        job_sum.setText((i - 1) + "");
                    } else {
                        job_sum.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    job_sum.setVisibility(View.GONE);
                }

            } else {
                job_sum.setVisibility(View.GONE);
            }
        }

    };

    private void init() {

    }

    // 获取公司是否收藏
    private int companyCollect = 2;
    // 处理得到的公司信息
    Handler companyhandler = new Handler() {

        // Codes 1001 and 1005 toast and return before the repaint at the end, as does any unknown
        // code. Only 1004 and 1006 fall through to repaint guanzhu.
        public void handleMessage(android.os.Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    return;

                case 1004:
                    // A confirmed toggle flips the stored state; for example, 2 becomes 1.
                    companyCollect = 3 - companyCollect;
                    break;

                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    return;

                case 1006:

                    companyBean = (SucGetCompany) msg.getData()
                            .getSerializable("entity");
                    if (companyBean != null) {
                        initCompanyValue();
                    }

                    break;

                default:
                    return;
            }
            // Unlike initCompanyValue, any value other than 1 paints the unfollowed drawable here.
            // On 1006 this repaints what initCompanyValue just set.
            if(companyCollect==1){
                guanzhu.setBackgroundResource(R.drawable.shoucang2);
            }else{
                guanzhu.setBackgroundResource(R.drawable.shoucang1);
            }
        }
    };

    // 处理职位详情、收藏、报名和报名人列表的结果
    public Handler handler = new Handler() {

        // One handler serves the detail reply, the job collect toggle, the applicant list and the
        // cancel dialog. A 1004 reply carries no hint of which request it answers, so clickFalg
        // decides how it is read.
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;

                case 1004:
                    // clickFalg 0 is set by the title-bar collect click. 3 is set after the apply
                    // button's branch when it does not break early.
                    if (clickFalg == 0) {
                        // 收藏或取消收藏后刷新收藏状态
                        collectionFlag = 3 - collectionFlag;
                        if (collectionFlag == 1) {
                            commonTitleBar.setShoucangeSelected(true);
                        } else {
                            commonTitleBar.setShoucangeSelected(false);
                        }
                    } else if (clickFalg == 3) {
                        // With isapply still 2, the reply is treated as a finished application:
                        // the contact details are shown unmasked and the button offers cancelling.
                        if (isapply == 2) {
                            // 报名成功后显示完整的联系方式
                            baoming.setText("取消报名");
                            isapply = 1;
                            telephone_tv.setText("联系电话:" + jobs.getTelephone());
                            contact_tv.setText("联 系 人:" + jobs.getContact());
                        } else {
                            // 取消报名后重新隐藏联系方式
                            baoming.setText("立即报名");
                            jixubaoming.setVisibility(View.GONE);
                            // Requests the detail again. Its 1006 reply reruns initValue, which
                            // resets isapply and the masks from the server.
                            getDataFromWeb();
                            isapply = 2;
                            // Keeps the first character and replaces the rest with one star each.
                            // For example, "abc" becomes "a**", and a single-character name is
                            // shown as is.
                            if (jobs.getContact().length() > 1) {
                                StringBuffer sBuffer = new StringBuffer();
                                sBuffer.append(jobs.getContact().substring(0, 1));
                                for (int i = 0; i < jobs.getContact().length() - 1; i++) {
                                    sBuffer.append("*");
                                }
                                contact_tv.setText("联 系 人:" + sBuffer.toString());
                            } else {
                                contact_tv.setText("联 系 人:" + jobs.getContact());
                            }

                            // An 11-character number keeps its first 7 characters, and any other
                            // length keeps half, rounded down. For example, "12345678901" shows
                            // "1234567****", and an 8-character number keeps 4 and gets 4 stars.
                            int index = jobs.getTelephone().length() / 2;
                            if (jobs.getTelephone().length() == 11) {
                                index = 7;
                            }
                            StringBuffer sBuffer = new StringBuffer();
                            sBuffer.append(jobs.getTelephone().substring(0, index));
                            for (int i = 0; i < jobs.getTelephone().length() - index; i++) {
                                sBuffer.append("*");
                            }
                            telephone_tv.setText("联系电话:" + sBuffer.toString()
                                    + "(报名后方可查看)");
                            // The full number is kept for the dial and SMS clicks, which check
                            // isapply themselves.
                            company_phone = jobs.getTelephone();
                        }
                    }
                    break;

                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;

                case 1006:
                    bean = (SucGetZhiWeiXiangQing) msg.getData()
                            .getSerializable("entity");
                    if (bean != null) {
                        initValue();
                    }
                    break;

                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;

                case 1008:
                    // 1008 reveals the "more" link and reloads the grid. 1009 reloads the grid and
                    // shows the wu view. Both read the applicants through setAdapter.
                    more.setVisibility(View.VISIBLE);
                    setAdapter();
                    break;

                case 1009:
                    setAdapter();
                    wu.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    };

    public void initValue() {
        // Only the first Jobs entry is used. A null or empty list leaves every view and the jobs
        // field untouched.
        ArrayList<Jobs> list = bean.getData();

        if (list != null && list.size() > 0) {
            jobs = list.get(0);

            // uid "1" hides the certification icon before audit is checked. Only audit "1" shows
            // it, and "0" or any other value hides it.
            if(jobs.getUid().equals("1")){
                company_icon.setVisibility(View.GONE);
            }else if ("1".equals(jobs.getAudit())) {
                // 已认证
                company_icon.setVisibility(View.VISIBLE);
            } else if("0".equals(jobs.getAudit())){
                // 未认证
                company_icon.setVisibility(View.GONE);
            }else{
                company_icon.setVisibility(View.GONE);
            }

            if("1".equals(jobs.getIs_safe())) {
                // 有保障
                company_baozhang.setVisibility(View.VISIBLE);
            } else {
                // 无保障
                company_baozhang.setVisibility(View.GONE);
            }

            if(jobs.getGuan()==1){
                ic_guanfang.setVisibility(View.VISIBLE);
            }else{
                ic_guanfang.setVisibility(View.GONE);
            }
            category_cn_tv.setText(jobs.getCategory());

            // An ended job hides the whole action bar do_ll. A full job still shows "已招满" and
            // keeps do_ll visible, so the apply and cancel buttons stay usable.
            if ("1".equals(jobs.getEnd())) {
                tv_yijieshu.setText("已结束");
                do_ll.setVisibility(View.GONE);
            } else {
                if ("1".equals(jobs.getJob_full())) {
                    tv_yijieshu.setText("已招满");
                    do_ll.setVisibility(View.VISIBLE);
                } else {
                    tv_yijieshu.setText("报名中");
                    do_ll.setVisibility(View.VISIBLE);
                }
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

            if (!TextUtils.isEmpty(jobs.getYesnum())
                    && !TextUtils.isEmpty(jobs.getAmount())) {
                apply_num_tv.setText("报名:" + jobs.getYesnum() + "/"
                        + jobs.getAmount());
            }

            wage_tv.setText(jobs.getWage());
            wage_tv.getPaint().setFakeBoldText(true);
            wage_desc.setText(jobs.getWage_cn());
            // An amount of "0" reads as unlimited and hides apply_desc.
            if (jobs.getAmount().equals("0")) {
                apply_tv.setText("不限");
                apply_desc.setVisibility(View.GONE);
            } else {
                apply_tv.setText(jobs.getAmount());
                apply_desc.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(jobs.getCompanyname())) {
                company_name_tv.setText("商家名称:"
                        + jobs.getCompanyname());

            }

            // For example, men "2" with height "170" and women "0" with height "0" give
            // "招聘人数:男2人(170cm以上)," and the trailing comma is dropped below. Men "0" with height
            // "175" give "男不限(175cm以上)".
            StringBuffer sb = new StringBuffer();
            sb.append("招聘人数:");
            // 男
            // 如果男人数不为空且不为"0"时则显示男
            if (!TextUtils.isEmpty(jobs.getMan_amount())
                    && !jobs.getMan_amount().equals("0")) {
                sb.append("男" + jobs.getMan_amount() + "人");
            }
            // 如果男身高不为空且不为"0"时则显示括号里面的身高
            if (!TextUtils.isEmpty(jobs.getMan_height())
                    && !jobs.getMan_height().equals("0")) {
                // 如果男人数为0的话则显示男不限，身高
                if ("0".equals(jobs.getMan_amount())) {
                    sb.append("男不限");
                }
                sb.append("(" + jobs.getMan_height() + "cm以上)");
            }
            // 女
            if (!TextUtils.isEmpty(jobs.getWoman_amount())) {
                // A comma is added only when something follows the prefix.
                if (sb.toString().length() > "招聘人数:".length()) {
                    sb.append(",");
                }
                // 如果女人数不为"0"时则显示
                if (!jobs.getWoman_amount().equals("0")) {
                    sb.append("女" + jobs.getWoman_amount() + "人");
                }
            }
            // 如果女身高不为空且不为"0"时则显示括号里面的信息
            if (!TextUtils.isEmpty(jobs.getWoman_height())
                    && !jobs.getWoman_height().equals("0")) {
                if ("0".equals(jobs.getWoman_amount())) {
                    sb.append("女不限");
                }
                sb.append("(" + jobs.getWoman_height() + "cm以上)");
            }
            // 如果最后一位是","则不显示了
            if (sb.toString().endsWith(",")) {
                amount_tv.setText(sb.toString().substring(0,
                        sb.toString().length() - 1));
            } else {
                amount_tv.setText(sb.toString());
            }

            // The work-date line is written only when both ends are present. Otherwise it keeps
            // its layout text.
            if (!TextUtils.isEmpty(jobs.getStarttime())
                    && !TextUtils.isEmpty(jobs.getDeadline())) {
                worktime_tv.setText("工作日期:" + jobs.getStarttime() + "至"
                        + jobs.getDeadline());
            }

            if (!TextUtils.isEmpty(jobs.getNature())) {
                money_way.setText("结算方式:" + jobs.getNature());
            } else {
                money_way.setVisibility(View.GONE);
            }

            address_tv.setVisibility(View.VISIBLE);
            address_tv.setText("工作地点:" + jobs.getAddress());
            // Expected to be "1" or "2". Any other number leaves baoming's text unchanged and
            // still counts as applied for the dial and SMS checks.
            isapply = Integer.parseInt(jobs.getIsapply());

            // An applicant sees the contact name in full. Others see the same first-character mask
            // used in handler.
            if (!TextUtils.isEmpty(jobs.getContact())) {
                if (isapply == 1) {
                    contact_tv.setText("联 系 人:" + jobs.getContact());
                } else {
                    // 未报名时只显示第一个字，其余用*代替
                    if (jobs.getContact().length() > 1) {
                        StringBuffer sBuffer = new StringBuffer();
                        sBuffer.append(jobs.getContact().substring(0, 1));
                        for (int i = 0; i < jobs.getContact().length() - 1; i++) {
                            sBuffer.append("*");
                        }

                        contact_tv.setText("联 系 人:" + sBuffer.toString());
                    } else {
                        contact_tv.setText("联 系 人:" + jobs.getContact());
                    }
                }
            }

            if (!TextUtils.isEmpty(jobs.getTelephone())) {
                company_phone = jobs.getTelephone();
                if (isapply == 1) {
                    telephone_tv.setText("联系电话:" + jobs.getTelephone());
                } else {
                    // 未报名时隐藏电话号码的后半部分
                    int index = jobs.getTelephone().length() / 2;
                    if (jobs.getTelephone().length() == 11) {
                        index = 7;
                    }

                    StringBuffer sBuffer = new StringBuffer();
                    sBuffer.append(jobs.getTelephone().substring(0, index));
                    for (int i = 0; i < jobs.getTelephone().length() - index; i++) {
                        sBuffer.append("*");
                    }

                    telephone_tv.setText("联系电话:" + sBuffer.toString()
                            + "(报名后方可查看)");
                }

            }
            if (!TextUtils.isEmpty(jobs.getContents())) {
                content_tv.setText(jobs.getContents());
            }

            // 1 and 2 set collectionFlag and the title bar. Any other value leaves both as they
            // were.
            iscollect = Integer.parseInt(jobs.getIscollect());
            if (iscollect == 1) {
                // 已收藏为1
                collectionFlag = 1;
                commonTitleBar.setShoucangeSelected(true);
            } else if (iscollect == 2) {
                // 未收藏为2
                collectionFlag = 2;
                commonTitleBar.setShoucangeSelected(false);
            }

            // jixubaoming is shown only when the user has applied, the job is not continuous
            // (is_continuity other than 1) and apply_enable is 1. This method never hides it
            // again; only the cancel branch in handler does.
            if (isapply == 1) {
                baoming.setText("取消报名");

                // 非连续报名的职位才显示继续报名
                if (jobs.getIs_continuity() != 1) {
                    if (jobs.getApply_enable() == 1) {
                        // 如果可以报名则显示报名按钮
                        jixubaoming.setVisibility(View.VISIBLE);
                    }
                }
            } else if (isapply == 2) {
                baoming.setText("立即报名");
            }

            // The check compares strings, so only the exact text "0.000000" for both coordinates
            // hides the map button; "0" or an empty value keeps it visible.
            if (jobs.getMap_x().equals("0.000000")
                    && jobs.getMap_y().equals("0.000000")) {
                ic_address.setVisibility(View.GONE);
            } else {
                ic_address.setVisibility(View.VISIBLE);
            }

            // Looks the view up again if it is still null before writing the safety-deposit text.
            if(salary_baozhang==null){
                salary_baozhang = (TextView) findViewById(R.id.salary_baozhang);
            }

            if("1".equals(jobs.getIs_safe())) {
                // 有保障
                salary_baozhang.setText("工资保障:已缴纳保障金");
            } else {
                salary_baozhang.setText("工资保障:未缴纳保障金");
            }



            try{
                // If uid does not parse, showRenZheng is skipped and the certification text stays
                // as it was.
                uid=Integer.parseInt(jobs.getUid());
                showRenZheng();
            }catch(Exception e){}
        }
    }

    /**
     * Returns null unchanged. Otherwise it returns a Date one calendar day later, through Calendar
     * so that month and year ends roll over.
     */
    public static Date addDateOneDay(Date myDate) {
        if (myDate != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(myDate);
            c.add(Calendar.DATE, 1);
            myDate = c.getTime();
        }
        return myDate;
    }

    /**
     * Text that does not parse prints the stack trace and returns null. SimpleDateFormat is
     * lenient by default, so an out-of-range field such as month 13 rolls into the next year
     * instead of failing.
     */
    private Date stringParseData(String athorParam) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(athorParam);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public void initView() {
        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        // 设置选中的连续日期
        start = getIntent().getStringExtra("start");
        end = getIntent().getStringExtra("end");

        // Only dates that parsed go into selectedDates, so a bad start or end leaves the range
        // with one date or none.
        Date parseDate = stringParseData(start);
        if (selectedDates != null && parseDate != null) {
            selectedDates.add(parseDate);
        }
        Date endDate = stringParseData(end);
        if (selectedDates != null && endDate != null) {
            selectedDates.add(endDate);
        }

        // 设置可选中的开始日期和结束日期
        calendar.init(stringParseData(start), addDateOneDay(stringParseData(end))) //
                .inMode(CalendarPickerView.SelectionMode.RANGE) //
                .withSelectedDates(selectedDates);
        // 拦截日期的点击，日历只用于显示
        calendar.setCellClickInterceptor(new CalendarPickerView.CellClickInterceptor() {
            @Override
            public boolean onCellClicked(java.util.Date date) {
                return true;
            }
        });
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        manager = new PersonManager(context);
        person = manager.getIntancePerson();
        intent = getIntent();
        // An unparsable jobid leaves id at its previous value. initData may still replace it
        // afterwards.
        String jobid = intent.getStringExtra("jobid");
        if (!TextUtils.isEmpty(jobid)) {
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
        // 标题
        commonTitleBar.setCenterText("职位详情");
        commonTitleBar.setRightTuBiaoVisible();

        commonTitleBar.setLeftVisible(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
        health = (TextView) findViewById(R.id.health);

        jubao.setOnClickListener(this);
        dianhua.setOnClickListener(this);
        duanxin.setOnClickListener(this);
        baoming.setOnClickListener(this);
        jixubaoming.setOnClickListener(this);

        tv_tag1 = (TextView) findViewById(R.id.tv_1);
        tv_tag2 = (TextView) findViewById(R.id.tv_2);
        tv_tag3 = (TextView) findViewById(R.id.tv_3);
        tv_tag4 = (TextView) findViewById(R.id.tv_4);
        gridview_leyou = (MyGridView) findViewById(R.id.gridview_leyou);

        // The grid starts with an empty list. setAdapter later replaces both the list and the
        // adapter with the stored applicants.
        personList=new ArrayList<>();
        photoAdapter = new MyPhotoAdapter(context,
                personList);
        gridview_leyou.setAdapter(photoAdapter);
        more = (TextView) findViewById(R.id.more);
        more.setOnClickListener(this);
        other_work = (RelativeLayout) findViewById(R.id.other_work);
        other_work.setOnClickListener(this);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        rl_content.setOnClickListener(this);
        rl_company = (RelativeLayout) findViewById(R.id.rl_company);
        rl_company.setOnClickListener(this);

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
        company_icon = (TextView) findViewById(R.id.company_icon);
        company_baozhang = (TextView) findViewById(R.id.company_baozhang);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        wu = (TextView) findViewById(R.id.wu);
    }

    @Override
    protected void initData() {
        // Order matters here. If "companyid" is missing or unparsable, parseInt throws first, so
        // id keeps the value from initView. If it parses, id is replaced by the "id" int extra, or
        // by 0 when that extra is absent.
        intent = getIntent();
        try {
            isShowCompanyDetail = getIntent().getBooleanExtra(
                    "isShowCompanyDetail", false);
            companyid = Integer.parseInt(intent.getStringExtra("companyid"));
            id = intent.getIntExtra("id", 0);
        } catch (Exception e) {
        }

        // Only an explicit true extra shows the company block.
        if (!isShowCompanyDetail) {
            // 不显示
            ll_company.setVisibility(View.GONE);
        } else {
            ll_company.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setListener() {
        // 设置分享的点击事件
        commonTitleBar.setShareClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                commonTitleBar.setShareSelected(true);
                showShare(false, null, false);
            }
        });

        // 设置收藏的点击事件
        commonTitleBar.setShoucangClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SafePreference.getUid(context))) {
                    // 提示尚未登入
                    TiShiDialog dialog = new TiShiDialog(context);
                    dialog.init();
                } else {
                    // 0代表不是报名后收藏的接口
                    clickFalg = 0;
                    // Flips between 1 (collected) and 2 (not collected): 2 becomes 1 and 1 becomes
                    // 2. The request carries the flipped state, and the 1004 reply in handler
                    // flips the flag and paints the title bar from it.
                    // 收藏和取消收藏
                    // 发出请求
                    HttpUtil<SucGetCollectionJobSuccess> http_zwxq2 = new HttpUtil<SucGetCollectionJobSuccess>();
                    http_zwxq2.postAccessServer(context,
                            WebUrlUtil.collectOrDelJobs(id + "", 3 - collectionFlag, context),
                            handler, SucGetCollectionJobSuccess.class, 1, 1);
                }
            }
        });

        // position indexes personList. setAdapter rebuilds personList and the adapter together, so
        // the index matches what the grid shows.
        gridview_leyou.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                Intent intent = new Intent(
                        LianZuoJobsDetailNoManActivity.this,
                        UserDetailActivity.class);
                intent.putExtra("uid", personList.get(position).getUid());
                intent.putExtra("cid", companyid);
                intent.putExtra("username",
                        personList.get(position).getTelephone());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tap flips the content section between hidden and visible and swaps the arrow
            // image to match. rl_company below works the same way.
            case R.id.rl_content:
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

            // 地图
            case R.id.ic_address:
                intent = new Intent(LianZuoJobsDetailNoManActivity.this,
                        ProjectsUsersMapActivity.class);
                // An empty coordinate leaves that extra out. If either value fails to parse, both
                // extras are replaced with AppContext.LONG and AppContext.LAT.
                try {
                    if (!TextUtils.isEmpty(jobs.getMap_x())) {
                        intent.putExtra("map_x",
                                Double.parseDouble(jobs.getMap_x()));
                    }
                    if (!TextUtils.isEmpty(jobs.getMap_y())) {
                        intent.putExtra("map_y",
                                Double.parseDouble(jobs.getMap_y()));
                    }
                } catch (Exception e) {
                    intent.putExtra("map_x", AppContext.LONG);
                    intent.putExtra("map_y", AppContext.LAT);
                }

                startActivity(intent);

                break;
            // companyid and id go out as int extras here, while the incoming "companyid" extra was
            // read as a string.
            case R.id.other_work:
                // 点击以外工作机会跳转到职位列表页
                intent = new Intent(LianZuoJobsDetailNoManActivity.this,
                        JodsDetailActivity.class);
                intent.putExtra("companyid", companyid);
                intent.putExtra("jobid", id);
                startActivity(intent);
                break;

            case R.id.more:
                intent = new Intent(LianZuoJobsDetailNoManActivity.this,
                        ApplyLeYouAct.class);
                intent.putExtra("jobid", id);
                startActivity(intent);
                break;
            // Logged-out users get the login prompt. Otherwise the report screen opens with the
            // job's own id, so jobs must already be loaded.
            case R.id.jubao:/*举报*/

                if (TextUtils.isEmpty(SafePreference.getUid(context))) {
                    // 提示尚未登入
                    TiShiDialog dialog = new TiShiDialog(context);
                    dialog.init();
                } else {
                    intent = new Intent(LianZuoJobsDetailNoManActivity.this,
                            CompanyJuBao.class);
                    intent.putExtra("jobid", jobs.getId());
                    startActivity(intent);
                }
                break;
            case R.id.dianhua:
                // 打电话
                if (TextUtils.isEmpty(SafePreference.getUid(context))) {
                    // 提示尚未登入
                    TiShiDialog dialog = new TiShiDialog(context);
                    dialog.init();
                } else {
                    // 如果未报名则提示并不给予其打电话
                    if (isapply == 2) {
                        MyToastUtil.toastMsg(context, "请您先报名！");
                    } else {
                        if (!TextUtils.isEmpty(company_phone)) {
                            // ACTION_CALL dials at once and needs the CALL_PHONE permission. With
                            // an empty company_phone, nothing happens.
                            intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + company_phone));
                            startActivity(intent);
                        }
                    }

                }
                break;

            case R.id.duanxin:
                // 发短信
                if (TextUtils.isEmpty(SafePreference.getUid(context))) {
                    // 提示尚未登入
                    TiShiDialog dialog = new TiShiDialog(context);
                    dialog.init();
                } else {
                    // 如果未报名则提示并不给予其发短信
                    if (isapply == 2) {
                        MyToastUtil.toastMsg(context, "请您先报名！");
                    } else {
                        if (!TextUtils.isEmpty(company_phone)) {
                            // The SMS body uses the full name and sex (1 for 男, anything else 女)
                            // from the locally stored Person. If no Person is stored, it uses the
                            // full name from SafePreference and leaves out sex.
                            Uri smsToUri = Uri.parse("smsto:" + company_phone);
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    smsToUri);
                            String msg = null;
                            if (person != null) {
                                msg = "您好，我是" + person.getFullname()
                                        + ","
                                        + (person.getSex() == 1 ? "男" : "女")
                                        + ",应聘\"" + jobs.getJobs_name()
                                        + "\",我是在兼职乐APP上看到这个兼职，希望您能给我个机会！";
                                System.out.println("==msg==" + msg);
                            } else {
                                msg = "您好，我是" + SafePreference.getFullname(context)
                                        + ",应聘\"" + jobs.getJobs_name()
                                        + "\",我是在兼职乐APP上看到这个兼职，希望您能给我个机会！";
                            }
                            intent.putExtra("sms_body", msg);
                            startActivity(intent);
                        }
                    }

                }
                break;

            case R.id.baoming:
                // Checks run in order: logged in, full name filled in, job loaded. Only then does
                // isapply decide between starting an application and cancelling.
                if (TextUtils.isEmpty(SafePreference.getUid(context))) {
                    // 提示尚未登入
                    TiShiDialog dialog = new TiShiDialog(context);
                    dialog.init();
                } else {
                    if (TextUtils.isEmpty(SafePreference.getFullname(context))) {
                        // 弹出完善资料的弹出框
                        BaoMingFillInfoDialog dialog = new BaoMingFillInfoDialog(
                                context);
                        dialog.init();
                    } else {
                        if (jobs == null) {
                            break;
                        }
                        if (isapply == 2) {
                            // 未报名
                            // 若是结束日期则不能报名
                            if (!TextUtils.isEmpty(jobs.getDeadline())) {
                                SimpleDateFormat df = new SimpleDateFormat(
                                        "yyyy-MM-dd");
                                // When DateUtils.compareDate2 returns true for today against the
                                // deadline, the baoming_error toast is shown and nothing is
                                // launched.
                                if (!DateUtils.compareDate2(
                                        df.format(new Date()),
                                        jobs.getDeadline(), "yyyy-MM-dd")) {
                                    // 非结束时间
                                    // 1连续报名 2非连续
                                    if (jobs.getIs_continuity() == 1) {

                                        if (!DateUtils.compareDate2(
                                                df.format(new Date()),
                                                jobs.getStarttime(),
                                                "yyyy-MM-dd")) {
                                            // 如果身份证号没有存则输入身份证号
                                            boolean isInputCardId;
                                            // An empty stored card id means the application screen
                                            // must ask for it.
                                            if (!TextUtils
                                                    .isEmpty(SafePreference
                                                            .getcard_id(context))) {
                                                isInputCardId = false;
                                            } else {
                                                isInputCardId = true;
                                            }

                                            startJobBaoMingActivity(
                                                    isInputCardId, false, "");
                                        } else {
                                            MyToastUtil
                                                    .toastMsg(
                                                            context,
                                                            context.getString(R.string.baoming_lianxu_error));
                                            break;
                                        }

                                    } else {
                                        boolean isInputCardId;
                                        if (!TextUtils.isEmpty(SafePreference
                                                .getcard_id(context))) {
                                            isInputCardId = false;
                                        } else {
                                            isInputCardId = true;
                                        }
                                        String s = jobs.getStarttime();
                                        // 若当前时间在连续报名的时间内。则默认是今天，否则默认是开始日期
                                        if (DateUtils.compareDate2(
                                                df.format(new Date()),
                                                jobs.getStarttime(),
                                                "yyyy-MM-dd")) {
                                            s = df.format(new Date());
                                        }
                                        startJobBaoMingActivity(isInputCardId,
                                                true, "");
                                    }
                                } else {
                                    MyToastUtil
                                            .toastMsg(
                                                    context,
                                                    context.getString(R.string.baoming_error));
                                    break;
                                }
                            } else {
                                ToastAlone.showToast(context, "该职位的结束时间有问题，请稍后再试");
                            }

                        } else {
                            // 取消报名
                            BaoMingDialog dialog = new BaoMingDialog(context,
                                    isapply, id, handler,"");
                            dialog.init();
                        }
                        // Set only on paths that did not break out earlier. The reply it tags is
                        // handled later on the main thread, after this click handler returns.
                        clickFalg = 3;
                    }
                }
                break;

            case R.id.guanzhu:
                // 关注
                // 如果未登入则提示尚未登入
                if (TextUtils.isEmpty(SafePreference.getUid(context))) {
                    // 提示尚未登入
                    TiShiDialog dialog = new TiShiDialog(context);
                    dialog.init();
                } else {
                    // companyid 0 or 1 means no usable company id was received, so the
                    // com_collect_error toast is shown instead of sending a request.
                    if (companyid == 0 || companyid == 1) {
                        // 报错
                        MyToastUtil.toastMsg(context,
                                context.getString(R.string.com_collect_error));
                    } else {// 如果已关注则取消，如果未关注则关注
                        // Same 1/2 toggle as collectionFlag. The request carries the flipped
                        // value and companyhandler flips companyCollect on reply 1004. It repaints
                        // guanzhu from this value on replies 1004 and 1006. On 1001, 1005 and
                        // unknown codes it returns before repainting.
                        // 收藏和取消收藏
                        // 发出请求
                        HttpUtil<SucGetCollectionJobSuccess> http_zwxq2 = new HttpUtil<SucGetCollectionJobSuccess>();
                        http_zwxq2.postAccessServer(context, WebUrlUtil.collectOrDelCompany(
                                companyid, 3 - companyCollect, context), companyhandler,
                                SucGetCollectionJobSuccess.class, 1, 1);
                    }
                }
                break;

            // 连续报名
            case R.id.jixubaoming:

                // No login check is made here. The button is only made visible by initValue for
                // logged-in applicants, and jobs is set by then.
                boolean isInputCardId;
                if (!TextUtils.isEmpty(SafePreference
                        .getcard_id(context))) {
                    isInputCardId = false;
                } else {
                    isInputCardId = true;
                }

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String s = jobs.getStarttime();
                // 若当前时间在连续报名的时间内。则默认是今天，否则默认是开始日期
                if (DateUtils.compareDate2(df.format(new Date()),
                        jobs.getStarttime(), "yyyy-MM-dd")) {
                    s = df.format(new Date());
                }
                startJobBaoMingActivity(isInputCardId, true, "");
                break;
        }
    }

    public void getDataFromWeb() {
        // 发出请求
        HttpUtil<SucGetZhiWeiXiangQing> http_zwxq = new HttpUtil<SucGetZhiWeiXiangQing>();
        // Reply code 1006 carries the SucGetZhiWeiXiangQing entity to initValue. It also serves as
        // the refresh after a cancelled application.
        http_zwxq.postAccessServer(context, WebUrlUtil.queryDetail(id, companyid, context),
                handler, SucGetZhiWeiXiangQing.class, 2, 1);
    }

    public void getListFromWeb() {
        // 发出请求
        HttpUtil<JobsPerson> http_list = new HttpUtil<JobsPerson>();
        // The reply goes to handler, where 1008 and 1009 trigger setAdapter. The applicants are
        // then read from local storage, not from the message.
        http_list.postAccessServer(context,
                WebUrlUtil.getJobsApplyers(id, page_num), handler,
                JobsPerson.class, 3, page_num);
    }

    public void setAdapter(){

        // Loads every JobsPerson row stored through BaseDao. Both the list and the adapter are
        // replaced so the grid click indexes the same list, and the page scrolls back to the top.
        personList = (ArrayList<JobsPerson>) new BaseDao<JobsPerson>(context).findAll(JobsPerson.class);
        photoAdapter = new MyPhotoAdapter(context, personList);
        gridview_leyou.setAdapter(photoAdapter);
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * 分享
     *
     * @param silent
     * @param platform
     * @param captureView
     */
    private void showShare(boolean silent, String platform, boolean captureView) {
        // Each field goes through CustomShareFieldsPage.getString with the value built here as its
        // default. The title and links use jobs and id, so the detail reply must have arrived
        // first.
        OnekeyShare oks = new OnekeyShare();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用，否则可以不提供
        oks.setTitle(CustomShareFieldsPage.getString("title",
                "精选职位（" + jobs.getJobs_name() + "）招聘啦！"));
        // titleUrl是标题的网络链接，QQ和QQ空间等使用
        oks.setTitleUrl(CustomShareFieldsPage.getString("titleUrl",
                AppConfig.url("http://www.parttime.example/index.php?equip=wx&from=app&act=job_info&jobid="
                        + id)));
        // text是分享文本，所有平台都需要这个字段
        oks.setText("兼职乐职位");
        if (!captureView) {
            // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
            oks.setImageUrl(CustomShareFieldsPage.getString("imageUrl",
                    AppConfig.url("http://www.parttime.example/mobile1/app/ic_launcher.png")));
        }
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(CustomShareFieldsPage.getString("url",
                AppConfig.url("http://www.parttime.example/index.php?equip=wx&from=app&act=job_info&jobid="
                        + id)));
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(CustomShareFieldsPage.getString("comment",
                context.getString(R.string.share)));
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(CustomShareFieldsPage.getString("site",
                context.getString(com.caldroid.R.string.app_name)));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(CustomShareFieldsPage.getString("siteUrl",
                AppConfig.url("http://www.parttime.example/index.php?equip=wx&from=app&act=job_info&jobid="
                        + id)));
        // 是否直接分享
        oks.setSilent(silent);
        oks.setUrl(AppConfig.url("http://www.parttime.example/index.php?equip=wx&from=app&act=job_info&jobid="
                + id));
        // 启动分享GUI
        oks.show(context);
    }

    // 设置屏幕背景透明效果
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, from 0 (transparent) to 1 (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    // 监听
    class poponDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Restores full opacity when a popup closes, undoing a dimming done through
         * backgroundAlpha.
         */
        @Override
        public void onDismiss() {
            // 透明度复原
            backgroundAlpha(1f);
        }
    }

    /**
     * 乐友适配器
     *
     */
    public class LeYouAdapter extends BaseAdapter {
        /**
         * FinalBitmap loads and displays the network avatar when the local file cannot be read.
         */
        private FinalBitmap bitmapUtils;

        public LeYouAdapter(Context context, ArrayList<JobsPerson> beans) {
            this.bitmapUtils = FinalBitmap.create(context);
            this.mContext = context;
            this.beans = beans;
        }

        private Context mContext;
        private ArrayList<JobsPerson> beans;

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the JobsPerson at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is given. Recycled rows reuse the
            // ViewHolder stored in their tag.
            if (view == null) {
                view = ((LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.item_for_apply_leyou, null);
                holder = new ViewHolder();
                holder.icon_iv = (CircleImageView) view
                        .findViewById(R.id.icon_iv);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.sex = (TextView) view.findViewById(R.id.sex);
                holder.school = (TextView) view.findViewById(R.id.school);
                holder.add_friends = (TextView) view
                        .findViewById(R.id.add_friends);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final JobsPerson entity = beans.get(position);

            // Empty, null or the literal text "null" skips the avatar, so a recycled row keeps the
            // previous image.
            if (entity.getPhoto_img() != null && !"".equals(entity.getPhoto_img()) && !"null".equals(entity.getPhoto_img())) {
                // 先读取本地缓存的头像，失败时再从网络加载
                String urlstr = entity.getPhoto_img();
                // The local cache path is the external storage root plus "/formats/" and the file
                // name after the last slash. For example, "/up/a/b.jpg" maps to the root plus
                // "/formats/b.jpg".
                String sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/formats/" + urlstr.substring(urlstr.lastIndexOf("/") + 1, urlstr.length());
                System.out.println("==piciamgefile==" + sdcardPathDir);

                float dp = mContext.getResources().getDimension(R.dimen.dp);

                try {
                    Bitmap bitmap = Bimp.getLoacalBitmap(sdcardPathDir);
                    // A missing or unreadable local file makes this block throw, which leads to
                    // the network load in the catch.
                    bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (1.6f * dp));
                    holder.icon_iv.setImageBitmap(bitmap);

                } catch (Exception e) {
                    System.out.println("===Exception===" + e.getMessage());

                    // Drops the first character of the stored path before joining it to the
                    // network base. For example, "./up/b.jpg" becomes "/up/b.jpg".
                    String url = entity.getPhoto_img().substring(1, entity.getPhoto_img().length());
                    System.out.println("== url ==" + "http://203.0.113.29/lepin/mobile" + url);

                    bitmapUtils.display(holder.icon_iv, AppConfig.url("http://203.0.113.29/lepin/mobile" + url));
                }
            }

            holder.name.setText(entity.getFullname());

            // Only "1" shows the male icon. Any other value, including null, shows the female one.
            if ("1".equals(entity.getSex())) {
                holder.sex.setBackgroundResource(R.drawable.nan);
            } else {
                holder.sex.setBackgroundResource(R.drawable.nv);
            }

            holder.school.setText(entity.getSchool());
            holder.add_friends.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to LoginActivity. Otherwise the friend request is
                    // sent for this row's name.
                    if (TextUtils.isEmpty(SafePreference
                            .getUid(context))) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        final String name = beans.get(position).getFullname();
                        addContact(name);
                    }

                }
            });
            return view;
        }

        class ViewHolder {
            CircleImageView icon_iv;
            TextView name;
            TextView sex;
            TextView school;
            TextView add_friends;
        }

        /**
         * 添加contact
         *
         * @param username
         */
        public void addContact(final String username) {
            // Runs on a new thread and posts its toast back through runOnUiThread. The body only
            // reads a string resource before posting the success toast, and any exception posts
            // the failure toast with its message.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String s = mContext.getResources().getString(
                                R.string.Add_a_friend);
                        LianZuoJobsDetailNoManActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                String s1 = mContext.getResources().getString(
                                        R.string.send_successful);
                                Toast.makeText(mContext, s1, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    } catch (final Exception e) {
                        LianZuoJobsDetailNoManActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                String s2 = mContext.getResources().getString(
                                        R.string.Request_add_buddy_failure);
                                Toast.makeText(mContext, s2 + e.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }).start();
        }

    }

    /**
     * 是否需要输入身份证号或者是提醒是否可以报名
     *
     * @param isInputCardId 是否需要输入身份证号
     * @param isInputDate   是否提醒时间
     * @param duodianId     多点Id
     */
    private void startJobBaoMingActivity(boolean isInputCardId,
                                         boolean isInputDate, String duodianId) {
        // Every call here passes an empty duodianId. The whole Jobs object goes along as an extra
        // with the id and the two flags, so jobs must be set before calling.
        Intent intent = new Intent(
                LianZuoJobsDetailNoManActivity.this,
                JobBaoMingActivity.class);
        intent.putExtra("jobs", jobs);
        intent.putExtra("id", id);
        intent.putExtra("isInputCardId", isInputCardId);
        intent.putExtra("isInputDate", isInputDate);
        intent.putExtra("duodianId", duodianId);
        startActivity(intent);

    }

}
