/*
 * Lists job order remarks in a RecyclerView; each row shows a type description, the remark text
 * and a grid of photos. getItemViewType returns the list_item_remark layout id. RecyclerView
 * passes that id to onCreateViewHolder as the view type, and inflateHolder inflates it as the
 * resource. bindItem gives the remark at a position to RemarksHolder.bindRemarks, which gathers
 * the file URLs for that holder's own photo adapter. setRemarks replaces the whole list and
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
import com.pritatra.easylife.data.entity.job.JobOrderRemarks;
import com.pritatra.easylife.data.entity.job.JobOrderRemarksFiles;
import com.pritatra.easylife.ui.knowledge.adapter.HeaderPhotoAdapter;
import com.pritatra.easylife.widget.BrandGridView;

import java.util.ArrayList;
import java.util.List;

public class JobRemarksAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * Stays null until setRemarks is called; getItemCount treats null as zero rows.
     */
    private List<JobOrderRemarks> remarks;

    public JobRemarksAdapter(Context context) {
        this.context = context;
    }

    /**
     * resId is the view type, so it holds the list_item_remark layout id. The view is inflated
     * with no parent, so it gets no layout params from the RecyclerView at this point.
     */
    public RemarksHolder inflateHolder(ViewGroup parent, int resId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(resId,null);
        RemarksHolder holder = new RemarksHolder(view);
        return holder;
    }



    public void bindItem(RemarksHolder holder,int position)
    {
        JobOrderRemarks content=remarks.get(position);
        holder.bindRemarks(content);
        holder.adjustItemWidth();
    }

    public void setRemarks(List<JobOrderRemarks> remarks)
    {
        // Null is accepted here, and getItemCount then reports zero rows.
        this.remarks = remarks;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getItemCount()
    {
        return remarks!=null?remarks.size():0;
    }

    // The layout id doubles as the view type, so onCreateViewHolder inflates it directly
    @Override
    public int getItemViewType(int position)
    {
        return R.layout.list_item_remark;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((RemarksHolder) viewHolder, i);
    }

    /**
     * Each holder creates one HeaderPhotoAdapter in its constructor and reuses it every time the
     * holder is rebound to another remark.
     */
    class RemarksHolder extends JobDetailAdapter.DetailBaseViewHolder {
        private TextView titleView;
        private TextView contentView;
        private BrandGridView photoGrid;
        private HeaderPhotoAdapter photoAdapter;

        public RemarksHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.TextView_Title);
            contentView = (TextView) view.findViewById(R.id.TextView_Remark);
            photoGrid = (BrandGridView) view.findViewById(R.id.GridView_Photo);

            photoAdapter = new HeaderPhotoAdapter(context);
            photoGrid.setAdapter(photoAdapter);
        }

        public void bindRemarks(JobOrderRemarks jobOrderRemarks) {
            titleView.setText(jobOrderRemarks.getTypeDesc());
            contentView.setText(jobOrderRemarks.getContent());
            // A fresh list is built on every bind, so URLs from the previously bound remark never
            // carry over. A null or empty file list passes an empty list to the photo adapter. For
            // example, a remark with two files passes their two URLs in file order.
            List<String> tupians = new ArrayList<String>();
            List<JobOrderRemarksFiles> orderRemarksFilesVoList = jobOrderRemarks.getOrderRemarksFilesVoList();
            if (orderRemarksFilesVoList != null && orderRemarksFilesVoList.size() > 0) {
                for (int j = 0; j < orderRemarksFilesVoList.size(); j++) {
                    tupians.add(orderRemarksFilesVoList.get(j).getUrl());
                }
            }
            photoAdapter.setPhotos(tupians);
        }
    }
}
