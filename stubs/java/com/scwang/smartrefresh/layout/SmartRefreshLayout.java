// Stand-in for the pull-to-refresh layout (com.scwang.smartrefresh.layout.SmartRefreshLayout, not
// served): the support library's SwipeRefreshLayout does the work. The single-letter names are the
// ones JobDetailFragment calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.c;

public class SmartRefreshLayout extends SwipeRefreshLayout implements h {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether a pull refreshes.
     */
    public void b(boolean enabled) {
        setEnabled(enabled);
    }

    public void a(final c listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.a_(SmartRefreshLayout.this);
            }
        });
    }

    /**
     * The refresh is done.
     */
    public void m() {
        setRefreshing(false);
    }
}
