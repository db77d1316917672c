/*
 * Fills a plan detail layout with one plan's title, content, photos, creation time and counts. The
 * constructor does all of it. initViews finds the views inside the given root and attaches a
 * HeaderPhotoAdapter to the photo grid, then bindData writes the plan's values once.
 */
package com.pritatra.easylife.ui.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.knowledge.PlanDetailInfo;
import com.pritatra.easylife.utils.DateUtils;
import com.pritatra.easylife.widget.BrandGridView;

public class PlanDetailBinder
{
    private TextView titleView;
    private TextView contentView;
    private BrandGridView photoGrid;
    private TextView dateView;
    private TextView scanView;
    private TextView commentView;

    private HeaderPhotoAdapter photoAdapter;

    private Context context;
    private View rootView;

    private PlanDetailInfo planDetail;

    public PlanDetailBinder(Context context, View rootView, PlanDetailInfo planDetail)
    {
        this.context = context;
        this.rootView = rootView;
        this.planDetail = planDetail;

        // Must run before bindData, which uses the views and the photo adapter created here.
        initViews();

        bindData();
    }

    private void initViews()
    {
        titleView = (TextView) rootView.findViewById(R.id.TextView_Title);
        contentView = (TextView) rootView.findViewById(R.id.TextView_Content);
        photoGrid = (BrandGridView) rootView.findViewById(R.id.GridView_Photo);
        dateView = (TextView) rootView.findViewById(R.id.TextView_Date);
        scanView = (TextView) rootView.findViewById(R.id.TextView_Scan);
        commentView = (TextView) rootView.findViewById(R.id.TextView_Comment);

        photoAdapter = new HeaderPhotoAdapter(context);
        photoGrid.setAdapter(photoAdapter);
    }

    private void bindData()
    {
        titleView.setText(planDetail.getTitle());
        contentView.setText(planDetail.getContentDetail());
        // The photo list goes to the adapter, which refreshes the grid; a null list shows no
        // photos.
        photoAdapter.setPhotos(planDetail.getCimgs());
        // Uses the same date pattern as the plan list, and the counts below are shown as plain
        // numbers.
        dateView.setText(DateUtils.format(planDetail.getCreateDate(), "yyyy-MM-dd HH:mm"));
        scanView.setText(String.valueOf(planDetail.getWatchNum()));
        commentView.setText(String.valueOf(planDetail.getCommentNum()));
    }
}
