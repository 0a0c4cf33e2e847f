package com.calvalio.base.utils;

import android.view.View;

/**
 * A click listener that hands the click to {@link #onCustomClick(View)}.
 */
public abstract class CustomClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onCustomClick(v);
    }

    public abstract void onCustomClick(View v);
}
