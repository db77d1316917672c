/*
 * A RecyclerView adapter for the list of invited users, where a row in status 4 shows an animated
 * red-packet icon and can be tapped to claim the envelope. The adapter itself is the click
 * listener for every row, and it reads the row's InvitedInfo from the view tag set in bindItem. A
 * claim shows a progress dialog and calls ApiRequests.receiveRedEnvelope. On success it marks the
 * item as status 5, binds the result into the RedEnvelopeView given through setRedEnvelopeView,
 * redraws the list and posts a RefreshEvent. On failure it shows a toast.
 */
package com.pritatra.easylife.ui.mine.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.account.InvitedInfo;
import com.pritatra.easylife.data.entity.account.RedEnvelopeInfoResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.event.RefreshEvent;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.mine.RedEnvelopeView;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InvitedAdapter extends RecyclerView.Adapter implements View.OnClickListener
{

    private Context context;
    private List<InvitedInfo> items;
    /**
     * Must be set through setRedEnvelopeView before any claim succeeds, since the success path
     * calls bind on it.
     */
    private RedEnvelopeView redEnvelopeView;

    public InvitedAdapter(Context context)
    {
        this.context = context;
    }

    private void countInvited()
    {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (InvitedInfo item : items) {

        }
    }

    public InvitedViewHolder buildViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater
                .inflate(R.layout.list_item_invite, null);
        // One shared listener for all rows; the tapped row is identified through the view tag, not
        // the position.
        itemView.setOnClickListener(this);
        return new InvitedViewHolder(itemView);
    }

    /**
     * 清空数据
     */
    public void clearItems()
    {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public void bindItem(InvitedViewHolder viewHolder, int position)
    {
        InvitedInfo info = items.get(position);
        // onClick reads this tag, so a row is tappable only after it has been bound.
        viewHolder.itemView.setTag(info);
        viewHolder.phoneText.setText(info.getMobile());
        viewHolder.statusText.setText(info.getStatusTitle());
        // The icon's drawable must be an AnimationDrawable. It is stopped in the other branch so a
        // recycled holder does not keep animating for a row that cannot be claimed.
        if (info.getStatus() == 4) {
            viewHolder.packetIcon.setVisibility(View.VISIBLE);
            ((AnimationDrawable) viewHolder.packetIcon.getDrawable()).start();
        } else {
            viewHolder.packetIcon.setVisibility(View.GONE);
            ((AnimationDrawable) viewHolder.packetIcon.getDrawable()).stop();
        }
    }

    public void setRedEnvelopeView(RedEnvelopeView redEnvelopeView)
    {
        this.redEnvelopeView = redEnvelopeView;
    }

    public void setItems(List<InvitedInfo> items)
    {
        this.items = items;
        countInvited();
        notifyDataSetChanged();
    }

    public void addItems(List<InvitedInfo> items)
    {
        if (this.items == null) {
            this.items = new ArrayList<InvitedInfo>();
        }
        if (items != null) {
            this.items.addAll(items);
        }
        countInvited();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((InvitedViewHolder) holder, position);
    }

    @Override
    public void onClick(View v)
    {
        // Only status 4 starts a claim; taps on rows in any other status do nothing.
        final InvitedInfo invited = (InvitedInfo) v.getTag();
        if (invited.getStatus() == 4) {
            // The dialog is dismissed in both callbacks, so it stays up exactly as long as the
            // request runs.
            final Dialog dialog = DialogUtils.showProgressDialog(context, "", "获取红包信息");
            UserInfo userInfo = UserSession.getInstance().getCurrentUser();
            // The current user from UserSession is used directly, so a session user must exist
            // when a claimable row is tapped.
            ApiRequests.receiveRedEnvelope(invited.getId(), userInfo.getUserId(),
                    2, new ResponseCallback<RedEnvelopeInfoResponse>()
                    {
                        @Override
                        public void onSuccess(RedEnvelopeInfoResponse response)
                        {
                            dialog.dismiss();
                            if (response.isSuccessfull()) {
                                // Setting status 5 locally means the redraw hides the icon and a
                                // second tap on the same row sends no request.
                                invited.setStatus(5);
                                redEnvelopeView.bind(response.getResult());
                                notifyDataSetChanged();
                                // Posts a RefreshEvent on the default EventBus after a
                                // successful claim.
                                EventBus.getDefault().post(new RefreshEvent());
                            } else {
                                // An unsuccessful reply with an empty message closes the dialog
                                // and shows nothing else.
                                if (StringUtils.isNotEmpty(response.getMsg())) {
                                    ToastUtils.showToast(context, response.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onFailure(ErrorType errorType, String responseString)
                        {
                            dialog.dismiss();
                            // Transport or server failures show the raw response string as the
                            // toast.
                            ToastUtils.showToast(context, responseString);
                        }
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return buildViewHolder(parent, viewType);
    }

    /**
     * A static holder whose fields bindItem sets directly; ids tv_phone, tv_status and
     * ImageView_Red_Packet must exist in list_item_invite.
     */
    static class InvitedViewHolder extends RecyclerView.ViewHolder
    {
        private TextView phoneText;
        private TextView statusText;
        private ImageView packetIcon;

        public InvitedViewHolder(View itemView)
        {
            super(itemView);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            packetIcon = (ImageView) itemView.findViewById(R.id.ImageView_Red_Packet);
        }
    }
}
