/*
 * Shows the value from the session user's getZhimaCreditScore once, in onCreate, in a single text
 * view, with the toolbar's navigation icon closing the screen.
 */
package com.pritatra.easylife.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zhimafeng)
public class ZhimaFenActivity extends BaseActivity {

	@ViewInject(R.id.TextView_Zhima)
	private TextView zhimaText;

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
		
		UserInfo info = UserSession.getInstance().getCurrentUser();
		// The value is converted to text because a numeric value passed straight to setText would
		// pick the string-resource-id overload.
		zhimaText.setText(String.valueOf(info.getZhimaCreditScore()));
	}
}
