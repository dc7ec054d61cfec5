/*
 * Shows the signed-in user's resume, lets the user open an edit screen for each section, and lets
 * the user replace the profile photo. The profile is fetched from the server when the screen is
 * created and again whenever an edit screen returns RESULT_OK; the reply reaches the handler,
 * which stores it in bean and fills the views through initValue. A photo comes either from the
 * gallery or from the camera, is then cropped square by the system crop screen, is shown at once,
 * and is uploaded as a multipart post. State moves between steps through fields: photoUri holds
 * the camera output, drr holds the crop output path, and imageFile holds the file that uploadPic
 * sends, so the crop step must run before the crop result is handled.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.SucGetUserInfo;
import com.torberia.app.bean.Users;
import com.torberia.app.ui.zhiwei.PersonInfoFreeTimeTable;
import com.torberia.app.utils.Bimp;
import com.torberia.app.utils.FileUtils;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CircleImageView;
import com.torberia.app.widget.CommonTitleBar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Handles the six section edit buttons itself; the title bar, the photo header and the dialog
 * buttons use anonymous listeners.
 */
public class MyIntroActivity extends BaseActivity implements OnClickListener {
    /**
     * Set to this in onCreate and used for toasts, preferences, image loading and the HTTP
     * helpers.
     */
    private Context context;
    private CommonTitleBar commonTitleBar;
    /**
     * The last profile reply from the server; null until the first success message, so onClick
     * checks it before attaching a record.
     */
    private SucGetUserInfo bean;
    private TextView name, sex, tel, age, height, weight,
            tel_value, id_card, email_value, school, zhuanye, xueli, place_value,
            qiuzhi_title, specialty, qq_value, place_time_value, health_value, ruxuetime;
    private TextView freetime_textview1_1, freetime_textview1_2, freetime_textview1_3, freetime_textview1_4, freetime_textview1_5, freetime_textview1_6, freetime_textview1_7,
            freetime_textview2_1, freetime_textview2_2, freetime_textview2_3, freetime_textview2_4, freetime_textview2_5, freetime_textview2_6, freetime_textview2_7,
            freetime_textview3_1, freetime_textview3_2, freetime_textview3_3, freetime_textview3_4, freetime_textview3_5, freetime_textview3_6, freetime_textview3_7;
    /**
     * The 21 free-time cells in row order, three rows of seven, so index i matches entry i of the
     * comma-separated free-time string.
     */
    private List<TextView> textList;
    private TextView tv_edit1, tv_edit2, tv_edit3, tv_edit4, tv_edit5, tv_edit6;
    private RelativeLayout main_bar2_head_view;
    private FinalBitmap bitmapUtils;
    private Intent mIntent;

    private TextView person_name, person_sex, job_ex, student_value;

    /**
     * The first record of bean's data list, set in initValue and read by the free-time edit
     * button.
     */
    private Users users;

    private CircleImageView icon_iv;
    /**
     * Holds the camera output path while a photo is taken, then the crop output path once the crop
     * returns.
     */
    private String icon_url = "";
    /**
     * Holds at most one entry, the crop output path; startPhotoZoom clears it and adds the new
     * path, and the crop result reads the last entry.
     */
    public List<String> drr = new ArrayList<String>();
    /**
     * Every framed bitmap produced by a successful crop is appended here.
     */
    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    /**
     * Stays null until a crop returns; uploadPic finishes the activity instead of uploading while
     * it is null.
     */
    private File imageFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_intro2);
        context = this;
        AppManager.getAppManager().addActivity(this);
        // initView must run first, because initData and setListener attach listeners to the views
        // it looks up.
        initView();
        initData();
        setListener();

        mIntent = getIntent();
        // The request runs asynchronously and its reply arrives through handler, so the views stay
        // empty until the success message comes.
        getDataFromWeb();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        icon_iv = (CircleImageView) findViewById(R.id.icon_iv);
        id_card = (TextView) findViewById(R.id.id_card);
        qq_value = (TextView) findViewById(R.id.qq_value);
        health_value = (TextView) findViewById(R.id.health_value);
        main_bar2_head_view = (RelativeLayout) findViewById(R.id.main_bar2_head_view);
        ruxuetime = (TextView) findViewById(R.id.ruxuetime);
        bitmapUtils = FinalBitmap.create(context);// 初始化BitmapUtils
        student_value = (TextView) findViewById(R.id.student_value);


        // Cells are added in row order, row 1 then rows 2 and 3, which is the order initValue
        // relies on when it maps the free-time entries to cells.
        textList = new ArrayList<TextView>();
        freetime_textview1_1 = (TextView) findViewById(R.id.freetime_textview1_1);
        freetime_textview1_2 = (TextView) findViewById(R.id.freetime_textview1_2);
        freetime_textview1_3 = (TextView) findViewById(R.id.freetime_textview1_3);
        freetime_textview1_4 = (TextView) findViewById(R.id.freetime_textview1_4);
        freetime_textview1_5 = (TextView) findViewById(R.id.freetime_textview1_5);
        freetime_textview1_6 = (TextView) findViewById(R.id.freetime_textview1_6);
        freetime_textview1_7 = (TextView) findViewById(R.id.freetime_textview1_7);

        freetime_textview2_1 = (TextView) findViewById(R.id.freetime_textview2_1);
        freetime_textview2_2 = (TextView) findViewById(R.id.freetime_textview2_2);
        freetime_textview2_3 = (TextView) findViewById(R.id.freetime_textview2_3);
        freetime_textview2_4 = (TextView) findViewById(R.id.freetime_textview2_4);
        freetime_textview2_5 = (TextView) findViewById(R.id.freetime_textview2_5);
        freetime_textview2_6 = (TextView) findViewById(R.id.freetime_textview2_6);
        freetime_textview2_7 = (TextView) findViewById(R.id.freetime_textview2_7);

        freetime_textview3_1 = (TextView) findViewById(R.id.freetime_textview3_1);
        freetime_textview3_2 = (TextView) findViewById(R.id.freetime_textview3_2);
        freetime_textview3_3 = (TextView) findViewById(R.id.freetime_textview3_3);
        freetime_textview3_4 = (TextView) findViewById(R.id.freetime_textview3_4);
        freetime_textview3_5 = (TextView) findViewById(R.id.freetime_textview3_5);
        freetime_textview3_6 = (TextView) findViewById(R.id.freetime_textview3_6);
        freetime_textview3_7 = (TextView) findViewById(R.id.freetime_textview3_7);
        textList.add(freetime_textview1_1);
        textList.add(freetime_textview1_2);
        textList.add(freetime_textview1_3);
        textList.add(freetime_textview1_4);
        textList.add(freetime_textview1_5);
        textList.add(freetime_textview1_6);
        textList.add(freetime_textview1_7);
        textList.add(freetime_textview2_1);
        textList.add(freetime_textview2_2);
        textList.add(freetime_textview2_3);
        textList.add(freetime_textview2_4);
        textList.add(freetime_textview2_5);
        textList.add(freetime_textview2_6);
        textList.add(freetime_textview2_7);
        textList.add(freetime_textview3_1);
        textList.add(freetime_textview3_2);
        textList.add(freetime_textview3_3);
        textList.add(freetime_textview3_4);
        textList.add(freetime_textview3_5);
        textList.add(freetime_textview3_6);
        textList.add(freetime_textview3_7);

        // The buttons tv_edit1 to tv_edit6 start edit screens with request codes 1 to 6 in
        // onClick.
        tv_edit1 = (TextView) findViewById(R.id.tv_edit1);
        tv_edit2 = (TextView) findViewById(R.id.tv_edit2);
        tv_edit3 = (TextView) findViewById(R.id.tv_edit3);
        tv_edit4 = (TextView) findViewById(R.id.tv_edit4);
        tv_edit5 = (TextView) findViewById(R.id.tv_edit5);
        tv_edit6 = (TextView) findViewById(R.id.tv_edit6);
    }

    @Override
    public void onClick(View v) {
        // Each section button starts its edit screen for a result, with a request code equal to
        // the button's number, and onActivityResult reloads the profile after any of them returns
        // RESULT_OK.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_edit1:
                intent.setClass(context, EditMyPersonInfoActivity.class);
                // The first profile record is attached as "data" only when a reply has been
                // loaded; before that the edit screen opens with no extra.
                if (bean != null && bean.getData() != null
                        && bean.getData().get(0) != null)
                    intent.putExtra("data", bean.getData().get(0));
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_edit2:
                intent.setClass(context, EditMyXueLiActivity.class);
                if (bean != null && bean.getData() != null
                        && bean.getData().get(0) != null)
                    intent.putExtra("data", bean.getData().get(0));
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_edit3:
                intent.setClass(context, EditMyQiuZhiActivity.class);
                if (bean != null && bean.getData() != null
                        && bean.getData().get(0) != null)
                    intent.putExtra("data", bean.getData().get(0));
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_edit4:
                intent.setClass(context, EditMyWorkActivity.class);
                if (bean != null && bean.getData() != null
                        && bean.getData().get(0) != null)
                    intent.putExtra("data", bean.getData().get(0));
                startActivityForResult(intent, 4);
                break;
            case R.id.tv_edit5:
                intent.setClass(context, EditMyPingJiaActivity.class);
                if (bean != null && bean.getData() != null
                        && bean.getData().get(0) != null)
                    intent.putExtra("data", bean.getData().get(0));
                startActivityForResult(intent, 5);
                break;
            case R.id.tv_edit6:
                // Replaces the empty intent built above with one aimed at the timetable screen.
                intent = new Intent(context, PersonInfoFreeTimeTable.class);
                // The stored free time is passed only when it has at least one "1", meaning at
                // least one slot is marked; "0,0,1" is passed, while "0,0,0" opens the timetable
                // with no "timestr".
                if (users != null && !TextUtils.isEmpty(users.getFree_time())
                        && users.getFree_time().length() > 0
                        && users.getFree_time().contains("1")) {
                    intent.putExtra("timestr", users.getFree_time());
                }

                startActivityForResult(intent, 6);
                break;
        }
    }

    @Override
    protected void initData() {
        // Sets the title; the back button only finishes the screen, and a tap on the header opens
        // the photo source dialog.
        commonTitleBar.setCenterText("我的简历");
        commonTitleBar.setLeftVisible(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        main_bar2_head_view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showSelectAlert();
            }
        });
    }

    @Override
    protected void setListener() {
        tv_edit1.setOnClickListener(this);
        tv_edit2.setOnClickListener(this);
        tv_edit3.setOnClickListener(this);
        tv_edit4.setOnClickListener(this);
        tv_edit5.setOnClickListener(this);
        tv_edit6.setOnClickListener(this);
    }

    private void clearSelected() {
    }

    /**
     * Posts to the user-info URL built from the stored user id and hands the reply to handler,
     * which stores it and fills the screen.
     */
    public void getDataFromWeb() {
        HttpUtil<SucGetUserInfo> hu = new HttpUtil<SucGetUserInfo>();
        hu.postAccessServer(context, WebUrlUtil.getUsersInfo(SafePreference
                        .getUid(context)), handler, SucGetUserInfo.class,
                2,
                1);
    }

    /**
     * Created on the UI thread, so handleMessage runs there and may update views directly.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Read before the switch so that both failure codes can show the server's text.
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                // Code 1006 carries the parsed reply under "entity"; a null entity leaves the
                // screen as it was.
                case 1006:
                    bean = (SucGetUserInfo) msg.getData().getSerializable("entity");
                    if (bean != null) {
                        initValue();
                    }
                    break;
                // Codes 1001 and 1007 only show the "msg" text as a toast, and the screen keeps
                // what it showed before.
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
            }
        }
    };

    /**
     * Uses only the first record in the reply; a null or empty list leaves every view and the
     * users field unchanged.
     */
    private void initValue() {
        ArrayList<Users> list = bean.getData();
        if (list != null && list.size() > 0) {
            users = list.get(0);
            // Caches QQ, e-mail and school in preferences each time a profile loads.
            SafePreference.saveQQ(context, users.getQq());
            SafePreference.saveEmail(context, users.getEmail());
            SafePreference.saveSchool(context, users.getSchool());

            // The photo is loaded only when the path is neither null, empty nor the text "null".
            if (users.getPhoto_img() != null && !"".equals(users.getPhoto_img()) && !"null".equals(users.getPhoto_img())) {
                // Drops the first character of the stored path before it is appended to the base
                // URL, so "./up/a.png" becomes "/up/a.png".
                String url = "" + users.getPhoto_img().substring(1, users.getPhoto_img().length());
                // getSex() may be null here; a null sex takes the second branch.
                if ("1".equals(users.getSex())) {
                    Picasso.with(context).load(AppConfig.url("http://203.0.113.10/lepin/mobile" + url)).placeholder(R.drawable.touxiang).into(icon_iv);
                } else {
                    Picasso.with(context).load(AppConfig.url("http://203.0.113.10/lepin/mobile" + url)).placeholder(R.drawable.touxiang).into(icon_iv);
                }
            }

            // The remaining views are looked up again on each load rather than in initView.
            name = (TextView) findViewById(R.id.name);
            sex = (TextView) findViewById(R.id.sex);
            tel = (TextView) findViewById(R.id.tel);
            age = (TextView) findViewById(R.id.age);
            height = (TextView) findViewById(R.id.height);
            weight = (TextView) findViewById(R.id.weight);
            tel_value = (TextView) findViewById(R.id.tel_value);
            email_value = (TextView) findViewById(R.id.email_value);
            school = (TextView) findViewById(R.id.school);
            zhuanye = (TextView) findViewById(R.id.zhuanye);
            xueli = (TextView) findViewById(R.id.xueli);
            place_value = (TextView) findViewById(R.id.place_value);
            qiuzhi_title = (TextView) findViewById(R.id.qiuzhi_title);
            job_ex = (TextView) findViewById(R.id.job_ex);
            specialty = (TextView) findViewById(R.id.specialty);

            name.setText(users.getFullname());
            // Maps is_student "1" and "2" to the two answers; any other value, including null,
            // clears the field.
            if ("1".equals(users.getIs_student())) {
                student_value.setText("是");
            } else if ("2".equals(users.getIs_student())) {
                student_value.setText("否");
            } else {
                student_value.setText("");
            }
            // Sex "2" shows the second text; "1" and every other value, including null, show the
            // first.
            if ("1".equals(users.getSex())) {
                sex.setText("男");
            } else if ("2".equals(users.getSex())) {
                sex.setText("女");
            } else {
                sex.setText("男");
            }
            tel.setText(users.getTelephone());
            email_value.setText(users.getEmail());
            school.setText(users.getSchool());
            specialty.setText(users.getSpecialty());
            qiuzhi_title.setText(users.getIntention_jobs());
            // A height of "0" is shown as blank; otherwise "cm" is appended, so "170" is shown as
            // "170cm".
            if (users.getHeight().equals("0")) {
                height.setText("");
            } else {
                height.setText(users.getHeight() + "cm");
            }
            tel_value.setText("Tel:" + users.getTelephone());
            // Stores the telephone number as the saved user name on every load.
            SafePreference.saveUserName(context, users.getTelephone());
            // Province, city and county are joined with no separator.
            place_value.setText(users.getProvince() + users.getCity()
                    + users.getCounty());

            age.setText((users.getBirthday()));
            qq_value.setText(users.getQq());
            id_card.setText(users.getCard_id_val());
            // Weight gets "kg" only when it is non-empty; an empty weight leaves the view's
            // earlier text in place.
            if (!TextUtils.isEmpty(users.getWeight())) {
                weight.setText(users.getWeight() + "kg");
            }
            // Health "1" shows the first text, and any other value shows the second.
            if ("1".equals(users.getHealth())) {
                health_value.setText("有");
            } else {
                health_value.setText("无");
            }
            xueli.setText(users.getEducation_cn());
            ruxuetime.setText(users.getEdutime());
            job_ex.setText(users.getJob_ex());
            // 空闲时间为逗号分隔的0/1列表，依次对应时间表格
            if (users != null && users.getFree_time() != null && users.getFree_time().length() > 0) {
                // A value containing "(" is not parsed; every cell is tagged 0 and the cell
                // colours are not changed.
                if (users.getFree_time().contains("(")) {
                    for (int i = 0; i < textList.size(); i++) {
                        textList.get(i).setTag(0);
                    }
                } else {
                    String timestr = users.getFree_time();
                    if (!TextUtils.isEmpty(timestr)) {
                        String[] liststr = timestr.split(",");
                        for (int i = 0; i < liststr.length && i < textList.size(); i++) {
                            // Entry i goes to cell i, and entries beyond textList.size() (21) are
                            // ignored. The tag keeps the parsed value; an entry that does not
                            // parse is tagged 0 and shown unselected. Example: "1,0,1" tags cells 0 to 2 with 1, 0 and 1,
                            // fills cells 0 and 2 with the app colour in white text, and leaves
                            // the other cells as they were.
                            try {
                                textList.get(i).setTag(Integer.parseInt(liststr[i]));
                                if (Integer.parseInt(liststr[i]) == 1) {
                                    textList.get(i).setBackgroundResource(
                                            R.color.main_app_color);
                                    textList.get(i).setTextColor(
                                            getResources().getColor(R.color.white));
                                } else {
                                    textList.get(i).setBackgroundResource(
                                            R.color.Transparent);
                                    textList.get(i).setTextColor(
                                            getResources().getColor(R.color.gray_tv));
                                }
                            } catch (Exception e) {
                                textList.get(i).setTag(0);
                                textList.get(i).setBackgroundResource(R.color.Transparent);
                                textList.get(i).setTextColor(
                                        getResources().getColor(R.color.gray_tv));
                            }
                        }
                    }
                }
            } else {
                // With no free-time value, every cell is tagged 0 and keeps its current colours.
                for (int i = 0; i < textList.size(); i++) {
                    textList.get(i).setTag(0);
                }
            }
        }
    }

    private void showSelectAlert() {
        // show() runs before the custom layout is set on the window, so the layout replaces the
        // dialog's default content.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        android.view.Window window = dlg.getWindow();
        window.setContentView(R.layout.select_pic_popup_window);
        TextView add_pic_from_local = (TextView) window
                .findViewById(R.id.add_pic_from_local);
        // Picks an image from the shared media store with request code 11; the dialog is cancelled
        // right after the pick screen starts.
        add_pic_from_local.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                dlg.cancel();
            }
        });
        TextView photo_bt = (TextView) window.findViewById(R.id.photo_bt);
        // Starts the camera through photo() and then closes the dialog.
        photo_bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                photo();
                dlg.cancel();
            }
        });
        TextView cancel_bt = (TextView) window.findViewById(R.id.cancel_bt);
        cancel_bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dlg.cancel();
            }
        });
    }

    private static final int TAKE_PICTURE = 10;

    /**
     * Builds a file named from the current time in milliseconds under a tempImage folder on
     * external storage, then asks the camera to write there through EXTRA_OUTPUT. When storage is
     * not mounted, file stays null and no camera starts.
     */
    public void photo() {
        try {
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            String sdcardState = Environment.getExternalStorageState();
            String sdcardPathDir = Environment.getExternalStorageDirectory()
                    .getPath() + "/tempImage/";
            File file = null;
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                File fileDir = new File(sdcardPathDir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                file = new File(sdcardPathDir + System.currentTimeMillis()
                        + ".PNG");
            }
            if (file != null) {
                // The path and URI are kept in fields so that the TAKE_PICTURE result can crop the
                // same file.
                icon_url = file.getPath();
                System.out.println("========path=======" + icon_url);
                photoUri = Uri.fromFile(file);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int RESULT_LOAD_IMAGE = 11;
    private static final int CUT_PHOTO_REQUEST_CODE = 12;
    private Uri photoUri;

    /**
     * Names the crop output from a timestamp, records its path in drr and starts the crop screen
     * with request code 12.
     */
    private void startPhotoZoom(Uri uri) {
        try {
            SimpleDateFormat sDateFormat = new SimpleDateFormat(
                    "yyyyMMddhhmmss");
            String address = sDateFormat.format(new java.util.Date());
            // Makes sure the FileUtils folder exists before a path inside it is recorded; an
            // IOException from this skips the crop.
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            // Each crop attempt replaces the path here before the crop starts, so the
            // drr.size() < 4 checks in onActivityResult always pass.
            drr.clear();
            drr.add(FileUtils.SDPATH + address + ".PNG");
            Uri imageUri = Uri.parse("file:///sdcard/formats/" + address
                    + ".PNG");
            System.out.println("imageUri=" + imageUri);
            // Requests a 1:1 crop scaled to 480 by 480 pixels and written as PNG to imageUri;
            // return-data is false, so the image comes back as a file and not in the result
            // extras.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 480);
            intent.putExtra("outputY", 480);
            intent.putExtra("output", imageUri);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so a cancelled edit or photo screen neither
        // reloads nor crops.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    // After any of the six edit screens saves, the whole profile is fetched again
                    // and the views refilled.
                    getDataFromWeb();
                    break;
                // Crops the file that the camera wrote to photoUri.
                case TAKE_PICTURE:
                    if (drr.size() < 4 && resultCode == RESULT_OK) {
                        startPhotoZoom(photoUri);
                    }
                    break;
                // Crops the picked image only when the pick returned both an intent and a URI.
                case RESULT_LOAD_IMAGE:
                    if (drr.size() < 4 && resultCode == RESULT_OK && data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            startPhotoZoom(uri);
                        }
                    }
                    break;
                // Takes the crop output path from the last entry of drr, loads it, frames it to
                // 480 by 480, shows it and uploads it; any exception on the way shows a failure
                // toast and nothing is uploaded.
                case CUT_PHOTO_REQUEST_CODE:
                    if (resultCode == RESULT_OK && data != null) {
                        icon_url = drr.get(drr.size() - 1);
                        System.out.println("======== icon_url =======" + icon_url);
                        imageFile = new File(icon_url);
                        try {
                            Bitmap bitmap = Bimp.getLoacalBitmap(icon_url);
                            bitmap = Bimp.createFramedPhoto(480, 480, bitmap,
                                    Integer.MAX_VALUE);
                            bmp.add(bitmap);
                            // The cropped image is shown before the upload finishes. If the
                            // upload fails, the picture is reset and the profile reloaded.
                            icon_iv.setImageBitmap(bitmap);
                            uploadPic();
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyToastUtil.toastMsg(context, "头像设置失败");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sends the user id and the image file as a multipart post; the result reaches MyCallBack.
     */
    private void uploadPic() {
        if (imageFile != null) {
            try {
                AjaxParams params = new AjaxParams();
                // 设置请求参数
                params.put("userid", "" + SafePreference.getUid(context));
                System.out.println("== imageFile ==" + imageFile);
                if (imageFile != null) {
                    params.put("uploadedfile", imageFile);
                }
                FinalHttp fh = new FinalHttp();

                fh.post(AppConfig.url("http://203.0.113.10/lepin/mobile/company.php?act=edit_resume_img"), params,
                        new MyCallBack());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no image file set, the activity closes instead of uploading.
            finish();
        }
    }

    /**
     * Handles the upload reply; failure restores the default avatar, shows a toast and refetches
     * the profile, while success only logs and keeps the bitmap already shown.
     */
    class MyCallBack extends AjaxCallBack<String> {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            System.out.println("===error_msg===" + strMsg);
            icon_iv.setImageResource(R.drawable.touxiang);
            MyToastUtil.toastMsg(context, "头像上传失败");
            getDataFromWeb();
        }

        @Override
        public void onSuccess(String t) {
            System.out.println("===onSuccess===");
        }
    }
}
