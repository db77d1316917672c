/*
 * Presents one exam question as a list: a header with the question text and an optional image at
 * position 0, one row per answer option, and a footer with the explanation at the last position.
 * Before any answer the option labels respond to taps and the footer stays hidden. The first tap
 * sets answered, rebinds every row and submits the chosen option's name; after that the rows show
 * correct or wrong marks and the explanation appears. answered and selectedAnswer are the state
 * shared between onClick, which writes them, and bindViewHolder, which reads them. A successful
 * submission posts a NamedCount built from the exam id and question number on the default
 * EventBus.
 */
package com.pritatra.easylife.ui.knowledge.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.KnowledgeRequests;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.knowledge.ExamItemInfo;
import com.pritatra.easylife.data.entity.knowledge.ExamOptionInfo;
import com.pritatra.easylife.data.event.NamedCount;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ExamAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    private Context context;

    private ExamItemInfo exam;

    private List<ExamOptionInfo> options;

    /**
     * Becomes true on the first option tap and is never set back, so one adapter submits at most
     * one answer.
     */
    private boolean answered;

    /**
     * After a tap this holds the tapped option's name; bindViewHolder compares it with the exam's
     * correct answer and with each option's name.
     */
    private String selectedAnswer = "0";

    /**
     * Options for the question image in the header; optionOptions below has the same settings and
     * is used for option images.
     */
    private DisplayImageOptions bannerOptions;

    private DisplayImageOptions optionOptions;

    public ExamAdapter(Context context, ExamItemInfo exam)
    {
        this.context = context;
        this.answered = false;

        this.bannerOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_banner)
                .showImageOnFail(R.drawable.ic_default_banner)
                .showImageOnLoading(R.drawable.ic_default_banner)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        this.optionOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_banner)
                .showImageOnFail(R.drawable.ic_default_banner)
                .showImageOnLoading(R.drawable.ic_default_banner)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        this.exam = exam;
        // The answer list decides the number of option rows; a null list leaves only the header
        // and the footer.
        this.options = exam.getAnswers();
    }

    private void submitAnswer(String answer)
    {
        UserInfo user = UserSession.getInstance().getCurrentUser();
        // The progress dialog is dismissed in both callbacks, on success and on failure.
        final Dialog dialog = DialogUtils.showProgressDialog(context, 0, R.string.submiting_data);

        // The submitted answer is the option name taken from the tapped label's tag, not the
        // upper-cased text shown to the user.
        KnowledgeRequests.submitExamAnswer(user.getUserId(), exam.getId(), answer, new ResponseCallback<BaseHttpResponse>()
        {
            @Override
            public void onSuccess(BaseHttpResponse response)
            {
                dialog.dismiss();
                if (response.isSuccessfull())
                {
                    ToastUtils.showToast(context, R.string.data_submit_success);

                    // The event is posted only when the server reports success; a failed or
                    // rejected submission only shows a toast.
                    NamedCount namedCount = new NamedCount(exam.getExamId(), exam.getQuestNo());
                    EventBus.getDefault().post(namedCount);
                }
                else
                {
                    ToastUtils.showToast(context, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType error, String msg)
            {
                dialog.dismiss();
                ToastUtils.showToast(context, R.string.network_err_info);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((ExamViewHolder) holder, position);
    }

    @Override
    public int getItemCount()
    {
        // The header and footer add two rows; e.g. 4 options give 6 rows: options at positions 1
        // to 4 and the footer at 5.
        return options != null ? options.size() + 2 : 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Position 0 is the header and the last position is the footer; every position in between
        // is an option row. The value returned is the layout to inflate.
        return position == 0 ? R.layout.layout_exam_item_header :
                position == getItemCount() - 1 ? R.layout.layout_exam_list_footer : R.layout.list_item_exam_option;
    }

    public ExamViewHolder createHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(viewType, null);
        ExamViewHolder viewHolder = new ExamViewHolder(itemView, viewType);

        if (viewType == R.layout.list_item_exam_option)
        {
            // Only the option label listens for taps; the adapter handles every label and tells
            // them apart by their tag.
            viewHolder.optionText.setOnClickListener(this);
        }

        return viewHolder;
    }

    public void bindViewHolder(ExamViewHolder holder, int position)
    {
        if (position == 0)
        {
            holder.titleText.setText(exam.getQuestionTxt());

            // An empty image string hides the header image entirely, instead of showing the
            // placeholder.
            if (StringUtils.isEmpty(exam.getQuestionImgs()))
            {
                holder.bannerView.setVisibility(View.GONE);
            }
            else
            {
                holder.bannerView.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage("http://cdn.example/" + exam.getQuestionImgs(), holder.bannerView, bannerOptions);
            }
        }
        else if (position == getItemCount() - 1)
        {
            // The footer is rebound by notifyDataSetChanged after the first tap, which is when the
            // explanation becomes visible.
            if (!answered)
            {
                holder.explanationLayout.setVisibility(View.GONE);
            }
            else
            {
                holder.explanationLayout.setVisibility(View.VISIBLE);
                holder.explanationText.setText(exam.getExplanation());
            }
        }
        else
        {
            // Option rows start at position 1, so position 1 maps to options index 0.
            ExamOptionInfo examOption = options.get(position - 1);
            // The label is shown upper-cased, but the tag keeps the name as given, because the tag
            // is what gets submitted and compared with getCorrect().
            holder.optionText.setText(examOption.getName().toUpperCase());
            holder.optionText.setTag(examOption.getName());

            // An option shows either its image or its text, never both; an empty image string
            // selects the text.
            if (StringUtils.isEmpty(examOption.getImg()))
            {
                holder.optionDescImage.setVisibility(View.GONE);
                holder.optionDesc.setVisibility(View.VISIBLE);
                holder.optionDesc.setText(examOption.getTxt());
            }
            else
            {
                holder.optionDescImage.setVisibility(View.VISIBLE);
                holder.optionDesc.setVisibility(View.GONE);

                ImageLoader.getInstance().displayImage("http://cdn.example/" + examOption.getImg(), holder.optionDescImage, optionOptions);
            }

            // The default colour is restored on every bind because holders are recycled, and a
            // colour set for a marked row would otherwise carry over to an unmarked one.
            holder.optionDesc.setTextColor(holder.defaultDescColors);
            if (answered)
            {
                // Labels are disabled once answered, so no further taps reach onClick.
                holder.optionText.setEnabled(false);
                // Right answer: only the chosen row is marked; e.g. with correct and chosen both
                // "b", row b gets the correct mark and every other mark is hidden. Wrong answer,
                // e.g. "a" chosen and "c" correct: row a gets the error mark and colour, row c the
                // correct mark and colour, and the rest stay unmarked.
                if (selectedAnswer.equals(exam.getCorrect()))
                {
                    if (examOption.getName().equals(selectedAnswer))
                    {
                        holder.optionMark.setVisibility(View.VISIBLE);
                        holder.optionMark.setImageResource(R.drawable.ic_correct);
                        holder.optionDesc.setTextColor(context.getResources().getColor(R.color.exam_correct));
                    }
                    else
                    {
                        holder.optionMark.setVisibility(View.GONE);
                    }
                }
                else
                {
                    if (examOption.getName().equals(selectedAnswer))
                    {
                        holder.optionMark.setVisibility(View.VISIBLE);
                        holder.optionMark.setImageResource(R.drawable.ic_error);
                        holder.optionDesc.setTextColor(context.getResources().getColor(R.color.exam_error));
                    }
                    else if (examOption.getName().equals(exam.getCorrect()))
                    {
                        holder.optionMark.setVisibility(View.VISIBLE);
                        holder.optionMark.setImageResource(R.drawable.ic_correct);
                        holder.optionDesc.setTextColor(context.getResources().getColor(R.color.exam_correct));
                    }
                    else
                    {
                        holder.optionMark.setVisibility(View.GONE);
                    }
                }
            }
            else
            {
                // Unanswered rows are enabled again and unmarked, since a recycled holder may
                // carry the state of an earlier bind.
                holder.optionText.setEnabled(true);
                holder.optionMark.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the first tap counts; later taps are ignored even if a label is still enabled.
        if (!answered)
        {
            answered = true;
            // Rebinding every row disables the options and reveals the footer.
            notifyDataSetChanged();

            // The tag holds the option's name as set in bindViewHolder.
            selectedAnswer = (String) v.getTag();
            submitAnswer(selectedAnswer);
        }
    }

    static class ExamViewHolder extends RecyclerView.ViewHolder
    {
        private TextView titleText;
        private ImageView bannerView;

        private TextView optionText;
        private ImageView optionMark;
        private TextView optionDesc;
        /**
         * Captured when the holder is created, before any colour is set, so binds can restore the
         * layout's own text colours.
         */
        private ColorStateList defaultDescColors;
        private ImageView optionDescImage;

        private LinearLayout explanationLayout;
        private TextView explanationText;

        public ExamViewHolder(View itemView, int viewType)
        {
            super(itemView);

            // Only the views belonging to the given row type are looked up; the other fields stay
            // null.
            if (viewType == R.layout.layout_exam_item_header)
            {
                titleText = (TextView) itemView.findViewById(R.id.TextView_Title);
                bannerView = (ImageView) itemView.findViewById(R.id.ImageView_Pager);
            }
            else if (viewType == R.layout.layout_exam_list_footer)
            {
                explanationLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayout_Explanation);
                explanationText = (TextView) itemView.findViewById(R.id.TextView_Explanation);
            }
            else
            {
                optionText = (TextView) itemView.findViewById(R.id.TextView_Option);
                optionMark = (ImageView) itemView.findViewById(R.id.ImageView_Option);
                optionDesc = (TextView) itemView.findViewById(R.id.TextView_Desc);
                defaultDescColors = optionDesc.getTextColors();
                optionDescImage = (ImageView) itemView.findViewById(R.id.ImageView_Desc);
            }
        }
    }
}
