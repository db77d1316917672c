/*
 * Lets the user choose up to three photos for one training, uploads each file to a storage
 * endpoint and then submits the returned keys to the training album. Photos picked through the
 * inherited media picker reach PhotoAdapter.addPhoto. The Submit button calls submit, which runs
 * UploadTask when at least one photo exists and otherwise calls submitTrain directly. UploadTask
 * fetches a token and uploads each path not yet in pathToKey, then rebuilds imageKeys in photo
 * order and calls submitTrain. A successful submit posts PhotoUploadEvent so the album screen
 * reloads, then closes this screen.
 */
package com.pritatra.easylife.ui.brand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hjy.http.upload.HttpManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.TrainApi;
import com.pritatra.easylife.api.UploadTokenApi;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.file.UploadFileQNResponse;
import com.pritatra.easylife.data.entity.file.UploadKeyQN;
import com.pritatra.easylife.data.entity.file.UploadKeyQNResponse;
import com.pritatra.easylife.data.event.PhotoUploadEvent;
import com.pritatra.easylife.global.AsyncTask;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.utils.LogUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_photo_upload)
public class TrainAlbumUploadActivity extends BaseActivity {

    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;

    private String trainId;
    private PhotoAdapter adapter;
    /**
     * Server keys sent with submitAlbum. They are rebuilt from the current photos on each submit,
     * and a key already present is skipped.
     */
    private List<String> imageKeys = new ArrayList<>();
    /**
     * Maps each local path that is already uploaded to its server key, so a retry after a partial
     * failure uploads only the remaining photos. Entries stay in the map even after their photo is
     * removed from the list.
     */
    private Map<String, String> pathToKey = new HashMap<>();

    private void initViews() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.Toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.adapter = new PhotoAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
    }

    private void showPickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.add_img_choice, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The order follows R.array.add_img_choice: index 0 takes a new photo and index 1
                // picks an existing image. Both handlers are inherited.
                if (which == 0) {
                    takePhoto();
                } else if (which == 1) {
                    pickImage();
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }

    private void submit() {
        // The count includes the add tile. For example, 0 photos give 1 item, 1 photo gives 2 and
        // 3 photos give 3, so any count above 1 means at least one photo.
        int numOfPhotos = adapter.getItemCount();
        UserInfo userInfo = UserSession.getInstance().getCurrentUser();
        if (numOfPhotos > 1) {  //包含一个“添加”按钮
            new UploadTask().execute(userInfo.getUserId(), userInfo.getToken());
        } else {
            // With no photos, the album is submitted with whatever imageKeys holds. It is empty
            // unless an earlier upload run filled it.
            submitTrain();
        }
    }

    private void submitTrain() {
        UserInfo userInfo = UserSession.getInstance().getCurrentUser();
        final Dialog dialog = DialogUtils.showProgressDialog(TrainAlbumUploadActivity.this, 0, R.string.submiting_data);
        TrainApi.submitAlbum(userInfo.getToken(), this.trainId, userInfo.getUserId(), imageKeys, new ResponseCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse baseHttpResponse) {
                dialog.dismiss();
                if (baseHttpResponse.isSuccessfull()) {
                    ToastUtils.showToast(TrainAlbumUploadActivity.this, R.string.data_submit_success);
                    // The album screen listens for this event and reloads its list.
                    EventBus.getDefault().post(new PhotoUploadEvent());
                    finish();
                } else {
                    ToastUtils.showToast(TrainAlbumUploadActivity.this, baseHttpResponse.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg) {
                dialog.dismiss();
                ToastUtils.showToast(TrainAlbumUploadActivity.this, R.string.network_err_info);
            }
        });
    }


    /**
     * Holds the local file paths of the chosen photos and shows them in a grid, followed by an add
     * tile while fewer than three are chosen. The layout resource id serves as the view type, so
     * inflateViewHolder inflates it directly and PhotoViewHolder picks its views by it. The add
     * tile and every close button send their clicks to this adapter's onClick.
     */
    class PhotoAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        class PhotoViewHolder extends RecyclerView.ViewHolder {

            ImageView photoView;
            ImageView closeView;
            ImageView addImageView;

            /**
             * For the add layout only addImageView is set, and for photo rows only photoView and
             * closeView are set. The unused fields stay null.
             */
            public PhotoViewHolder(View itemView, int viewType) {
                super(itemView);
                if (viewType == R.layout.list_item_add_image) {
                    this.addImageView = (ImageView) itemView.findViewById(R.id.ImageView_Add_Img);
                } else {
                    this.photoView = (ImageView) itemView.findViewById(R.id.ImageView_Photo);
                    this.closeView = (ImageView) itemView.findViewById(R.id.ImageView_Close);
                }
            }
        }

        /**
         * getPaths returns this same list, so UploadTask reads it and a removal in onClick changes
         * it for every holder.
         */
        private List<String> paths = new ArrayList<>();

        private Context context;

        public PhotoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public List<String> getPaths() {
            return paths;
        }

        public PhotoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.context).inflate(viewType, null);
            PhotoViewHolder viewHolder = new PhotoViewHolder(view, viewType);
            if (viewType == R.layout.list_item_add_image) {
                viewHolder.addImageView.setOnClickListener(this);
            } else {
                viewHolder.closeView.setOnClickListener(this);
            }
            return viewHolder;
        }

        public void bindViewHolder(PhotoViewHolder viewHolder, int position) {
            // The add tile sits at index paths.size() and needs no binding. Only photo slots load
            // an image and tag their close button with their index.
            if (position < this.paths.size()) {
                String path = this.paths.get(position);
                LogUtils.log("TrainAlbumUploadActivity", "file = " + path);
                ImageLoader.getInstance().displayImage("file://" + path, viewHolder.photoView);
                // The tag is the position at bind time. notifyDataSetChanged after each add or
                // removal rebinds all rows, keeping the tags in step with paths.
                viewHolder.closeView.setTag(Integer.valueOf(position));
            }
        }

        public void addPhoto(File file) {
            // Duplicates are detected by absolute path, so choosing the same file twice only shows
            // a toast.
            if (this.paths.contains(file.getAbsolutePath())) {
                ToastUtils.showToast(TrainAlbumUploadActivity.this, "重复照片");
            } else {
                this.paths.add(file.getAbsolutePath());
                notifyDataSetChanged();
            }
        }

        // 最多三张照片，未满时末尾多一个“添加”按钮
        @Override
        public int getItemCount() {
            // Example: 2 photos give 3 items, the two photos plus the add tile, while 3 photos
            // give 3 items and no add tile.
            return paths.size() < 3 ? paths.size() + 1 : 3;
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 photos no position reaches paths.size(), so every item uses the photo layout.
            return position == paths.size() ? R.layout.list_item_add_image : R.layout.list_item_submit_image;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindViewHolder((PhotoViewHolder) viewHolder, i);
        }

        @Override
        public void onClick(final View view) {
            if (view.getId() == R.id.ImageView_Add_Img) {
                showPickDialog();
            } else if (view.getId() == R.id.ImageView_Close) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TrainAlbumUploadActivity.this);
                builder.setItems(R.array.del_img_arr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Reads the index stored by bindViewHolder to find which path to drop.
                            int position = (Integer) view.getTag();
                            paths.remove(position);
                            notifyDataSetChanged();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * Uploads the chosen photos, with params given as user id then token. onPreExecute captures
     * the adapter's path list and shows a progress dialog. doInBackground2 returns null on the
     * first failed token or upload and an empty response as a success marker. onPostExecute either
     * reports the failure or builds imageKeys and submits.
     */
    class UploadTask extends AsyncTask<String, Void, UploadKeyQNResponse> {

        private Dialog progressDialog;

        private List<String> pendingPaths;

        /**
         * Set as soon as any path needs uploading. It lets onPostExecute tell a failed run apart
         * from one where every photo was already cached.
         */
        private boolean uploadStarted;

        @Override
        protected UploadKeyQNResponse doInBackground2(String... params) {
            final String userId = params[0];
            final String userToken = params[1];
            for (String path : pendingPaths) {
                // Cached paths are skipped, so a run where every photo already has a key makes no
                // network calls.
                if (!pathToKey.containsKey(path)) {
                    uploadStarted = true;
                    //获取token
                    UploadKeyQNResponse tokenResponse = UploadTokenApi.fetchUploadToken(userId, userToken);
                    if (tokenResponse != null && tokenResponse.isSuccessfull() && tokenResponse.getResult() != null) {
                        UploadKeyQN uploadKeyQN = tokenResponse.getResult();
                        Map<String, String> uploadParams = new HashMap<>();
                        uploadParams.put("key", uploadKeyQN.getKey());
                        uploadParams.put("token", uploadKeyQN.getToken());

                        // The compressed copy is what gets uploaded, but the original path stays
                        // the cache key in pathToKey.
                        String storedPath = ImageUrlUtils.compress(getApplicationContext(), path);
                        Object response = HttpManager.getInstance().uploadFile(uploadParams,
                                path.hashCode()+"", new File(storedPath).getAbsolutePath(),"image/*","http://upload.qiniu.com/");
                        // Any result other than an UploadFileQNResponse, null included, stops the
                        // whole run. Keys stored earlier in the loop stay cached for the next
                        // attempt.
                        if (response != null && response instanceof UploadFileQNResponse) {
                            UploadFileQNResponse uploadFileQNResponse = (UploadFileQNResponse) response;
                            pathToKey.put(path, uploadFileQNResponse.getKey());
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
            }
            // Only used as a non-null success signal for onPostExecute; its contents are never
            // read.
            return new UploadKeyQNResponse();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This is the adapter's own list, not a copy, so it reflects the photos as they are
            // when the task starts.
            pendingPaths = adapter.getPaths();
            progressDialog = DialogUtils.showProgressDialog(TrainAlbumUploadActivity.this, 0, R.string.submiting_image);
        }

        @Override
        protected void onPostExecute(UploadKeyQNResponse response) {
            super.onPostExecute(response);
            if (null != this.progressDialog) {
                this.progressDialog.dismiss();
            }
            // Example: with two photos, the first uploads and the second fails, so the task
            // returns null with uploadStarted true and only the failure toast shows. pathToKey
            // keeps the first key, and the next Submit uploads only the second photo.
            if (uploadStarted && response == null) {
                ToastUtils.showToast(TrainAlbumUploadActivity.this, R.string.image_submit_fail);
            } else if (pathToKey.size() >= pendingPaths.size()) {
                // Keys are rebuilt in photo order, so a resubmit sends only the current photos
                // and no duplicates.
                imageKeys.clear();
                for (int i = 0; i < pendingPaths.size(); i++) {
                    String path = pendingPaths.get(i);
                    String key = pathToKey.get(path);
                    if (!imageKeys.contains(key)) {
                        imageKeys.add(key);
                    }
                }
                // Reached only when every pending path has a key, so the submit carries one key
                // per current photo.
                submitTrain();
            }
        }
    }

    @Event(value = R.id.Button_Submit)
    private void onClick(View view) {
        if (view.getId() == R.id.Button_Submit) {
            submit();
        }
    }

    @Override
    protected void onMediaSelected(List<LocalMedia> selectionList) {
        super.onMediaSelected(selectionList);
        // An empty selection is ignored, and only the first selected item is added.
        if (selectionList.size() == 0) {
            return;
        }

        LocalMedia media = selectionList.get(0);
        File file = new File(media.getPath());
        if (file != null) {
            this.adapter.addPhoto(file);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.trainId = getIntent().getStringExtra("trainId");
        if (savedInstanceState != null) {
            // A saved state replaces the intent value so the training id survives recreation.
            this.trainId = savedInstanceState.getString("trainId");
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("trainId", this.trainId);
    }
}
