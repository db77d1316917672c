package com.pritatra.easylife.push;

import android.content.Context;

import com.pritatra.easylife.data.entity.push.PushContentInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.utils.StringUtils;

/**
 * Opens what a tapped push message points to. A push of openType "1" carries a web page address
 * in sources; any other push is a notification, read in the message list.
 */
public class PushHandler {

    private static final String OPEN_WEB = "1";

    /**
     * No push (null, or no openType) opens nothing.
     */
    public static void handle(Context context, PushContentInfo info) {
        if (info == null || StringUtils.isEmpty(info.getOpenType())) {
            return;
        }
        if (OPEN_WEB.equals(info.getOpenType()) && !StringUtils.isEmpty(info.getSources())) {
            ActivityNavigator.openH5Page(context, null, info.getSources());
        } else {
            ActivityNavigator.openMsg(context);
        }
    }
}
