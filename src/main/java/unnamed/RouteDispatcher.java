/*
 * Parses a JSON route and builds a router Postcard for its path, adding each entry of params as a
 * string extra. It then navigates from the current Activity, and a DialogFragment returned by
 * navigation is shown using the route path as its fragment tag. Malformed JSON or a missing path
 * is logged, and nothing is opened.
 */
package unnamed;

import android.app.Activity;
import android.app.DialogFragment;
import android.util.Log;

import com.base.router.facade.Postcard;
import com.base.router.launcher.Router;
import com.calvalio.base.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Opens the route a page names: {@code {"path": "/...", "params": {"key": "value"}}}. A routed
 * dialog is shown over the current Activity.
 */
public class RouteDispatcher {

    public void dispatch(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // getString throws JSONException when "path" is absent, which lands in the catch
            // below.
            Postcard postcard = Router.getInstance().build(json.getString("path"));
            JSONObject params = json.optJSONObject("params");
            if (params != null) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // org.json's getString turns numbers and booleans into text, so the target
                    // reads every param as a String.
                    postcard.withString(key, params.getString(key));
                }
            }
            // This can be null. Navigation still runs, but a returned dialog needs a non-null
            // Activity to be shown.
            Activity activity = CommonUtils.getCurrentActivity();
            Object target = postcard.navigation(activity);
            if (target instanceof DialogFragment && activity != null) {
                ((DialogFragment) target).show(activity.getFragmentManager(), postcard.getPath());
            }
        } catch (JSONException e) {
            Log.w("RouteDispatcher", "bad route " + data, e);
        }
    }
}
