/*
 * Lets the user pick job intentions from a grid of dictionary names and saves the picks as one
 * comma-separated string to person.php. initData loads the names of Dictionary rows with
 * state='2', ordered by id, skips the entry "全部", and preselects the user's stored intentions when
 * there are one to five of them. The save handler rebuilds the string from gvChooseMap, whose keys
 * are positions in datas and whose values mark picked cells. getDataFromWeb then posts it with the
 * stored uid, and the reply goes to handler; a 1004 reply sets RESULT_OK and closes the screen,
 * while 1001 and 1005 only toast.
 */
package com.torberia.app.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.GridViewQiuZhiChooseAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Dictionary;
import com.torberia.app.bean.Users;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：求职意向
 *
 */

public class EditMyQiuZhiActivity extends BaseActivity {

    private Activity mAct;
    private Context context;
    private Intent mIntent;
    private Users bean;
    private CommonTitleBar commonTitleBar;
    //输入框
    private EditText et;
    //重置按钮
    private TextView tv_reset;
    //剩余
    private TextView tv_num;
    // 热门
    private GridView gv_remen;
    //保存按钮
    private TextView save_button;
    private List<String> datas;
    private List<String> chooseList;
    private GridViewQiuZhiChooseAdapter gridViewChooseAdapter;
    /**
     * Keys are indexes into datas, so they stay meaningful only while datas keeps its order; a
     * false value counts the same as an absent key.
     */
    public Map<Integer, Boolean> gvChooseMap = new HashMap<Integer, Boolean>();
    /**
     * Shared by the save handler and isMaxYiXiang, and each replaces it with a new buffer before
     * filling it.
     */
    private StringBuffer sb;
    private String qiuzhiyixiang;
    /**
     * Passed as the last argument of postAccessServer; nothing here changes it from 1.
     */
    private int page_num=1;

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String msgstr = b.getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context,msgstr);
                    break;
                case 1004:
                    MyToastUtil.toastMsg(context,msgstr);
                    // Returns the launching Intent with nothing added, so the caller learns only
                    // that the save succeeded.
                    Intent mIntent=getIntent();
                    setResult(Activity.RESULT_OK,mIntent);
                    finish();
                    break;
                case 1005:
                    MyToastUtil.toastMsg(context,msgstr);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_qiuzhi_info);
        this.context = this;
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
        setListener();
    }

    @Override
    public void initView() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        et = (EditText) findViewById(R.id.et);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_num = (TextView) findViewById(R.id.tv_num);
        gv_remen = (GridView) findViewById(R.id.gv_remen);
        save_button = (TextView) findViewById(R.id.save_button);
    }

    @Override
    protected void initData() {
        commonTitleBar.setCenterText("求职信息");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // bean is dereferenced below without a null check, so the launching Intent must carry a
        // "data" extra.
        bean=(Users) getIntent().getSerializableExtra("data");
        //外联选择数据库数据
        datas = new ArrayList<String>();
        chooseList = new ArrayList<String>();
        // Only rows with state='2', ordered by id, become grid cells.
        List<Dictionary> list1 = new BaseDao<Dictionary>(context).findAllByWhereOrderBy(Dictionary.class, "state='2'", "id");
        for (int i = 0; i < list1.size(); i++) {
            // Leaving out "全部" means indexes in datas no longer match positions in list1 after
            // that entry.
            if(!list1.get(i).getC_name().equals("全部")){
                datas.add(list1.get(i).getC_name());
            }
        }

        if (!TextUtils.isEmpty(bean.getIntention_jobs())){
            // For "A,B,C" this gives three names that become preselected; six names, or a string
            // such as "," whose split is empty, fall to the adapter without preselection.
            String [] arr=bean.getIntention_jobs().split(",");
            if (arr.length!=0&&arr.length<=5){
                for (int i=0;i<arr.length;i++){
                    chooseList.add(arr[i]);
                }
                gridViewChooseAdapter = new GridViewQiuZhiChooseAdapter(context, datas,chooseList);
                gv_remen.setAdapter(gridViewChooseAdapter);
            }else{
                gridViewChooseAdapter = new GridViewQiuZhiChooseAdapter(context, datas);
                gv_remen.setAdapter(gridViewChooseAdapter);
            }

        }else{
            gridViewChooseAdapter = new GridViewQiuZhiChooseAdapter(context, datas);
            gv_remen.setAdapter(gridViewChooseAdapter);
        }
    }

    @Override
    public void setListener() {

        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new buffer on each click keeps names from an earlier attempt out of this one.
                sb = new StringBuffer();
                // 返回的带选择的职位
                for (Map.Entry<Integer, Boolean> entry : gvChooseMap.entrySet()) {
                    int strkey = entry.getKey();
                    boolean strobj = entry.getValue();
                    if (strobj) {
                        sb.append(datas.get(strkey) + ",");
                    }
                }

                if (sb.length()>0){
                    // Drops the trailing comma: "A,B," becomes "A,B".
                    qiuzhiyixiang=sb.substring(0,sb.length()-1);
                    getDataFromWeb();
                }else{
                    MyToastUtil.toastMsg(context,"请选择求职意向");
                }
            }
        });
    }

    /*判断是否超过5个*/
    public boolean isMaxYiXiang(){
        // Rebuilds sb the same way as the save handler and returns true once five or more cells
        // are marked; five true entries split into five names and give true, four give false, none
        // gives false.
        boolean ff;
        sb = new StringBuffer();
        // 返回的带选择的职位
        for (Map.Entry<Integer, Boolean> entry : gvChooseMap.entrySet()) {
            int strkey = entry.getKey();
            boolean strobj = entry.getValue();
            if (strobj) {
                sb.append(datas.get(strkey) + ",");
            }
        }

        if (sb.length()>0){
            String aa[]=sb.substring(0,sb.length()-1).split(",");
            if (aa.length >= 5) {
                // 最多可选择5项
                ff=true;
            } else {
                ff=false;
            }
        }else{
            ff = false;
        }
        return ff;
    }

    private void getDataFromWeb(){
        LinkedHashMap<String , Object> params=new LinkedHashMap<>();
        // Sent under intention_jobs, the same field initData reads through getIntention_jobs to
        // preselect cells.
        params.put("a","job");
        params.put("uid", SafePreference.getUid(context));
        params.put("intention_jobs",qiuzhiyixiang);
        HttpUtil<Users> httpUtil= new HttpUtil<>();
        // The reply is parsed as Users and delivered to handler; the screen closes only on a 1004
        // message.
        httpUtil.postAccessServer(context, WebUrlUtil.urlString("person.php", "user_resume1",params),handler,Users.class,1,page_num);
    }

}
