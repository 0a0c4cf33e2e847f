/*
 * Shows a share panel as its own Activity: a row of platform icons, plus one optional highlighted
 * entry for the "DYNAMIC" item. The caller must first call setShareWindow, which fills static
 * fields that the Activity reads when it builds its views. onCreate and onConfigurationChanged
 * each load the landscape or portrait layout, then call initView to bind views and titles and
 * initData to fill icons and wire clicks. Icons load through the config's image downloader, with
 * bundled drawables as fallbacks. Each user choice clears isFinish before finishing, so onDestroy
 * reports a cancel only when the panel closes some other way.
 */
package com.base.socializelib.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.socializelib.Bean.ShareItem;
import com.base.socializelib.SocializeAPI;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.data.SocializeData;
import com.base.socializelib.download.IImageDownloader;
import com.base.socializelib.handler.IShareHandler;
import com.base.socializelib.handler.ShareTransitHandler;
import com.base.socializelib.handler.dynamic.DynamicHandler;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.utils.BitmapUtil;
import com.calvalio.base.utils.ResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareWindow extends Activity {
    /**
     * Shared items to show; setShareWindow replaces this list, and initData and
     * initHorizontalScrollView both read it.
     */
    public static List <ShareItem> mshareItemList = new ArrayList <ShareItem> ();
    /**
     * dynmicLayout holds the single "DYNAMIC" entry; horizontalScrollView is the LinearLayout
     * inside the scroll view that receives one inflated cell per other platform.
     */
    public LinearLayout dynmicLayout, horizontalScrollView;
    public HorizontalScrollView share_horizontalScrollView;
    /**
     * Gets every outcome: cancels as onCancel("", 201), shares through the handlers it is passed
     * to.
     */
    public static ShareLisener mlistener;
    public static SocializeConfig socializeConfig;
    public static BaseShareParam mBaseShareParam;
    public Button cancle_bt;
    public View bg, line;
    /**
     * Supplies the optional page and cancel titles; initView reads it without a null check, so it
     * must be set before launch.
     */
    public static SharePanel msharePanel;
    public TextView share_title;
    public LinearLayout socialize_content_ll;
    /**
     * Stays true until a cancel or share click clears it; onDestroy uses it to report a cancel
     * only for closes that did not go through a click.
     */
    public boolean isFinish = true;

    /**
     * Static setter that must run before the Activity starts, because onCreate reads these values
     * straight away; a later call changes the state of any panel already open.
     */
    public static void setShareWindow(SocializeConfig config, List <ShareItem> shareItemList, SharePanel sharePanel, BaseShareParam baseShareParam, ShareLisener listener) {
        mshareItemList = shareItemList;
        mBaseShareParam = baseShareParam;
        mlistener = listener;
        socializeConfig = config;
        msharePanel = sharePanel;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //横竖屏切换回调
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_l"));
        } else {
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_p"));
        }
        initView();
        initData();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_l"));
        } else {
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_p"));
        }
        initView();
        initData();
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        socialize_content_ll = (LinearLayout) findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_content_ll"));
        share_title = (TextView) findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_share_title"));
        cancle_bt = (Button) findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_share_cancle"));
        bg = (View) findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_bg"));
        line = (View) findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_line"));
        horizontalScrollView = (LinearLayout) findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_share_hsv"));
        share_horizontalScrollView = (HorizontalScrollView) findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_share_scorollView"));
        dynmicLayout = (LinearLayout) findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_dynamic_id"));

        // Custom titles replace the layout text only when they are non-empty, so null or "" keeps
        // the default.
        if (!TextUtils.isEmpty(msharePanel.getPageCancleTitle())) {
            cancle_bt.setText(msharePanel.getPageCancleTitle());
        }
        if (!TextUtils.isEmpty(msharePanel.getPageTitle())) {
            share_title.setText(msharePanel.getPageTitle());
        }

        //埋点数据
        SocializeData.trackData("pageView", "panel", "share", null);
    }

    /**
     * Fills the panel from mshareItemList and attaches the click handlers; it must run after
     * initView, because it uses the views that initView binds.
     */
    private void initData() {
        if (!mshareItemList.isEmpty()) {
            for (int i = 0; i < mshareItemList.size(); i++) {
                // Only the first "DYNAMIC" item is shown (note the break); its icon and text go
                // into the fixed dynmicLayout, not into a scrolling cell.
                if (mshareItemList.get(i).getType().equals("DYNAMIC")) {
                    dynmicLayout.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    ImageView ivPlatform = (ImageView) dynmicLayout.findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_shareboard_image"));
                    TextView tvPlatform = (TextView) dynmicLayout.findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_shareboard_pltform_name"));
                    String pathCache = getDefaultImageCacheFile(ShareWindow.this, mshareItemList.get(i).getType());
                    downLoadIconImage(mshareItemList.get(i).getType(), socializeConfig, ShareWindow.this, mshareItemList.get(i).getBitmap(), pathCache, ivPlatform);
                    tvPlatform.setText(mshareItemList.get(i).getTextContent());
                    // A list whose only item is "DYNAMIC" has nothing to scroll, so the row and
                    // its divider line are hidden.
                    if (mshareItemList.size() == 1) {
                        share_horizontalScrollView.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }

        cancle_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isFinish before finish() stops onDestroy from sending a second 201
                // cancel.
                isFinish = false;
                SocializeData.trackData("click", "cancel", "share", null);
                mlistener.onCancel("", 201);
                finish();
            }
        });

        // A tap on the background works like the cancel button, but logs no click event.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFinish = false;
                mlistener.onCancel("", 201);
                finish();
            }
        });
        dynmicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type code "6" marks the dynamic target in the click data.
                Map<String, String> map = new HashMap <String, String> ();
                map.put("type", "6");
                SocializeData.trackData("click", "share", "share", map);
                isFinish = false;
                // The panel closes before sharing starts; the handler gets
                // SocializeAPI.getContext() cast to Activity, so that context must be an Activity.
                finish();
                DynamicHandler shareHandler = new DynamicHandler((Activity) SocializeAPI.getContext(), socializeConfig);
                shareHandler.shareDynamic((Activity) SocializeAPI.getContext(), mBaseShareParam, mlistener);
            }
        });
        initHorizontalScrollView();
    }

    //分享平台图标布局
    private void initHorizontalScrollView() {
        // Clearing first keeps repeated calls, such as after a rotation, from adding duplicate
        // cells.
        horizontalScrollView.removeAllViews();
        for (final ShareItem item : mshareItemList) {
            // "DYNAMIC" items are skipped here because initData already shows them in
            // dynmicLayout.
            if (item.getType().equals("DYNAMIC")) {
                continue;
            } else {
                View view;
                final ImageView ivPlatform;
                TextView tvPlatform;
                view = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_item"), null);
                ivPlatform = (ImageView) view.findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_shareboard_image"));
                tvPlatform = (TextView) view.findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_shareboard_pltform_name"));
                String pathCache = getDefaultImageCacheFile(ShareWindow.this, item.getType());
                downLoadIconImage(item.getType(), socializeConfig, ShareWindow.this, item.getBitmap(), pathCache, ivPlatform);
                tvPlatform.setText(item.getTextContent());
                horizontalScrollView.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, String> map = new HashMap <String, String> ();
                        isFinish = false;
                        finish();
                        if (!TextUtils.isEmpty(item.getType())) {
                            if (item.getType().equals("DYNAMIC")) {
                                map.put("type", "6");
                                SocializeData.trackData("click", "share", "share", map);
                                DynamicHandler shareHandler = new DynamicHandler((Activity) SocializeAPI.getContext(), socializeConfig);
                                shareHandler.shareDynamic((Activity) SocializeAPI.getContext(), mBaseShareParam, mlistener);
                            } else {
                                // Tracking codes: WEIXIN 1, WEIXIN_CIRCL 2, QQ 3, QZONE 4, SINA 5.
                                // Any other type logs no event but still reaches the share handler
                                // below.
                                switch (item.getType()) {
                                    case "QQ":
                                        map.put("type", "3");
                                        SocializeData.trackData("click", "share", "share", map);
                                        break;
                                    case "QZONE":
                                        map.put("type", "4");
                                        SocializeData.trackData("click", "share", "share", map);
                                        break;
                                    case "WEIXIN":
                                        map.put("type", "1");
                                        SocializeData.trackData("click", "share", "share", map);
                                        break;
                                    case "WEIXIN_CIRCL":
                                        map.put("type", "2");
                                        SocializeData.trackData("click", "share", "share", map);
                                        break;
                                    case "SINA":
                                        map.put("type", "5");
                                        SocializeData.trackData("click", "share", "share", map);
                                        break;
                                }

                                // This handler uses SocializeAPI.msocializeconfig, not this
                                // class's socializeConfig field; the share runs only when a share
                                // param was set, and any exception it throws is caught and
                                // dropped.
                                IShareHandler share_pic = new ShareTransitHandler((Activity) SocializeAPI.getContext(), SocializeAPI.msocializeconfig, item.getType());
                                try {
                                    if (mBaseShareParam != null) {
                                        share_pic.share(share_pic, mBaseShareParam, mlistener);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a per-platform directory under the external cache dir, or under the external Pictures
     * dir when no cache dir exists. For example, "QQ" gives "<cacheDir>/QQ/". It returns null when
     * neither dir is available; the result of mkdirs is not checked.
     */
    private String getDefaultImageCacheFile(Context context, String platformName) {
        File file = context.getExternalCacheDir();
        if (file == null) {
            file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }

        String filePath = null;
        if (file != null) {
            filePath = file.getAbsolutePath() + File.separator + platformName + File.separator;
            new File(filePath).mkdirs();
        }
        return filePath;
    }

    /**
     * Starts an asynchronous icon fetch of path into cachFilePath. When config or context is null,
     * nothing is requested and the icon from the layout stays.
     */
    private void downLoadIconImage(final String type, SocializeConfig config, final Context context, String path, final String cachFilePath, final ImageView imageView) {
        if (config != null && context != null) {
            config.getImageDownloader().download(context, path, cachFilePath, new IImageDownloader.OnImageDownloadListener() {
                @Override
                public void onStart() {
                    Log.e("dynmicLayout===", "type==" + type);
                    // The bundled icon shows at once as a placeholder while the download runs.
                    setDefaultImage(type, imageView);
                }

                @Override
                public void onFailed(String errorMsg) {
                    // On failure it first tries whatever sits at the cache path, scaled to 44 by
                    // 44, and uses the bundled icon only when that decode returns null.
                    Bitmap bitmap = BitmapUtil.decodeFile(cachFilePath, 44.0F, 44.0F);
                    if (bitmap == null) {
                        setDefaultImage(type, imageView);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onSuccess(String path) {
                    imageView.setImageBitmap(BitmapUtil.decodeFile(path, 44.0F, 44.0F));
                }
            });
        }
    }

    /**
     * Maps each known type to its bundled drawable name; any other type leaves the image
     * unchanged.
     */
    private void setDefaultImage(String type, ImageView imageView) {
        switch (type) {
            case "DYNAMIC":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "dt")));
                break;
            case "QQ":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "qq")));
                break;
            case "QZONE":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "qzone")));
                break;
            case "WEIXIN":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "wechat")));
                break;
            case "WEIXIN_CIRCL":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "wxcircle")));
                break;
            case "SINA":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "sina")));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers closes that cleared no flag, for example the back key, so the listener still gets
        // one 201 cancel.
        if (isFinish) {
            mlistener.onCancel("", 201);
        }
    }
}
