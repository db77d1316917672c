package com.pritatra.easylife.utils;

import android.animation.ValueAnimator;
import android.widget.TextView;

public class TextAnimator {

    /**
     * Counts the text up from 0 to value over duration ms, showing whole numbers: 1234.9 ends on
     * "1234". Int callers use this overload too.
     */
    public static void animateNumber(final TextView textView, float value, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, value);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(String.valueOf(((Float) animation.getAnimatedValue()).intValue()));
            }
        });
        animator.start();
    }
}
