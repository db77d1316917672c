/*
 * A RecyclerView adapter for coin transaction history, where the first entry of each month shows a
 * month header above the row. setItems replaces the list and addItems appends a page. Both rebuild
 * the month marks through collectMonthHeaders before refreshing. bindItem then shows the header
 * only for marked entries and maps the transaction type to a label and a signed amount text.
 */
package com.pritatra.easylife.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.account.CoinHistoryInfo;
import com.pritatra.easylife.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 心币收支记录Adapter
 *
 */
public class CoinHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CoinHistoryInfo> items;
    /**
     * Keys from DateUtils.formatDate that already have a header, so each key is marked only once.
     */
    private Set<String> monthKeys = new HashSet<String>();
    /**
     * Log ids of the entries that carry a header; bindItem matches rows against this set by id,
     * not by position.
     */
    private Set<String> monthFirstIds = new HashSet<String>();

    public CoinHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Walks the list in order and marks the first item of each month not yet seen. Marks persist
     * across addItems and are reset by setItems. Items should be grouped by month: if one month
     * appears in two separated runs, only the first run gets a header.
     */
    private void collectMonthHeaders() {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (CoinHistoryInfo item : items) {
            String month = DateUtils.formatDate(item.getCreateDate());
            if (!monthKeys.contains(month)) {
                monthKeys.add(month);
                monthFirstIds.add(item.getLogXinId());
            }
        }
    }

    public CoinHistoryViewHolder buildViewHolder(
            ViewGroup parent, int viewType)
    {
        // Every row is inflated from list_item_income with no parent, the same layout the income
        // adapter uses.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(
                R.layout.list_item_income, null);
        return new CoinHistoryViewHolder(itemView);
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        // Empties the stored list in place; setItems keeps the caller's list, so that list is
        // emptied too.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public void bindItem(CoinHistoryViewHolder viewHolder,
                         int position) {
        CoinHistoryInfo item = items.get(position);
        String month = DateUtils.formatDate(item.getCreateDate());
        // With entries A and B sharing one key followed by C with another, only the ids of A and C
        // are in the set, so only their rows show the header text.
        if (monthFirstIds.contains(item.getLogXinId())) {
            viewHolder.monthText.setVisibility(View.VISIBLE);
            viewHolder.monthText.setText(month);
        } else {
            viewHolder.monthText.setVisibility(View.GONE);
        }
        String coinStr = String.valueOf(item.getAmount());
        // "p" shows the amount as a decrease, "i" as a settlement increase, and any other type,
        // null included, falls through to a reward increase.
        if ("p".equals(item.getTransType()))//兑换
        {
            viewHolder.typeText.setText("兑换");
            viewHolder.descText.setText(String.format("减少%s心币", coinStr));
        } else if ("i".equals(item.getTransType()))//结算
        {
            viewHolder.typeText.setText("结算");
            viewHolder.descText.setText(String.format("增加%s心币", coinStr));
        } else//奖励
        {
            viewHolder.typeText.setText("奖励");
            viewHolder.descText.setText(String.format("增加%s心币", coinStr));
        }
        // The row's own time is formatted with the fixed pattern shown, for example 2 in the
        // afternoon becomes "14:00".
        viewHolder.dateText.setText(DateUtils.format(
                item.getCreateDate(), "yyyy-MM-dd HH:mm"));
    }

    /**
     * The marks are cleared before scanning, so headers depend only on the new list.
     */
    public void setItems(List<CoinHistoryInfo> items) {
        this.items = items;
        monthKeys.clear();
        monthFirstIds.clear();
        collectMonthHeaders();
        notifyDataSetChanged();
    }

    /**
     * Appends the page and rescans the whole list; keys already seen are skipped, so only months
     * that first appear in the new page gain a header.
     */
    public void addItems(List<CoinHistoryInfo> items) {
        if (this.items == null) {
            this.items = new ArrayList<CoinHistoryInfo>();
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
        bindItem((CoinHistoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * A static holder whose private fields bindItem reads directly, which works because it is
     * nested in the adapter.
     */
    static class CoinHistoryViewHolder extends RecyclerView.ViewHolder {

        private TextView monthText;
        private  TextView typeText;
        private  TextView descText;
        private TextView dateText;

        public CoinHistoryViewHolder(View itemView) {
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
