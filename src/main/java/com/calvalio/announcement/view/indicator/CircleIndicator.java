/*
 * Draws one dot per page of the announcement pager, centred across its width, and redraws whenever
 * the pager selects a page. Nothing shows until setViewPager is called.
 */
package com.calvalio.announcement.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calvalio.announcement.view.viewpager.AnnouncementViewPager;

/**
 * A dot per page under the pager, the current page's dot filled; none for a single page.
 */
public class CircleIndicator extends View implements AnnouncementViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnnouncementViewPager viewPager;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(AnnouncementViewPager viewPager) {
        this.viewPager = viewPager;
        // Setting an adapter later also notifies this listener, because setAdapter selects page 0,
        // so the dots appear then.
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() < 2) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The dot radius is a quarter of the height and centres are four radii apart. At height
        // 16, width 100 and three pages: radius 4, step 16, first centre (100 - 32) / 2 = 34, so
        // centres at 34, 50 and 66.
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
        }
    }
}
