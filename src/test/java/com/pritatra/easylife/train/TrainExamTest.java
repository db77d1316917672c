/*
 * Checks which exam page opens from each entry point. The trainee uses the exam status row on the
 * info page of list type 3. On list type 2, the manager uses the written exam row and each
 * student's exam button in the sign-in list. Each page is a BaseH5Activity, and loaded() reads the
 * last URL its WebView loaded.
 */
package com.pritatra.easylife.train;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.pritatra.easylife.Backend;
import com.pritatra.easylife.R;
import com.pritatra.easylife.ui.brand.TrainInfoActivity;
import com.pritatra.easylife.ui.brand.TrainStuActivity;
import com.pritatra.easylife.ui.h5.BaseH5Activity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The written exam and its results are web pages opened from the training page and the
 * student list.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainExamTest {

    @Rule
    public final Backend backend = new Backend("backend/train-info.json");

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    static String loaded(BaseH5Activity page) {
        return Shadows.shadowOf((WebView) page.findViewById(R.id.WebView_H5)).getLastLoadedUrl();
    }

    @Test
    public void traineeOpensTheResultOfTheWrittenExam() {
        Backend.signIn(TrainDetailTest.USER);
        TrainInfoActivity info = TrainInfoTest.openInfo(3);
        // examStatus 2: failed, so the result page rather than the start page
        Screens.click(Screens.text(info, "未通过"));
        BaseH5Activity page = Screens.follow(info, BaseH5Activity.class);
        // The result link carries the user u1, the exam ex1 and the training tr1.
        assertEquals("http://wx.exam-portal.example/exam/result?userId=u1&examId=ex1&trainId=tr1", loaded(page));
    }

    @Test
    public void managerOpensTheAnalysisOfTheExamAndOfAStudent() {
        Backend.signIn(TrainDetailTest.USER);
        TrainInfoActivity info = TrainInfoTest.openInfo(2);
        // The manager's written exam row opens the exam's analysis for the training, with no user
        // in the link.
        Screens.text(info, "笔试").performClick();
        assertEquals("http://app.example/exam/analyze?examId=ex1&trainId=tr1",
                loaded(Screens.follow(info, BaseH5Activity.class)));

        Screens.click(Screens.text(info, "学员签到"));
        TrainStuActivity students = Screens.follow(info, TrainStuActivity.class);
        RecyclerView list = students.findViewById(R.id.RecyclerView);
        // Waits until all three student rows are bound before tapping the first one.
        Backend.waitUntil(() -> list.getChildCount() == 3);
        // the student has no exam id of their own and takes the training's
        list.getChildAt(0).findViewById(R.id.TextView_Test).performClick();
        // The link names that student's id u3, together with the training's exam id ex1.
        assertEquals("http://wx.training.example/exam/analyze?userId=u3&examId=ex1&trainId=tr1",
                loaded(Screens.follow(students, BaseH5Activity.class)));
    }
}
