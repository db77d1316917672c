/*
 * Fills a RecyclerView with one avatar cell per TrainUser and shows a badge on the cell whose user
 * id matches a stored id. setUsers replaces the list and asks for a full rebind. setCurrentUserId
 * only stores the id, so it must be set before setUsers (or before the next rebind) for the badge
 * to reflect it. onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder,
 * which inflate the cell and pass the user at that position to the holder's bind.
 */
package com.pritatra.easylife.ui.brand.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.train.TrainUser;
import com.pritatra.easylife.data.entity.train.TrainUserInfo;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.widget.CircleAvatarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TrainTeamAdapter extends RecyclerView.Adapter
{
    /**
     * Held by reference; while it is null, getItemCount reports zero items.
     */
    private List<TrainUser> users;

    private Context context;

    private String currentUserId;

    /**
     * Shared by every holder. The default avatar appears while loading, on failure and for an
     * empty URL. Loaded images are cached in memory and on disk, so recycled cells can rebind
     * without fetching again.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public TrainTeamAdapter(Context context)
    {
        this.context = context;
    }

    public TeamViewHolder createHolder(ViewGroup parent, int viewType)
    {
        // Inflated with a null parent, so layout_* attributes on the cell's root are not applied.
        View convertView = LayoutInflater.from(context).inflate(R.layout.list_item_train_team, null);
        return new TeamViewHolder(convertView);
    }

    public void bindHolder(TeamViewHolder holder, int position)
    {
        holder.bind(users.get(position));
    }

    public void setCurrentUserId(String currentUserId)
    {
        this.currentUserId = currentUserId;
    }

    public void setUsers(List<TrainUser> users)
    {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // Covers the time before setUsers is first called.
        return users != null ? users.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((TeamViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    class TeamViewHolder extends RecyclerView.ViewHolder
    {
        CircleAvatarView avatar;
        ImageView teacherBadge;
        TrainUser user;

        public TeamViewHolder(View itemView)
        {
            super(itemView);
            avatar = (CircleAvatarView) itemView.findViewById(R.id.avatar);
            teacherBadge = (ImageView) itemView.findViewById(R.id.ImageView_Teacher);
        }

        void bind(TrainUser user)
        {
            this.user = user;
            TrainUserInfo info = user.getUserInfoVo();
            // Without user info the avatar request is skipped, so a recycled cell keeps the image
            // it last showed.
            if (info != null)
            {
                String avatarUrl = ImageUrlUtils.getFullUrl(info.getAvatar());
                ImageLoader.getInstance().displayImage(avatarUrl, avatar, avatarOptions);
            }
            // Compared from the user's side, so a null currentUserId hides every badge. Both
            // branches set the visibility because a recycled cell may still carry the previous
            // user's state.
            if (user.getUserId().equals(currentUserId))
            {
                teacherBadge.setVisibility(View.VISIBLE);
            }
            else
            {
                teacherBadge.setVisibility(View.GONE);
            }
        }
    }
}
