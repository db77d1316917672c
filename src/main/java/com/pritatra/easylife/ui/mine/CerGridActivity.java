/*
 * Shows the current user's certificates in a two-column grid, read directly from the UserInfo held
 * by UserSession with no network call. When the adapter ends up with no items, the loading view
 * switches to its empty state.
 */
package com.pritatra.easylife.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.mine.adapter.CertificateAdapter;
import com.pritatra.easylife.widget.SpecialLoadingView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_cer_grid)
public class CerGridActivity extends BaseActivity
{
    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private CertificateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // The adapter and grid layout are attached before any data is set.
        adapter = new CertificateAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        UserInfo info = UserSession.getInstance().getCurrentUser();
        adapter.setCertificates(info.getUserCertificateList());
        // Checked right after setCertificates, so the empty state reflects the list just supplied.
        if (adapter.getItemCount() == 0)
        {
            loadingView.showEmpty();
        }
    }

    /**
     * Saves nothing extra; each onCreate rebuilds the grid from the session.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }
}
