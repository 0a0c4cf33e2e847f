/*
 * Shows a bubble hint beside the floating ball that closes itself after three seconds, when its
 * root view is tapped, or on the back key. The router injects marginT in onCreate, before
 * onViewCreated uses it to place the bubble's top edge, so that order must hold. Creating the view
 * also posts the auto-dismiss timer and records one tracking event, and onPause cancels the timer.
 */
package com.calvalio.floatball.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.floatball.FloatingContext;
import com.calvalio.floatball.R;
import com.calvalio.floatball.widget.BubbleRelativeLayout;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/gsc_float_ball_library/FloatingFoundFragment")
public class FloatingFoundFragment extends BaseDialogFragment {

    public static final String TAG = "FloatingFoundFragment";
    public BubbleRelativeLayout bubbleView;

    public Handler handler;
    public Runnable runnable;

    /**
     * Vertical position passed in through the router and used as pixels, since dip2px results are
     * subtracted from it; it is set by Router.inject in onCreate.
     */
    @Autowired
    public int marginT;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through FloatingContext.get() instead of the passed inflater, so the layout and
        // its resources resolve against that context.
        return LayoutInflater.from(FloatingContext.get()).inflate(R.layout.gsc_floating_found_layout, container, false);
    }

    @Override
    public void initFragmentView() {
        bubbleView = (BubbleRelativeLayout) rootView.findViewById(R.id.bubble);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onKeyBackEvent() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getInstance().inject(this);
        super.setNeedDissmissOnStop(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initMenuLayoutParams();
        initHandler();
    }

    @Override
    public void onPause() {
        // Removing the pending runnable stops a dismiss from firing while paused; the timer is not
        // posted again on resume, because only onViewCreated posts it.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    /**
     * 初始化管理器
     */
    private void initHandler() {
        // The Handler binds to the looper of the thread calling onViewCreated, so the delayed
        // dismiss runs on that same thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        };
        handler.postDelayed(runnable, 3000);

        trackData();
    }

    private void initMenuLayoutParams() {
        Context context = getActivity().getApplicationContext();
        int leftMargin = DensityUtil.dip2px(context, 38);
        DensityUtil.dip2px(context, 35);
        // Example: with marginT of 200 and a density where 5 dp is 10 px, the top margin becomes
        // 190 px, just above marginT; the left margin is a fixed 38 dp.
        int topMargin = marginT - DensityUtil.dip2px(context, 5);
        // The cast holds only while the bubble's parent in the layout is a FrameLayout; any other
        // parent would throw ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bubbleView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        bubbleView.setLayoutParams(layoutParams);
    }

    /**
     * 行为采集
     */
    private void trackData() {
        Map<String, String> arguments = new HashMap<>();
        arguments.put("position", "floating_found_activity");
        arguments.put("message", "floating_found_activity");
        arguments.put("result", "1");
        // Sent once per view creation, with a fixed position and message and a result of "1".
        UserInfoUtils.trackData("gsc_float_ball_library", "floating", "floating", false, arguments);
    }
}
