/*
 * Feeds a grid of square photo thumbnails from a list of photo paths and opens a photo pager at
 * the tapped photo. getView reuses views through a holder kept in each view's tag. It also stores
 * the row's position on the image view, which onClick reads back to start the pager there with the
 * whole list.
 */
package com.pritatra.easylife.ui.knowledge.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.file.PhotoPagerInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeaderPhotoAdapter extends BaseAdapter implements View.OnClickListener
{
    /**
     * A gray placeholder covers loading, failure and an empty address, and images are cached in
     * memory and on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.gray_placeholder)
            .showImageOnFail(R.mipmap.gray_placeholder)
            .showImageOnLoading(R.mipmap.gray_placeholder)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private LayoutInflater inflater;
    private List<String> photoUrls;
    private Activity activity;

    public HeaderPhotoAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
        // The cast requires an Activity, and any other Context throws ClassCastException. The
        // Activity supplies window metrics and opens the pager.
        activity = (Activity) context;
    }

    public void setPhotos(List<String> photoUrls)
    {
        this.photoUrls = photoUrls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return photoUrls != null ? photoUrls.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return photoUrls.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The size is computed only when a new view is inflated, and recycled views keep the size
        // set here.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.grid_item_plan_header_photo, null);

            HeaderPhotoViewHolder holder = new HeaderPhotoViewHolder();
            holder.photoView = (ImageView) convertView.findViewById(R.id.ImageView_Photo);
            holder.photoView.setOnClickListener(this);

            DisplayMetrics dm = new DisplayMetrics();

            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            float density  = dm.density;

            // three square photos per row after 24dp and 16dp of horizontal margin
            int photoWidth = (int) ((widthPixels - 24 * density - 16 * density) / 3);
            // Example: a screen 1080 px wide at density 3 gives (1080 - 72 - 48) / 3 = 320 px per
            // side, with the int cast dropping any fraction.
            ViewGroup.LayoutParams lp = holder.photoView.getLayoutParams();
            lp.width = photoWidth;
            lp.height = photoWidth;
            holder.photoView.setLayoutParams(lp);

            convertView.setTag(holder);
        }

        HeaderPhotoViewHolder holder = (HeaderPhotoViewHolder) convertView.getTag();
        String photoUrl = (String) getItem(position);
        // Stored paths become full addresses only for display; the list handed to the pager keeps
        // them unchanged.
        photoUrl = ImageUrlUtils.getFullUrl(photoUrl);
        ImageLoader.getInstance().displayImage(photoUrl, holder.photoView, displayOptions);
        // Set on every bind, because a recycled view may now show a different position.
        holder.photoView.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        Integer photoPosition = (Integer) v.getTag();
        PhotoPagerInfo info = new PhotoPagerInfo();
        info.setPhotoList(photoUrls);

        ActivityNavigator.openPhotoPager(activity, info, photoPosition);
    }

    static class HeaderPhotoViewHolder
    {
        ImageView photoView;
    }
}
