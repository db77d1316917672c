/*
 * Displays the "address" and "latlng" string extras in two text views, and the toolbar's
 * navigation button closes the screen.
 */
package com.pritatra.easylife.ui.map;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows a place passed by ActivityNavigator.openMap: its address and its "latlng" coordinates.
 * No map is drawn.
 */
@ContentView(R.layout.activity_map)
public class MapActivity extends BaseActivity {

    @ViewInject(R.id.TextView_Address)
    private TextView addressText;

    @ViewInject(R.id.TextView_Place)
    private TextView latlngText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both values are read as strings, so the caller must put the coordinates in as one
        // already formatted string.
        addressText.setText(getIntent().getStringExtra("address"));
        latlngText.setText(getIntent().getStringExtra("latlng"));
    }
}
