/*
 * Confirmation screen with no data of its own: both the toolbar's navigation icon and the OK
 * button simply finish it.
 */
package com.pritatra.easylife.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_cash_success)
public class CashSuccessActivity extends BaseActivity
{
    /**
     * Wires the toolbar's back navigation to finish(); onCreate calls it after super.onCreate.
     */
    private void initToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Event(R.id.Button_OK)
    private void onClick(View v)
    {
        if (v.getId() == R.id.Button_OK)
        {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initToolbar();
    }
}
