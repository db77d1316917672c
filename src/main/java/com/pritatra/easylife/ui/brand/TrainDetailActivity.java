/*
 * Shows a training's title and its web detail page for the current user. The TrainInfo comes from
 * the train_info extra, or from the copy saved in onSaveInstanceState when the activity is
 * recreated. The WebView runs with JavaScript and DOM storage on and keeps link navigation inside
 * itself through a plain WebViewClient. Page scripts can reach a ShareInterface, built from the
 * training id and user id, under the name EasyLifeJS. Back walks the page history before leaving
 * the screen, and the WebView is destroyed together with the activity.
 */
package com.pritatra.easylife.ui.brand;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.train.TrainInfo;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The training's web detail page. The page shares itself through ShareInterface.
 */
@ContentView(R.layout.activity_train_detail)
public class TrainDetailActivity extends BaseActivity {

    @ViewInject(R.id.TextView_Title)
    private TextView titleView;

    @ViewInject(R.id.WebView_H5)
    private WebView webView;

    private TrainInfo trainInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trainInfo = getIntent().getParcelableExtra("train_info");
        // Saved state wins over the intent, so the same training is shown after recreation; both
        // sources use the train_info key.
        if (savedInstanceState != null) {
            trainInfo = savedInstanceState.getParcelable("train_info");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText(trainInfo.getTitle());

        // getCurrentUser() is dereferenced directly, so a user must be logged in before this
        // screen opens.
        String userId = UserSession.getInstance().getCurrentUser().getUserId();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new ShareInterface(this, trainInfo.getTrainId(), userId), "EasyLifeJS");
        // The same page the share links point to.
        webView.loadUrl("http://share.example/train/detail?trainId=" + trainInfo.getTrainId() + "&userId=" + userId);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("train_info", trainInfo);
    }
}
