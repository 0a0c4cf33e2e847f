/*
 * A plain TextView subclass; both constructors pass straight to the platform's and add no
 * behavior.
 */
package com.calvalio.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The SDK's text view.
 */
public class GSTextView extends TextView {

    public GSTextView(Context context) {
        super(context);
    }

    public GSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
