/*
 * Same adapter pattern as the avatar row, but each cell has an avatar, a badge, a name and a
 * contact view that calls the user's mobile number. If a user's id equals the stored current id,
 * the cell shows the badge and a fixed label instead of a name, and hides the contact view. Other
 * users get their real name and a visible contact view. setCurrentUserId only stores the id, so it
 * must be set before setUsers triggers the rebind.
 */
package com.pritatra.easylife.ui.brand.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.train.TrainUser;
import com.pritatra.easylife.data.entity.train.TrainUserInfo;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.pritatra.easylife.widget.CircleAvatarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TrainUserAdapter extends RecyclerView.Adapter
{
    /**
     * Held by reference; while it is null, getItemCount reports zero items.
     */
    private List<TrainUser> users;

    private Context context;

    private String currentUserId;

    /**
     * The default avatar appears while loading, on failure and for an empty URL. Loaded images are
     * cached in memory and on disk so rebinding a recycled cell does not fetch again.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public TrainUserAdapter(Context context)
    {
        this.context = context;
    }

    public UserViewHolder createHolder(ViewGroup parent, int viewType)
    {
        // Null parent, so the cell root's layout_* attributes are not applied.
        View convertView = LayoutInflater.from(context).inflate(R.layout.list_item_train_team_user, null);
        return new UserViewHolder(convertView);
    }

    public void bindHolder(UserViewHolder holder, int position)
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
        return users != null ? users.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((UserViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    class UserViewHolder extends RecyclerView.ViewHolder
    {
        CircleAvatarView avatar;
        ImageView leaderBadge;
        TextView nameText;
        TextView contactText;
        /**
         * bind updates this on every rebind, so the one click listener made in the constructor
         * always reaches the user this recycled cell currently shows.
         */
        TrainUser user;

        public UserViewHolder(View itemView)
        {
            super(itemView);
            avatar = (CircleAvatarView) itemView.findViewById(R.id.avatar);
            leaderBadge = (ImageView) itemView.findViewById(R.id.ImageView_Leader);
            nameText = (TextView) itemView.findViewById(R.id.TextView_Name);
            contactText = (TextView) itemView.findViewById(R.id.TextView_Contact);

            // Registered once per holder, not once per bind. It reads the user field when clicked,
            // not when created.
            contactText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read from the user's info at click time. The contact view is
                    // GONE for the current user, so only other users' rows can trigger this call.
                    KeyboardUtils.callPhone(context, user.getUserInfoVo().getMobile());
                }
            });
        }

        void bind(TrainUser user)
        {
            this.user = user;
            TrainUserInfo info = user.getUserInfoVo();
            // Missing info skips the avatar load, so the recycled view keeps its last image.
            if (info != null)
            {
                String avatarUrl = ImageUrlUtils.getFullUrl(info.getAvatar());
                ImageLoader.getInstance().displayImage(avatarUrl, avatar, avatarOptions);
            }
            // Each branch sets all three views because a holder may be recycled from the other
            // branch. For example, a cell first bound to the current user has its contact view
            // GONE and must make it VISIBLE again for the next user.
            if (user.getUserId().equals(currentUserId))
            {
                leaderBadge.setVisibility(View.VISIBLE);
                nameText.setText("自己");
                contactText.setVisibility(View.GONE);
            }
            else
            {
                leaderBadge.setVisibility(View.GONE);
                nameText.setText(info.getRealName());
                contactText.setVisibility(View.VISIBLE);
            }
        }
    }
}
