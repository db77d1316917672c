/*
 * Panel that shows a train's members as a horizontal row of avatars. findViews runs from the base
 * constructor: it finds the title and list by id, takes the last child as the footer, and connects
 * a TrainTeamAdapter to the list. setTeam passes the current user id and the members on to that
 * adapter.
 */
package com.pritatra.easylife.ui.brand.panel;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.train.TrainUser;
import com.pritatra.easylife.ui.brand.adapter.TrainTeamAdapter;

import java.util.List;

public class TrainTeamPanel extends TrainBasePanel
{
    protected RecyclerView teamList;
    protected TrainTeamAdapter teamAdapter;

    public TrainTeamPanel(Activity activity, int containerId)
    {
        super(activity, containerId);
    }

    @Override
    protected void findViews()
    {
        // This replaces the base lookup completely. subtitleText stays null, so setValue does
        // nothing here.
        titleText = (TextView) container.findViewById(R.id.TextView_Team);
        teamList = (RecyclerView) container.findViewById(R.id.RecyclerView_Team);
        footerView = container.getChildAt(container.getChildCount() - 1);
        // context is usable here because the base constructor assigns it before calling findViews.
        teamAdapter = new TrainTeamAdapter(context);
        // Horizontal and not reversed, so the first user sits at the start edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        teamList.setLayoutManager(layoutManager);
        teamList.setAdapter(teamAdapter);
    }

    public void setTeam(List<TrainUser> users, String currentUserId)
    {
        // The id is set first so that setUsers' full rebind already compares against it.
        teamAdapter.setCurrentUserId(currentUserId);
        teamAdapter.setUsers(users);
    }
}
