/*
 * Tests the Jigsaw page engine. StringCache keeps page JSON by path and reads it back from disk
 * once the in-memory CacheManager is gone. The jigsaw route service starts JigsawActivity, which
 * renders the stored page into views tagged with component ids and sends button clicks to the
 * registered event handler. ViewManager reports a page that is not cached, and ViewCache still
 * stores and returns parsed pages after destroy.
 */
package com.base.jigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.jigsaw.cache.StringCache;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.manager.ViewManager;
import com.base.jigsaw.parser.PageBean;
import com.base.jigsaw.ui.JigsawActivity;
import com.base.router.launcher.Router;
import com.calvalio.base.service.BaseRouteProcessService;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JigsawTest {

    /**
     * The root is a frameLayout holding a text, a button, a layout with no layout option, a
     * linearLayout row with a nested gsText, and an unknown "video" component.
     */
    private static final String PAGE = "{\"id\":\"p1\",\"attr\":{\"width\":300},\"option\":{\"layout\":\"frameLayout\"},"
            + "\"children\":["
            + "{\"componentName\":\"text\",\"id\":\"title\",\"option\":{\"fontContent\":\"Hello\",\"fontColor\":\"#FF0000\"}},"
            + "{\"componentName\":\"button\",\"id\":\"ok\",\"attr\":{\"width\":80,\"height\":40},\"option\":{\"eventType\":2,\"btnColor\":\"#00FF00\"}},"
            + "{\"componentName\":\"layout\",\"id\":\"empty\"},"
            + "{\"componentName\":\"layout\",\"id\":\"row\",\"option\":{\"layout\":\"linearLayout\"},"
            + "\"children\":[{\"componentName\":\"gsText\",\"id\":\"inner\",\"option\":{\"fontContent\":\"In\"}}]},"
            + "{\"componentName\":\"video\",\"id\":\"unknown\"}]}";

    @Test
    public void pageJsonStoreKeepsPagesByPath() {
        StringCache cache = StringCache.getInstance();
        cache.insertPage("/page/store", PAGE);
        // An empty page is stored here, yet the query below returns null for it.
        cache.insertPage("/page/empty", "");
        assertEquals(PAGE, cache.queryPage("/page/store"));
        CacheManager.INSTANCE = null; // as in a new process: the page comes back from disk
        assertEquals(PAGE, cache.queryPage("/page/store"));
        assertNull(cache.queryPage("/page/empty"));
        // An empty path gives "" rather than null.
        assertEquals("", cache.queryPage(""));
        cache.deleteKey("/page/store");
        assertNull(cache.queryPage("/page/store"));
    }

    @Test
    public void routeOpensContainerThatRendersStoredPageAndBindsEvents() {
        final List<String> events = new ArrayList<>();
        // The configured path matches the page stored two lines below, which is the one the
        // container renders.
        Jigsaw.getInstance().setViewConfig(new ViewConfig(true, "/page/home"));
        // Each event is recorded as "type:componentId" so the click below can be checked as one
        // string.
        Jigsaw.getInstance().setEvent((activity, type, component) -> events.add(type + ":" + component.getId()));
        StringCache.getInstance().insertPage("/page/home", PAGE);

        // The route resolves to a service object that, given an empty Bundle, starts an activity
        // instead of returning a view; the started Intent is read back from the shadow
        // application.
        BaseRouteProcessService step = (BaseRouteProcessService) Router.getInstance().build("/common/jigsawService").navigation();
        step.params = new Bundle();
        step.process();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JigsawActivity.class.getName(), intent.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(JigsawActivity.class, intent).setup().get();
        // The first child of the content root is a LinearLayout that wraps the page's FrameLayout.
        View content = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof LinearLayout);
        FrameLayout page = (FrameLayout) ((LinearLayout) content).getChildAt(0);
        // text, button and the nested row; the layout with no layout name and the unknown
        // component add nothing
        assertEquals(3, page.getChildCount());
        // findViewWithTag succeeds because each component's id becomes its view tag.
        assertEquals("Hello", ((TextView) page.findViewWithTag("title")).getText().toString());
        assertEquals("In", ((TextView) page.findViewWithTag("inner")).getText().toString());
        Button ok = page.findViewWithTag("ok");
        ok.performClick();
        // The click reports the button's eventType 2 and its id.
        assertEquals("[2:ok]", events.toString());
    }

    @Test
    public void uncachedPageReportsErrorAndDestroyedCacheStartsAfresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> errors = new ArrayList<>();
        // The error goes to the listener passed to the constructor, with null for the unused
        // arguments.
        new ViewManager(errors::add).loadViewAsync(activity, null, "/page/missing", 0, null);
        assertEquals("[page not cached]", errors.toString());

        ViewCache old = ViewCache.getInstance();
        // After destroy, getInstance must still give a working cache: the parsed page is stored
        // and comes back as the same object.
        old.destroy();
        PageBean page = PageBean.parse(PAGE);
        ViewCache.getInstance().addParserView("/page/p", page);
        assertSame(page, ViewCache.getInstance().getViews("/page/p"));
        assertNotNull(page.getChildren());
    }
}
