/*
 * Opens PhotoPagerActivity on the second of two photos, which the Backend serves as real 40 by 30
 * PNG files. It then checks the position indicator, waits for the image to load before saving, and
 * swipes back to the first photo. The save is verified through the content resolver's recorded
 * inserts.
 */
package com.pritatra.easylife.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.file.PhotoPagerInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.photo.PhotoPagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The full-screen photo viewer. The photo grids of job orders, training albums and plan
 * comments open it through ActivityNavigator.openPhotoPager; the test calls that from a plain
 * screen and follows the intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    @Rule
    public final Backend backend = new Backend("backend/product-photo.json");

    @Test
    public void swipesThroughPhotosAndSavesTheOneShown() throws Exception {
        image("photo/a.png");
        image("photo/b.png");
        PhotoPagerInfo info = new PhotoPagerInfo();
        info.setPhotoList(Arrays.asList("photo/a.png", "photo/b.png"));
        Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 is the second photo, so the indicator reads 2/2, that is, the index plus one
        // over the list size.
        ActivityNavigator.openPhotoPager(grid, info, 1);
        PhotoPagerActivity pager = Screen.follow(grid, PhotoPagerActivity.class);
        TextView indicator = pager.findViewById(R.id.TextView_Indicator);
        View save = pager.findViewById(R.id.TextView_Save);

        assertEquals("2/2", indicator.getText().toString());
        // The save view only becomes visible once the shown photo is loaded, so the test waits for
        // that before clicking.
        Backend.waitUntil(() -> save.getVisibility() == View.VISIBLE);
        assertEquals("files.example", backend.request("/photo/b.png").host);
        save.performClick();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> saved = Shadows.shadowOf(pager.getContentResolver()).getInsertStatements();
        // The save is recorded as an insert into the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.get(0).getUri());

        ((ViewPager) pager.findViewById(R.id.ViewPager)).setCurrentItem(0);
        // The indicator changes at once, while the first photo is fetched afterwards, so its
        // request and the save view are awaited next.
        assertEquals("1/2", indicator.getText().toString());
        Backend.waitUntil(() -> backend.request("/photo/a.png") != null && save.getVisibility() == View.VISIBLE);
    }

    private void image(String path) throws Exception {
        File file = new File(backend.files(), path);
        file.getParentFile().mkdirs();
        // ImageIO writes a real 40 by 30 PNG that the app can decode; write returns false when no
        // writer fits, which the assert catches.
        assertTrue(ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file));
    }
}
