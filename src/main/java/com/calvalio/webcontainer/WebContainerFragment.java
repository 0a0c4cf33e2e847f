/*
 * Shows a web page inside a floating dialog and reports back how it closed. onCreate injects the
 * routed string parameters into the public fields and registers the JS bridge handlers.
 * getRootView inflates the layout, and initFragmentView sizes the container from web_size and
 * hands the flags and URL to the CommonWebView. Each exit path (onClose, the general handler's
 * cancel, and finishWithJson) dismisses the dialog and sends "callback_web_container_close"
 * through CallbackManager. It then tells webContainerService whether the flow finished or was
 * interrupted, and onDestroy unregisters the bridge handlers and destroys the web view.
 */
package com.calvalio.webcontainer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.floatball.FloatingContext;
import com.calvalio.webcontainer.bridgehandler.BridgeResultCallback;
import com.calvalio.webcontainer.bridgehandler.FinishWithJsonJSBridge;
import com.calvalio.webcontainer.bridgehandler.OpenUriBridgeHandler;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;
import com.calvalio.webcontainer.util.WebContainerInputCoverWorkaround;

/**
 * 1. 展示一个web容器，即创建一个CommonWebView
 * 2. 提供FinishWithJsonJSBridge的实现
 */
@Route(path = "/gsc_web/ContainerFragment")
public class WebContainerFragment extends BaseDialogFragment implements OnBridgeCallback, CommonWebView.OnCommonWebViewCloseListener {
    public final static String TAG = "WebContainerFragment";
    /**
     * Passed to every PatchProxy.proxy call in this class. Whenever a call reports isSupported,
     * the method returns early, or returns the proxy's result, and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Injected by Router.inject in onCreate. The close paths call notifyFinish or notifyInterrupt
     * on it, so it must be set before any of them run.
     */
    @Autowired
    public RouteProcessService webContainerService;

    // 作为路由过来的参数
    @Autowired
    public String url;
    /**
     * Parsed with Integer.valueOf in initFragmentView, so a null or non-numeric value throws there
     * and closes the dialog. Values 1 to 5 select a layout in adjustContainerSize; any other
     * number leaves the layout alone.
     */
    @Autowired(name = "web_size")
    public String windowSize = Integer.toString(3);
    // 自定义尺寸时使用的宽高，单位dp
    @Autowired
    public String container_width = "300";
    @Autowired
    public String container_height = "300";
    /**
     * This and the other flag fields go through Boolean.valueOf, so only "true" in any letter case
     * enables them; null or any other text means false. enable_close also decides whether the back
     * key may close the dialog.
     */
    @Autowired(name = "enable_close")
    public String showCloseBtn;
    @Autowired(name = "toolbar")
    public String showToolbar;
    @Autowired
    public String auto_params;
    @Autowired(name = "container_matching_url")
    public String matchingWhiteUrl;
    @Autowired(name = "container_url_extra_object")
    public String urlWithExtraParams;
    @Autowired
    public String route;
    /**
     * Defaults to "true". When enabled, initFragmentView calls
     * WebContainerInputCoverWorkaround.assistActivity on the host activity.
     */
    @Autowired(name = "container_input_method_ifx")
    public String inputMethodBugFix = "true";
    // webview视图
    public CommonWebView webView;

    /**
     * Set by getRootView and read by initFragmentView, which depends on getRootView having run.
     * Its two lookups sit outside the try, so a null here throws instead of closing.
     */
    public View rootView;
    public LinearLayout webViewParentLayout;

    /**
     * onCreate前
     */
    public void beforeActivityOnCreate() {

    }

    /**
     * onCreate后
     */
    public void afterActivityOnCreate() {

    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the proxy supports this call, its returned view is used as-is and no layout is
        // inflated.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7122, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflates through the FloatingContext context rather than the given inflater, resolving
        // the layout id by name through ResourceUtil. attachToRoot is false, so the view is
        // returned unattached.
        rootView = LayoutInflater.from(FloatingContext.get()).inflate(ResourceUtil.getLayoutId(FloatingContext.get(), "gsc_activity_web_container"), container, false);
        super.setNeedAttchBall(true);
        return rootView;
    }

    @Override
    public void initFragmentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7123, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView = rootView.findViewById(ResourceUtil.getId(FloatingContext.get(), "gsc_announcement_web"));
        webViewParentLayout = rootView.findViewById(ResourceUtil.getId(FloatingContext.get(), "gsc_activity_web_container_parent"));
        // Any exception from here on is printed and turned into a close through onClose, which
        // still notifies callers. Examples are a non-numeric web_size or a failed layout-params
        // cast.
        try {
            // 根据容器宽高，调整webView大小
            adjustContainerSize(Integer.valueOf(windowSize), container_width, container_height);
            // 全屏比例不设置圆角
            if (Integer.valueOf(windowSize) != 1) {
                webView.setWebViewCornerRadius();
            }
            // The web view gets every flag and the close listener before loadUrl is called.
            webView.showCloseBtn(Boolean.valueOf(showCloseBtn));
            webView.showToolbar(Boolean.valueOf(showToolbar));
            webView.setAutoParams(Boolean.valueOf(auto_params));
            webView.setMatchingWhiteUrl(Boolean.valueOf(matchingWhiteUrl));
            webView.setUrlWithExtraParams(urlWithExtraParams);
            webView.setRoute(route);
            // Lets the web view call onClose on this fragment.
            webView.setCommonWebViewCloseListener(this);
            webView.loadUrl(url);
            if (Boolean.valueOf(inputMethodBugFix)) {
                // 解决键盘遮挡问题
                WebContainerInputCoverWorkaround.assistActivity(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.onClose();
        }
    }

    /**
     * 根据容器宽高，调整webView大小
     * @param sizeType 尺寸类型
     * @param width    自定义宽度(dp)
     * @param height   自定义高度(dp)
     */
    private void adjustContainerSize(int sizeType, String width, String height) {
        if (PatchProxy.proxy(new Object[]{new Integer(sizeType), width, height}, this, changeQuickRedirect, false, 7128, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Assumes the parent layout sits in a RelativeLayout. A different parent throws
        // ClassCastException, which initFragmentView catches and turns into a close.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webViewParentLayout.getLayoutParams();
        // Type 1 keeps the layout's own size and only makes the window decor transparent.
        // setLayoutParams below still runs with the params unchanged.
        if (1 == sizeType) {
            getActivity().getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        } else if(2 == sizeType){
            // Type 2 is a fixed 320 x 300 dp box in either orientation. applyDimension multiplies
            // by display density and the cast truncates, e.g. 320 dp at density 2.75 gives 880 px.
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
        } else if(3 == sizeType) {
            // Types 3 and 5 use a long side and a short side. The long side is the width in
            // landscape and the height in portrait, e.g. type 3 gives 490 x 310 dp in landscape
            // and 310 wide x 490 high in portrait.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 490, getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, getResources().getDisplayMetrics());
            } else {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 490, getResources().getDisplayMetrics());
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, getResources().getDisplayMetrics());
            }
        } else if(4 == sizeType) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Type 4 uses the caller's numbers and swaps them in portrait. For example, width
                // "400" and height "250" give 400 x 250 dp in landscape but 250 wide x 400 high in
                // portrait. Non-integer text throws NumberFormatException.
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(width).intValue(), getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(height).intValue(), getResources().getDisplayMetrics());
            } else {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(width).intValue(), getResources().getDisplayMetrics());
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(height).intValue(), getResources().getDisplayMetrics());
            }
        } else if(5 == sizeType) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540, getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
            } else {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540, getResources().getDisplayMetrics());
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
            }
        } else {
            // 未知类型不调整布局
            return;
        }
        // Reached only for types 1 to 5. Setting the params again makes the layout re-measure with
        // the new size.
        webViewParentLayout.setLayoutParams(layoutParams);
    }

    /**
     * JS回调
     *
     * @param data
     */
    @Override
    public void onCallBack(String data) {

    }

    /**
     * 关闭页面回调
     */
    @Override
    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7127, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // dismissAllowingStateLoss lets the dismissal go through even after the host has saved its
        // state.
        dismissAllowingStateLoss();
        // 通过callback结果回调给上层调用者
        CallbackManager.getInstance().getCallback().callback("callback_web_container_close", new Bundle());
        // notifyFinish with no data marks a normal close. Compare onCancel, which calls
        // notifyInterrupt, and finishWithJson, which passes the result bundle.
        webContainerService.notifyFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7125, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The two hooks run immediately around super.onCreate and are empty here, so overriding
        // them is the way to act at those points.
        beforeActivityOnCreate();
        super.onCreate(savedInstanceState);
        afterActivityOnCreate();

        // Fills the @Autowired fields from the route arguments. initFragmentView and the close
        // paths read those fields.
        Router.getInstance().inject(this);

        // add bridge handler
        BridgeHandlerController.registerGeneralHandler(new BridgeResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7130, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onCancel();
                // Cancel closes like onClose and sends the same empty-Bundle callback, but reports
                // notifyInterrupt instead of notifyFinish. It does not go through onClose.
                WebContainerFragment.this.dismissAllowingStateLoss();
                CallbackManager.getInstance().getCallback().callback("callback_web_container_close", new Bundle());
                webContainerService.notifyInterrupt();
            }

            @Override
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7131, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onConfirm();
                // Confirm is handled exactly as a normal close.
                WebContainerFragment.this.onClose();
            }
        });
        BridgeHandlerController.registerBridgeHandler("openUri", new OpenUriBridgeHandler());

        // 设置业务参数
        BusinessInfoImpl businessInfo = new BusinessInfoImpl();
        // A fresh BusinessInfoImpl supplies the device, game and user info registered with the
        // bridge each time the fragment is created.
        BridgeHandlerController.registerBusinessHandler(businessInfo.getDeviceInfo(), businessInfo.getGameInfo(), businessInfo.getUserInfo());

        BridgeHandlerController.registerBridgeHandler("finishWithJson",
                new FinishWithJsonJSBridge(new OnBridgeCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCallBack(String data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7132, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        WebContainerFragment.this.dismissAllowingStateLoss();

                        // The same Bundle, holding the page's data string under "data", goes to
                        // both the CallbackManager callback and notifyFinish. onClose, by
                        // contrast, sends an empty Bundle and calls notifyFinish without
                        // arguments.
                        Bundle finishResult = new Bundle();
                        finishResult.putString("data", data);
                        CallbackManager.getInstance().getCallback().callback("callback_web_container_close", finishResult);
                        webContainerService.notifyFinish(finishResult);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7126, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Counterpart of the BridgeHandlerController registrations made in onCreate, whose
        // anonymous callbacks hold this fragment.
        BridgeHandlerController.unregisterHandlerAll();
        // webView is still null if initFragmentView never assigned it.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onKeyBackEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7124, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Back first walks the page history. On the first page it closes only when enable_close is
        // "true"; otherwise the key press does nothing.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (Boolean.valueOf(showCloseBtn)) {
            onClose();
        }
    }
}
