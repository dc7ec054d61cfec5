/*
 * Builds a filter query string from a panel of radio groups and check boxes, and hands it to a
 * listener when the confirm button is pressed. init inflates the layout and wires confirm. The
 * click handler turns each checked radio button into a code and each check box into "1" or an
 * empty string. It stores them in fields and joins them into the reused StringBuffer. The listener
 * receives that string with the fixed label "筛选"; show and hide do nothing.
 */
package com.torberia.app.widget.expendtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belvabex.R;
import com.torberia.app.widget.MyRadioGroup;

public class ViewShaiXuan extends RelativeLayout implements ViewBaseAction{

	private OnSelectListener mOnSelectListener;
	
	private String showText = "item1";
	
	private RadioGroup rg_sex;
	private MyRadioGroup rg_jiesuanfangshi;
	private MyRadioGroup rg_gongqi;
	private CheckBox cb_ticheng;
	private CheckBox cb_ji;
	private CheckBox cb_gaoxin;
	private CheckBox cb_bao;



	/**
	 * Sex code sent as is: 3 for the no-limit button, 1 and 2 for the other two. It starts at 3,
	 * so an untouched group still sends no limit.
	 */
	private int sex = 3;
	private String settlement="";//结算方式
	private String nature="";//工作性质
	private String is_commission="";
	/**
	 * Null until the first confirm, which always sets these three to "1" or an empty string before
	 * the query is built.
	 */
	private String jiaji;
	private String wage;
	private String is_safe;


	private Context mContext;

	private StringBuffer sb = new StringBuffer();


	public String getShowText() {
		return showText;
	}

	public ViewShaiXuan(Context context) {
		super(context);
		init(context);
	}

	public ViewShaiXuan(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ViewShaiXuan(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	private void init(Context context) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rl = mInflater.inflate(R.layout.view_shaixuan,this, true);

		Button confirm = (Button) rl.findViewById(R.id.confirm);

		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		rg_jiesuanfangshi = (MyRadioGroup) findViewById(R.id.rg_jiesuanfangshi);
		rg_gongqi = (MyRadioGroup) findViewById(R.id.rg_gongqi);

		cb_ticheng = (CheckBox) findViewById(R.id.cb_ticheng);
		cb_ji = (CheckBox) findViewById(R.id.cb_ji);
		cb_gaoxin = (CheckBox) findViewById(R.id.cb_gaoxin);
		cb_bao = (CheckBox) findViewById(R.id.cb_bao);


		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int sexId = rg_sex.getCheckedRadioButtonId();
				int jiesuanId = rg_jiesuanfangshi.getCheckedRadioButtonId();
				int gongqiId = rg_gongqi.getCheckedRadioButtonId();

				// A group with no checked button returns -1 and falls to default, so the field
				// keeps the value from the previous confirm, or its initial value.
				switch (rg_sex.getCheckedRadioButtonId()) {
					case R.id.rb_sex_buxian:
						sex=3;
						break;
					case R.id.rb_nan:
						sex=1;
						break;
					case R.id.rb_nv:
						sex=2;
						break;
					default:
						break;
				}

				// Settlement codes are sent verbatim; the no-limit button clears the parameter to
				// an empty value.
				switch (rg_jiesuanfangshi.getCheckedRadioButtonId()) {
					case R.id.rb_jiesuanfangshi_buxian:
						settlement="";
						break;
					case R.id.rb_rijie:
						settlement="176";
						break;
					case R.id.rb_yuejie:
						settlement="177";
						break;
					case R.id.rb_zhoujie:
						settlement="178";
						break;
					case R.id.rb_wangongjie:
						settlement="179";
						break;
					case R.id.rb_xiaoshijie:
						settlement="180";
						break;
					default:
						break;
				}

				switch (rg_gongqi.getCheckedRadioButtonId()) {
					case R.id.rb_gongqi_buxian:
						nature="";
						break;
					case R.id.rb_duanqi:
						nature="1826";
						break;
					case R.id.rb_changqi:
						nature="64";//长期
						break;
					case R.id.rb_shujia:
						nature="1";
						break;
					case R.id.rb_hanjia:
						nature="2";
						break;
					case R.id.rb_zhoumo:
						nature="181";
						break;
					default:
						break;
				}
				// Each check box contributes "1" when checked and an empty value otherwise, so
				// unchecked filters still appear as keys with empty values.
				if (cb_ticheng.isChecked()) {
					is_commission="1";
				} else {
					is_commission="";
				}
				if (cb_ji.isChecked()) {
					jiaji="1";
				} else {
					jiaji="";
				}
				if (cb_gaoxin.isChecked()) {
					wage="1";
				} else {
					wage="";
				}
				if (cb_bao.isChecked()) {
					is_safe="1";
				} else {
					is_safe="";
				}

				// Clears the previous query; without this, each confirm would append to the last
				// string.
				sb.setLength(0);

				// Example: rb_nan plus rb_yuejie with every other filter unset gives
				// "sex=1,settlement=177&nature=&is_commission=&jiaji=&wage=&is_safe=".
				sb.append("sex=" + sex +
						",settlement="+ settlement +
						"&nature=" + nature +
						"&is_commission=" + is_commission +
						"&jiaji=" + jiaji +
						"&wage=" + wage +
						"&is_safe=" + is_safe);
				// There is no null check, so setOnSelectListener must be called before the user
				// can press confirm.
				mOnSelectListener.getValue(sb.toString(), "筛选");
			}
		});
	}
	
	public void setOnSelectListener(OnSelectListener onSelectListener){
		mOnSelectListener = onSelectListener;
	}
	
	public interface OnSelectListener{
		public void getValue(String distance, String showText);
	}
	
	
	public void show() {
		
	}

	public void hide() {
		
	}
	
	
}
