/*
 * Lists case titles, capped at a count fixed at construction, and opens a tapped case as an in-app
 * web page. onBindViewHolder stores each CaseInfo as its row's tag, and the adapter's shared
 * onClick reads it back to build the page title and address.
 */
package com.pritatra.easylife.ui.job.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.knowledge.CaseInfo;
import com.pritatra.easylife.ui.ActivityNavigator;

import java.util.List;

public class JobCaseAdapter extends RecyclerView.Adapter<JobCaseAdapter.CaseViewHolder> implements View.OnClickListener {
    private Context context;
    private int maxCount;
    private List<CaseInfo> cases;

    public JobCaseAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    @Override
    public CaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_job_case, null);
        CaseViewHolder holder = new CaseViewHolder(itemView);
        // The tag read in onClick is set on every bind, so a recycled row always opens the case it
        // currently shows.
        itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(CaseViewHolder holder, int position) {
        CaseInfo caseInfo = cases.get(position);
        holder.titleView.setText(caseInfo.getTitle());
        holder.itemView.setTag(caseInfo);
        holder.adjustItemWidth();
    }

    @Override
    public void onClick(View v) {
        CaseInfo caseInfo = (CaseInfo) v.getTag();
        if (caseInfo != null) {
            String title = caseInfo.getTitle();
            // The page address is the case content appended to a fixed base address.
            String url = "http://cdn.example/" + caseInfo.getContent();
            ActivityNavigator.openH5Page(context, title, url);
        }
    }

    public void setCases(List<CaseInfo> cases) {
        this.cases = cases;
        notifyDataSetChanged();
    }

    // Shows at most maxCount cases.
    @Override
    public int getItemCount() {
        // Returns the smaller of the list size and maxCount: 7 cases with maxCount 3 give 3 rows,
        // 2 cases give 2, and a null list gives 0.
        return this.cases == null ? 0 : this.cases.size() < this.maxCount ? this.cases.size() : this.maxCount;
    }

    class CaseViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public CaseViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.TextView_Content);
        }

        /**
         * Stretches the row to full width because inflating without a parent drops the layout's
         * own width. It does nothing if the row has no layout params yet.
         */
        public void adjustItemWidth() {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            }
        }
    }
}
