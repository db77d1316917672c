/*
 * Shows a brand's detail screen as one RecyclerView: position 0 is a header and every later
 * position is a product-type cell. The header holds a ViewPager of banner images fed by the tag
 * list and a two-column grid of classifications, each backed by its own nested adapter created
 * once per header holder. Data arrives through three setters that each replace a list and refresh
 * the whole adapter, so the header picks up the new tags and classifications on its next bind.
 * setGridSpanLookup must be called after the outer RecyclerView has a GridLayoutManager so that
 * the header spans a full row.
 */
package com.pritatra.easylife.ui.brand.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.product.ClassificationInfo;
import com.pritatra.easylife.data.entity.product.ProductTypeInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.FullWidthViewHolder;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BrandDetailAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List<ProductTypeInfo> productTypes;
    private List<ClassificationInfo> classifications;
    private List<String> tags;

    /**
     * Shared by the classification icons and the product-type covers: the same gray placeholder
     * shows while loading, for an empty URL and on failure, and loaded images are cached in memory
     * and on disk.
     */
    private DisplayImageOptions placeholderOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.gray_placeholder)
            .showImageOnFail(R.mipmap.gray_placeholder)
            .showImageOnLoading(R.mipmap.gray_placeholder)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public BrandDetailAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * The view type is itself a layout resource id, so it is inflated directly and then mapped to
     * the matching holder; inflating with no parent means the XML root's layout params are not
     * applied here.
     */
    public FullWidthViewHolder createItemViewHolder(ViewGroup parent, int viewType)
    {
        FullWidthViewHolder viewHolder = null;
        View view = LayoutInflater.from(context).inflate(viewType, null);

        if (viewType == R.layout.list_item_brand_detail_header)
        {
            viewHolder = new DetailHeaderViewHolder(view);
        }
        else if (viewType == R.layout.list_item_brand_detail_cell)
        {
            viewHolder = new ProductTypeViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Does nothing unless the RecyclerView already has a GridLayoutManager, so call it after the
     * layout manager is set. With a span count of 3, the header at position 0 gets span 3 and
     * fills its row, while every cell gets span 1 and three cells share a row.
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

                    int viewType = getItemViewType(position);
                    if (viewType == R.layout.list_item_brand_detail_header)
                    {
                        spanSize = manager.getSpanCount();
                    }

                    return spanSize;
                }
            });
        }
    }

    /**
     * Cell positions are offset by one because position 0 is the header: position 3 binds
     * productTypes.get(2).
     */
    public void bindViewHolder(FullWidthViewHolder holder, int position)
    {
        if (holder instanceof DetailHeaderViewHolder)
        {
            holder.fillParentWidth();
            ((DetailHeaderViewHolder) holder).setBanners(tags);
            ((DetailHeaderViewHolder) holder).setClassifications(classifications);
        }
        else if (holder instanceof ProductTypeViewHolder)
        {
            ProductTypeInfo productType = productTypes.get(position - 1);
            ((ProductTypeViewHolder) holder).bind(productType);
        }
    }

    /**
     * Each setter swaps the list reference and refreshes every row, so the caller's list is used
     * as given rather than copied here.
     */
    public void setProductTypes(List<ProductTypeInfo> productTypes)
    {
        this.productTypes = productTypes;
        notifyDataSetChanged();
    }

    public void setClassifications(List<ClassificationInfo> classifications)
    {
        this.classifications = classifications;
        notifyDataSetChanged();
    }

    public void setTags(List<String> tags)
    {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // The header row always exists, even before any data: null product types give 1 row, and
        // five product types give 6 rows.
        return productTypes != null ? 1 + productTypes.size() : 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only position 0 is the header; every other position is a product-type cell.
        return position > 0 ? R.layout.list_item_brand_detail_cell : R.layout.list_item_brand_detail_header;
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

    /**
     * The nested classification and banner adapters are attached once in the constructor; later
     * binds only hand them new lists.
     */
    class DetailHeaderViewHolder extends FullWidthViewHolder
    {
        private TextView titleView;
        private ViewPager bannerPager;
        private RecyclerView classRecycler;
        private ClassificationAdapter classAdapter;
        private BannerAdapter bannerAdapter;

        public DetailHeaderViewHolder(View itemView)
        {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.TextView_Title);
            bannerPager = (ViewPager) itemView.findViewById(R.id.ViewPager);
            classRecycler = (RecyclerView) itemView.findViewById(R.id.RecyclerView_Class);

            classAdapter = new ClassificationAdapter();
            classRecycler.setAdapter(classAdapter);
            // Classifications are laid out two per row.
            GridLayoutManager classLayoutManager = new GridLayoutManager(context, 2);
            classRecycler.setLayoutManager(classLayoutManager);

            bannerAdapter = new BannerAdapter();
            bannerPager.setAdapter(bannerAdapter);
        }

        public void setBanners(List<String> banners)
        {
            bannerAdapter.setImages(banners);
        }

        public void setClassifications(List<ClassificationInfo> classifications)
        {
            classAdapter.setItems(classifications);
        }

        class ClassificationAdapter extends RecyclerView.Adapter
        {
            /**
             * Starts empty so the grid shows nothing before the first setItems; setItems may still
             * store null, which getItemCount treats as zero items.
             */
            List<ClassificationInfo> items = new ArrayList<>();

            public FullWidthViewHolder createItemViewHolder(ViewGroup parent, int viewType)
            {
                // Every cell uses the same classification layout, so the viewType argument is
                // ignored.
                View view = LayoutInflater.from(context).inflate(R.layout.list_item_brand_detail_class, null);
                return new ClassificationViewHolder(view);
            }

            public void bindViewHolder(FullWidthViewHolder holder, int position)
            {
                ClassificationInfo item = items.get(position);
                ((ClassificationViewHolder) holder).bind(item);
            }

            public void setItems(List<ClassificationInfo> items)
            {
                this.items = items;
                notifyDataSetChanged();
            }

            @Override
            public int getItemCount()
            {
                return items != null ? items.size() : 0;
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
        }

        /**
         * Each banner page is a bare ImageView, and the page object handed to the ViewPager is
         * that view itself, which is why isViewFromObject compares by identity and destroyItem
         * casts the object back to an ImageView.
         */
        class BannerAdapter extends PagerAdapter
        {
            List<String> images = new ArrayList<>();

            void setImages(List<String> images)
            {
                this.images = images;
                notifyDataSetChanged();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                container.removeView((ImageView) object);
            }

            @Override
            public int getCount()
            {
                return images != null ? images.size() : 0;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The view is added before its layout params are read because the container
                // supplies them on addView; they are then stretched to fill the whole page.
                container.addView(imageView);

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                imageView.setLayoutParams(params);

                return imageView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                return view == object;
            }

            /**
             * The image is loaded only when a page becomes the primary page, not when it is
             * instantiated. The size check skips any position beyond the current list, and the
             * loader's default display options are used here, so no placeholder is configured.
             */
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object)
            {
                if (images != null && images.size() > position)
                {
                    String imageUrl = ImageUrlUtils.getFullUrl(images.get(position));
                    ImageLoader.getInstance().displayImage(imageUrl, (ImageView) object);
                }
            }
        }

        class ClassificationViewHolder extends FullWidthViewHolder
        {
            private ClassificationInfo classification;
            private ImageView icon;
            private TextView name;

            public ClassificationViewHolder(View itemView)
            {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.ImageView_Icon);
                name = (TextView) itemView.findViewById(R.id.TextView_Name);

                // The listener reads the field set by the latest bind, so a recycled holder opens
                // the classification it currently shows; 0 is passed as the second argument
                // unchanged.
                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ActivityNavigator.openDocList(context, classification.getClassificationId(), 0, classification.getName());
                    }
                });
            }

            /**
             * Stores the item for the click listener before filling the name and loading the icon
             * through the shared placeholder options.
             */
            void bind(ClassificationInfo classification)
            {
                this.classification = classification;

                name.setText(classification.getName());
                String iconUrl = ImageUrlUtils.getFullUrl(classification.getIcon());
                ImageLoader.getInstance().displayImage(iconUrl, icon, placeholderOptions);
            }
        }
    }

    class ProductTypeViewHolder extends FullWidthViewHolder
    {
        private ImageView icon;
        private TextView name;
        private ProductTypeInfo productType;

        public ProductTypeViewHolder(View itemView)
        {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ImageView_Brand);
            name = (TextView) itemView.findViewById(R.id.TextView_Brand);

            // Opens the product list for whichever product type was bound last to this recycled
            // holder.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ActivityNavigator.openProductList(context, productType);
                }
            });
        }

        /**
         * The cover image URL is expanded by ImageUrlUtils before loading, and the type name fills
         * the label.
         */
        void bind(ProductTypeInfo productType)
        {
            this.productType = productType;

            name.setText(productType.getTypeName());
            String iconUrl = ImageUrlUtils.getFullUrl(productType.getCoverImg());
            ImageLoader.getInstance().displayImage(iconUrl, icon, placeholderOptions);
        }
    }
}
