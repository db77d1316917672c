/*
 * refreshView draws the current session user every time it runs: avatar, name, mobile,
 * verification status, the team entry and the message dot. It runs on resume, when the tab is
 * shown again after being hidden, and on each AuthRefreshEvent or MsgCountEvent. A
 * RefreshUserInfoEvent instead calls loadUserInfo, which fetches the user, stores it in the cache
 * and the session, and posts AuthRefreshEvent, so the view redraws from the new data. The EventBus
 * subscription covers the fragment's whole life, from onCreate to onDestroy.
 */
package com.pritatra.easylife.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.account.UserHasAuthStatus;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.account.UserInfoResponse;
import com.pritatra.easylife.data.event.AuthRefreshEvent;
import com.pritatra.easylife.data.event.MsgCountEvent;
import com.pritatra.easylife.data.event.RefreshUserInfoEvent;
import com.pritatra.easylife.data.file.ObjectCache;
import com.pritatra.easylife.data.prefs.AccountPrefs;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseFragment;
import com.pritatra.easylife.widget.CircleAvatarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Mine tab: the signed-in user from the session and the entries to the account screens.
 */
@ContentView(R.layout.fragment_mine_tab)
public class MineTabFragment extends BaseFragment {

    @ViewInject(R.id.User_Avatar)
    private CircleAvatarView avatarView;
    @ViewInject(R.id.TextView_Name)
    private TextView nameText;
    @ViewInject(R.id.TextView_Mobile)
    private TextView mobileText;
    @ViewInject(R.id.TextView_Status_Auth)
    private TextView authText;
    @ViewInject(R.id.TextView_Team)
    private TextView teamText;
    @ViewInject(R.id.ImageView_Red_Dot)
    private ImageView redDotView;

    /**
     * The default avatar shows while the image loads, when the stored path is empty and when
     * loading fails. Loaded images are cached in memory and on disk.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .cacheInMemory(true).cacheOnDisk(true).build();

    private void refreshView() {
        UserInfo user = UserSession.getInstance().getCurrentUser();
        // The stored avatar value is a path, joined to the image host's prefix to form the URL.
        ImageLoader.getInstance().displayImage("http://images.example/" + user.getAvatar(), avatarView, avatarOptions);
        nameText.setText(user.getRealName());
        mobileText.setText(user.getMobile());
        // The numeric verification status is turned into its display text by
        // UserHasAuthStatus.getTitle.
        authText.setText(UserHasAuthStatus.getTitle(user.getHasAuth()));
        // Team statistics are for managers only.
        teamText.setVisibility(user.getUserType() == 3 ? View.VISIBLE : View.GONE);
        // The dot follows the unread count saved in AccountPrefs: any count above zero shows it. A
        // MsgCountEvent triggers a redraw so a changed count is picked up.
        redDotView.setVisibility(AccountPrefs.getNewMsgCount(getActivity()) > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the session user with the server's copy after a profile or verification change.
     */
    static void loadUserInfo() {
        // The method is static and uses no fragment state, so AuthZhiMaActivity can call it
        // without a fragment instance. The user is saved to the cache, then set on the session,
        // and only then is the event posted, so every subscriber reads the new user when it
        // redraws. A failure is ignored, and the session keeps the old user.
        ApiRequests.getUserInfo(UserSession.getInstance().getCurrentUser().getUserId(), new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                if (response.isSuccessfull() && response.getResult() != null) {
                    ObjectCache.getInstance().saveUserInfo(response.getResult());
                    UserSession.getInstance().setCurrentUser(response.getResult());
                    EventBus.getDefault().post(new AuthRefreshEvent());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
            }
        });
    }

    @Event({R.id.LinearLayout_Avatar, R.id.TextView_Income, R.id.TextView_Coin, R.id.TextView_Team,
            R.id.TextView_Invite, R.id.TextView_Auth, R.id.TextView_Test, R.id.TextView_Cer,
            R.id.TextView_Tech, R.id.TextView_Zhima, R.id.RelativeLayout_Msg, R.id.TextView_Feedback,
            R.id.TextView_Setting})
    private void onClick(View v) {
        // Most entries go through ActivityNavigator. The test, certificate, tech and Zhima score
        // entries start their activities directly.
        switch (v.getId()) {
            case R.id.LinearLayout_Avatar:
                ActivityNavigator.openUserInfo(getActivity());
                break;
            case R.id.TextView_Income:
                ActivityNavigator.openIncome(getActivity());
                break;
            case R.id.TextView_Coin:
                ActivityNavigator.openCoin(getActivity());
                break;
            case R.id.TextView_Team:
                ActivityNavigator.openJobStatistics(getActivity());
                break;
            case R.id.TextView_Invite:
                ActivityNavigator.openInviteFriends(getActivity());
                break;
            case R.id.TextView_Auth:
                ActivityNavigator.openAuthenticate(getActivity());
                break;
            case R.id.TextView_Test:
                startActivity(new Intent(getActivity(), BaseTestActivity.class));
                break;
            case R.id.TextView_Cer:
                startActivity(new Intent(getActivity(), CerGridActivity.class));
                break;
            case R.id.TextView_Tech:
                startActivity(new Intent(getActivity(), TechListActivity.class));
                break;
            case R.id.TextView_Zhima:
                startActivity(new Intent(getActivity(), ZhimaFenActivity.class));
                break;
            case R.id.RelativeLayout_Msg:
                ActivityNavigator.openMsg(getActivity());
                break;
            case R.id.TextView_Feedback:
                ActivityNavigator.openFeedback(getActivity());
                break;
            case R.id.TextView_Setting:
                ActivityNavigator.openSetting(getActivity());
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy pair up, so events still arrive
        // while the tab is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs after the view is first created, and on return from a mine screen.
        refreshView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Switching tabs by show and hide calls no onResume, so a tab that comes back into view
        // redraws here.
        if (!hidden) {
            refreshView();
        }
    }

    /**
     * Delivered on the main thread because refreshView changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshAuth(AuthRefreshEvent event) {
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsgCount(MsgCountEvent event) {
        refreshView();
    }

    /**
     * Posted by the profile, mobile and verification screens after a successful change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshUserInfo(RefreshUserInfoEvent event) {
        // The change has already been saved on the server, so the user is fetched again; the
        // redraw follows through the AuthRefreshEvent that loadUserInfo posts.
        loadUserInfo();
    }
}
