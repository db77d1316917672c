/*
 * Shows the photos of one training album in a two-column grid and, when the launching intent
 * allows it, offers an upload button that opens the upload screen. onCreate reads the training id
 * and upload flag, with saved state taking priority, registers with EventBus and calls initViews,
 * which starts loadAlbum. loadAlbum cancels any unfinished request, fetches the album for the
 * current user and fills PhotoListAdapter, showing the empty page when no photos remain. When the
 * upload screen posts PhotoUploadEvent, onPhotoUpload reloads the album, and onDestroy unregisters
 * and cancels the pending request.
 */
package com.pritatra.easylife.ui.brand;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.TrainApi;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.train.AlbumResponse;
import com.pritatra.easylife.data.entity.train.PicInfo;
import com.pritatra.easylife.data.event.PhotoUploadEvent;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.ui.brand.adapter.PhotoListAdapter;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_train_album)
public class TrainAlbumActivity extends BaseActivity {

    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    @ViewInject(R.id.TextView_Upload)
    private TextView uploadButton;

    private String trainId;
    /**
     * Read from the "train_upload" extra; it only decides whether the upload button is visible or
     * gone.
     */
    private boolean uploadAllowed;
    private PhotoListAdapter adapter;
    private BaseRequest request;

    private void initViews() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.Toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new PhotoListAdapter(this);
        this.recyclerView.setAdapter(this.adapter);

        this.uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The album is not reloaded on return from this screen. It reloads when the upload
                // screen posts PhotoUploadEvent.
                ActivityNavigator.openTrainAlbumUpload(TrainAlbumActivity.this, trainId);
            }
        });

        loadAlbum();

        loadingView.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAlbum();
            }
        });

        if (this.uploadAllowed) {
            this.uploadButton.setVisibility(View.VISIBLE);
        } else {
            this.uploadButton.setVisibility(View.GONE);
        }
    }

    private void loadAlbum() {
        if (request != null && !request.isFinished()) {
            request.cancel();
        }
        UserInfo userInfo = UserSession.getInstance().getCurrentUser();
        this.loadingView.showLoading();
        // The upload button stays disabled while a load runs, and both callbacks enable it again
        // whatever the outcome.
        this.uploadButton.setEnabled(false);
        request = TrainApi.getAlbumList(userInfo.getToken(), this.trainId, userInfo.getUserId(),
                new ResponseCallback<AlbumResponse>() {
                    @Override
                    public void onSuccess(AlbumResponse albumResponse) {
                        loadingView.showContent();
                        uploadButton.setEnabled(true);
                        if (albumResponse.isSuccessfull()) {
                            List<PicInfo> picList = albumResponse.getResult();
                            adapter.setPhotos(picList);
                        } else {
                            ToastUtils.showToast(TrainAlbumActivity.this, albumResponse.getMsg());
                        }
                        // This check runs after either branch. A rejected reply that arrives while
                        // nothing is loaded therefore also shows the empty page instead of a blank
                        // grid.
                        if (adapter.getItemCount() == 0) {
                            //没有图片时显示空页面
                            loadingView.showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType, String msg) {
                        loadingView.showError();
                        uploadButton.setEnabled(true);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trainId = getIntent().getStringExtra("train_id");
        uploadAllowed = getIntent().getBooleanExtra("train_upload", false);
        if (savedInstanceState != null) {
            trainId = savedInstanceState.getString("train_id");
            uploadAllowed = savedInstanceState.getBoolean("train_upload", false);
        }

        // Registration must happen before any upload can post its event, and it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (request != null && !request.isFinished()) {
            request.cancel();
        }
    }

    /**
     * Delivered on the main thread because loadAlbum updates the loading view and the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUpload(PhotoUploadEvent event) {
        loadAlbum();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("train_id", trainId);
        outState.putBoolean("train_upload", uploadAllowed);
    }
}
