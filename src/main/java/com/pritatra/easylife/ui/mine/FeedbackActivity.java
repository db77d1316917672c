/*
 * Collects a feedback text plus up to three photos and sends them to the server. Photos chosen
 * through the choice dialog arrive in onMediaSelected, and ImageAdapter keeps them as absolute
 * paths. submit() checks the text, then either posts at once or first runs UploadImagesTask. That
 * task uploads each photo not yet in uploadedKeyMap and, only when every photo has a key, calls
 * submitToServer with the keys it collected. Both key collections live on the activity, so photos
 * uploaded during a failed attempt are skipped on the next one. The task and the adapter share the
 * adapter's own path list.
 */
package com.pritatra.easylife.ui.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.hjy.http.upload.HttpManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.api.UploadTokenApi;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.file.UploadFileQNResponse;
import com.pritatra.easylife.data.entity.file.UploadKeyQN;
import com.pritatra.easylife.data.entity.file.UploadKeyQNResponse;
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity{

    @ViewInject(R.id.EditText_Content)
    private EditText contentEditText;

    @ViewInject(R.id.RecyclerView)
    private RecyclerView imageRecyclerView;

    private ImageAdapter imageAdapter;
    /**
     * Upload keys sent with the feedback, in image order. They stay after a server-side failure,
     * so a resubmit reuses them; a deleted image takes its key out.
     */
    private List<String> uploadedKeys = new ArrayList<>();

    // local image path -> uploaded file key
    private Map<String, String> uploadedKeyMap = new HashMap<>();

    private void initView()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Three columns match the adapter's limit of three items, so every slot fits in a single
        // row.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageAdapter(this);
        imageRecyclerView.setAdapter(imageAdapter);

    }


    private void showImageChoiceDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.add_img_choice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Indexes follow the order of the add_img_choice array: 0 takes a photo and 1
                // picks an existing one, while any other index does nothing. Both helpers are
                // inherited from the base activity.
                if (i == 0) {
                    takePhoto();
                } else if (i == 1) {
                    pickImage();
                }
            }
        });
        final Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();

    }



    private void submit()
    {
        String content = contentEditText.getText().toString();
        if (TextUtils.isEmpty(content))
        {
            ToastUtils.showToast(this, R.string.content_not_null);
            return;
        }

        // The count includes the add slot while fewer than three photos are chosen. With no photo
        // it is 1 and with two it is 3; with three it is also 3, because the add slot is gone.
        int itemCount = imageAdapter.getItemCount();
        UserInfo user = UserSession.getInstance().getCurrentUser();
        // more than the "add image" slot means there are images to upload first
        if (itemCount > 1) {
            // The user id and token become params[0] and params[1]. The task calls submitToServer
            // itself once every photo has a key, so this path returns here instead of falling
            // through.
            new UploadImagesTask().execute(user.getUserId(), user.getToken());
            return;
        }

        submitToServer();
    }

    private void submitToServer()
    {
        // The text is read again here instead of being passed in, because the task's onPostExecute
        // also calls this method.
        final String content = contentEditText.getText().toString();
        final UserInfo user = UserSession.getInstance().getCurrentUser();
        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);
        // uploadedKeys is empty when no photo was chosen, so a text-only feedback sends an empty
        // key list.
        ApiRequests.submitFeedback(user.getUserId(), user.getToken(), content, uploadedKeys, new ResponseCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                // When a reply arrives but reports failure, the screen stays open and the server's
                // message is shown, so a resubmit reuses the same keys.
                if (response.isSuccessfull()) {
                    ToastUtils.showToast(FeedbackActivity.this, R.string.data_submit_success);
                    finish();
                } else {
                    ToastUtils.showToast(FeedbackActivity.this, response.getMsg());
                }


            }

            @Override
            public void onFailure(ErrorType errorType, String reason) {
                // The progress dialog is dismissed in both callbacks, whatever the outcome.
                dialog.dismiss();
                ToastUtils.showToast(FeedbackActivity.this, R.string.network_err_info);
            }
        });
    }

    @Event(R.id.Button_Submit)
    private void onClick(View view)
    {
        if (view.getId() == R.id.Button_Submit)
        {
            submit();
        }
    }

    @Override
    protected void onMediaSelected(List<LocalMedia> medias) {
        super.onMediaSelected(medias);
        // An empty selection is ignored; otherwise only the first item is used, so each pick adds
        // one photo.
        if (medias.size() == 0)
        {
            return;
        }

        LocalMedia media = medias.get(0);
        File file = new File(media.getPath());
        imageAdapter.addImage(file);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
    }


    /**
     * Holds the chosen photos' absolute paths and shows them followed by an add slot. View types
     * are layout ids, so one value chooses both the layout to inflate and the holder's fields. The
     * adapter itself is the click listener for the add button and for each photo's close button.
     */
    class ImageAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private List<String> imagePaths = new ArrayList<>();
        private Context context;

        public ImageAdapter(Context context)
        {
            this.context = context;
        }

        public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
            // viewType is the layout resource id returned by getItemViewType.
            View view = LayoutInflater.from(context).inflate(viewType, null);
            ImageViewHolder holder = new ImageViewHolder(view, viewType);
            if (viewType == R.layout.list_item_add_image) {
                holder.addImageView.setOnClickListener(this);
            } else {
                holder.closeView.setOnClickListener(this);
            }
            return holder;
        }

        public List<String> getImagePaths()
        {
            return this.imagePaths;
        }


        public void bindHolder(ImageViewHolder holder, int position) {

            // The add slot's position equals the list size, so it is not bound here. Every change
            // calls notifyDataSetChanged, which rebinds the items, so each close button's tag
            // stays in step with its current position.
            if (position < imagePaths.size()) {
                // load image
                String file = imagePaths.get(position);
                LogUtils.log("FeedbackActivity","file = "+file);
                ImageLoader.getInstance().displayImage("file://" + file, holder.photoView);
                holder.closeView.setTag(position);
            }
        }

        public void addImage(File file) {
            // Paths are compared as absolute strings. When the same file is picked twice, a toast
            // is shown and the list is left unchanged.
            if(imagePaths.contains(file.getAbsolutePath())){
                ToastUtils.showToast(FeedbackActivity.this,"重复照片");
            }else {
                imagePaths.add(file.getAbsolutePath());
                notifyDataSetChanged();
            }
        }

        // the last slot is the "add image" button until three images are chosen
        @Override
        public int getItemCount() {
            return imagePaths.size() < 3 ? imagePaths.size() + 1 : 3;
        }

        @Override
        public int getItemViewType(int position) {
            // With three photos the count is 3, so position only reaches 2 and no add slot
            // appears.
            return position == imagePaths.size() ? R.layout.list_item_add_image : R.layout.list_item_submit_image;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ImageViewHolder) holder, position);
        }

        @Override
        public void onClick(final View view) {

            if (view.getId() == R.id.ImageView_Add_Img) {// add image
                FeedbackActivity.this.showImageChoiceDialog();
            } else if (view.getId() == R.id.ImageView_Close) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
                builder.setItems(R.array.del_img_arr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            // bindHolder set this tag to the photo's adapter position, which is
                            // also its index in imagePaths.
                            int position = (Integer) view.getTag();
                            // A photo uploaded by an earlier attempt is no longer sent.
                            uploadedKeys.remove(uploadedKeyMap.get(imagePaths.get(position)));
                            imagePaths.remove(position);
                            notifyDataSetChanged();
                        } else {
                            dialogInterface.dismiss();
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView addImageView;
            ImageView photoView;
            ImageView closeView;

            public ImageViewHolder(View itemView, int viewType) {
                super(itemView);
                if (viewType == R.layout.list_item_add_image) {
                    addImageView = (ImageView) itemView.findViewById(R.id.ImageView_Add_Img);
                } else {
                    photoView = (ImageView) itemView.findViewById(R.id.ImageView_Photo);
                    closeView = (ImageView) itemView.findViewById(R.id.ImageView_Close);
                }
            }
        }
    }

    /**
     * Uploads the chosen photos that have no key yet. On success it gathers their keys in photo
     * order and calls submitToServer. onPreExecute captures the path list and shows a progress
     * dialog. doInBackground2 returns null on the first failure and an empty response object as
     * the success marker.
     */
    class UploadImagesTask extends AsyncTask<String, Void, UploadKeyQNResponse>
    {

        /**
         * Set as soon as any photo needs uploading. When every photo already has a key, the loop
         * skips them all and still returns the success marker.
         */
        private boolean uploadAttempted;
        private List<String> imagePaths;
        private Dialog progressDialog;


        @Override
        protected UploadKeyQNResponse doInBackground2(String... params) {
            // The parameter order is fixed by the caller in submit(): user id first, then token.
            String userId = params[0];
            String token = params[1];

            for (String path : imagePaths) {
                // Photos uploaded by an earlier attempt are skipped, so a retry uploads only the
                // rest.
                if (uploadedKeyMap.containsKey(path)) {
                    continue;
                }
                uploadAttempted = true;

                // Each photo gets its own upload key and token. A null, failed or empty reply
                // stops the loop, and the keys already stored for earlier photos are kept.
                UploadKeyQNResponse response = UploadTokenApi.fetchUploadToken(userId, token);
                if (response == null || !response.isSuccessfull() || response.getResult() == null) {
                    return null;
                }

                UploadKeyQN key = response.getResult();
                Map<String, String> params2 = new HashMap<>();
                params2.put("key", key.getKey());
                params2.put("token", key.getToken());

                // The compressed copy is what gets uploaded. The map stays keyed by the original
                // path, so lookups by adapter path still work.
                String compressPath = ImageUrlUtils.compress(getApplicationContext(),path);

                // The path's hash code is passed as the upload's id, with the key and token as
                // form parameters. Any result other than an UploadFileQNResponse counts as a
                // failure.
                Object obj = HttpManager.getInstance().uploadFile(params2, ""+path.hashCode(), new File(compressPath).getAbsolutePath(), "image/*", "http://upload.qiniu.com/");
                if (obj == null || !(obj instanceof UploadFileQNResponse)) {
                    return null;
                }

                UploadFileQNResponse response2 = (UploadFileQNResponse) obj;
                uploadedKeyMap.put(path, response2.getKey());
            }

            return new UploadKeyQNResponse();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // This is the adapter's own list, not a copy, so the task sees the same paths the
            // adapter shows.
            imagePaths = imageAdapter.getImagePaths();
            progressDialog = DialogUtils.showProgressDialog(FeedbackActivity.this, 0, R.string.submiting_image);
        }


        @Override
        protected void onPostExecute(UploadKeyQNResponse response) {
            super.onPostExecute(response);
            if(progressDialog != null) {
                progressDialog.dismiss();
            }

            // A null result with uploadAttempted set means an upload failed. Keys stored before
            // the failure stay in the map for the next submit.
            if(uploadAttempted && response == null) {
                ToastUtils.showToast(FeedbackActivity.this, R.string.image_submit_fail);
                return;
            }

            // Submitting happens only when the map holds at least as many keys as there are
            // photos. For example, three photos with two keys stop here without any message.
            if (uploadedKeyMap.size() < imagePaths.size()) {
                return;
            }

            // Keys are appended in photo order, and any key already in the list from an earlier
            // attempt is skipped. This way a resubmit after a server-side failure does not send
            // the same key twice.
            for(int i = 0; i < imagePaths.size(); i++) {
                String key = uploadedKeyMap.get(imagePaths.get(i));
                if(!uploadedKeys.contains(key)) {
                    uploadedKeys.add(key);
                }
            }

            submitToServer();
        }
    }

}
