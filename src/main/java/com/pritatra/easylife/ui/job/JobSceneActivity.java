/*
 * Displays an OrderScene passed in as the "order_scene" parcelable, with no network calls. It uses
 * three RecyclerViews, for tags, questions and scene files. onCreate registers with the EventBus,
 * resolves orderScene with saved state taking precedence over the intent, and then calls
 * initViews. initViews gives each list an adapter only when that list is non-empty and hides the
 * others.
 */
package com.pritatra.easylife.ui.job;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.job.OrderScene;
import com.pritatra.easylife.data.event.JobChangeEvent;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.job.adapter.CaseAdapter;
import com.pritatra.easylife.ui.job.adapter.JobPhotoAdapter;
import com.pritatra.easylife.ui.job.adapter.QuestionAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_job_scene)
public class JobSceneActivity extends BaseActivity {

    @ViewInject(R.id.RecyclerView_Tags)
    private RecyclerView tagsView;

    @ViewInject(R.id.RecyclerView_Questions)
    private RecyclerView questionsView;

    @ViewInject(R.id.RecyclerView_Photos)
    private RecyclerView photosView;

    /**
     * Each of these adapters stays null unless its list had at least one item when initViews ran.
     */
    private QuestionAdapter questionAdapter;
    private CaseAdapter tagAdapter;
    private JobPhotoAdapter photoAdapter;

    private OrderScene orderScene;

    /**
     * orderScene is used directly, so it must be non-null by the time this runs.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.Toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A null list and an empty list are treated the same way. For example, a scene with zero
        // tags sets the tags view to GONE, so it takes no space, and tagAdapter stays null.
        if (orderScene.getTags() != null && orderScene.getTags().size() > 0) {
            tagsView.setVisibility(View.VISIBLE);

            // Tags are rendered by CaseAdapter through setCases.
            tagAdapter = new CaseAdapter(this);
            tagsView.setLayoutManager(new LinearLayoutManager(this));
            tagsView.setAdapter(tagAdapter);
            tagAdapter.setCases(orderScene.getTags());
        } else {
            tagsView.setVisibility(View.GONE);
        }

        // Questions follow the same rule: a null or empty list hides the view.
        if (orderScene.getQuestions() != null && orderScene.getQuestions().size() > 0) {
            questionsView.setVisibility(View.VISIBLE);

            questionAdapter = new QuestionAdapter(this);
            questionsView.setLayoutManager(new LinearLayoutManager(this));
            questionsView.setAdapter(questionAdapter);
            questionAdapter.setQuestions(orderScene.getQuestions());
        } else {
            questionsView.setVisibility(View.GONE);
        }

        // Scene files are shown with JobPhotoAdapter; a null or empty list hides the view.
        if (orderScene.getOrderSceneFilesVoList() != null && orderScene.getOrderSceneFilesVoList().size() > 0) {
            photosView.setVisibility(View.VISIBLE);

            photoAdapter = new JobPhotoAdapter(this);
            photosView.setLayoutManager(new LinearLayoutManager(this));
            photosView.setAdapter(photoAdapter);
            photoAdapter.setPhotos(orderScene.getOrderSceneFilesVoList());
        } else {
            photosView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        orderScene = getIntent().getParcelableExtra("order_scene");

        if (savedInstanceState != null) {
            // Saved state takes precedence over the intent extra.
            orderScene = savedInstanceState.getParcelable("order_scene");
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobChange(JobChangeEvent event) {}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the parcelable lets initViews rebuild the same lists after recreation.
        outState.putParcelable("order_scene", orderScene);
    }
}
