/*
 * Runs the sign-up screen for one job. initView reads the job and flags from the launching Intent,
 * fills name, ID card and sex from SafePreference, and sets up the calendar: range mode with fixed
 * dates for continuous jobs, multiple-choice mode otherwise. The title bar's submit button checks
 * the input, collects newly picked dates into sbBuffer, and either calls baoming directly or first
 * fetches the city list so cityHandler can resolve deptId and then call baoming. baoming posts the
 * application, and handler saves the profile and closes the screen on the persisting reply.
 */
package com.torberia.app.ui.zhiwei;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.CRMCity;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.SucGetUserInfo;
import com.torberia.app.bean.SucGetZhiWeiXiangQing;
import com.torberia.app.bean.Users;
import com.torberia.app.tools.MyTextUtils;
import com.torberia.app.ui.my.EditMyPersonInfoActivity;
import com.torberia.app.utils.DateUtils;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.IDCardUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 职位列表中的报名的
 */
public class JobBaoMingActivity extends BaseActivity {
    /**
     * Holds the activity itself; every toast, preference read and HTTP call in this class passes
     * it.
     */
    private Context context;
    private CalendarPickerView calendar; // 日历对象
    private CommonTitleBar commonTitleBar; // 顶部标题栏
    private Button baoming_button;
    private TextView tishi;
    private RadioButton radioMale;
    private RadioButton radioFemale;
    private RadioGroup radioGroupSex;
    private TextView tv_edit_info;
    // 是否展示输入身份证号码
    private boolean isShowInputCardId = true;
    // 是否展示选择日期Calendar
    private boolean isShowInputDate = true;

    /**
     * card_id, fullname and sex are filled by the submit listener, sent by baoming, and written
     * back to SafePreference by handler when code 1004 arrives.
     */
    private String card_id = "";
    private String fullname = "";
    /**
     * Defaults to 1, the value initView also uses when no stored sex is "1" or "2".
     */
    private int sex = 1;

    /**
     * Dates already fixed before the user picks anything: start and deadline for continuous jobs,
     * or the applied_time entries in multi. Submit skips any picked day that matches one of these,
     * and the selectable filter refuses them.
     */
    ArrayList<Date> selectedDates = new ArrayList<Date>();

    /**
     * Shared "yyyy-MM-dd" formatter, so dates are compared as day strings with the time of day
     * ignored.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Raw job start and deadline strings; stringParseData turns them into the calendar's lower and
     * upper bounds.
     */
    private String startTime, endTime;

    private int jobid;

    private String contact, telphone;

    /**
     * Comma-separated "yyyy-MM-dd" days the user has already applied for; multi splits it on ",".
     */
    private String applied_time;

    /**
     * 1 selects the continuous-job path (fixed range, empty worktime); any other value goes
     * through multi and sends the picked days.
     */
    private int isLianZuo = 1;

    // 多点的id
    private String marker = "";

    // 连锁的id
    private String did = "";

    // 招聘方法单位的城市id
    private String deptId = "";

    // 用户所在城市的列表
    private ArrayList<CRMCity> allList = new ArrayList<>();

    // 输入的身份证号码
    private LinearLayout ll_id_number;
    private EditText et_card_id;

    // 报名人的名字
    private TextView et_name;

    // 标识用户是否填写过简历
    private boolean hasJianLi = false;

    private View conentView;

    /**
     * Registers the submit handler before initView runs. This is safe because the views it reads
     * are only used once a click arrives, and by then initView has assigned them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_baoming);

        commonTitleBar = findViewById(R.id.common_titlebar);

        commonTitleBar.setCenterText("报名");
        context = this;
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commonTitleBar.setRightView("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: non-empty name, Chinese-only name, sex, ID
                // card, dates, and then deptId. The first check that fails shows a toast and
                // stops.
                fullname = et_name.getText().toString();
                if (TextUtils.isEmpty(fullname)) {
                    MyToastUtil.toastMsg(context, "请输入报名人的姓名");
                } else if (!MyTextUtils.isChineseName(fullname)) {
                    MyToastUtil.toastMsg(context, "姓名只能输入中文汉字");
                } else {
                    // If neither radio button is checked, neither case matches and sex keeps its
                    // earlier value.
                    switch (radioGroupSex.getCheckedRadioButtonId()) {
                        case R.id.radioMale:
                            // 选中男
                            sex = 1;
                            break;
                        case R.id.radioFemale:
                            // 选中女
                            sex = 2;
                            break;
                    }

                    // When a profile is stored, this field holds the masked ID set by initView or
                    // onResume. That is why the branch below reloads the real number from
                    // SafePreference in place of the text.
                    card_id = et_card_id.getText().toString().trim();
                    if (TextUtils.isEmpty(card_id)) {
                        MyToastUtil.toastMsg(context, "请输入报名身份证号");
                    } else {
                        // 先判断展示有身份证号码的偶后才能提交
                        if (isShowInputCardId){
                            // 判断身份证号码的正确性
                            if (!IDCardUtil.isIDCard(card_id)) {
                                MyToastUtil.toastMsg(context, "身份证不正确，请重新填写");
                                return;
                            }
                        } else {
                            card_id = SafePreference.getcard_id(JobBaoMingActivity.this.context);
                        }
                        // 选择日期
                        sbBuffer = new StringBuffer();
                        if (isShowInputDate) {
                            List<Date> dates = calendar.getSelectedDates();
                            // A picked day counts as a repeat if it matches any entry in
                            // selectedDates. Repeats are left out, so only days not already
                            // applied for are sent.
                            for (int i = 0; i < dates.size(); i++) {
                                boolean isRepeat = false;
                                for (int j = 0; j < selectedDates.size(); j++) {
                                    if (DateUtils.compareEqualeDate(df.format(dates.get(i)), df.format(selectedDates.get(j)), "yyyy-MM-dd")) {
                                        isRepeat = true;
                                    }
                                    if (isRepeat) {
                                        break;
                                    }
                                }
                                if (!isRepeat) {
                                    sbBuffer.append(df.format(dates.get(i)) + ",");
                                }
                            }
                            // If every picked day was already in selectedDates, or none was
                            // picked, the buffer stays empty and submission stops here.
                            if (sbBuffer.toString().length() <= 0) {
                                MyToastUtil.toastMsg(context, "请选择工作日期后再进行报名");
                                return;
                            }
                        }

                        // Users without a stored profile need a deptId. If it is still empty, the
                        // city list is fetched and cityHandler calls baoming after resolving it;
                        // otherwise baoming runs at once.
                        if (!hasJianLi) {
                            // 用户没有填写完整简历，选择城市
                            if (TextUtils.isEmpty(deptId)) {
                                getCityListFromWeb();
                            } else {
                                baoming();
                            }
                        } else {
                            baoming();
                        }
                    }


                }
            }
        });

        initView();
    }


    @Override
    protected void initView() {
        // Expects a Jobs under "jobs" and dereferences it without a null check. The Intent
        // defaults are ID input on and date input off.
        Intent intent = getIntent();
        Jobs jobs = (Jobs) intent.getSerializableExtra("jobs");
        int job_id = intent.getIntExtra("id", 0);
        boolean isInputCardId = intent.getBooleanExtra("isInputCardId", true);
        boolean isInputDate = intent.getBooleanExtra("isInputDate", false);

        String duodianId = intent.getStringExtra("duodianId");
        startTime = jobs.getStarttime();
        endTime = jobs.getDeadline();
        jobid = job_id;
        // 通过intent传递是否需要启动身份证输入和日期选择
        isShowInputCardId = isInputCardId;
        isShowInputDate = isInputDate;


        contact = jobs.getContact();
        telphone = jobs.getTelephone();
        applied_time = jobs.getApplied_time();

        // Copied before the calendar is set up, because the branch below and baoming both depend
        // on it.
        isLianZuo = jobs.getIs_continuity();
        marker = duodianId;

        // Normalised to "" so baoming never puts null under "did". marker, taken from "duodianId",
        // gets no such step.
        did = getIntent().getStringExtra("did");
        if (did == null) {
            did = "";
        }

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        commonTitleBar.setCenterText("报名");
        baoming_button = (Button) findViewById(R.id.baoming_button);
        et_card_id = (EditText) findViewById(R.id.et_card_id);
        ll_id_number = (LinearLayout) findViewById(R.id.ll_id_number);

        et_name = (EditText) findViewById(R.id.et_name);
        tishi = (TextView) findViewById(R.id.tishi);
        radioMale = (RadioButton) findViewById(R.id.radioMale);
        radioFemale = (RadioButton) findViewById(R.id.radioFemale);
        radioGroupSex = (RadioGroup) findViewById(R.id.radioGroupSex);
        tv_edit_info = (TextView) findViewById(R.id.tv_edit_info);

        et_name.setText(SafePreference.getFullname(context));

        // 展示用户身份证号
        if(!TextUtils.isEmpty(SafePreference.getcard_id(context))){
            // 不能为null,才做展示，将身份证中间的字符用*号替换
            String idCard = SafePreference.getcard_id(context).replaceAll("(\\d{4})\\d{10}(\\w{4})", "$1*****$2");
            et_card_id.setText(idCard);
        } else {
            et_card_id.setText(SafePreference.getcard_id(context));
        }
        // Appending "" turns whatever getUserSex returns into a string before comparing it with
        // "1" and "2".
        if ("1".equals(SafePreference.getUserSex(context)+"")) {
            radioMale.setChecked(true);
            sex = 1;
        } else if ("2".equals(SafePreference.getUserSex(context)+"")) {
            radioFemale.setChecked(true);
            sex = 2;
        } else {
            sex = 1;
            radioMale.setChecked(true);
        }

        // 如果身份证号或姓名不为空，则表明已经填写过简历
        if (TextUtils.isEmpty(SafePreference.getcard_id(context)) && TextUtils.isEmpty(SafePreference.getFullname(context))) {
            et_card_id.setEnabled(true);
            et_name.setEnabled(true);

            radioFemale.setClickable(true);
            radioMale.setClickable(true);
            tv_edit_info.setVisibility(View.GONE);

            hasJianLi = false;
            isShowInputCardId = true;

        } else {
            et_card_id.setEnabled(false);
            et_name.setEnabled(false);

            radioFemale.setClickable(false);
            radioMale.setClickable(false);

            tv_edit_info.setVisibility(View.VISIBLE);

            hasJianLi = true;
            isShowInputCardId = false;
        }
        tv_edit_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile editor and asks it to load data from the network. onResume
                // then shows the edited values when this screen returns.
                Intent myInfo = new Intent(JobBaoMingActivity.this.context, EditMyPersonInfoActivity.class);
                myInfo.putExtra("needNetworkGetInfo", true);
                JobBaoMingActivity.this.context.startActivity(myInfo);
            }
        });
        // For continuous jobs the start and deadline become the two selected ends of a RANGE
        // selection, which marks every day between them.
        if (isLianZuo == 1) {
            // 连做,不能选择日期
            Date date = stringParseData(startTime);
            if (selectedDates != null){
                if (date != null){
                    selectedDates.add(date);
                }
            }

            date = stringParseData(endTime);
            if (selectedDates != null){
                if (date != null){
                    selectedDates.add(date);
                }
            }

            // The upper bound is pushed one day later so the deadline itself falls inside the
            // calendar's date range.
            calendar.init(stringParseData(startTime), addDateOneDay(stringParseData(endTime)))
                    .inMode(CalendarPickerView.SelectionMode.RANGE)
                    .withSelectedDates(selectedDates);
            calendar.setClickable(false);
        } else {
            // 多做
            multi(nextYear);
        }


        ColorDrawable cd = new ColorDrawable(0);
        // 判断是否是连做，连做的话，提示用户连做的时间是哪些天
        if (isLianZuo == 1) {
            tishi.setVisibility(View.VISIBLE);
            tishi.setText("(说明: 此职位需要连续工作,工作时间为" + startTime + "至" + endTime + ")");

            // Returning true consumes the click, so in continuous mode no day can be selected or
            // cleared.
            calendar.setCellClickInterceptor(new CalendarPickerView.CellClickInterceptor() {
                @Override
                public boolean onCellClicked(Date date) {

                    // 连做时所有日期都不能点击
                    boolean isIntercept = true;

                    return isIntercept;
                }
            });
        } else {
            tishi.setVisibility(View.GONE);

            // In multi mode a click reaches the picker only when compareGtEqualDate2 holds for the
            // day and today, both formatted as "yyyy-MM-dd". Every other click is consumed.
            calendar.setCellClickInterceptor(new CalendarPickerView.CellClickInterceptor() {
                @Override
                public boolean onCellClicked(Date date) {

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    // 今天之前的日期不能选中
                    if (DateUtils.compareGtEqualDate2(df.format(date), df.format(new Date()), "yyyy-MM-dd")) {
                        return false;
                    }

                    return true;
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Sets the calendar up for picking individual days. Days from applied_time are shown as
     * selected, and the filter below makes them unselectable, so only new days can be added.
     */
    private void multi(Calendar nextYear) {

        Calendar lastYear = Calendar.getInstance();
        calendar.setDecorators(Collections.<CalendarCellDecorator>emptyList());

        if (!TextUtils.isEmpty(applied_time)) {
            String[] strDate = applied_time.split(",");

            // Entries that fail to parse come back as null and are skipped, so a malformed item in
            // applied_time does not add a date.
            for (int i = 0; i < strDate.length; i++) {
                Date date = stringParseData(strDate[i]);
                if (selectedDates != null){
                    if (date != null){
                        selectedDates.add(date);
                    }
                }
            }

        }

        if (selectedDates != null) {
            calendar.init(stringParseData(startTime), addDateOneDay(stringParseData(endTime)))
                    .inMode(CalendarPickerView.SelectionMode.MULTIPLE).withSelectedDates(selectedDates);
        } else {
            calendar.init(stringParseData(startTime), addDateOneDay(stringParseData(endTime)))
                    .inMode(CalendarPickerView.SelectionMode.MULTIPLE);
        }

        // Compares the day strings of the clicked date and each preselected date. A match returns
        // false, so the picker refuses an already-applied day.
        calendar.setDateSelectableFilter(new CalendarPickerView.DateSelectableFilter() {
            @Override
            public boolean isDateSelectable(Date date) {

                String clickDate = df.format(date);
                for (int i = 0; i < selectedDates.size(); i++) {
                    String preChooseDate = df.format(selectedDates.get(i));
                    if (DateUtils.compareEqualeDate(clickDate, preChooseDate, "yyyy-MM-dd")) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Moves a date forward one calendar day, and month and year ends roll over. A null date is
     * returned as null.
     */
    public static Date addDateOneDay(Date date) {
        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DATE, 1);
            date = c.getTime();
        }
        return date;
    }

    /**
     * 把字符串日期、时间转换成Date
     */
    private Date stringParseData(String string) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//小写的dd为天
        Date date = null;
        try {
            date = sdf.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    protected void onResume() {
        // Shows the stored profile again after the user returns from EditMyPersonInfoActivity.
        // Unlike initView, it has no fallback sex and does not recompute hasJianLi or the locked
        // state.
        super.onResume();

        et_name.setText(SafePreference.getFullname(context));
        if(!TextUtils.isEmpty(SafePreference.getcard_id(context))){
            // 不能为null,才做展示，将身份证中间的字符用*号替换
            String idCard = SafePreference.getcard_id(context).replaceAll("(\\d{4})\\d{10}(\\w{4})", "$1*****$2");
            et_card_id.setText(idCard);
        } else {
            et_card_id.setText(SafePreference.getcard_id(context));
        }
        if ("1".equals(SafePreference.getUserSex(context)+"")) {
            radioMale.setChecked(true);
            sex = 1;
        } else if ("2".equals(SafePreference.getUserSex(context)+"")) {
            radioFemale.setChecked(true);
            sex = 2;
        }
    }

    /**
     * Requests the user's info with request code 2. handler2 takes deptId from the first user in
     * the reply.
     */
    public void getDataFromWeb() {
        new HttpUtil<SucGetUserInfo>()
                .postAccessServer(
                        context,
                        WebUrlUtil.getUsersInfo(SafePreference.getUid(context)),
                        handler2,
                        SucGetUserInfo.class,
                        2, 1);
    }

    // 取得城市列表
    public void getCityListFromWeb() {
        // Requests the district list for "" and routes the reply to cityHandler, which goes on to
        // submit.
        new HttpUtil<CRMCity>()
                .postAccessServer(
                        context,
                        WebUrlUtil.getCrmDistrict(""),
                        cityHandler,
                        CRMCity.class,
                        3, 1);
    }

    /**
     * Handles the reply to the application post. Code 1004 shows the message, saves the non-empty
     * ID and name plus the sex for next time, and closes the screen. The other listed codes only
     * show the server message.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            String msgstr = bundle.getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1004:
                    MyToastUtil.toastMsg(context, msgstr);

                    if (!TextUtils.isEmpty(card_id)){
                        // 有身份证号码，就将身份证号码保存到SafePreference中
                        SafePreference.savecard_id(context, card_id);
                    }
                    if (!TextUtils.isEmpty(fullname)){
                        SafePreference.saveFullname(context, fullname);
                    }
                    SafePreference.saveUserSex(context, sex);
                    JobBaoMingActivity.this.finish();
                    break;
                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                default:
                    break;
            }
        }
    };
    Handler handler2 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            String msgstr = bundle.getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1006:
                    // Reads the parsed response from the "entity" key and uses only the first
                    // user. deptId stays unchanged if the list is null or empty.
                    SucGetUserInfo bean = (SucGetUserInfo) msg.getData().getSerializable("entity");
                    if (bean != null) {
                        ArrayList<Users> list = bean.getData();
                        if (list != null && list.size() > 0) {
                            Users users = list.get(0);
                            deptId = users.getDeptId();
                        }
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

    // 取城市信息返回处理
    Handler cityHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            String msgstr = bundle.getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1008:
                    // Loads the cities from the local BaseDao store. addAll appends on every
                    // reply, so repeated submits can add duplicates, which is harmless because the
                    // lookup returns the first match.
                    allList.addAll((ArrayList<CRMCity>) new BaseDao(context).findAll(CRMCity.class));
                    // Looks up the user's saved city name and falls back to a fixed city name when
                    // none is saved. If nothing matches, deptId is "" and baoming still runs.
                    if (!TextUtils.isEmpty(SafePreference.getCity(context))) {
                        deptId = getIdFromList(SafePreference.getCity(context));
                    } else {
                        deptId = getIdFromList("石家庄");
                    }

                    baoming();
                    break;
                default:
                    break;
            }
        }
    };

    // 通过地名获取地名对应的id
    private String getIdFromList(String cityName) {
        ArrayList<String> nameList = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            CRMCity bean = allList.get(i);
            if (cityName.contains(bean.getName())) {
                return bean.getId() + "";
            }
        }
        return "";
    }

    /**
     * Built by the submit listener and read by baoming's multi-day branch, which relies on it
     * ending with a comma.
     */
    StringBuffer sbBuffer;

    /**
     * Both branches post the same fields to apply_job_worktime, and handler receives the reply.
     * They differ only in worktime: continuous jobs send "" because the range comes from the job
     * itself, while multi-day jobs send the picked days.
     */
    private void baoming() {
        // 不同工作时间的时候上传工作时间
        if (isLianZuo == 1) {
            // 不向服务器上传工作时间
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("id", jobid);
            params.put("uid", SafePreference.getUid(context));
            params.put("state", "1");
            params.put("worktime", "");
            params.put("card_id", card_id);
            params.put("marker", marker);
            params.put("did", did);
            params.put("sex", sex);
            params.put("fullname", fullname);
            params.put("deptId", deptId);

            new HttpUtil<SucGetZhiWeiXiangQing>().postAccessServer(context,
                    WebUrlUtil.urlString("person.php", "apply_job_worktime", params),
                    handler,
                    SucGetZhiWeiXiangQing.class,
                    1, 1);
        } else {
            // 向服务器上传工作时间
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("id", jobid);
            params.put("uid", SafePreference.getUid(context));
            params.put("state", "1");
            // Drops the trailing comma left by the submit loop. For example, "A,B," is sent as
            // "A,B".
            params.put("worktime", sbBuffer.substring(0, sbBuffer.length() - 1));
            params.put("card_id", card_id);
            params.put("marker", marker);
            params.put("did", did);
            params.put("sex", sex);
            params.put("fullname", fullname);
            params.put("deptId", deptId);

            new HttpUtil<SucGetZhiWeiXiangQing>().postAccessServer(context,
                    WebUrlUtil.urlString("person.php", "apply_job_worktime", params),
                    handler,
                    SucGetZhiWeiXiangQing.class,
                    1, 1);
        }


    }

}
