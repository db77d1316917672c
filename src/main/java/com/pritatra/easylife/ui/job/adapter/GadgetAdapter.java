/*
 * Shows a list of accessory items in a RecyclerView in one of three modes fixed at construction.
 * In mode 1 a tap on a row posts the chosen GadgetInfo on the default EventBus and closes the
 * hosting Activity. In mode 2 minus and plus controls edit each item's quantity in place and post
 * a GadgetChangedEvent. Mode 3 shows the quantity read-only as "xN". The list is filled through
 * setGadgets, appendGadgets or addGadget, and each of them refreshes the whole view. Row views are
 * built by GadgetViewHolder, and one click handler on the adapter serves every row, finding its
 * item through view tags set during binding.
 */
package com.pritatra.easylife.ui.job.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.GadgetInfo;
import com.pritatra.easylife.data.event.GadgetChangedEvent;
import com.pritatra.easylife.data.event.GadgetHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GadgetAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    /**
     * Must be an Activity when mode is 1, because a row tap casts it to Activity in order to
     * finish it.
     */
    private Context context;
    private List<GadgetInfo> gadgets;
    /**
     * Uses the same default product drawable for an empty URI, a failed load and the loading
     * period, and caches covers in memory and on disk.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Only the values 1, 2 and 3 have a branch in binding; with any other value the mode-specific
     * part of binding is skipped.
     */
    private int mode;

    public GadgetAdapter(Context context,int mode)
    {
        this.context = context;
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_default_product)
                .showImageOnFail(R.drawable.ic_default_product)
                .showImageOnLoading(R.drawable.ic_default_product).cacheInMemory(true)
                .cacheOnDisk(true).build();
        this.mode = mode;
    }

    /**
     * The adapter itself is attached as the one listener on the row, minus and plus views, so
     * onClick tells them apart by view id.
     */
    public GadgetViewHolder createGadgetViewHolder(ViewGroup parent, int position)
    {
        View itemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_gadget, null);
        GadgetViewHolder holder = new GadgetViewHolder(itemView);
        holder.rootView.setOnClickListener(this);
        holder.reduceView.setOnClickListener(this);
        holder.addView.setOnClickListener(this);
        return holder;
    }

    public List<GadgetInfo> getGadgets()
    {
        return gadgets;
    }

    /**
     * Merges by accessory id. When an item with the same id is already listed, its quantity goes
     * up by one and the passed object is not added; otherwise the object is appended as given. For
     * example, adding an item whose id is already listed with quantity 2 leaves one entry with
     * quantity 3.
     */
    public void addGadget(GadgetInfo gadget)
    {
        if(gadgets==null)
        {
            gadgets = new ArrayList<GadgetInfo>();
        }
        boolean isExist = false;
        for(GadgetInfo gadgetInfo : gadgets)
        {
            if(gadgetInfo.getAccesId().equals(gadget.getAccesId()))
            {
                gadgetInfo.setAccesNum(gadgetInfo.getAccesNum()+1);
                isExist = true;
            }
        }
        if(!isExist)
        {
            gadgets.add(gadget);
        }
        notifyDataSetChanged();
    }

    public void bindViewHolder(GadgetViewHolder holder, int position)
    {
        GadgetInfo gadget = gadgets.get(position);
        // The cover image path is appended to a fixed base address to form the full URL.
        String coverUrl = "http://cdn.example/"+gadget.getCoverImg();
        ImageLoader.getInstance().displayImage(coverUrl, holder.coverView, imageOptions);
        holder.nameView.setText(gadget.getAccesName());
        // Shows the price followed by a fullwidth currency sign.
        holder.priceView.setText(String.format("%s\uffe5", String.valueOf(gadget.getAccesPrice())));
        holder.modelView.setText(gadget.getAccessoryModel());
        holder.noView.setText(gadget.getAccessoryNo());

        // Mode 1 hides the quantity controls and tags the row with its item, which onClick reads
        // back to post the selection.
        if(mode==1)
        {
            holder.reduceView.setVisibility(View.GONE);
            holder.countView.setVisibility(View.GONE);
            holder.addView.setVisibility(View.GONE);
            holder.rootView.setTag(gadget);
        }
        else if(mode==2)
        {
            holder.reduceView.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.VISIBLE);

            holder.countView.setText(String.format(String.valueOf(gadget.getAccesNum())));
            // Mode 2 tags both buttons with the adapter position so onClick can find the item. The
            // tags are refreshed on every bind because notifyDataSetChanged rebinds all rows after
            // any change.
            holder.reduceView.setTag(position);
            holder.addView.setTag(position);
        }
        else if (mode==3)
        {
            holder.reduceView.setVisibility(View.GONE);
            holder.countView.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.GONE);
            // Mode 3 shows the quantity as read-only text, for example "x3" for a quantity of 3.
            holder.countView.setText(String.format("x%d",gadget.getAccesNum()));
        }
    }

    /**
     * Keeps the passed list itself, so later quantity edits and removals made by this adapter
     * change that same list.
     */
    public void setGadgets(List<GadgetInfo> gadgets)
    {
        this.gadgets = gadgets;
        notifyDataSetChanged();
    }

    /**
     * Unlike addGadget, appends without merging by id. A null list only triggers a refresh.
     */
    public void appendGadgets(List<GadgetInfo> gadgets)
    {
        if(this.gadgets==null)
        {
            this.gadgets = new ArrayList<GadgetInfo>();
        }
        if(gadgets!=null)
        {
            this.gadgets.addAll(gadgets);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return gadgets!=null ? gadgets.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((GadgetViewHolder) holder, position);
    }

    @Override
    public void onClick(View v)
    {
        // A row tap acts only in mode 1: it posts the tagged item wrapped in a GadgetHolder for
        // event bus subscribers, then finishes the Activity.
        if(v.getId() == R.id.RelativeLayout_Root_View)
        {
            if(mode==1)
            {
                GadgetInfo gadgetInfo = (GadgetInfo) v.getTag();
                EventBus.getDefault().post(new GadgetHolder(gadgetInfo));
                ((Activity)context).finish();
            }

        }
        else if(v.getId() == R.id.ImageView_Reduce)
        {
            int position = (int) v.getTag();
            int gadgetNum = gadgets.get(position).getAccesNum();
            // A quantity of 1 is removed rather than lowered to 0. For example, 3 becomes 2, while
            // 1 removes the row; removal shifts the positions of later rows, which is why the
            // whole list is refreshed below.
            if(gadgetNum==1)
            {
                gadgets.remove(position);
            }
            else
            {
                gadgets.get(position).setAccesNum(gadgetNum-1);
            }
            // Carries no data, so a receiver learns that quantities changed but not which item
            // changed.
            EventBus.getDefault().post(new GadgetChangedEvent());
            notifyDataSetChanged();
        }
        else if(v.getId() == R.id.ImageView_Add)
        {
            // Raising a quantity has no upper bound here; 2 simply becomes 3.
            int position = (int) v.getTag();
            int gadgetNum = gadgets.get(position).getAccesNum();
            gadgets.get(position).setAccesNum(gadgetNum+1);
            EventBus.getDefault().post(new GadgetChangedEvent());
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createGadgetViewHolder(parent, viewType);
    }

    /**
     * Looks up each row view once, so binding does not search the hierarchy every time.
     */
    static class GadgetViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout rootView;
        private ImageView coverView;
        private TextView nameView;
        private TextView priceView;
        private ImageView reduceView;
        private ImageView addView;
        private TextView countView;
        private TextView modelView;
        private TextView noView;

        public GadgetViewHolder(View itemView)
        {
            super(itemView);
            rootView = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout_Root_View);
            coverView = (ImageView) itemView.findViewById(R.id.ImageView_Cover);
            nameView = (TextView) itemView.findViewById(R.id.TextView_Name);
            modelView = (TextView) itemView.findViewById(R.id.TextView_Model);
            noView = (TextView) itemView.findViewById(R.id.TextView_No);
            priceView = (TextView) itemView.findViewById(R.id.TextView_Price);
            reduceView = (ImageView) itemView.findViewById(R.id.ImageView_Reduce);
            countView = (TextView) itemView.findViewById(R.id.TextView_Count);
            addView = (ImageView) itemView.findViewById(R.id.ImageView_Add);
        }
    }
}
