/*
 * Exercises the router through its singleton: addRoute maps a path to a class, then build(path)
 * and navigation() return an object for it. A fragment has its annotated fields filled by inject
 * from the extras put on the same postcard and from registered services. A provider is created and
 * initialised once and then reused. A path with no route gives a null result and only an onLost
 * callback.
 */
package com.base.router.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Context;

import com.base.annotation.annotation.Autowired;
import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavigationCallback;
import com.base.router.facade.template.IProvider;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * Name attributes pick the extra key, so "page_title" fills title and "model" fills user,
     * while unnamed fields use their own name. The initial values are the ones expected to survive
     * when no extra matches.
     */
    public static class Page extends Fragment {
        @Autowired(name = "page_title")
        public String title;
        @Autowired
        public String size = "3";
        @Autowired
        public int marginT = 7;
        @Autowired
        public boolean flag;
        @Autowired(name = "model")
        public UserInfoModel user;
        @Autowired
        public UserInfoService userInfoService;
        @Autowired
        public RouteProcessService chain;
    }

    /**
     * inits counts the init calls made on one instance.
     */
    public static class Counter implements IProvider {
        int inits;

        @Override
        public void init(Context context) {
            inits++;
        }
    }

    @Test
    public void fragmentGetsExtrasByKeyOrFieldName_missingKeysKeepDefaults_servicesByType() {
        Router.getInstance().addRoute("/test/page", Page.class);
        UserInfoModel model = new UserInfoModel();
        model.uid = "42";
        // No size or marginT extras are set, so those fields must keep 3 and 7 after inject.
        Page page = (Page) Router.getInstance().build("/test/page")
                .withString("page_title", "hello").withBoolean("flag", true).withParcelable("model", model)
                .navigation();
        Router.getInstance().inject(page);

        assertEquals("hello", page.title);
        assertEquals("3", page.size);
        assertEquals(7, page.marginT);
        assertTrue(page.flag);
        // The parcelable arrives as the same object, not a parcelled copy.
        assertSame(model, page.user);
        // Service fields must hold the same instance that navigation(Class) returns.
        assertSame(Router.getInstance().navigation(UserInfoService.class), page.userInfoService);
        assertSame(Router.getInstance().navigation(RouteProcessService.class), page.chain);
    }

    @Test
    public void providerIsMadeOnceAndInitedOnce() {
        Router.getInstance().addRoute("/test/counter", Counter.class);
        // The second navigation must hand back the cached instance without a second init, which
        // leaves inits at 1.
        Counter first = (Counter) Router.getInstance().build("/test/counter").navigation();
        Counter second = (Counter) Router.getInstance().build("/test/counter").navigation();
        assertSame(first, second);
        assertEquals(1, first.inits);
    }

    @Test
    public void unknownPathReportsLost() {
        final List<String> events = new ArrayList<>();
        // The context is null, and the callback logs each event so the test can see that onLost
        // runs alone, carrying the unknown path.
        Object result = Router.getInstance().build("/nowhere/Page").navigation(null, new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
                events.add("found");
            }

            @Override
            public void onLost(Postcard postcard) {
                events.add("lost " + postcard.getPath());
            }

            @Override
            public void onArrival(Postcard postcard) {
                events.add("arrival");
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                events.add("interrupt");
            }
        });
        assertNull(result);
        assertEquals(List.of("lost /nowhere/Page"), events);
    }
}
