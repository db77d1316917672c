/*
 * Shows a list of training comments in a RecyclerView, each row with the commenter's avatar, name,
 * a star rating and the comment text. The owner hands over a list through setComments, which
 * redraws every row; until then the adapter reports no rows. Each view holder remembers the
 * comment it was last bound to, so a tap on the row opens the comment screen for that comment and
 * its training.
 */
package com.pritatra.easylife.ui.brand.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.train.CommentInfo;
import com.pritatra.easylife.data.entity.train.TrainStudent;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.widget.CircleAvatarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentViewHolder>{

    /**
     * Avatar options shared by every row: the default avatar is shown while loading, for an empty
     * URL and when loading fails, and loaded images are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true).build();


    private Context context;

    private List<CommentInfo> comments;

    public CommentListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params declared in the item layout are not
        // applied here.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_train_comment, null);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // position is always below getItemCount, which is non-zero only once a list has been set,
        // so comments is not null here.
        CommentInfo comment = comments.get(position);
        holder.bind(comment);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return comments != null ? comments.size() : 0;
    }

    public void setComments(List<CommentInfo> comments) {
        // The list is stored as given; later changes to it show only after another notify call.
        this.comments = comments;
        notifyDataSetChanged();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        CircleAvatarView avatarView;

        TextView nameView;

        RatingBar ratingBar;

        TextView contentView;

        /**
         * Comment last passed to bind; the click listener reads it at tap time, so a recycled
         * holder opens the comment it currently shows.
         */
        CommentInfo comment;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleAvatarView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.TextView_Name);
            ratingBar = (RatingBar) itemView.findViewById(R.id.RatingBar);
            contentView = (TextView) itemView.findViewById(R.id.TextView_Content);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The training id is read from the comment's student record, and the whole
                    // comment is passed along with it.
                    ActivityNavigator.openTrainComment(context, comment.getTrainStudentVo().getTrainId(), comment);
                }
            });
        }

        void bind(CommentInfo comment) {
            this.comment = comment;
            TrainStudent student = this.comment.getTrainStudentVo();
            // With no student record only the name is cleared, so a recycled row does not keep the
            // previous name; the avatar view is not updated in that case.
            if (student != null) {
                // The stored avatar path is turned into a full URL before ImageLoader loads it.
                String url = ImageUrlUtils.getFullUrl(student.getUserInfoVo().getAvatar());
                ImageLoader.getInstance().displayImage(url, avatarView, options);
                nameView.setText(student.getName());
            } else {
                nameView.setText(null);
            }
            // Rating and text are set in every case, whether or not a student record exists.
            ratingBar.setRating(this.comment.getRank());
            contentView.setText(this.comment.getContent());
        }

    }

}
