/*
 * Wraps one status bar found by id inside a parent view, looking up its two arrow icons, status
 * icon and status text once in the constructor so the setters can change them without searching
 * again. Build it after the parent is inflated, then adjust visibility, selection and text through
 * the setters.
 */
package com.pritatra.easylife.ui.job.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;

public class StatusBarHolder
{
    private ViewGroup rootView;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView statusIcon;
    private TextView statusText;

    public StatusBarHolder(ViewGroup rootParent, int id)
    {
        rootView = (ViewGroup) rootParent.findViewById(id);
        leftIcon = (ImageView) rootView.findViewById(R.id.View_Left);
        rightIcon = (ImageView) rootView.findViewById(R.id.View_Right);
        statusIcon = (ImageView) rootView.findViewById(R.id.View_Status);
        statusText = (TextView) rootView.findViewById(R.id.TextView_Status);
    }

    public void setRootVisibility(int visibility)
    {
        rootView.setVisibility(visibility);
    }

    public void setStatusText(String status) {
        statusText.setText(status);
    }

    public void setArrowVisibility(boolean hideLeft, boolean hideRight)
    {
        // A true flag makes that arrow INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        leftIcon.setVisibility(hideLeft ? View.INVISIBLE : View.VISIBLE);
        rightIcon.setVisibility(hideRight ? View.INVISIBLE : View.VISIBLE);
    }

    public void setStatus(boolean leftSelected, boolean rightSelected, int resId)
    {
        leftIcon.setSelected(leftSelected);
        rightIcon.setSelected(rightSelected);
        // A resId of 0 leaves the current status image as it is.
        if (resId != 0) {
            statusIcon.setImageResource(resId);
        }
    }
}
