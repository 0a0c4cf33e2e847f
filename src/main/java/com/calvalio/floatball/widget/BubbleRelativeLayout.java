/*
 * Draws a white bubble under its children: the constructor reserves the arrow's width in the left
 * padding, and onDraw builds one path of a rounded box plus a triangle.
 */
package com.calvalio.floatball.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A speech bubble whose arrow points left, to the floating ball: a rounded box drawn behind the
 * children, which sit right of the arrow.
 */
public class BubbleRelativeLayout extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrow;

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the bubble would never be drawn.
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        // The arrow is 6dp in pixels, e.g. 18px at density 3; it also serves as the corner radius
        // and as half the arrow's height.
        arrow = 6 * getResources().getDisplayMetrics().density;
        setPadding(getPaddingLeft() + (int) arrow, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        path.reset();
        path.addRoundRect(new RectF(arrow, 0, getWidth(), h), arrow, arrow, Path.Direction.CW);
        // The triangle spans from h/2 - arrow to h/2 + arrow at x = arrow and meets its tip at x =
        // 0, so it is centred vertically on the left edge.
        path.moveTo(arrow, h / 2 - arrow);
        path.lineTo(0, h / 2);
        path.lineTo(arrow, h / 2 + arrow);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
