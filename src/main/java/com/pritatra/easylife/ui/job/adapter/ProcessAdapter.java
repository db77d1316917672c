/*
 * Shows a job's process history as a vertical timeline, one row per JobProcessInfo, limited to
 * maxCount rows. Each row shows the step title, who performed it, optional text and the time it
 * happened, with connector lines between rows and the first dot marked selected. Rows whose
 * content datatype is "tl" may show a detail link. The adapter itself listens for those taps,
 * reads the process from the link's tag, and routes by the content's link type to a report,
 * service, gadget, service-order or flow screen.
 */
package com.pritatra.easylife.ui.job.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.JobProcessContent;
import com.pritatra.easylife.data.entity.job.JobProcessContentData;
import com.pritatra.easylife.data.entity.job.JobProcessInfo;
import com.pritatra.easylife.data.entity.job.JobProcessTitle;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.job.JobFlowActivity;
import com.pritatra.easylife.utils.DateUtils;
import com.pritatra.easylife.utils.StringUtils;

import java.util.List;

public class ProcessAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    private Context context;
    /**
     * Upper bound on visible rows; entries beyond it stay in the list but are never bound.
     */
    private int maxCount;
    private List<JobProcessInfo> processes;

    public ProcessAdapter(Context context, int maxCount)
    {
        this.context = context;
        this.maxCount = maxCount;
    }

    public ProcessViewHolder createProcessViewHolder(ViewGroup viewGroup, int i)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_item_job_process, null);
        ProcessViewHolder viewHolder = new ProcessViewHolder(view);
        // One adapter-wide listener serves every row, so the tapped process travels in the view's
        // tag rather than in the listener.
        viewHolder.detailText.setOnClickListener(this);
        return viewHolder;
    }

    public void bindProcessViewHolder(ProcessViewHolder viewHolder, int position)
    {
        // The first row's dot is selected and has no top line; a row draws its bottom line when
        // the list has another entry after it, so with 3 processes rows 0 and 1 show it and row 2
        // does not.
        viewHolder.dotImage.setSelected(position == 0);
        viewHolder.topLine.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        viewHolder.bottomLine.setVisibility(position + 1 < processes.size() ? View.VISIBLE : View.GONE);
        // Title, content and content data are dereferenced without checks, so each process must
        // carry all three.
        JobProcessInfo process = this.processes.get(position);
        JobProcessTitle title = process.getTitle();
        viewHolder.titleText.setText(title.getContent());
        viewHolder.nameText.setText(title.getUserTypeName() + "  " + title.getUserName());
        JobProcessContent content = process.getContent();
        JobProcessContentData data = content.getData();
        viewHolder.contentText.setText(data.getTxt());

        // The check reads back the text just set, hiding the content line when the data's text is
        // null or empty.
        if (StringUtils.isEmpty(viewHolder.contentText.getText().toString()))
        {
            viewHolder.contentText.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.contentText.setVisibility(View.VISIBLE);
        }

        // getDatatype is compared without a null check, so each content must have a datatype; "t"
        // rows never show the detail link.
        if (content.getDatatype().equals("t"))
        {
            viewHolder.detailText.setVisibility(View.GONE);
        }
        else if (content.getDatatype().equals("tl"))
        {
            viewHolder.detailText.setVisibility(View.VISIBLE);
            // This tag is what onClick reads to find the process behind the link.
            viewHolder.detailText.setTag(process);

            // The link's text is not set from the data here, so its visibility depends on the text
            // the view already holds; empty text keeps the link hidden.
            if (StringUtils.isEmpty(viewHolder.detailText.getText().toString()))
            {
                viewHolder.detailText.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.detailText.setVisibility(View.VISIBLE);
            }
        }

        // Timestamps render as full date and time to the second through DateUtils.
        viewHolder.dateText.setText(DateUtils.format(process.getHappenedTime(), "yyyy-MM-dd HH:mm:ss"));
        viewHolder.fillWidth();
    }

    /**
     * Keeps the caller's list; null shows no rows.
     */
    public void setProcesses(List<JobProcessInfo> processes)
    {
        this.processes = processes;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // shows at most maxCount entries
        return processes != null ? (processes.size() < maxCount ? processes.size() : maxCount) : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        bindProcessViewHolder((ProcessViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return createProcessViewHolder(viewGroup, i);
    }

    /**
     * Only taps on the detail link are handled: link type "f" opens the report for the process's
     * order id, "s", "o" and "v" pass the link data's id to their screens, "w" opens
     * JobFlowActivity with that id as "order_flow_id", and any other type does nothing.
     */
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.TextView_Detail)
        {
            JobProcessInfo process = (JobProcessInfo) view.getTag();
            JobProcessContentData data = process.getContent().getData();

            if ("f".equals(data.getLinkType()))
            {
                ActivityNavigator.openJobReport(context, process.getOrderId());
            }
            else if ("s".equals(data.getLinkType()))
            {
                ActivityNavigator.openJobService(context, data.getLinkData().getId());
            }
            else if ("o".equals(data.getLinkType()))
            {
                ActivityNavigator.openJobGadgetDetail(context, data.getLinkData().getId());
            }
            else if("v".equals(data.getLinkType()))
            {
                ActivityNavigator.openJobServiceOrderDetail(context,data.getLinkData().getId());
            }
            else if("w".equals(data.getLinkType()))
            {
                Intent intent = new Intent(context,JobFlowActivity.class);
                intent.putExtra("order_flow_id",data.getLinkData().getId());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Static, so it holds no adapter reference; the adapter reaches its views directly when
     * binding.
     */
    static class ProcessViewHolder extends RecyclerView.ViewHolder
    {
        private LinearLayout contentLayout;
        private LinearLayout dotLayout;
        private View topLine;
        private View bottomLine;
        private ImageView dotImage;
        private TextView nameText;
        private TextView titleText;
        private TextView contentText;
        private TextView detailText;
        private TextView dateText;

        public ProcessViewHolder(View itemView)
        {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayout_Content);
            dotLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayout_Dot);
            topLine = itemView.findViewById(R.id.v_line_top);
            bottomLine = itemView.findViewById(R.id.v_line_bottom);
            dotImage = (ImageView) itemView.findViewById(R.id.ImageView_Dot);
            nameText = (TextView) itemView.findViewById(R.id.TextView_Name);
            titleText = (TextView) itemView.findViewById(R.id.TextView_Title);
            contentText = (TextView) itemView.findViewById(R.id.TextView_Content);
            detailText = (TextView) itemView.findViewById(R.id.TextView_Detail);
            dateText = (TextView) itemView.findViewById(R.id.TextView_Date);
        }

        /**
         * Makes the row span the list width, creating match-parent by wrap-content parameters when
         * the row, inflated with a null parent, has none yet.
         */
        public void fillWidth()
        {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null)
            {
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(layoutParams);
            }
            else
            {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            }
        }
    }
}
