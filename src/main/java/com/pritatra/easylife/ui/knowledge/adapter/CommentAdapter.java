/*
 * Shows a plan's detail as a header at position 0, followed by its comments, so each adapter
 * position is a comment index shifted by one. View types are the layout resource IDs themselves:
 * createHolder inflates the view type directly, and the holder uses it to decide which child views
 * to look up. The header's content is handled by a PlanDetailBinder built from the plan passed to
 * the constructor. Comment rows are filled on each bind with avatar, name, time, text and a photo
 * grid. Tapping the report icon on another user's comment passes that comment's id to the
 * registered ReportListener.
 */
package com.pritatra.easylife.ui.knowledge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.knowledge.PlanCommentInfo;
import com.pritatra.easylife.data.entity.knowledge.PlanDetailInfo;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.utils.DateUtils;
import com.pritatra.easylife.widget.BrandGridView;
import com.pritatra.easylife.widget.CircleAvatarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    private Context context;

    /**
     * Read once in the constructor; comments whose user id equals this user's id get no visible
     * report icon.
     */
    private UserInfo currentUser;

    private PlanDetailInfo planDetail;

    private List<PlanCommentInfo> comments;

    private ReportListener reportListener;

    /**
     * Built for the first header holder only and then kept; a header row inflated later does not
     * get a new binder.
     */
    private PlanDetailBinder header;

    /**
     * Avatar options: the default avatar is shown while loading, for an empty address and on
     * failure, and images are cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Receives the id of a comment the user chose to report. Registering it is optional: report
     * taps are ignored while none is set.
     */
    public interface ReportListener
    {
        public void onReport(String commentId);
    }

    public CommentAdapter(Context context, PlanDetailInfo plan)
    {
        this.context = context;
        this.planDetail = plan;
        this.currentUser = UserSession.getInstance().getCurrentUser();

        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_default_avatar)
                .showImageOnFail(R.mipmap.ic_default_avatar)
                .showImageOnLoading(R.mipmap.ic_default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((CommentViewHolder) holder, position);
    }

    @Override
    public int getItemCount()
    {
        // One extra row for the header, so the header still shows with no comments; e.g. 5
        // comments give 6 rows.
        return comments != null ? comments.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returning layout IDs as view types lets createHolder pass viewType straight to the
        // inflater.
        if (position == 0)
        {
            return R.layout.layout_plan_detail_header;
        }
        else
        {
            return R.layout.list_item_comment;
        }
    }

    public CommentViewHolder createHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(viewType, null);
        CommentViewHolder holder = new CommentViewHolder(itemView, viewType);

        if (viewType == R.layout.layout_plan_detail_header)
        {
            if (header == null)
            {
                // The binder receives the header's view and the plan detail from the constructor.
                header = new PlanDetailBinder(context, itemView, planDetail);
            }
        }
        else
        {
            // Only comment rows have these views; in header holders avatar and reportIcon are left
            // null.
            holder.avatar.setOnClickListener(this);
            holder.reportIcon.setOnClickListener(this);
        }

        return holder;
    }

    public void bindViewHolder(CommentViewHolder holder, int position)
    {
        if (position == 0)
        {
            // The header row is not bound here; its content comes from the PlanDetailBinder.
            return;
        }

        // Position 1 maps to comments index 0, because the header takes position 0.
        PlanCommentInfo comment = comments.get(position - 1);

        ImageLoader.getInstance().displayImage("http://cdn.example/" + comment.getUserAvatar(), holder.avatar, imageOptions);
        holder.name.setText(comment.getUserName());
        holder.date.setText(DateUtils.format(comment.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
        holder.content.setText(comment.getContent());

        // The user's own comments hide the report icon with INVISIBLE rather than GONE, which
        // keeps the space the icon takes in the row.
        if (comment.getUserId().equals(currentUser.getUserId()))
        {
            holder.reportIcon.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.reportIcon.setVisibility(View.VISIBLE);
            // The comment id travels as the icon's tag and is read back in onClick.
            holder.reportIcon.setTag(comment.getId());
        }

        // A fresh grid adapter is made on each bind, so a recycled holder never keeps the photos
        // of the comment it showed before.
        PhotoGridAdapter gridAdapter = new PhotoGridAdapter(context);
        holder.photoGrid.setAdapter(gridAdapter);
        gridAdapter.setPhotos(comment.getCimgs());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.User_Avatar:

                break;

            case R.id.ImageView_Report:
                // The tag is the comment id set in bindViewHolder for icons of other users'
                // comments.
                String commentId = (String) v.getTag();
                if (reportListener != null)
                {
                    reportListener.onReport(commentId);
                }
                break;
        }
    }

    public void setReportListener(ReportListener reportListener)
    {
        this.reportListener = reportListener;
    }

    public void setComments(List<PlanCommentInfo> comments)
    {
        // Stores the given list reference; the row count becomes its size plus the header.
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void appendComments(List<PlanCommentInfo> comments)
    {
        if (this.comments == null)
        {
            // Creates a list when none has been set yet, so appending works before setComments.
            this.comments = new ArrayList<>();
        }

        if (comments != null)
        {
            this.comments.addAll(comments);
        }

        notifyDataSetChanged();
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder
    {
        private CircleAvatarView avatar;
        private TextView name;
        private TextView date;
        private ImageView reportIcon;
        private TextView content;
        private BrandGridView photoGrid;

        public CommentViewHolder(View itemView, int viewType)
        {
            super(itemView);

            if (viewType == R.layout.layout_plan_detail_header)
            {

            }
            else if (viewType == R.layout.list_item_comment)
            {
                avatar = (CircleAvatarView) itemView.findViewById(R.id.User_Avatar);
                name = (TextView) itemView.findViewById(R.id.TextView_Name);
                date = (TextView) itemView.findViewById(R.id.TextView_Date);
                reportIcon = (ImageView) itemView.findViewById(R.id.ImageView_Report);
                content = (TextView) itemView.findViewById(R.id.TextView_Content);
                photoGrid = (BrandGridView) itemView.findViewById(R.id.GridView_Photo);
            }
        }
    }
}
