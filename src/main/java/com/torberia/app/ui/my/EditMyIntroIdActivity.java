/*
 * An Android screen where the signed-in user edits their profile and photo, then saves them to the
 * server. On start it fills the form twice: first from the Users object passed in the launch
 * intent, then from a fresh server fetch. Pickers for school, education, city and free time are
 * separate activities whose results come back through onActivityResult. The "完成" title-bar button
 * checks the name, phone and ID number, then copies the widgets into the s_* fields. It resolves a
 * city id if one is missing, posts the profile, and uploads a newly cropped photo if there is one.
 * Shared fields such as deptId, education_id, imageFile and drr carry state between these steps.
 */
package com.torberia.app.ui.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvabex.R;
import com.belvabex.app.view.WheelView.NumericWheelAdapter;
import com.belvabex.app.view.WheelView.OnWheelChangedListener;
import com.belvabex.app.view.WheelView.WheelView;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.MainActivity;
import com.torberia.app.adapter.MyListJobIntAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.CRMCity;
import com.torberia.app.bean.Dictionary;
import com.torberia.app.bean.SucGetUserInfo;
import com.torberia.app.bean.Users;
import com.torberia.app.db.DictionaryManager;
import com.torberia.app.tools.MyTextUtils;
import com.torberia.app.ui.zhiwei.JobsJianLiPushSelectCity;
import com.torberia.app.ui.zhiwei.JobsPushSelectType;
import com.torberia.app.ui.zhiwei.PersonInfoFreeTimeTable;
import com.torberia.app.utils.Bimp;
import com.torberia.app.utils.FileUtils;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.IDCardUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CircleImageView;
import com.torberia.app.widget.CommonTitleBar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as its own click listener for the picker fields, so onClick sends clicks to dialogs or
 * sub-activities by view id.
 */
public class EditMyIntroIdActivity extends BaseActivity implements OnClickListener {
    private Context context;
    private CircleImageView person_icon;
    private EditText qq, telphone, email, weight, height, job_ex;
    private EditText name, ziwo_pingjia;
    private RadioButton radioMale, radioFemale, radioHas, radioNo;
    /**
     * Passed as the last argument of the profile-update request and never changed in this class.
     */
    private int page_num = 1;
    private TextView birthday, school, zhuanye, xueli, ruxue_time, city, qiuzhi_yixiang, empty_time, yiwancheng;
    private RadioGroup radioGroup, radioGroupHealth;
    /**
     * -1 means no radio button is checked yet; submitInfo sends whatever value is current, so an
     * untouched group is posted as "-1".
     */
    private int sexInt = -1, healthInt = -1;
    /**
     * Snapshot of the form taken by submitInfo and the done button, then read by getDataFromWeb;
     * s_mapx and s_mapy stay "" because nothing here assigns them.
     */
    private String s_name, s_sex, s_birthday, s_height,
            s_province, s_city, s_county, s_telephone, s_email, s_qq,
            s_intention_jobs, s_free_time, s_mapx = "", s_mapy = "",
            s_specialty, s_xueli, s_ruxuetime, s_job_ex, s_weight, s_card_id;

    /**
     * Filled only by jsontolist from dictionary rows with state '2'.
     */
    List<Dictionary> types = new ArrayList<Dictionary>();
    /**
     * icon_url starts as the server photo path and is swapped for the local cropped file path once
     * a crop succeeds, so the profile post carries whichever was set last.
     */
    private String icon_url = "",s_phont_img,s_school;
    /**
     * Non-null only after a crop has been decoded; its presence decides whether the update-success
     * branch uploads a photo before leaving.
     */
    private File imageFile = null;
    /**
     * Request codes for the camera, gallery and crop steps; they are checked in onActivityResult
     * next to the numeric codes 2, 3, 4, 6 and 8 used for the pickers.
     */
    private static final int TAKE_PICTURE = 10;
    private CommonTitleBar commonTitleBar;
    private static final int RESULT_LOAD_IMAGE = 11;
    private static final int CUT_PHOTO_REQUEST_CODE = 12;

    /**
     * Pixel size of the dp dimension resource, used to scale the frame width drawn around the
     * cropped photo.
     */
    private float dp;
    private LinearLayout scool_ll;
    /**
     * City rows loaded from the local database after the city-list request finishes; getIdFromList
     * searches it.
     */
    private ArrayList<CRMCity> allList;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_edit_my_intro);
        context = this;
        // Read before initView so that every later method that scales by dp sees the loaded value.
        dp = this.getResources().getDimension(R.dimen.dp);
        AppManager.getAppManager().addActivity(this);
        // Views must exist before initData and the server fetch write into them; the server reply
        // arrives later and overwrites what initData filled from the intent.
        initView();
        initData();
        getDataInfoFromWeb();
    }

    /**
     * Receives the result of the profile-update request posted in getDataFromWeb.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                // Shows the message carried in the bundle under "msg" and changes nothing else.
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                // Update accepted: if a cropped photo is waiting, it is posted as a multipart
                // upload and MyCallBack decides when to leave; otherwise the screen goes straight
                // to MainActivity.
                case 1004:
                    MyToastUtil.toastMsg(context, msgstr);
                    if (imageFile != null) {
                        try {
                            AjaxParams params = new AjaxParams();
                            params.put("userid", SafePreference.getUid(context) + "");
                            System.out.println("== imageFile ==" + imageFile);
                            if (imageFile != null) {
                                params.put("uploadedfile", imageFile);
                            }
                            FinalHttp fh = new FinalHttp();
                            // Asynchronous; the saves below run right away and do not wait for the
                            // upload result.
                            fh.post(AppConfig.url("http://203.0.113.10/app/mobile/company.php?act=edit_resume_img"), params, new MyCallBack());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No photo to upload, so the update alone finishes the edit and this
                        // screen closes.
                        Intent intent = new Intent(EditMyIntroIdActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    // Stores the submitted name and ID number locally in both branches, as soon as
                    // the server accepts the update.
                    SafePreference.saveFullname(context, s_name);
                    SafePreference.savecard_id(context, s_card_id + "");
                    break;
                // Shows the message and stores the name, but does not navigate away.
                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    SafePreference.saveFullname(context, s_name);
                    break;
                default:
                    break;
            }

        }
    };

    //网络请求
    public void getDataFromWeb() {
        // Builds a Users object from the s_* snapshot plus uid, icon_url, deptId and the health
        // and education ids, then posts it with handler as the receiver. The s_* fields must be
        // filled by submitInfo first: name, school, specialty and job experience are trimmed here
        // and would throw if still null.
        Users user = new Users();
        user.setUid(SafePreference.getUid(context));
        user.setFullname(s_name.trim());
        user.setSex(s_sex);
        user.setBirthday(s_birthday);
        user.setHeight(s_height);
        user.setProvince(s_province);
        user.setCity(s_city);
        user.setCounty(s_county);
        user.setTelephone(s_telephone);
        user.setEmail(s_email);
        user.setQq(s_qq);
        user.setIntention_jobs(s_intention_jobs);
        user.setPhoto_img(icon_url);
        user.setSchool(s_school.trim());
        user.setFree_time(s_free_time);
        user.setMap_x(s_mapx);
        user.setMap_y(s_mapy);
        user.setSpecialty(s_specialty.trim());
        user.setJob_ex(s_job_ex.trim());
        user.setHealth(healthInt + "");
        user.setWeight(s_weight);
        user.setDeptId(deptId);
        user.setCard_id(s_card_id);
        if (!TextUtils.isEmpty(s_xueli)) {
            // education_id is set when the education picker returns; if it is still empty, the id
            // is looked up from the displayed text instead. A profile loaded from the server that
            // was never re-picked therefore has its id derived from the label.
            if (TextUtils.isEmpty(education_id)) {
                education_id = new DictionaryManager(context).getCid(s_xueli.trim());//返回选择项的节点编号
            }
            user.setEducation(education_id);//返回选择项的节点编号
        }
        user.setEdutime(s_ruxuetime);
        // Result codes come back on handler (1001 error, 1004 and 1005 success variants).
        new HttpUtil<Users>().postAccessServer(context, WebUrlUtil.updateUsersInfo(user), handler, Users.class, 1, page_num);

    }

    /**
     * Set by the education picker or by the dictionary lookup in getDataFromWeb; stays null until
     * one of them runs.
     */
    private String education_id;

    /**
     * Fetches the current user's saved profile; the reply goes to infoHandler.
     */
    public void getDataInfoFromWeb() {
        new HttpUtil<SucGetUserInfo>().postAccessServer(context, WebUrlUtil.getUsersInfo(SafePreference.getUid(context)), infoHandler, SucGetUserInfo.class, 2, 1);
    }

    Handler infoHandler = new Handler() {
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                // The parsed reply is passed as the serializable "entity"; the form is refilled
                // only when it is present.
                case 1006:
                    sucGetUserInfo = (SucGetUserInfo) msg.getData().getSerializable("entity");
                    if (sucGetUserInfo != null) {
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

    private Users bean;
    private Uri photoUri;

    /**
     * Fills the form from the first user in the server reply and ignores an empty or missing list.
     * It mirrors the intent-based block in initData, so a change to one usually needs the same
     * change in the other.
     */
    private void initValue() {
        ArrayList<Users> list = sucGetUserInfo.getData();
        // This local bean shadows the field of the same name; only the server copy is used here.
        if (list != null && list.size() > 0) {
            Users bean = list.get(0);
            if (bean != null) {
                //头像
                if (bean.getPhoto_img() == null || "".equals(bean.getPhoto_img()) || "null".equals(bean.getPhoto_img())) {

                } else {
                    // A stored path that is null, empty or the text "null" leaves the placeholder
                    // image alone. Otherwise its first character is dropped before the path is
                    // appended to the base URL, so a path of length n adds its last n−1
                    // characters.
                    icon_url = bean.getPhoto_img();
                    String url = "" + bean.getPhoto_img().substring(1, bean.getPhoto_img().length());
                    Picasso.with(context).load(AppConfig.url("http://203.0.113.10/app/mobile" + url)).placeholder(R.drawable.morentouxiang).into(person_icon);
                }

                //手机号
                telphone.setText(SafePreference.getUserName(context));
                //姓名
                name.setText(bean.getFullname());
                //身高
                height.setText(bean.getHeight());
                //邮箱
                email.setText(bean.getEmail());
                //毕业学校
                school.setText(bean.getSchool());
                city.setText(bean.getCity());
                // Keeping the server's city id means saving later can skip the city-list lookup.
                deptId = bean.getDeptId();
                //空闲时间
                if (!TextUtils.isEmpty(bean.getFree_time()) && bean.getFree_time().length() > 0 && bean.getFree_time().contains("1")) {
                    // The free-time string is kept in the hidden empty_time view and only a status
                    // label is shown; any '1' in it counts as having chosen times.
                    empty_time.setText(bean.getFree_time());
                    empty_time.setVisibility(View.INVISIBLE);
                    yiwancheng.setVisibility(View.VISIBLE);
                    yiwancheng.setText("已选择");
                } else {
                    yiwancheng.setVisibility(View.INVISIBLE);
                    empty_time.setVisibility(View.VISIBLE);
                }
                //自我评价
                ziwo_pingjia.setText(bean.getSpecialty());
                //QQ
                qq.setText(bean.getQq());
                //性别
                if ("1".equals(bean.getSex())) {
                    // Sex and health codes "1" and "2" both set the matching radio and
                    // sexInt/healthInt; any other value leaves the radios and ints as they were.
                    radioMale.setChecked(true);
                    sexInt = 1;
                } else if ("2".equals(bean.getSex())) {
                    radioFemale.setChecked(true);
                    sexInt = 2;
                }
                //出生年月
                birthday.setText(bean.getBirthday());
                //体重
                weight.setText(bean.getWeight());
                //学历
                xueli.setText(bean.getEducation_cn());
                //入学时间
                ruxue_time.setText(bean.getEdutime());
                //求职意向
                qiuzhi_yixiang.setText(bean.getIntention_jobs());

                job_ex.setText(bean.getJob_ex());
                // Overrides the plain city text set above with "province-city", the same form
                // submitInfo splits on '-'; with no city only the province is shown.
                if (!TextUtils.isEmpty(bean.getCity())) {
                    city.setText(bean.getProvince() + "-" + bean.getCity());
                } else {
                    city.setText(bean.getProvince());
                }

                //身体状况
                if ("1".equals(bean.getHealth())) {
                    healthInt = 1;
                    radioHas.setChecked(true);
                } else if ("2".equals(bean.getHealth())) {
                    healthInt = 2;
                    radioNo.setChecked(true);
                }

                //身份证号码
                et_id_card.setText(bean.getCard_id());
            }
        }
    }

    /**
     * Assigned by infoHandler before initValue reads it.
     */
    SucGetUserInfo sucGetUserInfo = null;
    private EditText et_id_card;

    /**
     * Binds every widget and registers this activity as the click listener for the picker views.
     * It also creates datas and allList, which later code fills.
     */
    @Override
    public void initView() {
        datas = new ArrayList<String>();
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        person_icon = (CircleImageView) findViewById(R.id.icon_iv);
        name = (EditText) findViewById(R.id.name);
        height = (EditText) findViewById(R.id.height);
        qq = (EditText) findViewById(R.id.qq);
        telphone = (EditText) findViewById(R.id.telphone);
        // Prefilled at once from the saved login name, so the field is filled even before any
        // profile data arrives.
        telphone.setText(SafePreference.getUserName(context));
        email = (EditText) findViewById(R.id.email);
        job_ex = (EditText) findViewById(R.id.personal_biaoqian);
        ziwo_pingjia = (EditText) findViewById(R.id.ziwo_pingjia);
        radioMale = (RadioButton) findViewById(R.id.radioMale);
        radioFemale = (RadioButton) findViewById(R.id.radioFemale);
        radioHas = (RadioButton) findViewById(R.id.radioHas);
        radioNo = (RadioButton) findViewById(R.id.radioNo);
        birthday = (TextView) findViewById(R.id.birthday);
        school = (TextView) findViewById(R.id.school);
        zhuanye = (TextView) findViewById(R.id.zhuanye);
        xueli = (TextView) findViewById(R.id.xueli);
        ruxue_time = (TextView) findViewById(R.id.ruxue_time);
        city = (TextView) findViewById(R.id.city);
        qiuzhi_yixiang = (TextView) findViewById(R.id.qiuzhi_yixiang);
        empty_time = (TextView) findViewById(R.id.empty_time);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroupSex);
        radioGroupHealth = (RadioGroup) findViewById(R.id.radioGroupHealth);
        weight = (EditText) findViewById(R.id.weight);
        scool_ll = (LinearLayout) findViewById(R.id.scool_ll);

        yiwancheng = (TextView) findViewById(R.id.yiwancheng);
        et_id_card = (EditText) findViewById(R.id.et_id_card);

        birthday.setOnClickListener(this);
        school.setOnClickListener(this);
        zhuanye.setOnClickListener(this);
        xueli.setOnClickListener(this);
        ruxue_time.setOnClickListener(this);
        city.setOnClickListener(this);
        qiuzhi_yixiang.setOnClickListener(this);
        empty_time.setOnClickListener(this);
        person_icon.setOnClickListener(this);
        scool_ll.setOnClickListener(this);
        yiwancheng.setOnClickListener(this);

        // Created empty here; cityHandler fills it.
        allList = new ArrayList<CRMCity>();
    }

    /**
     * The year wheel spans 1960 to 2100, and a wheel index plus START_YEAR gives the year.
     */
    private static int START_YEAR = 1960, END_YEAR = 2100;

    @Override
    public void onClick(View v) {
        // Results from the sub-activities come back with request codes 2 (school), 4 (education),
        // 6 (city) and 8 (free time). scool_ll is registered but has no case, so its clicks do
        // nothing.
        switch (v.getId()) {
            case R.id.icon_iv:
                showSelectAlert();
                break;
            case R.id.birthday:
                showSelectAlertbirthday(birthday);
                break;
            case R.id.school:
                Intent intent2 = new Intent(context, ActivityPersonInfoSelectSchool.class);
                startActivityForResult(intent2, 2);
                break;
            case R.id.xueli:
                Intent intent4 = new Intent(context, JobsPushSelectType.class);
                intent4.putExtra("state", 5);
                startActivityForResult(intent4, 4);
                break;
            case R.id.ruxue_time:
                showSelectAlertbirthday(ruxue_time);
                break;
            case R.id.city:
                Intent intent6 = new Intent(context, JobsJianLiPushSelectCity.class);
                startActivityForResult(intent6, 6);
                break;
            case R.id.qiuzhi_yixiang:
                // Rebuilds the intention list on each open: "全部" first, then dictionary entries
                // with state '2' ordered by id. Any entry that itself reads "全部" is skipped so the
                // item does not appear twice.
                datas.clear();
                datas.add("全部");
                List<Dictionary> list = new BaseDao<Dictionary>(context).findAllByWhereOrderBy(Dictionary.class, "state='2'", "id");
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).getC_name().equals("全部")) {
                        datas.add(list.get(i).getC_name());
                    }
                }

                alertIntension();
                break;
            case R.id.empty_time:
                // The current hidden free-time string goes to the table screen as "timestr" so it
                // can show the existing choice; the label view below opens the same screen.
                String timeString = empty_time.getText().toString();
                Intent intent2s = new Intent(context, PersonInfoFreeTimeTable.class);
                intent2s.putExtra("timestr", timeString);
                startActivityForResult(intent2s, 8);
                break;
            case R.id.yiwancheng:
                String timeString2 = empty_time.getText().toString();
                Intent intent2ss = new Intent(context, PersonInfoFreeTimeTable.class);
                intent2ss.putExtra("timestr", timeString2);
                startActivityForResult(intent2ss, 8);
                break;
        }
    }

    /**
     * Sets up the title bar and the done button, then fills the form from the Users passed under
     * "data", if any.
     */
    @Override
    protected void initData() {

        bean = (Users) EditMyIntroIdActivity.this.getIntent().getSerializableExtra("data");
        commonTitleBar.setCenterText("编辑信息");
        // Together with onKeyDown swallowing Back, this leaves the done button and its success
        // paths as the only way off the screen.
        commonTitleBar.setLeftInvisibleNotClick();
        commonTitleBar.setRightView("完成", new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (name, then phone, then ID number), and the first failure
                // shows a toast and stops. Nothing is sent until all three pass.
                s_name = name.getText().toString().trim();
                if (TextUtils.isEmpty(s_name)) {
                    MyToastUtil.toastMsg(context, "姓名不能为空");
                } else if (!MyTextUtils.isChineseName(s_name)) {
                    MyToastUtil.toastMsg(context, "姓名只能输入中文汉字");
                } else {
                    s_telephone = telphone.getText().toString().trim();
                    if (TextUtils.isEmpty(s_telephone)) {
                        MyToastUtil.toastMsg(context, "手机号不能为空");
                    } else if (!MyTextUtils.isCorrectMobile(s_telephone)) {
                        MyToastUtil.toastMsg(context, "手机号格式不正确");
                    } else {
                        s_card_id = et_id_card.getText().toString().trim();
                        if (TextUtils.isEmpty(s_card_id)) {
                            MyToastUtil.toastMsg(context, "身份证号不能为空");
                        } else if (!IDCardUtil.isIDCard(s_card_id)) {
                            MyToastUtil.toastMsg(context, "身份证号不正确，请重新填写。");
                        } else {
                            // submitInfo toasts for an empty birthday without stopping, so the
                            // return below is what actually blocks the request when it is blank.
                            submitInfo();
                            if (TextUtils.isEmpty(s_birthday)) {
                                return;
                            }
                            // With no city id, the city list is fetched first, and cityHandler
                            // calls getDataFromWeb once an id has been chosen. Otherwise the
                            // update is posted straight away.
                            if (TextUtils.isEmpty(deptId)) {//没有城市编号时先获取城市列表
                                getCityListFromWeb();
                            } else {
                                getDataFromWeb();
                            }
                        }
                    }
                }
            }
        });
        // Same filling as initValue, but from the intent extra; it runs before the server reply,
        // which later overwrites these values.
        if (bean != null) {
            //头像
            if (bean.getPhoto_img() == null || "".equals(bean.getPhoto_img()) || "null".equals(bean.getPhoto_img())) {
            } else {
                icon_url = bean.getPhoto_img();
                String url = "" + bean.getPhoto_img().substring(1, bean.getPhoto_img().length());
                Picasso.with(context).load(AppConfig.url("http://203.0.113.10/app/mobile" + url)).placeholder(R.drawable.morentouxiang).into(person_icon);
            }
            //姓名
            name.setText(bean.getFullname());
            //身高
            height.setText(bean.getHeight());
            //邮箱
            email.setText(bean.getEmail());
            //毕业学校
            school.setText(bean.getSchool());
            //居住地区
            city.setText(bean.getCity());
            deptId = bean.getDeptId();
            //空闲时间
            if (!TextUtils.isEmpty(bean.getFree_time()) && bean.getFree_time().length() > 0 && bean.getFree_time().contains("1")) {
                empty_time.setText(bean.getFree_time());
                empty_time.setVisibility(View.INVISIBLE);
                yiwancheng.setVisibility(View.VISIBLE);
                yiwancheng.setText("已选择");
            } else {
                yiwancheng.setVisibility(View.INVISIBLE);
                empty_time.setVisibility(View.VISIBLE);
            }
            //自我评价
            ziwo_pingjia.setText(bean.getSpecialty());
            //QQ
            qq.setText(bean.getQq());
            //性别
            if ("1".equals(bean.getSex())) {
                radioMale.setChecked(true);
                sexInt = 1;
            } else if ("2".equals(bean.getSex())) {
                radioFemale.setChecked(true);
                sexInt = 2;
            }
            //出生年月
            birthday.setText(bean.getBirthday());
            //体重
            weight.setText(bean.getWeight());
            //学历
            xueli.setText(bean.getEducation_cn());
            //入学时间
            ruxue_time.setText(bean.getEdutime());
            //求职意向
            qiuzhi_yixiang.setText(bean.getIntention_jobs());

            job_ex.setText(bean.getJob_ex());
            if (!TextUtils.isEmpty(bean.getCity())) {
                city.setText(bean.getProvince() + "-" + bean.getCity());
            } else {
                city.setText(bean.getProvince());
            }

            //身体状况
            if ("1".equals(bean.getHealth())) {
                healthInt = 1;
                radioHas.setChecked(true);
            } else if ("2".equals(bean.getHealth())) {
                healthInt = 2;
                radioNo.setChecked(true);
            }

            //身份证号码
            et_id_card.setText(bean.getCard_id());
        }

    }

    /**
     * Copies every form widget into the s_* fields and the sex and health ints; the done button
     * calls it just before a request is built.
     */
    private void submitInfo() {
        s_name = name.getText().toString().trim();
        // An unchecked group leaves sexInt or healthInt as they were, which may be the value
        // loaded from the profile or -1.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radioMale:
                sexInt = 1;
                break;
            case R.id.radioFemale:
                sexInt = 2;
                break;
            default:
                break;
        }
        switch (radioGroupHealth.getCheckedRadioButtonId()) {
            case R.id.radioHas:
                healthInt = 1;
                break;
            case R.id.radioNo:
                healthInt = 2;
                break;
            default:
                break;
        }
        s_sex = sexInt + "";
        s_birthday = birthday.getText().toString().trim();
        s_height = height.getText().toString().trim();
        // The city text is split on '-': "A" gives province A; "A-B" gives province A and city B;
        // "A-B-C" also sets county C. Any other part count leaves all three as they were, and a
        // blank text gives an empty province.
        String[] shuzu = city.getText().toString().trim().split("-");
        if (shuzu.length == 2) {
            s_province = shuzu[0];
            s_city = shuzu[1];
        } else if (shuzu.length == 1) {
            s_province = shuzu[0];
        } else if (shuzu.length == 3) {
            s_province = shuzu[0];
            s_city = shuzu[1];
            s_county = shuzu[2];
        }
        s_telephone = telphone.getText().toString().trim();
        s_email = email.getText().toString().trim();

        // These checks only show a toast; the field copying below still runs either way.
        if ("".equals(s_name)) {
            MyToastUtil.toastMsg(context, "姓名不能为空");
        } else if ("".equals(s_birthday)) {
            MyToastUtil.toastMsg(context, "出生年月不能为空");
        } else if ("".equals(s_telephone)) {
            MyToastUtil.toastMsg(context, "电话不能为空");
        }
        s_qq = qq.getText().toString().trim();
        s_intention_jobs = qiuzhi_yixiang.getText().toString().trim();
        System.out.println("------" + s_intention_jobs);
        s_school = school.getText().toString().trim();
        s_free_time = empty_time.getText().toString().trim();
        s_specialty = ziwo_pingjia.getText().toString().trim();
        s_job_ex = job_ex.getText().toString().trim();
        s_weight = weight.getText().toString().trim();
        s_xueli = xueli.getText().toString().trim();
        s_ruxuetime = ruxue_time.getText().toString().trim();
    }


    @Override
    protected void setListener() {
    }

    /**
     * -1 is Activity.RESULT_OK, so a cancelled picker, camera or crop changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1) {
            switch (requestCode) {
                case 2://学校
                    school.setText("" + data.getStringExtra("result"));
                    break;
                // Request code 3 is handled like the education picker; nothing here starts an
                // activity with code 3.
                case 3:
                case 4://学历
                    xueli.setText("" + data.getStringExtra("result"));
                    // Kept so getDataFromWeb can send the id without looking it up by label.
                    education_id = data.getStringExtra("education_id");
                    break;
                case 6://城市
                    city.setText("" + data.getStringExtra("result"));
                    // Giving deptId a value here means saving skips the city-list request.
                    deptId = data.getStringExtra("deptId");//城市编号
                    break;
                case 8://空闲时间
                    // The returned string is stored in the hidden view either way; a '1' anywhere
                    // marks it "已选择", anything else "未选择". Both branches show the status label
                    // instead of the prompt.
                    if (!TextUtils.isEmpty(data.getStringExtra("result")) && data.getStringExtra("result").length() > 0 && data.getStringExtra("result").contains("1")) {
                        empty_time.setText("" + data.getStringExtra("result"));
                        empty_time.setVisibility(View.INVISIBLE);
                        yiwancheng.setVisibility(View.VISIBLE);
                        yiwancheng.setText("已选择");
                    } else {
                        empty_time.setText("" + data.getStringExtra("result"));
                        empty_time.setVisibility(View.INVISIBLE);
                        yiwancheng.setVisibility(View.VISIBLE);
                        yiwancheng.setText("未选择");
                    }
                    break;
                case TAKE_PICTURE:
                    // The camera result carries no data because the photo was written to photoUri,
                    // so that field is what gets cropped. Within this class, drr holds at most one
                    // entry here because startPhotoZoom clears it first, so the size check passes.
                    if (this.drr.size() < 4 && resultCode == -1) {
                        startPhotoZoom(photoUri);
                    }

                    break;
                case RESULT_LOAD_IMAGE:
                    // Gallery picks go to cropping only when the result has a content URI.
                    if (drr.size() < 4 && resultCode == -1 && data != null) {

                        Uri uri = data.getData();
                        if (uri != null) {
                            startPhotoZoom(uri);
                        }
                    }
                    break;
                case CUT_PHOTO_REQUEST_CODE:
                    if (resultCode == -1 && data != null) {
                        // The last path in drr is the crop output name recorded by startPhotoZoom;
                        // it becomes both the preview source and the file to upload.
                        icon_url = drr.get(drr.size() - 1);
                        System.out.println("======== icon_url =======" + icon_url);
                        try {
                            Bitmap bitmap = Bimp.getLoacalBitmap(icon_url);
                            // Frames the bitmap at 480 by 480 with a width of 1.6×dp cast to int,
                            // so dp = 3 gives 4.8, which becomes 4.
                            bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (1.6f * dp));
                            bmp.add(bitmap);
                            person_icon.setImageBitmap(bitmap);
                            // Setting imageFile is what makes a later successful update upload
                            // this photo; a decode failure leaves it unset.
                            imageFile = new File(icon_url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyToastUtil.toastMsg(context, "图片读取失败");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Option labels shared by the intention dialog and jsontolist.
     */
    private List<String> datas;

    //选择求职意向对话框
    public void alertIntension() {
        // Shows a list dialog over datas; on confirm it copies the adapter's result into the
        // intention field.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);// 自定义对话框
        final AlertDialog dlg = builder.create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.select_job_yixiang_window);
        ListView listView = (ListView) window.findViewById(R.id.lvperson);
        final MyListJobIntAdapter adapter = new MyListJobIntAdapter(datas, context, "");
        listView.setAdapter(adapter);

        TextView ok_bt = (TextView) window.findViewById(R.id.sure_bt2);
        ok_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String result = adapter.getResult();
                // The adapter's result ends with one extra character that is cut off, so "ab,"
                // becomes "ab". A result of one character or less leaves the field unchanged.
                if (result.length() > 1) {
                    qiuzhi_yixiang.setText(result.substring(0, result.length() - 1));
                }
                dlg.cancel();
            }
        });
    }

    //从字典表读取求职意向列表
    public void jsontolist(String json) {
        // Unlike the onClick path, this keeps every dictionary name, including one that reads
        // "全部", and does not use its argument.
        types = new DictionaryManager(context).findAllByWhereOrderBy(Dictionary.class, "state='2'", "id");
        try {
            datas.clear();
            datas.add("全部");
            for (int i = 0; i < types.size(); i++) {
                datas.add(types.get(i).getC_name());
            }
            System.out.println("==datas==" + datas.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled with today's date each time the picker opens, to position the wheels.
     */
    private int year = 0, month = 0, day = 0;

    //选择日期
    public void showSelectAlertbirthday(final TextView textView) {
        // Writes the chosen date into textView as yyyy-MM-dd; it is used for both the birthday and
        // the enrolment date.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Month numbers with 31 and 30 days; all other months are February, whose length depends
        // on the leap-year rule.
        final String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        final String[] months_little = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);
        // 添加选择时间对话框
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.threewheelfortime_layout, null);
        final WheelView wv_year = ((WheelView) view.findViewById(R.id.sheng));
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
        wv_year.setCyclic(true);// 可循环滚动
        wv_year.setLabel("年");// 添加文字
        // Opens on the current year: in 2024 that is index 2024 − 1960 = 64.
        wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据

        final WheelView wv_month = (WheelView) view.findViewById(R.id.shi);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_month.setCyclic(true);
        wv_month.setLabel("月");
        // Calendar months run from 0, which matches the wheel's zero-based index for values 1 to
        // 12.
        wv_month.setCurrentItem(month);

        final WheelView wv_day = (WheelView) view.findViewById(R.id.xian1);
        wv_day.setCyclic(true);
        //判断大小月及是否闰年,用来确定"日"的数据
        if (list_big.contains(String.valueOf(month + 1))) {
            // The day wheel's range depends on the opening month; for February in 2024 (divisible
            // by 4, not by 100) it gets 29 days.
            wv_day.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(month + 1))) {
            wv_day.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                wv_day.setAdapter(new NumericWheelAdapter(1, 29));
            else
                wv_day.setAdapter(new NumericWheelAdapter(1, 28));
        }
        wv_day.setLabel("日");
        wv_day.setCurrentItem(day - 1);

        // A new year only matters for February, but the day range is rebuilt for every month.
        // Years divisible by 100 need divisibility by 400, so 2000 gets 29 days and 2100 gets 28.
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int year_num = newValue + START_YEAR;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(wv_month
                        .getCurrentItem() + 1))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(wv_month
                        .getCurrentItem() + 1))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0)
                            || year_num % 400 == 0)
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                }
                // Resets the day to 1 so an index such as 30 cannot point past a shorter month.
                wv_day.setCurrentItem(0);
            }
        };

        // Same rule keyed by the new month, reading the year from the year wheel; it also resets
        // the day to 1.
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int month_num = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(month_num))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(month_num))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
                            .getCurrentItem() + START_YEAR)
                            % 100 != 0)
                            || (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                }
                wv_day.setCurrentItem(0);
            }
        };
        wv_year.addChangingListener(wheelListener_year);
        wv_month.addChangingListener(wheelListener_month);

        // 根据屏幕密度来指定选择器字体的大小
        DisplayMetrics dm = new DisplayMetrics();
        dm = getApplicationContext().getResources().getDisplayMetrics();
        float density = dm.density;
        int textSize = 20;
        // Only exact densities 3 and 2 get larger text, so a density of 2.5 or 1.5 falls back to
        // 20.
        if (density == 3) {
            textSize = 40;
        } else if (density == 2) {
            textSize = 30;
        } else {
            textSize = 20;
        }
        wv_day.TEXT_SIZE = textSize;
        wv_month.TEXT_SIZE = textSize;
        wv_year.TEXT_SIZE = textSize;

        Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
        // 确定
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Zero-pads month and day: year index 30, month index 2 and day index 4 give
                // "1990-03-05".
                String parten = "00";
                DecimalFormat decimal = new DecimalFormat(parten);

                //年-月-日
                textView.setText((wv_year.getCurrentItem() + START_YEAR)
                        + "-"
                        + decimal.format((wv_month.getCurrentItem() + 1))
                        + "-"
                        + decimal.format((wv_day.getCurrentItem() + 1)));
                dialog.dismiss();
            }
        });
        // 取消
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // The dialog is not cancelable, so it closes only through the confirm or cancel button.
        dialog.setContentView(view);
    }


    /**
     * Offers a choice between the gallery and the camera; both paths lead into startPhotoZoom
     * through onActivityResult.
     */
    private void showSelectAlert() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // 显示对话框
        dlg.show();

        Window window = dlg.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.select_pic_popup_window);
        // 从相册选择
        TextView add_pic_from_local = (TextView) window.findViewById(R.id.add_pic_from_local);
        // The gallery result comes back under RESULT_LOAD_IMAGE as a content URI.
        add_pic_from_local.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                dlg.cancel();
            }
        });

        // 拍照
        TextView photo_bt = (TextView) window.findViewById(R.id.photo_bt);
        // photo() starts the camera only if external storage is mounted.
        photo_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
                dlg.cancel();
            }
        });
        // 为取消按钮绑定事件
        TextView cancel_bt = (TextView) window.findViewById(R.id.cancel_bt);
        cancel_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });

    }

    /**
     * Starts the camera so it writes its picture straight to a file; photoUri is kept in a field
     * because the result intent does not carry the path.
     */
    public void photo() {
        File file = null;
        try {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String sdcardState = Environment.getExternalStorageState();
            String sdcardPathDir = Environment.getExternalStorageDirectory()
                    .getPath() + "/tempImage/";
            // Without mounted external storage, file stays null and no camera is started, with no
            // message shown.
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                // 有sd卡，是否有tempImage文件夹
                File fileDir = new File(sdcardPathDir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();// 创建文件夹
                }
                // A millisecond timestamp names the file, so each capture gets its own file.
                file = new File(sdcardPathDir + System.currentTimeMillis() + ".PNG");
            }
            if (file != null) {
                String path = file.getPath();
                System.out.println("========path=======" + path);
                // 指定照相保存路径（SDCard）
                photoUri = Uri.fromFile(file);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the system crop activity for a square 480 by 480 PNG written to a file rather than
     * returned as a bitmap. Before starting, it records the expected output path in drr for the
     * CUT_PHOTO_REQUEST_CODE branch.
     */
    private void startPhotoZoom(Uri uri) {
        try {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String address = sDateFormat.format(new Date());
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            // Clearing drr leaves only the newest path, which is what the crop result branch reads
            // as its last element.
            drr.clear();
            drr.add(FileUtils.SDPATH + address + ".PNG");
            // The crop output name and the path in drr share the same timestamp string.
            Uri imageUri = Uri.parse("file:///sdcard/formats/" + address + ".PNG");
            System.out.println("imageUri=" + imageUri);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");// 开启裁剪
            intent.putExtra("aspectX", 1);// 裁剪框宽高比例的X
            intent.putExtra("aspectY", 1);// 裁剪框宽高比例的Y
            intent.putExtra("outputX", 480);// 这个是输出大小的X
            intent.putExtra("outputY", 480);// 这个是输出大小的Y
            intent.putExtra("output", imageUri);// 保存路径
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", false);
            // With return-data false the cropped image is only in the output file, which is why
            // the result branch reads from a path.
            intent.putExtra("return-data", false);// 是否将数据保留在Bitmap中返回
            startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //文件上传的对象
    public List<String> drr = new ArrayList<String>();
    /**
     * Each decoded crop is added here and never removed within this class.
     */
    public List<Bitmap> bmp = new ArrayList<Bitmap>();

    /**
     * Callback for the avatar upload that the update-success branch starts.
     */
    class MyCallBack extends AjaxCallBack<String> {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            System.out.println("===error_msg===" + strMsg);
            MyToastUtil.toastMsg(context, "头像上传失败，请重试");
        }

        @Override
        public void onSuccess(String t) {
            System.out.println("===onSuccess===");
            Intent intent = new Intent(EditMyIntroIdActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    //获取城市信息
    public void getCityListFromWeb() {
        // Passes the saved district time to the city request; cityHandler handles the reply.
        new HttpUtil<CRMCity>().postAccessServer(context, WebUrlUtil.getCrmDistrict(SafePreference.getDistrictTime(context)), cityHandler, CRMCity.class, 3, 1);
    }

    /**
     * Empty means no city id yet, which makes the done button fetch the city list first.
     */
    private String deptId = "";
    /**
     * On code 1008 the city rows are read from the local database and an id is chosen, then the
     * profile update goes out.
     */
    Handler cityHandler = new Handler() {
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1008:
                    // Appends to allList each time; because getIdFromList stops at the first
                    // match, repeated rows do not change the result.
                    allList.addAll((ArrayList<CRMCity>) new BaseDao<CRMCity>(context).findAll(CRMCity.class));
                    if (!TextUtils.isEmpty(SafePreference.getCity(EditMyIntroIdActivity.this))) {
                        // The saved city name wins; without one a fixed default city name is used,
                        // and no match gives an empty id.
                        deptId = getIdFromList(SafePreference.getCity(EditMyIntroIdActivity.this));
                    } else {
                        deptId = getIdFromList("石家庄");
                    }
                    getDataFromWeb();
                    break;

                default:
                    break;
            }

        }
    };


    /*按城市名字从集合里面获取城市Id*/
    private String getIdFromList(String cityName) {
        // Returns the id of the first city whose name appears anywhere inside cityName, or "" if
        // none does. Because this is a substring test, list order matters when one city name
        // contains another.
        String result = "";
        for (int i = 0; i < allList.size(); i++) {
            CRMCity bean = allList.get(i);
            if (cityName.contains(bean.getName())) {
                result = bean.getId() + "";
                break;
            }
        }
        return result;
    }

    /*屏蔽返回键*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so it neither closes the screen nor reaches the
        // superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
