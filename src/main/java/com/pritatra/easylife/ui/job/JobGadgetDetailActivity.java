/*
 * Fetches the list of accessory items for the id in the "gadget_id" extra, shows it through
 * GadgetAdapter, and totals price times quantity below the list. Each load first cancels an
 * unfinished earlier request. A failed request shows the loading view's error state, and tapping
 * it loads again. The id is kept across recreation through the saved-state bundle, and a pending
 * request is cancelled when the page is destroyed.
 */
package com.pritatra.easylife.ui.job;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.entity.job.GadgetInfo;
import com.pritatra.easylife.data.entity.job.GadgetResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.job.adapter.GadgetAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 发单-辅材详情
 */
@ContentView(R.layout.activity_job_gadget_detail)
public class JobGadgetDetailActivity extends BaseActivity {
  @ViewInject(R.id.RecyclerView)
  private RecyclerView recyclerView;

  @ViewInject(R.id.LinearLayout_Amount)
  private LinearLayout amountLayout;

  @ViewInject(R.id.TextView_Amount)
  private TextView amountText;

  @ViewInject(R.id.LoadingView)
  private SpecialLoadingView loadingView;

  private GadgetAdapter adapter;
  private String gadgetId;

  /**
   * Holds the most recent fetch so a reload or onDestroy can cancel it while it is still running.
   */
  private BaseRequest request;

  private void initView() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    adapter = new GadgetAdapter(this, 3);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(adapter);
    // The retry listener is set after the first load starts; it only matters once a load has
    // failed.
    loadGadgets();
    loadingView.setErrorClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadGadgets();
      }
    });
  }

  private void loadGadgets() {
    if (request != null && !request.isFinished()) {
      request.cancel();
    }
    loadingView.showLoading();
    request = OrderApi.fetchAccesOrderInfo(gadgetId, new ResponseCallback<GadgetResponse>() {
      @Override
      public void onSuccess(GadgetResponse gadgetResponse) {
        // Content is shown for any response, so an unsuccessful one leaves the page on its content
        // with only a toast.
        loadingView.showContent();
        // A null result is handled like an unsuccessful response, so the adapter is never given a
        // null list.
        if (gadgetResponse.isSuccessfull() && gadgetResponse.getResult() != null) {
          List<GadgetInfo> gadgets = gadgetResponse.getResult();
          adapter.setGadgets(gadgets);
          amountLayout.setVisibility(View.VISIBLE);
          // An empty list shows a fixed zero amount instead of running the sum.
          if (gadgets.isEmpty()) {
            amountText.setText("\uffe50");
          } else {
            double total = 0.0;
            for (GadgetInfo gadget : gadgets) {
              double price = gadget.getAccesPrice();
              // The total is the sum of price × quantity, e.g. 2.5×4 + 10×1 = 20.0, shown as
              // "20.00" with two decimals.
              total += price * gadget.getAccesNum();
            }
            // Two decimals are shown, rounded; for example, a total of 19.999 shows as 20.00.
            amountText.setText(String.format("\uffe5%.2f", total));
          }
        } else {
          ToastUtils.showToast(JobGadgetDetailActivity.this, gadgetResponse.getMsg());
        }
      }

      @Override
      public void onFailure(ErrorType error, String msg) {
        loadingView.showError();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    gadgetId = getIntent().getStringExtra("gadget_id");
    // A saved bundle replaces the intent's id, so a recreated page reloads the same items.
    if (savedInstanceState != null) {
      gadgetId = savedInstanceState.getString("gadget_id");
    }
    initView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels an unfinished fetch so it is not left running after the page closes.
    if (request != null && !request.isFinished()) {
      request.cancel();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("gadget_id", gadgetId);
  }
}
