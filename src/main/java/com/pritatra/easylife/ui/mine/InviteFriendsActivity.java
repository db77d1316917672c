/*
 * Shows the current user's invite code and invitation stats, and lets them share or copy a
 * personal invite link. The link is built fresh in each click branch as inviteUrlPrefix plus the
 * user id from UserSession. onCreate fills in the invite code at once, hides the stats text, and
 * asks ApiRequests.getInvitedNum for the counts. The callback then fills the stats template, the
 * reward text and the red dot. Clicking the count or record views opens the detail screen, and the
 * rules view opens ruleUrl in an H5 page.
 */
package com.pritatra.easylife.ui.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.account.InvitedNumInfo;
import com.pritatra.easylife.data.entity.account.InvitedNumResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.wxapi.WeChatShare;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_invite_friends)
public class InviteFriendsActivity extends BaseActivity {

    @ViewInject(R.id.TextView_Invited_Count)
    TextView invitedCountText;

    @ViewInject(R.id.TextView_Invite_Code)
    TextView inviteCodeText;

    @ViewInject(R.id.TextView_Reward_Content)
    TextView rewardContentText;

    @ViewInject(R.id.ImageView_Dot)
    ImageView redDotImage;

    private String shareTitle = "闲不下来想赚钱？加入安家帮，在家接单！";
    private String shareDesc = "好友送你一个红包，快来领取！只要你会卫浴、水电等安装，我们让你闲不下来。";

    /**
     * The placeholders are replaced by name, not by position, in onSuccess; for example num 3,
     * count 2 and amount 15.5 put 3 and 2 on the first line and 15.5 on the second.
     */
    private String invitedStatsTemplate = "您已邀请 {num} 人，领取 {count} 个红包 \n累计获得红包奖励 {amount} 元";

    private String ruleUrl = "http://wx.app.example/inviteRule";

    /**
     * The user id is appended straight after the trailing slash to form every share and copy link.
     */
    private String inviteUrlPrefix = "http://wx.app.example/invite/";

    /**
     * One xUtils-bound handler serves all six views and branches on the view id; an id outside
     * these branches does nothing.
     */
    @Event({R.id.TextView_Pyq_Share, R.id.TextView_Wx_Share, R.id.TextView_Link,
            R.id.TextView_Invited_Count, R.id.TextView_Record, R.id.TextView_Rules})
    private void onClick(View view) {
        if (view.getId() == R.id.TextView_Pyq_Share) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            UserInfo info = UserSession.getInstance().getCurrentUser();
            // The last argument of shareWebPage is true here and false in the next branch.
            // Otherwise both branches pass the same link, title, description and launcher icon.
            WeChatShare.shareWebPage(this, inviteUrlPrefix + info.getUserId(), shareTitle,
                    shareDesc, bitmap, true);
        } else if (view.getId() == R.id.TextView_Wx_Share) {
            UserInfo info = UserSession.getInstance().getCurrentUser();
            String shareUrl = inviteUrlPrefix + info.getUserId();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            WeChatShare.shareWebPage(this, shareUrl, shareTitle, shareDesc, bitmap, false);
        } else if (view.getId() == R.id.TextView_Link) {
            UserInfo info = UserSession.getInstance().getCurrentUser();
            String shareUrl = inviteUrlPrefix + info.getUserId();
            // Passes the app name string alongside the link to KeyboardUtils.copyText, then
            // confirms with a toast.
            KeyboardUtils.copyText(this, getString(R.string.app_name), shareUrl);
            ToastUtils.showToast(this, "已复制");
        } else if (view.getId() == R.id.TextView_Invited_Count || view.getId() == R.id.TextView_Record) {
            ActivityNavigator.openInviteFriendsDetail(this);
        } else if (view.getId() == R.id.TextView_Rules) {
            ActivityNavigator.openH5Page(this, "奖励规则", ruleUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UserInfo info = UserSession.getInstance().getCurrentUser();
        inviteCodeText.setText(info.getInviteCode());
        // Stays invisible unless a response flagged successful arrives; onFailure has no body, so
        // a failed request leaves it hidden.
        invitedCountText.setVisibility(View.INVISIBLE);
        ApiRequests.getInvitedNum(info.getUserId(), new ResponseCallback<InvitedNumResponse>() {
            @Override
            public void onSuccess(InvitedNumResponse response) {
                // Only a response flagged successful updates the views. Each getter value is
                // concatenated onto an empty string so that its string form goes into the
                // template.
                if (response.isSuccessfull()) {
                    InvitedNumInfo invitedNumInfo = response.getResult();
                    invitedCountText.setVisibility(View.VISIBLE);
                    String countText = invitedStatsTemplate
                            .replace("{num}", "" + invitedNumInfo.getMyInvitedNum())
                            .replace("{count}", "" + invitedNumInfo.getReceiveRedEnvelopeNum())
                            .replace("{amount}", "" + invitedNumInfo.getReceiveRedEnvelopeAmount());
                    invitedCountText.setText(countText);
                    rewardContentText.setText(invitedNumInfo.getRedEnvelopeDesc());
                    // The dot shows only when at least one red envelope is unreceived; a count of
                    // zero or below hides it.
                    if (invitedNumInfo.getUnReceiveRedEnvelopeNum() > 0) {
                        redDotImage.setVisibility(View.VISIBLE);
                    } else {
                        redDotImage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String errorMsg) {

            }
        });
        // The dot also starts hidden from onCreate; the success callback above is the only code
        // that can make it visible.
        redDotImage.setVisibility(View.GONE);
    }
}
