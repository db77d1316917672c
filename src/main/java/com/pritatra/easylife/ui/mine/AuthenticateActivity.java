/*
 * Runs the real-name identity screen: the user enters a name and ID number, attaches three ID
 * photos, and submits them for review. The session user's auth status decides whether a status
 * panel is shown or the previously submitted entry is fetched and displayed. All input is
 * collected in one shared authEntry. Image taps record the target slot in pendingImageId before
 * the picker opens, and uploadImage reads it when the upload returns. Name and ID edits go through
 * InputActivity and come back through onActivityResult under request code 2.
 */
package com.pritatra.easylife.ui.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.entity.account.UserHasAuthStatus;
import com.pritatra.easylife.data.local.LocalStorage;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.UserAuthEntry;
import com.pritatra.easylife.data.entity.account.UserAuthEntryResponse;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.event.RefreshUserInfoEvent;
import com.pritatra.easylife.global.ImageUploadTask;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.IdCardUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_authenticate)
public class AuthenticateActivity extends BaseActivity
{
	@ViewInject(R.id.LinearLayout_Submit)
	private LinearLayout submitLayout;

	@ViewInject(R.id.LinearLayout_Authing)
	private LinearLayout authingLayout;

	@ViewInject(R.id.LinearLayout_Authed)
	private LinearLayout authedLayout;

	@ViewInject(R.id.TextView_Reason)
	private TextView reasonText;

	@ViewInject(R.id.TextView_Name)
	private TextView realNameText;

	@ViewInject(R.id.TextView_ID)
	private TextView idCardText;

	@ViewInject(R.id.ImageView_Front)
	private ImageView frontImage;

	@ViewInject(R.id.ImageView_Back)
	private ImageView backImage;

	@ViewInject(R.id.ImageView_Face)
	private ImageView faceImage;

	/**
	 * View id of the control tapped last, one of the three image views or the name or ID row; it
	 * routes the next upload result to an image slot.
	 */
	private int pendingImageId;

	/**
	 * Submission being built; loadAuthInfo replaces it with the server's copy, and uploads and
	 * submitAuth fill its fields.
	 */
	private UserAuthEntry authEntry = new UserAuthEntry();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initView();
	}

	/**
	 * Uploads one local file with the session token and user id, then stores the returned URL in
	 * the authEntry slot named by pendingImageId and shows it in the matching image view.
	 */
	private void uploadImage(String filePath)
	{
		UserInfo userInfo = UserSession.getInstance().getCurrentUser();
		ImageUploadTask task = new ImageUploadTask(this, filePath, new ImageUploadTask.UploadCallback()
		{
			@Override
			public void onUploaded(Map<String, String> resultMap)
			{
				// A result is used only if it holds exactly one entry; any other result leaves
				// authEntry and the images unchanged.
				if (resultMap.size() == 1)
				{
					// The result is keyed by the local path that was uploaded, so the same
					// filePath finds the returned URL.
					String url = resultMap.get(filePath);

					// pendingImageId is read when the upload finishes, not when it starts, so a
					// tap on another image in between sends the URL to that slot.
					if (pendingImageId == R.id.ImageView_Front)
					{
						authEntry.setFaceImg(url);
						// Concatenating with "" turns a null URL into the text "null" instead of
						// passing null to the image loader.
						String faceUrl = "" + authEntry.getFaceImg();
						ImageLoader.getInstance().displayImage(faceUrl, frontImage);
					}
					else if (pendingImageId == R.id.ImageView_Back)
					{
						authEntry.setBackImg(url);
						String backUrl = "" + authEntry.getBackImg();
						ImageLoader.getInstance().displayImage(backUrl, backImage);
					}
					else if (pendingImageId == R.id.ImageView_Face)
					{
						authEntry.setHandheldImg(url);
						String handheldUrl = "" + authEntry.getHandheldImg();
						ImageLoader.getInstance().displayImage(handheldUrl, faceImage);
					}
				}
			}
		});

		task.submit(userInfo.getToken(), userInfo.getUserId());
	}

	/**
	 * Opens InputActivity for the row with the given id, titled with the text of the row's first
	 * child, and tags the request with that id so the result can be routed back.
	 */
	private void openInputActivity(int id)
	{
		View layout = ((ViewGroup) findViewById(id)).getChildAt(0);
		// The check is on the exact class, so a first child that is a TextView subclass opens
		// nothing.
		if (layout.getClass() == TextView.class)
		{
			String title = ((TextView) layout).getText().toString();
			Intent intent = new Intent(this, InputActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("content", "");
			intent.putExtra("type", id);
			startActivityForResult(intent, 2);
		}
	}

	private void initView()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		UserInfo userInfo = UserSession.getInstance().getCurrentUser();

		// 3: already authenticated, 1: under review, otherwise load the submitted data
		if (userInfo.getHasAuth() == UserHasAuthStatus.AUTHED)
		{
			authedLayout.setVisibility(View.VISIBLE);
		}
		else if (userInfo.getHasAuth() == UserHasAuthStatus.UNAUTH)
		{
			authingLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			// Only statuses other than the two above fetch the stored entry; in those two cases
			// authEntry stays blank.
			loadAuthInfo();
		}
	}

	private void loadAuthInfo()
	{
		UserInfo userInfo = UserSession.getInstance().getCurrentUser();

		ApiRequests.getUserAuth(userInfo.getToken(), userInfo.getUserId(), new ResponseCallback<UserAuthEntryResponse>()
		{
			@Override
			public void onSuccess(UserAuthEntryResponse response)
			{
				if (response.isSuccessfull())
				{
					// The server's entry replaces the local one whole, including any image URLs
					// already uploaded on this screen.
					authEntry = response.getResult();
					showAuthInfo();
				}
			}

			// A failed fetch is ignored and leaves the fields blank, with no message.
			@Override
			public void onFailure(ErrorType errorType, String msg)
			{

			}
		});
	}

	private void showAuthInfo()
	{
		String reason = authEntry.getRejectReason();
		// The reason from the server takes precedence, and the locally stored one is used only
		// when the server's is empty; the text is hidden when both are empty.
		if (StringUtils.isEmpty(reason))
		{
			reason = LocalStorage.getRejectReason(this);
		}

		if (StringUtils.isEmpty(reason))
		{
			reasonText.setVisibility(View.GONE);
		}
		else
		{
			reasonText.setVisibility(View.VISIBLE);
			reasonText.setText(reason);
		}

		realNameText.setText(authEntry.getRealName());
		idCardText.setText(authEntry.getIdcard());

		String faceUrl = "" + authEntry.getFaceImg();
		ImageLoader.getInstance().displayImage(faceUrl, frontImage);

		String backUrl = "" + authEntry.getBackImg();
		ImageLoader.getInstance().displayImage(backUrl, backImage);

		String handheldUrl = "" + authEntry.getHandheldImg();
		ImageLoader.getInstance().displayImage(handheldUrl, faceImage);
	}

	private void showPickImageDialog()
	{
		//拍照、相册
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(R.array.add_img_choice,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (which == 0)
						{
							takePhoto();
						}
						else if (which == 1)
						{
							pickImage();
						}
					}
				});

		Dialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	private void submitAuth()
	{
		//姓名
		String name = realNameText.getText().toString();
		if (StringUtils.isEmpty(name))
		{
			ToastUtils.showToast(this, "");
			return;
		}

		// The name is written into authEntry before the ID checks, so it stays stored even if a
		// later check stops the submission.
		authEntry.setRealName(name);

		//身份证号码
		String id = idCardText.getText().toString();
		if (StringUtils.isEmpty(id))
		{
			ToastUtils.showToast(this, "");
			return;
		}
		if (!IdCardUtils.isValidIdCard(id))
		{
			ToastUtils.showToast(this, "");
			return;
		}

		authEntry.setIdcard(id);

		//检查图片
		if (StringUtils.isEmpty(authEntry.getFaceImg()))
		{
			ToastUtils.showToast(this, "请选身份证正面照");
			return;
		}

		if (StringUtils.isEmpty(authEntry.getBackImg()))
		{
			ToastUtils.showToast(this, "请选身份证背面照");
			return;
		}

		if (StringUtils.isEmpty(authEntry.getHandheldImg()))
		{
			ToastUtils.showToast(this, "请选身份证手持照");
			return;
		}

		// Reached only after the name, the ID number and all three image URLs have passed their
		// checks, in that order.
		final Dialog progressDialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);

		UserInfo userInfo = UserSession.getInstance().getCurrentUser();
		ApiRequests.commitUserAuth(userInfo.getToken(), userInfo.getUserId(), authEntry, new ResponseCallback<BaseHttpResponse>()
		{
			@Override
			public void onSuccess(BaseHttpResponse response)
			{
				// The progress dialog is dismissed on both the success and failure paths.
				progressDialog.dismiss();
				if (response.isSuccessfull())
				{
					ToastUtils.showToast(AuthenticateActivity.this, R.string.data_submit_success);
					EventBus.getDefault().post(new RefreshUserInfoEvent());
					// On success the screen stays open; a RefreshUserInfoEvent is posted so
					// subscribers can reload the user.
					submitLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					ToastUtils.showToast(AuthenticateActivity.this, response.getMsg());
				}
			}

			@Override
			public void onFailure(ErrorType errorType, String msg)
			{
				progressDialog.dismiss();
				ToastUtils.showToast(AuthenticateActivity.this, R.string.network_err_info);
			}
		});
	}

	@Event({R.id.ImageView_Front, R.id.ImageView_Back, R.id.ImageView_Face,
			R.id.LinearLayout_Name, R.id.LinearLayout_ID,
			R.id.Button_Submit})
	private void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ImageView_Front:
			case R.id.ImageView_Back:
			case R.id.ImageView_Face:
				pendingImageId = v.getId();
				showPickImageDialog();
				break;
			case R.id.LinearLayout_Name:
			case R.id.LinearLayout_ID:
				// The name and ID rows also overwrite pendingImageId, which the next image tap
				// replaces again.
				pendingImageId = v.getId();
				openInputActivity(v.getId());
				break;
			case R.id.Button_Submit:
				submitAuth();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onMediaSelected(List<LocalMedia> images)
	{
		super.onMediaSelected(images);

		// The picker may return no items; then nothing is uploaded.
		if(images.size() == 0) return;

		// Only the first selected item is used, however many are returned.
		LocalMedia mediaInfo = images.get(0);
		File file = new File(mediaInfo.getPath());
		if(file != null)
		{
			uploadImage(file.getPath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 2 is the one openInputActivity uses.
		if (requestCode == 2)
		{
			if (resultCode == RESULT_OK)
			{
				String content = data.getStringExtra("content");
				// A missing type defaults to 0, which matches neither row, so the text is then
				// dropped.
				int type = data.getIntExtra("type", 0);
				if (type == R.id.LinearLayout_Name)
				{
					realNameText.setText(content);
				}
				else if (type == R.id.LinearLayout_ID)
				{
					idCardText.setText(content);
				}
			}
		}
	}
}
