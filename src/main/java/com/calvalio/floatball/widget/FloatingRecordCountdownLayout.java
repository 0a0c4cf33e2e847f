/*
 * Builds a dimmed row of a count and a cancel label in code, then drives the count with a
 * ValueAnimator from 3 to 0 over 3 seconds; start() runs it, and separate listener classes report
 * to the OnCountDownListener set beforehand.
 */
package com.calvalio.floatball.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvalio.base.utils.DensityUtil;

/**
 * The 3-second countdown shown before a screen recording starts, with a cancel button. Its
 * listener hears start, cancel (the button) and end (the count reached 0).
 */
public class FloatingRecordCountdownLayout extends LinearLayout {
    public static final int SECONDS = 3;

    public ValueAnimator animator;
    public OnCountDownListener listener;
    public TextView countView;
    public TextView cancelView;

    public FloatingRecordCountdownLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 0x99000000 is black at alpha 0x99, about 60% opaque.
        setBackgroundColor(0x99000000);
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setText(String.valueOf(SECONDS));
        cancelView = new TextView(context);
        cancelView.setTextColor(Color.WHITE);
        cancelView.setText("取消");
        cancelView.setPadding(DensityUtil.dip2px(context, 12), 0, 0, 0);
        addView(countView);
        addView(cancelView);

        animator = ValueAnimator.ofInt(SECONDS, 0);
        animator.setDuration(SECONDS * 1000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Counts 3, 2, 1: the value rounds up so each number shows a full second.
                float left = SECONDS * (1 - animation.getAnimatedFraction());
                // With an animated fraction of 0.5, left is 1.5 and shows 2; at fraction 1, left
                // is 0 and max keeps 1 on screen, so 0 never appears.
                countView.setText(String.valueOf(Math.max(1, (int) Math.ceil(left))));
            }
        });
        // The end and cancel routes live in these helper listener classes, which are handed this
        // layout.
        animator.addListener(new CountdownAnimatorListener(this));
        cancelView.setOnClickListener(new CountdownCancelClickListener(this));
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        animator.start();
    }

    public interface OnCountDownListener {
        void onStart(View view);

        void onCancel(View view);

        void onEnd(View view);
    }
}
