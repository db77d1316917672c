/*
 * Shows a list of exams in a RecyclerView, each row with a cover image, title, description, a
 * status line and a redo control. Exams arrive through setExams or appendExams and are read by
 * bindExam, which also stores each row's ExamInfo as the tag of its root view and its redo view.
 * The adapter is the click listener for both views. It reads that tag back either to open a result
 * or detail screen, or, after a confirmation dialog, to ask the server to redo the exam and reset
 * it in place on success.
 */
package com.pritatra.easylife.ui.knowledge.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.KnowledgeRequests;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.knowledge.ExamInfo;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExamAdapter2 extends RecyclerView.Adapter implements View.OnClickListener
{
    private Context context;
    private List<ExamInfo> examList;
    /**
     * Built once in the constructor and shared by every row. One placeholder drawable covers
     * loading, failure and an empty address, and images are cached in memory and on disk.
     */
    private DisplayImageOptions displayOptions;

    public ExamAdapter2(Context context)
    {
        this.context = context;
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_product)
                .showImageOnFail(R.drawable.ic_default_product)
                .showImageOnLoading(R.drawable.ic_default_product)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Inflates with the parent for layout parameters but does not attach, because the RecyclerView
     * attaches the row itself. Click listeners are set once per holder here; the tapped exam is
     * found later through the view tag that bindExam sets.
     */
    public ExamViewHolder newViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_item_exam, parent, false);
        ExamViewHolder holder = new ExamViewHolder(view);
        holder.rootView.setOnClickListener(this);
        holder.redoText.setOnClickListener(this);
        return holder;
    }

    /**
     * Empties the held list in place rather than dropping it, so a list passed to setExams is also
     * emptied for its owner. With no list yet, only the refresh runs.
     */
    public void clear()
    {
        if (examList != null)
        {
            examList.clear();
        }
        notifyDataSetChanged();
    }

    public void bindExam(ExamViewHolder holder, int position)
    {
        ExamInfo exam = examList.get(position);
        // The exam's cover path is appended to a fixed host prefix.
        ImageLoader.getInstance().displayImage("http://images.example/"+exam.getCoverImg(), holder.coverImage, displayOptions);

        holder.titleText.setText(exam.getTitle());
        holder.contentText.setText(exam.getDescript());
        // The status has three cases. A done exam shows its score, e.g. a score of 85 fills the
        // %d. A not-done exam with progress 0 shows a fixed label and hides redo. Otherwise
        // progress is shown against the total, e.g. 3 of 10 gives 3/10. INVISIBLE keeps the redo
        // view's space, so the row layout does not shift.
        if (exam.getDone() == 1)
        {
            holder.statusText.setText(String.format("已完成：%d分", exam.getScore()));
            holder.redoText.setVisibility(View.VISIBLE);
        }
        else
        {
            if (exam.getProgress() == 0)
            {
                holder.statusText.setText("未开始");
                holder.redoText.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.statusText.setText(String.format("进度 %d/%d", exam.getProgress(), exam.getTotalQuest()));
                holder.redoText.setVisibility(View.VISIBLE);
            }

        }

        // Both clickable views carry the same ExamInfo instance that the list holds. The redo
        // callback can therefore change that object, and the rebind shows the change.
        holder.rootView.setTag(exam);
        holder.redoText.setTag(exam);
    }

    /**
     * Keeps the caller's list reference without copying it, so later appends and clears act on
     * that list. Null is allowed and makes the count zero.
     */
    public void setExams(List<ExamInfo> exams)
    {
        this.examList = exams;
        notifyDataSetChanged();
    }

    /**
     * Creates a list on first use, so appending before any setExams works; null input only
     * refreshes. Example: 10 held plus 5 appended gives 15 rows.
     */
    public void appendExams(List<ExamInfo> exams)
    {
        if (examList == null)
        {
            examList = new ArrayList<>();
        }

        if (exams != null)
        {
            examList.addAll(exams);
        }

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount()
    {
        return examList != null ? examList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindExam((ExamViewHolder) holder, position);
    }

    @Override
    public void onClick(View v)
    {
        // Only the redo view is told apart by its id. Any other click, which here can only come
        // from the row root, falls through to navigation.
        if (v.getId() == R.id.TextView_Redo)
        {
            // Final so the dialog and network callbacks can still use it after this method
            // returns.
            final ExamInfo exam = (ExamInfo) v.getTag();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("该操作会重置当前进度，确认重做吗？");
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Sends the exam id and the session user's id. The current user is
                    // dereferenced directly, so it must be set when the dialog is confirmed.
                    KnowledgeRequests.redoExam(exam.getId(), UserSession.getInstance().getCurrentUser().getUserId(), new ResponseCallback<BaseHttpResponse>()
                    {
                        @Override
                        public void onSuccess(BaseHttpResponse response)
                        {
                            if (response.isSuccessfull())
                            {
                                // Progress and done are reset locally, and the whole list is
                                // rebound rather than just this row.
                                exam.setProgress(0);
                                exam.setDone(0);
                                notifyDataSetChanged();
                            }
                            else
                            {
                                // On a failed response the server's message is shown and the local
                                // exam is left unchanged.
                                ToastUtils.showToast(context, response.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(ErrorType errorType, String errorInfo)
                        {
                            // Transport failures show one generic network message, whatever the
                            // error type.
                            ToastUtils.showToast(context, R.string.network_err_info);
                        }
                    });
                }
            });
            // Cancel has no listener, so dismissing the dialog changes nothing.
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }
        else
        {
            ExamInfo exam = (ExamInfo) v.getTag();
            // A done exam opens its result screen; any other exam, started or not, opens the
            // detail screen.
            if (exam.getDone() == 1)
            {
                ActivityNavigator.openExamResult(context, exam);
            }
            else
            {
                ActivityNavigator.openExamDetail(context, exam);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return newViewHolder(parent, viewType);
    }

    static class ExamViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout rootView;
        private ImageView coverImage;
        private TextView titleText;
        private TextView contentText;
        private TextView statusText;
        private TextView redoText;

        public ExamViewHolder(View view)
        {
            super(view);
            rootView = (RelativeLayout) view.findViewById(R.id.RelativeLayout_Root_View);
            coverImage = (ImageView) view.findViewById(R.id.ImageView_Cover);
            titleText = (TextView) view.findViewById(R.id.TextView_Title);
            contentText = (TextView) view.findViewById(R.id.TextView_Content);
            statusText = (TextView) view.findViewById(R.id.TextView_Status);
            redoText = (TextView) view.findViewById(R.id.TextView_Redo);
        }
    }
}
