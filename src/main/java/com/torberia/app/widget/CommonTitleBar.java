/*
 * Custom title bar view that inflates its own layout into itself and offers setters for the
 * visibility, text, backgrounds and click listeners of its left, centre and right areas. The
 * constructor inflates the layout, and init() then looks up every child once. Every setter uses
 * those cached references, so they work only after construction has finished. A screen fetches the
 * bar placed in its layout with getCommonTitleBar and calls the setters it needs. Click listeners
 * go on the RelativeLayout containers, not on the inner TextViews.
 */
package com.torberia.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;

public class CommonTitleBar extends LinearLayout{

    private Context context;
    public RelativeLayout toolbar_left;
    public RelativeLayout toolbar_right;
    private TextView toolbar_center_text;
    private TextView toolbar_left_text;
    private TextView toolbar_right_text;

    private TextView toolbar_right_img;
    private RelativeLayout rl_right_tubiao;
    private TextView share;
    private TextView shoucang;
    private RelativeLayout rl_shoucang;
    private RelativeLayout rl_share;
    private LinearLayout ll_titlebar;

    /**
     * Looks up the bar by the fixed id common_titlebar in the activity's current content view. The
     * result is null if no view has that id, and the cast throws if that id belongs to another
     * view type.
     */
    public static CommonTitleBar getCommonTitleBar(Activity mContext) {
        CommonTitleBar mCommonTitleBar = (CommonTitleBar) mContext.findViewById(R.id.common_titlebar);
        return mCommonTitleBar;
    }

    /**
     * The colour string is #AARRGGBB with alpha 01, so the bar becomes black at almost full
     * transparency.
     */
    public void setBackGroundTransColor(){
        ll_titlebar.setBackgroundColor(Color.parseColor("#01000000"));
    }

    public void setBackGroundNormalColor(){
        ll_titlebar.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root attaches the layout's views as children of this
        // LinearLayout, which is why init() can find them directly with findViewById.
        LayoutInflater.from(context).inflate(R.layout.banner_title_bar_new, this);
        init();
    }

    /**
     * Every setter dereferences these cached fields, so an id missing from the layout leaves a
     * null field and the matching setter throws a NullPointerException.
     */
    private void init() {
        toolbar_center_text = (TextView) findViewById(R.id.toolbar_center_text);
        toolbar_left_text = (TextView) findViewById(R.id.toolbar_left_text);
        toolbar_right_text= (TextView) findViewById(R.id.toolbar_right_text);
        toolbar_right_img = (TextView) findViewById(R.id.toolbar_right_img);
        toolbar_left = (RelativeLayout) findViewById(R.id.toolbar_left);
        toolbar_right = (RelativeLayout) findViewById(R.id.toolbar_right);
        rl_right_tubiao = (RelativeLayout) findViewById(R.id.rl_right_tubiao);
        share = (TextView) findViewById(R.id.share);
        shoucang = (TextView) findViewById(R.id.shoucang);
        rl_shoucang = (RelativeLayout) findViewById(R.id.rl_shoucang);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        ll_titlebar = (LinearLayout) findViewById(R.id.ll_titlebar);
    }

    /**
     * 设置顶部栏中所有子View不可见
     */

    public void setAllViewGone(){
        // Touches only these five views. toolbar_right_img, rl_right_tubiao and the share and
        // collect views keep their own visibility. GONE also removes the views from layout, so
        // their space collapses.
        toolbar_right.setVisibility(GONE);
        toolbar_left.setVisibility(GONE);
        toolbar_center_text.setVisibility(GONE);
        toolbar_left_text.setVisibility(GONE);
        toolbar_right_text.setVisibility(GONE);
    }

    /**
     * 设置顶部栏中所有子View可见
     */

    public void setAllViewVisible(){
        // Covers the same five views as setAllViewGone. It shows the left and right labels even if
        // no text was ever set on them.
        toolbar_right.setVisibility(VISIBLE);
        toolbar_left.setVisibility(VISIBLE);
        toolbar_center_text.setVisibility(VISIBLE);
        toolbar_left_text.setVisibility(VISIBLE);
        toolbar_right_text.setVisibility(VISIBLE);
    }

    /**
     * 设置顶部栏中左边的View可见、设置文本、点击事件
     */

    public void setLeftView(String name, OnClickListener l) {
        // Both the container and the label need VISIBLE, since either may have been hidden
        // earlier. Passing null as the listener clears any earlier click handler.
        toolbar_left.setVisibility(VISIBLE);
        toolbar_left_text.setVisibility(VISIBLE);
        toolbar_left_text.setText(name);
        toolbar_left.setOnClickListener(l);
    }

    /**
     * Same as setLeftView, but keeps whatever text the left label already has.
     */
    public void setLeftVisible(OnClickListener l) {
        toolbar_left.setVisibility(VISIBLE);
        toolbar_left_text.setVisibility(VISIBLE);
        toolbar_left.setOnClickListener(l);
    }

    /**
     * 设置顶部栏中右边的View可见、设置文本、图片、点击事件
     */

    public void setRightViewBg(int resid, OnClickListener l) {
        // The icon is set as the background of a TextView, so it is drawn to that view's size.
        toolbar_right.setVisibility(VISIBLE);
        toolbar_right_img.setVisibility(VISIBLE);
        toolbar_right_img.setBackgroundResource(resid);
        toolbar_right.setOnClickListener(l);
    }
    /**
     * Performs exactly the same steps as setRightViewBg.
     */
    public void setRightViewImage(int resid, OnClickListener l) {
        toolbar_right.setVisibility(VISIBLE);
        toolbar_right_img.setVisibility(VISIBLE);
        toolbar_right_img.setBackgroundResource(resid);
        toolbar_right.setOnClickListener(l);
    }

    /**
     * The text and icon views are independent, so an icon shown earlier by setRightViewBg stays
     * visible next to this text.
     */
    public void setRightView(String name, OnClickListener l) {
        toolbar_right.setVisibility(VISIBLE);
        toolbar_right_text.setVisibility(VISIBLE);
        toolbar_right_text.setText(name);
        toolbar_right.setOnClickListener(l);
    }

    public void setRightViewGone() {
        // Hides only the container and leaves child visibilities as they are. A later
        // setRightViewText therefore also brings back an icon that was visible before.
        toolbar_right.setVisibility(GONE);
    }

    public void setRightViewText(String name) {
        // Like setRightView, but leaves the current click listener on toolbar_right in place.
        toolbar_right.setVisibility(VISIBLE);
        toolbar_right_text.setVisibility(VISIBLE);
        toolbar_right_text.setText(name);
    }

    public void setRightTuBiaoVisible(){
        // Switches the right area from its text label to the rl_right_tubiao group.
        toolbar_right.setVisibility(VISIBLE);
        toolbar_right_text.setVisibility(GONE);
        rl_right_tubiao.setVisibility(VISIBLE);
    }

    public void setShareClick(OnClickListener l) {
        // The listener goes on the rl_share container, while setShareSelected changes the inner
        // share TextView.
        rl_share.setOnClickListener(l);
    }

    public void setShoucangClick(OnClickListener l){
        rl_shoucang.setOnClickListener(l);
    }

    public void setShareSelected(boolean flag){
        // Changes only the view's selected state, which drawables or colours with a selected entry
        // react to. Click handling is not affected.
        share.setSelected(flag);
    }
    public void setShoucangeSelected(boolean flag){
        shoucang.setSelected(flag);
    }



    /**
     * 设置顶部栏中中间的View可见、设置文本
     */
    public void setCenterText(String name) {
        // Also makes the title visible again after setAllViewGone.
        toolbar_center_text.setVisibility(VISIBLE);
        toolbar_center_text.setText(name);
    }

    public void setLeftInvisibleNotClick(){
        // INVISIBLE hides the left area but, unlike GONE, keeps its space in the layout.
        toolbar_left.setVisibility(INVISIBLE);
        toolbar_left.setClickable(true);
    }
}
