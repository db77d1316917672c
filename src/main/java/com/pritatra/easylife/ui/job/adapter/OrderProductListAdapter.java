/*
 * Lists the products of a job order, each row showing model, brand and type, a cover image and up
 * to two action links. bindProduct decides from the product which links appear: a scene link when
 * the product carries tags, questions or files, and one of two flow links when it has an order
 * flow. Taps are handled by the holder itself, which opens JobSceneActivity with an OrderScene
 * built from the product's data, or JobFlowActivity with the flow id and the adapter's resetOrder
 * flag.
 */
package com.pritatra.easylife.ui.job.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.OrderFlow;
import com.pritatra.easylife.data.entity.job.OrderProductInfo;
import com.pritatra.easylife.data.entity.job.OrderScene;
import com.pritatra.easylife.ui.job.JobFlowActivity;
import com.pritatra.easylife.ui.job.JobSceneActivity;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderProductListAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List<OrderProductInfo> products;
    /**
     * Forwarded as the "order_reset" extra whenever a flow screen is opened.
     */
    private boolean resetOrder;

    public OrderProductListAdapter(Context context)
    {
        this.context = context;
    }

    public ProductListViewHolder createProductViewHolder(ViewGroup viewGroup, int i)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A null parent drops the row root's layout parameters, which is why bindProductViewHolder
        // calls fillWidth after each bind.
        View view = inflater.inflate(R.layout.list_item_job_product, null);
        return new ProductListViewHolder(view);
    }

    /**
     * The flag passed is true for every row except the last; for 3 products rows 0 and 1 get true
     * and row 2 gets false.
     */
    public void bindProductViewHolder(ProductListViewHolder viewHolder, int position)
    {
        viewHolder.bindProduct(products.get(position));
        viewHolder.setFlagged(position + 1 < getItemCount());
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
        this.bindProductViewHolder((ProductListViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
    {
        return this.createProductViewHolder(viewGroup, position);
    }

    class ProductListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private ImageView photo;
        private TextView modelText;
        private TextView productText;
        private TextView lookText;
        private TextView editFlowText;
        private TextView lookFlowText;
        /**
         * The product last bound here; onClick reads it, so each tap acts on the product currently
         * shown.
         */
        private OrderProductInfo product;

        public ProductListViewHolder(View itemView)
        {
            super(itemView);
            modelText = (TextView) itemView.findViewById(R.id.TextView_Model);
            productText = (TextView) itemView.findViewById(R.id.TextView_Product);
            lookText = (TextView) itemView.findViewById(R.id.TextView_Look);
            editFlowText = (TextView) itemView.findViewById(R.id.TextView_Flow_Edit);
            lookFlowText = (TextView) itemView.findViewById(R.id.TextView_Flow_Look);
            photo = (ImageView) itemView.findViewById(R.id.ImageView_Product);
            lookText.setOnClickListener(this);
            editFlowText.setOnClickListener(this);
            lookFlowText.setOnClickListener(this);
        }

        /**
         * Forces the row to span the list's width, reusing existing layout parameters or creating
         * match-parent by wrap-content ones when the row has none yet.
         */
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
            productText.setText(product.getBrandName() + " / " + product.getProductTypeName());

            // Both flow links are hidden first so a recycled row never keeps a link from its
            // previous product.
            editFlowText.setVisibility(View.GONE);
            lookFlowText.setVisibility(View.GONE);

            OrderFlow orderFlow = product.getOrderFlowVo();

            if (orderFlow != null)
            {
                // A flow status of "1" shows the view-flow link; any other status, null included,
                // shows the edit-flow link.
                if ("1".equals(orderFlow.getStatus()))
                {
                    lookFlowText.setVisibility(View.VISIBLE);
                }
                else
                {
                    editFlowText.setVisibility(View.VISIBLE);
                }
            }

            // The scene link hides only when tags, questions and files are all empty as
            // KeyboardUtils.isEmpty judges them.
            if (KeyboardUtils.isEmpty(product.getTags()) && KeyboardUtils.isEmpty(product.getQuestions()) && KeyboardUtils.isEmpty(product.getOrderProductFilesList()))
            {
                lookText.setVisibility(View.GONE);
            }
            else
            {
                lookText.setVisibility(View.VISIBLE);
            }

            String imageUrl = ImageUrlUtils.getFullUrl(product.getCoverImg());
            // No display options are passed, so the image loader's configured defaults apply to
            // this image.
            ImageLoader.getInstance().displayImage(imageUrl, photo);
        }

        public void setFlagged(boolean flagged)
        {
        }

        @Override
        public void onClick(View view)
        {
            if (view == lookText)
            {
                // Copies the three lists the scene screen shows into a new OrderScene and passes
                // it as the "order_scene" extra, which putExtra only accepts for Parcelable or
                // Serializable objects.
                OrderScene scene = new OrderScene();
                scene.setTags(product.getTags());
                scene.setQuestions(product.getQuestions());
                scene.setOrderSceneFilesVoList(product.getOrderProductFilesList());
                Intent intent = new Intent(context, JobSceneActivity.class);
                intent.putExtra("order_scene", scene);
                context.startActivity(intent);
            }
            else if (view == editFlowText)
            {
                // This link appears only when the bound product has an order flow, so
                // getOrderFlowVo is non-null when it is tapped.
                Intent intent = new Intent(context, JobFlowActivity.class);
                intent.putExtra("order_flow_id", product.getOrderFlowVo().getFlowId());
                intent.putExtra("order_reset", resetOrder);
                context.startActivity(intent);
            }
            else if (view == lookFlowText)
            {
                // Starts the same screen with the same extras as the edit link; the two differ
                // only in which one bindProduct made visible.
                Intent intent = new Intent(context, JobFlowActivity.class);
                intent.putExtra("order_flow_id", product.getOrderFlowVo().getFlowId());
                intent.putExtra("order_reset", resetOrder);
                context.startActivity(intent);
            }
        }
    }
}
