/*
 * Shows a selectable list of techs and hands the chosen ids back to the activity that started it.
 * onCreate takes the preselected ids and any cached tech infos from the intent, and saved state
 * replaces both when present. With cached infos the list is shown at once. Without them, loadTechs
 * fetches the list through ApiRequests and keeps a copy. Tapping the confirm view returns the
 * adapter's selected ids and the cached infos with RESULT_OK. The back arrow finishes without
 * setting a result.
 */
package com.pritatra.easylife.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.account.TechInfo;
import com.pritatra.easylife.data.entity.account.TechListResponse;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.mine.adapter.TechAdapter;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tech_list)
public class TechListActivity extends BaseActivity {

    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private TechAdapter techAdapter;

    private ArrayList<String> techNames;

    private ArrayList<TechInfo> techInfos;

    /**
     * Hides the list while the request runs. A successful response with at least one tech shows it
     * and caches a copy. A null or empty result shows the empty state. An unsuccessful response or
     * a transport failure shows the error state, whose click listener set in onCreate calls this
     * method again.
     */
    private void loadTechs() {
        loadingView.showLoading();
        recyclerView.setVisibility(View.GONE);
        ApiRequests.getTechList(new ResponseCallback<TechListResponse>() {
            @Override
            public void onSuccess(TechListResponse response) {
                if (response.isSuccessfull()) {
                    List<TechInfo> techs = response.getResult();
                    if (techs != null && techs.size() > 0) {
                        loadingView.showContent();
                        recyclerView.setVisibility(View.VISIBLE);
                        techAdapter.setTechs(techs);
                        // The copy is what the confirm click returns and what onSaveInstanceState
                        // stores, so a later recreation skips the network.
                        techInfos = new ArrayList<>(techs);
                    } else {
                        loadingView.showEmpty();
                    }
                } else {
                    loadingView.showError();
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                loadingView.showError();
            }
        });
    }

    @Event(R.id.TvOk)
    private void onClick(View v) {
        Intent intent = new Intent();
        // The selection comes from the adapter, so it includes changes the user made on this
        // screen.
        List<String> selectedIds = techAdapter.getSelectedIds();
        intent.putStringArrayListExtra("techs", new ArrayList<>(selectedIds));
        // If nothing came in and no load has succeeded, this is null.
        intent.putParcelableArrayListExtra("techinfos", techInfos);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When savedInstanceState is present it overwrites both values, so the intent extras apply
        // only on first creation.
        techNames = getIntent().getStringArrayListExtra("techs");
        techInfos = getIntent().getParcelableArrayListExtra("techinfos");
        if (savedInstanceState != null) {
            techNames = savedInstanceState.getStringArrayList("techs");
            techInfos = savedInstanceState.getParcelableArrayList("techinfos");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        techAdapter = new TechAdapter(this);
        // The selection is set before any data arrives, so techs loaded later already show the
        // chosen ids.
        techAdapter.setSelectedIds(techNames);
        recyclerView.setAdapter(techAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTechs();
            }
        });

        // A null or empty cached list falls back to the network. For example, an intent with three
        // infos skips the network.
        if (techInfos == null || techInfos.size() == 0) {
            loadTechs();
        } else {
            techAdapter.setSelectedIds(techNames);
            techAdapter.setTechs(techInfos);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that onCreate reads back from savedInstanceState.
        outState.putStringArrayList("techs", techNames);
        outState.putParcelableArrayList("techinfos", techInfos);
    }
}
