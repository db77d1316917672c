/*
 * Hosts the logged-in home screen: a four-tab bar whose clicks swap fragments inside one
 * container, plus startup work launched from onCreate. Tab state lives in the static selectedTab,
 * which selectTab compares and updates, onSaveInstanceState stores and onCreate reads back, while
 * fragments are found again by tag after recreation. Startup fires independent network calls for
 * the unread count, client id binding, product brand/type sync, an update check that leads to the
 * notice dialog, location upload and user info, which may in turn open a red envelope. EventBus
 * events refresh the red dot and rebind the client id, so registering in onCreate is paired with
 * unregistering in onDestroy.
 */
package com.pritatra.easylife.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.api.ContentApi;
import com.pritatra.easylife.api.ProductRequests;
import com.pritatra.easylife.data.AppPrefs;
import com.pritatra.easylife.data.prefs.AccountPrefs;
import com.pritatra.easylife.data.bean.ProductSelectedInfoDao;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.RedEnvelopeInfoResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.account.UserInfoResponse;
import com.pritatra.easylife.data.entity.account.UserRedEnvelope;
import com.pritatra.easylife.data.entity.common.NewMsgCountInfo;
import com.pritatra.easylife.data.entity.common.NewMsgCountResponse;
import com.pritatra.easylife.data.entity.common.NoticeInfo;
import com.pritatra.easylife.data.entity.common.NoticeInfoResponse;
import com.pritatra.easylife.data.entity.common.VersionInfo;
import com.pritatra.easylife.data.entity.product.ProductSelectedResponse;
import com.pritatra.easylife.data.entity.push.PushContentInfo;
import com.pritatra.easylife.data.event.AuthRefreshEvent;
import com.pritatra.easylife.data.event.ClientIdUpdateEvent;
import com.pritatra.easylife.data.event.MsgCountEvent;
import com.pritatra.easylife.data.file.ObjectCache;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.location.LocationCallback;
import com.pritatra.easylife.location.LocationHub;
import com.pritatra.easylife.push.PushHandler;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.brand.BrandFragment;
import com.pritatra.easylife.ui.job.JobTabFragment;
import com.pritatra.easylife.ui.knowledge.KnowledgeTabFragment;
import com.pritatra.easylife.ui.launch.LaunchHelper;
import com.pritatra.easylife.ui.mine.MineTabFragment;
import com.pritatra.easylife.ui.mine.RedEnvelopeView;
import com.pritatra.easylife.ui.product.ProductTabFragment;
import com.pritatra.easylife.ui.upgrade.UpdateActivity;
import com.pritatra.easylife.ui.upgrade.UpdateChecker;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.pritatra.easylife.utils.LogUtils;
import com.pritatra.easylife.utils.StatusBarHelper;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.widget.NoticeDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the ContentView annotation, and redDotView is filled through ViewInject,
 * so both are ready by the time onCreate's body runs.
 */
@ContentView(value = R.layout.activity_main)
public class MainActivity extends BaseActivity implements LocationCallback {

    /**
     * Both lists are filled in tab order 0 to 3 by onCreate, so a list index equals the tab
     * position that selectTab receives.
     */
    private List<ImageView> tabIcons = new ArrayList<>();
    private List<TextView> tabLabels = new ArrayList<>();

    private ProductTabFragment productFragment;
    private JobTabFragment jobFragment;
    private KnowledgeTabFragment knowledgeFragment;
    private MineTabFragment mineFragment;
    private BrandFragment brandFragment;

    private LocationHub locationManager;

    private RedEnvelopeView redPacketView;

    /**
     * Static, so it outlives a single activity instance; -1 means no tab has been shown yet, which
     * is why onCreate resets it before the first selectTab.
     */
    public static int selectedTab = -1;

    @ViewInject(R.id.ImageView_Red_Dot)
    private ImageView redDotView;
    /**
     * Local store for product brands and types, wholly replaced by syncSelectedProducts.
     */
    private ProductSelectedInfoDao productSelectedDao = new ProductSelectedInfoDao();

    @Event(value = {R.id.LinearLayout_Tab0, R.id.LinearLayout_Tab1,
            R.id.LinearLayout_Tab2, R.id.LinearLayout_Tab3})
    private void onClick(View v) {
        // Maps each tab container to its position; any other id is ignored.
        switch (v.getId()) {
            case R.id.LinearLayout_Tab0:
                selectTab(0);
                break;
            case R.id.LinearLayout_Tab1:
                selectTab(1);
                break;
            case R.id.LinearLayout_Tab2:
                selectTab(2);
                break;
            case R.id.LinearLayout_Tab3:
                selectTab(3);
                break;
        }
    }

    @Override
    public void onLocationReceived(double lat, double lng, String city, String street, Object target) {
        LogUtils.log("Location", lat + "," + lng + "," + city + ", " + street);
        // Stopping after the first fix means a single location is saved and uploaded per start.
        locationManager.stop();

        AppPrefs.getInstance().saveCity(city);
        AppPrefs.getInstance().saveLocation(lat, lng, city, street);

        UserInfo userInfo = UserSession.getInstance().getCurrentUser();

        // Only upload when the position is not (0, 0)
        if (!(Math.abs(lat) < 0.0001) || !(Math.abs(lng) < 0.0001)) {
            // Upload is skipped only when both coordinates are within 0.0001 of zero: lat 0.00005
            // with lng 116.4 still uploads, while 0.00005 and -0.00003 do not.
            ApiRequests.gainServantPosition(userInfo.getUserId(), lat + "", lng + "", new ResponseCallback<BaseHttpResponse>() {
                @Override
                public void onSuccess(BaseHttpResponse response) {
                    if(response.isSuccessfull()) {
                        LogUtils.log("Location", "位置上传成功");
                    }
                }

                @Override
                public void onFailure(ErrorType errorType, String msg) {
                }
            });
        }
    }

    /**
     * Appends one tab's icon and label; calls must come in tab order so positions line up.
     */
    public void addTabViews(int iconId, int labelId, int tabId) {
        tabIcons.add((ImageView) findViewById(iconId));
        tabLabels.add((TextView) findViewById(labelId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClientIdUpdate(ClientIdUpdateEvent e) {
        // Rebinds whenever the client id changes, in addition to the attempt made from onCreate.
        uploadClientId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a session the activity hands off to the launch screen and finishes before
        // registering with EventBus or creating any tab state.
        if (!UserSession.getInstance().isLoggedIn()) {
            ActivityNavigator.openLaunch(this);
            finish();
        } else {
            EventBus.getDefault().register(this);

            // Resets the static value left by any earlier instance so the first selectTab below is
            // never skipped as a repeat.
            selectedTab = -1;

            FragmentManager fm = getSupportFragmentManager();

            // After process or configuration recreation the fragment manager still holds
            // previously added fragments; finding them by tag keeps showFragment from adding
            // duplicates.
            productFragment = (ProductTabFragment) fm.findFragmentByTag("product");
            jobFragment = (JobTabFragment) fm.findFragmentByTag("job");
            knowledgeFragment = (KnowledgeTabFragment) fm.findFragmentByTag("knowledge");
            mineFragment = (MineTabFragment) fm.findFragmentByTag("mine");
            brandFragment = (BrandFragment) fm.findFragmentByTag("brand");

            addTabViews(R.id.ImageView_Tab_Icon0, R.id.TextView_Tab_Label0, R.id.LinearLayout_Tab0);
            addTabViews(R.id.ImageView_Tab_Icon1, R.id.TextView_Tab_Label1, R.id.LinearLayout_Tab1);
            addTabViews(R.id.ImageView_Tab_Icon2, R.id.TextView_Tab_Label2, R.id.LinearLayout_Tab2);
            addTabViews(R.id.ImageView_Tab_Icon3, R.id.TextView_Tab_Label3, R.id.LinearLayout_Tab3);

            int index = getIntent().getIntExtra("tab_index", 0);
            // A saved state wins over the launch extra; with neither, tab 0 is shown.
            selectTab(savedInstanceState != null ? savedInstanceState.getInt("tab_index") : index);

            refreshMsgCount();
            uploadClientId();
            handlePushIntent(getIntent());

            syncSelectedProducts();
            setTranslucentFlag(true);

            LaunchHelper.init(getApplicationContext());

            locationManager = LocationHub.getInstance(getApplicationContext());
            locationManager.addListener(this);
            locationManager.start();
            locationManager.requestLocation();

            // Built before loadUserInfo so the view exists when a red envelope response arrives.
            redPacketView = new RedEnvelopeView(findViewById(R.id.RedPacket));
            redPacketView.setVisible(View.GONE);
            redPacketView.showStatus(1);

            loadUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // locationManager stays null when onCreate finished early for a logged-out user.
        if (locationManager != null) {
            locationManager.removeListener(this);
            locationManager.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCountUpdate(MsgCountEvent e) {
        refreshRedDot();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent without tab_index switches to tab 0, not to the current tab.
        int index = intent.getIntExtra("tab_index", 0);
        selectTab(index);

        handlePushIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by onCreate to restore the same tab after recreation.
        outState.putInt("tab_index", selectedTab);
    }

    private void handlePushIntent(Intent intent) {
        // May be null when the intent carries no push; it is passed on as is.
        PushContentInfo pushInfo = intent.getParcelableExtra("push_info");
        PushHandler.handle(this, pushInfo);
        // Overwriting the key with a string removes the stored parcelable, so the same push
        // payload is not found under that key again.
        intent.putExtra("push_info", "");
    }

    /**
     * Tabs map to fragments as 0 product, 1 job, 2 brand, 3 mine; fragments not yet created are
     * skipped.
     */
    private void hideOtherFragments(FragmentTransaction ft, int index) {
        if (index != 0 && productFragment != null) {
            ft.hide(productFragment);
        }
        if (index != 1 && jobFragment != null) {
            ft.hide(jobFragment);
        }
        if (index != 2 && brandFragment != null) {
            ft.hide(brandFragment);
        }
        if (index != 3 && mineFragment != null) {
            ft.hide(mineFragment);
        }
    }

    private void loadRedEnvelope(String envelopeId, final int type) {
        // For general envelopes the id is null and only the type identifies what to receive.
        ApiRequests.receiveRedEnvelope(envelopeId, UserSession.getInstance().getCurrentUser().getUserId(), type, new ResponseCallback<RedEnvelopeInfoResponse>() {
            @Override
            public void onSuccess(RedEnvelopeInfoResponse response) {
                if (response.isSuccessfull()) {
                    // The type doubles as the view's display status, the same value passed to
                    // showStatus in onCreate.
                    redPacketView.showStatus(type);
                    redPacketView.bind(response.getResult());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
            }
        });
    }

    /**
     * Runs the update check: up to date leads to loadNotice, so the notice dialog is not requested
     * when a newer version is offered.
     */
    private void setTranslucentFlag(boolean isAutoCheck) {
        if (!KeyboardUtils.isNetworkAvailable(MainActivity.this)) {
            return;
        }

        UpdateChecker checker = new UpdateChecker(this);
        checker.checkForUpdate(isAutoCheck);
        checker.setListener(new UpdateChecker.UpdateListener() {
            @Override
            public void onUpToDate() {
                loadNotice();
            }

            @Override
            public void onUpdateAvailable(VersionInfo version, String msg) {
                // Guards against opening the update screen from an activity that is already
                // closing.
                if (!isFinishing()) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, UpdateActivity.class);
                    intent.putExtra("update_info", version);
                    // NEW_TASK lets the update screen start even if this activity's task is being
                    // torn down.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    private void showFragment(FragmentTransaction ft, int index) {
        if (index == 0) {
            // Each fragment is added once with its tag and only shown afterwards, keeping its
            // state across tab switches.
            if (productFragment == null) {
                productFragment = new ProductTabFragment();
                ft.add(R.id.FrameLayout_Main, productFragment, "product");
            } else {
                ft.show(productFragment);
            }
            // Only the product tab uses the tinted title background; the other tabs share
            // setupStatusBar.
            createNavigationBarTint(R.drawable.bg_title_primary);
            StatusBarHelper.applyStatusBar(this);
        } else if (index == 1) {
            if (jobFragment == null) {
                jobFragment = new JobTabFragment();
                ft.add(R.id.FrameLayout_Main, jobFragment, "job");
            } else {
                ft.show(jobFragment);
            }
            setupStatusBar();
        } else if (index == 2) {
            if (brandFragment == null) {
                brandFragment = new BrandFragment();
                ft.add(R.id.FrameLayout_Main, brandFragment, "brand");
            } else {
                ft.show(brandFragment);
            }
            setupStatusBar();
        } else if (index == 3) {
            if (mineFragment == null) {
                mineFragment = new MineTabFragment();
                ft.add(R.id.FrameLayout_Main, mineFragment, "mine");
            } else {
                ft.show(mineFragment);
            }
            setupStatusBar();
        }
    }

    /**
     * Position must be 0 to 3, since the lists hold four entries; reselecting the current tab does
     * nothing.
     */
    private void selectTab(int position) {
        LogUtils.log("MainActivity", "onPageSelected : " + position);
        if (MainActivity.selectedTab != position) {
            if (MainActivity.selectedTab == -1) {
                // On the first call there is no previous label to grey out, so label 0 stands in;
                // for position 2 label 0 turns grey, label 2 blue, then selectedTab becomes 2.
                MainActivity.selectedTab = 0;
            }
            for (int i = 0; i < 4; ++i) {
                tabIcons.get(i).setSelected(false);
            }
            tabIcons.get(position).setSelected(true);

            tabLabels.get(MainActivity.selectedTab).setTextColor(0xFF464646);
            tabLabels.get(position).setTextColor(0xFF479EFF);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            hideOtherFragments(ft, position);
            showFragment(ft, position);
            // commit would throw if state was already saved, for example when onNewIntent arrives
            // early; this variant accepts that the change may be lost on restore.
            ft.commitAllowingStateLoss();

            // Updated only after the transaction so the old value is still available above for
            // un-highlighting.
            MainActivity.selectedTab = position;
        }
    }

    private void uploadClientId() {
        if (!KeyboardUtils.isNetworkAvailable(MainActivity.this)) {
            return;
        }

        final String clientId = AccountPrefs.getCid(this);

        // An empty client id means nothing to bind yet; onClientIdUpdate retries later.
        if (!StringUtils.isEmpty(clientId)) {
            final String userId = UserSession.getInstance().getCurrentUser().getUserId();

            // Skip when this client id is already bound to the current user
            if (!userId.equals(AccountPrefs.getBindUid(this))) {
                ApiRequests.bindClientId(userId, clientId, 1, new ResponseCallback<BaseHttpResponse>() {
                    @Override
                    public void onSuccess(BaseHttpResponse response) {
                        if (response.isSuccessfull()) {
                            // Recording the bound user makes later calls skip the request until
                            // the user changes.
                            AccountPrefs.setBindUid(MainActivity.this.getApplicationContext(), userId);
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType, String msg) {
                    }
                });
            }
        }
    }

    private void syncSelectedProducts() {
        ProductRequests.requestBrandAndTypes(new ResponseCallback<ProductSelectedResponse>() {
            @Override
            public void onSuccess(ProductSelectedResponse response) {
                if(response.isSuccessfull()) {
                    // Rows are cleared before inserting, so the table mirrors the latest response;
                    // an empty result leaves it empty, while a failed request keeps the old rows.
                    if(productSelectedDao.count() > 0) {
                        LogUtils.log("DbUtil", "r = " + productSelectedDao.deleteAll());
                    }
                    productSelectedDao.create(response.getResult());
                    LogUtils.log("DbUtil", "save size : " + response.getResult().size());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
            }
        });
    }

    private void refreshMsgCount() {
        if (!KeyboardUtils.isNetworkAvailable(MainActivity.this)) {
            return;
        }

        ApiRequests.getNotifyCount(UserSession.getInstance().getCurrentUser().getUserId(), new ResponseCallback<NewMsgCountResponse>() {
            @Override
            public void onSuccess(NewMsgCountResponse response) {
                if(response.isSuccessfull()) {
                    NewMsgCountInfo info = response.getResult();
                    // A count of zero is written too, so the dot hides once all messages are read.
                    if(info.getUnReadCount() >= 0) {
                        AccountPrefs.setNewMsgCount(MainActivity.this, info.getUnReadCount());
                    }
                    // Reads the count back from preferences, the same path used by MsgCountEvent.
                    refreshRedDot();
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
            }
        });
    }

    private void loadNotice() {
        if(!KeyboardUtils.isNetworkAvailable(MainActivity.this)) {
            return;
        }
        ContentApi.requestLatestNotice(UserSession.getInstance().getCurrentUser().getUserId(),
                new ResponseCallback<NoticeInfoResponse>() {
                    @Override
                    public void onSuccess(NoticeInfoResponse response) {
                        if(response.isSuccessfull()) {
                            NoticeInfo noticeInfo = response.getResult();
                            // Called only from the up-to-date branch of the update check.
                            NoticeDialog.show(MainActivity.this, noticeInfo);
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType, String msg) {
                    }
                });
    }

    private void refreshRedDot() {
        int unReadCount = AccountPrefs.getNewMsgCount(this);
        // Shown for any positive count; zero or below hides it and frees its layout space.
        redDotView.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
    }

    private void loadUserInfo() {
        ApiRequests.getUserInfo(UserSession.getInstance().getCurrentUser().getUserId(), new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                if (response.isSuccessfull()) {
                    UserInfo userInfo = response.getResult();
                    // The fresh user is cached and made current before the event is posted, so
                    // subscribers reading the session see the new data.
                    ObjectCache.getInstance().saveUserInfo(response.getResult());
                    UserSession.getInstance().setCurrentUser(response.getResult());

                    EventBus.getDefault().post(new AuthRefreshEvent());

                    // Checks run in priority order and at most one envelope request is made per
                    // load: a pending receive first as type 1, then a general envelope as type 3,
                    // then the list.
                    if (userInfo.getHasReceive() == 1) {
                        loadRedEnvelope(null, 1);
                    } else if (userInfo.getHasGeneralRedEnvelope() == 1) {
                        loadRedEnvelope(null, 3);
                    } else if (userInfo.getUserRedEnvelopeVoList() != null && userInfo.getUserRedEnvelopeVoList().size() > 0) {
                        // Open only the first envelope that has not been shown yet
                        for (UserRedEnvelope envelope : userInfo.getUserRedEnvelopeVoList()) {
                            if (envelope.getStatus() == 0) {
                                // Marks the entry on the in-memory user object, after the user
                                // object was already handed to the cache and session above.
                                envelope.setStatus(1);
                                loadRedEnvelope(envelope.getRedEnvelopeId(), envelope.getType());
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
            }
        });
    }
}
