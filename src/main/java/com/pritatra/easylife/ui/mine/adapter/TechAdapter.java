/*
 * Lists tech entries by their tab text, each with a selected icon, and tracks the selection as ids
 * in selectedIds. A tap toggles that entry's id and flips only that row's icon, without redrawing
 * the others. setSelectedIds replaces the selection and getSelectedIds returns the list itself.
 */
package com.pritatra.easylife.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.account.TechInfo;

import java.util.ArrayList;
import java.util.List;

public class TechAdapter extends RecyclerView.Adapter {
    
    private Context context;
    private List<TechInfo> techs;
    /**
     * Matched with equals through contains; each bind reads a row's icon state from here.
     */
    private List<String> selectedIds = new ArrayList<>();
    
    public TechAdapter(Context context) {
        this.context = context;
    }
    
    @Override
    public int getItemCount() {
        return techs != null ? techs.size() : 0;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((TechViewHolder) viewHolder, i);
    }
    
    public TechViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        // The view type is not used; each holder inflates its own row layout.
        return new TechViewHolder(context);
    }
    
    public void bindViewHolder(TechViewHolder techViewHolder, int i) {
        TechInfo techInfo = techs.get(i);
        techViewHolder.bindTech(techInfo);
        // The icon follows selectedIds on every bind, so a recycled holder shows the state of its
        // new entry.
        techViewHolder.setSelectedState(selectedIds.contains(techInfo.getId()));
    }
    
    public void setTechs(List<TechInfo> techs) {
        this.techs = techs;
        notifyDataSetChanged();
    }
    
    public List<String> getSelectedIds() {
        // Returns the adapter's own list, so changes the caller makes to it show in rows at their
        // next bind.
        return selectedIds;
    }
    
    public void setSelectedIds(List<String> ids) {
        // Replaces the selection rather than merging into it. There is no redraw here, so rows
        // show it at their next bind, for example after setTechs.
        selectedIds.clear();
        if(ids != null) {
            selectedIds.addAll(ids);
        }
    }
    
    public class TechViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        
        private TextView nameView;
        private ImageView selectedIcon;
        
        public TechViewHolder(Context context) {
            this(LayoutInflater.from(context).inflate(R.layout.list_item_tech, null));
        }
        
        public TechViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.TextView_Name);
            selectedIcon = (ImageView) itemView.findViewById(R.id.ImageView_Selected);
            itemView.setOnClickListener(this);
        }
        
        public void bindTech(TechInfo techInfo) {
            nameView.setText(techInfo.getTab());
            // The entry is kept as the name view's tag so onClick can recover the TechInfo this
            // holder is bound to.
            nameView.setTag(techInfo);
        }
        
        public void setSelectedState(boolean selected) {
            selectedIcon.setSelected(selected);
        }
        
        @Override
        public void onClick(View v) {
            TechInfo techInfo = (TechInfo) nameView.getTag();
            // Several entries can be selected at once. Only this row's icon is updated, since the
            // other rows' state is unchanged.
            if(selectedIds.contains(techInfo.getId())) {
                selectedIds.remove(techInfo.getId());
                selectedIcon.setSelected(false);
            } else {
                selectedIds.add(techInfo.getId());
                selectedIcon.setSelected(true);
            }
        }
    }
}
