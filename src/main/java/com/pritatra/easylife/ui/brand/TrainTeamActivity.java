/*
 * Shows a list of training team members passed in as a parcelable TrainUser list under the key
 * train_team. The list survives recreation through saved state. The adapter receives both the list
 * and the current session user's id.
 */
package com.pritatra.easylife.ui.brand;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.train.TrainUser;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.brand.adapter.TrainUserAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_train_team)
public class TrainTeamActivity extends BaseActivity {

    @ViewInject(R.id.RecyclerView)
    private RecyclerView teamList;

    private ArrayList<TrainUser> teamUsers;
    private TrainUserAdapter adapter;

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        teamList.setLayoutManager(layoutManager);
        adapter = new TrainUserAdapter(this);
        teamList.setAdapter(adapter);
        // The list is not fetched here; it comes only from the intent or saved state, so if
        // neither supplies it the adapter receives null.
        adapter.setUsers(teamUsers);

        String userId = UserSession.getInstance().getCurrentUser().getUserId();
        // Reads the user from UserSession at build time, so the id reflects whoever is signed in
        // when the activity is created.
        adapter.setCurrentUserId(userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamUsers = getIntent().getParcelableArrayListExtra("train_team");

        // On recreation, the saved copy replaces the intent list. onSaveInstanceState writes the
        // same list back under the same key.
        if (savedInstanceState != null) {
            teamUsers = savedInstanceState.getParcelableArrayList("train_team");
        }

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("train_team", teamUsers);
    }
}
