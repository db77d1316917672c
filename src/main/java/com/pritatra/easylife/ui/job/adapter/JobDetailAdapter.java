/*
 * Renders one job's details as a single list: a header row with the client's remarks and photos,
 * then one row per ordered product. Layout ids double as view types, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder agree on row kinds through R.layout values. Product rows
 * map to list index position - 1. setDetail replaces the whole model and rebinds, and the nested
 * holders use the outer adapter's context to build their child adapters.
 */
package com.pritatra.easylife.ui.job.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.JobDetailInfo;
import com.pritatra.easylife.data.entity.job.OrderProductInfo;
import com.pritatra.easylife.ui.knowledge.adapter.HeaderPhotoAdapter;
import com.pritatra.easylife.utils.DensityUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.widget.BrandGridView;

import java.util.List;

public class JobDetailAdapter extends RecyclerView.Adapter<JobDetailAdapter.DetailBaseViewHolder> implements View.OnClickListener {
    private JobDetailInfo detail;
    private Context context;

    public JobDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public DetailBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // viewType is a layout id from getItemViewType, so it is inflated directly. Any id other
        // than the header layout gets a product holder.
        View itemView = inflater.inflate(viewType, null);
        DetailBaseViewHolder viewHolder = (viewType == R.layout.list_item_job_extra_header) ?
                                                  new DetailHeaderViewHolder(itemView) : new DetailProductViewHolder(itemView);
        return viewHolder;
    }

    public void setDetail(JobDetailInfo detail) {
        this.detail = detail;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DetailBaseViewHolder holder, int position) {
        if (holder instanceof DetailHeaderViewHolder)
            ((DetailHeaderViewHolder) holder).bindDetail(this.detail);
        else if (holder instanceof DetailProductViewHolder) {
            // Position 0 is the header, so position 3 reads product index 2.
            OrderProductInfo product = (OrderProductInfo) detail.getOrderProductInfoVoList().get(position - 1);
            ((DetailProductViewHolder) holder).bindProduct(product);
        }
        // Runs after binding for both row kinds so each row fills the list's width.
        holder.adjustItemWidth();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getItemCount() {
        if (this.detail != null) {
            List<?> products = detail.getOrderProductInfoVoList();
            // One header row plus one row per product: 3 products give 4 rows, a null product list
            // gives only the header, and no detail gives an empty list.
            return products != null ? products.size() + 1 : 1;
        } else {
            return 0;
        }
    }

    // Layout ids serve as view types; position 0 is the header.
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? R.layout.list_item_job_extra_header : R.layout.list_item_job_extra;
    }

    /**
     * Common base so one adapter type can hold both row kinds. Its width rule fills the width and
     * creates params with wrap-content height when the row has none yet.
     */
    static class DetailBaseViewHolder extends RecyclerView.ViewHolder {
        public DetailBaseViewHolder(View itemView) {
            super(itemView);
        }

        public void adjustItemWidth() {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            } else {
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Declared inner rather than static because it uses the adapter's context to create its photo
     * adapter.
     */
    class DetailHeaderViewHolder extends DetailBaseViewHolder {
        private TextView remarkView;
        private BrandGridView photoGrid;
        private HeaderPhotoAdapter photoAdapter;

        public DetailHeaderViewHolder(View itemView) {
            super(itemView);
            remarkView = (TextView) itemView.findViewById(R.id.TextView_Remark);
            photoGrid = (BrandGridView) itemView.findViewById(R.id.GridView_Photo);
            photoAdapter = new HeaderPhotoAdapter(context);
            photoGrid.setAdapter(photoAdapter);
        }

        public void bindDetail(JobDetailInfo detail) {
            // An empty remark shows a fixed placeholder text instead of a blank line.
            if (StringUtils.isEmpty(detail.getClientRemarks())) {
                remarkView.setText("无");
            } else {
                remarkView.setText(detail.getClientRemarks());
            }
            // The photo grid's adapter is created once per holder; each bind only gives it new
            // data.
            photoAdapter.setPhotos(detail.getFiles());
        }
    }

    /**
     * Each product row holds three vertical nested lists (tags, questions and photos). Their
     * adapters are created once in the constructor and refilled in bindProduct.
     */
    class DetailProductViewHolder extends DetailBaseViewHolder {
        private TextView titleView;
        private RecyclerView tagsView;
        private RecyclerView questionsView;
        private RecyclerView photosView;
        private CaseAdapter tagAdapter;
        private QuestionAdapter questionAdapter;
        private JobPhotoAdapter photoAdapter;

        public DetailProductViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.TextView_Title);
            tagsView = (RecyclerView) itemView.findViewById(R.id.RecyclerView_Tags);
            questionsView = (RecyclerView) itemView.findViewById(R.id.RecyclerView_Questions);

            photosView = (RecyclerView) itemView.findViewById(R.id.RecyclerView_Photos);
            photosView.setLayoutManager(new LinearLayoutManager(context));
            photoAdapter = new JobPhotoAdapter(context);
            photosView.setAdapter(photoAdapter);

            questionsView.setLayoutManager(new LinearLayoutManager(context));
            questionAdapter = new QuestionAdapter(itemView.getContext());
            questionsView.setAdapter(questionAdapter);

            tagsView.setLayoutManager(new LinearLayoutManager(context));
            tagAdapter = new CaseAdapter(itemView.getContext());
            tagsView.setAdapter(tagAdapter);
        }

        @Override
        public void adjustItemWidth() {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            } else {
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = (int) DensityUtils.dp2px(context, 10.f);
                itemView.setLayoutParams(layoutParams);
            }
        }

        public void bindProduct(OrderProductInfo product) {
            // The title is a fixed prefix followed by brand, product type and model joined by
            // slashes.
            String title = "产品：" + product.getBrandName() + " / " + product.getProductTypeName() + " / " + product.getProductModel();
            titleView.setText(title);
            questionAdapter.setQuestions(product.getQuestions());
            tagAdapter.setCases(product.getTags());
            photoAdapter.setPhotos(product.getOrderProductFilesList());
        }
    }
}
