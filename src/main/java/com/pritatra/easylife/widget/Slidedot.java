/*
 * Draws count dots of 6 dp in a horizontal row, centred in the view, and gives the dot at index
 * select a different colour. setCount and setSelect store their value and call invalidate, so each
 * takes effect on the next draw. invalidate does not request a layout, so the measured width
 * follows a new count only after the next layout pass.
 */
package com.pritatra.easylife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the selected page's dot highlighted.
 */
public class Slidedot extends View {

    private static final int COLOR_SELECTED = 0xFF479EFF;

    private static final int COLOR_NORMAL = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float dotSize;

    private int count;

    private int select;

    public Slidedot(Context context) {
        this(context, null);
    }

    public Slidedot(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six density-independent pixels in screen pixels: at density 1.5 a dot is 9 px.
        dotSize = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    /**
     * No range check: a select outside 0..count-1 leaves every dot in the normal colour.
     */
    public void setSelect(int select) {
        this.select = select;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot is followed by a gap of its own size, except the last.
        int width = count > 0 ? (int) (dotSize * (2 * count - 1)) : 0;
        // With count 3 at 9 px, the row is 9 × 5 = 45 px plus padding; resolveSize then fits that
        // to the parent's constraint.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) dotSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dotSize / 2;
        // Centres the row in the full width and ignores padding. With width 100 and the 45 px row,
        // left is 27.5 and the dot centres fall at 32, 50 and 68. With count 0 the loop draws
        // nothing.
        float left = (getWidth() - dotSize * (2 * count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == select ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(left + radius + i * 2 * dotSize, getHeight() / 2f, radius, paint);
        }
    }
}
