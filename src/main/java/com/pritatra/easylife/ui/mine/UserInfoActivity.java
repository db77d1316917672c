/*
 * Shows the current user's profile and lets most fields be edited, sending each change to the
 * server as a partial update. onCreate copies the session user's avatar, place, address and four
 * lists into local fields, and refreshView paints them, once at start and again on every resume.
 * Row clicks go through onClick to dialogs, to child screens started for result (request codes 2,
 * 3 and 4) or to the avatar picker. onActivityResult and onMediaSelected update the local state
 * and views, then call submitUserInfo, which adds the session's id and token and posts
 * RefreshUserInfoEvent when the server reports success. The place is picked through three chained
 * dialogs, each filtered by the id picked in the one before.
 */
package com.pritatra.easylife.ui.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.data.bean.AreaInfo;
import com.pritatra.easylife.data.bean.AreaInfoDao;
import com.pritatra.easylife.data.entity.BaseHttpResponse;
import com.pritatra.easylife.data.entity.account.JobEntry;
import com.pritatra.easylife.data.entity.account.SkillEntry;
import com.pritatra.easylife.data.entity.account.UserCoverage;
import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.account.VehicleEntry;
import com.pritatra.easylife.data.event.RefreshUserInfoEvent;
import com.pritatra.easylife.global.ImageUploadTask;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.CircleAvatarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity{

	@ViewInject(R.id.User_Avatar)
	private CircleAvatarView avatarView;
	@ViewInject(R.id.TextView_Name)
	private TextView nameText;
	@ViewInject(R.id.TextView_Age)
	private TextView ageText;
	@ViewInject(R.id.TextView_Mobile)
	private TextView mobileText;
	@ViewInject(R.id.TextView_Place)
	private TextView placeText;
	@ViewInject(R.id.TextView_Address)
	private TextView addressText;
	@ViewInject(R.id.TextView_Job)
	private TextView jobText;
	@ViewInject(R.id.TextView_Skill)
	private TextView skillText;
	@ViewInject(R.id.TextView_Vehicle)
	private TextView vehicleText;
	@ViewInject(R.id.TextView_Area)
	private TextView areaText;

	/**
	 * Local copies of the editable values, seeded from the session user in onCreate and changed as
	 * the user edits; refreshView reads place and address from here rather than from the session
	 * user.
	 */
	private String avatar;
	private String address;
	private String placeCode;
	private String placeName;
	private List<JobEntry> jobs;
	private List<SkillEntry> skills;
	private List<VehicleEntry> vehicles;
	private List<UserCoverage> coverages;
	
	// 地点选择
	private String provinceId;
	/**
	 * Ids picked in the first two place dialogs; each one gates the next dialog, which opens only
	 * when the id is non-empty, and is the parent passed to its area query.
	 */
	private String cityId;
	private String provinceName;
    private String cityName;
    private String districtName;
    private AreaInfoDao areaDao = new AreaInfoDao();

	/**
	 * Empty URI, failed load and loading all show the default avatar, and loaded images are cached
	 * in memory and on disk.
	 */
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.ic_default_avatar)
			.showImageOnFail(R.mipmap.ic_default_avatar)
			.showImageOnLoading(R.mipmap.ic_default_avatar).cacheInMemory(true)
			.cacheOnDisk(true).build();

	/**
	 * Uploads the picked file, and only when exactly one URL comes back (keyed by the same local
	 * path) stores it, shows it and saves it to the profile; any other result count is ignored
	 * without a message.
	 */
	private void uploadAvatar(final String avatarPath) {
		final UserInfo info = UserSession.getInstance().getCurrentUser();
		new ImageUploadTask(this, avatarPath, new ImageUploadTask.UploadCallback() {
			
			@Override
			public void onUploaded(Map<String, String> urls) {
				if(urls.size() == 1){
					avatar = urls.get(avatarPath);
					
					// The stored avatar is a relative name, so the display URL is built by
					// prefixing the image host, as refreshView also does.
					String avatarUrl = "http://images.example/" + avatar;
					ImageLoader.getInstance().displayImage(avatarUrl, avatarView, avatarOptions);
					

					Map<String, Object> map = new HashMap<String, Object>();
					map.put("avatar", avatar);
					submitUserInfo(map);
				}
			}
		}).submit(info.getToken(), info.getUserId());
	}

	/**
	 * Callers put only the changed keys in the map, and the session's user id and token are added
	 * here before posting, so one endpoint serves every field.
	 */
	private void submitUserInfo(Map<String, Object> map) {
		UserInfo info = UserSession.getInstance().getCurrentUser();
		map.put("userId", info.getUserId());
		map.put("token", info.getToken());
		
		final Dialog dialog = DialogUtils.showProgressDialog(this, 0, R.string.submiting_data);
		ApiRequests.modifyPersonalDataJson(map, new ResponseCallback<BaseHttpResponse>() {
			
			@Override
			public void onSuccess(BaseHttpResponse response) {
				// The progress dialog is dismissed first in both callbacks, so it closes whichever
				// one runs.
				dialog.dismiss();
				if (response.isSuccessfull()) {
					ToastUtils.showToast(UserInfoActivity.this, R.string.data_submit_success);
					// Listeners on the EventBus reload user info, and only after the server
					// accepts the change.
					org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshUserInfoEvent());
				} else {
					ToastUtils.showToast(UserInfoActivity.this, response.getMsg());
				}
			}
			
			@Override
			public void onFailure(ErrorType type, String message) {
				dialog.dismiss();
				ToastUtils.showToast(UserInfoActivity.this, R.string.network_err_info);
			}
		});
	}

	/**
	 * The row's layout id doubles as the type: its first child's text becomes the screen title
	 * when that child is exactly a TextView (a subclass fails this class check), and the type
	 * travels with request code 2 so the result can be routed back to the matching field.
	 */
	private void startInputActivity(int type) {
		View v = ((ViewGroup)this.findViewById(type)).getChildAt(0);
		if (v.getClass() == TextView.class) {
			String title = ((TextView) v).getText().toString();
			Intent intent = new Intent(this, InputActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("content", "");
			intent.putExtra("type", type);
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * 呼叫选择页面
	 */
	private void startSelectActivity(int type) {
		// Ids of the current entries are sent so the list screen can pre-check them; dataType is 1
		// for job, 2 for skill and 3 for vehicle, matching the branches for request code 3, and
		// any other row leaves 0 with an empty list.
		ArrayList<String> selecteds = new ArrayList<String>();
		
		int dataType = 0;
		if (type == R.id.LinearLayout_Job) {
			if (jobs != null) {
				for (JobEntry job : jobs) {
					selecteds.add(job.getId());
				}
			}
			dataType = 1;
		} else if (type == R.id.LinearLayout_Skill) {
			if (skills != null) {
				for (SkillEntry skill : skills) {
					selecteds.add(skill.getId());
				}
			}
			dataType = 2;
		} else if (type == R.id.LinearLayout_Vehicle) {
			if (vehicles != null) {
				for (VehicleEntry vehicle : vehicles) {
					selecteds.add(vehicle.getId());
				}
			}
			dataType = 3;
		}

		Intent intent = new Intent(this, JobListActivity.class);
		intent.putExtra("selecteds", selecteds);
		intent.putExtra("type", dataType);
		startActivityForResult(intent, 3);
	}

	/**
	 * Makes the navigation icon close the screen, then fills the views for the first time.
	 */
	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		refreshView();
	}

	/**
	 * Name, age and mobile come from the session user; place, address and the lists come from the
	 * local fields. Each view is set only when its text is non-empty, so otherwise the layout's
	 * own text stays.
	 */
	private void refreshView() {
		UserInfo info = UserSession.getInstance().getCurrentUser();
		
		String avatarUrl = "http://images.example/" + info.getAvatar();
		ImageLoader.getInstance().displayImage(avatarUrl, avatarView, avatarOptions);
		
		if (!StringUtils.isEmpty(info.getRealName())) {
			nameText.setText(info.getRealName());
		}
		if (!StringUtils.isEmpty(info.getAge())) {
			// Age is shown with a years suffix, e.g. 30 becomes 30岁.
			ageText.setText(info.getAge() + "岁");
		}
		if (!StringUtils.isEmpty(info.getMobile())) {
			mobileText.setText(info.getMobile());
		}
		if (!StringUtils.isEmpty(placeName)) {
			placeText.setText(placeName);
		}
		if (!StringUtils.isEmpty(address)) {
			addressText.setText(address);
		}

		// Each name gets a trailing space, e.g. entries A and B give "A B ".
		String jobString = "";
		if (jobs != null) {
			for (JobEntry job : jobs) {
				jobString += job.getName() + " ";
			}
		}
		if (!StringUtils.isEmpty(jobString)) {
			jobText.setText(jobString);
		}
		
		String skillString = "";
		if (skills != null) {
			for (SkillEntry skill : skills) {
				skillString += skill.getName() + " ";
			}
		}
		if (!StringUtils.isEmpty(skillString)) {
			skillText.setText(skillString);
		}
		
		String vehicleString = "";
		if (vehicles != null) {
			for (VehicleEntry vehicle : vehicles) {
				vehicleString += vehicle.getName() + " ";
			}
		}
		if (!StringUtils.isEmpty(vehicleString)) {
			vehicleText.setText(vehicleString);
		}
		
		String coverageString = "";
		if (coverages != null) {
			for (UserCoverage coverage : coverages) {
				// Each place name gets a leading bar and substring(1) drops the first one, e.g. X
				// and Y give "|X|Y" and then "X|Y".
				coverageString += "|" + coverage.getPlaceName();
			}
		}
		if (!StringUtils.isEmpty(coverageString)) {
			areaText.setText(coverageString.substring(1));
		}

	}

	/**
	 * Item 0 calls takePhoto and item 1 calls pickImage; dismissing the dialog does nothing.
	 */
	private void showAvatarChoice() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(R.array.add_img_choice, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					takePhoto();
				} else if (which == 1) {
					pickImage();
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}
	
	/**
	 * First of three chained pickers: a choice records its id, resets placeName to its name and
	 * opens the next picker filtered by that id. If a later dialog is dismissed, placeName keeps
	 * the partial name built so far.
	 */
	private void showProvinceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final List<AreaInfo> areas = areaDao.queryByType("2");
        final String names[] = new String[areas.size()];
        for(int i = 0; i < names.length; i ++){
            names[i] = areas.get(i).getName();
        }
        builder.setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The same index works for names and areas because names was filled from areas in
                // order.
                provinceName = names[which];
                provinceId = areas.get(which).getArea_id();
                placeName = provinceName;
                showCityDialog();
            }
        });
        builder.create().show();
	}

	
    /**
     * Lists the entries under the chosen province id and appends the picked city name to placeName
     * after a space.
     */
    private void showCityDialog() {
        if(!TextUtils.isEmpty(provinceId)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final List<AreaInfo> areas = areaDao.query("3", provinceId);
            final String names[] = new String[areas.size()];
            for(int i = 0; i < names.length; i ++){
                names[i] = areas.get(i).getName();
            }
            builder.setItems(names, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    cityName = names[which];
                    cityId = areas.get(which).getArea_id();
                    placeName = placeName + " " + cityName;
                    showDistrictDialog();
                }
            });
            builder.create().show();
        }
    }
    
    /**
     * Last step: the picked entry's code becomes placeCode, placeName gains its name (e.g. "P C
     * D"), and only placeCode is submitted, while the composed name stays local.
     */
    private void showDistrictDialog() {
        if(!TextUtils.isEmpty(cityId)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final List<AreaInfo> areas = areaDao.query("4", cityId);
            final String names[] = new String[areas.size()];
            for(int i = 0; i < names.length; i ++){
                names[i] = areas.get(i).getName();
            }
            builder.setItems(names, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    districtName = names[which];
                    placeCode = areas.get(which).getCode();
                    placeName = placeName + " " + districtName;
                    placeText.setText(placeName);

                    Map<String, Object> map = new HashMap<String, Object>();
        			map.put("placeCode", placeCode);
        			submitUserInfo(map);
                }
            });
            builder.create().show();
        }
    }
	
	/**
	 * Same joining as the list part of refreshView, but a view is cleared with null when its text
	 * is empty, so removing every entry blanks the row instead of leaving old text.
	 */
	private void refreshTagViews() {
		String jobString = "";
		if (jobs != null) {
			for (JobEntry job : jobs) {
				jobString += job.getName() + " ";
			}
		}
		if (!StringUtils.isEmpty(jobString)) {
			jobText.setText(jobString);
		} else {
			jobText.setText(null);
		}

		String skillString = "";
		if (skills != null) {
			for (SkillEntry skill : skills) {
				skillString += skill.getName() + " ";
			}
		}
		if (!StringUtils.isEmpty(skillString)) {
			skillText.setText(skillString);
		} else {
			skillText.setText(null);
		}

		String vehicleString = "";
		if (vehicles != null) {
			for (VehicleEntry vehicle : vehicles) {
				vehicleString += vehicle.getName() + " ";
			}
		}
		if (!StringUtils.isEmpty(vehicleString)) {
			vehicleText.setText(vehicleString);
		} else {
			vehicleText.setText(null);
		}

		String coverageString = "";
		if (coverages != null) {
			for (UserCoverage coverage : coverages) {
				coverageString += "|" + coverage.getPlaceName();
			}
			// Keeps substring(1) away from an empty string when the list has no entries.
			if (!coverageString.isEmpty()) {
				coverageString = coverageString.substring(1);
			}
		}
		if (!StringUtils.isEmpty(coverageString)) {
			areaText.setText(coverageString);
		} else {
			areaText.setText(null);
		}
	}
	
	private void startChangeMobile(){
		startActivity(new Intent(this, ChangeMobileActivity.class));
	}

	/**
	 * Coverage needs a place first. The area for placeCode is looked up and its parent id is
	 * passed as city_code to scope AreaListActivity, along with the current codes to pre-select,
	 * under request code 4. If the lookup finds nothing, no screen opens and no message is shown.
	 */
	private void chooseCoverage() {
		ArrayList<String> selectedCodes = new ArrayList<String>();
		if (coverages != null) {
			for (UserCoverage coverage : coverages) {
				selectedCodes.add(coverage.getPlaceCode());
			}
		}
		if (placeCode != null) {
			List<AreaInfo> areas = areaDao.queryByCode(placeCode);
			if (areas != null && areas.size() > 0) {
				String cityCode = areas.get(0).getParent_id();
				Intent intent = new Intent(UserInfoActivity.this, AreaListActivity.class);
				intent.putExtra("city_code", cityCode);
				intent.putExtra("selected_codes", selectedCodes);
				startActivityForResult(intent, 4);
			}
		} else {
			ToastUtils.showToast(this, "请先选择区域");
		}
	}
	
	/**
	 * One handler serves every row; the annotation registers it on the listed view ids, and the
	 * switch routes by the clicked id.
	 */
	@Event({2131296397, 2131296430, 2131296494, 2131296429, 2131296437, 2131296392, 2131296410, 2131296451, 2131296463,
		2131296394, 2131296277})
	private void onClick(View v) {
		switch (v.getId()){
		case R.id.LinearLayout_Avatar:
			showAvatarChoice();
			break;
		case R.id.LinearLayout_Place:
			showProvinceDialog();
			break;
		case R.id.LinearLayout_Address:
			// The address can be edited only after a region is chosen; otherwise a toast asks for
			// one and nothing opens.
			if (StringUtils.isEmpty(placeName)) {
				ToastUtils.showToast(this, "请选择所在地区");
				return;
			}
			startInputActivity(v.getId());
			break;
		case R.id.LinearLayout_Mobile:
			startChangeMobile();
			break;
		case R.id.LinearLayout_Job:
		// Job, skill and vehicle share one list screen, told apart by the row id.
		case R.id.LinearLayout_Skill:
		case R.id.LinearLayout_Vehicle:
			startSelectActivity(v.getId());
			break;
		case R.id.LinearLayout_Area:
			chooseCoverage();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onMediaSelected(List<LocalMedia> medias) {
		super.onMediaSelected(medias);
		if (medias.size() == 0) {
			return;
		}

		LocalMedia media = medias.get(0);
		File avatar = new File(media.getPath());
		if (avatar != null) {
			uploadAvatar(avatar.getAbsolutePath());
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				placeCode = data.getStringExtra("place_code");
				placeName = data.getStringExtra("place_name");
				address = data.getStringExtra("address");
				placeText.setText(placeName);
				addressText.setText(address);
				
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("placeCode", placeCode);
				map.put("address", address);
				submitUserInfo(map);
			} else if (requestCode == 2) {
				String value = data.getStringExtra("content");
				int type = data.getIntExtra("type", 0);
				
				if (type == R.id.LinearLayout_Address) {
					address = value;
					addressText.setText(address);
					
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("address", address);
					submitUserInfo(map);
				} 
			} else if (requestCode == 3) {
				int type = data.getIntExtra("type", 0);
				
				if (type == 1) {
					// The returned entries replace the local list, and only their ids are sent.
					jobs = data.getParcelableArrayListExtra("selecteds");
					List<String> jobCodes = new ArrayList<String>();
					if (jobs != null) {
						for (JobEntry job : jobs) {
							jobCodes.add(job.getId());
						}
					}
					
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("job", jobCodes);
					submitUserInfo(map);
				} else if (type == 2) {
					skills = data.getParcelableArrayListExtra("selecteds");
					List<String> skillCodes = new ArrayList<String>();
					if (skills != null) {
						for (SkillEntry skill : skills) {
							skillCodes.add(skill.getId());
						}
					}
					
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("skill", skillCodes);
					submitUserInfo(map);
				} else if (type == 3) {
					vehicles = data.getParcelableArrayListExtra("selecteds");
					List<String> vehicleCodes = new ArrayList<String>();
					if (vehicles != null) {
						for (VehicleEntry vehicle : vehicles) {
							vehicleCodes.add(vehicle.getId());
						}
					}
					
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("vehicle", vehicleCodes);
					submitUserInfo(map);
				}

				// Runs after any request-code-3 result, so the tag views match the new lists.
				refreshTagViews();
			} else if (requestCode == 4) {
				List<String> placeCodes = data.getStringArrayListExtra("selected_codes");
				// The list is rebuilt from the returned codes, and each code's name is taken from
				// the first area the lookup finds.
				coverages.clear();
				for (String code : placeCodes) {
					AreaInfo area = areaDao.queryByCode(code).get(0);
					UserCoverage coverage = new UserCoverage();
					coverage.setPlaceName(area.getName());
					coverage.setPlaceCode(area.getCode());
					coverages.add(coverage);
				}
				List<String> coverageCodes = new ArrayList<String>();
				if (coverages != null) {
					for (UserCoverage coverage : coverages) {
						coverageCodes.add(coverage.getPlaceCode());
					}
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("coverage", coverageCodes);
				submitUserInfo(map);

				refreshTagViews();
			} 
		}
	}

	/**
	 * The lists are copied into new ArrayLists, so changes here do not alter the session user's
	 * lists, and a null session list becomes an empty one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		UserInfo info = UserSession.getInstance().getCurrentUser();
		avatar = info.getAvatar();
		placeCode = info.getPlaceCode();
		placeName = info.getPlaceName();
		address = info.getAddress();

		jobs = new ArrayList<JobEntry>();
		if (info.getUserJobList() != null) {
			jobs.addAll(info.getUserJobList());
		}

		skills = new ArrayList<SkillEntry>();
		if (info.getUserSkillList() != null) {
			skills.addAll(info.getUserSkillList());
		}

		vehicles = new ArrayList<VehicleEntry>();
		if (info.getUserVehicleList() != null) {
			vehicles.addAll(info.getUserVehicleList());
		}

		coverages = new ArrayList<UserCoverage>();
		if (info.getUserCoverageList() != null) {
			coverages.addAll(info.getUserCoverageList());
		}
		
		// initToolbar also calls refreshView, so the views are filled before onResume fills them
		// again.
		initToolbar();
	}
	
	/**
	 * Fills the views again each time the screen returns, re-reading session values such as the
	 * mobile number.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshView();
	}
}
