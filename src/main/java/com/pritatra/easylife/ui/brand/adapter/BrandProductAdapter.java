/*
 * Lists a brand's products as square image cells with the model number as the label, reusing the
 * brand cell layout for every row. setProducts supplies the list and refreshes the adapter; each
 * bind loads the cover image and sizes the image from itemWidth. Clicking a cell opens product
 * detail by product id.
 */
package com.pritatra.easylife.ui.brand.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.product.ProductInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.FullWidthViewHolder;
import com.pritatra.easylife.utils.DensityUtils;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandProductAdapter extends RecyclerView.Adapter
{
    private Context context;
    /**
     * Width the square images are computed from; setItemWidth does not refresh bound cells, so it
     * should be set before setProducts for every cell to get the right size.
     */
    private int itemWidth;
    private List<ProductInfo> products;

    private DisplayImageOptions placeholderOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.gray_placeholder)
            .showImageOnFail(R.mipmap.gray_placeholder)
            .showImageOnLoading(R.mipmap.gray_placeholder)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public BrandProductAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * getItemViewType always returns the brand cell layout id, so that is the layout inflated
     * here.
     */
    public ProductViewHolder createItemViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(viewType, null);
        return new ProductViewHolder(view);
    }

    public void setItemWidth(int itemWidth)
    {
        this.itemWidth = itemWidth;
    }

    public void bindViewHolder(ProductViewHolder holder, int position)
    {
        ProductInfo product = products.get(position);
        holder.bind(product);
        // Three images and six 6dp gaps share itemWidth: with 1080 and dp2px(6f) returning 18, the
        // size is (1080 - 108) / 3 = 324 pixels.
        float imageSize = (itemWidth - DensityUtils.dp2px(context, 6f) * 6f) / 3f;
        holder.setImageSize((int) imageSize);
    }

    public void setProducts(List<ProductInfo> products)
    {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return products != null ? products.size() : 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        return R.layout.list_item_brand_cell;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((ProductViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createItemViewHolder(parent, viewType);
    }

    class ProductViewHolder extends FullWidthViewHolder
    {
        private ProductInfo product;
        private ImageView image;
        private TextView name;

        public ProductViewHolder(View itemView)
        {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ImageView_Brand);
            name = (TextView) itemView.findViewById(R.id.TextView_Brand);

            // setBackground only exists from API 16; older versions use setBackgroundDrawable, and
            // in both cases the layout's image background is cleared.
            if (Build.VERSION.SDK_INT >= 16)
            {
                image.setBackground(null);
            }
            else
            {
                image.setBackgroundDrawable(null);
            }

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Uses the product set by the latest bind, so a recycled holder opens the
                    // product it currently shows.
                    ActivityNavigator.openProductDetail(context, product.getProductId());
                }
            });
        }

        void setImageSize(int size)
        {
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = size;
            params.height = size;
            image.setLayoutParams(params);
        }

        void bind(ProductInfo product)
        {
            this.product = product;

            // The label shows the product's model number rather than a name.
            name.setText(product.getModelNo());
            String logoUrl = ImageUrlUtils.getFullUrl(product.getCoverImg());
            ImageLoader.getInstance().displayImage(logoUrl, image, placeholderOptions);
        }
    }
}
