/*
 * Three-page swipeable help screen built from the help1, help2 and help3 layouts, with a row of
 * dot indicators that follows the selected page. Every page carries a login button that opens
 * LoginActivity and a look button that opens MainActivity, and both finish this screen first. On
 * creation it also fires three background requests, two dictionary lookups answered by handler and
 * a district list answered by cityhandler. The district reply's edit_time is saved via
 * SafePreference and read back by getDistrictTime for the next district request.
 */
package com.torberia.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.MainActivity;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.City;
import com.torberia.app.bean.Dictionary;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {
    private Context context;
    private ViewPager viewPager;
    /**
     * Pre-inflated page views, kept for the activity's life so the adapter reuses them instead of
     * inflating again.
     */
    private View view1, view2, view3;
    private TextView tv_login1, tv_login2, tv_login3, tv_look1, tv_look2, tv_look3;
    private List<View> views;
    /**
     * Only a scratch reference while building the dots; imageViews holds the dots afterwards.
     */
    private ImageView imageView = null;
    /**
     * Fixed at three to match the three pages; the dot loop and the page list must grow together
     * with this array.
     */
    private ImageView[] imageViews = new ImageView[3];

    /**
     * InitViewPager runs before context is set, which works because it uses this directly; getType
     * must stay after the assignment since it passes context to HttpUtil.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        AppManager.getAppManager().addActivity(this);
        InitViewPager();
        context = this;
        getType();
    }

    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        views = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent so the adapter can attach them to the pager itself in
        // instantiateItem.
        view1 = inflater.inflate(R.layout.help1, null);
        view2 = inflater.inflate(R.layout.help2, null);
        view3 = inflater.inflate(R.layout.help3, null);
        tv_login1 = (TextView) view1.findViewById(R.id.tv_login1);
        tv_login2 = (TextView) view2.findViewById(R.id.tv_login2);
        tv_login3 = (TextView) view3.findViewById(R.id.tv_login3);
        tv_look1 = (TextView) view1.findViewById(R.id.tv_look1);
        tv_look2 = (TextView) view2.findViewById(R.id.tv_look2);
        tv_look3 = (TextView) view3.findViewById(R.id.tv_look3);
        // All three pages wire the same two actions, so the three login buttons behave
        // identically, as do the three look buttons.
        tv_login1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLoginActivity();
            }
        });
        tv_login2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLoginActivity();
            }
        });
        tv_login3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLoginActivity();
            }
        });
        tv_look1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toOtherActivity();
            }
        });
        tv_look2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toOtherActivity();
            }
        });
        tv_look3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toOtherActivity();
            }
        });
        // Insertion order fixes page order: help1 is page 0, help3 is page 2.
        views.add(view1);
        views.add(view2);
        views.add(view3);
        LinearLayout group = (LinearLayout) findViewById(R.id.viewGroup);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 2, 20, 2);
        // Builds one dot per page; only dot 0 starts yellow, matching setCurrentItem(0) below.
        for (int i = 0; i < 3; i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.iconyellow);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.iconblue);
            }
            group.addView(imageViews[i], layoutParams);
        }
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Recolours the dots on each page change: selected dot yellow, every other dot blue. For
     * position 2, dots 0 and 1 turn blue and dot 2 yellow.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position]
                        .setBackgroundResource(R.drawable.iconyellow);
                if (position != i) {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.iconblue);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * finish is called before startActivity so this screen is not left on the back stack; the new
     * activity still starts because finish only schedules the close.
     */
    private void toOtherActivity() {
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void toLoginActivity() {
        finish();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListener() {
    }

    /**
     * Serves the fixed list of pre-built views; each view acts as its own page key.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListView;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListView = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view only; it stays in mListView and is re-added when the page comes
            // back.
            container.removeView(mListView.get(position));
        }

        /**
         * Returns the view itself as the key, which is why isViewFromObject below can use a plain
         * identity check.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListView.get(position));
            return mListView.get(position);
        }

        @Override
        public int getCount() {
            return mListView.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Three requests without a progress dialog; the two dictionary lookups share handler, and the
     * district request goes to cityhandler with the last saved edit time.
     */
    public void getType() {
        new HttpUtil<Dictionary>().postAccessServerNoDialog(context, WebUrlUtil.getType(2, ""), handler, Dictionary.class, 3, 2);
        new HttpUtil<Dictionary>().postAccessServerNoDialog(context, WebUrlUtil.getType(3, ""), handler, Dictionary.class, 3, 3);
        new HttpUtil<City>().postAccessServerNoDialog(context, WebUrlUtil.getDistrict(SafePreference.getDistrictTime(context)), cityhandler, City.class, 3, 1);

    }

    /**
     * Handles the two dictionary replies; 1001 toasts the server text and 1008 only logs, so
     * nothing from those replies is stored here.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001: {
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                }
                case 1008: {
                    System.out.println("====NETWORK_RETURE_LIST_SUCCESS====");
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 城市地区的接口请求
     */
    Handler cityhandler = new Handler() {
        // Like handler above, but on 1008 it also keeps the reply's edit time for the next
        // district request.
        public void handleMessage(Message msg) {

            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001: {
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                }
                case 1008: {
                    System.out.println("====NETWORK_RETURE_LIST_SUCCESS====");
                    // Read from the reply bundle and saved as given, so the next getType call
                    // sends this value through SafePreference.getDistrictTime; if the reply lacks
                    // the key, null is passed to saveDistrictTime.
                    String edit_time = msg.getData().getString("edit_time");
                    SafePreference.saveDistrictTime(context, edit_time);
                    break;
                }
                default:
                    break;
            }
        }
    };
}
