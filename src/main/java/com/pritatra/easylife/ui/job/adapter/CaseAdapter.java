/*
 * Shows a list of plain strings in a RecyclerView, one row per string. onCreateViewHolder and
 * onBindViewHolder hand off to createHolder and bindItem. createHolder inflates list_item_job_case
 * and makes the adapter the row's click listener. bindItem puts the string into the row's text
 * view, tags the row with it and stretches the row to full width. setCases swaps in a new list and
 * refreshes every row.
 */
package com.pritatra.easylife.ui.job.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatra.easylife.R;

import java.util.ArrayList;
import java.util.List;

public class CaseAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setCases is ever called.
     */
    private List<String> cases = new ArrayList<String>();

    public CaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing the parent with attachToRoot false gives the row layout params from the RecyclerView
     * without adding it to the parent, since RecyclerView attaches rows itself.
     */
    public CaseHolder createHolder(ViewGroup parent, int resId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_job_case, parent, false);
        CaseHolder holder = new CaseHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    public void bindItem(CaseHolder holder, int position) {
        String caseContent = cases.get(position);
        holder.contentView.setText(caseContent);
        // Tagging the row with its string lets a click on the row be resolved from the view alone,
        // with no position lookup.
        holder.itemView.setTag(caseContent);
        holder.fillWidth();
    }

    /**
     * A null argument is ignored, so the current rows stay. The list is kept by reference, so
     * later changes by the caller only appear after another notify.
     */
    public void setCases(List<String> cases) {
        if (cases != null) {
            this.cases = cases;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return cases.size();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((CaseHolder) viewHolder, i);
    }

    class CaseHolder extends RecyclerView.ViewHolder {

        private TextView contentView;

        public CaseHolder(View view) {
            super(view);
            contentView = (TextView) view.findViewById(R.id.TextView_Content);
        }

        /**
         * Widens the row to MATCH_PARENT only when it already has layout params; a row with none
         * is left as it is.
         */
        public void fillWidth() {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(params);
            }
        }
    }
}
