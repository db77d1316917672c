/*
 * Shows three colored guide pages with a dot indicator and a start button that is shown only on
 * the last page. The button clears the first-open flag and then routes the same way
 * LaunchActivity's delayed task does: to the main screen with a session, or to the quick login
 * without one. PAGES and COLORS are indexed by the same page position, so each text gets the color
 * at its own index.
 */
package com.pritatra.easylife.ui.launch;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.prefs.CommonPrefs;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.widget.Slidedot;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Guide pages shown on the first start. The button on the last page marks the guide as seen and
 * goes on like the launch screen.
 */
@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {

    private static final String[] PAGES = {"在家接单，工单随时处理", "品牌培训，技能不断提升", "收入心币，一目了然"};

    /**
     * The adapter uses COLORS[position] for each page counted by PAGES.length, so this array must
     * have at least as many entries as PAGES.
     */
    private static final int[] COLORS = {0xFF1565C0, 0xFF26A69A, 0xFFFF9800};

    @ViewInject(R.id.ViewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.Slidedot)
    private Slidedot slidedot;

    @ViewInject(R.id.btn_start)
    private Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The indicator gets its page count from PAGES and starts on the first dot, because
        // onPageSelected is not called for the initial page.
        slidedot.setCount(PAGES.length);
        slidedot.setSelect(0);
        viewPager.setAdapter(new GuideAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                slidedot.setSelect(position);
                // With three pages only position 2 shows the button; swiping back to position 0 or
                // 1 hides it again.
                startButton.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Event(R.id.btn_start)
    private void onClick(View v) {
        // The flag is cleared before leaving, so LaunchActivity's first-open check skips the guide
        // on the next start.
        CommonPrefs.setFirstOpen(this, false);
        if (UserSession.getInstance().isLoggedIn()) {
            ActivityNavigator.openMain(this);
        } else {
            ActivityNavigator.openQuickLogin(this);
        }
        // Finishing removes the guide from the back stack, so back from the next screen does not
        // return here.
        finish();
    }

    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a view matches its key
            // only by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new TextView is built for each page the pager asks for; destroyItem removes it
            // from the container when the pager releases it.
            TextView page = new TextView(WelcomeActivity.this);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(24);
            page.setTextColor(Color.WHITE);
            page.setBackgroundColor(COLORS[position]);
            page.setText(PAGES[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
