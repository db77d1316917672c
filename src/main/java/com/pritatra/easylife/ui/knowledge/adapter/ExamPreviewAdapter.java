/*
 * Shows an answered exam question read-only. It uses the same header, option-row and footer
 * layouts as the answering list, but the option labels get no click listeners and the explanation
 * footer is visible. The marks come from the answer passed to the constructor: when it equals the
 * correct answer only that row is marked correct. Otherwise the chosen row is marked wrong and the
 * correct row is marked correct. No field changes after construction, so binding the same position
 * again gives the same result.
 */
package com.pritatra.easylife.ui.knowledge.adapter;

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
import com.pritatra.easylife.data.entity.knowledge.ExamItemInfo;
import com.pritatra.easylife.data.entity.knowledge.ExamOptionInfo;
import com.pritatra.easylife.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExamPreviewAdapter extends RecyclerView.Adapter
{
    private Context context;

    private ExamItemInfo exam;

    private List<ExamOptionInfo> options;

    /**
     * The answer being reviewed; it is compared with equals against the exam's correct answer and
     * against each option's name.
     */
    private String selectedAnswer;

    /**
     * optionOptions and bannerOptions have the same placeholder and cache settings; the banner set
     * is used for the header image and the option set for option images.
     */
    private DisplayImageOptions optionOptions;
    private DisplayImageOptions bannerOptions;


    public ExamPreviewAdapter(Context context, ExamItemInfo exam, String answer)
    {
        this.context = context;
        this.selectedAnswer = answer;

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
        // A null answer list leaves only the header and the footer rows.
        this.options = exam.getAnswers();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((ExamPreviewViewHolder) holder, position);
    }

    @Override
    public int getItemCount()
    {
        // The header and footer add two rows; e.g. 3 options give 5 rows, with the footer at
        // position 4.
        return options != null ? options.size() + 2 : 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The layout resource ID doubles as the view type, so createHolder can inflate it
        // directly.
        return position == 0 ? R.layout.layout_exam_item_header :
                position == getItemCount() - 1 ? R.layout.layout_exam_list_footer : R.layout.list_item_exam_option;
    }

    public ExamPreviewViewHolder createHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(viewType, null);
        // No click listeners are attached, so the option rows stay read-only.
        return new ExamPreviewViewHolder(itemView, viewType);
    }

    public void bindViewHolder(ExamPreviewViewHolder holder, int position)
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
            // Unlike the answering list, the footer does not wait for an answer; it is shown on
            // every bind.
            holder.explanationLayout.setVisibility(View.VISIBLE);

            holder.explanationText.setText(exam.getExplanation());
        }
        else
        {
            // Position 1 maps to options index 0, because the header takes position 0.
            ExamOptionInfo examOption = options.get(position - 1);
            // The option name is shown as given here, not upper-cased.
            holder.optionText.setText(examOption.getName());
            holder.optionText.setTag(examOption.getName());

            // An option shows either its image or its text; an empty image string selects the
            // text.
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

            // The default colour is restored first because holders are recycled and may still
            // carry the correct or error colour from another row.
            holder.optionDesc.setTextColor(holder.defaultDescColors);
            // E.g. with "b" correct and "b" reviewed, only row b gets the correct mark. With "a"
            // reviewed and "c" correct, row a gets the error mark and colour, row c the correct
            // mark and colour, and the other marks are hidden.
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
    }

    static class ExamPreviewViewHolder extends RecyclerView.ViewHolder
    {
        private TextView titleText;
        private ImageView bannerView;

        private TextView optionText;
        private ImageView optionMark;

        private TextView optionDesc;
        private ColorStateList defaultDescColors;
        private ImageView optionDescImage;
        private LinearLayout explanationLayout;

        private TextView explanationText;

        public ExamPreviewViewHolder(View itemView, int viewType)
        {
            super(itemView);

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
                // Read straight from the freshly inflated layout, so it holds the original colours
                // that each bind restores.
                defaultDescColors = optionDesc.getTextColors();
                optionDescImage = (ImageView) itemView.findViewById(R.id.ImageView_Desc);
            }
        }
    }
}
