/*
 * Feeds a RecyclerView with one header row followed by two runs of Q&A rows: first hotQnas, then
 * extraQnas. Row 0 is backed by a single HotHeaderHolder, built the first time a header view is
 * created. That holder keeps the banner list passed at that moment and, on each bind, receives the
 * job totals and an auto play start. The setters swap the data, and all except setBanners call
 * notifyDataSetChanged. Each Q&A row marks the first entry of its run with a divider and a tag.
 */
package com.pritatra.easylife.ui.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.common.AdvInfo;
import com.pritatra.easylife.data.entity.job.JobTotalInfo;
import com.pritatra.easylife.data.entity.product.BrandInfo;
import com.pritatra.easylife.data.entity.product.QnaInfo;
import com.pritatra.easylife.ui.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class HotAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;

    /**
     * Created once in createHolder and reused by every bind of row 0, whatever holder the
     * RecyclerView passes in.
     */
    private HotHeaderHolder headerHolder;

    /**
     * Handed to HotHeaderHolder when it is built; a later replacement through setBanners does not
     * reach a header that already exists.
     */
    private List<AdvInfo> banners;

    private List<BrandInfo> brands;

    private JobTotalInfo jobTotal;

    private List<QnaInfo> hotQnas = new ArrayList<>();

    private List<QnaInfo> extraQnas = new ArrayList<>();

    public HotAdapter(Context context) {
        this.context = context;
    }

    public void setJobTotal(JobTotalInfo jobTotal) {
        this.jobTotal = jobTotal;
        notifyDataSetChanged();
    }

    /**
     * A non-null list is taken by reference. A null argument empties the current list in place,
     * and that is the same list object a header built from it holds. No refresh is requested here.
     */
    public void setBanners(List<AdvInfo> banners) {
        if (banners != null) {
            this.banners = banners;
        } else if (this.banners != null) {
            this.banners.clear();
        }
    }

    /**
     * A null argument clears the list currently held. Lists are kept by reference, so this may be
     * the caller's list from an earlier call.
     */
    public void setHotQnas(List<QnaInfo> qnas) {
        if (qnas != null) {
            hotQnas = qnas;
        } else {
            hotQnas.clear();
        }
        notifyDataSetChanged();
    }

    public void setExtraQnas(List<QnaInfo> qnas) {
        if (qnas != null) {
            extraQnas = qnas;
        } else {
            extraQnas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Layout resource ids double as view types, so createHolder can inflate viewType directly.
        return position == 0 ? R.layout.layout_product_hot_header : R.layout.list_item_qna;
    }

    @Override
    public int getItemCount() {
        // One header plus both runs. For example, 3 hot and 2 extra items give 6 rows, and empty
        // lists still give 1 row for the header.
        return hotQnas.size() + 1 + extraQnas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row created here, header included, is a QnaViewHolder, so this cast holds for all
        // view types.
        bindHolder((QnaViewHolder) holder, position);
    }

    public QnaViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the view starts with no layout params; fillWidth supplies
        // them for Q&A rows.
        View view = inflater.inflate(viewType, null);
        QnaViewHolder holder = new QnaViewHolder(view, viewType);
        if (viewType == R.layout.layout_product_hot_footer) {
            holder.lookAllView.setOnClickListener(this);
        } else if (viewType == R.layout.layout_product_hot_header) {
            // Only the first header view gets a HotHeaderHolder; a header view inflated later is
            // not wired to it.
            if (headerHolder == null) {
                headerHolder = new HotHeaderHolder(context, view, banners, brands);
            }
        }
        return holder;
    }

    public void bindHolder(QnaViewHolder holder, int position) {
        if (position == 0) {
            // Row 0 drives the shared header holder instead of the holder argument. startAutoPlay
            // queues another delayed advance on each bind, and the header's handler drops pending
            // advances whenever it handles a message.
            headerHolder.setJobTotal(jobTotal);
            headerHolder.startAutoPlay();
        } else {
            // Positions after the header map into hotQnas first, then extraQnas. With 3 hot items,
            // position 4 gives 4-1=3, which is not below 3, so it binds extra index 0 with the
            // rule flag set.
            if (position - 1 < hotQnas.size()) {
                holder.bindQna(hotQnas.get(position - 1), position - 1, false);
            } else {
                holder.bindQna(extraQnas.get(position - 1 - hotQnas.size()), position - 1 - hotQnas.size(), true);
            }
            holder.fillWidth();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Serves both header and Q&A rows. Only the fields for the inflated layout are looked up, so
     * the rest stay null for a header.
     */
    class QnaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView lookAllView;

        private View dividerView;

        private TextView qnaTagView;

        private TextView ruleView;

        private TextView contentView;

        private QnaInfo qna;

        public QnaViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == R.layout.layout_product_hot_footer) {
                lookAllView = (TextView) itemView.findViewById(R.id.TextView_Look_All_Product);
            } else if (viewType == R.layout.list_item_qna) {
                dividerView = itemView.findViewById(R.id.v_line);
                qnaTagView = (TextView) itemView.findViewById(R.id.tv_qna);
                ruleView = (TextView) itemView.findViewById(R.id.tv_rule);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
                contentView.setOnClickListener(this);
            }
        }

        /**
         * position is the index within its own run. Index 0 of the hot rows shows the Q&A tag and
         * index 0 of the extra rows shows the rule tag, both with the divider; every other row
         * hides all three.
         */
        private void bindQna(QnaInfo qna, int position, boolean rule) {
            this.qna = qna;
            if (position == 0) {
                dividerView.setVisibility(View.VISIBLE);
                if (rule) {
                    qnaTagView.setVisibility(View.GONE);
                    ruleView.setVisibility(View.VISIBLE);
                } else {
                    qnaTagView.setVisibility(View.VISIBLE);
                    ruleView.setVisibility(View.GONE);
                }
            } else {
                dividerView.setVisibility(View.GONE);
                qnaTagView.setVisibility(View.GONE);
                ruleView.setVisibility(View.GONE);
            }
            contentView.setText(qna.getTitle());

            // Widens the row only when params already exist; fillWidth, called right after this
            // from bindHolder, also covers the case with none.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if(layoutParams != null){
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_content) {
                // Opens a web page view with the title and content of the entry that bindQna
                // stored last for this holder.
                ActivityNavigator.openH5Page(context, qna.getTitle(), qna.getContent());
            }
        }

        /**
         * Existing params get full width. A freshly inflated row with none gets new RecyclerView
         * params of full width and wrapping height.
         */
        public void fillWidth() {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if(layoutParams != null){
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            }else{
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(layoutParams);
            }
        }
    }
}
