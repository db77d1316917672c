/*
 * Collects a remark and returns it to the caller as the "content" extra with RESULT_OK. The text
 * can be typed or filled in from JobPhraseActivity, which is started with request code 1; a
 * returned "phrase" replaces the field. Submitting an empty field shows a toast and keeps the
 * screen open. The order id and install type come from the intent and are kept across recreation.
 */
package com.pritatra.easylife.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_job_remark)
public class JobRemarkActivity extends BaseActivity {

    @ViewInject(R.id.EditText_Content)
    private EditText contentEdit;

    private String orderId;
    private String content;
    private String installType;

    private void initToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.Toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void submit() {
        // The field is read at submit time, so edits made after a phrase was picked are included.
        content = contentEdit.getText().toString();

        // TextUtils.isEmpty treats null and "" alike, so text made only of spaces still passes and
        // is returned.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, R.string.content_not_null);
        } else {
            Intent data = new Intent();
            data.putExtra("content", content);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * xUtils binds both view ids to this single handler, and the view id picks the branch.
     */
    @Event({R.id.Button_Submit, R.id.TextView_Word})
    private void onClick(View view) {
        if (view.getId() == R.id.Button_Submit) {
            submit();
        } else if (view.getId() == R.id.TextView_Word) {
            Intent intent = new Intent(this, JobPhraseActivity.class);
            intent.putExtra("type", "2");
            // Request code 1 is the value onActivityResult checks for to accept the phrase.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to request code 1 is used. A null "phrase" leaves the field as it
        // was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String content = data.getStringExtra("phrase");
            if (content != null) {
                contentEdit.setText(content);
                this.content = content;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderId = getIntent().getStringExtra("order_id");
        installType = getIntent().getStringExtra("install_type");

        // Saved state overrides the intent extras.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("order_id");
            installType = savedInstanceState.getString("install_type");
        }

        initToolbar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("order_id", orderId);
        outState.putString("install_type", installType);
    }
}
