/*
 * Lists per-user job statistics, each row with an avatar, real name and this week's finished/total
 * count. Each row's root carries its StatisticsInfo as a tag, and tapping the row opens the detail
 * screen for that entry through ActivityNavigator. setStatistics replaces the data and
 * addStatistics appends to it; both redraw all rows.
 */
package com.pritatra.easylife.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.account.StatisticsInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.widget.CircleAvatarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    
    private Context context;
    private List<StatisticsInfo> statistics;
    /**
     * Shows the default avatar while loading, on failure or for an empty URI, and caches in memory
     * and on disk.
     */
    private DisplayImageOptions displayOptions;
    
    static class StatisticsViewHolder extends RecyclerView.ViewHolder {
        
        private RelativeLayout rootLayout;
        private CircleAvatarView avatarView;
        private TextView nameView;
        private TextView statusView;
        
        public StatisticsViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout_Root_View);
            avatarView = (CircleAvatarView) itemView.findViewById(R.id.User_Avatar);
            nameView = (TextView) itemView.findViewById(R.id.TextView_Name);
            statusView = (TextView) itemView.findViewById(R.id.TextView_Status);
        }
        
    }
    
    public StatisticsAdapter(Context context) {
        this.context = context;
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_default_avatar)
                .showImageOnFail(R.mipmap.ic_default_avatar)
                .showImageOnLoading(R.mipmap.ic_default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
    
    @Override
    public int getItemCount() {
        return statistics != null?statistics.size():0;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((StatisticsViewHolder)holder, position);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
    
    public StatisticsViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // All rows share one layout, so viewType is not used.
        View view = inflater.inflate(R.layout.list_item_job_statistics, null);
        StatisticsViewHolder viewHolder = new StatisticsViewHolder(view);
        // One listener, the adapter, serves every row; the row is identified by the tag set at
        // bind time.
        viewHolder.rootLayout.setOnClickListener(this);
        return viewHolder;
    }
    
    public void bindViewHolder(StatisticsViewHolder holder, int position) {
        StatisticsInfo info = statistics.get(position);
        // The avatar value is appended to a fixed prefix to form the image URL.
        ImageLoader.getInstance().displayImage("http://images.example/" + info.getAvatar(), holder.avatarView, displayOptions);
        holder.nameView.setText(info.getRealName());
        // For example, 3 finished out of 5 in total shows "本周完成3/5".
        holder.statusView.setText(String.format("本周完成%d/%d", info.getOrderWeekFinished(), info.getOrderWeekTotal()));
        // Set on every bind, so after a holder is recycled a tap opens the entry now shown in that
        // row.
        holder.rootLayout.setTag(info);
    }
    
    @Override
    public void onClick(View v) {
        StatisticsInfo info = (StatisticsInfo) v.getTag();
        ActivityNavigator.openJobStatisticsDetail(context, info);
    }
    
    public void setStatistics(List<StatisticsInfo> list) {
        // Keeps the caller's list itself, so addStatistics later appends to that same list.
        statistics = list;
        notifyDataSetChanged();
    }
    
    public void addStatistics(List<StatisticsInfo> list) {
        // Appending before any list exists starts a new list. A null argument adds nothing but
        // still triggers a redraw.
        if(statistics == null) {
            statistics = new ArrayList<>();
        }
        if(list != null) {
            statistics.addAll(list);
        }
        notifyDataSetChanged();
    }
}
