/*
 * Runs the account-settings page of the member center inside MainActivity. It shows the logged-in
 * member's avatar, account name, nickname, sex and masked phone and mail, and sends taps to
 * sub-screens, edit dialogs or logout. Avatar, nickname and sex edits go through UploadAsyncTask
 * or AccountAsyncTask, and their results come back to handleMessage through mHandler, with
 * msg.what set to a thread tag id. A successful upload starts a member update, a successful update
 * starts a member reload, and a successful reload stores the member and redraws the page, so the
 * three tags form one chain. The fragment must be attached to a MainActivity, because onAttach
 * casts the host and later code uses it for navigation, dialogs and toasts.
 */
package com.belleren.onehome.fragment.center;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.ChangePayPasswordActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.SelectActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.FileVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.fragment.BaseAnalysisFragment;
import com.belleren.onehome.fragment.NewCenterFragment;
import com.belleren.onehome.fragment.center.account.MailFragment;
import com.belleren.onehome.fragment.center.account.PasswordFragment;
import com.belleren.onehome.fragment.center.account.PhoneFragment;
import com.belleren.onehome.fragment.center.account.RelatedFragment;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.UploadAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageDeal;
import com.belleren.onehome.util.ImageTools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * <li>功能描述：个人中心 - 账户设置
 */
public class AccountFragment extends BaseAnalysisFragment implements View.OnClickListener, Handler.Callback {

    private static final String TAG = AccountFragment.class.getSimpleName();
    
    private static final int TAKE_PICTURE = 0;  
    private static final int CHOOSE_PICTURE = 1;  
    /**
     * Request code for the system chooser that openImageIntent starts; the PhotoRequestCode branch
     * of onActivityResult handles its result.
     */
    private static final int PhotoRequestCode = 10001;

    /**
     * Request code for the multi-image selector that pickImage starts, handled by the
     * REQUEST_IMAGE branch of onActivityResult.
     */
    private final static int              REQUEST_IMAGE = 2;
    /**
     * Same value as Activity.RESULT_OK (-1), compared with resultCode in onActivityResult.
     */
    private final static int              RESULT_OK     = -1;      
    /**
     * Target file for a camera capture. openImageIntent sets it before starting the chooser, and
     * the PhotoRequestCode branch writes the returned thumbnail to it.
     */
    private Uri imageFileUri;  
    
	private MainActivity mActivity;
	/**
	 * Handler with this fragment as its callback. It is created in onCreateView and passed to
	 * every async task, so task results arrive in handleMessage.
	 */
	private Handler      mHandler;
    
	/**
	 * Root view, kept so that handleMessage can call updateView again after the member is
	 * reloaded.
	 */
	View v;

	//* UI
	ImageView mHeadImageView;
    TextView  mNameView;
    TextView  mNickNameView;
    TextView  mSexView;
    TextView  mMobileView;
    TextView  mMailView;

    /**
     * Sex picked in the gender dialog. It is seeded from the member's current value when the
     * dialog opens, overwritten by the radio button clicks, and sent when the dialog is confirmed.
     */
    private String  sex;
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// Throws ClassCastException if the host activity is not a MainActivity.
    	mActivity = (MainActivity) activity;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches run only when resultCode is RESULT_OK, so a cancelled picker or camera
        // changes nothing.
        if (resultCode == RESULT_OK) {  
            switch(requestCode) {  
            case REQUEST_IMAGE: {
            	//* 获取选择的图片集合
    	        List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
    	        
				// pickImage caps the selection at one image, so only the first path is used. A
				// null or empty list leaves the avatar as it is.
				if (path != null && path.size() > 0) {
    	            final String img_path = path.get(0);
    	            Log.e(TAG, "img_path----->" + img_path);
    	            
    	            // The worker thread only builds a message and posts it to photoHandler.
    	            // Compression, preview and upload therefore run on photoHandler's looper, not
    	            // on this thread.
    	            new Thread(new Runnable() {
						
						@Override
						public void run() {
							Message message= new Message();
	                        message.obj = img_path;
	                        message.what = 0;
	                        photoHandler.sendMessage(message);
						}
					}).start();
    	        }
            	break;
            }
            case PhotoRequestCode: {
                File imageFile;
                // The capture intent built in openImageIntent carries no output URI, so the camera
                // returns only a thumbnail bitmap in the "data" extra and no data URI. That case
                // is saved to imageFileUri's file.
                if (data.getData() == null) {// 没有返回Uri时，把返回的图片保存到文件
					try {
						Bitmap bitmap = (Bitmap) data.getExtras().get("data");                    	
						imageFile = new File(imageFileUri.getPath());
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
						// The bitmap is written as a JPEG at quality 100. On any exception the
						// case breaks out, so nothing is uploaded.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
						bos.close();						
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				} else if (data.getData().toString().startsWith("content")) {
					String[] proj = {MediaStore.Images.Media.DATA};  
				    // A content URI from the gallery is turned into a file path by reading the
				    // MediaStore DATA column of the first row.
				    Cursor cursor = mActivity.getContentResolver().query(data.getData(), proj, null, null, null);
				    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
				    cursor.moveToFirst();  
				    String path = cursor.getString(column_index);
					cursor.close();
					imageFile = new File(path);
				} else {
					// Any other URI, such as a file URI, is used directly as a file path.
					imageFile = new File(data.getData().getPath());
				}
                Log.e(TAG, "imageFile------>" + imageFile);

                // The result comes back to handleMessage under thread_tag_upload, which then saves
                // the uploaded file's URL as the member's head image.
                new UploadAsyncTask(R.id.thread_tag_upload, imageFile, mHandler).setIsShowLoading(mActivity, true).execute();
            	break;
            }
            default:
                break;
            }  
        }  
    }  
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	v = inflater.inflate(R.layout.fragment_center_account, container, false);
    	// Must exist before initView and updateView, and before any click can start a task that
    	// reports to it.
    	mHandler = new Handler(this);
        
        initView(v);
        // Fills the views from the cached member. When no member is logged in, the views keep
        // their layout defaults.
        updateView(v);
        
        return v;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        mActivity.setTopBarVisibility(true);
        // Sets up the shared top bar each time the fragment resumes. The back button, title and
        // logout button ids passed here are among the ids handled in onClick.
        mActivity.initView(R.id.ib_left, R.id.tv_title, R.id.btn_logout);
        mActivity.getLeftImageButton().setImageResource(R.drawable.back2);
        mActivity.getTitleTextView().setText(R.string.center_account_fragment_title);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override	
	public void onClick(View v) {
    	// Read again on each click, so changes stored by handleMessage after an edit are seen.
    	final MemberVO currentMember = MyApplication.getCurrentMember();
		switch (v.getId()) {
		case R.id.ib_left:
			// Leaves the account page for the member center page.
			mActivity.replaceFragment(new NewCenterFragment());
			break;
		case R.id.center_address: { //* 地址信息   
			Intent intent = new Intent(mActivity, SelectActivity.class);
			intent.putExtra("hideCheck", true);
			intent.putExtra("finish", false);
			intent.putExtra("title", "收货地址");
			startActivity(intent);
			break;
		}
		
		case R.id.center_phone: //* 手机号           
            // With no mobile bound, PhoneFragment gets layout _2; with one bound, it gets layout
            // _1. The mail branch below follows the same pattern.
            if (TextUtils.isEmpty(currentMember.getMobile())) {
                mActivity.replaceFragment(new PhoneFragment(R.layout.fragment_change_phone_2, true));
            } else {
                mActivity.replaceFragment(new PhoneFragment(R.layout.fragment_change_phone_1, true));
            }
            break;
            
        case R.id.center_mail: //* 邮箱            
            if (TextUtils.isEmpty(currentMember.getMail())) {
                mActivity.replaceFragment(new MailFragment(R.layout.fragment_change_mail_2, true));
            } else {
                mActivity.replaceFragment(new MailFragment(R.layout.fragment_change_mail_1, true));
            }
            break;
            
        case R.id.center_password:             
            // Changing the login password or the pay password needs a bound mobile. Without one,
            // the user only gets a toast.
            if (TextUtils.isEmpty(currentMember.getMobile())) {
                BaseActivity.showToast(mActivity, "您当前没有绑定手机号，无法进行该操作！");
            } else {
                mActivity.replaceFragment(new PasswordFragment(R.layout.fragment_change_password_1, true));
            }
            break;
            
        case R.id.center_pay_password: {
        	Log.e("AccountFragment", "currentMember.getMobile():" + currentMember.getMobile());
            if (TextUtils.isEmpty(currentMember.getMobile())) {
                BaseActivity.showToast(mActivity, "您当前没有绑定手机号，无法进行该操作！");
            } else {
            	Intent intentpwd = new Intent(mActivity,ChangePayPasswordActivity.class);
            	intentpwd.putExtra("way","no");
            	mActivity.startActivity(intentpwd);
            }
            break;
        }
            
        case R.id.center_related_account:
        	Log.e("AccountFragment", "currentMember.getMobile():" + currentMember.getMobile());
            if (TextUtils.isEmpty(currentMember.getMobile())) {
                // Both buttons of this dialog only close it; nothing else happens.
                showDialog(mActivity, "提示",
                        "您当前无手机号，无法进行该操作，您可以先使用手机注册然后将当前账号绑定到该手机号，所有信息都将合并在一起！",
                        new View.OnClickListener() { public void onClick(View v) { cancelAlertDialog(); } },
                        new View.OnClickListener() { public void onClick(View v) { cancelAlertDialog(); } },
                        "确定", "取消");
            } else {
                mActivity.replaceFragment(new RelatedFragment(true));
            }
            break;
            
        case R.id.btn_logout: //* 注销登录
            
        	// logout clears the session before going back to the center page, so that page is
        	// built with no member.
        	logout();
            mActivity.replaceFragment(new NewCenterFragment());
            break;
        case R.id.iv_head_image: // 头像			
			selectedImages();
			break;
		
		case R.id.center_nick_name: { //* 昵称
		    // Only this branch checks for a missing member; it shows a login toast and stops.
		    if (currentMember == null) {
		        BaseActivity.showToast(mActivity, "请先登录！");
		        return;
            }
		    
			//弹出输入框修改
			final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setCancelable(false);
			View view = View.inflate(mActivity, R.layout.dialog_nickname, null);
			final EditText editText = (EditText) view.findViewById(R.id.et_nickname);
			
			String nickName = currentMember.getNickName();
			editText.setText(nickName);
			// Puts the cursor after the existing nickname.
			editText.setSelection(nickName.length());
			
			builder.setView(view);
			// The buttons get null listeners here, and the positive listener is set after show().
			// A listener given to the builder would always close the dialog; set this way, an
			// empty nickname shows a toast and the dialog stays open.
			builder.setPositiveButton("确定", null);
			builder.setNegativeButton("取消", null);
			final AlertDialog dialog = builder.show();
			
			// getButton returns the dialog's buttons only after show(), which is why the styling
			// comes after the dialog is shown.
			Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			positiveBtn.setTextColor(getResources().getColor(R.color.blackTxtColor));
			positiveBtn.setTextSize(18);
			positiveBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String nickname = editText.getText().toString().trim();
					if (nickname.isEmpty()) {
						BaseActivity.showToast(mActivity, "昵称不能为空！");
					} else {
						// The nickname is checked and sent after trimming.
						new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentMember.getName(), currentMember.getHeadimgurl(), nickname, currentMember.getSex(), mHandler, R.id.thread_tag_updatemember).setIsShowLoading(mActivity, true).execute();
						dialog.dismiss();
					}
				}
			});
			Button negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			negativeBtn.setTextColor(getResources().getColor(R.color.blackTxtColor));
			negativeBtn.setTextSize(18);
			break;
		}
		case R.id.center_sex: { //* 性别
			final String[] sex = {"男", "女"};
			
			int currentSex;
            // Any value other than "女" counts as male. For example, "男" sets the field to "男" and
            // currentSex to 0, and "女" sets them to "女" and 1.
            if (!currentMember.getSex().equals("女")) {
                this.sex = sex[0];
                currentSex = 0;
            } else {
                this.sex = sex[1];
                currentSex = 1;
            }
            
			//弹出modifydialog,男女单选项修改
			final AlertDialog.Builder genderDialog=new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			genderDialog.setCancelable(false);
			
			View genderView = View.inflate(mActivity, R.layout.dialog_sex, null);
			//* 控制单选选项
			RadioButton maleButton = (RadioButton) genderView.findViewById(R.id.rb_male);
			maleButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A click overwrites the field; the radio group is not read when the dialog is
					// confirmed. If neither button is clicked, the value seeded above is sent.
					AccountFragment.this.sex = sex[0];
				}
			});
			RadioButton femaleButton = (RadioButton) genderView.findViewById(R.id.rb_female);
			femaleButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AccountFragment.this.sex = sex[1];
				}
			});
			// Only the female button is set here: it is checked when currentSex is 1 and unchecked
			// when it is 0.
			femaleButton.setChecked(currentSex == 1);
			
			genderDialog.setView(genderView);
			genderDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {	            
	            	// Sends the current name, head URL and nickname with the chosen sex. The
	            	// result arrives under thread_tag_updatemember, which then reloads the member.
	            	new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentMember.getName(), currentMember.getHeadimgurl(), currentMember.getNickName(), AccountFragment.this.sex, mHandler, R.id.thread_tag_updatemember).setIsShowLoading(mActivity, true).execute();
	            }

	        });
			genderDialog.setNegativeButton("取消", null);
			AlertDialog dialog = genderDialog.show();
			
			Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			positiveBtn.setTextColor(getResources().getColor(R.color.blackTxtColor));
			positiveBtn.setTextSize(18);
			
			Button negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			negativeBtn.setTextColor(getResources().getColor(R.color.blackTxtColor));
			negativeBtn.setTextSize(18);
			
			break;
		}
		default:
			break;
		}
	}
    
	@Override
	public boolean handleMessage(Message msg) {
		// Every message on mHandler is treated as carrying an ApiResultVO in obj, with msg.what as
		// the thread tag given to the task. On success the tag picks the step; CODE_ABNORMAL shows
		// the shared abnormal toast; any other code shows the server's message. Every path returns
		// true, which marks the message as handled.
		ApiResultVO resultVO = (ApiResultVO) msg.obj;
		if (resultVO.getCode() == Constant.CODE_SUCCESS) {		    
		    MemberVO currentMember = MyApplication.getCurrentMember();
			switch (msg.what) {
			case R.id.thread_tag_member:
				// Stores the reloaded member, then redraws the page from it. This is the last step
				// of the upload, update, reload chain.
				MyApplication.setCurrentMember(mActivity, (MemberVO) resultVO.getResultData());
				updateView(v);
				break;
				
			case R.id.thread_tag_updatemember:
			    if (currentMember == null) {
                    BaseActivity.showToast(mActivity, "请先登录！");
                    return true;
                }
				Log.e(TAG, "thread_tag_updatemember resultVO.getMessage()------->" + resultVO.getMessage());
				BaseActivity.showToast(mActivity, resultVO.getMessage());
				//* 重新获取会员信息
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentMember.getName(), "", "", "", mHandler, R.id.thread_tag_member).setIsShowLoading(mActivity, true).execute();
				break;
			case R.id.thread_tag_upload:
				if (currentMember == null) {
                    BaseActivity.showToast(mActivity, "请先登录！");
                    return true;
                }
				Log.e(TAG, "thread_tag_upload resultVO.getMessage()------->" + resultVO.getMessage());
				BaseActivity.showToast(mActivity, resultVO.getMessage());
				FileVO file = (FileVO) resultVO.getResultData();
				// Sends the uploaded file's URL as the new head image and keeps the nickname and
				// sex, which leads into the update and reload cases above.
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentMember.getName(), file.getUrl(), currentMember.getNickName(), currentMember.getSex(), mHandler, R.id.thread_tag_updatemember).setIsShowLoading(mActivity, true).execute();
				break;
			}
		} else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
			MainActivity.showAbnormalToast(mActivity);
		} else {
			BaseActivity.showToast(mActivity, resultVO.getMessage());
		}
		return true;
	}
	
	/**
	 * Finds the views in the inflated layout. It must run before updateView, which writes to these
	 * fields.
	 */
	private void initView(View v){
		mHeadImageView = (ImageView) v.findViewById(R.id.iv_head_image);
        mNameView = (TextView) v.findViewById(R.id.tv_name);
        mNickNameView = (TextView) v.findViewById(R.id.tv_nick_name);
        mSexView = (TextView) v.findViewById(R.id.tv_sex);
        mMobileView = (TextView) v.findViewById(R.id.tv_mobile);
        mMailView = (TextView) v.findViewById(R.id.tv_mail);
	}
	
	/**
	 * Draws the member's fields into the cached views, masking the mobile and the mail. It does
	 * nothing when no member is logged in.
	 */
	private void updateView(View v){
		MemberVO currentMember = MyApplication.getCurrentMember();
		if (currentMember != null) {
			if (!StringUtils.isEmpty(currentMember.getHeadimgurl())) {
				// The image loads asynchronously, and only the completion callback sets the
				// bitmap. A failed or cancelled load leaves the current image in place.
				ImageLoader.getInstance().loadImage(
						currentMember.getHeadimgurl(),
						BitmapHelp.getDisplayImageOptions(mActivity), new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String arg0, View arg1) {
							}

							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {
							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2) {
								mHeadImageView.setImageBitmap(arg2);
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {
							}
						});
			} else {
				// Placeholder used when the member has no head image URL.
				mHeadImageView.setImageResource(R.drawable.center_tologin);
			}
			// * 手机
			mNameView.setText(currentMember.getName());
            mNickNameView.setText(currentMember.getNickName());
            mSexView.setText(currentMember.getSex());
            String mobile = currentMember.getMobile();
            int mobileLen = mobile.length();
            // Keeps the first three and last two characters and puts stars in between, but only
            // when the number is longer than five characters. For "13812345678" (11 characters), i
            // runs from 3 to 8, which gives "138" + six stars + "78" = "138******78". Shorter
            // values are shown unmasked.
            if (mobileLen > 5) {
                String string = mobile.substring(0, 3);
                for (int i = 3; i < mobileLen - 2; i ++) {
                    string = string.concat("*");
                }
                mobile = string.concat(mobile.substring(mobileLen - 2));
            }
            mMobileView.setText(mobile);
            
            //* 邮箱
            String[] mail = currentMember.getMail().split("@");
            if (mail.length == 2) {
	            int mailLen = mail[0].length();
	            if (mailLen > 2) {
	                String string = mail[0].substring(0, 1);
	                for (int i = 1; i < mailLen - 1; i ++) {
	                    string = string.concat("*");
	                }
	                mail[0] = string.concat(mail[0].substring(mailLen - 1));
	            }
	            mMailView.setText(mail[0] + "@" + mail[1]);
            }
		}
	}
	
	/**
	 * On API 23 and above, it makes sure storage permission is granted before it opens the picker;
	 * below 23, it opens the picker directly. If a rationale should be shown, a dialog explains
	 * first and its confirm button asks for permission with code 100. Otherwise it asks right away
	 * with code 100. Both ask for read-storage and camera.
	 */
	private void selectedImages() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != 
                            PackageManager.PERMISSION_GRANTED) {
                        Log.e(TAG, "1111");
                        showDialog(mActivity, "提示", "需要访问SDCard和相机的权限,否则不能使用相关功能", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelAlertDialog();
                                ActivityCompat.requestPermissions(mActivity,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                        100);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelAlertDialog();
                            }
                        }, "确定", "取消");
                    }
                } else {
                    Log.e(TAG, "2222");
                    ActivityCompat.requestPermissions(
                            mActivity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            100);
                }
            } else {
                Log.e(TAG, "3333");
                pickImage();
            }
        } else {
            Log.e(TAG, "4444");
            pickImage();
        }
    }
	
	/**
	 * Opens the image selector with the camera option shown, at most one image, and an empty
	 * default selection. The result arrives in the REQUEST_IMAGE branch of onActivityResult.
	 */
	private void pickImage() {
        Intent intent = new Intent(mActivity, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // 最大可选择图片数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        // 选择模式
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        // 默认选择
        ArrayList<String> originalList = new ArrayList<String>();
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, originalList);
        startActivityForResult(intent, REQUEST_IMAGE);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 100 and 1000 are handled the same way. Only the first grant result is checked;
        // that is read-storage, which is listed first in every request.
        switch (requestCode) {
            case 100:
            case 1000:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 已授权，打开图片选择
                    Log.e(TAG, "100 length>0");
                    pickImage();
                } else {
                    // 未授权，提示后重新申请
                    showDialog(mActivity, "提示", "需要访问手机SDCard,否则不能使用相关功能", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelAlertDialog();
                            // This re-request uses code 1000, which the switch above handles
                            // like code 100.
                            ActivityCompat.requestPermissions(
                                    mActivity,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                    1000);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelAlertDialog();
                        }
                    }, "确定", "取消");
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Returns the bitmap's size in bytes. From API 12 it uses getByteCount; before that it uses
     * row bytes times height. For example, a 100×100 ARGB_8888 bitmap has 400 row bytes, so 400 ×
     * 100 = 40000.
     */
    public long getBitmapsize(Bitmap bitmap) {
        // 获取bitmap占用的字节数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        } else
            return bitmap.getRowBytes() * bitmap.getHeight();
    }
    
    /**
     * Builds a chooser whose main action is a gallery pick and which also offers camera capture.
     * First it sets imageFileUri to a file in the image loader's disk cache, named from the
     * current time, to receive a capture. The result returns under PhotoRequestCode.
     */
    @SuppressLint("SimpleDateFormat")
	private void openImageIntent() {  
        // 用来存放拍照后的图片  
        File imageFile = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), 
                new SimpleDateFormat("yyyy_mm_dd_hh_mm_ss", Locale.US).format(new Date()) + ".jpg");
        imageFileUri = Uri.fromFile(imageFile);  

        final List<Intent> cameraIntents = new ArrayList<Intent>();  
        final Intent captureIntent = new Intent(); 
        captureIntent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE); 
        cameraIntents.add(captureIntent);  
        
        // 选择图片  
        final Intent galleryIntent = new Intent();  
        galleryIntent.setType("image/*");  
        galleryIntent.setAction(Intent.ACTION_PICK);  

        final Intent chooserIntent = Intent.createChooser(galleryIntent, null); 
        // EXTRA_INITIAL_INTENTS adds the capture intent to the gallery apps listed in the chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, PhotoRequestCode);
    }

    /**
     * Handles what 0, posted by the worker thread in onActivityResult, with the selected image
     * path in obj. It compresses the image, shows a preview, and uploads the compressed file.
     */
    @SuppressLint("HandlerLeak")
    private Handler photoHandler = new Handler() {
        @SuppressWarnings("deprecation")
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                	File imageFile = ImageDeal.compress(mActivity, (String) msg.obj);
                    Log.e(TAG, "imageFile------>" + imageFile);
                    // The preview is decoded from image.jpg at the external storage root, while
                    // the upload uses the file that compress returns.
                    Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
                    Bitmap newBitmap2 = null;
                    // Compares the byte count with 216 × 216 = 46656. A larger bitmap is scaled to
                    // one third in each dimension; for example, 600×600 ARGB_8888 is 1,440,000
                    // bytes and becomes 200×200. A smaller one is shown as it is.
                    if (getBitmapsize(bitmap) > 216 * 216 ) {
                        newBitmap2 = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 3,
                                bitmap.getHeight() / 3);
                    } else {
                        newBitmap2 = bitmap;
                    }
                    mHeadImageView.setImageBitmap(newBitmap2);

                    // Same upload as the PhotoRequestCode branch. Its result starts the update and
                    // reload chain in handleMessage.
                    new UploadAsyncTask(R.id.thread_tag_upload, imageFile, mHandler).setIsShowLoading(mActivity, true).execute();
                	break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Ends the session on this device. It clears WebView cookies, the in-memory member and member
     * home, and the "member" preferences file. Then it resets the avatar, shows a toast, and sets
     * the launcher badge count to zero.
     */
    private void logout(){
        if (Build.VERSION.SDK_INT < 21) {
            // Before API 21, a CookieSyncManager instance must exist before CookieManager is used.
            CookieSyncManager.createInstance(mActivity);
        }
    
        CookieManager cm = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, removal is asynchronous; null means no callback is wanted.
            cm.removeAllCookies(null);
        } else {
            cm.removeAllCookie();
        }
        
        MyApplication.setCurrentMember(mActivity, null);
        MyApplication.setCurrentMemberHome(null);
        SharedPreferences sp = mActivity.getSharedPreferences("member", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // commit writes synchronously, so the cleared preferences are on disk before the toast
        // appears.
        editor.commit();
        BaseActivity.showToast(mActivity, "注销成功！");
        mHeadImageView.setImageResource(R.drawable.test_water);
        // A count of 0 removes the app icon badge.
        ShortcutBadger.applyCount(mActivity, 0);
    }

}
