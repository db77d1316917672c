/*
 * Flattens order spaces into one list of products for a RecyclerView. The first product of each
 * space also shows the space name as a header. setSpaces fills products and spaceNames together,
 * capped at six products on the main page. bindItem looks both up by position and passes them to
 * SceneHolder. Each row shows the model and "brand / type" and offers one of two flow buttons,
 * chosen by the product's flow status. Both buttons open JobFlowActivity with the flow id and the
 * resetOrder flag. The holder keeps the product it last bound, so listeners set once in its
 * constructor act on the current row.
 */
package com.pritatra.easylife.ui.job.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.OrderFlow;
import com.pritatra.easylife.data.entity.job.OrderProductInfo;
import com.pritatra.easylife.data.entity.job.OrderScene;
import com.pritatra.easylife.data.entity.job.OrderSpace;
import com.pritatra.easylife.ui.job.JobFlowActivity;
import com.pritatra.easylife.ui.job.JobSceneActivity;
import com.pritatra.easylife.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSceneAdapter extends RecyclerView.Adapter {
    private Context context;
    // Space name keyed by the position of the first product in that space
    private Map<Integer, String> spaceNames = new HashMap<Integer, String>();
    private List<OrderProductInfo> products = new ArrayList<OrderProductInfo>();
    /**
     * Sent as the order_reset extra on every intent from either flow button.
     */
    private boolean resetOrder;

    public ProductSceneAdapter(Context context) {
        this.context = context;
    }

    public SceneHolder createHolder(ViewGroup parent, int resId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_job_product_scene, null);
        SceneHolder holder = new SceneHolder(view);
        return holder;
    }

    public void bindItem(SceneHolder holder, int position) {
        OrderProductInfo product = products.get(position);
        holder.bindProduct(product);
        // Rows that do not start a space have no map entry, so get returns null and bindSpace
        // hides the header and divider.
        String spaceName = spaceNames.get(position);
        holder.bindSpace(spaceName);
        holder.resetWidth();
    }

    /**
     * Example with mainPage true, space A with 4 products and space B with 5. A is keyed at 0 and
     * fills rows 0 to 3, leaving position at 4. B is keyed at 4 and adds two rows; position
     * reaches 6, the inner loop breaks, then the outer loop breaks. That gives 6 rows, with B's
     * header on row 4. A space whose product list is empty still puts its name at the current
     * position, and the next space's put at that same key replaces it.
     */
    public void setSpaces(List<OrderSpace> spaces, boolean mainPage) {
        // Clearing both first keeps product indices and spaceNames keys aligned from zero.
        products.clear();
        spaceNames.clear();
        // Integer.MAX_VALUE works as "no cap" when mainPage is false.
        int maxCount = Integer.MAX_VALUE;
        if (mainPage) {
            maxCount = 6;
        }
        int position = 0;
        for (OrderSpace space : spaces) {
            // A space with a null product list is skipped entirely and gets no header.
            if (space.getOrderProductInfoList() == null) {
                continue;
            }
            spaceNames.put(position, space.getSpaceName());
            for (OrderProductInfo product : space.getOrderProductInfoList()) {
                products.add(product);

                position++;
                if (position >= maxCount) {
                    break;
                }
            }
            // The inner break only leaves the product loop. Without this check, each remaining
            // space would still add its name and one more product before hitting the cap again.
            if (position >= maxCount) {
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((SceneHolder) viewHolder, i);
    }

    class SceneHolder extends RecyclerView.ViewHolder {
        private TextView spaceView;
        private TextView productView;
        private TextView modelView;
        private TextView lookView;
        private TextView flowEditView;
        private TextView flowLookView;
        private View lineView;
        /**
         * Reassigned on each bind. The click listeners read it when clicked, not when created, so
         * a recycled holder acts on the product it now shows.
         */
        private OrderProductInfo productInfo;

        public SceneHolder(View view) {
            super(view);
            spaceView = (TextView) view.findViewById(R.id.TextView_Space);
            productView = (TextView) view.findViewById(R.id.TextView_Product);
            modelView = (TextView) view.findViewById(R.id.TextView_Model);
            lookView = (TextView) view.findViewById(R.id.TextView_Look);
            flowEditView = (TextView) view.findViewById(R.id.TextView_Flow_Edit);
            flowLookView = (TextView) view.findViewById(R.id.TextView_Flow_Look);
            lineView = (View) view.findViewById(R.id.View_Line);

            flowEditView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, JobFlowActivity.class);
                    // The flow buttons are only made visible when getOrderFlowVo is non-null,
                    // which is what this chained call depends on.
                    intent.putExtra("order_flow_id", productInfo.getOrderFlowVo().getFlowId());
                    intent.putExtra("order_reset", resetOrder);
                    context.startActivity(intent);
                }
            });

            flowLookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, JobFlowActivity.class);
                    intent.putExtra("order_flow_id", productInfo.getOrderFlowVo().getFlowId());
                    intent.putExtra("order_reset", resetOrder);
                    context.startActivity(intent);
                }
            });

            lookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderScene scene = new OrderScene();
                    // Builds an OrderScene from the product's tags, questions and files and passes
                    // it as the order_scene extra to JobSceneActivity.
                    scene.setTags(productInfo.getTags());
                    scene.setQuestions(productInfo.getQuestions());
                    scene.setOrderSceneFilesVoList(productInfo.getOrderProductFilesList());
                    Intent intent = new Intent(context,JobSceneActivity.class);
                    intent.putExtra("order_scene",scene);
                    context.startActivity(intent);
                }
            });
            lookView.setVisibility(View.GONE);
        }

        public void resetWidth() {
            // The view is inflated with no parent, so it may have no params yet. In that case new
            // RecyclerView params are created with full width and wrapped height.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(params);
            } else {
                params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);
            }
        }

        public void bindProduct(OrderProductInfo product) {
            productInfo = product;
            modelView.setText(product.getProductModel());
            productView.setText(product.getBrandName() + " / " + product.getProductTypeName());
            // Both buttons are hidden first, so a recycled holder never keeps its previous
            // product's button. A product with no flow shows neither.
            flowEditView.setVisibility(View.GONE);
            flowLookView.setVisibility(View.GONE);
            OrderFlow flow = product.getOrderFlowVo();
            if (flow != null) {
                // Status "1" shows the look button. Any other status, including null, shows the
                // edit button, because "1".equals(null) is false.
                if ("1".equals(flow.getStatus())) {
                    flowLookView.setVisibility(View.VISIBLE);
                } else {
                    flowEditView.setVisibility(View.VISIBLE);
                }
            }
        }

        public void bindSpace(String spaceName)
        {
            // Normally only the first product of each space gets a non-empty name, so every other
            // row hides both the divider and the label.
            if(StringUtils.isEmpty(spaceName)){
                lineView.setVisibility(View.GONE);
                spaceView.setVisibility(View.GONE);
            }else{
                lineView.setVisibility(View.VISIBLE);
                spaceView.setVisibility(View.VISIBLE);
                spaceView.setText(spaceName);
            }
        }
    }
}
