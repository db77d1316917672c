/*
 * Shows one exam question as a list: position 0 is a header with the question text and an optional
 * image, and each later position is one answer option. Tapping an option row stores that option's
 * name in selectedAnswer and redraws every row so the chosen option shows as selected.
 * submitAnswer sends the chosen name for this question with the current user's id. A successful
 * response sets answerLocked, after which taps no longer change the selection, and posts a
 * NamedCount event with the exam id and question number.
 */
package com.pritatra.easylife.ui.mine.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ExamQuestionAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	private Context context;
    /**
     * Set only after a successful submit; once true, onClick ignores taps, so the answer that was
     * sent stays the one shown.
     */
    private boolean answerLocked;
    /**
     * Name of the last tapped option, read from the row's tag. It is null until the first tap, and
     * it decides which option row is drawn selected.
     */
    private String selectedAnswer;
	private ExamItemInfo question;
	/**
	 * Taken from the question once, in the constructor. It may be null, and getItemCount then
	 * reports only the header row.
	 */
	private List<ExamOptionInfo> options;

    /**
     * bannerOptions is used for the header image and optionImageOptions for option images. Both
     * show the default banner drawable while loading, on failure or for an empty URI, and cache in
     * memory and on disk.
     */
    private DisplayImageOptions bannerOptions;
    private DisplayImageOptions optionImageOptions;

	public ExamQuestionAdapter(Context context, ExamItemInfo question) {
		this.context = context;
        answerLocked = false;
        bannerOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_banner)
                .showImageOnFail(R.drawable.ic_default_banner)
                .showImageOnLoading(R.drawable.ic_default_banner)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        optionImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_banner)
                .showImageOnFail(R.drawable.ic_default_banner)
                .showImageOnLoading(R.drawable.ic_default_banner)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
		this.question = question;
		this.options = question.getAnswers();
	}

	@Override
	public int getItemCount() {
		// Adds one row for the header: three options give a count of 4, and no option list gives
		// 1.
		return options != null ? options.size() + 1 : 1;
	}

    // Layout ids serve as view types
    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return R.layout.layout_exam_item_header;
        } else {
            return R.layout.list_item_test_option;
        }
    }

    @Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because every holder this adapter receives was built by
		// createItemViewHolder.
		bindViewHolder((ExamViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

    @Override
    public void onClick(View v) {
        // Taps after a successful submit are ignored. The tag is the raw option name set in
        // bindViewHolder, and notifyDataSetChanged redraws all rows so the previously chosen
        // option loses its selected state.
        if (!answerLocked) {
            selectedAnswer = (String) v.getTag();
            notifyDataSetChanged();
        }
    }

    public ExamViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view type is itself a layout id, so it is inflated directly. With a null root, the
		// row root's own layout params from the XML are not applied.
		View view = inflater.inflate(viewType, null);
		// viewType also tells the holder which child views to look up.
		ExamViewHolder viewHolder = new ExamViewHolder(view,viewType);
        if(viewType == R.layout.list_item_exam_option) {
            viewHolder.itemView.setOnClickListener(this);
        }
		return viewHolder;
	}

    public void submitAnswer() {
        // Nothing is sent until an option has been tapped; the toast asks the user to answer
        // first.
        if (StringUtils.isEmpty(selectedAnswer)) {
            ToastUtils.showToast(context, "请先答题");
        } else {
            // The current user's id, this question's id and the selected option name go into the
            // request.
            UserInfo user = UserSession.getInstance().getCurrentUser();
            // The dialog is dismissed in both callbacks, so it closes after success, after a
            // server-side rejection and after a network failure.
            final Dialog dialog = DialogUtils.showProgressDialog(context, 0, R.string.submiting_data);
            KnowledgeRequests.submitExamAnswer(user.getUserId(), question.getId(), selectedAnswer, new ResponseCallback<BaseHttpResponse>() {
                @Override
                public void onSuccess(BaseHttpResponse response) {
                    dialog.dismiss();
                    // Only a successful response locks the answer. A rejection shows the server's
                    // message and leaves the selection editable, so the user can submit again.
                    if (response.isSuccessfull()) {
                        answerLocked = true;
                        ToastUtils.showToast(context, R.string.data_submit_success);
                        // Lets other listeners learn which question of which exam has just been
                        // answered.
                        EventBus.getDefault().post(new NamedCount(question.getExamId(),question.getQuestNo()));
                    } else {
                        ToastUtils.showToast(context, response.getMsg());
                    }
                }

                @Override
                public void onFailure(ErrorType errorType, String msg) {
                    dialog.dismiss();
                    ToastUtils.showToast(context, R.string.network_err_info);
                }
            });
        }
    }

    /**
     * Position 0 is the header. Option rows map to options index position-1, so position 1 shows
     * the first option.
     */
    public void bindViewHolder(ExamViewHolder holder, int position) {
        if(position == 0) { //Header
            holder.headerTitle.setText(question.getQuestionTxt());
            if(StringUtils.isEmpty(question.getQuestionImgs())) {
                holder.pagerIcon.setVisibility(View.GONE);
            } else {
                holder.pagerIcon.setVisibility(View.VISIBLE);
                String imgUrl = ImageUrlUtils.getFullUrl(question.getQuestionImgs());
                ImageLoader.getInstance().displayImage(imgUrl,holder.pagerIcon,bannerOptions);
            }
            // The header's listener is cleared so tapping it never reaches onClick.
            holder.itemView.setOnClickListener(null);
        } else {
            ExamOptionInfo optionInfo = options.get(position-1);
            // The label is the upper-cased name plus a dot, so name "b" shows "B.". The raw name,
            // not the label, goes into the tag and is what gets submitted.
            holder.optionLabel.setText(optionInfo.getName().toUpperCase() + ".");
            holder.itemView.setTag(optionInfo.getName());
            // The listener is attached at bind time, so every option row forwards taps to onClick.
            holder.itemView.setOnClickListener(this);
            // An option shows either text or an image. It shows the image when it has an image
            // path and the text otherwise.
            if(StringUtils.isEmpty(optionInfo.getImg())) {
                holder.optionDescImage.setVisibility(View.GONE);
                holder.optionDesc.setVisibility(View.VISIBLE);
                holder.optionDesc.setText(optionInfo.getTxt());
            } else {
                holder.optionDescImage.setVisibility(View.VISIBLE);
                holder.optionDesc.setVisibility(View.GONE);
                String imgUrl = ImageUrlUtils.getFullUrl(optionInfo.getImg());
                ImageLoader.getInstance().displayImage(imgUrl, holder.optionDescImage, optionImageOptions);
            }

            // Once an option is chosen, the row whose name equals selectedAnswer gets the selected
            // state on both its label and its text, and every other row is cleared.
            if(selectedAnswer != null) {
                if(selectedAnswer.equals(question.getCorrect())) {
                    if(optionInfo.getName().equals(selectedAnswer)) {
                        holder.optionDesc.setSelected(true);
                        holder.optionLabel.setSelected(true);
                    } else {
                        holder.optionDesc.setSelected(false);
                        holder.optionLabel.setSelected(false);
                    }
                } else {
                    if(optionInfo.getName().equals(selectedAnswer)) {
                        holder.optionDesc.setSelected(true);
                        holder.optionLabel.setSelected(true);
                    } else {
                        holder.optionDesc.setSelected(false);
                        holder.optionLabel.setSelected(false);
                    }
                }
            } else {
                // With no selection yet, the mark icon is hidden.
                holder.optionMarkIcon.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Holds the views for either layout. Only the fields of its own view type are looked up and
     * the rest stay null, so header fields belong only to position 0.
     */
    static class ExamViewHolder extends RecyclerView.ViewHolder {

        private TextView headerTitle;
        private ImageView pagerIcon;

        private TextView optionLabel;
        private ImageView optionMarkIcon;
        private TextView optionDesc;
        private ImageView optionDescImage;

        public ExamViewHolder(View itemView, int viewType) {
            super(itemView);
            if(viewType == R.layout.layout_exam_item_header) {
                headerTitle = (TextView) itemView.findViewById(R.id.TextView_Title);
                pagerIcon = (ImageView) itemView.findViewById(R.id.ImageView_Pager);
            } else {
                optionLabel = (TextView) itemView.findViewById(R.id.TextView_Option);
                optionMarkIcon = (ImageView) itemView.findViewById(R.id.ImageView_Option);
                optionDesc = (TextView) itemView.findViewById(R.id.TextView_Desc);
                optionDescImage = (ImageView) itemView.findViewById(R.id.ImageView_Desc);
            }
        }
    }
}
