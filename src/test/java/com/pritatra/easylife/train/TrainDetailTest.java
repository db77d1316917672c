/*
 * Checks the training's web detail page, reached from the brand tab's list in MainActivity. The
 * page loads a link built from the training id and the signed-in user id. For a share type that is
 * neither WeChat choice, its JavaScript share object copies that link to the clipboard. The second
 * test calls the share object directly with incomplete or unparsable input and expects no clip and
 * no toast. USER is the signed-in account that all the train tests share.
 */
package com.pritatra.easylife.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.train.TrainInfo;
import com.pritatra.easylife.ui.MainActivity;
import com.pritatra.easylife.ui.brand.ShareInterface;
import com.pritatra.easylife.ui.brand.TrainDetailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The brand tab's training row opens the training's web detail page, which shares its link.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainDetailTest {

    /**
     * Its token t1 and userId u1 are the values the train tests expect in their request bodies.
     */
    static final String USER = "{\"userId\":\"u1\",\"token\":\"t1\",\"realName\":\"张三\",\"mobile\":\"13800000001\"}";

    @Rule
    public final Backend backend = new Backend("backend/train-list.json");

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void trainingRowOpensDetailPageThatCopiesItsLink() {
        Backend.signIn(USER);
        // The main screen is built without an intent.
        MainActivity main = Screens.open(MainActivity.class, null).get();
        Screens.tap(main.findViewById(R.id.LinearLayout_Tab2));
        Backend.waitUntil(() -> Screens.shows(main, "净水器安装培训"));
        // The brand tab asks for training list type 1.
        assertEquals("1", backend.request("/v1/api/train/getTrainList").json().getString("type"));
        // a training without an id gets no row
        assertFalse(Screens.shows(main, "未发布的培训"));

        Screens.click(Screens.text(main, "净水器安装培训"));
        TrainDetailActivity detail = Screens.follow(main, TrainDetailActivity.class);
        Screens.text(detail, "净水器安装培训");
        // The loaded link carries trainId tr1 and the signed-in userId u1.
        ShadowWebView web = Shadows.shadowOf((WebView) detail.findViewById(R.id.WebView_H5));
        assertEquals("http://share.example/train/detail?trainId=tr1&userId=u1", web.getLastLoadedUrl());

        // the page's share button, neither WeChat choice: the link goes to the clipboard
        ShareInterface share = (ShareInterface) web.getJavascriptInterface("EasyLifeJS");
        share.toShare("{\"type\":3,\"logo\":\"l.png\",\"title\":\"培训\",\"des\":\"d\"}");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.example/train/detail?trainId=tr1&userId=u1",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A toast confirms the copy to the clipboard.
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithoutItsFieldsSharesNothing() {
        // ShareInterface's only way in is the detail page, opened here by its intent
        Backend.signIn(USER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainDetailActivity.class);
        TrainInfo train = new TrainInfo();
        train.setTrainId("tr1");
        intent.putExtra("train_info", train);
        TrainDetailActivity detail = Screens.open(TrainDetailActivity.class, intent).get();
        ShareInterface share = (ShareInterface) Shadows.shadowOf((WebView) detail.findViewById(R.id.WebView_H5))
                .getJavascriptInterface("EasyLifeJS");
        // This payload lacks the logo field that the first test sends, and it shares nothing.
        share.toShare("{\"type\":3,\"title\":\"培训\",\"des\":\"d\"}");
        // Unparsable JSON likewise leaves the clipboard empty and shows no toast.
        share.toShare("not json");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNull(clipboard.getPrimaryClip());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
