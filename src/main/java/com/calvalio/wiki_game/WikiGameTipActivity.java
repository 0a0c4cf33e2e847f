/*
 * Shows a fixed-size agreement prompt. It holds a styled text view whose link taps open web pages
 * and two buttons that close the prompt. initView looks up the views by resource name, and
 * initEvent wires the listeners and sizes the root layout. Each rotation resizes the layout again
 * through updateLayoutSize. The isNeedSetAgreementState flag links finish and onDestroy: if the
 * activity is destroyed without finish having run, onDestroy saves the agreement state as "1".
 */
package com.calvalio.wiki_game;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.AppConfig;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.base.widget.GSCheckTextView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

@Route(path = "/gsc_wiki_game_tip_library/WikiGameTipActivity")
public class WikiGameTipActivity extends BaseActivity implements GSCheckTextView.OnCheckedListen {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView agreeView;
    public TextView disagreeView;
    public GSWikiGameTextView gameTextView;
    /**
     * Starts true and is cleared only by finish; onDestroy reads it to decide whether to save the
     * agreement state.
     */
    public boolean isNeedSetAgreementState = true;
    public LinearLayout rootLayout;

    public WikiGameTipActivity() {
    }

    /**
     * Only delegates to updateLayoutSize; initEvent calls it once the views exist, so the first
     * layout already gets its fixed size.
     */
    public final void refreshLayout() {
        // When PatchProxy reports the call as supported, the body is skipped; every method here
        // follows this same guard pattern.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7293, new Class[0], Void.TYPE).isSupported) {
            updateLayoutSize();
        }
    }

    /**
     * Opens url in a web container fragment built by the router and shows it as a dialog on this
     * activity's fragment manager; the flags are passed as strings such as "true", not as
     * booleans.
     */
    public final void showWebPage(String url) {
        if (!PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 7298, new Class[]{String.class}, Void.TYPE).isSupported) {
            // The cast assumes the route yields a DialogFragment; a route resolving to another
            // type fails here with ClassCastException.
            DialogFragment fragContainer = (DialogFragment)
                    Router.getInstance().build("/gsc_web/ContainerFragment")
                            .withString("url", url)
                            .withString("auto_params", String.valueOf(true))
                            .withString("enable_close", String.valueOf(true))
                            .withString("toolbar", String.valueOf(true))
                            .withString("web_size", "1")
                            .withString("container_input_method_ifx", "false")
                            .navigation();
            fragContainer.show(getFragmentManager(), "WebContainerFragment");
        }
    }

    /**
     * Gives the root layout a fixed card size in dp converted to pixels: 320 by 480 in portrait,
     * 480 by 320 in landscape. For example, at a display density of 2.0, portrait gives 640 by 960
     * pixels.
     */
    public final void updateLayoutSize() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7290, new Class[0], Void.TYPE).isSupported) {
            try {
                Configuration mConfiguration = this.getResources().getConfiguration();
                int ori = mConfiguration.orientation;
                // The cast needs the root layout's parent to use FrameLayout params, and
                // rootLayout must already be set by initView; otherwise the exception lands in the
                // empty catch and the size stays as it was.
                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();

                float width;
                float height;
                // Orientation 1 is Configuration.ORIENTATION_PORTRAIT and 2 is
                // ORIENTATION_LANDSCAPE; unit 1 in applyDimension is TypedValue.COMPLEX_UNIT_DIP.
                if (ori == 1) {
                    width = TypedValue.applyDimension(1, 320.0F, this.getResources().getDisplayMetrics());
                    height = TypedValue.applyDimension(1, 480.0F, this.getResources().getDisplayMetrics());
                    linearParams.height = (int) height;
                    linearParams.width = (int) width;
                } else if (ori == 2) {
                    width = TypedValue.applyDimension(1, 480.0F, this.getResources().getDisplayMetrics());
                    height = TypedValue.applyDimension(1, 320.0F, this.getResources().getDisplayMetrics());
                    linearParams.width = (int) width;
                    linearParams.height = (int) height;
                } else {
                    // Any other orientation, such as undefined, leaves the layout params
                    // untouched.
                    return;
                }

                // Setting the params back, rather than only editing them, makes the view request a
                // new layout.
                rootLayout.setLayoutParams(linearParams);
            } catch (Throwable e) {
            }

        }
    }

    /**
     * Receives link taps from gameTextView and maps the type to a URL from AppConfig: 1 and 3 both
     * open the user agreement, 2 the privacy policy, and 4 the extra agreement. Any other type
     * returns without opening a page.
     */
    public void checked(int type) {
        if (!PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 7297, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            String url;
            switch (type) {
                case 1:
                    url = AppConfig.getInstance().getUserAgreementUrl();
                    break;
                case 2:
                    url = AppConfig.getInstance().getPrivacyPolicyUrl();
                    break;
                case 3:
                    url = AppConfig.getInstance().getUserAgreementUrl();
                    break;
                case 4:
                    url = AppConfig.getInstance().getExtraAgreementUrl();
                    break;
                default:
                    return;
            }

            this.showWebPage(url);
        }
    }

    /**
     * Clears the flag after super.finish so the onDestroy that follows skips saving the agreement
     * state; every agree or disagree tap goes through here.
     */
    public void finish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7295, new Class[0], Void.TYPE).isSupported) {
            super.finish();
            this.isNeedSetAgreementState = false;
        }
    }

    /**
     * Dereferences the fields set by initView, so it must run after it or these calls throw
     * NullPointerException.
     */
    public void initEvent() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7292, new Class[0], Void.TYPE).isSupported) {
            this.agreeView.setOnClickListener(this.clickListener);
            this.disagreeView.setOnClickListener(this.clickListener);
            // Registers this activity so that link taps in the text arrive in checked(type).
            this.gameTextView.setOnCheckedListen(this);
            this.refreshLayout();
        }
    }

    public int initLayout() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7288, new Class[0], Integer.TYPE);
        // The layout id is resolved from its resource name at run time rather than from a
        // generated R constant.
        return proxyResult.isSupported ? (Integer) proxyResult.result : ResourceUtil.getLayoutId(this.mContext, "gsc_activity_wiki_game_tip");
    }

    public void initTitle() {
    }

    /**
     * Each cast fails if the view the layout holds under that name is of another type.
     */
    public void initView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7291, new Class[0], Void.TYPE).isSupported) {
            this.rootLayout = (LinearLayout) this.findViewById(ResourceUtil.getId(this.mContext, "ll_gsc_wiki_game"));
            this.gameTextView = (GSWikiGameTextView) this.findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_wiki_game"));
            this.agreeView = (TextView) this.findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_agreement"));
            this.disagreeView = (TextView) this.findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_no_agreement"));
        }
    }

    /**
     * Left empty without calling super, so the back key does not dismiss the prompt; the user must
     * tap agree or disagree.
     */
    public void onBackPressed() {
    }

    /**
     * Recomputes the card size for the new orientation after the superclass has handled the
     * change.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 7289, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            super.onConfigurationChanged(newConfig);
            this.updateLayoutSize();
        }
    }

    /**
     * Finishes first, then clears the stored agreement state and sends bundle_value "1" for agree
     * or "0" for disagree to the "cb_web" callback. A click from any other view only finishes the
     * activity.
     */
    public void onCustomClicks(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7294, new Class[]{View.class}, Void.TYPE).isSupported) {
            this.finish();
            Bundle bundle;
            if (v.getId() == ResourceUtil.getId(this.mContext, "tv_gsc_agreement")) {
                TagUtils.clearAgreementState();
                bundle = new Bundle();
                bundle.putString("bundle_value", "1");
                CallbackManager.getInstance().getCallback().callback("cb_web", bundle);
            } else if (v.getId() == ResourceUtil.getId(this.mContext, "tv_gsc_no_agreement")) {
                TagUtils.clearAgreementState();
                bundle = new Bundle();
                bundle.putString("bundle_value", "0");
                CallbackManager.getInstance().getCallback().callback("cb_web", bundle);
            }

        }
    }

    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7296, new Class[0], Void.TYPE).isSupported) {
            // True only when finish never ran, for example when the system destroys the activity;
            // then "1" is saved as the agreement state.
            if (this.isNeedSetAgreementState) {
                TagUtils.saveAgreementState("1");
            }

            super.onDestroy();
        }
    }
}
