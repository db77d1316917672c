/*
 * Shows the installed version under a fixed label, and the toolbar's navigation button closes the
 * screen.
 */
package com.pritatra.easylife.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.VersionUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * About us: the app name and the installed version.
 */
@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    @ViewInject(R.id.TextView_Update_Version)
    private TextView versionText;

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
        // The label text is joined with whatever VersionUtils returns for this context, so the
        // number is read at run time and not from a resource.
        versionText.setText("版本 " + VersionUtils.getVersionName(this));
    }
}
