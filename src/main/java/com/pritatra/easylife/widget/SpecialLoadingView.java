package com.pritatra.easylife.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading, empty and error states of a screen. It lies over the content it covers (last child of
 * its parent, match_parent) and hides that content while visible; showContent takes it away.
 * It starts in the loading state.
 */
public class SpecialLoadingView extends FrameLayout {

    private ProgressBar progressBar;

    private TextView messageText;

    private boolean errorShown;

    private View.OnClickListener errorClickListener;

    public SpecialLoadingView(Context context) {
        this(context, null);
    }

    public SpecialLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageText = new TextView(context);
        messageText.setTextColor(0xFF999999);
        messageText.setTextSize(15);
        messageText.setVisibility(View.GONE);
        addView(messageText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Always clickable, so taps never reach the covered content. Only the error state retries.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorShown && errorClickListener != null) {
                    errorClickListener.onClick(v);
                }
            }
        });
    }

    public void setErrorClickListener(View.OnClickListener listener) {
        errorClickListener = listener;
    }

    public void showLoading() {
        setState(true, null, false);
    }

    public void showEmpty() {
        setState(false, "暂无数据", false);
    }

    public void showError() {
        setState(false, "加载失败，点击重试", true);
    }

    public void showContent() {
        errorShown = false;
        setVisibility(View.GONE);
    }

    private void setState(boolean loading, String message, boolean error) {
        errorShown = error;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        messageText.setVisibility(loading ? View.GONE : View.VISIBLE);
        messageText.setText(message);
        setVisibility(View.VISIBLE);
    }
}
