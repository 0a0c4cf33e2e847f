/*
 * Shows a jigsaw page for the current config. onCreate fills the view cache from the stored page
 * JSON when the path is not cached yet, then hands loading to a ViewManager and passes this
 * activity as its error callback. A reported error is tracked through the host's "reportEvent"
 * action and closes the activity. onDestroy releases the views and, only when the activity is
 * really finishing, tells the route process service that the step has ended.
 */
package com.base.jigsaw.ui;

import android.app.Activity;
import android.os.Bundle;

import com.base.annotation.annotation.Route;
import com.base.jigsaw.Jigsaw;
import com.base.jigsaw.cache.StringCache;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.event.BaseEvent;
import com.base.jigsaw.event.EventPool;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.manager.ViewManager;
import com.base.jigsaw.parser.PageBean;
import com.base.router.launcher.Router;
import com.calvalio.base.service.RouteProcessService;

import java.util.HashMap;
import java.util.Map;

/**
 * The jigsaw container page: shows the page at the config's path (parsed from the stored page JSON
 * when it is not cached yet); closing it ends the route step that opened it.
 */
@Route(path = "/gsc_jigsaw/ContainerActivity")
public class JigsawActivity extends Activity implements IJException {
    public ViewManager viewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewConfig config = Jigsaw.getInstance().getViewConfig();
        String path = config == null ? null : config.getPath();
        // Parses only on a cache miss; PageBean.parse returns null for empty or malformed JSON,
        // and that null is passed to the cache as it is.
        if (path != null && ViewCache.getInstance().getViews(path) == null) {
            ViewCache.getInstance().addParserView(path, PageBean.parse(StringCache.getInstance().queryPage(path)));
        }
        viewManager = new ViewManager(this);
        viewManager.loadViewAsync(this, config, path, 0, Jigsaw.getInstance().getEvent());
    }

    @Override
    public void onError(String message) {
        trackData(this, "jigsaw_load_fail", "jigsaw", message, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewManager.destroyView();
        // isFinishing is false when the activity is destroyed for a configuration change, so the
        // route step is told it finished only on a real close and not on a rotation.
        if (isFinishing()) {
            Router.getInstance().navigation(RouteProcessService.class).notifyFinish();
        }
    }

    /** Hands an event to the host's "reportEvent" action, if one is registered. */
    public static void trackData(Activity activity, String event, String module, String id, Map<String, String> extra) {
        BaseEvent report = EventPool.getInstance().getEventMap().get("reportEvent");
        // Without a registered "reportEvent" handler the event is dropped silently.
        if (report == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        if (extra != null) {
            data.putAll(extra);
        }
        // These are put after extra, so they win over same-named extra entries; extra {"id": "x"}
        // with id "y" sends "y".
        data.put("event", event);
        data.put("module", module);
        data.put("id", id);
        // The view argument is null because this event does not come from a tapped view.
        report.call(activity, null, data);
    }
}
