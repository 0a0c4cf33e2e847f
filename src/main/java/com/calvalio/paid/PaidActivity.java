/*
 * Shows a prompt screen whose only way out is the submit button or the title close button, since
 * the back key is swallowed and the back arrow is hidden. Views are looked up in initView and then
 * styled in initTitle, so the fields must be set before initTitle runs. Both buttons share
 * clickListener, and onCustomClicks tells them apart by resource id. Either one records the
 * "sdk_offline" event and then calls callback2GameExit.
 */
package com.calvalio.paid;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;

/**
 * 提示界面，点击提交或关闭后退出游戏
 */
@Route(path = "/gsc_paid_library/PaidActivity")
public class PaidActivity extends BaseActivity {
    /**提交按钮*/
    public TextView submitButton;
    /**退出按钮*/
    public ImageView closeButton;
    /**返回按钮*/
    public ImageView backButton;
    /**标题logo*/
    public ImageView logoImage;
    /**标题的小logo*/
    public TextView smallLogoText;
    /**标题的小logo布局*/
    public LinearLayout smallLogoLayout;

    @Override
    public void initView() {
        // Ids are resolved by name through ResourceUtil at run time, so a renamed layout id shows
        // up as a null view here rather than as a compile error.
        submitButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_paid_submit"));
        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallLogoLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallLogoText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_paid");
    }

    @Override
    public void initTitle() {
        logoImage.setVisibility(View.GONE);
        smallLogoLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the arrow's space, so the title row keeps its layout
        // while the arrow cannot be seen or tapped.
        backButton.setVisibility(View.INVISIBLE);
        smallLogoText.setText(ResourceUtil.getStringId(mContext, "gsc_string_prompt"));
    }

    @Override
    public void onCustomClicks(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_paid_submit")||v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            // The event is recorded before callback2GameExit, so it is sent whichever button was
            // pressed.
            UserInfoUtils.trackData("sdk_offline");
            callback2GameExit();
        }
    }

    @Override
    public void initEvent() {
        // The back arrow gets no listener, which matches it being hidden in initTitle.
        closeButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

    //屏蔽返回键
    @Override
    public void onBackPressed() {

    }
}
