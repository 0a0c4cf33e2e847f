/*
 * Shows the floating ball's pop-up menu as a dialog, builds its items from the module list in
 * FloatingManager's floatingBean, and runs the chosen action: screen recording, stopping a
 * recording, the live-stream guide or launch, a screenshot, or the customer service page. onCreate
 * injects the routed margins and binds CaptureService, and once the service connects the menu is
 * rebuilt so the recording item reflects the service's state. initFragmentView, onResume and the
 * service connection each call initMenu, which fills two rows and then places the menu with
 * initMenuLayoutParams. Within this class the menu is dismissed only through detachFragment, where
 * the hasClickItem flag decides whether the ball is shown again there or left to the chosen
 * action's own callbacks. Recording and screenshot both run a permission check, a free-space check
 * and a MediaProjection consent request before handing off to CaptureUtils.
 */
package com.calvalio.floatball.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.deviceutils.utils.SPUtils;
import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.interfaces.ResultCallback;
import com.calvalio.base.service.CaptureService;
import com.calvalio.base.utils.CaptureUtils;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.HookActivityResult;
import com.calvalio.base.utils.HookActivityResultUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.floatball.FloatingContext;
import com.calvalio.floatball.FloatingManager;
import com.calvalio.floatball.R;
import com.calvalio.floatball.api.IFloatingService;
import com.calvalio.floatball.customerservice.CustomerServiceFragment;
import com.calvalio.floatball.model.FloatingBean;
import com.calvalio.floatball.openlive.LiveUtils;
import com.calvalio.floatball.widget.FloatItemLayout;
import com.calvalio.floatball.widget.FloatingRecordCountdownLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.LoadingDialogFactory;
import unnamed.FileUtils;

@Route(path = "/gsc_float_ball_library/FloatingMenuFragment")
public class FloatingMenuFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Menu size in dp: 165 wide by 118 high. Items are a third of the width each, so a row holds
     * three items.
     */
    public static final String TAG = "FloatingMenuFragment";
    public static final int designWidth = 165;
    public static final int designHeight = 118;

    /**
     * Copied from FloatingManager in initFragmentView, which runs before initMenuLayoutParams
     * reads them to pick the menu's side and clamp its top.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Context used for item views, density conversion, preferences and unbinding; set to null in
     * onDestroy, so nothing here should run after that.
     */
    public Application application;
    public View layoutBody;
    public View layoutMenu;
    public LinearLayout layoutOne;
    public LinearLayout layoutTwo;

    /**
     * Left and top offsets passed in through the route and filled by Router.inject in onCreate;
     * initMenuLayoutParams uses marginL to choose left or right placement and marginT as the
     * preferred top.
     */
    @Autowired
    public int marginL, marginT;

    /**
     * Set to true when an item is tapped, so detachFragment does not show the ball; the action
     * that was started then has to show it again itself.
     */
    public boolean hasClickItem = false;

    /**
     * Null until the bound service connects, so every use checks for null first and treats a
     * missing service as not recording.
     */
    public CaptureService captureService;
    /**
     * Static, so it is shared by all instances: each onCreate replaces it, and onDestroy unbinds
     * whatever connection is stored at that moment.
     */
    public static ServiceConnection serviceConnection;


    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the context from FloatingContext instead of the supplied inflater, so the
        // layout's resources resolve against that context.
        return LayoutInflater.from(FloatingContext.get())
                .inflate(R.layout.gsc_floating_menu_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything reads marginL, marginT or floatingService, because injection is
        // what fills them.
        Router.getInstance().inject(this);
        super.setNeedDissmissOnStop(true);
        application = FloatingContext.get();
        // BIND_AUTO_CREATE creates CaptureService if it is not already running; the binding is
        // asynchronous, so captureService stays null until onServiceConnected.
        Intent intent = new Intent(getActivity().getApplication(), CaptureService.class);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                FloatingMenuFragment.this.captureService = ((CaptureService.CaptureBinder) service).getService();
                // Rebuilds the items once the service is known, so the recording entry can switch
                // from the idle label and icon to the recording ones.
                FloatingMenuFragment.this.initMenu();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // Bound through the activity's Application; onDestroy unbinds through the application
        // field taken from FloatingContext.
        getActivity().getApplication().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void initFragmentView() {
        layoutBody = rootView.findViewById(R.id.layout_body);
        layoutMenu = rootView.findViewById(R.id.layout_menu);
        layoutOne = rootView.findViewById(R.id.layout_one);
        layoutTwo = rootView.findViewById(R.id.layout_two);

        // A tap on the body outside the menu closes it and shows the ball again.
        layoutBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detachFragment();
                FloatingManager.get().setBallVisibility(true, false);
            }
        });

        // Read before initMenu, because initMenu ends with initMenuLayoutParams, which compares
        // the margins against these sizes.
        screenWidth = FloatingManager.get().mScreenWidth;
        screenHeight = FloatingManager.get().mScreenHeight;

        // initMenu already ends with initMenuLayoutParams, so this second call only applies the
        // same margins again.
        initMenu();
        initMenuLayoutParams();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume so labels match the current recording state after the user comes
        // back from another screen.
        initMenu();
    }

    /**
     * Clears both rows first so repeated calls from initFragmentView, onResume and the service
     * connection never duplicate items.
     */
    private void initMenu() {
        layoutOne.removeAllViews();
        layoutTwo.removeAllViews();
        FloatingBean floatingBean = FloatingManager.get().floatingBean;
        // floatingBean itself is not null-checked here; only a missing config or module list is
        // skipped, which leaves both rows empty.
        if (floatingBean.getFloat_config() != null && floatingBean.getFloat_config().getModules() != null) {
            for (int i = 0; i < floatingBean.getFloat_config().getModules().size(); i++) {
                FloatingBean.Module module = floatingBean.getFloat_config().getModules().get(i);
                // Items that are not recognised still use up an index. With modules [SCREENSHOT,
                // FOO, RECORD_SCREEN, CUSTOMER_SERVICE], FOO (i=1) is dropped, i=0 and i=2 go to
                // the first row, and i=3 goes to the second, so the first row holds only two
                // items.
                View view = initItem(module.getType());
                if (view.getTag() != null) { // 如果tag为null, 表示无法识别此module的type，不展示此项
                    // Indexes 0 to 2 go to the first row and every later index goes to the second
                    // row, so a list longer than six modules puts more than three items in that
                    // row.
                    if (i > 2) {
                        layoutTwo.addView(view);
                    } else {
                        layoutOne.addView(view);
                    }
                }
            }
        }
        // Runs after every rebuild, and the show event is tracked again each time, including the
        // rebuilds from onResume and the service connection.
        initMenuLayoutParams();
        trackData("menu", "menu_show_success", false);
    }

    /**
     * Maps a module type to an icon and a label. An unknown type leaves img at 0 and text empty,
     * so the item gets no tag and initMenu drops it.
     */
    private View initItem(String type) {
        String text = "";
        int img = 0;
        if (type.equals("RECORD_SCREEN")) {
            // With no connected service this falls back to the idle icon and label, so a recording
            // already in progress shows as idle until the binding completes.
            if (captureService != null && captureService.isRecording()) {
                img = R.drawable.fb_ic_recording;
            } else {
                img = R.drawable.fb_record;
            }
            text = captureService != null && captureService.isRecording() ? "录屏中" : "录屏";
            // These tracking events fire when the item is built, so one is sent on every menu
            // rebuild, not on each tap.
            trackData("menu", "menu_click_RECORD_SCREEN", true);
        } else if (type.equals("OPEN_LIVE")) {
            img = R.drawable.fb_live_open;
            text = "开直播";
            trackData("menu", "menu_click_OPEN_LIVE", true);
        } else if (type.equals("SCREENSHOT")) {
            img = R.drawable.fb_shot;
            text = "截屏";
            trackData("menu", "menu_click_SCREENSHOT", true);
        } else if (type.equals("CUSTOMER_SERVICE")) {
            img = R.drawable.fb_service;
            text = "客服";
            trackData("menu", "menu_click_CUSTOMER_SERVICE", true);
        } else if (type.equals("WATCH_LIVE")) {
            img = R.drawable.fb_live_look;
            text = "看直播";
            trackData("menu", "menu_click_WATCH_LIVE", true);
        }
        // The tag set next is the label text, and onClick dispatches on that tag rather than on
        // the module type.
        FloatItemLayout itemLayout = new FloatItemLayout(application, getItemParams(), img, text);
        if (!TextUtils.isEmpty(text))
            itemLayout.setTag(text);
        itemLayout.setOnClickListener(this);
        return itemLayout;
    }

    /**
     * 获取菜单对象的尺寸
     *
     * @return LayoutParams
     */
    private LinearLayout.LayoutParams getItemParams() {
        // One third of the menu width converted to pixels; at density 2, 165 dp gives 330 px, so
        // each item is 110 px wide and fills the row's height.
        int width = DensityUtil.dip2px(application, designWidth) / 3;
        return new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 设置菜单位置和大小
     */
    private void initMenuLayoutParams() {
        // Keeps the menu at least 40 dp from the side edge and 30 dp from the top or bottom edge.
        int defaultMarginW = DensityUtil.dip2px(application, 40);
        int defaultMarginH = DensityUtil.dip2px(application, 30);
        int menuWidth = DensityUtil.dip2px(application, designWidth);
        int menuHeight = DensityUtil.dip2px(application, designHeight);

        // If marginL is past the middle of the screen the menu sits on the right. With density 1
        // and a screen width of 400, a marginL of 300 is past 200, so menuL = 400 - 40 - 165 =
        // 195; otherwise menuL is 40.
        int menuL = marginL > screenWidth / 2
                ? screenWidth - defaultMarginW - menuWidth : defaultMarginW;
        // With density 1, screen height 800 and menu height 118: marginT 700 leaves 800 - 818 =
        // -18, which is under 30, so menuT is clamped to 800 - 30 - 118 = 652. marginT 200 is kept
        // as 200, and marginT 10 rises to 30.
        int menuT = marginT > defaultMarginH && screenHeight - (marginT + menuHeight) < defaultMarginH
                ? screenHeight - defaultMarginH - menuHeight : marginT > defaultMarginH
                ? marginT : defaultMarginH;

        // The cast requires layout_menu's parent in the inflated layout to be a FrameLayout, or
        // this throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutMenu.getLayoutParams();
        params.leftMargin = menuL;
        params.topMargin = menuT;
        params.width = menuWidth;
        params.height = menuHeight;
        layoutMenu.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        hasClickItem = true;
        // Compares tags by reference. This matches only because initItem tags each item with the
        // same interned string literals, so a tag built at runtime would fall through to the final
        // else branch.
        if (view.getTag() == "录屏") {
            checkRecordPermission();
        } else if (view.getTag() == "录屏中") {
            // Also tagged as an item click, so detachFragment will not show the ball; that is why
            // the ball is shown explicitly right after.
            stopRecording();
            detachFragment();
            FloatingManager.get().setBallVisibility(true, false);
            return;
        } else if (view.getTag() == "开直播") {
            // Going live and taking a screenshot are refused while recording. The early return
            // leaves the menu open and hasClickItem still true.
            if (captureService != null && captureService.isRecording()) {
                Toast.makeText(currentActivity(), "录屏中，操作失败", Toast.LENGTH_SHORT).show();
                return;
            }
            checkOpenLiveEvent();
        } else if (view.getTag() == "截屏") {
            if (captureService != null && captureService.isRecording()) {
                Toast.makeText(currentActivity(), "录屏中，操作失败", Toast.LENGTH_SHORT).show();
                return;
            }
            checkScreenshotPermission();
        } else if (view.getTag() == "客服") {
            // Null from navigation (route not found) means nothing is shown, but the menu is still
            // dismissed below with the ball hidden.
            CustomerServiceFragment fragment = (CustomerServiceFragment) Router.getInstance()
                    .build("/gsc_float_ball_library/CustomerServiceFragment").navigation();
            if (fragment != null) {
                fragment.show(getFragmentManager(), "CustomerServiceFragment");
            }
        } else {
            // No action runs for this item (看直播), so none will bring the ball back.
            hasClickItem = false;
            return;
        }
        // hasClickItem is true on every path that reaches here, so the ball stays hidden. The
        // action started above has to show it again, as the permission, capture and live paths do.
        detachFragment();
    }

    @Override
    public void onKeyBackEvent() {
        // Back closes the menu; because no item was clicked, detachFragment also shows the ball.
        detachFragment();
    }

    @Override
    public void onPause() {
        // Leaving the foreground also closes the menu, so later callbacks use currentActivity()
        // instead of this fragment's views.
        detachFragment();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the shared static connection, which may belong to a newer instance if one was
        // created after this one.
        if (serviceConnection != null) {
            application.unbindService(serviceConnection);
        }
        captureService = null;
        application = null;
    }

    /**
     * 移除显示
     */
    private void detachFragment() {
        // Only a dismissal without an item click shows the ball here.
        if (!hasClickItem) {
            FloatingManager.get().setBallVisibility(true, false);
        }
        // Allows the dismissal even after the host state is saved, as can happen when this is
        // reached from onPause, where a plain dismiss could throw.
        dismissAllowingStateLoss();
    }

    private void trackData(String position, String message, boolean sense) {
        // The map stores the message under both "position" and "message" with a fixed result of
        // "1", and position is passed as both of the two middle arguments.
        Map<String, String> extra = new HashMap<>();
        extra.put("position", message);
        extra.put("message", message);
        extra.put("result", "1");
        UserInfoUtils.trackData("gsc_float_ball_library", position, position, sense, extra);
    }

    private void checkOpenLiveEvent() {
        // A counter kept in preferences of how often the live guide has been shown; it persists
        // across menu openings.
        int showLiveCount = (int) SPUtils.get(application, "key_floating_openlive_count", 0);
        // The limit is guide_display_num when it is positive, otherwise 3. With a limit of 3, the
        // first three taps show the guide and raise the counter from 0 to 3, and the fourth tap
        // goes straight to the live launch below.
        int maxCount = FloatingManager.get().floatingBean != null &&
                FloatingManager.get().floatingBean.getLive_config() != null &&
                FloatingManager.get().floatingBean.getLive_config().getGuide_display_num() > 0 ?
                FloatingManager.get().floatingBean.getLive_config().getGuide_display_num() : 3;
        if (showLiveCount < maxCount) {
            // The counter is raised before the guide fragment is looked up, so a tap counts even
            // if navigation returns null or no activity is current.
            SPUtils.put(application, "key_floating_openlive_count", showLiveCount + 1);
            FloatingOpenLiveFragment fragment = (FloatingOpenLiveFragment) Router.getInstance()
                    .build("/gsc_float_ball_library/FloatingOpenLiveFragment")
                    .withBoolean("key_floating_openlive_status", true)
                    .navigation();
            if (fragment != null && CommonUtils.getCurrentActivity() != null)
                fragment.show(getFragmentManager(), "FloatingOpenLiveFragment");
            trackData("live", "open_live_activity", false);
        } else {
            // This branch reads live_config without the null checks used for maxCount above.
            String areaId = FloatingManager.get().floatingBean.getLive_config().getArea_id();
            String bliliAppUrl = FloatingManager.get().floatingBean.getLive_config().getBili_app_download_url();
            LiveUtils.checkBiliAppAndDownLoad(getActivity(), areaId, bliliAppUrl);
            // The ball is shown here because hasClickItem is already true and detachFragment will
            // skip it.
            FloatingManager.get().setBallVisibility(true, false);
        }
    }

    @Autowired
    public IFloatingService floatingService;

    /**
     * Static so the permission, capture and screenshot callbacks can still find an activity after
     * this fragment is gone. It prefers the activity reported by the routed IFloatingService and
     * falls back to CommonUtils when there is no service or it returns null.
     */
    public static Activity currentActivity() {
        IFloatingService service = (IFloatingService) Router.getInstance()
                .build("/gsc_float_ball_library/FloatingInterface")
                .navigation();
        Activity activity = service == null ? null : service.currentActivity();
        if (activity == null) {
            activity = CommonUtils.getCurrentActivity();
        }
        return activity;
    }

    // 录屏权限申请
    private void checkRecordPermission() {
        // Runtime permissions exist only from API 23, so older versions go straight to the
        // free-space check.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                // If either permission is missing, both are requested together, and the loop below
                // handles each result separately.
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO};
                HookActivityResultUtils.requestPermissions(currentActivity(), permissions, new HookActivityResult.Callback() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        // Storage denial stops the flow and offers the settings screen, while
                        // audio denial only warns and lets recording go on without sound.
                        for (int i = 0; i < permissions.length; i++) {
                            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                                // The positive button opens this app's system settings page; any
                                // failure to start that screen is ignored, and both buttons show
                                // the ball again before closing the dialog.
                                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                    LoadingDialogFactory.create(currentActivity(), null,
                                            currentActivity().getString(
                                                    ResourceUtil.getStringId(
                                                            currentActivity(), "gsc_string_capture_recording_permission_request"
                                                    )
                                            ),
                                            null,
                                            currentActivity().getString(
                                                    ResourceUtil.getStringId(
                                                            currentActivity(), "cs_go_to_setting"
                                                    )
                                            ),
                                            null,
                                            new LoadingDialogFactory.ButtonListener() {
                                                @Override
                                                public void onPositiveClicked(final Dialog dialog) {
                                                    // jump application setting
                                                    FloatingManager.get().setBallVisibility(true, false);
                                                    dialog.dismiss();
                                                    try {
                                                        final Intent intent = new Intent(
                                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                        intent.setData(Uri.fromParts("package",
                                                                getActivity().getPackageName(), null));
                                                        startActivity(intent);
                                                    } catch (final Exception e) {
                                                        // ignore
                                                    }
                                                }

                                                @Override
                                                public void onNegativeClicked(Dialog dialog) {
                                                    FloatingManager.get().setBallVisibility(true, false);
                                                    dialog.dismiss();
                                                }
                                            }
                                    ).show();
                                    // Returning here skips the space check and recording, so
                                    // nothing else runs after a storage denial.
                                    return;
                                }
                            } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                    Toast.makeText(currentActivity(), "未开启录音权限，屏幕录制将保持静音", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Needs strictly more than MIN_FREE_SPACE_TO_RECORD free bytes; otherwise
                        // the ball comes back and a toast reports a lack of space.
                        if (!isStorageAvailable(MIN_FREE_SPACE_TO_RECORD)) {
                            FloatingManager.get().setBallVisibility(true, false);
                            Toast.makeText(currentActivity(), "存储空间不足，操作失败", Toast.LENGTH_SHORT).show();
                        } else {
                            startRecording();
                        }
                    }
                });
            } else {
                if (!isStorageAvailable(MIN_FREE_SPACE_TO_RECORD)) {
                    FloatingManager.get().setBallVisibility(true, false);
                    Toast.makeText(currentActivity(), "存储空间不足，操作失败", Toast.LENGTH_SHORT).show();
                } else {
                    startRecording();
                }
            }
        } else {
            if (!isStorageAvailable(MIN_FREE_SPACE_TO_RECORD)) {
                FloatingManager.get().setBallVisibility(true, false);
                Toast.makeText(currentActivity(), "存储空间不足，操作失败", Toast.LENGTH_SHORT).show();
            } else {
                startRecording();
            }
        }
    }

    // 录屏动作
    private void startRecording() {
        // MediaProjection needs API 21, so older versions only get a not-supported toast.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            MediaProjectionManager mMediaProjectionManager = (MediaProjectionManager) CommonUtils.getApplication()
                    .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // The system consent screen is started through HookActivityResultUtils, and its result
            // comes back to the callback below rather than to this fragment.
            Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
            HookActivityResultUtils.startActivityForResult(currentActivity(), captureIntent, new HookActivityResult.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent intent) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The countdown overlay is 100 by 40 dp, placed 20 dp from the left and 40
                        // dp from the top, and added through FloatingManager.
                        final FloatingRecordCountdownLayout countdownLayout = new FloatingRecordCountdownLayout(currentActivity());
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                DensityUtil.dip2px(currentActivity(), 100),
                                DensityUtil.dip2px(currentActivity(), 40));
                        params.leftMargin = DensityUtil.dip2px(currentActivity(), 20);
                        params.topMargin = DensityUtil.dip2px(currentActivity(), 40);
                        countdownLayout.setOnCountDownListener(new FloatingRecordCountdownLayout.OnCountDownListener() {
                            @Override
                            public void onStart(View view) {
                                // The countdown start hides the ball so it does not show during
                                // the countdown.
                                FloatingManager.get().setBallVisibility(false, true);
                            }

                            @Override
                            public void onCancel(View view) {
                                view.setVisibility(View.GONE);
                                // Cancel and end both hide and remove the overlay and show the
                                // ball; only end goes on to start the recording.
                                FloatingManager.get().removeCustomView(view);
                                FloatingManager.get().setBallVisibility(true, false);
                                Toast.makeText(currentActivity(), "录屏已取消", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onEnd(View view) {
                                view.setVisibility(View.GONE);
                                FloatingManager.get().removeCustomView(view);
                                FloatingManager.get().setBallVisibility(true, false);
                                // Uses the consent result code and data from this callback, so
                                // recording starts only after the countdown has ended.
                                CaptureUtils.startScreenRecord(resultCode, intent);
                                // Both the start and the stop recording events show the ball
                                // again. These handlers are registered each time a countdown ends.
                                CallbackManager.getInstance().registerCallback(
                                        "EVENT_CAPTURE_START_RECORDING",
                                        new CallbackManager.DataCallback() {
                                            @Override
                                            public void callback(Bundle data) {
                                                FloatingManager.get().setBallVisibility(true, false);
                                            }
                                        }
                                );
                                CallbackManager.getInstance().registerCallback(
                                        "EVENT_CAPTURE_STOP_RECORDING",
                                        new CallbackManager.DataCallback() {
                                            @Override
                                            public void callback(Bundle data) {
                                                FloatingManager.get().setBallVisibility(true, false);
                                            }
                                        }
                                );
                            }
                        });
                        FloatingManager.get().addCustomView(countdownLayout, params);
                        countdownLayout.start();
                    } else {
                        // When consent is refused, the ball comes back and a cancelled toast is
                        // shown.
                        FloatingManager.get().setBallVisibility(true, false);
                        Toast.makeText(currentActivity(), "录屏已取消", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(currentActivity(), "暂不支持", Toast.LENGTH_SHORT).show();
        }
    }

    // 停止动作
    private void stopRecording() {
        CaptureUtils.stopScreenRecord();
    }

    // 录屏预留空间为100M
    public static final long MIN_FREE_SPACE_TO_RECORD = 100 << 20;

    // 截屏预留空间为100M
    public static final long MIN_FREE_SPACE_TO_SCREENSHOT = 100 << 20;

    private boolean isStorageAvailable(long size) {
        // Free space is measured on the current activity's app-specific external files directory.
        String path = currentActivity().getExternalFilesDir(null).getAbsolutePath();
        // Comparison is strict, so exactly MIN_FREE_SPACE_TO_RECORD or
        // MIN_FREE_SPACE_TO_SCREENSHOT free bytes counts as not enough.
        return FileUtils.getAvailableSpace(path) > size;
    }

    // 截屏权限申请
    private void checkScreenshotPermission() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Same flow as checkRecordPermission, but a screenshot needs only storage permission.
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                HookActivityResultUtils.requestPermissions(currentActivity(), permissions, new HookActivityResult.Callback() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        for (int i = 0; i < permissions.length; i++) {
                            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                    LoadingDialogFactory.create(currentActivity(), null,
                                            currentActivity().getString(
                                                    ResourceUtil.getStringId(
                                                            currentActivity(), "gsc_string_capture_recording_permission_request"
                                                    )
                                            ),
                                            null,
                                            currentActivity().getString(
                                                    ResourceUtil.getStringId(
                                                            currentActivity(), "cs_go_to_setting"
                                                    )
                                            ),
                                            null,
                                            new LoadingDialogFactory.ButtonListener() {
                                                @Override
                                                public void onPositiveClicked(final Dialog dialog) {
                                                    // jump application setting
                                                    FloatingManager.get().setBallVisibility(true, false);
                                                    dialog.dismiss();
                                                    try {
                                                        final Intent intent = new Intent(
                                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                        intent.setData(Uri.fromParts("package",
                                                                getActivity().getPackageName(), null));
                                                        startActivity(intent);
                                                    } catch (final Exception e) {
                                                        // ignore
                                                    }
                                                }

                                                @Override
                                                public void onNegativeClicked(Dialog dialog) {
                                                    FloatingManager.get().setBallVisibility(true, false);
                                                    dialog.dismiss();
                                                }
                                            }
                                    ).show();
                                    // A storage denial ends the flow here, and the dialog buttons
                                    // are what show the ball again.
                                    return;
                                }
                            }
                        }
                        // Uses the screenshot reserve, which has the same 100 MiB value as the
                        // recording reserve.
                        if (!isStorageAvailable(MIN_FREE_SPACE_TO_SCREENSHOT)) {
                            FloatingManager.get().setBallVisibility(true, false);
                            Toast.makeText(currentActivity(), "存储空间不足，操作失败", Toast.LENGTH_SHORT).show();
                        } else {
                            screenshot();
                        }
                    }
                });
            } else {
                if (!isStorageAvailable(MIN_FREE_SPACE_TO_SCREENSHOT)) {
                    FloatingManager.get().setBallVisibility(true, false);
                    Toast.makeText(currentActivity(), "存储空间不足，操作失败", Toast.LENGTH_SHORT).show();
                } else {
                    screenshot();
                }
            }
        } else {
            if (!isStorageAvailable(MIN_FREE_SPACE_TO_SCREENSHOT)) {
                FloatingManager.get().setBallVisibility(true, false);
                Toast.makeText(currentActivity(), "存储空间不足，操作失败", Toast.LENGTH_SHORT).show();
            } else {
                screenshot();
            }
        }
    }

    /**
     * A static field replaced on each screenshot, so only the most recent request's callback is
     * held here.
     */
    public static ResultCallback<File> screenshotCallback;

    // 截屏动作
    private void screenshot() {
        screenshotCallback = new ResultCallback<File>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // On success, the share image dialog is opened through the router with a success
                // notice and the saved file's path; a null result from navigation shows nothing.
                DialogFragment fragment = (DialogFragment) Router.getInstance()
                        .build("/share/share_image_dialog")
                        .withString("notice",
                                currentActivity().getString(
                                        ResourceUtil.getStringId(
                                                currentActivity(), "gsc_screen_capture_success"
                                        )
                                )
                        )
                        .withString("path", file.getAbsolutePath())
                        .navigation();
                if (fragment != null)
                    fragment.show(currentActivity().getFragmentManager(), "share");
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(currentActivity(), "截屏失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Shows the ball again once the capture finishes, because the menu was dismissed
                // with the ball hidden.
                FloatingManager.get().setBallVisibility(true, false);
            }
        };
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            MediaProjectionManager mMediaProjectionManager = (MediaProjectionManager) CommonUtils.getApplication()
                    .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
            // Each screenshot asks again for screen capture consent, and only RESULT_OK continues.
            HookActivityResultUtils.startActivityForResult(currentActivity(), captureIntent, new HookActivityResult.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent intent) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The consent result goes straight to CaptureUtils together with the
                        // static callback, which then reports success or failure and finish.
                        CaptureUtils.screenshotV21(resultCode, intent, screenshotCallback);
                    } else {
                        FloatingManager.get().setBallVisibility(true, false);
                        Toast.makeText(currentActivity(), "操作已取消", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(currentActivity(), "暂不支持", Toast.LENGTH_SHORT).show();
        }
    }
}
