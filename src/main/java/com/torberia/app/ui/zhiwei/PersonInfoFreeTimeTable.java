/*
 * Lets the user toggle 21 TextView cells between selected (tag 1, freetime_choose_bg background,
 * white text) and unselected (tag 0, transparent background, black text), then submit the choice.
 * initView collects the cells into list in a fixed order. initData restores the selection from a
 * comma-separated "timestr" extra read in that same order, and submitting joins the tags back into
 * such a string. The string is posted with the user's uid through HttpUtil. On code 1004 the
 * handler returns it to the caller as the "result" extra and closes the activity, with the time
 * field carrying the string from onClick through the request to the handler.
 */
package com.torberia.app.ui.zhiwei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Users;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 空闲时间统计
 */
public class PersonInfoFreeTimeTable extends BaseActivity implements View.OnClickListener  {

    // 当前界面的 Activity
    private Context context;
    // 标题
    private CommonTitleBar commonTitleBar;
    // 存放所有的表格
    private List<TextView> list;
    private ImageView tomonth;
    private TextView title_tv;
    private RelativeLayout backrl;
    private RelativeLayout right_rl;
    private TextView right_tv;
    private Button rightButton;
    // 表格
    private TextView freetime_textview1_1;
    private TextView freetime_textview1_2;
    private TextView freetime_textview1_3;
    private TextView freetime_textview1_4;
    private TextView freetime_textview1_5;
    private TextView freetime_textview1_6;
    private TextView freetime_textview1_7;
    private TextView freetime_textview2_1;
    private TextView freetime_textview2_2;
    private TextView freetime_textview2_3;
    private TextView freetime_textview2_4;
    private TextView freetime_textview2_5;
    private TextView freetime_textview2_6;
    private TextView freetime_textview2_7;
    private TextView freetime_textview3_1;
    private TextView freetime_textview3_2;
    private TextView freetime_textview3_3;
    private TextView freetime_textview3_4;
    private TextView freetime_textview3_5;
    private TextView freetime_textview3_6;
    private TextView freetime_textview3_7;
    // 按钮
    private TextView submit_bt;

    // 传过来的数据
    private String timestr;
    private ArrayList<Integer> freetime;

    // 发送给后台的字段串
    private String freetimeresult = "";
    /**
     * Comma-joined tags without the trailing comma. It is built on submit and read both by
     * getDataFromWeb and, after a 1004 reply, by the handler as the result for the caller.
     */
    private String time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_time_table);

        AppManager.getAppManager().addActivity(this);

        // Both lists must exist before initView, which fills list with the cells. initData then
        // indexes into list, so it has to run after initView.
        list = new ArrayList<>();
        freetime = new ArrayList<>();

        context = this;

        initView();

        initData();

    }

    @Override
    public void initView() {

        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);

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


        // 往list集合添加元素 创建时默认显示空闲时间选项，被点击后修改Tag属性值
        list.add(freetime_textview1_1);
        // The order of these adds fixes what each position means in the received and submitted
        // strings: indexes 0 to 6 are cells 1_1 to 1_7, 7 to 13 are 2_1 to 2_7, and 14 to 20 are
        // 3_1 to 3_7.
        list.add(freetime_textview1_2);
        list.add(freetime_textview1_3);
        list.add(freetime_textview1_4);
        list.add(freetime_textview1_5);
        list.add(freetime_textview1_6);
        list.add(freetime_textview1_7);
        list.add(freetime_textview2_1);
        list.add(freetime_textview2_2);
        list.add(freetime_textview2_3);
        list.add(freetime_textview2_4);
        list.add(freetime_textview2_5);
        list.add(freetime_textview2_6);
        list.add(freetime_textview2_7);
        list.add(freetime_textview3_1);
        list.add(freetime_textview3_2);
        list.add(freetime_textview3_3);
        list.add(freetime_textview3_4);
        list.add(freetime_textview3_5);
        list.add(freetime_textview3_6);
        list.add(freetime_textview3_7);


         for(int i=0;i<list.size();i++){
            TextView text = list.get(i);
             // Every cell starts unselected; the tag is an Integer, which both the click listener
             // and submit read.
             text.setTag(0);
             // 给空闲时间选项添加点击事件，讲选中的选项修改为被选中的状态
             text.setOnClickListener(new View.OnClickListener() {

                 @Override
                 public void onClick(View view) {
                     System.out.println("===view.getTag()==="+view.getTag() );
                     // Integer.equals matches only a tag whose value is 1, so a selected cell goes
                     // back to tag 0. A cell tagged 0, or carrying any other number from the
                     // incoming string, takes the else branch and becomes selected.
                     if(new Integer(1).equals(view.getTag())){
                         view.setTag(0);
                         view.setBackgroundResource(R.color.Transparent);
                         ((TextView) view).setTextColor(getResources().getColor(R.color.black));
                     }else{
                         view.setBackgroundResource(R.drawable.freetime_choose_bg);
                         ((TextView) view).setTextColor(getResources().getColor(R.color.white));
                         view.setTag(1);
                     }
                 }
             });
        }

        submit_bt = (TextView) findViewById(R.id.submit_bt);
        submit_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 点击确定
            case R.id.submit_bt:
                // Reset before joining so a second submit, for example after a failed request,
                // does not append to the previous string.
                freetimeresult = "";
                for (int i = 0; i < list.size(); i++) {
                    TextView text = list.get(i);
                    // Each tag is appended with a comma; with only cells 1_1 and 1_3 selected this
                    // yields "1,0,1,0,0,...,0," with 21 values and a trailing comma.
                    freetimeresult = freetimeresult + text.getTag() + ",";

                }
                // Dropping the last character removes that trailing comma, giving 41 characters
                // for 21 single-digit tags; the empty check only matters if list holds no cells.
                time = ("".equals(freetimeresult)) ? "" : freetimeresult.substring(0, freetimeresult.length() - 1);
                //提交空闲选时数据
                getDataFromWeb();
                break;
        }
    }

    /**
     * 提交空闲时间数据到后台
     */
    private void getDataFromWeb() {
        System.out.println(time);
        // LinkedHashMap keeps the parameters in insertion order: a, uid, free_time.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("a", "time");
        params.put("uid", SafePreference.getUid(context));
        params.put("free_time", time);
        // handler is passed in so the outcome of the request arrives there as a Message.
        new HttpUtil<Users>().postAccessServer(context,
                WebUrlUtil.urlString("person.php", "user_resume1", params),
                handler, Users.class, 1, 1);
    }

    /**
     * 接收数据返回信息
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Every case reads the text to toast from the "msg" entry of the message's data
            // bundle.
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {

                case 1001:

                    MyToastUtil.toastMsg(context, msgstr);

                    break;

                // Only this code ends the screen: the intent this activity was started with is
                // reused to carry time back as "result" with RESULT_OK. The other codes only
                // toast, leaving the cells open for another try.
                case 1004:

                    MyToastUtil.toastMsg(context, msgstr);
                    // 给intent赋值
                    Intent intent = getIntent();
                    intent.putExtra("result", time);
                    //设置返回数据
                    setResult(RESULT_OK, intent);
                    //关闭Activity
                    finish();

                    break;

                case 1005:

                    MyToastUtil.toastMsg(context, msgstr);

                    break;
            }
        }
    };


    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

        commonTitleBar.setCenterText("空闲时间");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取从职位详情页面传入的空闲时间数据，并进行截取处理，存放置0 和 1
        String timestr = getIntent().getStringExtra("timestr");

        // 根据截取的规则将String截取为对象
        if (!TextUtils.isEmpty(timestr) && timestr.length() > 0) {
            // Position i of the split string maps to list.get(i), so the caller must send values
            // in the list order. For "1,0,0" only cell 1_1 is shown selected, and the remaining
            // cells keep the tag 0 set in initView.
            String[] liststr = timestr.split(",");
            for (int i = 0; i < liststr.length; i ++){
                // Each value becomes the cell's tag as parsed, so a number other than 0 or 1 is
                // kept as the tag while the cell is drawn unselected. A non-numeric value makes
                // parseInt throw NumberFormatException.
                list.get(i).setTag(Integer.parseInt(liststr[i]));
                if(Integer.parseInt(liststr[i]) == 1){
                    list.get(i).setBackgroundResource(R.drawable.freetime_choose_bg);
                    list.get(i).setTextColor(getResources().getColor(R.color.white));
                }else {
                    list.get(i).setBackgroundResource(R.color.Transparent);
                    list.get(i).setTextColor(getResources().getColor(R.color.black));
                }
            }
        }
        // 如果没有传入数据，则默认为空，表格显示初始化样式
        else {
            // Without an extra every tag is set to 0 again, matching the default from initView.
            for(int i = 0; i < list.size(); i++){
                list.get(i).setTag(0);
            }
        }

    }

}
