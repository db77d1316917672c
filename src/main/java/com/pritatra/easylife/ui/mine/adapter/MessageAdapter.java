/*
 * Lists messages, one row each with a title, content, creation time and a read/unread icon.
 * setMessages replaces the list, addMessages appends to it and clearMessages empties it, and each
 * of them redraws all rows. Each row's root layout is wired to the adapter's onClick.
 */
package com.pritatra.easylife.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.common.MsgInfo;
import com.pritatra.easylife.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * Null until set or added; getItemCount returns 0 in that case.
     */
    private List<MsgInfo> messages;

    static class MessageViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLayout;
        private TextView titleView;
        private TextView contentView;
        private TextView dateView;
        private ImageView statusIcon;

        public MessageViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayout_Root);
            titleView = (TextView) itemView.findViewById(R.id.TextView_Title);
            contentView = (TextView) itemView.findViewById(R.id.TextView_Content);
            dateView = (TextView) itemView.findViewById(R.id.TextView_Date);
            statusIcon = (ImageView) itemView.findViewById(R.id.ImageView_Status);
        }

        void bindMessage(MsgInfo message) {
            titleView.setText(message.getTitle());
            contentView.setText(message.getContent());
            // The creation date is shown as year-month-day and hour:minute:second on a 24-hour
            // clock.
            dateView.setText(DateUtils.format(message.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
            // getIsView equal to 1 shows the read icon; any other value shows the other icon.
            if(message.getIsView() == 1) {
                statusIcon.setImageResource(R.mipmap.ic_yidu);
            } else {
                statusIcon.setImageResource(R.mipmap.ic_tishi);
            }
        }
    }

    public MessageAdapter(Context context) {
        this.context = context;
    }
    
    @Override
    public int getItemCount() {
        return messages != null? messages.size():0;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MessageViewHolder) holder, position);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
    
    public MessageViewHolder createItemViewHolder(ViewGroup parent, int paramInt) {
        // All rows share one layout, so paramInt is not used.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_msg, null);
        MessageViewHolder viewHolder = new MessageViewHolder(view);
        viewHolder.rootLayout.setOnClickListener(this);
        return viewHolder;
    }
    
    @Override
    public void onClick(View v) {
    }
    
    public void bindViewHolder(MessageViewHolder viewHolder, int position) {
        MsgInfo message = messages.get(position);
        viewHolder.bindMessage(message);
    }
    
    public void setMessages(List<MsgInfo> messages) {
        // Keeps the caller's list object itself, so later addMessages or clearMessages calls act
        // on that same list.
        this.messages = messages;
        notifyDataSetChanged();
    }
    
    public void addMessages(List<MsgInfo> messages) {
        // Appending before any list exists starts a new list. A null argument adds nothing but
        // still triggers a redraw.
        if(this.messages == null) {
            this.messages = new ArrayList<>();
        }
        if(messages != null) {
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    public void clearMessages() {
        // Empties the list in place, so a list handed to setMessages is emptied as well.
        if(messages != null) {
            this.messages.clear();
        }
        notifyDataSetChanged();
    }
}
