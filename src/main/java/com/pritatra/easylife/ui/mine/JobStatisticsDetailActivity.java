/*
 * Shows one worker's statistics from a StatisticsInfo passed in the intent: name, avatar, finished
 * order count and total income, above four pages of order lists. A RadioGroup and a ViewPager stay
 * in step, because checking a button selects its page and selecting a page checks its button. Each
 * page is a JobStatisticsFragment built from a status value and the statistics' servant id. The
 * StatisticsInfo must arrive under the key "statistics _info", space included, and
 * onSaveInstanceState uses the same key.
 */
package com.pritatra.easylife.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.account.StatisticsInfo;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.widget.CircleAvatarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_job_statistics_detail)
public class JobStatisticsDetailActivity extends BaseActivity {

    @ViewInject(R.id.TextView_Title)
    private TextView titleText;

    @ViewInject(R.id.User_Avatar)
    private CircleAvatarView avatarView;

    @ViewInject(R.id.TextView_Count)
    private TextView countText;

    @ViewInject(R.id.TextView_Income)
    private TextView incomeText;

    @ViewInject(R.id.RadioGroup_Job)
    private RadioGroup radioGroup;

    @ViewInject(R.id.ViewPager)
    private ViewPager viewPager;

    private StatisticsInfo statistics;
    private StatisticsPagerAdapter pagerAdapter;
    /**
     * Uses the default avatar while loading, on failure and for an empty uri, and caches images in
     * memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .cacheInMemory(true).cacheOnDisk(true).build();

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText(statistics.getRealName());
        // The avatar value is appended to a fixed image host to form the image URL.
        ImageLoader.getInstance().displayImage("http://images.app.example/" + statistics.getAvatar(),
                avatarView, imageOptions);
        // %d needs an integer type from getOrderTotalFinished, while the income is formatted
        // through toString; for example, an income of 128.5 shows as 总收入：128.5元.
        countText.setText(String.format("已完成：%d单", statistics.getOrderTotalFinished()));
        incomeText.setText(String.format("总收入：%s元", statistics.getTotalIncome().toString()));
        pagerAdapter = new StatisticsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 4 keeps every page within range of the current one, so no
        // page is torn down when switching.
        viewPager.setOffscreenPageLimit(4);
        // The adapter also acts as the page listener, which keeps the radio buttons following
        // swipes.
        viewPager.addOnPageChangeListener(pagerAdapter);
    }

    /**
     * Maps each button to pages 0 to 3 with a smooth scroll. When onPageSelected checks a button,
     * this handler runs again and asks for the page that is already selected.
     */
    @Event(value = R.id.RadioGroup_Job, type = RadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChangeListener(RadioGroup group, int checkedId) {
        if (checkedId == R.id.RadioButton_All) {
            viewPager.setCurrentItem(0, true);
        } else if (checkedId == R.id.RadioButton_Ongoing) {
            viewPager.setCurrentItem(1, true);
        } else if (checkedId == R.id.RadioButton_processed) {
            viewPager.setCurrentItem(2, true);
        } else if (checkedId == R.id.RadioButton_close) {
            viewPager.setCurrentItem(3, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state overrides the intent extra on recreation; statistics must be set before
        // initViews, which reads it straight away.
        statistics = getIntent().getParcelableExtra("statistics _info");
        if (savedInstanceState != null) {
            statistics = savedInstanceState.getParcelable("statistics _info");
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("statistics _info", statistics);
    }

    /**
     * Supplies the four fragments and, as the page listener, checks the radio button of the
     * selected page; onPageSelected is its only listener method with a body.
     */
    class StatisticsPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        public StatisticsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 4;
        }

        /**
         * Positions 0 to 3 give statuses 1, 3, 4 and 5; for example, position 2 yields 2 + 2 = 4,
         * and every page receives the same servant id.
         */
        @Override
        public Fragment getItem(int position) {
            // The first page uses status 1; the following pages skip status 2.
            return position == 0 ? JobStatisticsFragment.newInstance(position + 1, statistics.getServantId()) :
                    JobStatisticsFragment.newInstance(position + 2, statistics.getServantId());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                radioGroup.check(R.id.RadioButton_All);
            } else if (position == 1) {
                radioGroup.check(R.id.RadioButton_Ongoing);
            } else if (position == 2) {
                radioGroup.check(R.id.RadioButton_processed);
            } else if (position == 3) {
                radioGroup.check(R.id.RadioButton_close);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
