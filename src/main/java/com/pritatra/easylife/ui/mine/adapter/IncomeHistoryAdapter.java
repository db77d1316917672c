/*
 * A RecyclerView adapter for cash income history, built the same way as the coin history list.
 * setItems and addItems keep the list and a set of month-first log ids in step through
 * collectMonthHeaders. bindItem uses that set to show a month header above the first entry of each
 * month. It turns the transaction type into a label and a yuan amount, with the row time below.
 */
package com.pritatra.easylife.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.account.IncomeHistoryInfo;
import com.pritatra.easylife.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IncomeHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<IncomeHistoryInfo> items;
    /**
     * Header keys already used, kept between addItems calls so a month spanning two pages gets one
     * header.
     */
    private Set<String> monthKeys = new HashSet<String>();
    /**
     * Log ids of the month-leading entries that bindItem looks up for every row.
     */
    private Set<String> monthFirstIds = new HashSet<String>();

    public IncomeHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Marks the first entry of each new month in list order. Marks persist across addItems and
     * are reset by setItems, so entries must arrive grouped by month for headers to line up.
     */
    private void collectMonthHeaders() {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (IncomeHistoryInfo item : items) {
            String month = DateUtils.formatDate(item.getCreateDate());
            if (!monthKeys.contains(month)) {
                monthKeys.add(month);
                monthFirstIds.add(item.getLogId());
            }
        }
    }

    public IncomeHistoryViewHolder buildViewHolder(
            ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(
                R.layout.list_item_income, null);
        return new IncomeHistoryViewHolder(itemView);
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        // Clears the list object in place, which is the same object a caller passed to setItems.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public void bindItem(IncomeHistoryViewHolder viewHolder,
                         int position) {
        IncomeHistoryInfo item = items.get(position);
        // The month text is formatted only for marked rows; for example, with three entries in one
        // month, only the first one's id is in the set and shows the header.
        if (monthFirstIds.contains(item.getLogId())) {
            viewHolder.monthText.setVisibility(View.VISIBLE);
            String month = DateUtils.formatDate(item.getCreateDate());
            viewHolder.monthText.setText(month);
        } else {
            viewHolder.monthText.setVisibility(View.GONE);
        }
        // "p" is a withdrawal shown as a decrease in yuan, and "i" is a settlement shown as an
        // increase.
        if ("p".equals(item.getTransType()))//提现
        {
            viewHolder.typeText.setText("提现");
            viewHolder.descText.setText(String.format("减少%s元", String.valueOf(item.getAmount())));
        }
        else if ("i".equals(item.getTransType()))//结算
        {
            viewHolder.typeText.setText("结算");
            viewHolder.descText.setText(String.format("增加%s元", String.valueOf(item.getAmount())));
        }
        else
        {
            // Other types blank both texts so a recycled holder does not keep a previous row's
            // label.
            viewHolder.typeText.setText("");
            viewHolder.descText.setText("");
        }
        viewHolder.dateText.setText(DateUtils.format(
                item.getCreateDate(), "yyyy-MM-dd HH:mm"));
    }

    /**
     * Dropping the old marks first means headers come only from the list just passed in.
     */
    public void setItems(List<IncomeHistoryInfo> items) {
        this.items = items;
        monthKeys.clear();
        monthFirstIds.clear();
        collectMonthHeaders();
        notifyDataSetChanged();
    }

    /**
     * A null page only triggers a rescan and refresh; otherwise the page is appended and months
     * new to it get headers.
     */
    public void addItems(List<IncomeHistoryInfo> items) {
        if (this.items == null) {
            this.items = new ArrayList<IncomeHistoryInfo>();
        }
        if (items != null) {
            this.items.addAll(items);
        }
        collectMonthHeaders();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((IncomeHistoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return buildViewHolder(parent, viewType);
    }

    static class IncomeHistoryViewHolder extends RecyclerView.ViewHolder {

        private TextView monthText;
        private  TextView typeText;
        private  TextView descText;
        private TextView dateText;

        public IncomeHistoryViewHolder(View itemView) {
            super(itemView);
            monthText = (TextView) itemView
                    .findViewById(R.id.TextView_Month);
            typeText = (TextView) itemView
                    .findViewById(R.id.TextView_Type);
            descText = (TextView) itemView
                    .findViewById(R.id.TextView_Desc);
            dateText = (TextView) itemView
                    .findViewById(R.id.TextView_Date);
        }
    }
}
