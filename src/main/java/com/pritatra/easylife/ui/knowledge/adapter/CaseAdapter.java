/*
 * Lists cases, one row per item with a title and an update time formatted to the minute, and opens
 * a case's content through ActivityNavigator.openH5Page when its row is tapped. Each row carries
 * its CaseInfo as the root view's tag, so the adapter itself can act as the single click listener
 * for every row. The data can be replaced with setCases, grown with appendCases or emptied with
 * clear, and each of these triggers a full notifyDataSetChanged.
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
import com.pritatra.easylife.data.entity.knowledge.CaseInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    private Context context;

    /**
     * Null until data arrives, and getItemCount treats null as zero rows. setCases stores the list
     * reference it is given, so appendCases and clear later change that same list object.
     */
    private List<CaseInfo> cases;

    public CaseAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((CaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount()
    {
        return cases != null ? cases.size() : 0;
    }

    public CaseViewHolder createHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the inflater does not apply layout params from the item's
        // root element.
        View itemView = inflater.inflate(R.layout.list_item_case, null);
        CaseViewHolder viewHolder = new CaseViewHolder(itemView);
        // The listener is attached once per holder at creation time; the row that was tapped is
        // identified by the tag set in bindViewHolder.
        viewHolder.root.setOnClickListener(this);
        return viewHolder;
    }

    public void bindViewHolder(CaseViewHolder holder, int position)
    {
        CaseInfo caseInfo = cases.get(position);
        holder.title.setText(caseInfo.getTitle());
        holder.date.setText(DateUtils.format(caseInfo.getUpdateDate(), "yyyy-MM-dd HH:mm"));
        // The tag is set again on every bind because a recycled holder moves to a different case.
        holder.root.setTag(caseInfo);
    }

    @Override
    public void onClick(View v)
    {
        CaseInfo caseInfo = (CaseInfo) v.getTag();
        // The page address is the fixed prefix followed by the case's content string.
        ActivityNavigator.openH5Page(context, "案例详情", "http://cdn.example/" + caseInfo.getContent());
    }

    public void setCases(List<CaseInfo> caseInfos)
    {
        this.cases = caseInfos;
        notifyDataSetChanged();
    }

    public void appendCases(List<CaseInfo> caseInfos)
    {
        // Creates a list when none has been set yet, so appending works before any call to
        // setCases.
        if (this.cases == null)
        {
            this.cases = new ArrayList<>();
        }

        if (caseInfos != null)
        {
            cases.addAll(caseInfos);
        }

        notifyDataSetChanged();
    }

    public void clear()
    {
        if (this.cases != null)
        {
            // Empties the list in place, which also empties the list object that was earlier
            // passed to setCases.
            this.cases.clear();
        }
        notifyDataSetChanged();
    }

    static class CaseViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout root;
        private TextView title;
        private TextView date;

        public CaseViewHolder(View itemView)
        {
            super(itemView);

            root = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout_Root_View);
            title = (TextView) itemView.findViewById(R.id.TextView_Title);
            date = (TextView) itemView.findViewById(R.id.TextView_Date);
        }
    }
}
