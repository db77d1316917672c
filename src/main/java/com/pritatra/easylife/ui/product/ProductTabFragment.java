/*
 * Drives the home product tab, which loads banners, a weather greeting and two question lists in
 * one background task and then shows them through a HotAdapter list and a header. Control goes
 * from onViewCreated to setListeners, which starts the first load; the retry button and
 * pull-to-refresh run the same load again. When the load finishes, onPostExecute rebuilds the
 * list, fills the header and then asks for the job total, which is added to the adapter when it
 * arrives. The background task and the UI callbacks share the data fields. Pull-to-refresh is
 * turned on only while the app bar is fully expanded, and that listener is registered only between
 * onResume and onPause.
 */
package com.pritatra.easylife.ui.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ContentApi;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.AppPrefs;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.common.AdvInfo;
import com.pritatra.easylife.data.entity.common.AdvResponse;
import com.pritatra.easylife.data.entity.common.WeatherInfo;
import com.pritatra.easylife.data.entity.common.WeatherInfoResponse;
import com.pritatra.easylife.data.entity.job.JobTotalInfo;
import com.pritatra.easylife.data.entity.job.JobTotalResponse;
import com.pritatra.easylife.data.entity.product.QnaInfo;
import com.pritatra.easylife.data.entity.product.QnaInfoResponse;
import com.pritatra.easylife.global.AsyncTask;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseFragment;
import com.pritatra.easylife.ui.product.adapter.HotAdapter;
import com.pritatra.easylife.utils.DateUtils;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_product_tab)
public class ProductTabFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    @ViewInject(R.id.appbar)
    private AppBarLayout appBarLayout;

    @ViewInject(R.id.SwipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView endlessRecyclerView;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    @ViewInject(R.id.iv_banner)
    private ImageView bannerImage;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.tv_subtitle)
    private TextView subtitleView;

    private HotAdapter adapter;
    private int pageIndex = 1;
    /**
     * Stays true until a load returns a successful ad response, so the full-screen spinner appears
     * only until then; later refreshes show just the swipe indicator.
     */
    private boolean firstLoad = true;
    /**
     * These four fields are written by LoadProductTask only when their own request succeeds, so a
     * failed refresh keeps the values from the last good load.
     */
    private List<AdvInfo> advList;
    private WeatherInfo weatherInfo;

    private List<QnaInfo> qnaListType1;
    private List<QnaInfo> qnaListType2;

    private DisplayImageOptions imageOptions;

    public ProductTabFragment() {
        // An empty or failing banner URL falls back to home_bg, and loaded images are cached in
        // memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.home_bg)
                .showImageOnFail(R.mipmap.home_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    private void setListeners() {
        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                loadData();
            }
        });
        // The first load starts here, during view creation, after the retry listener is already in
        // place for an error result.
        loadData();

        // A refresh reloads everything; the indicator keeps spinning until onPostExecute calls
        // setRefreshing(false).
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadData();
            }
        });

        endlessRecyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a() {
            @Override
            public void a() {

            }
        });
    }

    private void loadData() {
        new LoadProductTask().execute();
    }

    /**
     * Builds a new adapter on each successful load, so a refresh replaces the list instead of
     * appending to it; a question list whose request has never succeeded is passed as null.
     */
    private void showList() {
        adapter = new HotAdapter(getActivity());
        endlessRecyclerView.setAdapter(adapter);
        RecyclerView.Adapter rvAdapter = endlessRecyclerView.getAdapter();
        if (rvAdapter instanceof com.hjy.endlessrecyclerview.b) {
            ((com.hjy.endlessrecyclerview.b) rvAdapter).b();
        }
        adapter.setBanners(advList);
        adapter.setHotQnas(qnaListType1);
        adapter.setExtraQnas(qnaListType2);

        // Must run after the adapter is assigned above, because its success callback writes the
        // job total into that adapter.
        loadJobTotal();
    }

    /**
     * Does nothing until a weather request has succeeded; the title joins the greeting with the
     * user's real name, or with a fixed fallback name when that name is empty.
     */
    private void bindHeader() {
        if (weatherInfo != null) {
            String nickname = UserSession.getInstance().getCurrentUser().getRealName();
            nickname = StringUtils.isEmpty(nickname) ? "新朋友" : nickname;
            titleView.setText(weatherInfo.getGreet() + nickname);
            subtitleView.setText(weatherInfo.getTip());
            String url = ImageUrlUtils.getFullUrl(weatherInfo.getPic());
            ImageLoader.getInstance().displayImage(url, bannerImage, imageOptions);
        }
    }

    private void loadJobTotal() {
        OrderApi.fetchOrderTotal(UserSession.getInstance().getCurrentUser().getUserId(),
                new ResponseCallback<JobTotalResponse>() {
                    @Override
                    public void onSuccess(JobTotalResponse jobTotalResponse) {
                        // A null response or result, or any failure, leaves the adapter without a
                        // job total and shows nothing to the user.
                        if (jobTotalResponse != null) {
                            JobTotalInfo jobTotalInfo = jobTotalResponse.getResult();
                            if (jobTotalInfo != null) {
                                adapter.setJobTotal(jobTotalInfo);
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType, String msg) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // An offset of 0 means the app bar is fully expanded, so a downward swipe while it is
        // collapsed expands the bar instead of starting a refresh.
        if (offset == 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so offset callbacks only arrive while the
        // fragment is resumed.
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListeners();
    }

    /**
     * Runs four requests one after another off the main thread: advertisements of type 2, the
     * weather for the saved city on today's date, and question lists of types 1 and 2 for the
     * current user.
     */
    class LoadProductTask extends AsyncTask<String, Void, AdvResponse> {
        @Override
        protected AdvResponse doInBackground2(String... params) {
            AdvResponse advResponse = ContentApi.fetchAdvertisements(2);
            String cityCode = AppPrefs.getInstance().getCity();
            WeatherInfoResponse weatherResponse = ContentApi.fetchWeather(cityCode, DateUtils.getToday());
            UserInfo userInfo = UserSession.getInstance().getCurrentUser();
            QnaInfoResponse qnaResponse1 = ContentApi.fetchQnaList(userInfo.getUserId(), 1, 0, 0);
            QnaInfoResponse qnaResponse2 = ContentApi.fetchQnaList(userInfo.getUserId(), 2, 0, 0);
            if (advResponse != null && advResponse.isSuccessfull()) {
                advList = advResponse.getResult();
            }
            if (weatherResponse != null && weatherResponse.isSuccessfull()) {
                weatherInfo = weatherResponse.getResult();
            }
            if (qnaResponse1 != null && qnaResponse1.isSuccessfull()) {
                qnaListType1 = qnaResponse1.getResult();
            }
            if (qnaResponse2 != null && qnaResponse2.isSuccessfull()) {
                qnaListType2 = qnaResponse2.getResult();
            }
            // Only the ad response decides the outcome: a missing or failed ad response returns
            // null, which shows the error view, while weather or question failures alone still let
            // the list show.
            return advResponse != null && advResponse.isSuccessfull() ? advResponse : null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (firstLoad) {
                loadingView.showLoading();
            }
        }

        @Override
        protected void onPostExecute(AdvResponse advResponse) {
            super.onPostExecute(advResponse);
            // A load that ends after the screen is gone has no activity to show it in.
            if (getActivity() == null) {
                return;
            }
            loadingView.setVisibility(View.INVISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            // A null result means the ad request failed, so the error view with its retry click is
            // shown.
            if (advResponse == null) {
                loadingView.showError();
            } else {
                firstLoad = false;
                // The response reaching here has already passed isSuccessfull in the background,
                // so in practice only a null ad list shows the server message and leaves the
                // current list in place.
                if (!advResponse.isSuccessfull() || advResponse.getResult() == null) {
                    ToastUtils.showToast(getActivity(), advResponse.getMsg());
                    return;
                }

                // The list is rebuilt before the header; both read the fields set by
                // doInBackground2.
                showList();
                bindHeader();
            }
        }
    }
}
