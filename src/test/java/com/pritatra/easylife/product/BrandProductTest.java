/*
 * Drives the brand tab of MainActivity under Robolectric through brand detail, product lists,
 * product detail, document lists and document viewing, against a Backend rule that serves a JSON
 * fixture and records each request. Helper methods build each screen on top of the one before:
 * brandTab signs in and opens the tab, brandDetail taps a brand, and productDetail and docList go
 * one level further. Each test therefore starts from a fresh chain of activities. Assertions check
 * two things: what the screen shows, read by visible text through Screen, and the JSON bodies the
 * app sent, read back through backend.request. serve writes files into the backend's file
 * directory so that later downloads find them.
 */
package com.pritatra.easylife.product;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.product.DocInfo;
import com.pritatra.easylife.data.entity.train.TrainInfo;
import com.pritatra.easylife.ui.MainActivity;
import com.pritatra.easylife.ui.brand.BrandDetailActivity;
import com.pritatra.easylife.ui.brand.DocDetailActivity;
import com.pritatra.easylife.ui.brand.DocListActivity;
import com.pritatra.easylife.ui.brand.TrainDetailActivity;
import com.pritatra.easylife.ui.product.ProductDetailActivity;
import com.pritatra.easylife.ui.product.ProductListActivity;
import com.pritatra.easylife.utils.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The brand tab, a brand, its product types and products, a product's documents,
 * a document list and a document downloaded and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class BrandProductTest {

    /**
     * A new Backend is made for each test, loaded from the brand fixture; tests that need other
     * answers call server().load before the screen that asks is built.
     */
    @Rule
    public final Backend backend = new Backend("backend/product-brand.json");

    @Test
    public void brandTabListsOpenBrandsAndTrainings() {
        MainActivity main = brandTab();

        List<String> texts = Screen.texts(root(main));
        // Passing the list's toString as the message shows every visible text when a label is
        // missing.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("品牌专区", "清泉", "线下培训", "净水器安装培训", "05", "20", "杭州")));
        // containsAll above only proves presence, so these two texts are checked to be absent on
        // their own.
        assertFalse(texts.contains("未开放品牌"));
        assertFalse(texts.contains("未排期培训"));
        // The brand list is asked for as one page of Integer.MAX_VALUE rows, and the training
        // request carries the userId and token from USER.
        assertEquals(Integer.MAX_VALUE, backend.request("/v1/api/product/brandLists").json().getIntValue("pageSize"));
        JSONObject trains = backend.request("/v1/api/train/getTrainList").json();
        assertEquals(1, trains.getIntValue("type"));
        assertEquals("u1", trains.getString("userId"));
        assertEquals("t1", trains.getString("token"));

        // Screen.tap climbs from the matched TextView to the first parent with a click listener,
        // so tapping the title opens the training row.
        Screen.tap(root(main), "净水器安装培训");
        // The training is handed over as a Parcelable extra rather than an id, so its id is read
        // from the unparcelled object.
        TrainInfo train = Screen.started(main, TrainDetailActivity.class).getParcelableExtra("train_info");
        assertEquals("t1", train.getTrainId());
    }

    @Test
    public void failedBrandListToastsTheServerMessage() {
        // This is loaded before the activity is built, so the very first brand list request gets
        // the failure answer and its msg.
        backend.server().load("{\"/v1/api/product/brandLists\": {\"code\": \"500\", \"msg\": \"品牌服务维护中\"}}");
        Backend.signIn(USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is tapped through Screen.press, the route for views whose taps xUtils' @Event
        // handles.
        Screen.press(main.findViewById(R.id.LinearLayout_Tab2));

        Backend.waitUntil(() -> "品牌服务维护中".equals(ShadowToast.getTextOfLatestToast()));
        // find returns null for any text not shown, so this proves the brand header never
        // appeared.
        assertNull(Screen.find(root(main), "品牌专区"));
    }

    @Test
    public void brandDetailShowsBannersDocumentClassesAndProductTypes() {
        BrandDetailActivity brand = brandDetail();

        assertEquals("清泉", ((TextView) brand.findViewById(R.id.TextView_Title)).getText().toString());
        assertTrue(Screen.texts(root(brand)).containsAll(Arrays.asList("安装手册", "产品类型", "净水器", "软水机")));
        // The banner pager holds two pages, and both the type list and the document classes are
        // requested with brand id b1.
        assertEquals(2, ((ViewPager) brand.findViewById(R.id.ViewPager)).getAdapter().getCount());
        assertEquals("b1", backend.request("/v1/api/product/typeList").json().getString("brandId"));
        assertEquals("b1", backend.request("/v1/api/know/document/getClassificationByBrand").json().getString("brandId"));
    }

    @Test
    public void productTypeListsItsProducts() {
        BrandDetailActivity brand = brandDetail();
        Screen.tap(root(brand), "软水机");
        // follow takes the intent the brand screen started and builds that activity, as the system
        // would.
        ProductListActivity list = Screen.follow(brand, ProductListActivity.class);
        // The product list loads asynchronously, so the test waits until both rows are shown
        // before reading anything.
        waitShown(list, "QR-50", "QR-75");

        assertEquals("软水机", ((TextView) list.findViewById(R.id.TextView_Title)).getText().toString());
        JSONObject search = backend.request("/v1/api/product/searchProducts").json();
        assertEquals("pt2", search.getString("typeId"));
        assertEquals("b1", search.getString("brandId"));
        // Browsing by type sends no title key; ProductSearchTest covers the keyword case, where
        // title is set.
        assertFalse(search.containsKey("title"));

        Screen.tap(root(list), "QR-75");
        assertEquals("p2", Screen.started(list, ProductDetailActivity.class).getStringExtra("product_id"));
    }

    @Test
    public void productDetailShowsDescriptionAndDocuments() {
        // productDetail returns a controller so that the PDF test can pause and resume the screen;
        // this test only needs the activity.
        ProductDetailActivity product = productDetail().get();

        List<String> texts = Screen.texts(root(product));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("QR-50", "1/2", "五级过滤，每分钟出水2升", "QR-50 说明书", "QR-50 参数表")));
        assertEquals("p1", backend.request("/v1/api/product/info").json().getString("productId"));
        assertEquals("p1", backend.request("/v1/api/know/document/getDocumentByProduct").json().getString("productId"));

        // 5120 KB is asked about before it is downloaded
        Screen.tap(root(product), "QR-50 说明书");
        // The latest dialog is the size prompt, and the expected message's 5.00 matches 5120 KB
        // divided by 1024. The positive click plus the looper idle let the start of
        // DocDetailActivity run before its intent is read.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("文件大小为5.00M，是否下载文件？", Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        DocInfo doc = Screen.started(product, DocDetailActivity.class).getParcelableExtra("doc_info");
        assertEquals("doc/qr50.pdf", doc.getUrl());
    }

    @Test
    public void pdfIsDownloadedShownAndKeptForTheNextOpen() throws Exception {
        // Any bytes would do here; the test only compares the saved copy with them.
        byte[] pdf = "%PDF-1.4 stand-in".getBytes(StandardCharsets.UTF_8);
        // The file is written before the screen opens, so the first download request finds it.
        serve("doc/qr50.pdf", pdf);
        ActivityController<ProductDetailActivity> productScreen = productDetail();
        ProductDetailActivity product = productScreen.get();
        Screen.tap(root(product), "QR-50 说明书");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        DocDetailActivity doc = Screen.follow(product, DocDetailActivity.class);

        // The download finishes off the main thread, so the test waits for the PDF view instead of
        // asserting at once. For a PDF, the web view and the download panel stay hidden.
        Backend.waitUntil(() -> doc.findViewById(R.id.pdfView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, doc.findViewById(R.id.WebView_H5).getVisibility());
        assertEquals(View.GONE, doc.findViewById(R.id.LinearLayout_Download).getVisibility());
        assertEquals("QR-50 说明书", ((TextView) doc.findViewById(R.id.TextView_Title)).getText().toString());
        assertEquals("cdn.example", backend.request("/doc/qr50.pdf").host);
        // The copy kept under FileUtils.getDocFile must equal the served bytes exactly.
        assertArrayEquals(pdf, Files.readAllBytes(FileUtils.getDocFile(doc, "doc/qr50.pdf").toPath()));

        // back on the product, the row is marked as downloaded and opens at once from the copy
        doc.finish();
        // Pausing and resuming re-runs the product screen's resume step so the row can be marked;
        // idleFor(50) gives that update time to land.
        productScreen.pause().resume();
        Backend.idleFor(50);
        // The download icon sits in the row that holds the title, so the search starts from the
        // title's parent.
        View row = (View) Screen.find(root(product), "QR-50 说明书").getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.ImageView_Download).getVisibility());
        Screen.tap(root(product), "QR-50 说明书");
        // assertSame proves no new dialog appeared, so the second tap opened the copy directly.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        DocDetailActivity again = Screen.follow(product, DocDetailActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.pdfView).getVisibility());
        // backend.request shows only one request, so counting proves the file was not fetched a
        // second time.
        assertEquals(1, countRequests("/doc/qr50.pdf"));
    }

    @Test
    public void documentClassListsItsDocuments() {
        DocListActivity list = docList();

        assertEquals("安装手册", ((TextView) list.findViewById(R.id.TextView_Title)).getText().toString());
        assertTrue(Screen.texts(root(list)).containsAll(Arrays.asList("安装步骤", "注意事项", "规格表")));
        // The class's documents are requested with classification id c1.
        assertEquals("c1", backend.request("/v1/api/know/document/getDocumentByClassification").json().getString("classificationId"));

        // small files open without asking
        Screen.tap(root(list), "安装步骤");
        // Unlike the 5120 KB document, no dialog has to be confirmed before the intent is read.
        DocInfo doc = Screen.started(list, DocDetailActivity.class).getParcelableExtra("doc_info");
        assertEquals("doc/steps.html", doc.getUrl());
    }

    @Test
    public void textGoesToTheWebViewAndOtherKindsToAnotherApp() throws Exception {
        // Files are served for the text document and the spreadsheet; the steps page is not needed
        // here.
        serve("doc/notes.txt", "先断水，再安装".getBytes(StandardCharsets.UTF_8));
        serve("doc/spec.xls", new byte[] {1, 2, 3});
        DocListActivity list = docList();

        Screen.tap(root(list), "注意事项");
        DocDetailActivity text = Screen.follow(list, DocDetailActivity.class);
        WebView webView = text.findViewById(R.id.WebView_H5);
        Backend.waitUntil(() -> webView.getVisibility() == View.VISIBLE);
        File kept = FileUtils.getDocFile(text, "doc/notes.txt");
        assertEquals("file://" + kept.getAbsolutePath(), Shadows.shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, text.findViewById(R.id.pdfView).getVisibility());

        Screen.tap(root(list), "规格表");
        DocDetailActivity sheet = Screen.follow(list, DocDetailActivity.class);
        // A kind that is neither PDF nor text shows the tips view instead. The more button then
        // hands the copy to another app with ACTION_VIEW on its absolute path.
        Backend.waitUntil(() -> sheet.findViewById(R.id.TextView_Tips).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sheet.findViewById(R.id.WebView_H5).getVisibility());
        sheet.findViewById(R.id.ImageView_More).performClick();
        Intent open = Shadows.shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(FileUtils.getDocFile(sheet, "doc/spec.xls").getAbsolutePath(), open.getData().getPath());
    }

    @Test
    public void failedDownloadOffersARetry() throws Exception {
        // No file is served in this test, so the first download fails.
        DocListActivity list = docList();
        Screen.tap(root(list), "注意事项");
        DocDetailActivity doc = Screen.follow(list, DocDetailActivity.class);

        // not on the server yet: 404
        Backend.waitUntil(() -> "下载失败，请重试!".equals(ShadowToast.getTextOfLatestToast()));
        View retry = doc.findViewById(R.id.Button_Download);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Serving the file only after the failure proves that the retry sends a fresh request.
        serve("doc/notes.txt", "先断水".getBytes(StandardCharsets.UTF_8));
        retry.performClick();
        Backend.waitUntil(() -> doc.findViewById(R.id.WebView_H5).getVisibility() == View.VISIBLE);
        assertTrue(FileUtils.getDocFile(doc, "doc/notes.txt").exists());
    }

    /**
     * These are the signed-in user's details, whose userId and token the training request is
     * checked to carry.
     */
    private static final String USER = "{\"userId\":\"u1\",\"token\":\"t1\",\"realName\":\"张三\"}";

    /**
     * Signs in before MainActivity is built so that the first screen sees a user. It then switches
     * to the brand tab and waits until both a brand and a training are shown.
     */
    private MainActivity brandTab() {
        Backend.signIn(USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.press(main.findViewById(R.id.LinearLayout_Tab2));
        waitShown(main, "清泉", "净水器安装培训");
        return main;
    }

    private BrandDetailActivity brandDetail() {
        MainActivity main = brandTab();
        Screen.tap(root(main), "清泉");
        BrandDetailActivity brand = Screen.follow(main, BrandDetailActivity.class);
        waitShown(brand, "软水机", "安装手册");
        return brand;
    }

    /**
     * Builds ProductDetailActivity from the started intent itself, rather than through follow, so
     * that the controller is kept for the pause and resume in the PDF test.
     */
    private ActivityController<ProductDetailActivity> productDetail() {
        BrandDetailActivity brand = brandDetail();
        Screen.tap(root(brand), "净水器");
        ProductListActivity list = Screen.follow(brand, ProductListActivity.class);
        waitShown(list, "QR-50");
        Screen.tap(root(list), "QR-50");
        ActivityController<ProductDetailActivity> product = Robolectric.buildActivity(ProductDetailActivity.class,
                Screen.started(list, ProductDetailActivity.class)).setup();
        waitShown(product.get(), "QR-50 说明书");
        return product;
    }

    private DocListActivity docList() {
        BrandDetailActivity brand = brandDetail();
        Screen.tap(root(brand), "安装手册");
        DocListActivity list = Screen.follow(brand, DocListActivity.class);
        waitShown(list, "注意事项");
        return list;
    }

    /**
     * Places data at path under the backend's file directory, creating parent folders as needed. A
     * request for /doc/notes.txt fails until this is done and succeeds afterwards, as
     * failedDownloadOffersARetry shows.
     */
    private void serve(String path, byte[] data) throws Exception {
        File file = new File(backend.files(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /**
     * Counts recorded requests whose path equals the argument exactly, leading slash included; for
     * example, /doc/qr50.pdf counts 1 after a download and a reopen from the copy.
     */
    private int countRequests(String path) {
        int count = 0;
        for (easylife.server.BackendServer.Request request : backend.requests()) {
            if (path.equals(request.path)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The decor view is the window's top view, so searches cover the title bar and the content
     * alike.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Polls with Backend.waitUntil until every text is found shown in the same pass; any one
     * missing makes the pass false, and with no texts it is true at once.
     */
    private static void waitShown(final Activity activity, final String... texts) {
        Backend.waitUntil(() -> {
            for (String text : texts) {
                if (Screen.find(root(activity), text) == null) {
                    return false;
                }
            }
            return true;
        });
    }
}
