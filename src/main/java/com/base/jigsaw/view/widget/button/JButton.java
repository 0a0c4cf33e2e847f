/*
 * Button widget: key 769 sets the background colour, and every other key goes on to BaseView.
 */
package com.base.jigsaw.view.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;

/**
 * A button with a background colour.
 */
public class JButton extends BaseView {

    @Override
    public View createNativeView(Context context) {
        return new Button(context);
    }

    @Override
    public void setAttribute(int key, String value) {
        // 769 makes the same colour call as BaseView's key 5, so either key sets the background;
        // the value must be a colour string Color.parseColor accepts.
        if (key == 769) {
            nativeView.setBackgroundColor(Color.parseColor(value));
        } else {
            super.setAttribute(key, value);
        }
    }

    public static class Builder implements BaseView.IBuilder {
        @Override
        public BaseView build(ViewConfig config, ViewCache cache, IJException exception) {
            return new JButton();
        }
    }
}
