/*
 * Uploads local images to the Qiniu upload endpoint on a background thread. For each pending path
 * it fetches an upload key and token, compresses the image, posts the file and records the
 * returned key against the path. submit stores the key and token used for the fetch, then runs the
 * task. onPreExecute shows a progress dialog; onPostExecute dismisses it, shows a failure toast
 * when the result is null, and passes the collected keys to the callback.
 */
package com.pritatra.easylife.global;

import android.app.Dialog;
import android.content.Context;

import com.hjy.http.upload.HttpManager;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.UploadTokenApi;
import com.pritatra.easylife.data.entity.file.UploadFileQNResponse;
import com.pritatra.easylife.data.entity.file.UploadKeyQN;
import com.pritatra.easylife.data.entity.file.UploadKeyQNResponse;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUploadTask extends AsyncTask<String, Void, UploadKeyQNResponse> {

    private Dialog progressDialog;
    /**
     * The constructor adds a single path, so each task uploads one image.
     */
    private List<String> pendingPaths;
    /**
     * Maps each local path to the key returned by the upload. Entries added before a failure stay
     * in the map.
     */
    private Map<String, String> uploadedKeys;
    private Context context;
    private String uploadKey;
    private String uploadToken;

    private UploadCallback callback;

    public ImageUploadTask(Context context, String path, UploadCallback callback) {
        pendingPaths = new ArrayList<>();
        uploadedKeys = new HashMap<>();
        this.context = context;
        this.pendingPaths.add(path);
        this.callback = callback;
    }

    @Override
    protected UploadKeyQNResponse doInBackground2(String... params) {
        // The params argument is unused; the work list comes from pendingPaths.
        for (String path : pendingPaths) {
            if (uploadedKeys.containsKey(path)) {
                continue;
            }
            // A new key and token are fetched for every file, using the values passed to submit.
            UploadKeyQNResponse uploadKeyQNResponse = UploadTokenApi.fetchUploadToken(uploadToken, uploadKey);
            if (uploadKeyQNResponse == null || !uploadKeyQNResponse.isSuccessfull()
                    || uploadKeyQNResponse.getResult() == null) {
                // A null result makes onPostExecute show the failure toast.
                return null;
            }
            UploadKeyQN keyQN = uploadKeyQNResponse.getResult();
            Map<String, String> content = new HashMap<>();
            content.put("key", keyQN.getKey());
            content.put("token", keyQN.getToken());
            // The name returned here is the file that is actually uploaded, not the original path.
            String fname = ImageUrlUtils.compress(context.getApplicationContext(), path);
            // The form field name is the path's hash code as a string. A response of any type
            // other than UploadFileQNResponse counts as a failure.
            Object o = HttpManager.getInstance().uploadFile(content, path.hashCode() + "", new File(fname).getAbsolutePath(),
                    "image/*", "https://upload.qiniu.com/");
            if (o == null || !(o instanceof UploadFileQNResponse)) {
                return null;
            }
            UploadFileQNResponse responseQN = (UploadFileQNResponse) o;
            uploadedKeys.put(path, responseQN.getKey());
        }
        // An empty response means success. onPostExecute only checks for null.
        return new UploadKeyQNResponse();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the calling thread before the background work starts.
        progressDialog = DialogUtils.showProgressDialog(context, 0, R.string.submiting_image);
    }

    @Override
    protected void onPostExecute(UploadKeyQNResponse qnResponse) {
        super.onPostExecute(qnResponse);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (qnResponse == null) {
            ToastUtils.showToast(context, R.string.image_submit_fail);
        }
        if (callback != null) {
            // Called on failure too, so the map may hold fewer entries than there were paths.
            callback.onUploaded(uploadedKeys);
        }
    }

    /**
     * Works only once per instance, because execute throws IllegalStateException for a task that
     * is running or finished.
     */
    public void submit(String uploadKey, String uploadToken) {
        this.uploadKey = uploadKey;
        this.uploadToken = uploadToken;
        this.execute();
    }

    public interface UploadCallback {
        void onUploaded(Map<String, String> uploadedKeys);
    }
}
