/*
 * Drives WebContainerFragment through the router's route-process chain and its JS bridge under
 * Robolectric. Each test starts from showInChain. It puts a waiting step at the head of a chain,
 * records how the chain ends in chainEnds and every close broadcast in closes, then shows the
 * fragment on a fresh activity. pageCalls feeds a handler call into the bridge as the page would.
 * The tests then check what the dialog, the chain, started intents or evaluated JavaScript show
 * afterwards. Both lists only grow, so a test that calls showInChain again reads later entries by
 * index.
 */
package com.calvalio.webcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.webcontainer.jsbridge.BridgeWebView;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;
import com.calvalio.wiki_game.WikiGameTipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

/** The web dialog inside a route chain, and the JS bridge its page talks through. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerFragmentTest {

    /** A chain step that waits for the page it stands before. */
    public static class WaitStep extends BaseRouteProcessService {
        @Override
        public String name() {
            return "/test/wait";
        }

        @Override
        public void process() {
        }
    }

    /**
     * Each chain ending is stored as a string so tests can compare the whole sequence; finish
     * entries append the bundle's data value, which reads null when the page sent none.
     */
    private final List<String> chainEnds = new ArrayList<>();
    private final List<Bundle> closes = new ArrayList<>();
    private Activity activity;
    private WebContainerFragment fragment;

    @Before
    public void showInChain() {
        // The wait step is routed first so the chain started next has a step whose process does
        // nothing, which leaves the chain open until the dialog ends it.
        Router.getInstance().addRoute("/test/wait", WaitStep.class);
        Router.getInstance().navigation(RouteProcessService.class).process(Collections.singletonList("/test/wait"), new Bundle(),
                new RouteProcessService.Callback() {
                    @Override
                    public void onFinish(Bundle params) {
                        chainEnds.add("finish:" + params.getString("data"));
                    }

                    @Override
                    public void onInterrupt() {
                        chainEnds.add("interrupt");
                    }

                    @Override
                    public void onCancel() {
                        chainEnds.add("cancel");
                    }
                });
        // Close events arrive through CallbackManager under this key; each call's bundle is kept
        // so tests can read the page data it carried.
        CallbackManager.getInstance().registerCallback("callback_web_container_close", new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                closes.add(data);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The fragment comes from the router by path with every parameter as a string; web_size 1
        // with toolbar and enable_close on gives a visible toolbar and close button, as the first
        // test asserts.
        fragment = (WebContainerFragment) Router.getInstance().build("/gsc_web/ContainerFragment")
                .withString("url", "http://127.0.0.1/agreement")
                .withString("enable_close", "true")
                .withString("toolbar", "true")
                .withString("web_size", "1")
                .navigation();
        fragment.show(activity.getFragmentManager(), WebContainerFragment.TAG);
        // Showing a dialog fragment is committed on the main looper, so the looper must run before
        // tests look up the fragment or its views.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the bridge's native entry directly with a handler name, JSON data and callback id,
     * then drains the looper so the handler's posted work is done before asserting.
     */
    private void pageCalls(String handler, String data, String callbackId) {
        fragment.webView.webView.bridgeTiny.callNative(handler, data, callbackId);
        idle();
    }

    private boolean shown() {
        return activity.getFragmentManager().findFragmentByTag(WebContainerFragment.TAG) != null;
    }

    @Test
    public void dialogShowsThePageAndCloseFinishesTheChainStep() {
        assertEquals("http://127.0.0.1/agreement", shadowOf(fragment.webView.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, fragment.webView.toolbar.getVisibility());
        assertEquals(View.VISIBLE, fragment.webView.closeView.getVisibility());

        fragment.webView.closeView.performClick();
        idle();
        assertFalse(shown());
        assertEquals(1, closes.size());
        // Closing by button sends no data, so one close bundle is recorded and the chain finishes
        // with a null data value.
        assertEquals(Collections.singletonList("finish:null"), chainEnds);
    }

    @Test
    public void finishWithJsonHandsThePageDataToTheChain() {
        // finishWithJson passes its string unchanged both to the close broadcast and to the
        // chain's finish bundle under data.
        pageCalls("finishWithJson", "{\"ticket\":\"t1\"}", null);
        assertFalse(shown());
        assertEquals("{\"ticket\":\"t1\"}", closes.get(0).getString("data"));
        assertEquals(Collections.singletonList("finish:{\"ticket\":\"t1\"}"), chainEnds);
    }

    @Test
    public void generalCancelInterruptsAndConfirmFinishes() {
        pageCalls("cancel", null, null);
        assertFalse(shown());
        assertEquals(Collections.singletonList("interrupt"), chainEnds);

        // A second chain and dialog are set up here; chainEnds still holds the interrupt, so
        // confirm's finish lands at index 1.
        showInChain();
        pageCalls("confirm", null, null);
        assertFalse(shown());
        assertEquals("finish:null", chainEnds.get(1));
    }

    @Test
    public void openUriAndRouteOpenWhatThePageNames() {
        // openUri starts an ACTION_VIEW intent carrying the given URI; route resolves the path
        // through the router and puts each params entry into the started intent as a string extra.
        pageCalls("openUri", "{\"uri\":\"gscapp://page/1\"}", null);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("gscapp://page/1", view.getDataString());

        pageCalls("route", "{\"path\":\"/gsc_wiki_game_tip_library/WikiGameTipActivity\",\"params\":{\"k\":\"v\"}}", null);
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WikiGameTipActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("v", route.getStringExtra("k"));
    }

    @Test
    public void businessHandlerAnswersThePageWithTheUserJson() {
        UserInfoModel user = new UserInfoModel();
        user.uid = "42";
        Router.getInstance().navigation(UserInfoService.class).setUserInfo(user);
        // The dialog is shown again after the user is stored, so the handler runs against a
        // fragment made with the new user in place.
        showInChain();
        pageCalls("getUserInfo", null, "cb1");
        // The answer calls the page's response hook with the callback id and the user JSON quoted
        // as one string argument.
        assertEquals("GSCBridgeJS._onResponse(\"cb1\",\"{\\\"uid\\\":\\\"42\\\"}\")",
                shadowOf(fragment.webView.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void bridgeViewMadeInCodeCallsThePageAndHearsItsAnswer() {
        BridgeWebView made = new BridgeWebView(activity);
        assertTrue(made.getSettings().getJavaScriptEnabled());
        // A one-slot array lets the anonymous callback store its answer where the test can read
        // it.
        final String[] answer = {null};
        made.callHandler("pageHandler", Collections.singletonMap("a", 1), new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                answer[0] = data;
            }
        });
        // The first native call gets the id native_1; the check on window.GSCBridgeJS
        // short-circuits the call on a page that has no bridge script.
        assertEquals("window.GSCBridgeJS&&GSCBridgeJS._callPage(\"pageHandler\",\"{\\\"a\\\":1}\",\"native_1\")",
                shadowOf(made).getLastEvaluatedJavascript());
        // Answering that id delivers the response on the main looper, hence the idle before
        // reading it.
        made.bridgeTiny.response("native_1", "ok");
        idle();
        assertEquals("ok", answer[0]);
    }
}
