/*
 * Keeps the current page index, asks the adapter to show that page inside this view and notifies
 * listeners such as CircleIndicator. A gesture detector fed every touch turns horizontal flings
 * into next or previous.
 */
package com.calvalio.announcement.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one notice page at a time; a horizontal fling moves to the next or previous page.
 */
public class AnnouncementViewPager extends FrameLayout {
    private AnnouncementPagerAdapter adapter;
    private int currentItem;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final GestureDetector detector;

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public AnnouncementViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A mostly vertical fling is left alone, so the page's content can still scroll.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling (negative x velocity) goes to the next page; past either end,
                // setCurrentItem ignores the request.
                setCurrentItem(currentItem + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setAdapter(AnnouncementPagerAdapter adapter) {
        this.adapter = adapter;
        // Reset to -1 so the call below is not skipped as already current; page 0 is shown and
        // listeners hear of it.
        currentItem = -1;
        setCurrentItem(0);
    }

    public AnnouncementPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= adapter.getCount() || item == currentItem) {
            return;
        }
        currentItem = item;
        // The container is this view's own id, so the view needs an id before an adapter is set.
        adapter.showPage(getId(), item);
        for (OnPageChangeListener listener : listeners) {
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the children do, and returning true keeps the rest
        // of the gesture coming here even when no child takes it.
        detector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }
}
