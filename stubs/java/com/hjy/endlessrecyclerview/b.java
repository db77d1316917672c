// Stand-in for the endless RecyclerView library's wrapper adapter (com.hjy.endlessrecyclerview.b,
// not served): it shows the caller's adapter and adds one footer row for the list state (loading,
// no more, failed with tap to retry, empty, or a given text). The name is the one its callers use.
package com.hjy.endlessrecyclerview;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class b extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int STATE_HIDDEN = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_MORE = 2;
    static final int STATE_NO_MORE = 3;
    static final int STATE_EMPTY = 4;
    static final int STATE_FAILED = 5;
    static final int STATE_TEXT = 6;

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter adapter;
    private final EndlessRecyclerView recyclerView;
    private int state = STATE_LOADING;
    private String text;

    b(RecyclerView.Adapter adapter, EndlessRecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        // The footer comes after the wrapped rows, so their positions pass on unchanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition, toPosition);
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Removes the footer until the next state is set.
     */
    public void b() {
        setState(STATE_HIDDEN, null);
    }

    int getState() {
        return state;
    }

    void setState(int state, String text) {
        if (state == STATE_TEXT && TextUtils.isEmpty(text)) {
            state = STATE_HIDDEN;
        }
        boolean wasShown = this.state != STATE_HIDDEN;
        this.state = state;
        this.text = text;
        int footerPosition = adapter.getItemCount();
        if (wasShown && state != STATE_HIDDEN) {
            notifyItemChanged(footerPosition);
        } else if (wasShown) {
            notifyItemRemoved(footerPosition);
        } else if (state != STATE_HIDDEN) {
            notifyItemInserted(footerPosition);
        }
    }

    private boolean isFooter(int position) {
        return position == adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + (state == STATE_HIDDEN ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return isFooter(position) ? RecyclerView.NO_ID : adapter.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(parent);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind();
        } else {
            adapter.onBindViewHolder(holder, position, payloads);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ProgressBar progressBar;
        private final TextView textView;

        FooterHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout layout = (LinearLayout) itemView;
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics());
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(padding, padding, padding, padding);
            progressBar = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleSmall);
            layout.addView(progressBar);
            textView = new TextView(parent.getContext());
            textView.setTextColor(Color.GRAY);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(padding / 2, 0, 0, 0);
            layout.addView(textView);
            layout.setOnClickListener(this);
        }

        void bind() {
            boolean loading = state == STATE_LOADING || state == STATE_MORE;
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            if (loading) {
                textView.setText("正在加载...");
            } else if (state == STATE_NO_MORE) {
                textView.setText("没有更多了");
            } else if (state == STATE_EMPTY) {
                textView.setText("暂无数据");
            } else if (state == STATE_FAILED) {
                textView.setText("加载失败，点击重试");
            } else {
                textView.setText(text);
            }
            itemView.setClickable(state == STATE_FAILED);
            if (state == STATE_MORE) {
                recyclerView.checkLoadMore();
            }
        }

        @Override
        public void onClick(View v) {
            if (state == STATE_FAILED) {
                recyclerView.retry();
            }
        }
    }
}
