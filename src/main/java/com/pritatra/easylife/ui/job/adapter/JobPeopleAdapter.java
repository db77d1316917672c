/*
 * Shows the people attached to an order as rows with an avatar, a name and a role title, capped at
 * a maximum row count set at construction. Tapping a row's phone icon passes the mobile number,
 * which binding stored as the icon's tag, to KeyboardUtils.callPhone. The adapter itself is the
 * single click listener for every row.
 */
package com.pritatra.easylife.ui.job.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.JobOrderUserType;
import com.pritatra.easylife.data.entity.job.OrderUserInfo;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.widget.CircleAvatarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JobPeopleAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    private Context context;
    private List<OrderUserInfo> users;
    private DisplayImageOptions imageOptions;

    /**
     * The default value is always replaced by the constructor argument.
     */
    private int maxCount = Integer.MAX_VALUE;

    public JobPeopleAdapter(Context context, int maxCount)
    {
        this.context = context;
        this.maxCount = maxCount;

        // The default avatar covers a missing URL, a failed load and the loading period; avatars
        // are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.ic_default_avatar)
                .showImageOnFail(R.mipmap.ic_default_avatar)
                .showImageOnLoading(R.mipmap.ic_default_avatar).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    public void setUsers(List<OrderUserInfo> users)
    {
        // Keeps the list as given and refreshes all rows.
        this.users = users;
        notifyDataSetChanged();
    }

    public PeopleViewHolder createPeopleViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated against the parent without attaching to it, so the RecyclerView's layout params
        // from the XML apply.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_job_people, parent, false);
        PeopleViewHolder holder = new PeopleViewHolder(itemView);
        holder.telView.setOnClickListener(this);
        return holder;
    }

    public void bindViewHolder(PeopleViewHolder holder, int position)
    {
        OrderUserInfo user = users.get(position);
        holder.nameView.setText(user.getName());
        // The role text is looked up from the user's type through JobOrderUserType.
        holder.roleView.setText(JobOrderUserType.getTitle(user.getType()));
        // The number is carried in the tag so that one shared listener can serve every row.
        holder.telView.setTag(user.getMobile());
        String avatarUrl = ImageUrlUtils.getFullUrl(user.getAvatar());
        ImageLoader.getInstance().displayImage(avatarUrl,holder.avatarView,imageOptions);
    }

    @Override
    public int getItemCount()
    {
        // Shows at most maxCount rows. For example, 5 users with maxCount 3 give 3 rows, the first
        // three in the list, while 2 users give 2 rows.
        return users == null ? 0 : (users.size() < maxCount ? users.size() : maxCount);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((PeopleViewHolder) holder, position);
    }

    @Override
    public void onClick(View v)
    {
        String mobile = (String) v.getTag();
        // Rows whose number is null or empty do nothing when the icon is tapped.
        if (!StringUtils.isEmpty(mobile))
        {
            KeyboardUtils.callPhone(context,mobile);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createPeopleViewHolder(parent, viewType);
    }

    class PeopleViewHolder extends RecyclerView.ViewHolder
    {
        private CircleAvatarView avatarView;
        private TextView nameView;
        private TextView roleView;
        private ImageView telView;

        public PeopleViewHolder(View itemView)
        {
            super(itemView);
            avatarView = (CircleAvatarView) itemView.findViewById(R.id.User_Avatar);
            nameView = (TextView) itemView.findViewById(R.id.TextView_Name);
            roleView = (TextView) itemView.findViewById(R.id.TextView_Role);
            telView = (ImageView) itemView.findViewById(R.id.ImageView_Tel);
        }
    }
}
