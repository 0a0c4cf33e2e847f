/*
 * Same text attributes as JNativeTextView, with a GSTextView as the native view; the inherited
 * getTextView casts that view to TextView, so this holds only while GSTextView is a TextView
 * subclass.
 */
package com.base.jigsaw.view.widget.textview;

import android.content.Context;
import android.view.View;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;
import com.calvalio.base.widget.GSTextView;

/**
 * A text on the SDK's own text view.
 */
public class JGSTextView extends JNativeTextView {

    @Override
    public View createNativeView(Context context) {
        return new GSTextView(context);
    }

    public static class Builder implements BaseView.IBuilder {
        @Override
        public BaseView build(ViewConfig config, ViewCache cache, IJException exception) {
            return new JGSTextView();
        }
    }
}
