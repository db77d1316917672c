/*
 * Builds a sectioned grid of brands and offline trainings from two independently set lists.
 * rebuildItems flattens both lists into one list of rows, each a view type paired with its data;
 * count, view type, span size and binding all read from that list. Brand rows are square logo
 * cells sized from itemWidth, while header and training rows span the whole grid row through
 * setGridSpanLookup. Either setter can be called first, because each one rebuilds both sections.
 */
package com.pritatra.easylife.ui.brand.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.product.BrandInfo;
import com.pritatra.easylife.data.entity.train.TrainInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.FullWidthViewHolder;
import com.pritatra.easylife.utils.DateUtils;
import com.pritatra.easylife.utils.DensityUtils;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BrandListAdapter extends RecyclerView.Adapter
{
    private Context context;
    /**
     * The flattened rows actually shown; it is rebuilt from brandList and trainList and is never
     * edited directly.
     */
    private List<Item> items = new ArrayList<>();
    private List<BrandInfo> brandList;

    /**
     * The width the brand logos are sized from, in pixels since it is mixed with a dp-to-pixel
     * result in bindViewHolder.
     */
    private int itemWidth;
    private List<TrainInfo> trainList;

    private DisplayImageOptions brandImageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.white_placeholder)
            .showImageOnFail(R.mipmap.white_placeholder)
            .showImageOnLoading(R.mipmap.white_placeholder)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private DisplayImageOptions bannerImageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.banner_default)
            .showImageOnFail(R.mipmap.banner_default)
            .showImageOnLoading(R.mipmap.banner_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public BrandListAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Brands come first, then trainings, each section under its own header row. For example,
     * brands [open, closed, open] and trainings [with id, without id] give: header, brand, brand,
     * header, training, which is 5 rows.
     */
    private void rebuildItems()
    {
        items.clear();

        if (brandList != null)
        {
            Item headerItem = new Item();
            headerItem.viewType = R.layout.list_item_brand_header;
            // A section's header is added whenever its list is non-null, even if no entry in it
            // passes the filter below.
            headerItem.data = "品牌专区";
            items.add(headerItem);

            for (BrandInfo brand : brandList)
            {
                // Only brands whose getKnowOpen() returns exactly 1 are listed; any other value
                // hides the brand.
                if (brand.getKnowOpen() == 1) // 是否已经开放
                {
                    Item item = new Item();
                    item.viewType = R.layout.list_item_brand_cell;
                    item.data = brand;
                    items.add(item);
                }
            }
        }

        if (trainList != null)
        {
            Item headerItem = new Item();
            headerItem.viewType = R.layout.list_item_brand_header;
            headerItem.data = "线下培训";
            items.add(headerItem);

            for (TrainInfo train : trainList)
            {
                // Trainings with a null id are left out.
                if (train.getTrainId() != null)
                {
                    Item item = new Item();
                    item.viewType = R.layout.list_item_brand_train;
                    item.data = train;
                    items.add(item);
                }
            }
        }

        notifyDataSetChanged();
    }

    public FullWidthViewHolder createItemViewHolder(ViewGroup parent, int viewType)
    {
        FullWidthViewHolder viewHolder = null;
        // The view type is a layout resource id and is inflated directly, then mapped to one of
        // three holders.
        View view = LayoutInflater.from(context).inflate(viewType, null);

        if (viewType == R.layout.list_item_brand_header)
        {
            viewHolder = new HeaderViewHolder(view);
        }
        else if (viewType == R.layout.list_item_brand_cell)
        {
            viewHolder = new BrandViewHolder(view);
        }
        else if (viewType == R.layout.list_item_brand_train)
        {
            viewHolder = new TrainViewHolder(view);
        }

        return viewHolder;
    }

    public void setItemWidth(int itemWidth)
    {
        this.itemWidth = itemWidth;
        // Refreshes every row so that bound brand logos are resized to the new width.
        notifyDataSetChanged();
    }

    /**
     * Does nothing unless the RecyclerView already uses a GridLayoutManager. Headers and training
     * rows take the full span count, and brand cells take 1, so with a span count of 3 three
     * brands share a row.
     */
    public void setGridSpanLookup(RecyclerView recyclerView)
    {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager)
        {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    int spanSize = 1;

                    // Any position outside the current rows falls back to span 1 instead of
                    // indexing past the list.
                    if (position < items.size())
                    {
                        Item item = items.get(position);
                        if (item.viewType == R.layout.list_item_brand_header)
                        {
                            spanSize = manager.getSpanCount();
                        }
                        else if (item.viewType == R.layout.list_item_brand_train)
                        {
                            spanSize = manager.getSpanCount();
                        }
                    }

                    return spanSize;
                }
            });
        }
    }

    public void bindViewHolder(FullWidthViewHolder holder, int position)
    {
        // The casts below rely on rebuildItems pairing each view type with its data: a String
        // title for headers, BrandInfo for brand cells and TrainInfo for trainings.
        Item item = items.get(position);

        if (holder instanceof HeaderViewHolder)
        {
            String title = (String) item.data;
            ((HeaderViewHolder) holder).bindTitle(title);
            holder.fillParentWidth();
        }
        else if (holder instanceof BrandViewHolder)
        {
            BrandInfo brand = (BrandInfo) item.data;
            ((BrandViewHolder) holder).bind(brand);
            // Three logos and six 6dp gaps share the item width. If itemWidth is 1080 and
            // dp2px(6f) returns 18, the size is (1080 - 108) / 3 = 324 pixels, truncated to an
            // int.
            float imageSize = (itemWidth - DensityUtils.dp2px(context, 6f) * 6f) / 3f;
            ((BrandViewHolder) holder).setImageSize((int) imageSize);
            holder.fillParentWidth();
        }
        else if (holder instanceof TrainViewHolder)
        {
            TrainInfo train = (TrainInfo) item.data;
            ((TrainViewHolder) holder).bind(train);
            holder.fillParentWidth();
        }
    }

    /**
     * Only replaces the brand list; rebuildItems then regenerates both sections and refreshes the
     * adapter.
     */
    public void setBrands(List<BrandInfo> brandList)
    {
        this.brandList = brandList;
        rebuildItems();
    }

    public void setTrains(List<TrainInfo> trainList)
    {
        this.trainList = trainList;
        rebuildItems();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((FullWidthViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createItemViewHolder(parent, viewType);
    }

    class HeaderViewHolder extends FullWidthViewHolder
    {
        private TextView titleText;

        public HeaderViewHolder(View itemView)
        {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.TextView_Title);
        }

        void bindTitle(String title)
        {
            titleText.setText(title);
        }
    }

    class BrandViewHolder extends FullWidthViewHolder
    {
        private ImageView logo;
        private TextView name;
        private BrandInfo brand;

        public BrandViewHolder(View itemView)
        {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.ImageView_Brand);
            name = (TextView) itemView.findViewById(R.id.TextView_Brand);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ActivityNavigator.openBrandDetail(context, brand);
                }
            });
        }

        /**
         * Makes the logo square by applying the same size to both width and height.
         */
        void setImageSize(int size)
        {
            ViewGroup.LayoutParams params = logo.getLayoutParams();
            params.width = size;
            params.height = size;
            logo.setLayoutParams(params);
        }

        /**
         * Keeps the brand for the click listener, which opens the brand detail for whatever this
         * recycled holder currently shows.
         */
        void bind(BrandInfo brand)
        {
            this.brand = brand;

            name.setText(brand.getBrandName());
            String logoUrl = ImageUrlUtils.getFullUrl(brand.getLogo());
            ImageLoader.getInstance().displayImage(logoUrl, logo, brandImageOptions);
        }
    }

    class TrainViewHolder extends FullWidthViewHolder
    {
        private ImageView photo;
        private TextView title;
        private TextView month;
        private TextView day;
        private TextView city;
        private TrainInfo train;

        public TrainViewHolder(View itemView)
        {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.ImageView_Photo);
            title = (TextView) itemView.findViewById(R.id.TextView_Title);
            month = (TextView) itemView.findViewById(R.id.TextView_Month);
            day = (TextView) itemView.findViewById(R.id.TextView_Day);
            city = (TextView) itemView.findViewById(R.id.TextView_City);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ActivityNavigator.openTrainDetail(context, train);
                }
            });
        }

        /**
         * The month and day labels come from the same training date, formatted separately with the
         * patterns "MM" and "dd".
         */
        void bind(TrainInfo train)
        {
            this.train = train;

            month.setText(DateUtils.format(train.getTrainDate(), "MM"));
            day.setText(DateUtils.format(train.getTrainDate(), "dd"));
            city.setText(train.getPlaceName());

            title.setText(train.getTitle());
            String photoUrl = ImageUrlUtils.getFullUrl(train.getCoverImg());
            // Training covers use the banner placeholder options, while brand logos use the white
            // placeholder ones.
            ImageLoader.getInstance().displayImage(photoUrl, photo, bannerImageOptions);
        }
    }

    /**
     * One flattened row: viewType is the layout resource id, and data holds the object that layout
     * shows.
     */
    class Item
    {
        int viewType;
        Object data;
    }
}
