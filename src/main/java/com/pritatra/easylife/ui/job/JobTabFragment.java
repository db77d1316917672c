/*
 * Hosts the job tab. Based on the current user's auth status, order flag and user type, it shows a
 * no-auth prompt, a no-order prompt, or one of two ViewPagers of JobListFragment pages keyed by
 * job type. User types 1 and 2 get NormalPagerAdapter and type 3 gets ManagerPagerAdapter, whose
 * extra page is type 2. Each adapter also listens to its own pager and writes the shared jobType
 * and the title when a page is selected. The more button opens a JobTypePopup whose choice jumps
 * the pager to the matching page. refreshContent runs when the view is created and again on each
 * AuthRefreshEvent.
 */
package com.pritatra.easylife.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.account.UserHasAuthStatus;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.job.JobOrderStatus;
import com.pritatra.easylife.data.event.AuthRefreshEvent;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.ui.base.BaseFragment;
import com.pritatra.easylife.ui.mine.AuthZhiMaActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_job_tab)
public class JobTabFragment extends BaseFragment {

    @ViewInject(R.id.TextView_Title)
    private TextView titleView;
    @ViewInject(R.id.ImageView_More)
    private ImageView moreButton;
    @ViewInject(R.id.ViewPager_Manager)
    private ViewPager managerPager;
    @ViewInject(R.id.ViewPager_Normal)
    private ViewPager normalPager;
    @ViewInject(R.id.LinearLayout_RootView)
    private LinearLayout rootView;
    @ViewInject(R.id.LinearLayout_NoAuth)
    private LinearLayout noAuthLayout;
    @ViewInject(R.id.LinearLayout_NoOrder)
    private LinearLayout noOrderLayout;

    private ManagerPagerAdapter managerAdapter;
    private NormalPagerAdapter normalAdapter;

    /**
     * Job type of the page currently shown. It starts at 1, the first page of both pagers, and is
     * written by page selection and by the popup.
     */
    private int jobType = 1;

    /**
     * Lists appear only when hasAuth is 3. A hasOrder of 2 shows the no-order layout, and
     * disables moreButton.
     */
    private void refreshContent() {
        UserInfo user = UserSession.getInstance().getCurrentUser();
        if (user.getHasAuth() != UserHasAuthStatus.AUTHED) {
            noAuthLayout.setVisibility(View.VISIBLE);
            noOrderLayout.setVisibility(View.GONE);
            moreButton.setEnabled(false);
            return;
        } else if (user.getHasOrder() == 2) {
            noAuthLayout.setVisibility(View.GONE);
            noOrderLayout.setVisibility(View.VISIBLE);
            moreButton.setEnabled(false);
            return;
        } else {
            moreButton.setEnabled(true);
            rootView.setVisibility(View.VISIBLE);
            noAuthLayout.setVisibility(View.GONE);
            noOrderLayout.setVisibility(View.GONE);
        }

        // User types other than 1, 2 and 3 leave both pagers as they were.
        if (user.getUserType() == 1 || user.getUserType() == 2) {
            managerPager.setVisibility(View.GONE);
            normalPager.setVisibility(View.VISIBLE);

            // A fresh adapter is built on every refresh, so the previous one is detached as a
            // listener first; otherwise it would keep rewriting jobType and the title.
            normalPager.removeOnPageChangeListener(normalAdapter);
            normalAdapter = new NormalPagerAdapter(getChildFragmentManager());
            normalPager.setAdapter(normalAdapter);
            // Keeps up to 4 pages on each side of the current one attached; the manager pager
            // below keeps 5.
            normalPager.setOffscreenPageLimit(4);
            normalPager.addOnPageChangeListener(normalAdapter);

        } else if (user.getUserType() == 3) {
            managerPager.setVisibility(View.VISIBLE);
            normalPager.setVisibility(View.GONE);

            managerPager.removeOnPageChangeListener(managerAdapter);
            managerAdapter = new ManagerPagerAdapter(getChildFragmentManager());
            managerPager.setAdapter(managerAdapter);
            managerPager.setOffscreenPageLimit(5);
            managerPager.addOnPageChangeListener(managerAdapter);
        }
    }

    @Event(value = {R.id.ImageView_More, R.id.Button_Auth})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ImageView_More:
                UserInfo user = UserSession.getInstance().getCurrentUser();
                JobTypePopup popup = new JobTypePopup(getActivity());
                // Hides the type-2 entry for user types 1 and 2, matching the pages those users
                // have.
                popup.setVisibleTypes(user.getUserType());
                popup.setOnTypeSelectedListener(new JobTypePopup.OnTypeSelectedListener() {
                    @Override
                    public void onTypeSelected(int type) {
                        jobType = type;
                        titleView.setText(JobOrderStatus.getTitle(jobType));
                        UserInfo user = UserSession.getInstance().getCurrentUser();
                        if (user.getUserType() == 1 || user.getUserType() == 2) {
                            // Maps the chosen type to its page; for example, type 8 is page 2 here
                            // and page 3 in ManagerPagerAdapter. The jump is not animated.
                            int pageIndex = normalAdapter.indexOfType(jobType);
                            normalPager.setCurrentItem(pageIndex, false);
                        } else if (user.getUserType() == 3) {
                            int pageIndex = managerAdapter.indexOfType(jobType);
                            managerPager.setCurrentItem(pageIndex, false);
                        }
                    }
                });
                popup.showAsDropDown(moreButton, 0, 0);
                break;

            case R.id.Button_Auth:
                // Starts AuthZhiMaActivity.
                startActivity(new Intent(getContext(), AuthZhiMaActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not just while its view exists, and
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshAuth(AuthRefreshEvent event) {
        refreshContent();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshContent();
    }

    class NormalPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        /**
         * Page position to job type, in the same order as the popup's entries but without type 2.
         */
        private int[] pageTypes = new int[]{1, 3, 8, 6, 7, 4, 5};

        private int selectedPage;

        public NormalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the first page whose type matches. An unknown type returns the selected page, so
         * the pager stays where it is; selectedPage starts at 0, so before any selection that is
         * page 0.
         */
        public int indexOfType(int type) {
            for (int i = 0; i < pageTypes.length; i++) {
                if (type == pageTypes[i]) {
                    return i;
                }
            }
            return selectedPage;
        }

        @Override
        public int getCount() {
            return pageTypes.length;
        }

        @Override
        public Fragment getItem(int position) {
            return JobListFragment.newInstance(pageTypes[position]);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Keeps the fragment's jobType and title in step with swipes, and records the page for the
         * fallback in indexOfType.
         */
        @Override
        public void onPageSelected(int position) {
            jobType = pageTypes[position];
            titleView.setText(JobOrderStatus.getTitle(jobType));
            selectedPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class ManagerPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        /**
         * Same order as the popup's typeValues, so a page's index equals its entry's position in
         * the popup.
         */
        private int[] pageTypes = new int[]{1, 2, 3, 8, 6, 7, 4, 5};

        private int selectedPage;

        public ManagerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Same lookup and current-page fallback as in NormalPagerAdapter.
         */
        public int indexOfType(int type) {
            for (int i = 0; i < pageTypes.length; i++) {
                if (type == pageTypes[i]) {
                    return i;
                }
            }
            return selectedPage;
        }

        @Override
        public int getCount() {
            return pageTypes.length;
        }

        @Override
        public Fragment getItem(int position) {
            return JobListFragment.newInstance(pageTypes[position]);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            jobType = pageTypes[position];
            titleView.setText(JobOrderStatus.getTitle(jobType));
            selectedPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
