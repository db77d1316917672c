/*
 * Shows a compact product list, one row per OrderProductInfo with cover image, model and brand,
 * used inside another list's rows. Two settings shape the rows: mode, read at bind time, which
 * adds the product type name to the brand line when it is 2, and a click listener that each row
 * receives when its holder is created. Cover images load through ImageLoader with one shared set
 * of options that shows a gray placeholder while loading, on failure and for an empty address, and
 * caches in memory and on disk.
 */
package com.pritatra.easylife.ui.job.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.OrderProductInfo;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SpaceProductAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List<OrderProductInfo> products;
    private View.OnClickListener itemClickListener;
    /**
     * Only the value 2 changes the output.
     */
    private int mode;

    /**
     * Built once per adapter and reused for every image load.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.gray_placeholder)
            .showImageOnFail(R.mipmap.gray_placeholder)
            .showImageOnLoading(R.mipmap.gray_placeholder)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public SpaceProductAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * A null parent drops the row root's layout parameters; bindProductViewHolder calls fillWidth
     * to restore full width.
     */
    public SpaceProductViewHolder createProductViewHolder(ViewGroup viewGroup, int i)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_job_order_product, null);
        return new SpaceProductViewHolder(view);
    }

    /**
     * Does not refresh by itself; the new mode takes effect on rows bound afterwards, such as
     * those rebound after setProducts.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }

    /**
     * Must be called before the first row holder is created, because each holder copies the
     * listener only in its constructor; holders created earlier get no click listener.
     */
    public void setItemClickListener(View.OnClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void bindProductViewHolder(SpaceProductViewHolder viewHolder, int position)
    {
        viewHolder.bindProduct(products.get(position));
        viewHolder.fillWidth();
    }

    /**
     * Keeps the caller's list; null shows no rows.
     */
    public void setProducts(List<OrderProductInfo> products)
    {
        this.products = products;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return products != null ? products.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        this.bindProductViewHolder((SpaceProductViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
    {
        return this.createProductViewHolder(viewGroup, position);
    }

    class SpaceProductViewHolder extends RecyclerView.ViewHolder
    {
        private TextView modelText;
        private TextView brandText;
        private ImageView photo;
        private OrderProductInfo product;

        public SpaceProductViewHolder(View itemView)
        {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.ImageView_Photo);
            modelText = (TextView) itemView.findViewById(R.id.TextView_Model);
            brandText = (TextView) itemView.findViewById(R.id.TextView_Brand);
            // The listener is read from the adapter now, at construction, and is not updated
            // afterwards.
            itemView.setOnClickListener(itemClickListener);
        }

        public void fillWidth()
        {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

            if (layoutParams != null)
            {
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            }
            else
            {
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(layoutParams);
            }
        }

        public void bindProduct(OrderProductInfo product)
        {
            this.product = product;
            modelText.setText(product.getProductModel());
            brandText.setText(product.getBrandName());

            // In mode 2 with a non-empty type name the brand line reads "Brand / Type"; otherwise
            // it shows the brand alone, replacing the text set just above.
            if (mode == 2 && !StringUtils.isEmpty(product.getProductTypeName()))
            {
                brandText.setText(product.getBrandName() + " / " + product.getProductTypeName());
            }
            else
            {
                brandText.setText(product.getBrandName());
            }

            String imageUrl = ImageUrlUtils.getFullUrl(product.getCoverImg());
            ImageLoader.getInstance().displayImage(imageUrl, photo, imageOptions);
        }
    }
}
