/*
 * ImageView that clips each draw to a circle centred in the view, whose radius is half the view's
 * shorter side.
 */
package com.pritatra.easylife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cropped to the largest centred circle.
 */
public class CircleAvatarView extends ImageView {

    private final Path clipPath = new Path();

    public CircleAvatarView(Context context) {
        this(context, null);
    }

    public CircleAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP fills the whole box around the circle, so the clipped picture has no empty
        // edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw, so a size change is picked up: a 100×80 view gets a circle at (50,
        // 40) with radius 40.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
