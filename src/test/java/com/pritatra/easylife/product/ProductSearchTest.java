/*
 * Tests ProductSearchActivity. A keyword submitted through the keyboard's search action sends a
 * paged searchProducts request, and further pages load as the list reaches its end. Empty answers
 * and unparsable answers each show their own message. Each test fills the keyword field directly
 * and reads results by text through Screen.
 */
package com.pritatra.easylife.product;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.product.ProductDetailActivity;
import com.pritatra.easylife.ui.product.ProductSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Product search. No screen, button or row of the app opens ProductSearchActivity (only the
 * manifest names it), so these tests open it by its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {

    @Rule
    public final Backend backend = new Backend("backend/product-search.json");

    @Test
    public void searchPagesThroughMatchingProducts() {
        ProductSearchActivity search = open();
        View root = search.getWindow().getDecorView();
        search(search, "净水");
        Backend.waitUntil(() -> Screen.find(root, "净水器 1") != null);

        JSONObject first = backend.request("/v1/api/product/searchProducts").json();
        assertEquals("净水", first.getString("title"));
        assertEquals(1, first.getIntValue("pageNo"));
        // The first page is numbered 1 and asks for 10 rows.
        assertEquals(10, first.getIntValue("pageSize"));

        // a full page of 10: the next page is asked for at the end of the list; a short one ends it
        RecyclerView list = search.findViewById(R.id.RecyclerView);
        // Scrolling to position 10, just past the first ten rows, triggers page 2. That page
        // brings two rows, making 12 in all; because it is shorter than 10, the end message
        // follows.
        list.scrollToPosition(10);
        Backend.waitUntil(() -> Screen.find(root, "净水器 11") != null);
        list.scrollToPosition(11);
        Backend.waitUntil(() -> Screen.find(root, "没有更多了") != null);
        // backend.request reports the later search here, the one with pageNo 2.
        assertEquals(2, backend.request("/v1/api/product/searchProducts").json().getIntValue("pageNo"));
        assertEquals(12, list.getAdapter().getItemCount());

        Screen.tap(root, "净水器 11");
        assertEquals("p11", Screen.started(search, ProductDetailActivity.class).getStringExtra("product_id"));
    }

    @Test
    public void nothingFoundOrAFailedSearchSaysSo() {
        // The array's entries answer successive searches in turn: first an empty result, then
        // unparsable text.
        backend.server().load("{\"/v1/api/product/searchProducts\": [{\"code\": \"0\", \"msg\": \"\", \"result\": []}, \"not json\"]}");
        ProductSearchActivity search = open();
        View root = search.getWindow().getDecorView();

        search(search, "不存在");
        Backend.waitUntil(() -> Screen.find(root, "暂无数据") != null);

        search(search, "净水");
        // The same keyword that returns rows in the other test shows the error row here, because
        // the answer, not the keyword, decides.
        Backend.waitUntil(() -> Screen.find(root, "加载失败，点击重试") != null);
    }

    private static ProductSearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSearchActivity.class);
        // The activity is opened by an explicit intent that uses the application as its context.
        return Robolectric.buildActivity(ProductSearchActivity.class, intent).setup().get();
    }

    private static void search(ProductSearchActivity search, String keyword) {
        EditText keywordView = search.findViewById(R.id.EditText_Keyword);
        keywordView.setText(keyword);
        // Sending IME_ACTION_SEARCH through onEditorAction stands in for pressing search on the
        // keyboard.
        keywordView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
