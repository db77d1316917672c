package com.pritatra.easylife.job;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobListTest {

    @Rule
    public final Backend backend = new Backend("backend/job-list.json");

    @Test
    public void listsMyOrdersByStatus() {
        Backend.signIn("{\"userId\":\"u1\",\"token\":\"t1\",\"hasAuth\":3,\"userType\":1}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.LinearLayout_Tab1).performClick();
        Backend.waitUntil(() -> rows(main) != null && rows(main).getChildCount() >= 2);
        RecyclerView list = rows(main);
        View first = list.getChildAt(0);
        assertEquals("普通单", text(first, R.id.TextView_Name));
        assertEquals("处理中", text(first, R.id.TextView_Status));
        assertEquals("12.50", text(first, R.id.TextView_Paying));
    }

    static RecyclerView rows(MainActivity main) {
        View pager = main.findViewById(R.id.ViewPager_Normal);
        return pager == null ? null : (RecyclerView) pager.findViewById(R.id.RecyclerView);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
