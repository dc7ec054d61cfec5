/*
 * Shows the child areas of the city whose id is stored in SafePreference as a single-choice list,
 * and reports taps to a listener. init loads the areas through CityManager into two parallel
 * lists, inflates the list layout and hands the name list to a TextAdapter. resetData later
 * reloads the same lists and refreshes the adapter. A tap sends the row position and name to the
 * OnSelectListener and records the name as showText; show and hide do nothing.
 */
package com.torberia.app.widget.expendtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belvabex.R;
import com.torberia.app.adapter.TextAdapter;
import com.torberia.app.bean.City;
import com.torberia.app.db.CityManager;
import com.torberia.app.utils.SafePreference;

import java.util.ArrayList;
import java.util.List;

public class ViewLeft2 extends RelativeLayout implements ViewBaseAction {

    private String mDistance;

    private ListView mListView;
    private final String items[] = {"left1", "left2", "left3", "left4", "left5", "left6"};
    private final String itemsVaule[] = {"1", "2", "3", "4", "5", "6"};
    private String showText = "item1";
    private OnSelectListener mOnSelectListener;
    private Context mContext;
    /**
     * Parallel to data: index i here is the City whose name sits at index i in data, so a tapped
     * list position maps back to its City.
     */
    private ArrayList<City> dataList = new ArrayList<City>();
    /**
     * Names shown in the list; getData clears and refills this same list object rather than
     * replacing it.
     */
    private ArrayList<String> data = new ArrayList<>();
    private TextAdapter adapter;

    private int cityid;

    public String getShowText() {
        return showText;
    }


    public ViewLeft2(Context context) {
        super(context);
        init(context);
    }

    /**
     * init loads the list from the SafePreference city id; cityid is only stored afterwards.
     */
    public ViewLeft2(Context context, int cityid) {
        super(context);
        init(context);
        this.cityid = cityid;
    }


    /**
     * Clears both lists before refilling them, so repeated calls never duplicate rows; with a null
     * mContext nothing is cleared and the old rows stay. Example: three child cities give both
     * lists a size of 3, in the same order.
     */
    private void getData() {
        if (mContext != null) {
            CityManager manager = new CityManager(mContext);
            List<City> citys = manager.getChild(SafePreference.getCityId(mContext));
            dataList.clear();
            data.clear();
            for (int i = 0; i < citys.size(); i++) {
                dataList.add(citys.get(i));
                data.add(citys.get(i).getCategoryname());
            }
        }
    }

    private void getData(Context context) {
        if (mContext != null) {
            CityManager manager = new CityManager(mContext);
            List<City> citys = manager.getChild(SafePreference.getCityId(context));
            dataList.clear();
            data.clear();
            for (int i = 0; i < citys.size(); i++) {
                dataList.add(citys.get(i));
                data.add(citys.get(i).getCategoryname());
            }
        }
    }

    public ViewLeft2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewLeft2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Call after the stored city changes: reloads the lists, then passes them to the adapter and
     * notifies it so the ListView redraws. Every constructor runs init first, so adapter is set by
     * then.
     */
    public void resetData() {
        getData();
        adapter.resetData(data);
        adapter.notifyDataSetChanged();
    }

    public void resetData(Context context) {
        getData();
        adapter.resetData(data);
        adapter.notifyDataSetChanged();
    }

    private void init(final Context context) {

        mContext = context;
        getData();
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_distance, this, true);
        mListView = (ListView) findViewById(R.id.listView);
        adapter = new TextAdapter(context, this.data,R.drawable.choose_item_right,R.drawable.choose_eara_item_selector);
        adapter.setTextSize(17);
        //如果过滤条件不为空，默认选中某个item
        if (mDistance != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).equals(mDistance)) {
                    adapter.setSelectedPositionNoNotify(i);
                    showText = data.get(i);
                    break;
                }
            }
        }
        mListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mOnSelectListener != null) {
                    // The position goes out as a decimal string, so row 2 gives "2"; showText only
                    // changes when a listener is set.
                    mOnSelectListener.getValue("" + position, data.get(position));
                    showText = data.get(position);
                }

            }
        });


    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * Receives the tapped row index as a string and that row's name.
     */
    public interface OnSelectListener {
        public void getValue(String distance, String showText);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

}
