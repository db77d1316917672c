/*
 * Displays the OrderSpace entries passed in through the "OrderSpaceList" parcelable extra,
 * rendered by a ProductSceneAdapter in a vertical list.
 */
package com.pritatra.easylife.ui.job;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.OrderSpace;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.job.adapter.ProductSceneAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_job_space)
public class JobSpaceActivity extends BaseActivity {

    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    private ProductSceneAdapter adapter;

    private ArrayList<OrderSpace> orderSpaces;

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //初始化列表
        adapter = new ProductSceneAdapter(JobSpaceActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The list is handed to the adapter once, here; a missing extra is passed on as null.
        adapter.setSpaces(orderSpaces, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extra is read first, and restored state replaces it when present.
        orderSpaces = getIntent().getParcelableArrayListExtra("OrderSpaceList");

        if(savedInstanceState != null){
            orderSpaces = savedInstanceState.getParcelableArrayList("OrderSpaceList");
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same list under the same key that onCreate reads back on restore.
        outState.putParcelableArrayList("OrderSpaceList", orderSpaces);
    }
}
