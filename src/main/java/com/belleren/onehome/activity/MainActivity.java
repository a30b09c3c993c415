/*
 * Runs the app's main screen: four tab fragments share one container and are switched by the
 * bottom buttons, with each fragment tagged by its index as a string. On creation the activity
 * tries an automatic login from a stored phone number and asks the server for the latest version.
 * Every background task reports to handleMessage through mHandler, keyed by a thread tag. A member
 * result then starts the member-home, cart-count and new-member-offer requests in turn. A newer
 * server version opens an update dialog, which leads to a storage permission check and a
 * DownloadManager download. A polling thread posts progress toasts while it runs, and on
 * completion a receiver checks the APK's package and signature before opening the installer. A
 * cart-change broadcast refreshes the cart badge, and one shared PopupWindow shows either the gift
 * offer or the advert.
 */
package com.belleren.onehome.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.firsthome.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.action.OAJsonObject;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.NewMemberVO;
import com.belleren.onehome.entity.VersionVO;
import com.belleren.onehome.fragment.HomeFragment;
import com.belleren.onehome.fragment.NewCategoryFragment;
import com.belleren.onehome.fragment.NewCenterFragment;
import com.belleren.onehome.fragment.ShoppingCartFragment;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.BusProvider;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.LettersUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.BadgeDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import symeto.appdataanalysis.entity.EventProperty;

/**
 * mHandler is built with this activity as its callback on the main thread, so every task result is
 * delivered to handleMessage on that thread, with msg.what carrying the tag the task was started
 * with.
 */
public class MainActivity extends BaseActivity implements OnClickListener, Handler.Callback {
    private static final String TAG = "MainActivity";
    private ImageView btn2ImageView;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * is always more than 2000 ms later, so it only shows the toast.
     */
    private long currentBackPressedTime = 0;

    private FragmentManager mFragmentManager;
    /**
     * Indexes 0 to 3 match bottom buttons 1 to 4, and each index, turned into a string, is also
     * the fragment's tag in the FragmentManager.
     */
    private Fragment[] mFragmentArray;
    /**
     * Index of the fragment now shown. It starts at 0 to match the fragment added in onCreate, and
     * switchFragment hides the fragment under this index before it moves on.
     */
    private int currentIndex = 0;

    /**
     * Passed to every background task so each result comes back to handleMessage.
     */
    private Handler mHandler;

    /**
     * Despite its name this is an ImageView; the ImageView overload of showDot draws the cart
     * count into it as a BadgeDrawable.
     */
    private ImageView mCartDotTextView;

    public Handler handler = new Handler();

    /**
     * Built once on the first newer-version response and shown again on later ones.
     * showNewUserConfirm and upgradeDismiss check whether it is showing.
     */
    private AlertDialog updateAlertDlg;
    /**
     * Set from the version response before the dialog opens. dealWithUpgrade reads the download
     * URL from it, and onRequestPermissionsResult only starts a download when it is non-null.
     */
    private VersionVO version;
    /**
     * Shared by the gift-offer popup and the advert popup; each of them replaces this reference
     * when it creates a new window.
     */
    private PopupWindow mPopupWindow;
    /**
     * Cleared the first time a guest is offered the gift popup, so a guest sees it at most once
     * per activity instance.
     */
    private boolean firstPopUp = true;
    /**
     * Cleared before the member offer is shown, so a member sees that popup at most once per
     * activity instance, even though the check reruns on every resume.
     */
    private boolean secondPopUp = true;
    private boolean zxChangedToUnChecked = false;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // parameter comes from BaseActivity and may be null, so each analytics call on it is
        // guarded.
        if (parameter != null) {
            parameter.startAppParameter();
        }

        String deviceBrand = android.os.Build.BRAND; // 手机品牌
        Log.e(TAG, "Android-BRAND:" + deviceBrand);

        // Both receivers are unregistered in onDestroy; each register here needs that matching
        // unregister.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(modifReceiver, new IntentFilter("com.belleren.onehome.cart_change"));
        mHandler = new Handler(this);
        mFragmentManager = getSupportFragmentManager();

        // All four fragments are created up front, but only index 0 is added now. The others are
        // added the first time switchFragment reaches them.
        mFragmentArray = new Fragment[4];
        mFragmentArray[0] = Fragment.instantiate(MainActivity.this, HomeFragment.class.getName());
        mFragmentArray[1] = Fragment.instantiate(MainActivity.this, NewCategoryFragment.class.getName());
        mFragmentArray[2] = ShoppingCartFragment.newInstance(0);
        mFragmentArray[3] = Fragment.instantiate(MainActivity.this, NewCenterFragment.class.getName());

        initView();
        autoLogin();
        // Tag "0" lets switchFragment find this fragment later through findFragmentByTag.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.add(R.id.container, mFragmentArray[currentIndex], String.valueOf(currentIndex));
        ft.commit();

        // Gives the first tab the same state onClick gives a selected tab: selected and not
        // clickable, so tapping it again does nothing.
        View view = findViewById(R.id.btn_bottom_1);
        view.setClickable(false);
        view.setSelected(true);

        // The version result comes back under thread_tag_getversion, without a loading indicator.
        new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "ANDROID", mHandler, R.id.thread_tag_getversion).setIsShowLoading(this, false).execute();

        // Registers this activity with the event bus; onDestroy unregisters it.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // fragment state is deliberately not saved
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // The extra picks a tab by acting as a click on the matching bottom button, so the login
        // rule for the cart tab still applies. A missing extra gives 0, the home tab, and any
        // value outside 0 to 3 changes nothing. For example, 2 with no member opens
        // MobileLoginActivity instead of switching tabs.
        int index = intent.getIntExtra("fragment_index", 0);
        switch (index) {
            case 0:
                onClick(findViewById(R.id.btn_bottom_1));
                break;
            case 1:
                onClick(findViewById(R.id.btn_bottom_2));
                break;
            case 2:
                onClick(findViewById(R.id.btn_bottom_3));
                break;
            case 3:
                onClick(findViewById(R.id.btn_bottom_4));
                break;
            default:
                break;
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any exception from the analytics pause is swallowed, so onPause always completes.
        try {
            MobclickAgent.onPause(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refreshes the member on every resume while the network is up. The result chains into the
        // member-home, cart and offer requests in handleMessage.
        if (Utils.isNetWorkConnected(this)) {
            executeAsyncTask(R.id.thread_tag_member);
        }
        MyApplication.setUmengAlias(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the two receivers registered in onCreate.
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(modifReceiver);

        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Closes the update dialog first, which also logs a cancel event and shows the toast, then
        // runs the double-press exit check.
        upgradeDismiss();
        exit();
    }

    /**
     * Declared but not read by the code shown here.
     */
    boolean isExit;

    /**
     * Exits only on a second press within 2000 ms. With a press at 10,000 ms that only toasts, a
     * press at 11,500 ms (1,500 later) finishes the activity. A press at 12,500 ms (2,500 later)
     * would toast again and restart the window instead.
     */
    private void exit() {
        if (System.currentTimeMillis() - currentBackPressedTime > 2000) {
            currentBackPressedTime = System.currentTimeMillis();
            ToastUtils.show(getApplicationContext(), "再按一次退出程序", 0);
        } else {
            if (parameter != null) {
                parameter.closeAppParameter();
            }
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is expected to carry an ApiResultVO, while msg.what holds the tag of the
        // task that sent it.
        ApiResultVO result = (ApiResultVO) msg.obj;
        // Tags are only handled on the success code. The abnormal code shows a network toast, and
        // any other code shows the server message when it is not empty.
        if (result.getCode() == Constant.CODE_SUCCESS) {
            switch (msg.what) {
                case R.id.thread_tag_cart:
                    //添加购物车商品数量角标
                    showDot(mCartDotTextView, result.getSumQuantity());
                    break;
                case R.id.thread_tag_member:
                    // The member is stored first because the three calls after it read
                    // MyApplication.getCurrentMember to choose their requests.
                    MyApplication.setCurrentMember(this, (MemberVO) result.getResultData());
                    executeAsyncTask(R.id.thread_tag_memberhome);
                    executeAsyncTask(R.id.thread_tag_cart);
                    showNewUserConfirm();
                    break;
                case R.id.thread_tag_memberhome:
                    MemberHomeVO member = (MemberHomeVO) result.getResultData();
                    MyApplication.setCurrentMemberHome(member);
                    // The unread letter count switches the home fragment's dot on for counts above
                    // zero and off otherwise. Nothing happens while that fragment has no dot view
                    // yet.
                    int num = member.getUnReadLetterQty();
                    HomeFragment homeFragment = (HomeFragment) mFragmentArray[0];
                    if (homeFragment != null && homeFragment.mDotView != null) {
                        if (num > 0) {
                            homeFragment.mDotView.setVisibility(View.VISIBLE);
                        } else {
                            homeFragment.mDotView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case R.id.thread_tag_getversion:
                    // Stored in the field because the update button, the permission callback and
                    // dealWithUpgrade read it later.
                    version = (VersionVO) result.getResultData();
                    //比较当前版本与服务器版本
                    try {
                        // Both version names are compared part by part as numbers, so "2.3"
                        // against "2.4" opens the dialog. Only NameNotFoundException is caught here.
                        if (compareVersion(this.getVersion(), this.version.getResult().getVersion().getVersion()) < 0) {
                            View view = View.inflate(this, R.layout.dialog_update, null);
                            TextView tvUpdate = (TextView) view.findViewById(R.id.tv_update);
                            List<String> updateContent = version.getResult().getVersion().getUpdateContent();
                            // Builds a numbered list, one entry per line. For example, items
                            // "Fixes" and "Speed" give "1.Fixes\n2.Speed\n".
                            String text = "";
                            for (int i = 0; i < updateContent.size(); i++) {
                                text += (i + 1) + "." + updateContent.get(i) + "\n";
                            }
                            tvUpdate.setText(text);
                            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                            BitmapHelp.displayImage(ImageUtil.getImageUrl(version.getResult().getVersion().getImgUrl(), ImageUtil.ImageUrlTraits.QUARTER_SCREEN), ivIcon, BitmapHelp.getDisplayImageOptions(this), null);
                            view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    upgradeDismiss();
                                }
                            });
                            view.findViewById(R.id.btn_update).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The dialog is closed with dismiss, not upgradeDismiss, so no
                                    // cancel event or warning toast follows. The download starts
                                    // at once if permission is already granted, otherwise from
                                    // onRequestPermissionsResult.
                                    showSDCardPermission();
                                    if (updateAlertDlg != null) {
                                        updateAlertDlg.dismiss();
                                    }
                                    EventProperty property = new EventProperty();
                                    // The analytics value is the member's name when a member with
                                    // a valid id is logged in, and the push registration id
                                    // otherwise.
                                    if (MyApplication.getCurrentMember() != null && StringUtil.isValid(MyApplication.getCurrentMember().getId())) {
                                        property.put("用户确认升级", MyApplication.getCurrentMember().getName());
                                    } else {
                                        property.put("设备确认升级", PushAgent.getInstance(MainActivity.this).getRegistrationId()); //获取设备标识
                                    }
                                    if (parameter != null) {
                                        parameter.eventAnalysisParameter(MainActivity.this.getClass().getName(), "确认升级", "确认升级", property);
                                    }
                                }
                            });
                            // A later newer-version response reshows the first dialog, so the view
                            // inflated on that later pass is not attached to it.
                            if (updateAlertDlg == null) {
                                updateAlertDlg = new AlertDialog.Builder(this).setView(view).show();
                            } else {
                                updateAlertDlg.show();
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e(TAG, "e:" + e);
                    }
                    break;
                case R.id.thread_tag_isnewmember:
                    // Only code 0 is accepted here, on top of the outer success check.
                    if (result.getCode() == 0) {
                        NewMemberVO value = (NewMemberVO) result.getResultData();
                        // The popup needs canReceive "1", isShow "0" and a first showing for this
                        // instance. secondPopUp is cleared before the member check, so the chance
                        // is used up even if no member is found then.
                        if ("1".equals(value.getCanReceive()) && secondPopUp && ("0".equals(value.getIsShow()))) {
                            secondPopUp = false;
                            if (MyApplication.getCurrentMember() != null) {
                                handleNewUserPromote(value.getUrl());
                            }
                        }
                    }
                    break;
                case R.id.thread_tag_receivefavourablepackagegift:
                    // The gift popup is closed on any reply, then a non-empty URL from a code 0
                    // reply opens WebActivity. Any other code shows the failure toast.
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    if (result.getCode() == 0) {
                        String url = (String) result.getResultData();
                        if (!StringUtils.isEmpty(url)) {
                            ToastUtils.show(this, "礼包领取成功");
                            Intent intent = new Intent(this, WebActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.show(this, "礼包领取失败");
                    }
                    break;
            }
        } else if (result.getCode() == Constant.CODE_ABNORMAL) {
            ToastUtils.show(this, "请检查网络连接");
        } else {
            if (!StringUtil.isEmpty(result.getMessage())) {
                ToastUtils.show(this, result.getMessage());
            }
        }
        // Returning true marks every message as handled by this callback.
        return true;
    }

    /**
     * Does nothing unless the dialog is showing, so a back press with no dialog records no cancel
     * event.
     */
    private void upgradeDismiss() {
        //关闭升级弹窗并显示提示信息
        if (updateAlertDlg != null && updateAlertDlg.isShowing()) {
            updateAlertDlg.dismiss();
            EventProperty property = new EventProperty();
            if (MyApplication.getCurrentMember() != null && StringUtil.isValid(MyApplication.getCurrentMember().getId())) {
                property.put("用户取消升级", MyApplication.getCurrentMember().getName());
            } else {
                property.put("设备取消升级", PushAgent.getInstance(MainActivity.this).getRegistrationId()); //获取设备标识
            }
            if (parameter != null) {
                parameter.eventAnalysisParameter(getClass().getName(), "取消升级", "取消升级", property);
            }
            ToastUtils.show(this, "放弃更新将无法收到后续促销活动信息，可能影响您的用户体验，请更新至最新版本");
        }
    }

    private void showSDCardPermission() {

        // On API 23 and above, storage access is checked at runtime; below 23 the download starts
        // directly. Request code 100 is the one onRequestPermissionsResult matches.
        if (Build.VERSION.SDK_INT >= 23) {
            //请求手机存储权限
            if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                // True when the user denied before without blocking further prompts, so an
                // explanation dialog comes before the system prompt.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Log.e(TAG, "用户先前拒绝,是否需要再次为用户提示权限理论说明");
                    showDialog("提示", "需要访问手机存储权限,否则不能使用升级等功能", new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cancelAlertDialog();
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cancelAlertDialog();
                        }
                    }, "确定", "取消");
                } else {
                    Log.e(TAG, "第一次给用户系统级窗口提示权限");
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                }
            } else {
                Log.e(TAG, "manifest中如果有并且这个或这些权限已经被用户允许");
                dealWithUpgrade();
            }
        } else {
            Log.e(TAG, "低于Api-23版本直接升级");
            dealWithUpgrade();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 100 is handled. An empty result, which is what a cancelled request
        // gives, counts as a denial and shows the dialog again, and that dialog can ask once more.
        if (requestCode == 100) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //若是拒绝、程序内窗口再次提示
                Log.e(TAG, "用户拒绝权限申请,程序中窗口再次提醒");
                showDialog("提示", "需要访问手机存储权限,否则不能使用升级等功能", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelAlertDialog();
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelAlertDialog();
                    }
                }, "确定", "取消");
            } else {
                // The download starts only when a version response is stored. Devices whose brand
                // equals the string checked below are skipped, so there it does not start from
                // this callback.
                if (version != null) {
                    Log.e(TAG, "用户允许直接做升级操作");
                    //小米手机不在此处自动下载
                    if (!"xiaomi".equalsIgnoreCase(android.os.Build.BRAND)) {
                        dealWithUpgrade();
                    }
                }
            }
        }
    }

    /**
     * Last segment of the download URL, used as the file name in the public Downloads folder.
     */
    private String newApkName;
    /**
     * Id returned by enqueue. The polling thread and downloadReceiver both match the download
     * against it.
     */
    protected long downloadId;
    protected DownloadManager downloadManager;

    private void dealWithUpgrade() {
        try {
            // Kept in a field because the polling thread and downloadReceiver query it after this
            // method returns.
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            String url = version.getResult().getVersion().getUrl();
            Uri uri = Uri.parse(url);

            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setVisibleInDownloadsUi(true);
            // File splits the URL on '/', so a URL ending in ".../pkg/app-2.4.apk" gives the name
            // "app-2.4.apk".
            File fileDem = new File(url);
            newApkName = fileDem.getName();
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, newApkName);
            //设置文件类型
            String mimeString = "application/vnd.android.package-archive";
            request.setMimeType(mimeString);
            //在通知栏中显示
            request.allowScanningByMediaScanner();
            // The notification shows while the download runs and stays once it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // Any exception in building or queuing the request is only printed, and then no
            // download or polling thread starts.
            downloadId = downloadManager.enqueue(request);

            // Polls the download until its status is SUCCESSFUL or FAILED, or it is removed, and
            // posts one progress toast per pass. PENDING, RUNNING and PAUSED keep the loop going.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean downloading = true;
                    while (downloading) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        Cursor cursor = downloadManager.query(query);
                        // A missing cursor or an empty row means the download no longer exists, so
                        // the loop stops without a final toast.
                        if (cursor == null || !cursor.moveToFirst()) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            break;
                        }

                        //已下载文件大小
                        int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        //下载文件总大小
                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // A finished or failed status still lets this pass post its toast before
                        // the loop ends.
                        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                            downloading = false;
                        }

                        // The product is computed as a long, because bytes times 100 passes the
                        // int range near 21 MB. For example, 1,500,000 of 6,000,000 bytes gives
                        // 150,000,000 / 6,000,000 = 25.
                        final int dl_progress = (int) ((bytes_downloaded * 100l) / bytes_total);

                        // Toasts have to run on the main thread, so the percentage is handed to
                        // downLoadHandler rather than shown from this thread.
                        Message m = downLoadHandler.obtainMessage();
                        m.arg1 = dl_progress;
                        downLoadHandler.sendMessage(m);

                        cursor.close();
                    }
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, and a broadcast for any other download id is ignored.
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            //checking if download managerId is matching with the downloadId which you have passed in request object.
            if (downloadId == reference) {
                // A null URI means the download did not finish successfully, which leads to the
                // failure toast.
                if (downloadManager.getUriForDownloadedFile(reference) != null) {
                    try {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(reference);

                        Cursor cursor = downloadManager.query(query);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            String fileName = cursor.getString(cursor.getColumnIndex (DownloadManager.COLUMN_LOCAL_FILENAME));
                            cursor.close();
                            // The installer only opens when the file's package name matches this
                            // app and its signatures equal the installed ones; otherwise the
                            // failure toast shows.
                            if (fileName == null || !isSignedLikeThisApp(fileName)) {
                                ToastUtils.show(MainActivity.this, "文件下载失败", 1);
                                return;
                            }
                            // Opens the system package installer on the file path in a new task.
                            Uri file = Uri.parse("file://" + fileName);

                            Intent aIntent = new Intent(Intent.ACTION_VIEW);
                            aIntent.setDataAndType(file, "application/vnd.android.package-archive");
                            aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(aIntent);
                        } else {
                            ToastUtils.show(MainActivity.this, "文件下载失败", 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(MainActivity.this, "文件下载失败", 1);
                }
            }
        }
    };

    private Handler downLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A single-digit percentage gets one extra space, so 5 shows as "正在下载  5%" and 42 as
            // "正在下载 42%".
            ToastUtils.show(MainActivity.this, "正在下载 " + (msg.arg1 < 10 ? " " + msg.arg1 : msg.arg1) + "%", 1);
        }
    };

    private BroadcastReceiver modifReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guests are skipped. For a member, the cart count is fetched again and arrives as
            // thread_tag_cart, which redraws the badge.
            if (MyApplication.getCurrentMember() == null)
                return;
            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_cart).setIsShowLoading(MainActivity.this, false).execute();
        }
    };

    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            // Returns false when the archive can't be read, belongs to another package or carries
            // no signatures.
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same number of signatures in the same order, with each pair
            // equal. A NameNotFoundException for this app's own package also gives false.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Compares two version names part by part as whole numbers, so "2.10" is above "2.9"; a
     * missing or non-numeric part counts as 0.
     */
    static int compareVersion(String a, String b) {
        // The dot is escaped because split takes a regular expression.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        // Runs to the longer length, and missing parts count as 0, so "2.4" equals "2.4.0". For
        // "2.10" against "2.9", 10 > 9 returns 1.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = versionPart(x, i);
            int q = versionPart(y, i);
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Drops everything from the first non-digit on, so "3-beta" gives 3 and "rc1" gives an
        // empty string, which is 0. A digit run beyond the int range makes parseInt throw
        // NumberFormatException to the caller.
        String digits = parts[i].trim().replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * The versionName read here is compared part by part in the update check.
     */
    private String getVersion() throws PackageManager.NameNotFoundException {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
        return info.versionName;
    }

    @Override
    public void onClick(View view) {
        // Becomes false only when the cart tab is tapped with no member. Then the login screen
        // opens and the tab selection stays as it was.
        boolean result = true;
        switch (view.getId()) {
            case R.id.ib_letters:
                LettersUtil.startLettersActivity(this); //进入消息中心
                break;
            case R.id.btn_bottom_1:
                switchFragment(0);
                break;
            case R.id.btn_bottom_2:
                switchFragment(1);
                break;
            case R.id.btn_bottom_3:
                if (MyApplication.getCurrentMember() != null) {
                    switchFragment(2);
                } else {
                    result = false;
                    startActivityWithClearFlag(MobileLoginActivity.class);
                }
                break;
            case R.id.btn_bottom_4:
                switchFragment(3);
                break;

        }
        if (result) {
            // Selection state changes only when the clicked view is one of these four tab buttons,
            // so the letters button leaves the tabs alone. The chosen tab becomes selected and
            // unclickable, and the other three are reset.
            Integer[] rs = {R.id.btn_bottom_1, R.id.btn_bottom_2, R.id.btn_bottom_4, R.id.btn_bottom_3};
            if (Arrays.asList(rs).contains(view.getId())) {
                for (Integer i : rs) {
                    View childView = findViewById(i);
                    if (view.getId() == i) {
                        childView.setClickable(false);
                        childView.setSelected(true);
                    } else {
                        childView.setClickable(true);
                        childView.setSelected(false);
                    }
                }
            }
        }

    }

    public ImageView getCartDotTextView() {
        return mCartDotTextView;
    }

    public void switchFragment(int index) {
        // The same index returns at once, so the visible fragment is neither hidden nor added
        // twice.
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();

        // Looks fragments up by tag so one that was already added is only shown again. An index
        // seen for the first time adds the instance from mFragmentArray.
        Fragment currentFragment = mFragmentManager.findFragmentByTag(String.valueOf(currentIndex));
        Fragment fragment = mFragmentManager.findFragmentByTag(String.valueOf(index));
        if (fragment == null) {
            fragment = mFragmentArray[index];
            ft.add(R.id.container, fragment, String.valueOf(index));
        }

        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        ft.show(fragment);
        // Unlike commit, this does not throw when the activity's state has already been saved,
        // which a switch from onNewIntent can hit.
        ft.commitAllowingStateLoss();
        currentIndex = index;
    }

    private void initView() {
        btn2ImageView = (ImageView) findViewById(R.id.btn2ImageView);

        mCartDotTextView = (ImageView) findViewById(R.id.tv_cart_dot);

    }

    private void autoLogin() {
        // The phone number is stored under the key "name" in the private "member" preferences. An
        // empty value skips the member lookup and goes straight to the guest offer path.
        SharedPreferences sp = this.getSharedPreferences("member", Context.MODE_PRIVATE);
        String phone = sp.getString("name", "");
        if (!phone.isEmpty()) {
            executeAsyncTask(R.id.thread_tag_member, phone);
        } else {
            showNewUserConfirm();
        }
    }

    @SuppressWarnings("deprecation")
    private void executeAsyncTask(int tag, String... params) {
        switch (tag) {
            case R.id.thread_tag_cart:
                try {
                    if (MyApplication.getCurrentMember() != null) {
                        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), mHandler, tag).setIsShowLoading(this, false).execute();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.thread_tag_member:
                try {
                    // A passed phone number takes priority over the current member's name as the
                    // login key.
                    if (params.length > 0) {
                        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, params[0], "", "", "", mHandler, tag).setIsShowLoading(this, false).execute();
                    } else if (MyApplication.getCurrentMember() != null) {
                        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getName(), "", "", "", mHandler, tag).setIsShowLoading(this, false).execute();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.thread_tag_memberhome:
                try {
                    if (MyApplication.getCurrentMember() != null) {
                        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), mHandler, tag).setIsShowLoading(this, false).execute();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Counts over 99 show as "99+", and zero or negative counts hide the view. For example, 150
     * shows "99+" and 7 shows "7".
     */
    public static void showDot(TextView dotTextView, int num) {
        if (dotTextView == null) {
            return;
        }
        if (num > 0) {
            dotTextView.setVisibility(View.VISIBLE);
            dotTextView.setText(
                    (num > 99
                            ? "99+"
                            : Integer.toString(num)));
        } else {
            dotTextView.setVisibility(View.GONE);
        }
    }

    /**
     * handleMessage reaches this overload because mCartDotTextView is declared as an ImageView;
     * the count is drawn by a red BadgeDrawable.
     */
    public static void showDot(ImageView mCartDotView, int num) {
        if (mCartDotView == null) {
            return;
        }
        if (num > 0) {
            mCartDotView.setVisibility(View.VISIBLE);

            BadgeDrawable badgeDrawable = new BadgeDrawable.Builder().type(1).badgeColor(0xFFFF3B30).number(num).textSize(26).build();
            mCartDotView.setImageDrawable(badgeDrawable);
        } else {
            mCartDotView.setVisibility(View.GONE);
        }
    }

    /**
     * The loading indicator is shown on the given context before the new activity starts.
     */
    public void startActivityDialog(Intent intent, Context mContext) {
        Log.e(TAG, "startActivityDialog");
        showLoading(mContext);
        startActivity(intent);
    }

    //生成中间带logo的二维码
    public Bitmap createQRCodeWithLogo(String content, Bitmap logoBm) throws WriterException {
        Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
        hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");//解决中 文乱码
        // Level H is the highest QR error correction, which lets the code still scan with the logo
        // covering its centre.
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//二维码容错率

        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        // The code is requested at 500 by 500 pixels, and the loops below assume that size.
        BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, 500, 500, hintMap);

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int centreW = width / 2;
        int centreH = height / 2;

        //scale the logo
        Matrix matrix = new Matrix();
        // The logo is scaled to 100 by 100 pixels whatever its size; a 200 by 200 logo gets a
        // factor of 0.5.
        float scaleSize = 2 * 50;
        matrix.setScale(scaleSize / logoBm.getWidth(), scaleSize / logoBm.getHeight());
        logoBm = Bitmap.createBitmap(logoBm, 0, 0, logoBm.getWidth(), logoBm.getHeight(), matrix, false);

        int[] pixels = new int[500 * 500];

        for (int y = 0; y < 500; y++) {
            for (int x = 0; x < 500; x++) {
                // The strict comparisons give a 99-pixel window. With a centre of 250, x runs from
                // 201 to 299 and reads logo columns 1 to 99.
                if (x > centreW - 50 && x < centreW + 50 && y > centreH - 50 && y < centreH + 50) {
                    pixels[y * width + x] = logoBm.getPixel(x - centreW + 50, y - centreH + 50);
                } else {
                    if (bitMatrix.get(x, y)) {
                        // Dark modules become opaque black and the rest opaque white.
                        pixels[y * 500 + x] = 0xff000000;
                    } else {
                        pixels[y * 500 + x] = 0xffffffff;
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 500, 0, 0, 500, 500);
        return bitmap;
    }

    //展示不同优惠窗口
    private void showNewUserConfirm() {
        // No offer is shown while the update dialog is open, so the two don't stack.
        if (updateAlertDlg != null && updateAlertDlg.isShowing())
            return;
        // A member's eligibility is asked of the server and comes back under
        // thread_tag_isnewmember. A guest gets the local offer on the first call only.
        if (MyApplication.getCurrentMember() != null) {
            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_isnewmember).setIsShowLoading(this, false).execute();
        } else {
            if (firstPopUp) {
                firstPopUp = false;
                if (MyApplication.getCurrentMember() == null) {
                    handleNewUserPromote("");
                }
            }
        }
    }

    //请求网络
    private void handleNewUserPromote(final String tempUrl) {
        // Waits 500 ms, then requests the gift amount with the key and its signature. On code 0 a
        // full-screen popup shows the amount. A tap sends a guest to registration and a member to
        // the claim request handled under thread_tag_receivefavourablepackagegift.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HttpUtils http = NetUtil.GetDefaultHttpUtils();
                final List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
                RequestParams requestParams = new RequestParams();
                requestParams.addQueryStringParameter(nameValuePairs);
                requestParams.addQueryStringParameter("sign", StringUtil.getSignString(nameValuePairs, ""));
                http.send(HttpRequest.HttpMethod.GET, Constant.GetMemberFavourableGift, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e(TAG, "error:" + error + ";msg:" + msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String result = responseInfo.result;

                            OAJsonObject json = new OAJsonObject(new JSONObject(result));
                            if (json.getInt("code") == 0) {
                                OAJsonObject json1 = new OAJsonObject(json.getJSONObject("val"));
                                // Despite its name, url holds the totalAmount value, shown after
                                // the yuan sign, so "50" reads "¥50".
                                String url = json1.getString("totalAmount");
                                View contentView = View.inflate(MainActivity.this, R.layout.item_popup2, null);
                                TextView tv = (TextView) contentView.findViewById(R.id.amount_tv);
                                tv.setText("\u00a5" + url);
                                ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_ad);
                                imageView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                                            mPopupWindow.dismiss();
                                        }
                                        if (MyApplication.getCurrentMember() == null) {
                                            Intent intent = new Intent(MainActivity.this, RegisterActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            intent.putExtra("newer_enter", true);
                                            startActivity(intent);
                                        } else {
                                            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_receivefavourablepackagegift).setIsShowLoading(MainActivity.this, true).execute();
                                        }
                                    }
                                });
                                contentView.findViewById(R.id.iv_dismiss).setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mPopupWindow.dismiss();
                                    }
                                });
                                // While a popup is already showing, the new content is dropped and
                                // the showing one stays.
                                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                                    return;
                                }
                                mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                View parentView = findViewById(R.id.bottomLinearLayout);
                                // Shown at the bottom, offset by the height of the bottom bar.
                                mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, parentView.getHeight());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * After 2000 ms, asks for the advert. On code 1 with display set, the advert shows only when
     * its version is above the stored one, which defaults to -1, so stored 3 skips a version 3
     * advert but shows version 4.
     */
    private void showAd() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HttpUtils http = NetUtil.GetDefaultHttpUtils();
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
                RequestParams requestParams = new RequestParams();
                requestParams.addQueryStringParameter(nameValuePairs);
                requestParams.addQueryStringParameter("sign", StringUtil.getSignString(nameValuePairs, ""));
                http.send(HttpRequest.HttpMethod.GET, Constant.GetAdvert, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String result = responseInfo.result;
                            OAJsonObject json = new OAJsonObject(new JSONObject(result));
                            // This endpoint treats code 1 as success, unlike the gift endpoint,
                            // which uses code 0.
                            if (json.getInt("code") == 1) {
                                JSONObject jsonObject = json.getJSONObject("result");
                                if (jsonObject.getBoolean("display")) {
                                    // 只展示比已看过的版本更新的广告
                                    int version = jsonObject.getInt("version");
                                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                    int oldVersion = pref.getInt("version", -1);
                                    if (version <= oldVersion) {
                                        return;
                                    }
                                    String imgUrl = jsonObject.getString("img");
                                    final String link = jsonObject.getString("link");
                                    View contentView = View.inflate(MainActivity.this, R.layout.item_popup, null);
                                    ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_ad);
                                    imageView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The link opens in WebActivity. The version is then
                                            // stored so the same advert is not offered again.
                                            Intent intent = new Intent(MainActivity.this, WebActivity.class).putExtra("url", link).putExtra("force_finish", true);
                                            startActivity(intent);
                                            PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                                                    .edit()
                                                    .putInt("version", version)
                                                    .apply();
                                            mPopupWindow.dismiss();
                                        }
                                    });
                                    contentView.findViewById(R.id.iv_dismiss).setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Closing also stores the version, so a dismissed
                                            // advert is not offered again.
                                            PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                                                    .edit()
                                                    .putInt("version", version)
                                                    .apply();
                                            mPopupWindow.dismiss();
                                        }
                                    });
                                    mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                    mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    BitmapHelp.displayImage(ImageUtil.getImageUrl(imgUrl, ImageUtil.ImageUrlTraits.QUARTER_SCREEN), imageView, BitmapHelp.getDisplayImageOptions(MainActivity.this), new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUrl, View view) {
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
                                            View parentView = findViewById(R.id.bottomLinearLayout);
                                            mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, parentView.getHeight());
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUrl, View view) {
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 2000);
    }
}
