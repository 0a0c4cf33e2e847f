package com.calvalio.webcontainer.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen page's input above the soft keyboard: when the visible part of the window
 * shrinks by more than a quarter, the content is made that much shorter.
 */
public class WebContainerInputCoverWorkaround implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View content;
    private int usableHeightPrevious;

    private WebContainerInputCoverWorkaround(View content) {
        this.content = content;
    }

    public static void assistActivity(Activity activity) {
        View content = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (content != null) {
            content.getViewTreeObserver().addOnGlobalLayoutListener(new WebContainerInputCoverWorkaround(content));
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        int fullHeight = content.getRootView().getHeight();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        params.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        content.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
