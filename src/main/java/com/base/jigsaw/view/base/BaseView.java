/*
 * Base of the jigsaw widgets. The constructor builds the native view on the application context
 * through createNativeView. setAttribute then applies attributes one numbered key at a time,
 * storing size, margins and alignment and setting backgrounds directly. getLinerLayoutParams or
 * getRelativeLayoutParams turns the stored values into layout params for the parent's type.
 * Subclasses take their own keys in setAttribute and pass every other key here, and views with
 * aligned content override the setGravity hook.
 */
package com.base.jigsaw.view.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.ResourceUtil;

/**
 * A page component around its native view. Sizes and margins are in dip; alignments are 0 start,
 * 1 center, 2 end.
 */
public abstract class BaseView {

    /**
     * Each widget's nested Builder implements this; the builders of the shown widgets ignore all
     * three arguments and just return a new widget.
     */
    public interface IBuilder {
        BaseView build(ViewConfig config, ViewCache cache, IJException exception);
    }

    public final Context context;
    public final View nativeView;
    public int nextId;
    /**
     * Stays WRAP_CONTENT until key 1 or 2 sets it; a value that parses to 0 then gives a size of
     * 0, not wrap.
     */
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int left, top, right, bottom;
    public int layoutAlignment;

    /**
     * createNativeView is called from this constructor, so it runs before any subclass field is
     * initialised; an override must not depend on its own instance fields.
     */
    public BaseView() {
        context = CommonUtils.getApplication();
        nativeView = createNativeView(context);
    }

    public abstract View createNativeView(Context context);

    public void configuration(int nextId) {
        this.nextId = nextId;
    }

    public View getNativeView() {
        return nativeView;
    }

    /** Applies one attribute by key; keys a component does not know are ignored. */
    public void setAttribute(int key, String value) {
        switch (key) {
            case 1:
                width = dip(value);
                break;
            case 2:
                height = dip(value);
                break;
            case 3:
                left = dip(value);
                break;
            case 4:
                top = dip(value);
                break;
            case 9:
                right = dip(value);
                break;
            case 16:
                bottom = dip(value);
                break;
            case 6:
                // The horizontal part comes from the alignment code, and vertical centring is
                // always added; "1" gives CENTER_HORIZONTAL | CENTER_VERTICAL, which is
                // Gravity.CENTER.
                setGravity(gravity(value) | Gravity.CENTER_VERTICAL);
                break;
            case 17:
                layoutAlignment = parseInt(value);
                break;
            case 5:
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // and the exception leaves this method.
                nativeView.setBackgroundColor(Color.parseColor(value));
                break;
            case 7:
                nativeView.setBackgroundResource(ResourceUtil.getDrawableId(context, value));
                break;
            default:
                break;
        }
    }

    /** Views with content to align override this. */
    public void setGravity(int gravity) {
    }

    public ViewGroup.LayoutParams getLinerLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        // The int code is turned back into text only so gravity() can be reused; 1 gives
        // CENTER_HORIZONTAL, 2 RIGHT, anything else LEFT.
        params.gravity = gravity(String.valueOf(layoutAlignment));
        return params;
    }

    public ViewGroup.LayoutParams getRelativeLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        // Only horizontal rules are added; code 0 or any unknown code adds none, so the view sits
        // at the parent's top-left, offset by its margins.
        if (layoutAlignment == 1) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (layoutAlignment == 2) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        return params;
    }

    public void onParseView() {
    }

    public int dip(String value) {
        return DensityUtil.dip2px(context, parseInt(value));
    }

    /**
     * Gives 0 for null, empty or non-numeric text; spaces around the number are trimmed, so " 42 "
     * gives 42 while "4.2" gives 0.
     */
    public static int parseInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Takes the code as text so raw attribute values can be passed in; unparsable text counts as 0
     * and so gives LEFT.
     */
    public static int gravity(String alignment) {
        switch (parseInt(alignment)) {
            case 1:
                return Gravity.CENTER_HORIZONTAL;
            case 2:
                return Gravity.RIGHT;
            default:
                return Gravity.LEFT;
        }
    }
}
