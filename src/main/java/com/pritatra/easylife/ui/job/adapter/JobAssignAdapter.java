/*
 * Shows a list of users so one can be picked for a job, with a check mark on the single chosen
 * row. setUsers replaces the list and puts the session's current user at the top, and appendUsers
 * adds more rows at the end. Each row's click handler records the tapped user's id in
 * selectedUserId and rebinds every row so the mark moves. The host reads the choice back through
 * getSelectedUserId.
 */
package com.pritatra.easylife.ui.job.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.widget.CircleAvatarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JobAssignAdapter extends RecyclerView.Adapter<JobAssignAdapter.AssignViewHolder> implements View.OnClickListener {
    private List<UserInfo> userList;
    /**
     * Id of the chosen user. It starts as an empty string and only onClick replaces it, so
     * getSelectedUserId returns that empty string until a row is tapped.
     */
    private String selectedUserId = "";
    private Context context;
    private DisplayImageOptions imageOptions;

    public JobAssignAdapter(Context context) {
        this.context = context;
        imageOptions = new DisplayImageOptions.Builder()
                               .showImageForEmptyUri(R.mipmap.ic_default_avatar)
                               .showImageOnFail(R.mipmap.ic_default_avatar)
                               .showImageOnLoading(R.mipmap.ic_default_avatar)
                               .cacheInMemory(true)
                               .cacheOnDisk(true)
                               .build();
    }

    @Override
    public AssignViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout root's own size attributes are not applied.
        View itemView = inflater.inflate(R.layout.list_item_job_assign, null);
        AssignViewHolder viewHolder = new AssignViewHolder(itemView);
        // One listener, the adapter itself, serves every row; onClick tells rows apart by the user
        // id that onBindViewHolder stores as the root view's tag.
        viewHolder.rootView.setOnClickListener(this);
        return viewHolder;
    }

    public String getSelectedUserId() {
        return selectedUserId;
    }

    @Override
    public void onBindViewHolder(AssignViewHolder holder, int position) {
        UserInfo user = userList.get(position);
        // The avatar value is appended to a fixed base address. The image options show the default
        // avatar while loading, on failure and for an empty address.
        String url = "http://cdn.example/" + user.getAvatar();
        ImageLoader.getInstance().displayImage(url, holder.avatarView, imageOptions);
        holder.nameView.setText(user.getRealName());
        holder.placeView.setText(user.getPlaceName());
        holder.remarkView.setText(user.getRemarks());
        // Rows are recycled, so the mark is set one way or the other on every bind. INVISIBLE
        // keeps the mark's space, so the row text does not shift.
        if (user.getUserId().equals(selectedUserId)) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        holder.rootView.setTag(user.getUserId());
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        selectedUserId = tag;
        // A full rebind is needed because both the previously selected row and the new one change.
        notifyDataSetChanged();
    }

    public void setUsers(List<UserInfo> users) {
        this.userList = users;
        if (this.userList == null) {
            this.userList = new ArrayList<>();
        }
        // The current user is always offered as the first choice.
        UserInfo user = UserSession.getInstance().getCurrentUser();
        // The list passed in is changed in place: the current user is inserted at index 0, so a
        // caller list of 4 users becomes 5 rows with the current user first.
        this.userList.add(0, user);
        notifyDataSetChanged();
    }

    public void appendUsers(List<UserInfo> users) {
        if (this.userList == null) {
            this.userList = new ArrayList<>();
        }
        if (users != null) {
            // New users go after whatever setUsers built, so the current user stays at the top; a
            // null batch only triggers a rebind.
            this.userList.addAll(users);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return userList != null ? userList.size() : 0;
    }

    static class AssignViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView placeView;
        private TextView remarkView;
        private CircleAvatarView avatarView;
        private ImageView checkView;
        private RelativeLayout rootView;

        public AssignViewHolder(View itemView) {
            super(itemView);
            rootView = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout_Root_View);
            avatarView = (CircleAvatarView) itemView.findViewById(R.id.User_Avatar);
            nameView = (TextView) itemView.findViewById(R.id.TextView_Name);
            placeView = (TextView) itemView.findViewById(R.id.TextView_Place);
            remarkView = (TextView) itemView.findViewById(R.id.TextView_Remark);
            checkView = (ImageView) itemView.findViewById(R.id.ImageView_Check);
        }
    }
}
