/*
 * Lists the trainings of one type for the current user. onCreate reads train_type, then initViews
 * sets the title, attaches a TrainListAdapter and starts loadTrainList. The load result fills the
 * adapter and switches the loading view between its loading, content, empty and error states. The
 * same type is passed to the adapter and to the list request.
 */
package com.pritatra.easylife.ui.brand;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.TrainApi;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.train.TrainInfo;
import com.pritatra.easylife.data.entity.train.TrainInfoListResponse;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.brand.adapter.TrainListAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_train_list)
public class TrainListActivity extends BaseActivity {
    @ViewInject(R.id.TextView_Title)
    private TextView titleView;
    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private BaseRequest request;

    /**
     * Must be set before initViews, which uses it for the title, the adapter and the request.
     */
    private int trainType;
    private TrainListAdapter adapter;

    private void initViews() {
        // Type 2 is titled 培训管理, type 3 我的培训, and any other value 培训项目.
        if (trainType == 2) {
            titleView.setText("培训管理");
        } else if (trainType == 3) {
            titleView.setText("我的培训");
        } else {
            titleView.setText("培训项目");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TrainListAdapter(this, trainType);
        recyclerView.setAdapter(adapter);

        // The first load starts here, once the adapter exists for the callback to fill.
        loadTrainList();

        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadTrainList();
            }
        });
    }

    /**
     * 加载培训信息列表
     */
    private void loadTrainList() {
        // Any earlier request still running is cancelled before a new one starts, as happens when
        // the user retries.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }

        UserInfo userInfo = UserSession.getInstance().getCurrentUser();
        loadingView.showLoading();
        request = TrainApi.getTrainList(userInfo.getToken(), trainType, userInfo.getUserId(), new ResponseCallback<TrainInfoListResponse>() {
            @Override
            public void onSuccess(TrainInfoListResponse response) {
                loadingView.showContent();
                if (response.isSuccessfull()) {
                    List<TrainInfo> list = response.getResult();
                    adapter.setTrains(list);
                } else {
                    // On a server error the previous list is kept and only the message is shown.
                    ToastUtils.showToast(TrainListActivity.this, response.getMsg());
                }

                // Checked after either branch, so an empty result, or an error before anything has
                // loaded, shows the empty view.
                if (adapter.getItemCount() == 0) {
                    loadingView.showEmpty();
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                // A network failure shows the error view, and tapping it retries the load.
                loadingView.showError();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trainType = getIntent().getIntExtra("train_type", 0);
        // Saved state overrides the intent extra, which defaults to 0.
        if (savedInstanceState != null) {
            trainType = savedInstanceState.getInt("train_type");
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a list request that is still pending when the screen is destroyed.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("train_type", trainType);
    }
}
