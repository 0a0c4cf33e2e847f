/*
 * Plain View widget with no keys of its own: size, margins, alignment and background all come from
 * BaseView, and setGravity stays the empty base hook.
 */
package com.base.jigsaw.view.widget.view;

import android.content.Context;
import android.view.View;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;

/**
 * A plain block with a background colour or drawable.
 */
public class JView extends BaseView {

    @Override
    public View createNativeView(Context context) {
        return new View(context);
    }

    public static class Builder implements BaseView.IBuilder {
        @Override
        public BaseView build(ViewConfig config, ViewCache cache, IJException exception) {
            return new JView();
        }
    }
}
