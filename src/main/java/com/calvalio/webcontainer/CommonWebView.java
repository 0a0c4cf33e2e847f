/*
 * Builds its whole layout in code: a vertical column holds a 44dp toolbar, hidden until
 * showToolbar, above the bridge WebView, which takes the remaining height, and a close button,
 * also hidden, is stacked over the top end corner. The setters only write fields that are read
 * later: loadUrl records the first URL and chooses the URL to load, each link click consults the
 * host check, and close tells the listener before it opens the stored route. autoParams and
 * urlWithExtraParams are read only inside loadUrl, so set them before calling it.
 */
package com.calvalio.webcontainer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.calvalio.webcontainer.jsbridge.BridgeWebView;
import com.calvalio.webcontainer.jsbridge.ClientCallback;

/**
 * The web container's view: a toolbar (back and page title), the bridge WebView under it and a
 * close button over its corner.
 */
public class CommonWebView extends FrameLayout {
    public BridgeWebView webView;
    public LinearLayout toolbar;
    public TextView titleView;
    public TextView closeView;
    public boolean autoParams;
    /**
     * Read on each link click, so changing it after loading still takes effect.
     */
    public boolean matchingWhiteUrl;
    public String urlWithExtraParams;
    public String route;
    /**
     * Host reference for leaveForBrowser; it stays null until loadUrl is called.
     */
    public String firstUrl;
    public OnCommonWebViewCloseListener closeListener;

    public CommonWebView(Context context) {
        this(context, null);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        toolbar = new LinearLayout(context);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setVisibility(GONE);
        TextView backView = button("\u2190");
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the start of the history the back button does nothing.
                if (canGoBack()) {
                    goBack();
                }
            }
        });
        toolbar.addView(backView);
        titleView = new TextView(context);
        titleView.setSingleLine();
        // Zero width with weight 1 lets the title fill the space beside the back button.
        toolbar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        column.addView(toolbar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        webView = new BridgeWebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return leaveForBrowser(request.getUrl());
            }
        });
        webView.setClientCallback(new ClientCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Shows the title of each page once it has finished loading.
                titleView.setText(view.getTitle());
            }
        });
        // Zero height with weight 1 fills whatever the toolbar leaves; with the toolbar gone, that
        // is the full height.
        column.addView(webView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeView = button("\u2715");
        closeView.setVisibility(GONE);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Added after the column so it draws above the page.
        addView(closeView, new LayoutParams(dp(44), dp(44), Gravity.TOP | Gravity.END));
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // At least 44dp wide so the glyph has a usable tap area.
        view.setMinWidth(dp(44));
        return view;
    }

    /**
     * Scales by display density and truncates: at density 1.5, dp(44) gives 66 pixels.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** With white-url matching on, a link off the first page's host opens in the browser. */
    private boolean leaveForBrowser(Uri uri) {
        // The link stays in the WebView when matching is off, nothing has loaded yet, or the hosts
        // match; TextUtils.equals also treats two null hosts as equal.
        if (!matchingWhiteUrl || firstUrl == null || TextUtils.equals(uri.getHost(), Uri.parse(firstUrl).getHost())) {
            return false;
        }
        // NEW_TASK lets a non-Activity context start the browser, and returning true stops the
        // WebView from loading the link itself.
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    /** Closes the container, then opens the route it was given, if any. */
    public void close() {
        if (closeListener != null) {
            closeListener.onClose();
        }
        if (!TextUtils.isEmpty(route)) {
            Router.getInstance().build(route).navigation(getContext());
        }
    }

    public void setWebViewCornerRadius() {
        // The radius is fixed at 8dp when this is called, while the outline reads the current size
        // on each request and so follows resizes.
        final float radius = dp(8);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping, the outline would shape only the shadow and not the drawn children.
        setClipToOutline(true);
    }

    public void showCloseBtn(boolean show) {
        closeView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showToolbar(boolean show) {
        toolbar.setVisibility(show ? VISIBLE : GONE);
    }

    public void setAutoParams(boolean autoParams) {
        this.autoParams = autoParams;
    }

    public void setMatchingWhiteUrl(boolean matchingWhiteUrl) {
        this.matchingWhiteUrl = matchingWhiteUrl;
    }

    public void setUrlWithExtraParams(String urlWithExtraParams) {
        this.urlWithExtraParams = urlWithExtraParams;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setCommonWebViewCloseListener(OnCommonWebViewCloseListener listener) {
        this.closeListener = listener;
    }

    /** Loads the url, or the url carrying the extra params when auto params is on. */
    public void loadUrl(String url) {
        // The plain url is kept even when the extended one is loaded, so host matching compares
        // against the url passed in.
        firstUrl = url;
        // With autoParams on and a non-empty extended url, the argument is not loaded at all; an
        // empty extended url falls back to the argument.
        webView.loadUrl(autoParams && !TextUtils.isEmpty(urlWithExtraParams) ? urlWithExtraParams : url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void destroy() {
        // After this the WebView must not be used again.
        webView.destroy();
    }

    /**
     * Fired only from close, whether the close button or another caller triggers it.
     */
    public interface OnCommonWebViewCloseListener {
        void onClose();
    }
}
