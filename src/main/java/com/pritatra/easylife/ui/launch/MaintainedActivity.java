package com.pritatra.easylife.ui.launch;

import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * Maintenance notice, opened by BaseActivity when the down-time check answers 1.
 */
@ContentView(R.layout.activity_maintained)
public class MaintainedActivity extends BaseActivity {

    /**
     * The notice itself does not check again, or it would open another copy on every resume.
     */
    @Override
    protected boolean shouldCheckDownTime() {
        return false;
    }
}
