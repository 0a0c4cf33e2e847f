/*
 * Text widget that handles five text keys itself and forwards every other key to BaseView; it
 * overrides setGravity so BaseView's alignment key 6 aligns the text inside the view.
 */
package com.base.jigsaw.view.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;
import com.calvalio.base.utils.ResourceUtil;

/**
 * A text: content, size (sp), colour, rounded corners (dip) and a drawable (by name) on its left.
 * Empty values keep the text view's own.
 */
public class JNativeTextView extends BaseView {

    @Override
    public View createNativeView(Context context) {
        return new TextView(context);
    }

    public TextView getTextView() {
        return (TextView) nativeView;
    }

    @Override
    public void setAttribute(int key, String value) {
        // The key test comes before the empty check, so an empty value is ignored only for the
        // five text keys; other keys still reach BaseView when empty.
        if (key != 4097 && key != 259 && key != 260 && key != 262 && key != 263) {
            super.setAttribute(key, value);
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView textView = getTextView();
        switch (key) {
            case 4097:
                textView.setText(value);
                break;
            case 259:
                // The size goes through parseInt, so "14" gives 14 sp while "14.5" or "14sp" gives
                // 0 sp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, parseInt(value));
                break;
            case 260:
                textView.setTextColor(Color.parseColor(value));
                break;
            case 262:
                // A new GradientDrawable with no fill colour replaces the whole background, so a
                // colour or drawable set earlier through BaseView is lost.
                GradientDrawable corner = new GradientDrawable();
                corner.setCornerRadius(dip(value));
                textView.setBackground(corner);
                break;
            case 263:
                // The drawable is placed on the left at its intrinsic size, and the 0 ids clear
                // any drawable on the other three sides.
                textView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawableId(context, value), 0, 0, 0);
                break;
        }
    }

    @Override
    public void setGravity(int gravity) {
        getTextView().setGravity(gravity);
    }

    public static class Builder implements BaseView.IBuilder {
        @Override
        public BaseView build(ViewConfig config, ViewCache cache, IJException exception) {
            return new JNativeTextView();
        }
    }
}
