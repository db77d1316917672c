/*
 * Shows training photos as square tiles half the screen width wide, loaded through ImageLoader
 * with a white placeholder. setPhotos replaces the list and redraws it. A tap on a tile opens the
 * photo pager with the URLs of every photo in list order and the tapped photo's index as the start
 * position, so all holders share the adapter's list while each one keeps its own bound photo.
 */
package com.pritatra.easylife.ui.brand.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.file.PhotoPagerInfo;
import com.pritatra.easylife.data.entity.train.PicInfo;
import com.pritatra.easylife.global.DisplayConfig;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder>{

    /**
     * White placeholder while loading, for an empty URL and on failure; images are cached in
     * memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.white_placeholder)
            .showImageOnFail(R.mipmap.white_placeholder)
            .showImageOnLoading(R.mipmap.white_placeholder)
            .cacheInMemory(true)
            .cacheOnDisk(true).build();

    private Context context;

    private List<PicInfo> photos;

    public PhotoListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so setSize may find no layout params on the first bind.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_train_photo, null);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        PicInfo photo = photos.get(position);
        holder.bind(photo);
        // Sized after every bind; e.g. with DisplayConfig.screenWidth 1080 each tile is 540 by 540
        // pixels.
        holder.setSize(DisplayConfig.screenWidth / 2);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return photos != null ? photos.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.list_item_train_photo;
    }

    public void setPhotos(List<PicInfo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView photoView;

        /**
         * Photo last bound; the click listener uses it to find the pager's start position.
         */
        PicInfo photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.ImageView_Photo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> photoList = new ArrayList<String>();
                    // The loop variable hides the photo field only inside the loop; URLs go to the
                    // pager as stored, while bind passes them through ImageUrlUtils.getFullUrl
                    // first.
                    for (PicInfo photo : photos) {
                        photoList.add(photo.getUrl());
                    }
                    // indexOf compares with PicInfo.equals and returns the first match; a photo
                    // not in the list gives -1.
                    int position = photos.indexOf(photo);
                    PhotoPagerInfo photoPagerInfo = new PhotoPagerInfo();
                    photoPagerInfo.setPhotoList(photoList);
                    ActivityNavigator.openPhotoPager(context, photoPagerInfo, position);
                }
            });
        }

        void setSize(int width) {
            // Existing params are resized in place, otherwise new square params are created;
            // setLayoutParams runs in both cases so the new size takes effect.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params != null) {
                params.width = width;
                params.height = width;
            } else {
                params = new RecyclerView.LayoutParams(width, width);
            }
            itemView.setLayoutParams(params);
        }

        void bind(PicInfo photo) {
            this.photo = photo;
            // The stored path is turned into a full URL before loading.
            String url = ImageUrlUtils.getFullUrl(photo.getUrl());
            ImageLoader.getInstance().displayImage(url, photoView, options);
        }
    }

}
