package com.obratix.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obratix.android.utils.ResourceIds;

/** Base of the obratix screens: resolves ResourceIds before the screen uses them. */
public class BaseActivity extends Activity {
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ResourceIds.init(this);
        super.onCreate(savedInstanceState);
    }
}
