/*
 * Lists the students of a training, each row showing an avatar, a name with mobile number, a
 * sign-in mark, the selected state of two status labels, and icons for the auth, test and scene
 * steps. bind sets every view from the bound TrainStudent and its user info, and three buttons act
 * on the same fields. Each button opens its screen only for the status values that also give its
 * step an icon in bind, and otherwise shows a toast saying the step has not been submitted yet.
 * The icon cases in bind and the button conditions must stay in step, or a row could show an icon
 * whose button only toasts. setStudents replaces the list and redraws; until then there are no
 * rows.
 */
package com.pritatra.easylife.ui.brand.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.account.UserBaseknowStatus;
import com.pritatra.easylife.data.entity.account.UserHasAuthStatus;
import com.pritatra.easylife.data.entity.train.TrainStudent;
import com.pritatra.easylife.data.entity.train.TrainUserInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.brand.TrainAuthActivity;
import com.pritatra.easylife.ui.brand.TrainOrderActivity;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.CircleAvatarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.StudentViewHolder> {

    private Context context;

    private List<TrainStudent> students;

    /**
     * Default avatar while loading, for an empty URL and on failure; images are cached in memory
     * and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true).build();

    public StudentListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_train_student, null);
        return new StudentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, int position) {
        TrainStudent student = students.get(position);
        holder.bind(student);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return students != null ? students.size() : 0;
    }

    public void setStudents(List<TrainStudent> students) {
        this.students = students;
        notifyDataSetChanged();
    }

    class StudentViewHolder extends RecyclerView.ViewHolder {

        CircleAvatarView avatarView;
        ImageView signInIcon;
        TextView nameView;
        TextView authStatusView;
        TextView testStatusView;
        TextView authButton;
        TextView testButton;
        TextView sceneButton;

        ImageView authIcon;
        ImageView testIcon;
        ImageView sceneIcon;

        /**
         * Student last bound; all three button listeners read it at click time.
         */
        TrainStudent student;

        public StudentViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleAvatarView) itemView.findViewById(R.id.avatar);
            signInIcon = (ImageView) itemView.findViewById(R.id.ImageView_SignIn);
            nameView = (TextView) itemView.findViewById(R.id.TextView_Name);
            authStatusView = (TextView) itemView.findViewById(R.id.TextView_Status_Auth);
            testStatusView = (TextView) itemView.findViewById(R.id.TextView_Status_Test);
            authButton = (TextView) itemView.findViewById(R.id.TextView_Auth);
            testButton = (TextView) itemView.findViewById(R.id.TextView_Test);
            sceneButton = (TextView) itemView.findViewById(R.id.TextView_Scene);

            authIcon = (ImageView) itemView.findViewById(R.id.ImageView_Auth);
            testIcon = (ImageView) itemView.findViewById(R.id.ImageView_Test);
            sceneIcon = (ImageView) itemView.findViewById(R.id.ImageView_Scene);

            authButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrainUserInfo userInfo = student.getUserInfoVo();
                    // The three accepted hasAuth values are the ones bind gives an auth icon; any
                    // other value, or missing user info, leads to the toast.
                    if (userInfo != null && (userInfo.getHasAuth() == UserHasAuthStatus.UNAUTH || userInfo.getHasAuth() == UserHasAuthStatus.AUTH_FAILED || userInfo.getHasAuth() == UserHasAuthStatus.AUTHED)) {
                        Intent intent = new Intent(context, TrainAuthActivity.class);
                        // The whole student record is passed under the key "user_info".
                        intent.putExtra("user_info", student);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showToast(context, "还未提交");
                    }

                }
            });

            testButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exam status 1 and 2 are the two values that give the test icon an image in
                    // bind.
                    if (student.getExamStatus() == 1 || student.getExamStatus() == 2) {
                        // The result page address is built by plain concatenation of the user,
                        // exam and training ids as query parameters.
                        String testResultUrl = "http://wx.training.example/exam/analyze?userId=" + student.getUserId() + "&examId=" + student.getExamId() + "&trainId=" + student.getTrainId();
                        ActivityNavigator.openH5Page(context, null, testResultUrl);
                    } else {
                        ToastUtils.showToast(context, "还未提交");
                    }

                }
            });

            sceneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isPass values 1, 3 and 4 are the three that give the scene icon an image in
                    // bind.
                    if (student.getIsPass() == 1 || student.getIsPass() == 3 || student.getIsPass() == 4) {
                        Intent intent = new Intent(context, TrainOrderActivity.class);
                        // The order id goes along with the "order_lecturer" flag set to true.
                        intent.putExtra("order_id", student.getOrderId());
                        intent.putExtra("order_lecturer", true);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showToast(context, "还未提交");
                    }
                }
            });
        }

        void bind(TrainStudent student) {
            this.student = student;
            TrainUserInfo userInfo = student.getUserInfoVo();
            // The avatar is loaded only when user info exists; otherwise the avatar view is left
            // as it was.
            if (userInfo != null) {
                String url = ImageUrlUtils.getFullUrl(userInfo.getAvatar());
                ImageLoader.getInstance().displayImage(url, avatarView, options);
            }
            // Name fallbacks: no user info gives "新用户" alone, a blank real name gives "新用户" plus
            // two spaces and the mobile, otherwise real name, two spaces and mobile; a null mobile
            // appears as "null" through string concatenation.
            if (userInfo == null) {
                nameView.setText("新用户");
            } else if (StringUtils.isBlank(userInfo.getRealName())) {
                nameView.setText("新用户  " + userInfo.getMobile());
            } else {
                nameView.setText(userInfo.getRealName() + "  " + userInfo.getMobile());
            }
            // Selected is true only when user info exists and hasAuth is AUTHED; the next line
            // does the same for a PASSED base knowledge status.
            authStatusView.setSelected(userInfo != null && userInfo.getHasAuth() == UserHasAuthStatus.AUTHED);
            testStatusView.setSelected(userInfo != null && userInfo.getBaseknowStatus() == UserBaseknowStatus.PASSED);

            // Only status 1 shows the sign-in mark; every other value hides it without keeping its
            // space.
            if (student.getStatus() == 1) {
                signInIcon.setVisibility(View.VISIBLE);
            } else {
                signInIcon.setVisibility(View.GONE);
            }

            // Each icon is made visible before its cases because a recycled holder may have hidden
            // it; cases without an icon use INVISIBLE, which keeps the space so the row layout
            // does not shift.
            testIcon.setVisibility(View.VISIBLE);
            if (student.getExamStatus() == 1) {
                testIcon.setImageResource(R.mipmap.ic_stu_auth_ok);
            } else if (student.getExamStatus() == 2) {
                testIcon.setImageResource(R.mipmap.ic_stu_auth_failure);
            } else {
                testIcon.setVisibility(View.INVISIBLE);
            }

            // Example: isPass 3 shows the in-progress icon, isPass 2 hides the icon while keeping
            // its space.
            sceneIcon.setVisibility(View.VISIBLE);
            if (student.getIsPass() == 1) {
                sceneIcon.setImageResource(R.mipmap.ic_stu_auth_ok);
            } else if (student.getIsPass() == 3) {
                sceneIcon.setImageResource(R.mipmap.ic_stu_auth_ing);
            } else if (student.getIsPass() == 4) {
                sceneIcon.setImageResource(R.mipmap.ic_stu_auth_failure);
            } else {
                sceneIcon.setVisibility(View.INVISIBLE);
            }

            authIcon.setVisibility(View.VISIBLE);
            // Missing user info and any hasAuth value outside the three handled ones both hide the
            // auth icon.
            if (userInfo == null) {
                authIcon.setVisibility(View.INVISIBLE);
            } else if (userInfo.getHasAuth() == UserHasAuthStatus.UNAUTH) {
                authIcon.setImageResource(R.mipmap.ic_stu_auth_ing);
            } else if (userInfo.getHasAuth() == UserHasAuthStatus.AUTH_FAILED) {
                authIcon.setImageResource(R.mipmap.ic_stu_auth_failure);
            } else if (userInfo.getHasAuth() == UserHasAuthStatus.AUTHED) {
                authIcon.setImageResource(R.mipmap.ic_stu_auth_ok);
            } else {
                authIcon.setVisibility(View.INVISIBLE);
            }

        }

    }

}
