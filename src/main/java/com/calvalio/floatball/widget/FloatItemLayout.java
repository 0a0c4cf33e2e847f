/*
 * Builds one vertical, centred menu entry that shows an image resource above a text label. The
 * constructor runs init, which applies the given layout params and calls createView to inflate and
 * pre-measure the item view. init then adds that view as its child and looks up the image and text
 * views inside it. If the image resource is a frame animation, it is started straight away.
 */
package com.calvalio.floatball.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.R;

public class FloatItemLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * img, tv and mRootFloatView are set during construction; img and tv point into
     * mRootFloatView.
     */
    public ImageView img;
    public TextView tv;
    public View mRootFloatView;

    public FloatItemLayout(Context context, LayoutParams params, int imgResId, String tv_text) {
        super(context, null);
        init(context, params, imgResId, tv_text);
    }


    //初始化
    private void init(final Context context, LayoutParams params, int imgResId, String tv_text) {
        if (PatchProxy.proxy(new Object[]{context, params, new Integer(imgResId), tv_text}, this, changeQuickRedirect, false, 5644, new Class[]{Context.class, LayoutParams.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        setLayoutParams(params);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // createView must run before the lookups below because it is what assigns mRootFloatView.
        addView(createView(context));
        img = mRootFloatView.findViewById(R.id.img_menu);
        tv = mRootFloatView.findViewById(R.id.tv_menu);
        img.setImageResource(imgResId);
        tv.setText(tv_text);
        // An AnimationDrawable does not play on its own, so it is started once it is set on the
        // image.
        if (img.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) img.getDrawable()).start();
        }
    }

    public View createView(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5645, new Class[]{Context.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // The layout id is looked up by name at run time and inflated with no parent, so the root
        // element's own layout attributes are not applied.
        mRootFloatView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "gsc_floating_menu_item"), null);
        // Measuring with UNSPECIFIED specs lets the view take its natural size, so its measured
        // width and height are available before it is laid out.
        int widthMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mRootFloatView.measure(widthMeasure, heightMeasure);
        return mRootFloatView;
    }
}
