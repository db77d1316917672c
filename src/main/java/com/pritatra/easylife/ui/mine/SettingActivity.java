/*
 * Settings screen whose three rows go through a single xUtils @Event handler. About opens the
 * about page, update runs a manual update check, and logout clears the user data and then opens
 * quick login. Each update tap builds a fresh UpdateChecker. Only the update-available case opens
 * UpdateActivity, passing the VersionInfo under the "update_info" extra.
 */
package com.pritatra.easylife.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.UserDataCleaner;
import com.pritatra.easylife.data.entity.common.VersionInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.upgrade.UpdateActivity;
import com.pritatra.easylife.ui.upgrade.UpdateChecker;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * Settings: about us, the manual update check and log out.
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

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
    }

    /**
     * Not silent: a progress dialog while checking, and a toast when already up to date.
     */
    private void checkUpdate() {
        UpdateChecker checker = new UpdateChecker(this);
        checker.setListener(new UpdateChecker.UpdateListener() {
            // Left empty: this screen does nothing itself when no update is found.
            @Override
            public void onUpToDate() {
            }

            @Override
            public void onUpdateAvailable(VersionInfo version, String msg) {
                // The answer arrives after the check finishes, by which time the screen may be
                // closing; UpdateActivity is not started then.
                if (!isFinishing()) {
                    Intent intent = new Intent(SettingActivity.this, UpdateActivity.class);
                    // putExtra compiles here only because VersionInfo is Serializable or
                    // Parcelable, and the receiving screen must read the same "update_info" key.
                    intent.putExtra("update_info", version);
                    startActivity(intent);
                }
            }
        });
        checker.checkForUpdate(false);
    }

    @Event({R.id.TextView_About, R.id.TextView_Update, R.id.Button_Logout})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextView_About:
                ActivityNavigator.openAboutUs(this);
                break;
            case R.id.TextView_Update:
                checkUpdate();
                break;
            case R.id.Button_Logout:
                // Clears the saved user and the session and closes every screen.
                UserDataCleaner.clearUserData();
                // Clearing runs first, so the login screen opens with no saved user.
                ActivityNavigator.openQuickLogin(this);
                break;
        }
    }
}
