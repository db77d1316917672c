package com.pritatra.easylife.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get code" button: after a code is sent it stays disabled for a number of seconds, showing
 * the given text and the seconds left, then gets its own label back.
 */
public class CounterDownButton extends Button {

    private Runnable tick;

    public CounterDownButton(Context context) {
        super(context);
    }

    public CounterDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(final String text, final int seconds) {
        final CharSequence label = getText();
        setEnabled(false);
        removeCallbacks(tick);
        tick = new Runnable() {
            private int left = seconds;

            @Override
            public void run() {
                if (left <= 0) {
                    setText(label);
                    setEnabled(true);
                } else {
                    setText(text + "（" + left + "s）");
                    left--;
                    postDelayed(this, 1000);
                }
            }
        };
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
