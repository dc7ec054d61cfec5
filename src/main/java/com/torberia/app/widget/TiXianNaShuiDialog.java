/*
 * Shows a centered confirmation dialog listing a withdrawal's tax figures from the TaxBean given
 * at construction. init inflates the layout, fills five text views from the bean, wires the two
 * buttons, then shows and sizes the window. Confirm closes the dialog and, when the context is a
 * CompanyWallectGetMoneyActivity, calls its setConfirm; cancel only closes. Calling init again
 * replaces any dialog still showing.
 */
package com.torberia.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.TaxBean;
import com.torberia.app.ui.my.CompanyWallectGetMoneyActivity;

/**
 * 提现纳税弹出框
 */
public class TiXianNaShuiDialog {


    private Context context;
    private View view;
    private Dialog wordDialog;
    private TextView confirm;
    private TextView close;
    private TextView tv_content;//温馨提示内容
    private TextView tv_leiji_tixian;//累计提现
    private TextView tv_benci_tixian;//本次提现
    private TextView tv_tax;//代扣款
    private TextView tv_actual_account;//实际到账
    /**
     * May be null; the text views then keep whatever the layout defines.
     */
    private TaxBean bean;

    public TiXianNaShuiDialog(Context context, TaxBean bean) {
        this.context = context;
        this.bean = bean;
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_tixian_nashui, null);
        if (wordDialog != null && wordDialog.isShowing()) {
            wordDialog.dismiss();
        }
        wordDialog = new Dialog(context, R.style.dialog_normal);

        wordDialog.setCancelable(true);
        wordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_leiji_tixian = (TextView) view.findViewById(R.id.tv_leiji_tixian);
        tv_benci_tixian = (TextView) view.findViewById(R.id.tv_benci_tixian);
        tv_tax = (TextView) view.findViewById(R.id.tv_tax);
        tv_actual_account = (TextView) view.findViewById(R.id.tv_actual_account);
        confirm = (TextView) view.findViewById(R.id.tv_confirm);
        close = (TextView) view.findViewById(R.id.tv_cancle);

        // Each getter's value goes straight to setText, so the bean supplies the display text as
        // given, with no formatting here.
        if(bean!=null){
            tv_content.setText(bean.getTishi());
            tv_leiji_tixian.setText(bean.getTotal());
            tv_benci_tixian.setText(bean.getTixian());
            tv_tax.setText(bean.getTax());
            tv_actual_account.setText(bean.getDaozhang());
        }



        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The dialog is dismissed before setConfirm runs, so the activity's follow-up
                // happens with this window already closing.
                shutAutoDialog();
                if(context instanceof  CompanyWallectGetMoneyActivity){
                    ( (CompanyWallectGetMoneyActivity)context).setConfirm();
                }

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling setConfirm.
                shutAutoDialog();

            }
        });

        // Same order as the other dialogs: show first so the window exists, then size it and
        // attach the view; any exception is caught and ignored.
        try {
            wordDialog.show();
            setProperty();
            wordDialog.getWindow().setContentView(view);
        } catch (Exception e) {
        }
    }

    private void shutAutoDialog() {
        if (wordDialog != null) {
            wordDialog.dismiss();
        }
    }

    private void setProperty() {
        // The cast requires the context to be an Activity.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p  = wordDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        // Width is 90% of the display width, e.g. 720 px gives 648 px.
        p.width  = (int) (d.getWidth() * 0.9);    //宽度为屏幕90%
        wordDialog.getWindow().setAttributes(p);     //设置生效
    }

}
