/*
 * Lists a product's photo entries. Each row shows a sample image beside the actual photo with an
 * optional title, and tapping either image opens a full-screen pager. The two image views carry
 * fixed tags 0 and 1, and onClick turns the tapped tag into a start index in a list built from the
 * entry's non-null sample and photo values. bindPhoto must run before any click, because onClick
 * reads the entry it stored.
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
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JobPhotoAdapter extends RecyclerView.Adapter<JobPhotoAdapter.PhotoViewHolder> {
    private List<OrderProductFileInfo> photos;
    private Context context;
    private DisplayImageOptions imageOptions;

    public JobPhotoAdapter(Context context) {
        this.imageOptions = new DisplayImageOptions.Builder()
                                    .showImageForEmptyUri(R.drawable.ic_default_product)
                                    .showImageOnFail(R.drawable.ic_default_product)
                                    .showImageOnLoading(R.drawable.ic_default_product)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .cacheInMemory(true)
                                    .cacheOnDisk(true)
                                    .build();
        this.context = context;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_job_extra_photo, null);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        holder.bindPhoto(photos.get(position));
        holder.adjustItemWidth();
    }

    public void setPhotos(List<OrderProductFileInfo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photos != null ? photos.size() : 0;
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private ImageView sampleView;
        private ImageView photoView;
        private OrderProductFileInfo photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.TextView_Title);
            sampleView = (ImageView) itemView.findViewById(R.id.ImageView_One);
            photoView = (ImageView) itemView.findViewById(R.id.ImageView_TWO);
            // Each tag marks the view's slot in the pager list: 0 for the sample, 1 for the photo.
            sampleView.setTag(0);
            photoView.setTag(1);
            sampleView.setOnClickListener(this);
            photoView.setOnClickListener(this);
        }

        /**
         * Forces full width. Inflating without a parent leaves params unset, so in that case new
         * ones with wrap-content height are created.
         */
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

        public void bindPhoto(OrderProductFileInfo photo) {
            titleView.setText(photo.getTitle());

            // GONE frees the title's space when the title is empty, so the images move up.
            if (StringUtils.isEmpty(photo.getTitle())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }

            this.photo = photo;
            // Stored values are turned into full addresses only for display; onClick passes the
            // stored values themselves to the pager.
            String url = ImageUrlUtils.getFullUrl(photo.getSampleUrl());
            ImageLoader.getInstance().displayImage(url, sampleView, imageOptions);

            url = ImageUrlUtils.getFullUrl(photo.getUrl());
            ImageLoader.getInstance().displayImage(url, photoView, imageOptions);
        }

        @Override
        public void onClick(View v) {
            List<String> fileUriList = new ArrayList<>();
            // Only non-null values enter the pager list, so its size is 0, 1 or 2.
            if (this.photo.getSampleUrl() != null) {
                fileUriList.add(this.photo.getSampleUrl());
            }
            if (this.photo.getUrl() != null) {
                fileUriList.add(this.photo.getUrl());
            }
            int position = (Integer) v.getTag();
            // Without a sample, the list holds just the photo at index 0, so tapping the photo
            // (tag 1) must open index 0 rather than 1.
            if (this.photo.getSampleUrl() == null) {
                position = 0;
            }
            PhotoPagerInfo info = new PhotoPagerInfo();
            info.setPhotoList(fileUriList);
            ActivityNavigator.openPhotoPager(context, info, position);
        }
    }
}
