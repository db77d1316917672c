/*
 * Searches accessories by keyword, one page at a time, and lists them in a GadgetAdapter in mode
 * 1. Page 1 is requested when the screen opens, on the keyboard's search or Enter action, and on
 * pull-to-refresh; the load-more listener requests the next page. search() shares two fields with
 * its callers: pageIndex, which callers reset to 1 to restart and which each successful response
 * advances, and searchedKeyword, which is read from the input only for page 1 so that later pages
 * keep the same text.
 */
package com.pritatra.easylife.ui.job;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.entity.job.GadgetInfo;
import com.pritatra.easylife.data.entity.job.GadgetResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.job.adapter.GadgetAdapter;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.pritatra.easylife.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 配件搜索
 */
@ContentView(R.layout.activity_gadget_search)
public class JobGadgetSearchActivity extends BaseActivity
{
    @ViewInject(R.id.EditText_Keyword)
    private EditText keywordEdit;
    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;
    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    private GadgetAdapter adapter;
    /**
     * 1-based number of the next page to request.
     */
    private int pageIndex = 1;
    /**
     * The most recent list request, kept so a newer search or onDestroy can cancel it.
     */
    private BaseRequest request;
    /**
     * Keyword sent with page 1; later pages are requested with it.
     */
    private String searchedKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(request != null && !request.isFinished())
        {
            request.cancel();
        }
    }

    private void initView()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Reacts to the IME search action or a hardware Enter key-down. The listener
                // returns true for every action, so all editor actions are reported as handled.
                if(actionId == EditorInfo.IME_ACTION_SEARCH || event != null &&
                        (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() ==
                                KeyEvent.KEYCODE_ENTER))
                {
                    KeyboardUtils.hideKeyboard(JobGadgetSearchActivity.this);
                    pageIndex = 1;
                    recyclerView.d();
                    // The search is posted with a 1 ms delay instead of running inline; because
                    // pageIndex is already 1, it reads the keyword again.
                    keywordEdit.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            search();
                        }
                    }, 1);
                }
                return true;
            }
        });

        adapter = new GadgetAdapter(this, 1);
        recyclerView.setAdapter(adapter);
        // The first search uses whatever text the field holds at creation.
        search();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                pageIndex = 1;
                recyclerView.d();
                search();
            }
        });
        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a()
        {
            @Override
            public void a()
            {
                search();
            }
        });
    }

    private void search()
    {
        // A request still running is cancelled, so the latest request is the one whose callback
        // updates the list.
        if(request != null && !request.isFinished())
        {
            request.cancel();
        }
        if(pageIndex == 1)
        {
            // Trims and then removes inner newlines, for example " ab\ncd " becomes "abcd". The
            // cleaned text is written back so the field shows exactly what was searched.
            searchedKeyword = keywordEdit.getText().toString().trim().replace("\n", "");
            keywordEdit.setText(searchedKeyword);
        }
        // Pages hold 10 items; the same size is the threshold checked in onSuccess.
        request = OrderApi.fetchAccessoryList(searchedKeyword, pageIndex, 10,
                new ResponseCallback<GadgetResponse>()
                {
            @Override
            public void onSuccess(GadgetResponse response)
            {
                refreshLayout.setRefreshing(false);
                if(response.isSuccessfull())
                {
                    List<GadgetInfo> gadgets = response.getResult();
                    // Page 1 replaces the list and any later page is appended.
                    if(pageIndex == 1)
                    {
                        adapter.setGadgets(gadgets);
                    }
                    else
                    {
                        adapter.appendGadgets(gadgets);
                    }
                    pageIndex++;
                    // pageIndex is already advanced at this point. A page of at least 10 items
                    // takes a() and a null or shorter page takes c(); for example, 7 results on
                    // page 2 leave pageIndex at 3 and call c().
                    if(gadgets != null && gadgets.size() >= 10)
                    {
                        recyclerView.a();
                    }
                    else
                    {
                        recyclerView.c();
                    }
                }
                else
                {
                    // An unsuccessful response does not advance pageIndex, so the next load-more
                    // asks for the same page again.
                    recyclerView.b();
                    ToastUtils.showToast(JobGadgetSearchActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg)
            {
                // A network failure stops the refresh spinner and takes the same b() path as an
                // unsuccessful response, but shows no toast.
                refreshLayout.setRefreshing(false);
                recyclerView.b();
            }
        });
    }
}
