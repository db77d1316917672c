/*
 * Checks the job tab's order list for the signed-in servant. It covers the first page request per
 * status, how a normal and a project order render in their rows, switching status through the more
 * popup, and paging on full pages until a page fails. Each test opens the tab through JobScreens
 * and reads the requests recorded by the Backend rule. statusRequest keeps only the latest request
 * for a given orderStatus, so a later page of that status replaces the earlier one in what a test
 * sees.
 */
package com.pritatra.easylife.job;

import static com.pritatra.easylife.job.JobScreens.click;
import static com.pritatra.easylife.job.JobScreens.rows;
import static com.pritatra.easylife.job.JobScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import easylife.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class JobListTest {

    @Rule
    public final Backend backend = new Backend("backend/job-list.json");

    @Test
    public void listsMyOrdersByStatus() {
        MainActivity main = JobScreens.openJobTab();
        RecyclerView list = rows(main);
        Backend.waitUntil(() -> list.getChildCount() >= 2);
        // Status 1 is the page the tab shows first. It asks for page 1, ten at a time, for user
        // u1.
        JSONObject sent = statusRequest(1).json();
        assertEquals("u1", sent.getString("userId"));
        assertEquals(1, sent.getIntValue("pageNo"));
        assertEquals(10, sent.getIntValue("pageSize"));

        View first = list.getChildAt(0);
        assertEquals("普通单", text(first, R.id.TextView_Name));
        assertEquals("处理中", text(first, R.id.TextView_Status));
        assertEquals("长江路1号", text(first, R.id.TextView_Address));
        assertEquals("12.50", text(first, R.id.TextView_Paying));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ImageView_Dot).getVisibility());
        View second = list.getChildAt(1);
        assertEquals("工程单", text(second, R.id.TextView_Name));
        assertEquals("待支付", text(second, R.id.TextView_Status));
        // The project order shows a count of spaces and products in place of an amount to pay, and
        // its paying text is hidden.
        assertEquals("共有2个空间，2款产品", text(second, R.id.TextView_Products));
        assertEquals(View.GONE, second.findViewById(R.id.TextView_Paying).getVisibility());
        assertEquals("5", text(second, R.id.TextView_Coin));

        click(main, R.id.ImageView_More);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // a servant's list has no 待分配 page
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.TextView_Dispatching).getVisibility());
        // Choosing the closed entry retitles the tab and makes it load the list for status 5.
        click(popup.getContentView().findViewById(R.id.TextView_Close));
        assertEquals("已关闭", JobScreens.text(main, R.id.TextView_Title));
        Backend.waitUntil(() -> statusRequest(5) != null);
    }

    @Test
    public void pagesWhileFullAndShowsAFailedPage() {
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // Builds ten orders, exactly one full page of pageSize 10. Every item but the first is
            // preceded by a comma.
            page.append(i == 0 ? "" : ",").append("{'orderId': 'p").append(i).append("', 'orderMode': 1}");
        }
        // Every list request now gets the same full page, so each status page ends up full and
        // able to ask for a next page.
        backend.server().load("{'/v1/api/order/getMyOrderList': {'code': '0', 'result': [" + page + "]}}");
        MainActivity main = JobScreens.openJobTab();
        // every page the pager keeps has its first page before the next reply fails
        ViewGroup pager = main.findViewById(R.id.ViewPager_Normal);
        Backend.waitUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((RecyclerView) pager.getChildAt(i).findViewById(R.id.RecyclerView)).getAdapter().getItemCount() < 10) {
                    return false;
                }
            }
            // The pager is expected to hold five status pages, each with at least the 10 rows of
            // its first page.
            return pager.getChildCount() == 5;
        });
        // From here on, every list reply fails with code 1 and carries a msg.
        backend.server().load("{'/v1/api/order/getMyOrderList': {'code': '1', 'msg': '服务繁忙'}}");
        RecyclerView list = rows(main);
        // Scrolling to the end of the full first page makes status 1 ask for page 2. That reply
        // fails, its msg shows as a toast, and the latest status-1 request carries pageNo 2.
        list.scrollToPosition(10);
        Backend.waitUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, statusRequest(1).json().getIntValue("pageNo"));
    }

    /** The last list request for that status. */
    private BackendServer.Request statusRequest(int status) {
        // found is overwritten on each match, so the latest request wins. It stays null when no
        // request has that status, which is what listsMyOrdersByStatus waits to change for status
        // 5.
        BackendServer.Request found = null;
        for (BackendServer.Request request : backend.requests()) {
            if (request.path.equals("/v1/api/order/getMyOrderList") && request.json().getIntValue("orderStatus") == status) {
                found = request;
            }
        }
        return found;
    }
}
