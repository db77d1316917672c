/*
 * Wraps a ViewGroup found in the activity as a panel: by default the first child is the title, the
 * second the subtitle and the last the footer. The constructor finds the container and then calls
 * the overridable findViews. Subclass overrides therefore run before the subclass's own field
 * initializers and constructor body. setInfo stores the data; setValue writes the subtitle only
 * when a subtitle view was found.
 */
package com.pritatra.easylife.ui.brand.panel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatra.easylife.data.entity.train.TrainInfo;

public class TrainBasePanel
{
    protected ViewGroup container;
    protected Context context;
    protected TextView titleText;
    protected TextView subtitleText;
    protected TrainInfo info;
    protected View footerView;

    public TrainBasePanel(Activity activity, int containerId)
    {
        this.context = activity;
        this.container = (ViewGroup) activity.findViewById(containerId);
        findViews();
    }

    protected void findViews()
    {
        // Lookup by position, so the layout must keep this child order. With a single child, title
        // and footer are the same view and subtitleText is null.
        titleText = (TextView)container.getChildAt(0);
        subtitleText = (TextView)container.getChildAt(1);
        footerView = container.getChildAt(container.getChildCount() - 1);
    }

    public void setVisibility(int visibility)
    {
        container.setVisibility(visibility);
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        container.setOnClickListener(listener);
    }

    public void setInfo(TrainInfo info)
    {
        this.info = info;
    }

    public void setValue(String subtitle)
    {
        // Null when a subclass's findViews skips the subtitle, as TrainTeamPanel's does.
        if (subtitleText != null)
        {
            subtitleText.setText(subtitle);
        }
    }
}
