/*
 * Screen that forces an update. It shows the version, package size and release notes passed as
 * intent extras, and its single button opens the update link. initLayout and
 * onConfigurationChanged pick the landscape or portrait layout, and initView reads the extras and
 * binds the views. adjustWindow then sizes the window from the screen and a design size, stores
 * the ratio in scale, and passes the window width to adjustImageSize and scaleViews.
 */
package com.calvalio.force_update;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.force_update.utils.LinkResolver;

/**
 * 强制更新版本
 */
@Route(path = "/gsc_force_update/ForceUpDateActivity")
public class ForceUpDateActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView tvTip;
    public TextView tvVersionHint;
    public TextView tvSizeHint;
    public TextView tvContentHint;
    public TextView tvSizeCode;
    public TextView tvContent;
    public TextView tvEnsure;
    public View bodyLayout;
    public ImageView ivBanner;

    public String contentText;
    public String h5Link;
    public String nativeLink;
    public String apkSize;
    public String versionCode;
    public TextView tvVersionCode;
    /**
     * Ratio of window size to design size, set by adjustWindow; while it is 0, scaleViews changes
     * nothing.
     */
    public float scale = 0;

    @Override
    public int initLayout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5666, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // Landscape gets the land layout; every other orientation, including undefined, gets the
        // port layout.
        int layoutId = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ResourceUtil.getLayoutId(ForceUpDateActivity.this, "gsc_dialog_force_update_land")
                : ResourceUtil.getLayoutId(ForceUpDateActivity.this, "gsc_dialog_force_update_port");
        return layoutId;
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // These extras are the ones ForceServiceImpl sets; any of them may be null, and each use
        // below checks for that first.
        contentText = getIntent().getStringExtra("force_up_version_content");
        nativeLink = getIntent().getStringExtra("force_up_version_native_link");
        h5Link = getIntent().getStringExtra("force_up_version_h5_link");
        apkSize = getIntent().getStringExtra("force_up_version_size");
        versionCode = getIntent().getStringExtra("force_up_version_code");

        tvTip = findViewById(R.id.tv_gs_force_up_tip);
        tvVersionHint = findViewById(R.id.tv_gs_force_up_version_hint);
        tvSizeHint = findViewById(R.id.tv_gs_force_up_size_hint);
        tvContentHint = findViewById(R.id.tv_gs_force_up_content_hint);
        bodyLayout = findViewById(R.id.layout_gsc_body);

        ivBanner = findViewById(R.id.img_gs_froce_up);
        tvVersionCode = findViewById(R.id.tv_gs_force_up_version_code);
        tvSizeCode = findViewById(R.id.tv_gs_force_up_size_code);
        tvContent = findViewById(R.id.tv_gs_force_up_content);
        tvEnsure = findViewById(R.id.tv_gs_force_up_ensure);
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5675, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ForceUpDateActivity.this.openUpdateLink();
            }
        });

        if (tvVersionCode !=null && versionCode!=null){
            tvVersionCode.setText(versionCode);
        }

        if (tvSizeCode != null && apkSize != null) {
            // Only an all-digit byte count is shown, converted to whole megabytes by integer
            // division: "52428800" becomes 50 and shows "50M", while "1048575" shows "0M". Empty
            // or non-digit text, such as "12.5", leaves the size view as the layout defines it.
            if (apkSize.matches("[0-9]+")) {
                long size = Long.valueOf(apkSize) / 1024 / 1024;
                tvSizeCode.setText(size + "M");
            }
        }

        if (contentText != null && tvContent != null) {
            tvContent.setText(contentText);
        }
    }

    public final void openUpdateLink() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5672, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing opens unless both links are present, even when only one of them would be used.
        if (nativeLink == null || h5Link == null) {
            return;
        }
        // The native link is preferred; the web link is used only when LinkResolver.canResolve
        // returns false for the native one.
        String url = nativeLink;
        if (!LinkResolver.canResolve(this, nativeLink)) {
            url = h5Link;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        startActivity(intent);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5669, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // Sizing runs once the window is attached, with false so the current window offsets are
        // kept.
        adjustWindow(false);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key press without passing it to the default Activity
        // handling.
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 5671, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        // setContentView replaces the whole view tree, so initView must run again to rebind every
        // field to the new views. Scaling then starts from the new layout's own sizes rather than
        // compounding on the old ones.
        int layoutId = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? R.layout.gsc_dialog_force_update_land : R.layout.gsc_dialog_force_update_port;
        setContentView(layoutId);
        super.onConfigurationChanged(newConfig);
        initView();
        // true clears the previous orientation's offset and size, because each branch below sets
        // only one of x or y.
        adjustWindow(true);
    }

    public final void adjustWindow(boolean changed) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5670, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View decorView = getWindow().getDecorView();
        // The decor view's params are the window's own, so editing them and passing them to
        // updateViewLayout resizes the window itself.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        if (changed) {
            lp.y = 0;
            lp.x = 0;
            lp.width = 0;
            lp.height = 0;
        }
        //横屏状态
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape: the window sits 13.888% of the screen height from the top, with an equal
            // gap below, and its width follows the 498:390 design ratio. With h = 1080 the gap is
            // 149 and the height is 782. If dip2px(390) returns 1170, scale is 782/1170 ≈ 0.668
            // and the width is (int)(1494 × 0.668) = 998.
            int topDistance = (int) (h * 0.13888f);
            lp.gravity = Gravity.TOP;
            lp.y = topDistance;
            lp.height = h - topDistance * 2;

            float w_expect = DensityUtil.dip2px(this, 498);
            float h_expect = DensityUtil.dip2px(this, 390);

            scale = lp.height / h_expect;
            lp.width = (int) (w_expect * scale);
        } else {//竖屏状态
            // Portrait: the window is inset 9.814% of the screen width on each side, and its
            // height follows the 434:576 design ratio. With w = 1080 the inset is 105 and the
            // width is 870. If dip2px(434) returns 1302, scale ≈ 0.668 and the height is
            // (int)(1728 × 0.668) = 1154.
            int leftDistance = (int) (w * 0.09814f);
            lp.gravity = Gravity.LEFT;
            lp.x = leftDistance;
            lp.width = w - leftDistance * 2;

            float w_expect = DensityUtil.dip2px(this, 434);
            float h_expect = DensityUtil.dip2px(this, 576);

            scale = lp.width / w_expect;
            lp.height = (int) (h_expect * scale);
        }
        getWindowManager().updateViewLayout(decorView, lp);
        // Both helpers use the final window width, and scaleViews also uses the scale just stored,
        // so they must follow the size computation.
        adjustImageSize(lp.width);
        scaleViews(lp.width);
    }

    /**
     * Multiplies each view's current margins, fixed sizes and pixel text size by scale. It scales
     * whatever values the views already hold, so a second call on the same views scales them
     * again; onConfigurationChanged inflates fresh views before calling it.
     */
    public final void scaleViews(int containerWidth) {
        if (PatchProxy.proxy(new Object[]{new Integer(containerWidth)}, this, changeQuickRedirect, false, 5673, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (tvTip != null && scale > 0) {
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) tvTip.getLayoutParams();
            mLayoutParams.topMargin = (int) (mLayoutParams.topMargin * scale);
            tvTip.setLayoutParams(mLayoutParams);

            float textSize = tvTip.getTextSize();
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
        }

        if (bodyLayout != null && scale > 0) {
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) bodyLayout.getLayoutParams();
            int leftMargin = mLayoutParams.leftMargin;
            int topMargin = mLayoutParams.topMargin;
            mLayoutParams.leftMargin = (int) (leftMargin * scale);
            mLayoutParams.topMargin = (int) (topMargin * scale);
            // The body spans the window width minus its scaled left margin on both sides, e.g. 870
            // − 2 × 20 = 830 for a scaled margin of 20.
            mLayoutParams.width = containerWidth - mLayoutParams.leftMargin * 2;
            bodyLayout.setLayoutParams(mLayoutParams);
        }

        if (tvVersionHint != null && scale > 0) {
            // All four version and size views take tvVersionHint's scaled size, so they end up the
            // same size whatever sizes they had before.
            float textSize = tvVersionHint.getTextSize();
            tvVersionHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
            tvVersionCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
            tvSizeHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
            tvSizeCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
        }

        if (tvContentHint != null && scale > 0) {
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) tvContentHint.getLayoutParams();
            int topMargin = mLayoutParams.topMargin;
            int bottomMargin = mLayoutParams.bottomMargin;
            mLayoutParams.topMargin = (int) (topMargin * scale);
            mLayoutParams.bottomMargin = (int) (bottomMargin * scale);
            tvContentHint.setLayoutParams(mLayoutParams);

            float textSize = tvContentHint.getTextSize();
            tvContentHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
        }

        if (tvContent != null && scale > 0) {
            float textSize = tvContent.getTextSize();
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
        }

        if (tvEnsure != null && scale > 0) {
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) tvEnsure.getLayoutParams();
            int width = mLayoutParams.width;
            int height = mLayoutParams.height;
            mLayoutParams.width = (int) (width * scale);
            mLayoutParams.height = (int) (height * scale);

            int topMargin = mLayoutParams.topMargin;
            int bottomMargin = mLayoutParams.bottomMargin;
            mLayoutParams.topMargin = (int) (topMargin * scale);
            mLayoutParams.bottomMargin = (int) (bottomMargin * scale);
            tvEnsure.setLayoutParams(mLayoutParams);

            float textSize = tvEnsure.getTextSize();
            tvEnsure.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
        }
    }

    /**
     * Sets the banner to the full window width, with a height of one fifth (landscape) or one
     * third (portrait) of that width, plus one. For example, 998 in landscape gives 199 + 1 = 200,
     * and 870 in portrait gives 290 + 1 = 291.
     */
    public final void adjustImageSize(int width) {
        if (PatchProxy.proxy(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 5668, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (ivBanner == null) {
            return;
        }
        ViewGroup.LayoutParams mLayoutParams = ivBanner.getLayoutParams();
        int picRatioH = 0;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            picRatioH = width / 5;
        } else {
            picRatioH = width / 3;
        }

        mLayoutParams.width = width;
        //真是高度为计算高度+1
        mLayoutParams.height = picRatioH + 1;
        ivBanner.setLayoutParams(mLayoutParams);
    }
}
