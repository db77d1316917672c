/*
 * Drop-down popup listing the job types as eight clickable text entries. A click maps the entry's
 * view id to its type value, reports it through OnTypeSelectedListener and then dismisses the
 * popup. setVisibleTypes hides the second entry for user types 1 and 2 and shows all eight for
 * type 3.
 */
package com.pritatra.easylife.ui.job;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pritatra.easylife.R;

public class JobTypePopup extends PopupWindow implements View.OnClickListener {

    /**
     * Parallel to typeValues: the entry at index i reports typeValues[i], so TextView_Warranty at
     * index 3 reports 8.
     */
    private static final int[] selectorIds = {
            R.id.TextView_All, R.id.TextView_Dispatching, R.id.TextView_Doing,
            R.id.TextView_Warranty, R.id.TextView_Paying, R.id.TextView_Settlement,
            R.id.TextView_Done, R.id.TextView_Close
    };

    // job type for each selector, same order as selectorIds
    private static final int[] typeValues = {1, 2, 3, 8, 6, 7, 4, 5};

    private OnTypeSelectedListener listener;

    public JobTypePopup(Context context) {
        super(context);
        setTouchable(true);
        setOutsideTouchable(true);

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_job_type_selector, null);
        setContentView(contentView);
        initViews(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background leaves only the inflated layout visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void initViews(View contentView) {
        for (int selectorId : selectorIds) {
            contentView.findViewById(selectorId).setOnClickListener(this);
        }
    }

    /**
     * User types other than 1, 2 and 3 leave each entry's visibility as the layout inflated it.
     */
    public void setVisibleTypes(int userType) {
        if (userType == 1 || userType == 2) {
            for (int i = 0; i < selectorIds.length; i++) {
                View v = getContentView().findViewById(selectorIds[i]);
                if (i == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                }
            }
        } else if (userType == 3) {
            for (int i = 0; i < selectorIds.length; i++) {
                View v = getContentView().findViewById(selectorIds[i]);
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An id not in selectorIds, or a missing listener, reports nothing, but the popup is still
        // dismissed.
        for (int i = 0; i < selectorIds.length; i++) {
            if (id == selectorIds[i]) {
                int type = typeValues[i];
                if (listener != null) {
                    listener.onTypeSelected(type);
                }
                break;
            }
        }
        dismiss();
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(int type);
    }
}
