/*
 * Covers the training album from both sides. A trainee opens it from the info page of list type 3
 * and views a photo. A manager reaches it from list type 2, picks photos, uploads each one to the
 * upload host and submits the returned keys. Every screen is opened through Screens so that
 * closeScreens can destroy it, and responses are swapped per path with server().load. pick fakes a
 * gallery choice by answering the picker's intent with a new file.
 */
package com.pritatra.easylife.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.file.PhotoPagerInfo;
import com.pritatra.easylife.ui.brand.TrainAlbumActivity;
import com.pritatra.easylife.ui.brand.TrainAlbumUploadActivity;
import com.pritatra.easylife.ui.brand.TrainInfoActivity;
import com.pritatra.easylife.ui.photo.PhotoPagerActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The training album and the upload of up to three photos to it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainAlbumTest {

    @Rule
    public final Backend backend = new Backend("backend/train-info.json");

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void traineeSeesTheAlbumAndOpensAPhoto() {
        Backend.signIn(TrainDetailTest.USER);
        TrainInfoActivity info = TrainInfoTest.openInfo(3);
        Screens.click(Screens.text(info, "培训相册"));
        TrainAlbumActivity album = Screens.follow(info, TrainAlbumActivity.class);
        RecyclerView grid = album.findViewById(R.id.RecyclerView);
        // The fixture's album holds two photos, so the grid waits for two tiles.
        Backend.waitUntil(() -> grid.getChildCount() == 2);
        assertEquals("tr1", backend.request("/v1/api/train/getAlbumList").json().getString("trainId"));
        // only the management view may upload
        assertFalse(album.findViewById(R.id.TextView_Upload).isShown());

        // Tapping the second tile starts the photo pager at index 1, with the whole album's URLs
        // rather than just that photo.
        grid.getChildAt(1).performClick();
        Intent pager = Screens.started(album);
        assertEquals(PhotoPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("index", -1));
        PhotoPagerInfo photos = pager.getParcelableExtra("pager_info");
        assertEquals(Arrays.asList("p1.jpg", "p2.jpg"), photos.getPhotoList());
    }

    @Test
    public void managerUploadsPhotosToTheAlbum() throws Exception {
        Backend.signIn(TrainDetailTest.USER);
        TrainInfoActivity info = TrainInfoTest.openInfo(2);
        Screens.click(Screens.text(info, "培训相册"));
        TrainAlbumActivity album = Screens.follow(info, TrainAlbumActivity.class);
        // Upload is clicked only once it reports enabled; the wait absorbs the page's asynchronous
        // loading.
        Backend.waitUntil(() -> album.findViewById(R.id.TextView_Upload).isEnabled());
        album.findViewById(R.id.TextView_Upload).performClick();
        TrainAlbumUploadActivity upload = Screens.follow(album, TrainAlbumUploadActivity.class);

        // Two distinct files, so neither is refused as a duplicate.
        pick(upload, "one");
        pick(upload, "two");
        // Swapped in before submitting, so that the album's reload after the upload returns three
        // photos, which the end of the test checks.
        backend.server().load("{\"/v1/api/train/getAlbumList\": {\"code\": \"0\", \"msg\": \"\", \"result\":"
                + " [{\"url\": \"p1.jpg\"}, {\"url\": \"p2.jpg\"}, {\"url\": \"k1\"}]}}");
        Screens.tap(upload.findViewById(R.id.Button_Submit));

        // The submission follows the uploads asynchronously, so awaitRequest waits for it.
        JSONObject sent = backend.awaitRequest("/v1/api/train/submitAlbum").json();
        assertEquals("t1", sent.getString("token"));
        assertEquals("tr1", sent.getString("trainId"));
        assertEquals("u1", sent.getString("userId"));
        // The keys sent are those the fixture's upload host returned, not the local file names.
        assertEquals(Arrays.asList("k1", "k2"), sent.getJSONArray("pics").toJavaList(String.class));
        // each photo goes to the upload host with its own token
        assertEquals("q2", backend.request("/").part("token").text());
        // The upload host stored the first photo under its key in the backend's file directory.
        assertTrue(new File(backend.files(), "k1").isFile());
        // On success the upload screen finishes itself and toasts the submit-success text.
        Backend.waitUntil(upload::isFinishing);
        assertEquals(upload.getString(R.string.data_submit_success), ShadowToast.getTextOfLatestToast());
        // the album reloads
        RecyclerView grid = album.findViewById(R.id.RecyclerView);
        Backend.waitUntil(() -> grid.getChildCount() == 3);
    }

    @Test
    public void atMostThreeNewPhotosAndAFailedUploadIsRetriedAlone() throws Exception {
        Backend.signIn(TrainDetailTest.USER);
        // Every token request returns the same key and token, while the upload host answers its
        // four calls in order: k1, the plain string broken, k2 and k3.
        backend.server().load("{\"/v1/api/common/qiniu/getUploadToken\": {\"code\": \"0\", \"msg\": \"\","
                + " \"result\": {\"key\": \"k\", \"token\": \"q\"}},"
                + " \"upload.qiniu.com/\": [{\"key\": \"k1\"}, \"broken\", {\"key\": \"k2\"}, {\"key\": \"k3\"}]}");
        TrainInfoActivity info = TrainInfoTest.openInfo(2);
        Screens.click(Screens.text(info, "培训相册"));
        TrainAlbumActivity album = Screens.follow(info, TrainAlbumActivity.class);
        Backend.waitUntil(() -> album.findViewById(R.id.TextView_Upload).isEnabled());
        album.findViewById(R.id.TextView_Upload).performClick();
        TrainAlbumUploadActivity upload = Screens.follow(album, TrainAlbumUploadActivity.class);

        pick(upload, "one");
        // The same file picked twice is refused with a duplicate-photo toast and adds no tile;
        // otherwise the add tile would already be gone before the third photo.
        pick(upload, "one");
        assertEquals("重复照片", ShadowToast.getTextOfLatestToast());
        pick(upload, "two");
        pick(upload, "three");
        // With three photos the add tile is removed from the layout, not just hidden, so
        // findViewById returns null.
        assertNull(upload.findViewById(R.id.ImageView_Add_Img));

        Screens.tap(upload.findViewById(R.id.Button_Submit));
        // One upload fails, so the screen toasts the image-failure text and submits nothing to the
        // album.
        Backend.waitUntil(() -> upload.getString(R.string.image_submit_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.request("/v1/api/train/submitAlbum"));
        // The second press retries, and the keys now arrive in the order the photos were picked.
        Screens.tap(upload.findViewById(R.id.Button_Submit));
        JSONObject sent = backend.awaitRequest("/v1/api/train/submitAlbum").json();
        assertEquals(Arrays.asList("k1", "k2", "k3"), sent.getJSONArray("pics").toJavaList(String.class));
        // Four upload calls for three photos means only the failed upload was sent again, and no
        // stored photo was uploaded twice.
        assertEquals(4, backend.requests().stream().filter(r -> "upload.qiniu.com".equals(r.host)).count());
    }

    /** Taps the add tile, picks "from the gallery" and answers with a new file. */
    static void pick(Activity upload, String name) throws Exception {
        upload.findViewById(R.id.ImageView_Add_Img).performClick();
        // Item 1 of the chooser dialog is the gallery entry; it makes the screen start the picker
        // intent that is read next.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = Screens.started(upload);
        File file = new File(upload.getCacheDir(), name + ".jpg");
        // The file's content is its own name, so each name gives distinct bytes, and reusing a
        // name reproduces the same file.
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        Shadows.shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Runs the main looper's posted work so the new tile is in place before the next pick.
        ShadowLooper.idleMainLooper();
    }
}
