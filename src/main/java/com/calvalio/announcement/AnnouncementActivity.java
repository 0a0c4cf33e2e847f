/*
 * Shows a full-screen pager of announcements fetched from the server, after filtering them against
 * locally stored show records. onCreate starts the request through AnnouncementPresenter and binds
 * the views. A successful result flows through handleModel into showAnnouncements, which keeps
 * only the notices AnnouncementShowRecord still allows, fills the pager and indicator, and starts
 * a background cleanup of the record file. A failed request, an empty response or no remaining
 * notices finish the activity without showing anything. onClick handles the close button and the
 * no-more-show toggle, and onDestroy reports the end through a callback and the injected route
 * service.
 */
package com.calvalio.announcement;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.announcement.model.AnnouncementRecordCleaner;
import com.calvalio.announcement.model.AnnouncementResModel;
import com.calvalio.announcement.model.AnnouncementShowRecord;
import com.calvalio.announcement.model.AnnouncementTracker;
import com.calvalio.announcement.presenter.AnnouncementPresenter;
import com.calvalio.announcement.view.indicator.CircleIndicator;
import com.calvalio.announcement.view.viewpager.AnnouncementPagerAdapter;
import com.calvalio.announcement.view.viewpager.AnnouncementViewPager;
import com.calvalio.base.mvp.ResultCallback;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.ActivityManager;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;

import gsc.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/gsc_announcement/AnnouncementActivity")
public class AnnouncementActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "AnnouncementActivity";
    /**
     * Most methods first call PatchProxy with this field and return at once when it reports the
     * call as supported, returning the proxy's result for non-void methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Response kept once at least one notice passes filtering; its notice list is replaced by the
     * displayed notices, and the later tracking calls receive it.
     */
    public AnnouncementResModel model;
    public AnnouncementPagerAdapter adapter;
    /**
     * Notices actually displayed, in order; onClick writes the no-more-show flag for exactly these
     * entries each time the toggle changes.
     */
    public List<AnnouncementResModel.AnnouncementDetailData> notices;
    public RelativeLayout container;
    public AnnouncementViewPager viewPager;
    public CircleIndicator indicator;
    public ImageView closeButton;
    public TextView noMoreShowView;
    /**
     * State of the no-more-show toggle; starts false and flips on each tap of noMoreShowView.
     */
    public boolean checked;
    /**
     * Show-record store from AnnouncementShowRecord.getPreferences, assigned at the end of
     * onCreate and read while filtering and toggling.
     */
    public SharedPreferences preferences;

    /**
     * Filled by Router.getInstance().inject in onCreate; it may stay null, which onDestroy checks
     * before use.
     */
    @Autowired
    public RouteProcessService routeProcessService;

    /**
     * Lets the content draw behind the status bar: stable full-screen layout flags always, a
     * transparent status bar from API 21, and layout into the display cutout's short edges from
     * API 28. onCreate calls it right after setContentView.
     */
    public void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3920, new Class[0], void.class).isSupported) {
            return;
        }
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * show announcement
     */
    public final void showAnnouncements(AnnouncementResModel r) {
        if (PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 3919,
                new Class[]{AnnouncementResModel.class}, void.class).isSupported) {
            return;
        }
        // Any missing level of the response, or an empty list, closes the activity before any
        // screening result is tracked.
        if (r == null || r.data == null || r.data.notices == null || r.data.notices.size() == 0) {
            Log.i(TAG, "announcement api model is null");
            finish();
            return;
        }

        // filter the notices which have been viewed before
        notices = new ArrayList<>();
        // Walks the notices in server order and stops once show_limit_num are kept. For example,
        // with a limit of 2 and notices A (allowed), B (refused), C (allowed), D, the list becomes
        // [A, C] and D is never checked. A limit of 0 or less still keeps the first allowed
        // notice, because the size check runs after the add.
        for (int i = 0; i < r.data.notices.size(); ++i) {
            if (AnnouncementShowRecord.shouldShow(preferences, r.data.notices.get(i).notice_id, r.data.notices.get(i).show_rule)) {
                notices.add(r.data.notices.get(i));
                if (notices.size() >= r.data.show_limit_num) {
                    break;
                }
            } else {
                // Only refused notices get localShow set to false; notices after the break keep
                // whatever value they had.
                r.data.notices.get(i).localShow = false;
            }
        }
        AnnouncementTracker.track("db", "1", r, "db_query_success");
        if (notices.size() == 0) {
            AnnouncementTracker.track("screening_notice", "0", null, "screening_notice_empty");
            Log.i(TAG, "announcement empty");
            finish();
            return;
        }
        model = r;
        // The model's list is narrowed to what is displayed, so tracking from here on sees only
        // the shown notices.
        model.data.notices = notices;
        AnnouncementTracker.track("screening_notice", "1", model, "screening_notice_success");

        adapter = new AnnouncementPagerAdapter(getApplicationContext(), getSupportFragmentManager(), notices, r.request_id);
        container.setVisibility(View.VISIBLE);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        // Trims the show-record file off the main thread, and only when it has grown past
        // AnnouncementRecordCleaner.sizeLimitKb.
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3926, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                if (AnnouncementRecordCleaner.isRecordFileOversized(getApplicationContext())) {
                    AnnouncementRecordCleaner.cleanExpiredRecords(getApplicationContext());
                }
            }
        }, "CleanAnnouncementRecordThread").start();

        AnnouncementTracker.track("update_notice", "1", model, "notice_view_update_to_db");
    }

    @Override
    public void startActivity(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 3913, new Class[]{Intent.class},
                void.class).isSupported) {
            return;
        }
        super.startActivity(intent);
        // Passing 0 for both animations suppresses the transition when another activity is opened
        // from here.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3914, new Class[0], void.class).isSupported) {
            return;
        }
        super.finish();
        // Same suppression on close; failures, empty results and the close button all end through
        // this method.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3918, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Close only reports whether the toggle was selected at that moment and finishes; the
        // no-more-show flags were already written on each toggle tap.
        if (v.getId() == closeButton.getId()) {
            if (checked) {
                AnnouncementTracker.track("close_click", "1", model, "close_check_selected");
            } else {
                AnnouncementTracker.track("close_click", "1", model, "close_check_unselect");
            }
            finish();
        } else if (v.getId() == noMoreShowView.getId()) {

            Drawable drawable;
            // Flags are written immediately on every tap, not when the activity closes, so tapping
            // twice writes true and then false for each displayed notice.
            if (!checked) {
                checked = true;
                drawable = getResources().getDrawable(ResourceUtil.getDrawableId(this, "gsc_announcement_cb_selected"));
                // 记录这个notice不再显示
                if (notices != null && notices.size() != 0) {
                    for (int i = 0; i < notices.size(); ++i) {
                        AnnouncementShowRecord.setNoMoreShow(preferences, notices.get(i).notice_id, true);
                    }
                }

                AnnouncementTracker.track("display_click", "1", model, "nolongerdisplay_selected");
            } else {
                checked = false;
                drawable = getResources().getDrawable(ResourceUtil.getDrawableId(this, "gsc_announcement_cb_unselected"));

                // 这个notice恢复展示
                if (notices != null && notices.size() != 0) {
                    for (int i = 0; i < notices.size(); ++i) {
                        AnnouncementShowRecord.setNoMoreShow(preferences, notices.get(i).notice_id, false);
                    }
                }

                AnnouncementTracker.track("display_click", "0", model, "nolongerdisplay_unselect");
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            noMoreShowView.setCompoundDrawables(drawable, null, null, null);
        }
    }


    /*--------------------------- Overrides -----------------------------*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3915,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run before routeProcessService is read; it fills the @Autowired field.
        Router.getInstance().inject(this);
        // Registered here and removed again in onDestroy.
        ActivityManager.getInstance().addActivity(this);

        AnnouncementPresenter announcementPresenter = new AnnouncementPresenter();
        //请求公告信息
        announcementPresenter.loadAnnouncements(new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                if (PatchProxy.proxy(new Object[]{errorMessage, errorCode}, this, changeQuickRedirect, false, 3924,
                        new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                Log.i(TAG, "announcement api failure");
                // The server's error message is appended to the tracking label after a comma.
                AnnouncementTracker.track("api", "0", null, "api_fail," + errorMessage);
                AnnouncementActivity.this.finish();
            }

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3925,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                // The result is cast directly to AnnouncementResModel before it is handled.
                onModelLoaded((AnnouncementResModel) result);
            }

            public void onModelLoaded(AnnouncementResModel announcementResModel) {
                if (PatchProxy.proxy(new Object[]{announcementResModel}, this, changeQuickRedirect, false, 3923,
                        new Class[]{AnnouncementResModel.class}, void.class).isSupported) {
                    return;
                }
                handleModel(AnnouncementActivity.this, announcementResModel);
                // Tracked after handleModel, so when notices were shown this model already holds
                // only the filtered list.
                AnnouncementTracker.track("api", "1", announcementResModel, "api_success");
            }
        });

        setContentView(ResourceUtil.getLayoutId(this, "gsc_activity_announcement"));
        setupWindow();
        container = findViewById(ResourceUtil.getId(this, "rl_gsc_announcement_container"));

        viewPager = findViewById(ResourceUtil.getId(this, "vp_gs_announcement"));
        indicator = findViewById(ResourceUtil.getId(this, "indicator_gs_view"));
        closeButton = findViewById(ResourceUtil.getId(this, "iv_gs_announcement_close"));
        noMoreShowView = findViewById(ResourceUtil.getId(this, "tv_gs_announcement_no_more_show"));
        closeButton.setOnClickListener(this);
        noMoreShowView.setOnClickListener(this);
        preferences = AnnouncementShowRecord.getPreferences(getApplicationContext());
    }

    /**
     * Static bridge used by the request callback; it forwards straight to showAnnouncements on the
     * given activity.
     */
    public static void handleModel(AnnouncementActivity activity, AnnouncementResModel model) {
        if (PatchProxy.proxy(new Object[]{activity, model}, null, changeQuickRedirect, true, 3921,
                new Class[]{AnnouncementActivity.class, AnnouncementResModel.class}, void.class).isSupported) {
            return;
        }
        activity.showAnnouncements(model);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3916, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);

        // Signals the callback registered under "cb_announcement" with an empty Bundle, whether or
        // not any announcement was shown.
        CallbackManager.getInstance().getCallback().callback("cb_announcement", new Bundle());
        if (routeProcessService != null) {
            routeProcessService.notifyFinish();
        }

    }

}
