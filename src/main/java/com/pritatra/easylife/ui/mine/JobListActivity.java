/*
 * Lets the user pick from one of three server lists (jobs, skills or vehicles), chosen by the
 * integer extra "type", and returns the choice to the caller. onCreate reads the type and the
 * preselected ids from the intent, or from saved state after recreation. It then builds a
 * SelectionAdapter for the matching entry type and title, and loadJobs fetches that list with the
 * user's token. The close button puts the adapter's selected items under "selecteds", together
 * with the type, into the result. The keys "selecteds" and "type" are shared by the incoming
 * intent, the saved state and the result.
 */
package com.pritatra.easylife.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.account.JobEntry;
import com.pritatra.easylife.data.entity.account.JobEntryListResponse;
import com.pritatra.easylife.data.entity.account.SkillEntry;
import com.pritatra.easylife.data.entity.account.SkillEntryListResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.account.VehicleEntry;
import com.pritatra.easylife.data.entity.account.VehicleEntryListResponse;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.mine.adapter.SelectionAdapter;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tech_list)
public class JobListActivity extends BaseActivity {

    @ViewInject(R.id.TextView_Title)
    private TextView titleText;

    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    /**
     * Raw-typed so that one field can hold the adapter for whichever entry type jobType picks in
     * onCreate.
     */
    private SelectionAdapter adapter;
    /**
     * Holds the preselected ids as strings from the caller and is passed to setSelectedIds; this
     * same list is what onSaveInstanceState stores.
     */
    private ArrayList<String> selectedItems;
    // 1 = job, 2 = skill, 3 = vehicle
    private int jobType;

    /**
     * Returns RESULT_OK with the adapter's current selection and the type that opened the screen.
     * Types 1 to 3 make the same getSelectedItems call, and any other type sends back only the
     * type.
     */
    @Event(R.id.ImageButton_Close)
    private void onClick(View view) {
        Intent intent = new Intent();
        if (jobType == 1) {
            intent.putParcelableArrayListExtra("selecteds", adapter.getSelectedItems());
        } else if (jobType == 2) {
            intent.putParcelableArrayListExtra("selecteds", adapter.getSelectedItems());
        } else if (jobType == 3) {
            intent.putParcelableArrayListExtra("selecteds", adapter.getSelectedItems());
        }
        intent.putExtra("type", jobType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedItems = getIntent().getStringArrayListExtra("selecteds");
        jobType = getIntent().getIntExtra("type", 0);
        // Saved state overrides the intent extras when the activity is recreated; a missing type
        // falls back to 0.
        if (savedInstanceState != null) {
            selectedItems = savedInstanceState.getStringArrayList("selecteds");
            jobType = savedInstanceState.getInt("type", 0);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        // Back navigation finishes without calling setResult, so only the close button reports a
        // selection; otherwise the caller gets the default canceled result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Jobs and vehicles are set to single choice, while the skill adapter is left without a
        // setSingleChoice call. For example, type 3 gives a vehicle adapter in single-choice mode
        // with the vehicle title.
        if (jobType == 1) {
            adapter = new SelectionAdapter<JobEntry>(this);
            adapter.setSingleChoice(true);
            titleText.setText("职业");
        } else if (jobType == 2) {
            adapter = new SelectionAdapter<SkillEntry>(this);
            titleText.setText("技能");
        } else if (jobType == 3) {
            adapter = new SelectionAdapter<VehicleEntry>(this);
            adapter.setSingleChoice(true);
            titleText.setText("交通工具");
        }
        // Preselected ids are set before any items exist; the items come later from loadJobs
        // through setItems.
        adapter.setSelectedIds(selectedItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadJobs();
    }

    /**
     * Each type follows the same steps: show the loading view and hide the list, then request with
     * the user's token. A non-empty result shows the content, a null or empty list shows the empty
     * view, and an unsuccessful flag or a failure shows the error view. A type other than 1 to 3
     * sends no request and leaves the views untouched.
     */
    private void loadJobs() {
        UserInfo info = UserSession.getInstance().getCurrentUser();
        if (jobType == 1) {
            loadingView.showLoading();
            recyclerView.setVisibility(View.GONE);
            ApiRequests.getJobList(info.getToken(), new ResponseCallback<JobEntryListResponse>() {
                @Override
                public void onSuccess(JobEntryListResponse response) {
                    if (response.isSuccessfull()) {
                        List<JobEntry> types = response.getResult();
                        if (types != null && types.size() > 0) {
                            loadingView.showContent();
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.setItems(types);
                        } else {
                            loadingView.showEmpty();
                        }
                    } else {
                        loadingView.showError();
                    }
                }

                @Override
                public void onFailure(ErrorType errorType, String errorMsg) {
                    loadingView.showError();
                }
            });
        } else if (jobType == 2) {
            loadingView.showLoading();
            recyclerView.setVisibility(View.GONE);
            ApiRequests.getSkillList(info.getToken(), new ResponseCallback<SkillEntryListResponse>() {
                @Override
                public void onSuccess(SkillEntryListResponse response) {
                    if (response.isSuccessfull()) {
                        List<SkillEntry> types = response.getResult();
                        if (types != null && types.size() > 0) {
                            loadingView.showContent();
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.setItems(types);
                        } else {
                            loadingView.showEmpty();
                        }
                    } else {
                        loadingView.showError();
                    }
                }

                @Override
                public void onFailure(ErrorType errorType, String errorMsg) {
                    loadingView.showError();
                }
            });
        } else if (jobType == 3) {
            loadingView.showLoading();
            recyclerView.setVisibility(View.GONE);
            ApiRequests.getVehicleList(info.getToken(), new ResponseCallback<VehicleEntryListResponse>() {
                @Override
                public void onSuccess(VehicleEntryListResponse response) {
                    if (response.isSuccessfull()) {
                        List<VehicleEntry> types = response.getResult();
                        if (types != null && types.size() > 0) {
                            loadingView.showContent();
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.setItems(types);
                        } else {
                            loadingView.showEmpty();
                        }
                    } else {
                        loadingView.showError();
                    }
                }

                @Override
                public void onFailure(ErrorType errorType, String errorMsg) {
                    loadingView.showError();
                }
            });
        }
    }

    /**
     * Stores selectedItems and jobType under the keys onCreate reads back; selectedItems here is
     * the list received at creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("selecteds", selectedItems);
        outState.putInt("type", jobType);
    }
}
