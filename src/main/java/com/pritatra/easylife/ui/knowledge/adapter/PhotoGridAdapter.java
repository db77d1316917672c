/*
 * Shows photo paths as a four-column grid of square thumbnails and opens a photo pager at the
 * tapped one. getView reuses views through a holder kept in each view's tag. It also records the
 * row's position on the image view so that onClick can start the pager there with the whole list.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter implements View.OnClickListener
{
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_default_product)
            .showImageOnFail(R.drawable.ic_default_product)
            .showImageOnLoading(R.drawable.ic_default_product)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private LayoutInflater inflater;
    private List<String> photoUrls;
    private Activity activity;

    public PhotoGridAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
        // Requires an Activity context; the cast throws for any other Context.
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
        // getView calls this only with positions below getCount, and getCount is zero while the
        // list is null.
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
        // New views get their size once; recycled views are rebound without measuring again.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.grid_item_plan_comment_photo, null);

            PhotoViewHolder holder = new PhotoViewHolder();
            holder.photoView = (ImageView) convertView.findViewById(R.id.ImageView_Photo);
            holder.photoView.setOnClickListener(this);

            DisplayMetrics dm = new DisplayMetrics();

            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            float density  = dm.density;

            // four square photos per row, 48dp of total horizontal margin
            int photoWidth = (int) ((widthPixels - 48 * density) / 4);
            // Example: a screen 1080 px wide at density 3 gives (1080 - 144) / 4 = 234 px for both
            // width and height.
            ViewGroup.LayoutParams lp = holder.photoView.getLayoutParams();
            lp.width = photoWidth;
            lp.height = photoWidth;
            holder.photoView.setLayoutParams(lp);

            convertView.setTag(holder);
        }

        PhotoViewHolder holder = (PhotoViewHolder) convertView.getTag();
        String photoUrl = (String) getItem(position);
        // Each path is appended to a fixed host prefix; the list sent to the pager keeps the bare
        // paths.
        ImageLoader.getInstance().displayImage("http://images.example/"+photoUrl, holder.photoView, displayOptions);
        // Refreshed on each bind, because a recycled image view may now stand for another
        // position.
        holder.photoView.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        // Unboxing this tag relies on getView having set it before the view could be tapped.
        Integer photoPosition = (Integer) v.getTag();
        PhotoPagerInfo info = new PhotoPagerInfo();
        info.setPhotoList(photoUrls);

        ActivityNavigator.openPhotoPager(activity, info, photoPosition);
    }

    static class PhotoViewHolder
    {
        ImageView photoView;
    }
}
