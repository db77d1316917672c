/*
 * Turns a call from page script into a native share. The page passes a JSON string to toShare,
 * which reads a type, a title and a description, then builds a share link from the train and user
 * ids fixed at construction. That link is either sent to WeChat as a web page or copied to the
 * clipboard with a toast.
 */
package com.pritatra.easylife.ui.brand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.pritatra.easylife.R;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.wxapi.WeChatShare;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInterface {

    private Context context;
    private String userId;
    private String trainId;

    ShareInterface(Context context, String trainId, String userId) {
        this.context = context;
        this.trainId = trainId;
        this.userId = userId;
    }

    /**
     * The JavascriptInterface annotation lets page script call this method. Malformed JSON, or a
     * missing type, title or des field, throws JSONException, which is only logged, so nothing is
     * shared.
     */
    @JavascriptInterface
    public void toShare(String json) {
        Log.v("EasyLifeJS", json);
        try {
            JSONObject o = new JSONObject(json);
            int type = o.getInt("type");
            // a missing "logo" field aborts the share
            o.getString("logo");
            String title = o.getString("title");
            String des = o.getString("des");
            // The app launcher icon serves as the share thumbnail for both WeChat targets.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            String shareUrl = "http://share.example/train/detail?trainId=" + trainId + "&userId=" + userId;
            if (type == 1) {//分享到微信
                WeChatShare.shareWebPage(context, shareUrl, title, des, bitmap, false);
            } else if (type == 2) {//分享到朋友圈
                WeChatShare.shareWebPage(context, shareUrl, title, des, bitmap, true);
            } else {//复制URL到剪切板
                KeyboardUtils.copyText(context, title, shareUrl);
                ToastUtils.showToast(context, "已复制到剪切板");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
