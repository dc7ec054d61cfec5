/*
 * Shows a full-screen job sign-up popup that fills in the user's name, masked ID number and sex
 * from SafePreference and lets the user pick work dates between startTime and endTime. The
 * constructor wires all views, chooses range or multi-select calendar mode from the continuity
 * flag, and installs two submit listeners (bottom button and title-bar right view) that gather the
 * new dates, check the ID number and post the request through HttpUtil to WebUrlUtil.applyJobs.
 * Results come back to the shared handler, which shows the server message and, on code 1004,
 * updates JobsDetailNoManActivity, stores the ID number and closes the popup. Callers build the
 * popup first and then call showPopupWindow, which toggles it open or closed.
 */
package com.torberia.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.SucGetZhiWeiXiangQing;
import com.torberia.app.ui.my.EditMyIntroActivity;
import com.torberia.app.ui.zhiwei.JobsDetailNoManActivity;
import com.torberia.app.utils.DateUtils;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.IDCardUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BaoMingPopWindow extends PopupWindow {    
    private View conentView;
    private Context context;
    private Button baoming_button;
    /**
     * Job id sent as the first argument of every applyJobs request.
     */
    private int jobid;
    /**
     * Last work day as "yyyy-MM-dd"; the calendar's upper bound is this day plus one so that the
     * day itself stays pickable.
     */
    private String endTime;
    private String startTime;
    private CalendarPickerView calendar;
    /**
     * When true, both submit paths read and validate an ID number before sending; when false,
     * card_id is sent unchanged.
     */
    private boolean isShowInputCardId = true;
    /**
     * When true, the submit paths collect calendar dates and may refuse to send if none are new.
     */
    private boolean isShowInputDate = true;
    /**
     * Shared between the submit listeners and the handler: set during validation and saved to
     * SafePreference after a 1004 result.
     */
    String card_id = "";
    private CommonTitleBar commonTitleBar;
    private EditText et_card_id;
    private LinearLayout ll_id_number;
    //已经有的日期
    ArrayList<Date> selectedDates = new ArrayList<Date>();
    private TextView et_name;
    /**
     * Shared day-level formatter, so dates are compared as "yyyy-MM-dd" strings and any
     * time-of-day part is ignored.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private TextView tishi;
    /**
     * 1 means a continuous job: range mode with start and end preselected and no clicks accepted;
     * any other value uses multi-select mode.
     */
    private int isLianZuo = 1;
    private RadioButton radioMale;
    private RadioButton radioFemale;
    private RadioGroup radioGroupSex;
    private TextView tv_edit_info;
    /**
     * Passed unchanged as an argument of applyJobs.
     */
    private String marker="";
    /**
     * Also passed to applyJobs; a null argument is replaced by "" in the constructor.
     */
    private String did="";
    private String contact;//联系人
    private String telphone;//联系电话
    /**
     * Comma-separated "yyyy-MM-dd" days the user already applied for; only read in multi-select
     * mode.
     */
    private String applied_time;
    /**
     * The deprecated Display getWidth/getHeight calls are why warnings are suppressed; continuity
     * becomes isLianZuo, duodianId becomes marker and dids becomes did.
     */
    @SuppressWarnings("deprecation")
    public BaoMingPopWindow(Activity context, String startTime, String endTime, int job_id, boolean isInputCardId, boolean isInputDate, final String contact, final String telphone, String applied_time, int continuity, String duodianId,String dids) {
        this.conentView = LayoutInflater.from(context).inflate(R.layout.popwindow_baoming, null);

        // The popup is sized to the full display, so it covers the whole screen.
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的View
        this.setContentView(conentView);
        this.startTime = startTime;
        this.endTime = endTime;
        this.jobid = job_id;
        this.context=context;
        this.isShowInputCardId = isInputCardId;
        this.isShowInputDate = isInputDate;
        this.contact=contact;
        this.telphone=telphone;
        this.applied_time=applied_time;
        this.isLianZuo=continuity;
        this.marker=duodianId;
        this.did=dids;
        if(did==null){
            did="";
        }
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        calendar = (CalendarPickerView) conentView.findViewById(R.id.calendar_view);
        commonTitleBar = (CommonTitleBar) conentView.findViewById(R.id.common_titlebar);
        commonTitleBar.setCenterText("报名");
        baoming_button = (Button) conentView.findViewById(R.id.baoming_button);
        et_card_id = (EditText) conentView.findViewById(R.id.et_card_id);
        ll_id_number = (LinearLayout) conentView.findViewById(R.id.ll_id_number);
        et_name = (EditText) conentView.findViewById(R.id.et_name);
        tishi = (TextView) conentView.findViewById(R.id.tishi);
        radioMale = (RadioButton) conentView.findViewById(R.id.radioMale);
        radioFemale = (RadioButton) conentView.findViewById(R.id.radioFemale);
        radioGroupSex = (RadioGroup) conentView.findViewById(R.id.radioGroupSex);
        tv_edit_info = (TextView) conentView.findViewById(R.id.tv_edit_info);
        // The name field is prefilled from the stored full name.
        et_name.setText(SafePreference.getFullname(context));

        if(!TextUtils.isEmpty(SafePreference.getcard_id(context))){
            // The regex keeps the first 6 digits and last 4 characters of an 18-character number
            // and swaps the 8 digits between for five asterisks, e.g. "123456789012345678" shows
            // as "123456*****5678"; the masked text is only displayed, since submit reads the
            // stored number.
            String idCard = SafePreference.getcard_id(context).replaceAll("(\\d{6})\\d{8}(\\w{4})", "$1*****$2");
            et_card_id.setText(idCard);
        }else{
            // Reached only when no ID is stored, so the field is set empty.
            et_card_id.setText(SafePreference.getcard_id(context));
        }

        // The stored sex is concatenated with "" so it is compared as text: "1" checks male, "2"
        // checks female, and any other value leaves both unchecked.
        if("1".equals(""+SafePreference.getUserSex(context))){
            radioMale.setChecked(true);
        }else if("2".equals(""+SafePreference.getUserSex(context))){
            radioFemale.setChecked(true);
        }

        // Fields stay editable only when neither an ID number nor a name is stored; if either
        // exists they are locked and the edit link is shown instead.
        if(TextUtils.isEmpty(SafePreference.getcard_id(context)) && TextUtils.isEmpty(SafePreference.getFullname(context))){
            et_card_id.setEnabled(true);
            et_name.setEnabled(true);
            radioFemale.setClickable(true);
            radioMale.setClickable(true);
            tv_edit_info.setVisibility(View.GONE);
        }else{
            et_card_id.setEnabled(false);
            et_name.setEnabled(false);
            radioFemale.setClickable(false);
            radioMale.setClickable(false);
            tv_edit_info.setVisibility(View.VISIBLE);
        }

        tv_edit_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, EditMyIntroActivity.class);
                // Asks EditMyIntroActivity to load the profile from the network when it opens.
                intent.putExtra("needNetworkGetInfo",true);
                context.startActivity(intent);
            }
        });


        // Continuous job: start and end days are put into selectedDates, so they are preselected
        // and also filtered out of the dates sent on submit.
        if(isLianZuo==1){
            //将开始时间和结束时间加入已选日期
            Date date = stringParseData(startTime);
            if(selectedDates != null && date != null){
                selectedDates.add(date);
            }
            Date date2 = stringParseData(endTime);
            if(selectedDates != null && date2 != null){
                selectedDates.add(date2);
            }

            // The exclusive upper bound is end day plus one; e.g. an end on day N lets day N
            // itself appear as selectable.
            calendar.init(stringParseData(startTime), addDateOneDay(stringParseData(endTime)))
                    .inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(selectedDates);
            calendar.setClickable(false);
        }else{
            // Non-continuous job: multi-select calendar with previously applied days preselected
            // and locked.
            multi(nextYear);
        }

        this.setWidth(w);
        this.setHeight(h);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A fully transparent background drawable is set so the popup itself draws no backdrop.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        //连续作业发布提示语
        if(continuity==1){
            // Continuous jobs show a note with the fixed start and end days.
            tishi.setVisibility(View.VISIBLE);
            tishi.setText("(说明: 此职位需要连续工作,工作时间为"+startTime+"至"+endTime+")");

            // The title bar's margins are cleared only in continuous mode.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) commonTitleBar.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            commonTitleBar.setLayoutParams(lp);

            // Returning true consumes every cell click, so the preselected range cannot be
            // changed.
            calendar.setCellClickInterceptor(new CalendarPickerView.CellClickInterceptor() {
                @Override
                public boolean onCellClicked(Date date) {
                    return true;
                }
            });
        }else{
            tishi.setVisibility(View.GONE);
            calendar.setCellClickInterceptor(new CalendarPickerView.CellClickInterceptor() {
                @Override
                public boolean onCellClicked(Date date) {
                    //拦截点击事件的处理,如果是过往的日期不允许选择
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    // A click is consumed (blocked) when compareGtEqualDate2 reports the day is
                    // not on or after today, so past days cannot be picked.
                    if(!DateUtils.compareGtEqualDate2(df.format(date), df.format(new Date()), "yyyy-MM-dd")){
                        return true;
                    }else{
                        return false;
                    }
                }
            });
        }

        baoming_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Comma-terminated list of newly picked days, e.g. "d1,d2,"; the trailing comma is
                // cut off before sending.
                StringBuffer sbBuffer = new StringBuffer();
                if(isShowInputDate){
                    // Dates currently selected in the calendar, including the preselected ones
                    // that the inner loop filters out.
                    List<Date> dates = calendar.getSelectedDates();

                    for (int i = 0; i < dates.size(); i++) {
                        // 过滤掉已选日期
                        boolean isRepeat = false;
                        for(int j=0;j<selectedDates.size();j++){
                            //这里要使用集合的日期格式化，否则比较不准
                            if (DateUtils.compareEqualeDate(df.format(dates.get(i)), df.format(selectedDates.get(j)), "yyyy-MM-dd")) {
                                isRepeat = true;
                            }
                            if(isRepeat){
                                break;
                            }
                        }
                        if(!isRepeat){
                            sbBuffer.append(df.format(dates.get(i)) + ",");
                        }
                    }
                    // If no new day remains after filtering on a non-continuous job, the user is
                    // told to pick a date and nothing is sent.
                    if(sbBuffer.toString().length()>0 || isLianZuo == 1){

                    }else{
                        MyToastUtil.toastMsg(context,"请选择工作日期后再进行报名");
                        return;
                    }
                }

                if(isShowInputCardId){
                    // card_id is read only when the ID input is required, from the stored number if
                    // there is one, else from the field. Otherwise it keeps its previous value, which
                    // starts as "".
                    card_id = !TextUtils.isEmpty(SafePreference.getcard_id(context)) ? SafePreference.getcard_id(context) : et_card_id.getText().toString().trim();
                    if (TextUtils.isEmpty(card_id)) {
                        MyToastUtil.toastMsg(context,"请输入身份证号之后再进行报名");
                        return;
                    }
                    if(!IDCardUtil.isIDCard(card_id)){
                        MyToastUtil.toastMsg(context,"身份证格式不正确，请重新填写。");
                        return;
                    }
                }

                // The buffer can be empty here only when date input is off or the job is
                // continuous, because the check above returns otherwise.
                if(sbBuffer.length() ==0){
                    // An empty date string is sent when there are no new days.
                    HttpUtil<SucGetZhiWeiXiangQing> httpUtil = new HttpUtil<SucGetZhiWeiXiangQing>();
                    httpUtil.postAccessServer(context, WebUrlUtil.applyJobs(jobid, 1, "", card_id,context,marker,did), handler, SucGetZhiWeiXiangQing.class, 1, 1);
                }else{
                    HttpUtil<SucGetZhiWeiXiangQing> httpUtil = new HttpUtil<SucGetZhiWeiXiangQing>();
                    // The last character is the trailing comma, so "d1,d2," is sent as "d1,d2".
                    httpUtil.postAccessServer(context, WebUrlUtil.applyJobs(jobid, 1, sbBuffer.substring(0, sbBuffer.length() - 1), card_id,context,marker,did), handler, SucGetZhiWeiXiangQing.class, 1, 1);
                }

            }
        });

        // Same checks as the bottom button; the only difference is the send step below.
        commonTitleBar.setRightView("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer sbBuffer = new StringBuffer();
                if(isShowInputDate){
                    List<Date> dates = calendar.getSelectedDates();
                    for (int i = 0; i < dates.size(); i++) {

                        // 过滤掉已选日期
                        boolean isRepeat = false;
                        for(int j=0;j<selectedDates.size();j++){
                            //这里要使用集合的日期格式化，否则比较不准
                            if (DateUtils.compareEqualeDate(df.format(dates.get(i)), df.format(selectedDates.get(j)), "yyyy-MM-dd")) {
                                isRepeat = true;
                            }
                            if(isRepeat){
                                break;
                            }
                        }
                        if(!isRepeat){
                            sbBuffer.append(df.format(dates.get(i)) + ",");
                        }
                    }

                    if(sbBuffer.toString().length()>0 || isLianZuo == 1){

                    }else{
                        MyToastUtil.toastMsg(context,"请选择工作日期后再进行报名");
                        return;
                    }
                }

                if(isShowInputCardId){
                    // Same rule as the bottom button: the stored ID number wins over the field
                    // text.
                    card_id = !TextUtils.isEmpty(SafePreference.getcard_id(context)) ? SafePreference.getcard_id(context) : et_card_id.getText().toString().trim();
                    if (TextUtils.isEmpty(card_id)) {
                        MyToastUtil.toastMsg(context,"请输入身份证号之后再进行报名");
                        return;
                    }
                    if(!IDCardUtil.isIDCard(card_id)){
                        MyToastUtil.toastMsg(context,"身份证格式不正确，请重新填写。");
                        return;
                    }
                }

                // Unlike the bottom button, a continuous job always sends an empty date string
                // here, even when new days were collected.
                if(isLianZuo == 1 || sbBuffer.length() == 0){
                    HttpUtil<SucGetZhiWeiXiangQing> httpUtil = new HttpUtil<SucGetZhiWeiXiangQing>();
                    httpUtil.postAccessServer(context, WebUrlUtil.applyJobs(jobid, 1, "", card_id,context,marker,did), handler, SucGetZhiWeiXiangQing.class, 1, 1);
                }else{
                    HttpUtil<SucGetZhiWeiXiangQing> httpUtil = new HttpUtil<SucGetZhiWeiXiangQing>();
                    httpUtil.postAccessServer(context, WebUrlUtil.applyJobs(jobid, 1, sbBuffer.substring(0, sbBuffer.length() - 1), card_id,context,marker,did), handler, SucGetZhiWeiXiangQing.class, 1, 1);

                }
            }
        });

        // The back control on the title bar only closes the popup; nothing is sent.
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }

    //显示PopupWindow
    public void showPopupWindow(View parent) {
        // Toggles: shows at the parent window's top-left corner when hidden, otherwise dismisses;
        // the handler relies on this to close the popup after success.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name; returns 0 when the resource
        // id is not found.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Fills selectedDates from applied_time, sets up the calendar in multi-select mode with those
     * days preselected, and installs a filter that makes them unselectable.
     */
    private void multi(Calendar nextYear) {
        Calendar lastYear = Calendar.getInstance();
        // Clears any cell decorators before the calendar is set up.
        calendar.setDecorators(Collections.<CalendarCellDecorator>emptyList());

        if(applied_time!=null){
            if(!TextUtils.isEmpty(applied_time)){
                // Entries that fail to parse yield null and are skipped, so a malformed item does
                // not stop the rest.
                String[] strDate=applied_time.split(",");
                for(int i=0;i<strDate.length;i++){
                    Date date = stringParseData(strDate[i]);
                    if(selectedDates != null && date != null){
                        selectedDates.add(date);
                    }
                }
            }
        }

        if(selectedDates != null){
            // Same bounds as continuous mode: startTime to endTime plus one day.
            calendar.init(stringParseData(startTime), addDateOneDay(stringParseData(endTime)))
                    .inMode(CalendarPickerView.SelectionMode.MULTIPLE)
                    .withSelectedDates(selectedDates);
        }else{
            calendar.init(stringParseData(startTime), addDateOneDay(stringParseData(endTime)))
                    .inMode(CalendarPickerView.SelectionMode.MULTIPLE);
        }

        //判断是否是已经选择了的日期，如果是则不能被点击
        calendar.setDateSelectableFilter(new CalendarPickerView.DateSelectableFilter() {
                                             @Override
                                             public boolean isDateSelectable(Date date) {

                                                 //首先判断此日期是否是已经被选择了的
                                                 String clickDate = df.format(date);
                                                 // Linear scan over the preselected days, ending at
                                                 // the first day-level match.
                                                 for(int i=0;i<selectedDates.size();i++) {
                                                     String preChooseDate = df.format(selectedDates.get(i));
                                                     //这里要使用集合的日期格式化，否则比较不准
                                                     if (DateUtils.compareEqualeDate(clickDate, preChooseDate, "yyyy-MM-dd")) {
                                                         return false;
                                                     }
                                                 }
                                                 return true;
                                             }
                                         }
        );
    }

    //根据日期获取后一天的日期
    public static Date addDateOneDay(Date date) {
        // A null date passes straight through; otherwise one day is added via Calendar, which
        // rolls over month and year ends.
        if(date != null){
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DAY_OF_MONTH, 1);
            date = c.getTime();
            return date;
        }else{
            return date;
        }
    }

    /**
     * 将字符串转化为日期Date
     *
     * @param time 字符串形式的2015-4-22
     * @return
     */
    private Date stringParseData(String time) {

        // A new formatter per call; on a ParseException the trace is printed and null is returned,
        // which callers check before adding dates.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;

        //1 将string转化为Date
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Receives the applyJobs result from HttpUtil; every handled code shows the text found under
     * "msg" in the message data.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);

                    break;

                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);

                    break;

                // 1004 takes the success path: refresh the detail screen, close this popup, keep
                // the ID number and mark the job as applied with the contact shown.
                case 1004:
                    MyToastUtil.toastMsg(context,msgstr);
                    if(context instanceof JobsDetailNoManActivity){
                        ((JobsDetailNoManActivity) context).getDataFromWeb();
                    }
                    // Because the popup is showing at this point, the toggle closes it.
                    showPopupWindow(baoming_button);
                    // card_id is empty when ID input was off, and then nothing is saved.
                    if(!TextUtils.isEmpty(card_id)){
                        SafePreference.savecard_id(context,card_id);
                    }
                    // Sets the detail screen's button to cancel mode, marks isapply as 1 and shows
                    // the contact and phone passed to the constructor.
                    if(context instanceof JobsDetailNoManActivity){
                        ((JobsDetailNoManActivity) context).baoming.setText("取消报名");
                        ((JobsDetailNoManActivity) context).isapply=1;
                        ((JobsDetailNoManActivity) context).telephone_tv.setText("联系电话:"+telphone);
                        ((JobsDetailNoManActivity) context).contact_tv.setText("联 系 人:"+contact);
                    }

                    break;

                case 1007:
                    MyToastUtil.toastMsg(context,msgstr);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Disables every child view of the given radio group.
     */
    public void disableRadioGroup(RadioGroup testRadioGroup) {
        for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
            testRadioGroup.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Re-enables every child view of the given radio group.
     */
    public void enableRadioGroup(RadioGroup testRadioGroup) {
        for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
            testRadioGroup.getChildAt(i).setEnabled(true);
        }
    }
}
