// Stand-in for the endless RecyclerView library (com.hjy.endlessrecyclerview, not served): a
// RecyclerView whose adapter is wrapped with a footer row (see b) and that asks its load-more
// listener for the next page when the footer comes into view while more may follow. The
// single-letter names are the ones its callers use.
package com.hjy.endlessrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class EndlessRecyclerView extends RecyclerView {

    /**
     * Asked for the next page.
     */
    public interface a {
        void a();
    }

    private a loadMoreListener;

    private final Runnable loadMoreCheck = new Runnable() {
        @Override
        public void run() {
            b wrapper = getWrapper();
            if (wrapper != null && wrapper.getState() == b.STATE_MORE && loadMoreListener != null && isFooterShown()) {
                wrapper.setState(b.STATE_LOADING, null);
                loadMoreListener.a();
            }
        }
    };

    public EndlessRecyclerView(Context context) {
        this(context, null);
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Also called after a layout that changes the visible range, with dx = dy = 0.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setOnLoadMoreListener(a listener) {
        this.loadMoreListener = listener;
    }

    /**
     * The adapter is wrapped; getAdapter() returns the wrapper.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new b(adapter, this));
    }

    /**
     * A reload from the first page is starting: the footer shows loading.
     */
    public void d() {
        setState(b.STATE_LOADING, null);
    }

    /**
     * The page was full, more may follow: the next page is asked for when the footer shows.
     */
    public void a() {
        setState(b.STATE_MORE, null);
    }

    /**
     * The last page came in: the footer says there is no more.
     */
    public void c() {
        setState(b.STATE_NO_MORE, null);
    }

    /**
     * Nothing at all was found: the footer says the list is empty.
     */
    public void e() {
        setState(b.STATE_EMPTY, null);
    }

    /**
     * A later page failed: the footer offers a retry by tap.
     */
    public void b() {
        setState(b.STATE_FAILED, null);
    }

    /**
     * The first page failed: the footer offers a retry by tap.
     */
    public void f() {
        setState(b.STATE_FAILED, null);
    }

    /**
     * Loading stops and the footer shows the text; no footer when it is null or empty.
     */
    public void b(String text) {
        setState(b.STATE_TEXT, text);
    }

    private void setState(int state, String text) {
        b wrapper = getWrapper();
        if (wrapper != null) {
            wrapper.setState(state, text);
        }
    }

    private b getWrapper() {
        Adapter adapter = getAdapter();
        return adapter instanceof b ? (b) adapter : null;
    }

    private boolean isFooterShown() {
        int count = getChildCount();
        return count > 0 && getChildAdapterPosition(getChildAt(count - 1)) == getAdapter().getItemCount() - 1;
    }

    /**
     * Runs after the current layout or scroll pass, which may not change the adapter.
     */
    void checkLoadMore() {
        removeCallbacks(loadMoreCheck);
        post(loadMoreCheck);
    }

    /**
     * Tap on a failed footer: the same page is asked for again.
     */
    void retry() {
        b wrapper = getWrapper();
        if (wrapper != null && loadMoreListener != null) {
            wrapper.setState(b.STATE_LOADING, null);
            loadMoreListener.a();
        }
    }
}
