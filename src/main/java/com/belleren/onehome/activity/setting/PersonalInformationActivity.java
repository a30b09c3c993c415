/*
 * Shows the signed-in member's profile (head image, name, nickname, sex, birthday) and lets the
 * user change the head image, nickname, sex and birthday. Every server call runs as an async task
 * that posts an ApiResultVO to mHandler, and handleMessage chains the follow-up calls. An image
 * upload triggers a member update carrying the new image URL, a successful update triggers a
 * member reload, and the reload stores the new member and redraws the screen through updateView.
 * The sex and nickname dialogs read the current member from MyApplication at click time, so they
 * do nothing useful until someone is signed in.
 */
package com.belleren.onehome.activity.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.FileVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.UploadAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageDeal;
import com.belleren.onehome.util.ImageTools;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ContainsEmojiEditText;
import com.belleren.onehome.widget.ViewTitle;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Acts as both the click listener for the profile rows and the Handler.Callback behind mHandler,
 * so every task result arrives in handleMessage on the main thread.
 */
public class PersonalInformationActivity extends BaseActivity implements
		OnClickListener, Handler.Callback {
	private static final String TAG = PersonalInformationActivity.class
			.getSimpleName();
	private final static int TAKE_PICTURE = 0;// 从相机获取
	private final static int CHOOSE_PICTURE = 1;// 从相册获取
	private final static int REQUEST_IMAGE = 2;
	private static final int PhotoRequestCode = 10001;
	private static final int BirthdayRequestCode = PhotoRequestCode + 1;
	/**
	 * Same value as the platform's Activity.RESULT_OK (-1), so the comparison in onActivityResult
	 * tests for a successful result.
	 */
	private static final int RESULT_OK = -1;
	/**
	 * Built in onCreate before any task can be started; every UploadAsyncTask and AccountAsyncTask
	 * is given this handler to report back through.
	 */
	private Handler mHandler;
	ImageView mHeadImageView;
	TextView mNameView, mNickNameView, mSexView, mBirthday;
	/**
	 * Holds the sex selected in the sex dialog; it is reset from the member each time the dialog
	 * opens and is read when the confirm button is pressed.
	 */
	private String sex;
	private RelativeLayout birthdayLayout;
	private ImageButton mbirthdayArrow;
	private ViewTitle viewTitle;
	/**
	 * Target file for a camera capture, set by openImageIntent; onActivityResult writes the
	 * returned thumbnail there when the result carries no data URI.
	 */
	private Uri imageFileUri;
	/**
	 * Receives the path chosen in the multi-image selector, posted from onActivityResult with what
	 * == 0, and turns it into a preview plus an upload.
	 */
	private Handler photoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String headImagePath = (String) msg.obj;
				// The file returned by ImageDeal.compress is the one uploaded below; the preview
				// bitmap comes separately from image.jpg at the external-storage root.
				File headImage = ImageDeal.compress(
						PersonalInformationActivity.this, headImagePath);

				Bitmap bmp = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory() + "/image.jpg");
				long size = getBitmapsize(bmp);
				// The limit is in bytes, not pixels: 180 * 180 = 32400. For example, a 300x300
				// bitmap at 4 bytes per pixel is 360000 bytes, so it is scaled to 100x100 before
				// display.
				if (size > (180 * 180)) {
					bmp = ImageTools.zoomBitmap(bmp, bmp.getWidth() / 3,
							bmp.getHeight() / 3);
				}
				mHeadImageView.setImageBitmap(bmp);
				// The upload result comes back to handleMessage under thread_tag_upload, which
				// then saves the returned URL on the member.
				UploadAsyncTask mUploadAsyncTask = new UploadAsyncTask(
						R.id.thread_tag_upload, headImage, mHandler);
				mUploadAsyncTask.setIsShowLoading(
						PersonalInformationActivity.this, true).execute();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the screen keeps its previous values.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Result of the chooser built in openImageIntent; three cases decide where the picked
			// image lives before it is uploaded.
			case PhotoRequestCode: {
				File image;
				// A camera capture with no output URI returns only a bitmap in the "data" extra,
				// so it is written to imageFileUri as a JPEG at quality 100 to get a file to
				// upload.
				if (data.getData() == null) {
					try {
						Bitmap myBitmap = (Bitmap) data.getExtras().get("data");
						image = new File(imageFileUri.getPath());
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(image));
						myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
						bos.close();
					} catch (Exception e) {
						e.printStackTrace();
						// If writing the file fails, nothing is uploaded.
						return;
					}
				} else if (data.getData().toString().startsWith("content")) {
					String[] projection = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(data.getData(),
							projection, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String imagePath = cursor.getString(column_index);
					cursor.close();
					image = new File(imagePath);
				} else {
					image = new File(data.getData().getPath());
				}
				UploadAsyncTask mUploadAsyncTask = new UploadAsyncTask(
						R.id.thread_tag_upload, image, mHandler);
				mUploadAsyncTask.setIsShowLoading(this, true).execute();
			}
				break;

			// The selector returns a list under "select_result"; only the first entry is used,
			// which matches the max_select_count of 1 set in pickImage.
			case REQUEST_IMAGE:
				List<String> path = data
						.getStringArrayListExtra("select_result");
				if (path != null && path.size() > 0) {
					String imagePath = path.get(0);
					// Passed through photoHandler rather than handled inline, so compression,
					// preview and upload start from a separate message.
					Message message = new Message();
					message.obj = imagePath;
					message.what = 0;
					photoHandler.sendMessage(message);
				}
				break;
			// Once a birthday comes back, the arrow is hidden and the row stops responding, so the
			// birthday can be chosen only once from this screen.
			case BirthdayRequestCode:
				mBirthday.setText(data.getStringExtra("birthday"));
				mbirthdayArrow.setVisibility(View.GONE);
				birthdayLayout.setClickable(false);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_personal_info);

		// Must exist before initView and updateView, because any click that starts a task passes
		// it as the result target.
		mHandler = new Handler(this);

		initView();
		updateView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The member is looked up on every click; the nickname and sex rows stop with a sign-in prompt
	 * when there is none.
	 */
	@Override
	public void onClick(View v) {
		final MemberVO mMember = MyApplication.getCurrentMember();
		switch (v.getId()) {
		case R.id.center_birthday:
			Intent birthdaySettingIntent = new Intent(this,
					BirthdaySettingActivity.class);
			startActivityForResult(birthdaySettingIntent, BirthdayRequestCode);
			break;
		case R.id.rl_head_image:
			selectedImages();
			break;
		case R.id.center_nick_name:
			if (mMember == null) {
				ToastUtils.show(this, "请先登录！");
				return;
			}
			// Both buttons get null listeners here, and the positive button's real listener is set
			// after show(). getButton only returns a button once the dialog is shown, and the
			// replaced listener keeps the dialog open when validation fails.
			AlertDialog.Builder nickNameBuilder = new AlertDialog.Builder(
					PersonalInformationActivity.this,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			nickNameBuilder.setCancelable(false);
			View nickNameView = View.inflate(
					PersonalInformationActivity.this,
					R.layout.dialog_nickname, null);
			final ContainsEmojiEditText editText = (ContainsEmojiEditText) nickNameView
					.findViewById(R.id.et_nickname);
			String nickName = mMember.getNickName();
			if (!StringUtil.isEmpty(nickName)) {
				editText.setText(nickName);
				editText.setSelection(nickName.length());
			}
			nickNameBuilder.setView(nickNameView);
			nickNameBuilder.setPositiveButton("确定", null);
			nickNameBuilder.setNegativeButton("取消", null);

			final AlertDialog nickNameDialog = nickNameBuilder.show();
			Button button = nickNameDialog
					.getButton(DialogInterface.BUTTON_POSITIVE);
			button.setTextColor(getResources()
					.getColor(R.color.blackTxtColor));
			button.setTextSize(18);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The nickname is trimmed before checking. An empty result shows the
					// empty-name message, and 4 to 20 characters are required, so "abc" is
					// rejected and "abcd" is accepted.
					String nickname = editText.getText().toString().trim();
					if (nickname.isEmpty()) {
						ToastUtils.show(PersonalInformationActivity.this, "昵称不能为空！");
					} else if (nickname.length() < 4 || nickname.length() > 20) {
						ToastUtils.show(PersonalInformationActivity.this, "请输入4~20个字符的昵称");
					} else {
						// Sends the whole profile with only the nickname changed; the other fields
						// come from the current member so they are sent back unchanged.
						AccountAsyncTask mAccountAsyncTask = new AccountAsyncTask(
								Constant.URL_KEY, Constant.URL_TOKEN,
								mMember.getName(), mMember.getHeadimgurl(),
								nickname, mMember.getSex(),
								mHandler, R.id.thread_tag_updatemember);
						mAccountAsyncTask.setIsShowLoading(
								PersonalInformationActivity.this, true)
								.execute();
						// The dialog closes only after a valid nickname starts the update; invalid
						// input leaves it open for editing.
						nickNameDialog.dismiss();
					}
				}
			});
			button = nickNameDialog
					.getButton(DialogInterface.BUTTON_NEGATIVE);
			button.setTextColor(getResources()
					.getColor(R.color.blackTxtColor));
			button.setTextSize(18);
			// The 200 ms delay lets the dialog show before the soft keyboard is asked for on the
			// edit text.
			editText.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(editText, 0);
				}
			}, 200);

			break;
		case R.id.center_sex:
			if (mMember == null) {
				ToastUtils.show(this, "请先登录！");
				return;
			}
			final String[] sexList = new String[] { "男", "女" };
			// Any stored sex other than "女" preselects index 0 and sets sex to "男", so an unknown
			// value is treated as the first option.
			int checkedItemIndex = 0;
			if (mMember.getSex().equals("女")) {
				checkedItemIndex = 1;
				sex = "女";
			} else {
				sex = "男";
			}
			final AlertDialog.Builder sexBuilder = new AlertDialog.Builder(
					PersonalInformationActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			sexBuilder.setCancelable(false);
			View sexView = View.inflate(PersonalInformationActivity.this,
					R.layout.dialog_sex, null);
			RadioButton rbMale = (RadioButton) sexView
					.findViewById(R.id.rb_male);
			rbMale.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sex = sexList[0];
				}
			});
			RadioButton rbFemale = (RadioButton) sexView
					.findViewById(R.id.rb_female);
			rbFemale.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sex = sexList[1];
				}
			});
			// Only the female button is set explicitly; the male button's initial state comes from
			// the dialog_sex layout.
			rbFemale.setChecked(checkedItemIndex == 1);
			sexBuilder.setView(sexView);
			// The confirm button uses a normal dialog listener, so the dialog closes on press. It
			// sends the last value written to sex by the radio buttons, or the preset value if
			// neither was tapped.
			sexBuilder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AccountAsyncTask mAccountAsyncTask = new AccountAsyncTask(
									Constant.URL_KEY, Constant.URL_TOKEN,
									mMember.getName(), mMember.getHeadimgurl(),
									mMember.getNickName(), sex, mHandler,
									R.id.thread_tag_updatemember);
							mAccountAsyncTask.setIsShowLoading(
									PersonalInformationActivity.this, true)
									.execute();
						}
					});
			sexBuilder.setNegativeButton("取消", null);
			AlertDialog sexDialog = sexBuilder.show();
			Button sexButton = sexDialog
					.getButton(DialogInterface.BUTTON_POSITIVE);
			sexButton.setTextColor(getResources()
					.getColor(R.color.blackTxtColor));
			sexButton.setTextSize(18);
			sexButton = sexDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			sexButton.setTextColor(getResources()
					.getColor(R.color.blackTxtColor));
			sexButton.setTextSize(18);
			break;
		}
	}

	/**
	 * Every message posted to mHandler must carry an ApiResultVO in obj. Results are dispatched by
	 * the task tag in what, and true is always returned to mark the message as handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		ApiResultVO mResult = (ApiResultVO) msg.obj;
		// Only a success code runs the tag-specific step. CODE_ABNORMAL shows a network message,
		// and any other code shows the server's message.
		if (mResult.getCode() == Constant.CODE_SUCCESS) {
			MemberVO mMember = MyApplication.getCurrentMember();
			switch (msg.what) {
			// End of the update chain: the reloaded member replaces the stored one, and the screen
			// is redrawn from it.
			case R.id.thread_tag_member:
				MemberVO newMember = (MemberVO) mResult.getResultData();
				MyApplication.setCurrentMember(this, newMember);
				updateView();
				break;
			case R.id.thread_tag_updatemember:
				if (mMember == null) {
					ToastUtils.show(this, "请先登录！");
					return true;
				}
				ToastUtils.show(this, mResult.getMessage());
				// After a successful update, the member is fetched again by name with empty
				// fields, and that result returns under thread_tag_member.
				AccountAsyncTask mAccountAsyncTask = new AccountAsyncTask(
						Constant.URL_KEY, Constant.URL_TOKEN,
						mMember.getName(), "", "", "", mHandler,
						R.id.thread_tag_member);
				mAccountAsyncTask.setIsShowLoading(this, true).execute();
				break;
			// The uploaded file's URL becomes the member's new head image through a full member
			// update that keeps the current nickname and sex.
			case R.id.thread_tag_upload:
				if (mMember == null) {
					ToastUtils.show(this, "请先登录！");
					return true;
				}
				FileVO mFile = (FileVO) mResult.getResultData();
				AccountAsyncTask accountAsyncTask = new AccountAsyncTask(
						Constant.URL_KEY, Constant.URL_TOKEN,
						mMember.getName(), mFile.getUrl(),
						mMember.getNickName(), mMember.getSex(), mHandler,
						R.id.thread_tag_updatemember);
				accountAsyncTask.setIsShowLoading(this, true).execute();
				break;
			}
		} else if (mResult.getCode() == Constant.CODE_ABNORMAL) {
			ToastUtils.show(this, "请检查网络连接");
		} else {
			ToastUtils.show(this, mResult.getMessage());
		}
		return true;
	}

	private void initView() {
		viewTitle = (ViewTitle) findViewById(R.id.view_title);
		viewTitle.setTitle("个人信息");
		viewTitle.hideRight();
		// The title has only a back action; the right button is hidden and its callback does
		// nothing.
		viewTitle.setTitleListener(new ViewTitle.OnTitleListener() {
			@Override
			public void rightClick() {
			}

			@Override
			public void leftClick() {
				finish();
			}
		});
		mHeadImageView = (ImageView) findViewById(R.id.iv_head_image);
		mNameView = (TextView) findViewById(R.id.tv_name);
		mNickNameView = (TextView) findViewById(R.id.tv_nick_name);
		mSexView = (TextView) findViewById(R.id.tv_sex);
		mBirthday = (TextView) findViewById(R.id.tv_birthday);
		mbirthdayArrow = (ImageButton) findViewById(R.id.birthday_arrow);
		birthdayLayout = (RelativeLayout) findViewById(R.id.center_birthday);
		// The name row gets no listener, so the name is display-only.
		findViewById(R.id.rl_head_image).setOnClickListener(this);
		findViewById(R.id.center_nick_name).setOnClickListener(this);
		findViewById(R.id.center_sex).setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
	}

	/**
	 * Called at start-up and after each member reload; with no signed-in member it leaves the
	 * views as laid out.
	 */
	private void updateView() {
		MemberVO mMember = MyApplication.getCurrentMember();
		if (mMember == null) {
			return;
		}
		// A remote head image loads asynchronously and is set only when loading completes, so a
		// failure keeps whatever image is currently shown; without a URL a placeholder drawable is
		// shown.
		if (!StringUtils.isEmpty(mMember.getHeadimgurl())) {
			ImageLoader.getInstance().loadImage(mMember.getHeadimgurl(),
					BitmapHelp.getDisplayImageOptions(this),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							mHeadImageView.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
		} else {
			mHeadImageView.setImageResource(R.drawable.center_tologin);
		}
		mNameView.setText(mMember.getName());
		mNickNameView.setText(mMember.getNickName());
		mSexView.setText(mMember.getSex());

		// A member who already has a birthday gets the same locked, arrow-less row as after
		// choosing one in BirthdaySettingActivity.
		if (!StringUtil.isEmpty(mMember.birthday)) {
			mBirthday.setText(mMember.birthday);
			birthdayLayout.setClickable(false);
			mbirthdayArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * On Android 6.0 and above, the picker opens only when both camera and storage are granted.
	 * Otherwise both permissions are requested under code 900, either directly or after an
	 * explanation dialog.
	 */
	private void selectedImages() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int cameraState = ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA);
			int sdCardState = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE);
			// The direct request is used when no rationale is needed for the camera and storage is
			// already granted; every other case shows the explanation dialog first.
			if (cameraState == PackageManager.PERMISSION_GRANTED
					&& sdCardState == PackageManager.PERMISSION_GRANTED) {
				pickImage();
			} else if (!ActivityCompat.shouldShowRequestPermissionRationale(
					this, Manifest.permission.CAMERA)
					&& ContextCompat.checkSelfPermission(this,
							Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				// The outcome arrives in onRequestPermissionsResult under code 900.
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA }, 900);
			} else {
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
						|| ContextCompat
								.checkSelfPermission(
										this,
										Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// The confirm button requests both permissions again; cancel just closes the
					// dialog.
					showDialog("提示",
							"需要访问SDCard和相机的权限,否则不能使用相关功能",
							new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									cancelAlertDialog();
									ActivityCompat
											.requestPermissions(
													PersonalInformationActivity.this,
													new String[] {
															Manifest.permission.READ_EXTERNAL_STORAGE,
															Manifest.permission.CAMERA },
													900);
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									cancelAlertDialog();
								}
							}, "确定", "取消");
				}
			}
		} else {
			pickImage();
		}
	}

	/**
	 * Opens the multi-image selector with the camera tile shown, at most one image, and an empty
	 * preselection; the choice returns under REQUEST_IMAGE.
	 */
	private void pickImage() {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", true);
		// 最大图片选择数量
		intent.putExtra("max_select_count", 1);
		// 设置选择模式
		intent.putExtra("select_count_mode", 1);
		// 默认选择图片,回填选项
		intent.putStringArrayListExtra("default_list",
				new ArrayList<String>());
		startActivityForResult(intent, REQUEST_IMAGE);

	}

	/**
	 * Handles only request code 900, the code used by both permission requests in this class.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode == 900) {
			Log.e(TAG, "grantResults.length:" + grantResults.length);
			// Only the first grant result is checked. If it is granted, the picker opens when two
			// results came back, and the activity closes otherwise.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (grantResults.length == 2) {
					pickImage();
				} else {
					finish();
				}
			} else {
				// On one specific device brand, a denial shows a message pointing to system
				// settings, and both buttons only close it. On other devices, the confirm button
				// asks for both permissions again.
				if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
					showDialog("提示",
							"请去设置中打开首家照相权限",
							new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									cancelAlertDialog();
								}
							}, new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									cancelAlertDialog();
								}
							}, "确定", "取消");
				} else {
					showDialog("提示",
							"需要访问手机SDCard、相机,否则不能使用相关功能",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									cancelAlertDialog();
									ActivityCompat
											.requestPermissions(
													PersonalInformationActivity.this,
													new String[] {
															Manifest.permission.READ_EXTERNAL_STORAGE,
															Manifest.permission.CAMERA },
													900);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									cancelAlertDialog();
								}
							}, "确定", "取消");
				}
			}

		}
	}

	/**
	 * Returns the bitmap's byte count, which the preview step compares against its 32400-byte
	 * limit.
	 */
	public long getBitmapsize(Bitmap bitmap) {
		// 获取bitmap分配的字节数
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		// On API levels before getByteCount, rows times bytes per row gives the same total, for
		// example 300 rows of 1200 bytes = 360000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Builds a chooser for the gallery pick with a camera capture offered as an extra option; its
	 * result is handled under PhotoRequestCode.
	 */
	private void openImageIntent() {
		// The capture target is a .jpg named from the current time inside ImageLoader's disk cache
		// directory.
		imageFileUri = Uri.fromFile(new File(ImageLoader.getInstance()
				.getDiskCache().getDirectory(), new SimpleDateFormat(
				"yyyy_mm_dd_hh_mm_ss", Locale.US).format(new Date()) + ".jpg"));
		final List<Intent> cameraIntents = new ArrayList<Intent>();
		final Intent captureIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntents.add(captureIntent);
		// 选择图库
		final Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_PICK);
		// The gallery intent is the chooser's main target, and EXTRA_INITIAL_INTENTS adds the
		// capture intent as an extra entry in the same list.
		final Intent chooserIntent = Intent.createChooser(galleryIntent, null);
		// 将拍照加入
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
		startActivityForResult(chooserIntent, PhotoRequestCode);
	}

}
