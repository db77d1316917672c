/*
 * A RecyclerView adapter for a multi-select list of areas, where tapping a row toggles its code in
 * a list of selected codes. setAreas supplies the rows. setSelectedCodes preloads the selection
 * and getSelectedCodes hands back the live list. bindItem draws each row's name and selected icon
 * from that list. Each holder's click handler edits the same list directly, so selection survives
 * scrolling and recycling.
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
import com.pritatra.easylife.data.bean.AreaInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List<AreaInfo> areas;
    /**
     * The only record of the selection: bindItem reads it, taps write it, and getSelectedCodes
     * exposes it.
     */
    private List<String> selectedCodes = new ArrayList<String>();

    public AreaAdapter(Context context)
    {
        this.context = context;
    }

    public AreaViewHolder buildViewHolder(ViewGroup parent, int viewType)
    {
        return new AreaViewHolder(context);
    }

    /**
     * Returns the internal list itself, not a copy, so the caller sees later taps and any change
     * the caller makes shows up on the next bind.
     */
    public List<String> getSelectedCodes()
    {
        return selectedCodes;
    }

    public void bindItem(AreaViewHolder viewHolder, int position)
    {
        AreaInfo area = areas.get(position);
        viewHolder.bind(area);
        // The icon state is recomputed on every bind, so a recycled holder never keeps the
        // previous row's selection.
        viewHolder.setSelected(selectedCodes.contains(area.getCode()));
    }

    public void setAreas(List<AreaInfo> areas)
    {
        this.areas = areas;
        notifyDataSetChanged();
    }

    /**
     * Copies the given codes and treats null as no selection. It does not notify the list, so call
     * it before setAreas or before the rows are next bound.
     */
    public void setSelectedCodes(List<String> codes)
    {
        selectedCodes.clear();
        if (codes != null) {
            selectedCodes.addAll(codes);
        }
    }

    @Override
    public int getItemCount()
    {
        return areas != null ? areas.size( ) : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        bindItem((AreaViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return buildViewHolder(parent, viewType);
    }

    public class AreaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView nameText;
        private ImageView selectedIcon;

        public AreaViewHolder(Context context)
        {
            this(LayoutInflater.from(context).inflate(R.layout.list_item_tech, null));
        }

        public AreaViewHolder(View itemView)
        {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.TextView_Name);
            selectedIcon = (ImageView) itemView.findViewById(R.id.ImageView_Selected);
            itemView.setOnClickListener(this);
        }

        public void bind(AreaInfo area)
        {
            nameText.setText(area.getName());
            nameText.setTag(area);
        }

        public void setSelected(boolean selected)
        {
            selectedIcon.setSelected(selected);
        }

        @Override
        public void onClick(View v)
        {
            // Relies on the AreaInfo tag set in bind. List.remove drops only the first match, so a
            // code that appears twice stays selected after one tap.
            AreaInfo area = (AreaInfo) nameText.getTag();
            if (selectedCodes.contains(area.getCode())) {
                selectedCodes.remove(area.getCode());
                selectedIcon.setSelected(false);
            } else {
                selectedCodes.add(area.getCode());
                selectedIcon.setSelected(true);
            }
        }
    }
}
