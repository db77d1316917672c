/*
 * Shows service orders in a RecyclerView in one of three modes set at construction. bindItem loads
 * the cover, name and price, shows or hides the minus, count and plus controls by mode, and leaves
 * view tags for the click handler. In mode 1 the row is tagged with its ServiceOrderInfo; in mode
 * 2 the minus and plus buttons are tagged with the position. onClick reads those tags back. In
 * mode 1 a row click posts the chosen service on EventBus and finishes the hosting activity. Minus
 * and plus change the count and post a ServiceCountChangedEvent. addOrder merges entries that
 * share a service id.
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
import com.pritatra.easylife.data.entity.job.ServiceOrderInfo;
import com.pritatra.easylife.data.event.ServiceCountChangedEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<ServiceOrderInfo> orders;
    // 1: pick a service, 2: editable count, 3: read-only count
    private int mode;
    /**
     * One default product drawable covers an empty URI, a failed load and loading in progress;
     * images are cached both in memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_default_product)
            .showImageOnFail(R.drawable.ic_default_product).showImageOnLoading(R.drawable.ic_default_product)
            .cacheInMemory(true).cacheOnDisk(true).build();

    public ServiceOrderAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * The adapter listens to the row, minus and plus views of every holder; onClick tells them
     * apart by view id.
     */
    public ServiceOrderHolder createHolder(ViewGroup parent, int resId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_item_service_order,null);
        ServiceOrderHolder holder = new ServiceOrderHolder(view);
        holder.rootView.setOnClickListener(this);
        holder.reduceView.setOnClickListener(this);
        holder.addView.setOnClickListener(this);
        return holder;
    }

    public List<ServiceOrderInfo> getOrders() {
        return orders;
    }

    /**
     * Entries are matched by service id: a match has its count raised by one and info is
     * discarded; otherwise info is appended. Example: a list holding id 7 with count 2, then
     * addOrder with id 7, gives count 3 and the same size.
     */
    public void addOrder(ServiceOrderInfo info) {
        if(orders==null) {
            orders = new ArrayList<>();
        }
        boolean flag=false;
        for(ServiceOrderInfo item:orders){
            if(item.getServiceId().equals(info.getServiceId())){
                item.setServiceNum(item.getServiceNum()+1);
                flag=true;
                break;
            }
        }
        if(!flag) {
            orders.add(info);
        }
        notifyDataSetChanged();
    }

    public void bindItem(ServiceOrderHolder holder,int position)
    {
        ServiceOrderInfo info = orders.get(position);
        // The cover path is appended to a fixed base address.
        String url = "http://cdn.example/" + info.getCoverImg();
        ImageLoader.getInstance().displayImage(url, holder.coverView, imageOptions);
        holder.nameView.setText(info.getServiceName());
        // Prints the price followed by the yuan sign, e.g. 25.0 becomes "25.0￥".
        holder.priceView.setText(String.format("%s￥", String.valueOf(info.getServicePrice())));
        if(mode==1) {
            holder.reduceView.setVisibility(View.GONE);
            holder.countView.setVisibility(View.GONE);
            holder.addView.setVisibility(View.GONE);
            // Only mode 1 tags the row, and onClick reads the row tag only in mode 1.
            holder.rootView.setTag(info);
        }else if(mode==2){
            holder.reduceView.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.VISIBLE);
            holder.countView.setText(String.format(String.valueOf(info.getServiceNum())));
            // The position tags stay correct after a removal because each change in onClick calls
            // notifyDataSetChanged, which rebinds every row.
            holder.reduceView.setTag(position);
            holder.addView.setTag(position);
        }else if(mode==3){
            holder.reduceView.setVisibility(View.GONE);
            holder.countView.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.GONE);
            // Mode 3 prefixes the count with "x", e.g. 3 becomes "x3"; mode 2 shows the bare
            // number.
            holder.countView.setText(String.format("x%d",info.getServiceNum()));
        }
    }

    /**
     * Replaces the list reference outright; null is allowed and shows zero rows.
     */
    public void setOrders(List<ServiceOrderInfo> orders)
    {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use. A null argument adds nothing but still refreshes.
     */
    public void appendOrders(List<ServiceOrderInfo> list)
    {
        if(orders==null)
        {
            orders = new ArrayList<ServiceOrderInfo>();
        }

        if(list!=null)
        {
            orders.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return orders!=null?orders.size():0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ServiceOrderHolder) viewHolder, i);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.RelativeLayout_Root_View){
            if(mode==1) {
                ServiceOrderInfo info = (ServiceOrderInfo) view.getTag();
                EventBus.getDefault().post(new com.pritatra.easylife.data.event.ServiceOrderHolder(info));
                ((Activity) context).finish();
            }
        }else if(view.getId()==R.id.ImageView_Reduce) {
            // Example: a count of 1 removes the row, so later rows shift up one position; a count
            // of 3 becomes 2.
            int position = (int) view.getTag();
            int num = orders.get(position).getServiceNum();
            if (num == 1) {
                orders.remove(position);
            } else {
                orders.get(position).setServiceNum(num - 1);
            }
            // Posted only after the list has been updated, for both minus and plus.
            EventBus.getDefault().post(new ServiceCountChangedEvent());
            notifyDataSetChanged();
        }else if(view.getId()==R.id.ImageView_Add){
            int position = (int) view.getTag();
            int num = orders.get(position).getServiceNum();
            orders.get(position).setServiceNum(num + 1);
            EventBus.getDefault().post(new ServiceCountChangedEvent());
            notifyDataSetChanged();
        }
    }

    /**
     * Static, so it holds no adapter reference; the adapter reads its private view fields
     * directly.
     */
    static class ServiceOrderHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rootView;
        private ImageView coverView;
        private TextView nameView;
        private TextView modelView;
        private TextView noView;
        private TextView priceView;
        private ImageView reduceView;
        private TextView countView;
        private ImageView addView;

        public ServiceOrderHolder(View view) {
            super(view);
            rootView = (RelativeLayout) view.findViewById(R.id.RelativeLayout_Root_View);
            coverView = (ImageView) view.findViewById(R.id.ImageView_Cover);
            nameView = (TextView) view.findViewById(R.id.TextView_Name);
            modelView = (TextView) view.findViewById(R.id.TextView_Model);
            noView = (TextView) view.findViewById(R.id.TextView_No);
            priceView = (TextView) view.findViewById(R.id.TextView_Price);
            reduceView = (ImageView) view.findViewById(R.id.ImageView_Reduce);
            countView = (TextView) view.findViewById(R.id.TextView_Count);
            addView = (ImageView) view.findViewById(R.id.ImageView_Add);
        }
    }
}
