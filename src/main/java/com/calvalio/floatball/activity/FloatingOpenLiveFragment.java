/*
 * Shows a dialog that offers to open the live-streaming app through LiveUtils, with separate
 * landscape and portrait layouts. While it is shown and floating is enabled, the floating ball is
 * hidden. Every close path goes through detachFragment, which sets the ball's visibility from the
 * injected showBallAfterFinsh flag before dismissing. On rotation it re-inflates the layout for
 * the new orientation and binds the views again, because the dialog's content is replaced.
 */
package com.calvalio.floatball.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.floatball.FloatingContext;
import com.calvalio.floatball.FloatingManager;
import com.calvalio.floatball.R;
import com.calvalio.floatball.openlive.LiveUtils;

/**
 * @description：提示用户启动bilibili的弹窗
 */
@Route(path = "/gsc_float_ball_library/FloatingOpenLiveFragment")
public class FloatingOpenLiveFragment extends BaseDialogFragment {

    public static final String TAG = "FloatingOpenLiveFragment";

    public View imgClose;
    public View layoutEnsure;
    public ImageView imgIcon1;
    public ImageView imgIcon2;

    /**
     * Host activity saved in getRootView; initFragmentView reads its package manager, so it must
     * run after getRootView has set this field.
     */
    public Context mContext;

    /**
     * Set by Router.inject in onCreate from the key "key_floating_openlive_status"; it stays false
     * unless that key supplies true.
     */
    @Autowired(name = "key_floating_openlive_status")
    public boolean showBallAfterFinsh;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Inflated with a null parent, so no container layout params are applied to the root
            // view.
            return LayoutInflater.from(FloatingContext.get()).inflate(R.layout.gsc_floating_openlive_layout_land, null);
        } else {
            return LayoutInflater.from(FloatingContext.get()).inflate(R.layout.gsc_floating_openlive_layout_port, null);
        }
    }

    @Override
    public void initFragmentView() {
        imgClose = rootView.findViewById(R.id.img_close);
        layoutEnsure = rootView.findViewById(R.id.layout_ensure);
        imgIcon1 = (ImageView) rootView.findViewById(R.id.img_icon1);
        imgIcon2 = (ImageView) rootView.findViewById(R.id.img_icon2);
        // Both icons show the host app's own icon, read from its ApplicationInfo.
        imgIcon1.setImageDrawable(mContext.getPackageManager().getApplicationIcon(mContext.getApplicationInfo()));
        imgIcon2.setImageDrawable(mContext.getPackageManager().getApplicationIcon(mContext.getApplicationInfo()));

        // 关闭按钮
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detachFragment();
            }
        });

        // 打开按钮
        layoutEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open or download step runs first, and then detachFragment restores the ball
                // and dismisses the dialog.
                checkBiliApp();
                detachFragment();
            }
        });

        // The ball is hidden each time the views are bound, including after a rotation, because
        // onConfigurationChanged calls initFragmentView again.
        if (FloatingManager.enableFloating) {
            FloatingManager.get().setBallVisibility(false, true);
        }
    }

    /**
     * 跳转bilibili或者下载bilibili
     */
    private void checkBiliApp() {
        String areaId = "";
        String biliAppDownloadUrl = "";
        // Prefers LiveUtils.liveConfig and falls back to the floating manager's bean; if both are
        // null, empty strings are passed on.
        if (LiveUtils.liveConfig != null) {
            areaId = LiveUtils.liveConfig.getArea_id();
            biliAppDownloadUrl = LiveUtils.liveConfig.getBili_app_download_url();
        } else if (FloatingManager.get().floatingBean != null) {
            areaId = FloatingManager.get().floatingBean.getLive_config().getArea_id();
            biliAppDownloadUrl = FloatingManager.get().floatingBean.getLive_config().getBili_app_download_url();
        }

        LiveUtils.checkBiliAppAndDownLoad(mContext, areaId, biliAppDownloadUrl);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // getResources() already reflects the new configuration here, so the layout matches
            // the new orientation. rootView is replaced and set as the dialog's content, which is
            // why initFragmentView must then bind the listeners again.
            rootView = LayoutInflater.from(FloatingContext.get()).inflate(R.layout.gsc_floating_openlive_layout_land, null);
        } else {
            rootView = LayoutInflater.from(FloatingContext.get()).inflate(R.layout.gsc_floating_openlive_layout_port, null);
        }
        getDialog().setContentView(rootView);
        initFragmentView();
        if (FloatingManager.enableFloating) {
            FloatingManager.get().setCurrentRotation();
        }
    }

    @Override
    public void onKeyBackEvent() {
        detachFragment();
    }

    @Override
    public void onPause() {
        // Pausing always runs detachFragment, so the dialog is dismissed and the ball restored
        // whenever the screen is left.
        detachFragment();
        super.onPause();
    }

    /**
     * 关闭fragment
     */
    public void detachFragment() {
        // Passing showBallAfterFinsh decides whether the ball comes back; when the views are
        // bound, the ball is hidden with false and true as the arguments.
        if (FloatingManager.enableFloating) {
            FloatingManager.get().setBallVisibility(showBallAfterFinsh, false);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getInstance().inject(this);
        super.setNeedDissmissOnStop(true);
    }
}
