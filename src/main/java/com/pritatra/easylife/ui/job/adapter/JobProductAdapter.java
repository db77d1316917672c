/*
 * Lists ordered products. Each row shows brand and model text and up to three thumbnails from the
 * product's file list, and tapping a thumbnail opens a full-screen pager over all of that
 * product's files. bindProduct stores the product in its holder and tags each thumbnail with its
 * index. onClick rebuilds the address list from the stored product and starts the pager at the
 * tapped index.
 */
package com.pritatra.easylife.ui.job.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.file.PhotoPagerInfo;
import com.pritatra.easylife.data.entity.job.OrderProductFileInfo;
import com.pritatra.easylife.data.entity.job.OrderProductInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JobProductAdapter extends RecyclerView.Adapter<JobProductAdapter.ProductViewHolder> {
    private List<OrderProductInfo> products;
    private Context context;
    private DisplayImageOptions imageOptions;

    public JobProductAdapter(Context context) {
        this.imageOptions = new DisplayImageOptions.Builder()
                                    .showImageForEmptyUri(R.mipmap.gray_placeholder)
                                    .showImageOnFail(R.mipmap.gray_placeholder)
                                    .showImageOnLoading(R.mipmap.gray_placeholder)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .cacheInMemory(true)
                                    .cacheOnDisk(true)
                                    .build();
        this.context = context;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_job_product_business, null);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        holder.bindProduct(products.get(position));
        holder.adjustItemWidth();
    }

    public void setProducts(List<OrderProductInfo> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView modelView;
        private ImageView image1View;
        private ImageView image2View;
        private ImageView image3View;

        /**
         * Product last bound to this holder; onClick depends on bindProduct having set it.
         */
        private OrderProductInfo product;

        public ProductViewHolder(View itemView) {
            super(itemView);
            modelView = (TextView) itemView.findViewById(R.id.TextView_Model);
            image1View = (ImageView) itemView.findViewById(R.id.ImageView_1);
            image2View = (ImageView) itemView.findViewById(R.id.ImageView_2);
            image3View = (ImageView) itemView.findViewById(R.id.ImageView_3);
            // The initial tags equal each view's index, and bindProduct sets the same values
            // again.
            image1View.setTag(0);
            image2View.setTag(1);
            image3View.setTag(2);
            image1View.setOnClickListener(this);
            image2View.setOnClickListener(this);
            image3View.setOnClickListener(this);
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

        public void bindProduct(OrderProductInfo product) {
            this.product = product;
            // Only brand and model are shown, joined by a slash.
            String modelText = this.product.getBrandName() + " / " + this.product.getProductModel();
            modelView.setText(modelText);
            ImageView[] views = {image1View, image2View, image3View};
            List<OrderProductFileInfo> files = product.getOrderProductFilesList();
            // A null file list is treated as empty, which hides all three thumbnails.
            if (files == null) {
                files = new ArrayList<>();
            }
            for (int i = 0; i < 3; i++) {
                ImageView view = views[i];
                view.setTag(i);
                // Files beyond the third are not shown here. With 2 files, views 0 and 1 load
                // images and view 2 turns INVISIBLE, keeping its space so the row layout stays the
                // same.
                if (i < files.size()) {
                    view.setVisibility(View.VISIBLE);
                    // Each stored value is turned into a full address for loading.
                    String imageUrl = ImageUrlUtils.getFullUrl(files.get(i).getUrl());
                    ImageLoader.getInstance().displayImage(imageUrl, view, imageOptions);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            List<String> fileUriList = new ArrayList<>();
            // The pager gets every file, not just the first three. With 5 files, a tap on the
            // third thumbnail opens index 2 and the user can page on to files 4 and 5. Values are
            // passed as stored, without the full-address conversion used for display.
            List<OrderProductFileInfo> files = this.product.getOrderProductFilesList();
            if (files != null) {
                for (OrderProductFileInfo file : files) {
                    fileUriList.add(file.getUrl());
                }
            }
            // The tag is the thumbnail's index, which matches the file's index in this list
            // because both follow the file list's order.
            int position = (Integer) v.getTag();
            PhotoPagerInfo info = new PhotoPagerInfo();
            info.setPhotoList(fileUriList);
            ActivityNavigator.openPhotoPager(context, info, position);
        }
    }
}
