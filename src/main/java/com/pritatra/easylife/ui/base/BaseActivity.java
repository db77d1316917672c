/*
 * Shared base for the app's screens. On creation it optionally tints the status bar, injects views
 * through xUtils, makes the first content child fit system windows and registers the activity with
 * ActivityStack, which removes it again on destroy. Each resume may poll a server down-time flag,
 * throttled through a static timestamp shared by all subclasses, and opens MaintainedActivity when
 * the flag is 1. Camera and gallery picks go through PictureSelector with request codes 909 and
 * 188. onActivityResult routes both to onMediaResult, which by default forwards to
 * onMediaSelected, so subclasses can override either hook.
 */
package com.pritatra.easylife.ui.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.account.DownTimeResponse;
import com.pritatra.easylife.global.ActivityStack;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.launch.MaintainedActivity;
import com.pritatra.easylife.utils.StatusBarHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Earliest wall-clock time in milliseconds at which the next down-time query may start. It is
     * static, so every activity instance shares it, and zero lets a query run at once.
     */
    protected static long lastDownTimeQuery = 0L;

    /**
     * Sets or clears only the translucent-status bit and leaves the other window flags intact. The
     * attributes must be written back with setAttributes for the change to apply.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentFlag(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * On API 19 and above, makes the status bar translucent and tints it with the given ARGB
     * color. On older platforms it returns null, so callers must check before using the manager.
     */
    protected SystemBarTintManager createStatusBarTint(int color) {
        SystemBarTintManager mTintManager = null;
        // create our manager
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentFlag(true);
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintColor(color);
        }
        return mTintManager;
    }

    /**
     * Empty hook that subclasses override to receive picked media. The default onMediaResult calls
     * it for both camera and gallery results.
     */
    protected void onMediaSelected(List<LocalMedia> mediaList) {
    }

    /**
     * Receives the list from onActivityResult, with fromCamera true for request code 909 and false
     * for 188.
     */
    protected void onMediaResult(List<LocalMedia> mediaList, boolean fromCamera) {
        onMediaSelected(mediaList);
    }

    /**
     * Subclasses return false to skip setupStatusBar in onCreate.
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected SystemBarTintManager createNavigationBarTint(int color) {
        SystemBarTintManager mTintManager = null;
        // create our manager
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentFlag(true);
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setNavigationBarTintColor(color);
        }
        return mTintManager;
    }

    protected void setupStatusBar() {
        // Applies an opaque white tint (0xFFFFFFFF) first, then lets StatusBarHelper adjust the
        // bar.
        createStatusBarTint(0xFFFFFFFF);
        StatusBarHelper.init(this);
    }

    /**
     * Opens the camera for a single image; the result arrives in onActivityResult under request
     * code 909.
     */
    protected void takePhoto() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .previewImage(true)
                .compress(true)
                .compressMode(2)
                .forResult(909);
    }

    /**
     * Only status 1 opens MaintainedActivity. Any other value, including the 0 passed on an
     * unsuccessful response, does nothing here unless a subclass overrides this method.
     */
    protected void handleDownTimeStatus(int status) {
        if (status == 1) {
            startActivity(new Intent(this, MaintainedActivity.class));
        }
    }

    /**
     * Opens the gallery limited to one image in a four-column grid that includes a camera entry;
     * the result comes back under request code 188.
     */
    protected void pickImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .compressMode(2)
                .forResult(188);
    }

    /**
     * Subclasses return false to skip the down-time poll on resume.
     */
    protected boolean shouldCheckDownTime() {
        return true;
    }

    /**
     * A query runs only once the current time has reached lastDownTimeQuery. Example: a call at
     * t=5000 sets it to 6000, so resumes before 6000 skip the query. A successful answer then
     * moves it to its own time plus 2000, while a failure resets it to 0 so the next resume
     * retries at once.
     */
    protected void checkDownTime() {
        long currentTime = System.currentTimeMillis();
        if (lastDownTimeQuery <= currentTime) {
            // The limit is set before the asynchronous call, so a second resume within one second
            // cannot start a duplicate request.
            lastDownTimeQuery = currentTime + 1000;
            ApiRequests.getDownTime(new ResponseCallback<DownTimeResponse>() {
                @Override
                public void onSuccess(DownTimeResponse response) {
                    if (response.isSuccessfull()) {
                        handleDownTimeStatus(response.getResult());
                    } else {
                        handleDownTimeStatus(0);
                    }
                    lastDownTimeQuery = System.currentTimeMillis() + 2000;
                }

                @Override
                public void onFailure(ErrorType errorType, String errorMessage) {
                    lastDownTimeQuery = 0;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and unknown request codes fall through the switch
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 909:
                    List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                    onMediaResult(mediaList, true);
                    break;
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    onMediaResult(selectList, false);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusBarEnabled()) {
            setupStatusBar();
        }
        // Injection runs inside onCreate, so subclasses can use their injected fields only after
        // super.onCreate returns.
        x.view().inject(this);

        // The first child of android.R.id.content is the injected layout root; it is null when no
        // layout was set, hence the check. Fitting system windows keeps that root from being laid
        // out under the translucent status bar.
        ViewGroup container = (ViewGroup) findViewById(android.R.id.content);
        View rootView = container.getChildAt(0);
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rootView.setFitsSystemWindows(true);
        }

        MobclickAgent.a(true);
        // Pushed here and removed in onDestroy, so the stack holds only activities that have not
        // been destroyed.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.b(this);
        if (shouldCheckDownTime()) {
            checkDownTime();
        }
    }
}
