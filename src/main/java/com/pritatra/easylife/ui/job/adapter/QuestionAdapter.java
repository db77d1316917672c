/*
 * Shows question-and-answer pairs from JobQuestion objects, one row each, with a divider between
 * consecutive rows. The list starts empty and setQuestions swaps in a new one only for non-null
 * input.
 */
package com.pritatra.easylife.ui.job.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.JobQuestion;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    private Context context;
    /**
     * Never null, so getItemCount can return its size directly before any data arrives.
     */
    private List<JobQuestion> questions = new ArrayList<>();

    public QuestionAdapter(Context context)
    {
        this.context = context;
    }

    public QuestionViewHolder createQuestionViewHolder(ViewGroup viewGroup, int i)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating against the parent without attaching gives the row RecyclerView layout
        // parameters from the start, so fillWidth finds existing ones to widen.
        View view = layoutInflater.inflate(R.layout.layout_job_question, viewGroup, false);
        return new QuestionViewHolder(view);
    }

    public void bindQuestionViewHolder(QuestionViewHolder viewHolder, int postion)
    {
        JobQuestion question = questions.get(postion);
        viewHolder.questionText.setText(question.getQuestion());
        viewHolder.answerText.setText(question.getAnswer());
        // The divider is hidden on the last row only; with 3 questions rows 0 and 1 show it and
        // row 2 does not.
        viewHolder.divider.setVisibility(postion < questions.size() - 1 ? View.VISIBLE : View.GONE);
        // The bound question is kept on the row's tag.
        viewHolder.itemView.setTag(question);
        viewHolder.fillWidth();
    }

    /**
     * A null argument is ignored: the previous list stays and no refresh is issued.
     */
    public void setQuestions(List<JobQuestion> questions)
    {
        if(questions != null)
        {
            this.questions = questions;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount()
    {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        this.bindQuestionViewHolder((QuestionViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return createQuestionViewHolder(viewGroup, i);
    }

    @Override
    public void onClick(View view)
    {
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder
    {
        private TextView questionText;
        private TextView answerText;
        private View divider;

        public QuestionViewHolder(View itemView)
        {
            super(itemView);
            questionText = (TextView) itemView.findViewById(R.id.TextView_Question);
            answerText = (TextView) itemView.findViewById(R.id.TextView_Answer);
            divider = itemView.findViewById(R.id.View_Line);
        }

        /**
         * Widens existing layout parameters to match the parent; a row without parameters is left
         * as is.
         */
        public void fillWidth()
        {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

            if (layoutParams != null)
            {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            }
        }
    }
}
