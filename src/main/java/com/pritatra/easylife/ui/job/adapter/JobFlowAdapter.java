/*
 * Lists the steps of an order's flow, colours each name by whether its status is "1", and opens
 * JobFlowActivity for the step a row shows. Each holder keeps the OrderFlow it was last bound to,
 * and its click handler passes that flow's id as the "order_flow_id" extra.
 */
package com.pritatra.easylife.ui.job.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.OrderFlow;
import com.pritatra.easylife.ui.job.JobFlowActivity;

import java.util.List;

public class JobFlowAdapter extends RecyclerView.Adapter<JobFlowAdapter.FlowViewHolder> {
    private List<OrderFlow> flows;
    private Context context;

    public JobFlowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public FlowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_job_flow, null);
        return new FlowViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FlowViewHolder holder, int position) {
        holder.bindFlow(flows.get(position));
        holder.adjustItemWidth();
    }

    public void setFlows(List<OrderFlow> flows) {
        this.flows = flows;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return flows != null ? flows.size() : 0;
    }

    class FlowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView editView;
        private TextView lookView;
        /**
         * Set on every bind and read in onClick, so a recycled row opens the flow it now shows;
         * while it is null, clicks do nothing.
         */
        private OrderFlow flow;

        public FlowViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.TextView_Title);
            editView = (TextView) itemView.findViewById(R.id.TextView_Flow_Edit);
            lookView = (TextView) itemView.findViewById(R.id.TextView_Flow_Look);
            nameView.setOnClickListener(this);
            editView.setOnClickListener(this);
            lookView.setOnClickListener(this);
            // The edit and look views are hidden at creation and nothing here makes them visible
            // again. If they were shown, they would open the same screen as the name.
            editView.setVisibility(View.GONE);
            lookView.setVisibility(View.GONE);
        }

        /**
         * Forces full width, and creates params with wrap-content height when the row was inflated
         * without any.
         */
        public void adjustItemWidth() {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            } else {
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(layoutParams);
            }
        }

        public void bindFlow(OrderFlow flow) {
            this.flow = flow;
            // The accent colour is reset first so a null flow never keeps a recycled row's colour.
            // A null flow also leaves the previous name text in place.
            nameView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            if (flow != null) {
                nameView.setText(flow.getName());
                // Status "1" gets the primary text colour; any other value, including null, gets
                // the accent colour.
                if ("1".equals(flow.getStatus())) {
                    nameView.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
                } else {
                    nameView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (this.flow == null) {
                return;
            }
            // Starts the activity from the adapter's context, carrying only the flow id.
            Intent intent = new Intent(context, JobFlowActivity.class);
            intent.putExtra("order_flow_id", this.flow.getFlowId());
            context.startActivity(intent);
        }
    }
}
