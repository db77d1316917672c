/*
 * Lets the user write a comment on a plan, attach photos in a three-column grid, and submit both.
 * submit checks the text, then either posts at once or runs UploadTask. UploadTask uploads each
 * new photo with a freshly fetched key and token and records the returned key per local path in
 * uploadedUrls. Its onPostExecute turns those into uploadedKeys in grid order and calls
 * submitComment. Because uploadedUrls survives between attempts, a retry uploads only the photos
 * not yet sent. A successful post broadcasts CommentSubmittedEvent and closes the screen.
 */
package com.pritatra.easylife.ui.knowledge;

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
import com.pritatra.easylife.api.KnowledgeRequests;
import com.pritatra.easylife.api.UploadTokenApi;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.file.UploadFileQNResponse;
import com.pritatra.easylife.data.entity.file.UploadKeyQN;
import com.pritatra.easylife.data.entity.file.UploadKeyQNResponse;
import com.pritatra.easylife.data.event.CommentSubmittedEvent;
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

@ContentView(R.layout.activity_comment)
public class CommentActivity extends BaseActivity
{
    @ViewInject(R.id.EditText_Content)
    private EditText contentEdit;
    @ViewInject(R.id.RecyclerView)
    private RecyclerView imageRecycler;

    private ImageAdapter imageAdapter;
    /**
     * Id of the plan being commented on, read from the intent under plan_id and kept across
     * recreation.
     */
    private String planId;

    /**
     * Upload keys sent with the comment, rebuilt in grid order just before each post; stays empty
     * when no photo is attached.
     */
    private List<String> uploadedKeys = new ArrayList<>();
    /**
     * Upload key per original local path; entries are kept after a failed attempt, so those photos
     * are skipped on retry.
     */
    private Map<String, String> uploadedUrls = new HashMap<>();

    private void initViews()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        // Three columns; the adapter's last cell is always the add-photo tile.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageAdapter(this);
        imageRecycler.setAdapter(imageAdapter);
    }

    private void showImageChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.add_img_choice, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int select)
            {
                // Choice indexes follow the order of the add_img_choice array: 0 calls takePhoto,
                // 1 calls pickImage, and any other index does nothing.
                if (select == 0) {
                    takePhoto();
                } else if (select == 1) {
                    pickImage();
                }
            }
        });
        Dialog imgDialog = builder.create();
        imgDialog.setCancelable(true);
        imgDialog.show();
    }

    private void submit()
    {
        String content = contentEdit.getText().toString();
        // Only an empty string is rejected; text made only of spaces still passes.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, R.string.content_not_null);
            return;
        }

        int imageCount = imageAdapter.getItemCount();
        UserInfo userInfo = UserSession.getInstance().getCurrentUser();
        // The count includes the add tile, so it is above 1 only when a photo is attached. With
        // two photos it is 3 and the upload runs. With none it is 1 and the comment is posted
        // without images.
        if (imageCount > 1) {
            // The arguments must be in this order, user id then token, because doInBackground2
            // reads them by position.
            new UploadTask().execute(userInfo.getUserId(), userInfo.getToken());
        } else {
            submitComment();
        }
    }

    private void submitComment() {
        String content = contentEdit.getText().toString();
        UserInfo userInfo = UserSession.getInstance().getCurrentUser();
        // The progress dialog is dismissed in both callbacks, so it stays up until the request
        // ends either way.
        final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);
        KnowledgeRequests.submitPlanRemark(planId, userInfo.getUserId(), content, uploadedKeys, new ResponseCallback<BaseHttpResponse>()
        {
            @Override
            public void onSuccess(BaseHttpResponse response)
            {
                dialog.dismiss();
                // On an unsuccessful response the screen stays open and shows the returned
                // message, so the user can submit again.
                if (response.isSuccessfull()) {
                    ToastUtils.showToast(CommentActivity.this, R.string.data_submit_success);
                    EventBus.getDefault().post(new CommentSubmittedEvent());
                    finish();
                } else {
                    ToastUtils.showToast(CommentActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType errType, String msg)
            {
                dialog.dismiss();
                ToastUtils.showToast(CommentActivity.this, R.string.network_err_info);
            }
        });
    }

    @Override
    protected void onMediaSelected(List<LocalMedia> selectList)
    {
        super.onMediaSelected(selectList);
        // Only the first selected item is used; an empty selection adds nothing.
        if (selectList.size() == 0) {
            return;
        }
        LocalMedia selectMedia = selectList.get(0);
        File file = new File(selectMedia.getPath());
        imageAdapter.addImage(file);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        planId = getIntent().getStringExtra("plan_id");
        if (savedInstanceState != null) {
            planId = savedInstanceState.getString("plan_id");
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("plan_id", planId);
    }

    @Event(R.id.Button_Submit)
    private void onClick(View v) {
        if (v.getId() == R.id.Button_Submit) {
            submit();
        }
    }

    class UploadTask extends AsyncTask<String, Void, UploadKeyQNResponse>
    {
        /**
         * The adapter's own list of paths, not a copy, captured in onPreExecute and read again in
         * doInBackground2 and onPostExecute.
         */
        private List<String> localPaths;
        private Dialog progressDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            localPaths = imageAdapter.getImagePaths();
            progressDialog = DialogUtils.showProgressDialog(CommentActivity.this, 0, R.string.submiting_image);
        }

        @Override
        protected void onPostExecute(UploadKeyQNResponse keyQNResponse)
        {
            super.onPostExecute(keyQNResponse);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A null result means a token fetch or an upload failed; photos already uploaded stay
            // in uploadedUrls.
            if (keyQNResponse == null) {
                ToastUtils.showToast(CommentActivity.this, R.string.image_submit_fail);
                return;
            }

            // The loop walks localPaths, so keys of photos removed from the grid after an earlier
            // attempt are not sent, and a key shared by two paths is added once.
            if (uploadedUrls.size() >= localPaths.size()) {
                //提交成功
                uploadedKeys.clear();
                for (int i = 0; i < localPaths.size(); i++) {
                    String localPath = localPaths.get(i);
                    String url = uploadedUrls.get(localPath);
                    if (!uploadedKeys.contains(url)) {
                        uploadedKeys.add(url);
                    }
                }

                submitComment();
            }
        }

        @Override
        protected UploadKeyQNResponse doInBackground2(String... params)
        {
            String userId = params[0];
            String uercode = params[1];
            UploadKeyQNResponse keyQNResponse;
            // Paths already in uploadedUrls are skipped. If the third of four photos failed, a
            // retry fetches keys only for the third and fourth.
            for (String path : localPaths) {
                if (uploadedUrls.containsKey(path)) {
                    //图片已经提交成功
                    continue;
                }

                //获取图片token
                keyQNResponse = UploadTokenApi.fetchUploadToken(userId, uercode);
                // A fresh key and token are fetched for every photo; any failed fetch ends the
                // whole task with null.
                if (keyQNResponse == null || !keyQNResponse.isSuccessfull() || keyQNResponse.getResult() == null) {
                    return null;
                }

                UploadKeyQN uploadKeyQN = keyQNResponse.getResult();
                //提交图片

                Map<String, String> map = new HashMap<String, String>();
                map.put("key", uploadKeyQN.getKey());
                map.put("token", uploadKeyQN.getToken());
                // The photo is compressed first and the compressed file is uploaded, while the
                // returned key is stored under the original path.
                String fileName = ImageUrlUtils.compress(getApplicationContext(), path);
                File file = new File(fileName);

                Object result = HttpManager.getInstance().uploadFile(map, path.hashCode() + "", file.getAbsolutePath(),
                        "image/jpeg", "http://upload.qiniu.com/");
                // Only an UploadFileQNResponse counts as success; any other result ends the task
                // with null, leaving the remaining photos for a later try.
                if (result != null && result instanceof UploadFileQNResponse) {
                    UploadFileQNResponse fileQNResponse = (UploadFileQNResponse) result;
                    uploadedUrls.put(path, fileQNResponse.getKey());
                } else {
                    return null;
                }
            }

            // An empty response serves only as a non-null success signal; onPostExecute ignores
            // its contents.
            return new UploadKeyQNResponse();
        }
    }

    class ImageAdapter extends RecyclerView.Adapter implements View.OnClickListener
    {
        /**
         * Absolute paths in display order; the add tile sits at index imagePaths.size().
         */
        private List<String> imagePaths = new ArrayList<String>();
        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType)
        {
            // The view type is a layout resource id, so it is inflated directly. The add tile's
            // image and each photo's close button share this adapter's onClick.
            View view = LayoutInflater.from(context).inflate(viewType, null);
            final ImageViewHolder holder = new ImageViewHolder(view, viewType);
            if (viewType == R.layout.list_item_add_image) {
                holder.addImageView.setOnClickListener(this);
            } else {
                holder.closeView.setOnClickListener(this);
            }
            return holder;
        }

        public List<String> getImagePaths() {
            return imagePaths;
        }

        public void bindViewHolder(ImageViewHolder holder, int position)
        {
            // The add tile's position equals the list size and has nothing to bind.
            if (position < imagePaths.size()) {
                String path = imagePaths.get(position);
                LogUtils.log("CommentActivity", "file = " + path);
                ImageLoader.getInstance().displayImage("file://" + path, holder.photoView);
                // The position is stored on the close button so onClick knows which path to
                // remove. Every change calls notifyDataSetChanged, which rebinds all rows and
                // keeps these tags current.
                holder.closeView.setTag(position);
            }
        }

        public void addImage(File file) {
            // Duplicates are detected by absolute path and rejected with a toast.
            if (imagePaths.contains(file.getAbsolutePath())) {
                ToastUtils.showToast(CommentActivity.this, "重复照片");
            } else {
                imagePaths.add(file.getAbsolutePath());
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount()
        {
            // One extra cell for the add tile, so the count is never below 1.
            return imagePaths.size() + 1;
        }

        @Override
        public int getItemViewType(int position)
        {
            // With two photos, positions 0 and 1 use the photo layout and position 2 the add
            // layout.
            return position == imagePaths.size() ? R.layout.list_item_add_image : R.layout.list_item_submit_image;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindViewHolder((ImageViewHolder) holder, position);
        }

        @Override
        public void onClick(final View v)
        {
            if (v.getId() == R.id.ImageView_Add_Img) {
                showImageChooser();
            } else if (v.getId() == R.id.ImageView_Close){
                AlertDialog.Builder builder = new AlertDialog.Builder(CommentActivity.this);
                builder.setItems(R.array.del_img_arr, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Item 0 of del_img_arr removes the photo; any other item only dismisses
                        // the dialog.
                        if (which == 0) {
                            int position = (Integer) v.getTag();
                            imagePaths.remove(position);
                            notifyDataSetChanged();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                builder.create().show();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createImageViewHolder(parent, viewType);
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView photoView;
            ImageView closeView;

            ImageView addImageView;

            public ImageViewHolder(View convertView, int viewType)
            {
                super(convertView);
                // Only the views of the matching layout are looked up, so photoView and closeView
                // are null in the add tile's holder and addImageView is null in a photo's holder.
                if (viewType == R.layout.list_item_add_image) {
                    addImageView = (ImageView) convertView.findViewById(R.id.ImageView_Add_Img);
                } else {
                    photoView = (ImageView) convertView.findViewById(R.id.ImageView_Photo);
                    closeView = (ImageView) convertView.findViewById(R.id.ImageView_Close);
                }
            }
        }
    }
}
