package com.pritatra.easylife.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.bean.AreaInfoDao;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.mine.adapter.AreaAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Multi-select of the districts of one city from the local area table. Extras in: "city_code" and
 * "selected_codes"; the result returns "selected_codes".
 */
@ContentView(R.layout.activity_area_list)
public class AreaListActivity extends BaseActivity {

    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    private AreaAdapter adapter;

    private String cityCode;

    @Event(R.id.TvOk)
    private void onClick(View v) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selected_codes", new ArrayList<>(adapter.getSelectedCodes()));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityCode = getIntent().getStringExtra("city_code");
        ArrayList<String> selectedCodes = getIntent().getStringArrayListExtra("selected_codes");
        if (savedInstanceState != null) {
            selectedCodes = savedInstanceState.getStringArrayList("selected_codes");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new AreaAdapter(this);
        // The codes go in before the rows, so the first bind shows them selected.
        adapter.setSelectedCodes(selectedCodes);
        recyclerView.setAdapter(adapter);
        // Type 4 rows are districts; their parent id is the city.
        adapter.setAreas(new AreaInfoDao().query("4", cityCode));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("selected_codes", new ArrayList<>(adapter.getSelectedCodes()));
    }
}
