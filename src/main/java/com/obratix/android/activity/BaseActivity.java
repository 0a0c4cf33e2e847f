package com.obratix.android.activity;

import android.app.Activity;

/**
 * Superclass of the SDK's screens.
 */
public class BaseActivity extends Activity {
}
