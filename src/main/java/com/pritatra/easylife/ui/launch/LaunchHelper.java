package com.pritatra.easylife.ui.launch;

import android.content.Context;

import com.pritatra.easylife.api.ContentApi;
import com.pritatra.easylife.data.bean.AreaInfoDao;
import com.pritatra.easylife.data.entity.common.AdvInfo;
import com.pritatra.easylife.data.entity.common.AdvResponse;
import com.pritatra.easylife.data.file.ObjectCache;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;

import java.util.List;

/**
 * Start-up work run once the main screen is up: seeds the local area table and refreshes the
 * splash ad that LaunchActivity shows on the next start.
 */
public class LaunchHelper {

    /**
     * Advertisement type of the splash ad. Type 2 is the home tab's banner list.
     */
    private static final int LAUNCH_AD_TYPE = 1;

    public static void init(final Context context) {
        // The import reads assets/area.json and skips when the table is already seeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new AreaInfoDao().init(context);
            }
        }).start();

        ContentApi.requestAdvertisements(LAUNCH_AD_TYPE, new ResponseCallback<AdvResponse>() {
            @Override
            public void onSuccess(AdvResponse response) {
                if (response.isSuccessfull()) {
                    // An empty list clears the cached ad, so a withdrawn ad is no longer shown.
                    List<AdvInfo> ads = response.getResult();
                    ObjectCache.getInstance().saveAdvInfo(ads != null && ads.size() > 0 ? ads.get(0) : null);
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
            }
        });
    }
}
