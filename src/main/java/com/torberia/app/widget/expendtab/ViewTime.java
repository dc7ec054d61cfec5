/*
 * Offers a time filter: a button that reports no time limit, and a calendar dialog for picking a
 * day. init inflates the layout and wires the button to the listener. showDialog builds a fresh
 * CaldroidFragment on each call and passes it the start month, week layout and minimum date as
 * arguments. It then shows the fragment through the host activity's fragment manager. Picking a
 * date stores it as yyyy-MM-dd in showText, and month changes toggle the back arrow.
 */
package com.torberia.app.widget.expendtab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belvabex.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Time filter panel. The "时间不限" button reports no time limit, and showDialog shows a Caldroid
 * calendar that starts at today.
 */
public class ViewTime extends RelativeLayout implements ViewBaseAction {

    private OnSelectListener mOnSelectListener;
    private String showText = "item1";
    /**
     * Replaced on every showDialog call; the month-change callback reads this field, so it always
     * refers to the most recent dialog.
     */
    private CaldroidFragment dialogCaldroidFragment;
    private String mDistance;
    private Context mContext;
    private Date date1;
    private Date date2;
    /**
     * Fragment manager tag under which each dialog is shown.
     */
    private String dialogTag = "CALDROID_DIALOG_FRAGMENT";

    public String getShowText() {
        return showText;
    }


    public ViewTime(Context context) {
        super(context);
        init(context);
    }

    public ViewTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewTime(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rl = mInflater.inflate(R.layout.view_time, this, true);
        if (mDistance != null) {
        }

        Button btn = (Button) rl.findViewById(R.id.time_all);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so a listener must be set before this button is tapped.
                mOnSelectListener.getValue("时间不限", "时间不限");
            }
        });
    }

    public void resetData(ArrayList<String> data) {

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        public void getValue(String distance, String showText);
    }
    /**
     * Shared by date selection and the minDate argument, so both use the same yyyy-MM-dd form.
     */
    final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    public void show() {


    }

    public void hide() {

    }

    private int clicknum = 0;

    /**
     * Creates, configures and shows the calendar fragment in the host activity.
     */
    public void showDialog() {

        dialogCaldroidFragment = new CaldroidFragment();

        CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                // Only showText changes here; the OnSelectListener is not called.
                showText = formatter.format(date);
                hide();

            }

            @Override
            public void onChangeMonth(int month, int year) {
                // Only allow navigating back while the shown month lies after the current one
                Calendar cal = Calendar.getInstance();
                // Calendar.MONTH is zero-based, so adding 1 matches the 1-based month Caldroid
                // passes in.
                int nowmonth = cal.get(Calendar.MONTH) + 1;
                int nowyear = cal.get(Calendar.YEAR);
                // Example: with the current month at 5, showing month 6 of the same year makes the
                // arrow visible, while month 5 hides it. This way the user cannot page back before
                // the current month.
                if (year > nowyear || (year == nowyear && month > nowmonth)) {

                    dialogCaldroidFragment.getLeftArrowButton().setVisibility(View.VISIBLE);
                } else {
                    dialogCaldroidFragment.getLeftArrowButton().setVisibility(View.INVISIBLE);
                }
                dialogCaldroidFragment.refreshView();

            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

            @Override
            public void onCaldroidViewCreated() {
            }

        };
        dialogCaldroidFragment.setCaldroidListener(listener);
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // The dialog opens on the current month, in the same 1-based form that onChangeMonth
        // compares against.
        args.putInt("month", cal.get(Calendar.MONTH) + 1);
        args.putInt("year", cal.get(Calendar.YEAR));
        args.putBoolean("enableSwipe", false);
        args.putBoolean("sixWeeksInCalendar", true);
        args.putBoolean("enableClickOnDisabledDates", false);
        args.putInt("startDayOfWeek",
                CaldroidFragment.MONDAY);
        // Days before today become disabled, and enableClickOnDisabledDates set to false keeps
        // them from being picked.
        args.putString("minDate", formatter.format(new Date()));
        dialogCaldroidFragment.setArguments(args);
        // mContext must be a FragmentActivity; any other Context makes this cast throw
        // ClassCastException.
        dialogCaldroidFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), dialogTag);
    }

}
