/*
 * Edits one text value for a caller and returns it as the activity result. The title, the content
 * and an int type arrive as intent extras; after the activity is recreated, the saved values
 * replace them. onSaveInstanceState writes the same three keys. Submitting returns all three with
 * RESULT_OK, while the toolbar's back button finishes without setting a result.
 */
package com.pritatra.easylife.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_input)
public class InputActivity extends BaseActivity {

    @ViewInject(R.id.TextView_Title)
    private TextView titleText;

    @ViewInject(R.id.EditText_Content)
    private EditText contentEdit;

    /**
     * Returned unchanged with the result; it is 0 when the extra is missing.
     */
    private int inputType;

    @Event(R.id.LinearLayout_Submit)
    private void onClick(View view) {
        Intent intent = new Intent();
        // The title is read back from the view, so the returned value is whatever was shown,
        // whether it came from the intent or from saved state.
        intent.putExtra("title", titleText.getText().toString());
        intent.putExtra("content", contentEdit.getText().toString());
        intent.putExtra("type", inputType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        inputType = getIntent().getIntExtra("type", 0);
        // Saved state takes precedence over the intent, so text typed before a recreation such as
        // a rotation is kept.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            inputType = savedInstanceState.getInt("type", 0);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleText.setText(title);
        contentEdit.setText(content);
        if (inputType == R.id.LinearLayout_ID) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", titleText.getText().toString());
        outState.putString("content", contentEdit.getText().toString());
        outState.putInt("type", inputType);
    }
}
