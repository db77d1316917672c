/*
 * Lists job orders in a RecyclerView, one row per JobListInfo, and nests a SpaceProductAdapter
 * inside each row to show that order's products. Callers fill the list with setOrders or
 * addOrders, empty it with clearOrders, and hide an order's message dot with clearMessageFlag;
 * each of these refreshes the whole list. Every row binds labels, badges, commission and a
 * space/product summary from its order. A tap on the row or on any nested product opens the job
 * detail screen for the order currently bound to that row, passing the adapter's openMode along.
 */
package com.pritatra.easylife.ui.job.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.JobListInfo;
import com.pritatra.easylife.data.entity.job.JobOrderMode;
import com.pritatra.easylife.data.entity.job.JobOrderStatusServant;
import com.pritatra.easylife.data.entity.job.JobOrderType;
import com.pritatra.easylife.data.entity.job.OrderSpace;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class JobOrderAdapter extends RecyclerView.Adapter
{

    /**
     * Used both to inflate rows and to open the detail screen from row taps.
     */
    private Context context;
    private List<JobListInfo> orders;
    /**
     * Passed unchanged to ActivityNavigator.openJobDetail on every tap; the adapter does not
     * otherwise read it.
     */
    private boolean openMode;

    /**
     * The order list starts null, which getItemCount reports as zero rows until setOrders or
     * addOrders runs.
     */
    public JobOrderAdapter(Context context, boolean openMode)
    {
        this.context = context;
        this.openMode = openMode;
    }

    public JobOrderViewHolder createOrderViewHolder(ViewGroup viewGroup, int position)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means layout parameters declared on the row's root are not
        // applied; the RecyclerView supplies its own defaults when the row is attached.
        View view = inflater.inflate(R.layout.list_item_job_order, null);
        return new JobOrderViewHolder(view);
    }

    /**
     * Empties the list in place rather than replacing it, so the list object passed to setOrders
     * is emptied as well; with no list yet it only refreshes.
     */
    public void clearOrders()
    {
        if (this.orders != null)
        {
            this.orders.clear();
        }

        this.notifyDataSetChanged();
    }

    public void bindOrderViewHolder(JobOrderViewHolder viewHolder, int position)
    {
        JobListInfo order = orders.get(position);
        viewHolder.bindOrder(order);
    }

    /**
     * Walks every order instead of stopping at the first match, so all entries sharing the id lose
     * their flag; the list is refreshed only if at least one flag went from 1 to 0, so clearing an
     * already-clear order triggers no redraw.
     */
    public void clearMessageFlag(String orderId)
    {
        if (orders != null && !orders.isEmpty())
        {
            boolean changeFlag = false;

            for (JobListInfo order : orders)
            {
                if (order.getOrderId().equals(orderId) && order.getHasMessage() == 1)
                {
                    order.setHasMessage(0);
                    changeFlag = true;
                }
            }

            if (changeFlag)
            {
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps the caller's list itself, so later addOrders and clearOrders calls change that same
     * object; passing null yields an empty list view.
     */
    public void setOrders(List<JobListInfo> orders)
    {
        this.orders = orders;
        this.notifyDataSetChanged();
    }

    /**
     * Appends a page of orders, creating a backing list on first use; a null page still triggers a
     * refresh but adds nothing.
     */
    public void addOrders(List<JobListInfo> orders)
    {
        if (this.orders == null)
        {
            this.orders = new ArrayList<>();
        }

        if (orders != null)
        {
            this.orders.addAll(orders);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        this.bindOrderViewHolder((JobOrderViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
    {
        return this.createOrderViewHolder(viewGroup, position);
    }

    /**
     * Holds one row's views plus the order last bound to it, which the click listeners read at tap
     * time rather than capturing an order at construction.
     */
    class JobOrderViewHolder extends RecyclerView.ViewHolder
    {
        private TextView nameText;
        private TextView typeText;
        private TextView statusText;
        private TextView addressText;
        private TextView productsText;
        private TextView payingText;
        private TextView coinText;
        private TextView addText;
        private TextView dateText;
        private ImageView dotImage;
        private ImageView extraImage;
        private RecyclerView productList;
        private JobListInfo order;
        private SpaceProductAdapter productAdapter;

        public JobOrderViewHolder(View itemView)
        {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.TextView_Name);
            typeText = (TextView) itemView.findViewById(R.id.TextView_Type);
            statusText = (TextView) itemView.findViewById(R.id.TextView_Status);
            productList = (RecyclerView) itemView.findViewById(R.id.RecyclerView_Products);
            productsText = (TextView) itemView.findViewById(R.id.TextView_Products);
            addressText = (TextView) itemView.findViewById(R.id.TextView_Address);
            payingText = (TextView) itemView.findViewById(R.id.TextView_Paying);
            coinText = (TextView) itemView.findViewById(R.id.TextView_Coin);
            addText = (TextView) itemView.findViewById(R.id.TextView_Add);
            dateText = (TextView) itemView.findViewById(R.id.TextView_Date);
            dotImage = (ImageView) itemView.findViewById(R.id.ImageView_Dot);
            extraImage = (ImageView) itemView.findViewById(R.id.ImageView_Extra);

            // The listener reads the order field when clicked, so a recycled holder opens the
            // order it currently shows.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ActivityNavigator.openJobDetail(context, order,openMode);
                }
            });

            // Each row owns one nested product adapter, created once and refilled on every bind.
            productAdapter = new SpaceProductAdapter(context);
            productList.setAdapter(productAdapter);
            productList.setLayoutManager(new LinearLayoutManager(context));

            // Registered before any nested row exists; SpaceProductAdapter hands this listener to
            // each product row when that row's holder is created.
            productAdapter.setItemClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ActivityNavigator.openJobDetail(context, order,openMode);
                }
            });
        }

        /**
         * Runs on every bind, including recycled holders, so each visibility is set explicitly in
         * both branches to overwrite state left by a previous order.
         */
        void bindOrder(JobListInfo order)
        {
            itemView.setTag(order);
            this.order = order;
            nameText.setText(JobOrderMode.getTitle(order.getOrderMode()));
            typeText.setText(JobOrderType.getTitle(order.getType()));
            statusText.setText(JobOrderStatusServant.getTitle(order.getOrderStatusServant()));
            addressText.setText(StringUtils.nullToEmpty(order.getAddress()));

            // INVISIBLE keeps the dot's space in the layout, unlike GONE, so rows with and without
            // messages keep the same arrangement.
            if (order.getHasMessage() == 1)
            {
                dotImage.setVisibility(View.VISIBLE);
            }
            else
            {
                dotImage.setVisibility(View.INVISIBLE);
            }

            if (order.getHasRemarks() == 1)
            {
                extraImage.setVisibility(View.VISIBLE);
            }
            else
            {
                extraImage.setVisibility(View.INVISIBLE);
            }

            // The mode is read when the nested rows bind, where mode 2 adds the product type name
            // after the brand.
            productAdapter.setMode(order.getOrderMode());
            productAdapter.setProducts(order.getOrderProductInfoVoList());

            // getItemCount reads the list just set, so an order with a null or empty product list
            // collapses the nested list entirely.
            if (productAdapter.getItemCount() == 0)
            {
                productList.setVisibility(View.GONE);
            }
            else
            {
                productList.setVisibility(View.VISIBLE);
            }

            List<OrderSpace> spaces = order.getOrderSpaceVoList();

            // A null or empty space list hides the summary line.
            if (spaces == null || spaces.size() <= 0)
            {
                productsText.setVisibility(View.GONE);
            }
            else
            {
                // Spaces whose product list is null add nothing; for example spaces holding 2
                // products, 3 products and a null list give a summary of 3 spaces and 5 products.
                int totalProductCount = 0;

                for (OrderSpace space : spaces)
                {
                    totalProductCount = space.getOrderProductInfoList() != null ? totalProductCount + space.getOrderProductInfoList().size() : totalProductCount;
                }

                String text = String.format("共有%d个空间，%d款产品", spaces.size(), totalProductCount);
                productsText.setText(text);
                productsText.setVisibility(View.VISIBLE);
            }


            // Mode 1 orders show the per-order commission instead of the total commission.
            double commission = order.getTotalCommission();

            if (order.getOrderMode() == 1)
            {
                commission = order.getOrderCommission();
            }

            // Zero and positive amounts are shown and negative ones hidden, formatted to two
            // decimals, so 12.5 shows as 12.50 and 0 as 0.00, while -1 hides the field.
            if (commission > -0.01)
            {
                DecimalFormat applyRefDf = new DecimalFormat("#0.00");
                payingText.setText(applyRefDf.format(commission));
                payingText.setVisibility(View.VISIBLE);
            }
            else
            {
                payingText.setVisibility(View.GONE);
            }


            // The coin amount and its companion add label appear together only for a positive
            // amount and hide together otherwise.
            if (order.getTotalXinCommission() > 0)
            {
                coinText.setText("" + order.getTotalXinCommission());
                coinText.setVisibility(View.VISIBLE);
                addText.setVisibility(View.VISIBLE);
            }
            else
            {
                coinText.setVisibility(View.GONE);
                addText.setVisibility(View.GONE);
            }

            // The date view receives the order's servant-side status description text, not a
            // formatted date.
            dateText.setText(order.getOrderStatusDescServant());
        }
    }
}
