/*
 * Lists plans in a RecyclerView, each row showing the title, creation time, watch count and
 * comment count. Plans come in through setPlans or appendPlans, and bindPlan tags each row root
 * with its PlanInfo. The adapter is the root's click listener and reads that tag to open the
 * plan's detail screen by id.
 */
package com.pritatra.easylife.ui.knowledge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.knowledge.PlanInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    private Context context;
    private List<PlanInfo> plans;

    public PlanAdapter(Context context)
    {
        this.context = context;
    }

    public PlanViewHolder newViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_item_plan, null);
        PlanViewHolder holder = new PlanViewHolder(view);
        // The listener is set once per holder; the tapped plan is read from the tag that bindPlan
        // sets.
        holder.rootView.setOnClickListener(this);
        return holder;
    }

    /**
     * Clears the held list in place, so a list given to setPlans is emptied for its owner too.
     */
    public void clear()
    {
        if (plans != null)
        {
            plans.clear();
        }
        notifyDataSetChanged();
    }

    public void bindPlan(PlanViewHolder holder, int position)
    {
        PlanInfo plan = plans.get(position);

        holder.titleText.setText(plan.getTitle());
        // The creation time uses a fixed year-month-day hour:minute pattern, and the counts are
        // shown as plain numbers, e.g. 0 as "0".
        holder.dateText.setText(DateUtils.format(plan.getCreateDate(), "yyyy-MM-dd HH:mm"));
        holder.scanText.setText(String.valueOf(plan.getWatchNum()));
        holder.commentText.setText(String.valueOf(plan.getCommentNum()));

        holder.rootView.setTag(plan);
    }

    /**
     * Keeps the given reference without copying it. Null makes the count zero until appendPlans
     * creates a list.
     */
    public void setPlans(List<PlanInfo> plans)
    {
        this.plans = plans;
        notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field, so this.plans is the held list and plans is the incoming
     * one; null input only refreshes. Example: 20 held plus 10 appended gives 30 rows.
     */
    public void appendPlans(List<PlanInfo> plans)
    {
        if (this.plans == null)
        {
            this.plans = new ArrayList<>();
        }

        if (plans != null)
        {
            this.plans.addAll(plans);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return this.plans != null ? this.plans.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindPlan((PlanViewHolder) holder, position);
    }

    @Override
    public void onClick(View v)
    {
        PlanInfo plan = (PlanInfo) v.getTag();
        // Only the plan's id is passed to the detail screen.
        ActivityNavigator.openPlanDetail(context, plan.getId());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return newViewHolder(parent, viewType);
    }

    static class PlanViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout rootView;
        private TextView titleText;
        private TextView dateText;
        private TextView scanText;
        private TextView commentText;

        public PlanViewHolder(View view)
        {
            super(view);
            rootView = (RelativeLayout) view.findViewById(R.id.RelativeLayout_Root_View);
            titleText = (TextView) view.findViewById(R.id.TextView_Title);
            dateText = (TextView) view.findViewById(R.id.TextView_Date);
            scanText = (TextView) view.findViewById(R.id.TextView_Scan);
            commentText = (TextView) view.findViewById(R.id.TextView_Comment);
        }
    }
}
