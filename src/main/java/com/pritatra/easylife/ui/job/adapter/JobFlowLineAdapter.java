/*
 * Lists the steps of an order's flow as numbered cards and, when editable, lets the user complete
 * each step according to its type. Binding in FlowLineViewHolder first hides every optional view,
 * then shows the ones that the step's type and filled-in state need. A tap routes on the same type
 * to a text dialog, a date picker, a fixed value or, for photos, the FlowLineListener. Every path
 * that produces a value ends in submitFlowLine, which sends it through OrderApi. On success it
 * writes the content and a local finish time back into the step, refreshes the list and notifies
 * the listener. setEditable does not refresh, so a change shows only when rows are next bound.
 */
package com.pritatra.easylife.ui.job.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.job.OrderFlowLine;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.FullWidthViewHolder;
import com.pritatra.easylife.utils.DateUtils;
import com.pritatra.easylife.utils.DensityUtils;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class JobFlowLineAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List<OrderFlowLine> flowLines;
    /**
     * Holds the most recently shown picker; each showDatePicker call replaces it with a new one.
     */
    private TimePickerView timePicker;
    /**
     * Read when a row is bound; a change takes effect only after the next notifyDataSetChanged or
     * rebind.
     */
    private boolean editable;

    /**
     * May be null. Submissions then skip the callback, and photo steps do nothing when tapped.
     */
    private FlowLineListener listener;


    public JobFlowLineAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Starts at today's date, picks only year, month and day, does not wrap around and can be
     * dismissed. A chosen date is submitted as text in the yyyy-MM-dd pattern, while dismissing
     * submits nothing.
     */
    private void showDatePicker(final OrderFlowLine line)
    {
        timePicker = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setTime(new Date());
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener()
        {
            @Override
            public void onTimeSelect(Date date)
            {
                submitFlowLine(line, DateUtils.format(date.getTime(), "yyyy-MM-dd"));
            }
        });
        timePicker.show();
    }

    /**
     * Whatever is typed, including an empty string, is submitted when the positive button is
     * pressed; the negative button only closes the dialog.
     */
    private void showInputDialog(final OrderFlowLine line)
    {
        final EditText editText = new EditText(context);
        new AlertDialog.Builder(context).setTitle("请输入")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        submitFlowLine(line, editText.getText().toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                })
                .show();
    }

    public FlowLineViewHolder createFlowLineViewHolder(ViewGroup viewGroup, int position)
    {
        // Inflated without a parent, so the item has no layout params until fillParentWidth sets
        // them during binding.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_job_flow_line, null);
        return new FlowLineViewHolder(itemView);
    }

    public void submitFlowLine(final OrderFlowLine line, final String content)
    {
        // The progress dialog stays up until the request returns and is dismissed on both success
        // and failure.
        final Dialog dialog = DialogUtils.showProgressDialog(context, "", "正在提交数据......");
        UserSession.getInstance().getCurrentUser();
        OrderApi.submitOrderFlowLine(line.getFlowLineId(), content, new ResponseCallback<BaseHttpResponse>()
        {
            @Override
            public void onSuccess(BaseHttpResponse response)
            {
                dialog.dismiss();
                // Only a response flagged successful updates the local step. The finish time
                // recorded is this device's current clock, not a value taken from the response.
                if (response.isSuccessfull())
                {
                    ToastUtils.showToast(context, "提交成功");
                    line.setContent(content);
                    line.setFinishDate(System.currentTimeMillis());
                    // Refreshes every row so the step is rebound in its completed state. For
                    // example, a type 5 step switches from its yes and no buttons to its answer
                    // text and finish time.
                    notifyDataSetChanged();
                    if (listener != null)
                    {
                        listener.onFlowLineSubmitted(line);
                    }
                }
                else
                {
                    // A rejected response with no message gives no feedback beyond closing the
                    // dialog.
                    if (response.getMsg() != null)
                    {
                        ToastUtils.showToast(context, response.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(ErrorType error, String msg)
            {
                dialog.dismiss();
                // A failure shows its message only when that message is non-empty.
                if (!StringUtils.isEmpty(msg))
                {
                    ToastUtils.showToast(context, msg);
                }
            }
        });
    }

    public void bindViewHolder(FlowLineViewHolder holder, int position)
    {
        // Passes position + 1 so the first step is labelled 1 rather than 0.
        holder.bindFlowLine(flowLines.get(position), position + 1, editable);
        // Runs on every bind because the item was inflated without parent layout params.
        holder.fillParentWidth();
    }

    public void setListener(FlowLineListener listener)
    {
        this.listener = listener;
    }

    public void setFlowLines(List<OrderFlowLine> flowLines)
    {
        this.flowLines = flowLines;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    /**
     * An inner class rather than a static one, so it can reach the adapter's context, dialogs,
     * submit method and listener.
     */
    class FlowLineViewHolder extends FullWidthViewHolder implements View.OnClickListener
    {
        private TextView titleView;
        private TextView indexView;
        private TextView contentView;
        private TextView editView;
        private TextView remarkView;
        private Button okButton;
        private Button noButton;
        private ImageView photoView;

        /**
         * The step last bound to this holder. onClick uses it, so a recycled holder acts on
         * whatever step it currently shows.
         */
        private OrderFlowLine flowLine;

        public FlowLineViewHolder(View itemView)
        {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.TextView_Title);
            indexView = (TextView) itemView.findViewById(R.id.TextView_Index);
            contentView = (TextView) itemView.findViewById(R.id.TextView_Content);
            editView = (TextView) itemView.findViewById(R.id.TextView_Edit);
            remarkView = (TextView) itemView.findViewById(R.id.TextView_Remark);
            okButton = (Button) itemView.findViewById(R.id.Button_OK);
            noButton = (Button) itemView.findViewById(R.id.Button_NO);
            photoView = (ImageView) itemView.findViewById(R.id.ImageView_Photo);

            // All four clickable views share this handler; only for type 5 does it matter which of
            // them was tapped.
            editView.setOnClickListener(this);
            noButton.setOnClickListener(this);
            okButton.setOnClickListener(this);
            photoView.setOnClickListener(this);
        }

        @Override
        public void fillParentWidth()
        {
            // Width is forced to match the parent, with a 10 dp bottom margin. When the view has
            // no params yet, new ones are created with wrap-content height.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if(lp!=null)
            {
                lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
                lp.setMargins(0,0,0,(int) DensityUtils.dp2px(context,10));
                itemView.setLayoutParams(lp);
            }
            else
            {
                lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, (int) DensityUtils.dp2px(context, 10));
                itemView.setLayoutParams(lp);
            }
        }

        public void bindFlowLine(OrderFlowLine flowLine, int position, boolean editable)
        {
            this.flowLine = flowLine;

            String content = flowLine.getContent();
            boolean hasContent = !StringUtils.isEmpty(content);

            // Every optional view is hidden first because holders are reused, and the step shown
            // before may have made different views visible.
            contentView.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
            remarkView.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            noButton.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);

            indexView.setText(position + "");
            titleView.setText(flowLine.getTitle());
            // Formatted for every step, even unfinished ones; it is displayed in read-only mode
            // and for filled steps in editable mode.
            String finishDate = "完成于 " + DateUtils.format(flowLine.getFinishDate(), "yyyy-MM-dd HH:mm:ss");
            // The type arrives as a string and is parsed here; a non-numeric value throws
            // NumberFormatException.
            int flowLineType = Integer.valueOf(flowLine.getType());

            // Read-only mode shows the content and finish time for every step, then adjusts by
            // type. Type 5 maps "1" to yes and anything else to no, type 4 hides the content, and
            // type 2 replaces the text with the stored photo.
            if (!editable)
            {
                // Photo taps are disabled while read-only, so tapping a shown photo does not
                // request a new one.
                photoView.setOnClickListener(null);
                contentView.setVisibility(View.VISIBLE);
                remarkView.setVisibility(View.VISIBLE);
                contentView.setText(content);
                remarkView.setText(finishDate);

                if (flowLineType == 5)
                {
                    contentView.setText("1".equals(content) ? "是" : "否");
                }
                else if (flowLineType == 4)
                {
                    contentView.setVisibility(View.GONE);
                }
                else if (flowLineType == 2)
                {
                    contentView.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                    String url = ImageUrlUtils.getFullUrl(flowLine.getContent());
                    ImageLoader.getInstance().displayImage(url, photoView);
                }
            }
            else
            {
                // Re-attached here because an earlier read-only bind of this holder may have
                // cleared it.
                photoView.setOnClickListener(this);

                switch (flowLineType)
                {
                    // Types 1, 3 and 6 hold text. Once filled they show the value, finish time and
                    // edit control; otherwise a single button opens the matching input.
                    case 1:
                    case 3:
                    case 6:
                        if (hasContent)
                        {
                            editView.setVisibility(View.VISIBLE);
                            contentView.setVisibility(View.VISIBLE);
                            contentView.setText(content);
                            remarkView.setVisibility(View.VISIBLE);
                            remarkView.setText(finishDate);
                        }
                        else
                        {
                            okButton.setVisibility(View.VISIBLE);
                            okButton.setText("填写");
                        }
                        break;
                    // Photo steps always show the image view, holding either the uploaded image or
                    // an add-image placeholder. Tapping it in either state goes to the listener.
                    case 2:
                        if (hasContent)
                        {
                            photoView.setVisibility(View.VISIBLE);
                            remarkView.setVisibility(View.VISIBLE);
                            remarkView.setText(finishDate);
                            String url = ImageUrlUtils.getFullUrl(flowLine.getContent());
                            ImageLoader.getInstance().displayImage(url, photoView);
                        }
                        else
                        {
                            photoView.setVisibility(View.VISIBLE);
                            photoView.setImageResource(R.drawable.ic_add_img);
                        }
                        break;
                    // Type 4 needs only a confirmation and shows just the finish time once it is
                    // done.
                    case 4:
                        if (hasContent)
                        {
                            remarkView.setVisibility(View.VISIBLE);
                            remarkView.setText(finishDate);
                        }
                        else
                        {
                            okButton.setVisibility(View.VISIBLE);
                            okButton.setText("确定");
                        }
                        break;
                    // Yes/no steps store "1" or "0". Unfilled ones show both buttons, and filled
                    // ones show the answer.
                    case 5:
                        if (hasContent)
                        {
                            contentView.setVisibility(View.VISIBLE);
                            contentView.setText("1".equals(content) ? "是" : "否");
                            remarkView.setVisibility(View.VISIBLE);
                            remarkView.setText(finishDate);
                        }
                        else
                        {
                            okButton.setVisibility(View.VISIBLE);
                            okButton.setText("是");
                            noButton.setVisibility(View.VISIBLE);
                            noButton.setText("否");
                        }
                        break;
                }
            }
        }

        @Override
        public void onClick(View v)
        {
            // Dispatch depends on the step type, not on which view was tapped, so both the edit
            // control and the fill button of a text step open the input again.
            switch (Integer.valueOf(flowLine.getType()))
            {
                // Types 6 and 1 both take free-text input.
                case 6:
                    showInputDialog(flowLine);
                    break;
                case 1:
                    showInputDialog(flowLine);
                    break;
                // A confirmation step submits a fixed "1".
                case 4:
                    submitFlowLine(flowLine, "1");
                    break;
                case 5:
                    if (v == okButton)
                    {
                        submitFlowLine(flowLine, "1");
                    }
                    else if (v == noButton)
                    {
                        submitFlowLine(flowLine, "0");
                    }
                    break;
                // Capturing and uploading the photo is left to the listener; without one, nothing
                // happens.
                case 2:
                    if (listener != null)
                    {
                        listener.onPhotoRequested(flowLine);
                    }
                    break;
                // Type 3 steps are filled with a date.
                case 3:
                    showDatePicker(flowLine);
                    break;
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list shows no rows.
        return flowLines == null ? 0 : flowLines.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((FlowLineViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createFlowLineViewHolder(parent, viewType);
    }

    /**
     * Callbacks to the adapter's owner. onFlowLineSubmitted fires after the server accepts a
     * value; onPhotoRequested fires when a photo step is tapped in editable mode.
     */
    public interface FlowLineListener
    {
        void onFlowLineSubmitted(OrderFlowLine flowLine);

        void onPhotoRequested(OrderFlowLine flowLine);
    }
}
