/*
 * Drives the smart-selection flow under Robolectric. Each test opens the selection screen by its
 * intent, fills in the choices and presses Complete, then follows the result screen that was
 * started. It checks both the request sent to the mocked backend and what the result screen shows.
 * The Backend rule serves the fixture responses, and a test can replace one path's response with
 * server().load before the screen asks for it. Screen's helpers press, find and tap views by their
 * text, and follow or read the intents an activity started.
 */
package com.pritatra.easylife.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.product.ProductDetailActivity;
import com.pritatra.easylife.ui.product.SmartResultActivity;
import com.pritatra.easylife.ui.product.SmartSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Smart selection. No screen of the app opens SmartSelectActivity (only a comment in
 * SmartResultActivity and the manifest name it), so these tests open it by its intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SmartSelectTest {

    @Rule
    public final Backend backend = new Backend("backend/product-smart.json");

    @Test
    public void calculatorFindsMatchingProducts() throws Exception {
        // The backend's file directory serves this 80 by 60 picture; the width of 80 checked on
        // the curve view later shows that the curve was loaded from this file.
        File graph = new File(backend.files(), "graph/r1.png");
        graph.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", graph);
        SmartSelectActivity select = open();
        Screen.press(select.findViewById(R.id.LinearLayout_Select_Family));
        // A place of use and a layout plan are both required; the second test shows the toast for
        // each one when it is missing.
        Screen.press(select.findViewById(R.id.LinearLayout_Select_Independent));
        ((EditText) select.findViewById(R.id.EditText_Type1)).setText("2");
        ((EditText) select.findViewById(R.id.EditText_Type10)).setText("1");
        ((EditText) select.findViewById(R.id.EditText_Type13)).setText("4");
        ((EditText) select.findViewById(R.id.EditText_Vertical_Height)).setText("3.5");
        Screen.press(select.findViewById(R.id.Button_Complete));

        SmartResultActivity result = Screen.follow(select, SmartResultActivity.class);
        View root = result.getWindow().getDecorView();
        // The result screen loads asynchronously, so the test waits for a product row before
        // reading the request that was sent.
        Backend.waitUntil(() -> Screen.find(root, "QR-20 增压泵") != null);
        JSONObject sent = backend.request("/v1/api/product/productChoose/optionalProduct").json();
        // Type 1 follows the family place pressed above; the second test sends 2 for the public
        // place.
        assertEquals(1, sent.getIntValue("type"));
        assertEquals(50, sent.getIntValue("pageSize"));
        // The option list holds one count per water-point field, thirteen in all: Type1's 2 sits
        // at index 0, Type10's 1 at index 9 and Type13's 4 at index 12. Worked through, sqrt(5) is
        // about 2.2361, and times 60 and 0.5 that gives the 67.08 flow checked next; the 3.5 typed
        // as height comes back as the lift.
        assertEquals("[2,0,0,0,0,0,0,0,0,1,0,0,4]", sent.getJSONArray("optionList").toJSONString());
        // 60 x sqrt(2 x 2 + 1 x 1) x 0.5 for a family home
        assertTrue(Screen.texts(root).containsAll(Arrays.asList("67.08升/分钟", "3.5米", "QR-50 增压泵")));

        // the first result is selected: its property pictures and its curve with the operating point
        ViewPager properties = result.findViewById(R.id.ViewPager_Banner);
        assertEquals(2, properties.getAdapter().getCount());
        ImageView curve = result.findViewById(R.id.ImageView_Filter);
        // The curve picture arrives asynchronously, so the wait ends only once a bitmap has been
        // set on the view.
        Backend.waitUntil(() -> curve.getDrawable() instanceof BitmapDrawable);
        assertEquals(80, ((BitmapDrawable) curve.getDrawable()).getBitmap().getWidth());

        View second = (View) Screen.find(root, "QR-20 增压泵").getParent();
        second.findViewById(R.id.RelativeLayout_Select).performClick();
        // Gives the selection change time to swap the banner pictures and the row's icon before
        // they are checked.
        Backend.idleFor(50);
        assertEquals(1, properties.getAdapter().getCount());
        assertEquals(R.drawable.ic_select_active, Shadows.shadowOf(((ImageView) second.findViewById(R.id.ImageView_Select))
                .getDrawable()).getCreatedFromResId());

        Screen.tap(root, "QR-20 增压泵");
        // A product without a detail only toasts that no detail exists and starts nothing.
        assertEquals("该产品暂无详情", ShadowToast.getTextOfLatestToast());
        Screen.tap(root, "QR-50 增压泵");
        // The other row starts the detail screen and passes its product id.
        assertEquals("p1", Screen.started(result, ProductDetailActivity.class).getStringExtra("product_id"));
    }

    @Test
    public void choicesAreCheckedAndEmptyValuesShowAsDashes() {
        // An empty result list replaces the fixture's products, so the result screen ends on its
        // empty view.
        backend.server().load("{\"/v1/api/product/productChoose/optionalProduct\": {\"code\": \"0\", \"msg\": \"\", \"result\": []}}");
        SmartSelectActivity select = open();
        View complete = select.findViewById(R.id.Button_Complete);

        Screen.press(complete);
        // The checks run in order, and each refusal toasts its own message: first the place of use
        // is missing.
        assertEquals("请选择使用场所", ShadowToast.getTextOfLatestToast());
        Screen.press(select.findViewById(R.id.LinearLayout_Select_Public));
        Screen.press(complete);
        // With a place chosen, the next refusal is the missing construction layout plan.
        assertEquals("请选择施工布置方案", ShadowToast.getTextOfLatestToast());
        Screen.press(select.findViewById(R.id.LinearLayout_Select_Focus));
        EditText height = select.findViewById(R.id.EditText_Vertical_Height);
        height.setText("2.55");
        Screen.press(complete);
        // 2.55 has two decimals and is refused, because the height allows at most one.
        assertEquals("垂直高度最多包含一位小数", ShadowToast.getTextOfLatestToast());
        // None of the three refusals started the result screen.
        assertNull(Shadows.shadowOf(select).getNextStartedActivity());

        // no water points and no height
        height.setText("");
        // An empty height passes the one-decimal check, and no water-point count is required.
        Screen.press(complete);
        SmartResultActivity result = Screen.follow(select, SmartResultActivity.class);
        View empty = result.findViewById(R.id.RelativeLayout_Empty_View);
        Backend.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(2, backend.request("/v1/api/product/productChoose/optionalProduct").json().getIntValue("type"));
        // Missing values show as a dash in front of each unit.
        assertEquals("-升/分钟", ((TextView) result.findViewById(R.id.TextView_Flow)).getText().toString());
        assertEquals("-米", ((TextView) result.findViewById(R.id.TextView_Lift)).getText().toString());
    }

    /**
     * Builds the selection screen through create, start and resume with an explicit intent.
     */
    private static SmartSelectActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartSelectActivity.class);
        return Robolectric.buildActivity(SmartSelectActivity.class, intent).setup().get();
    }
}
