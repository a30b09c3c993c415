/*
 * Settings screen that shows the logged-in member's profile and the image loader's disk cache
 * (file count and size), and opens account, address, phone-binding, security and help screens,
 * clears the cache or logs out. Login state is read again from MyApplication on every start,
 * resume and click, so the profile block and logout button follow logins made in screens opened
 * from here. A download-complete receiver lives from onCreate to onDestroy. When handleMessage
 * gets a version-check reply showing a newer server version, it can enqueue an APK download and
 * record its id and file name. The receiver later matches that id, checks the APK's package name
 * and opens the installer.
 */
package com.belleren.onehome.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.setting.AccountSecurityActivity;
import com.belleren.onehome.activity.setting.PersonalInformationActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.VersionVO;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.RoundImageView;
import com.belleren.onehome.widget.ViewTitle;

import java.io.File;
import java.text.DecimalFormat;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * @Desc:设置
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private static final String TAG = "SettingsActivity";

    private ViewTitle viewTitle;

    private RoundImageView mHeadImageView;
    private TextView mNameView, mNickNameView;
    /**
     * Logout button, despite its id: onResume shows it only while a member is logged in, and a
     * click goes to goOut.
     */
    private TextView tv_login;
    /**
     * 缓存大小
     */
    private TextView mCacheTextView;
    /**
     * 版本
     */
    private TextView mVersionTextView;

    /**
     * Created in onCreate with this activity as its callback, so messages sent to it are handled
     * by handleMessage on the main thread.
     */
    private Handler mHandler;

    /**
     * 下载广播
     */
    private DownloadBroadcastReceiver mDownloadBroadcastReceiver;

    /**
     * Static, so all instances of this activity share it. showDialog replaces it with the dialog
     * it shows, and cancelAlertDialog cancels and clears it.
     */
    private static AlertDialog malertDialog;

    /**
     * 新软件名
     */
    private String newApkName;

    /**
     * 当前下载任务ID
     */
    private long mDownloadId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mHandler = new Handler(this);
        // 注册广播接收者
        mDownloadBroadcastReceiver = new DownloadBroadcastReceiver();
        // Registered for the activity's whole lifetime and paired with unregisterReceiver in
        // onDestroy, so a completion broadcast is caught as long as this screen exists.
        registerReceiver(mDownloadBroadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // updateCacheSize looks up tv_cache itself, so it can run before initView binds the other
        // views.
        updateCacheSize();
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        viewTitle = (ViewTitle) findViewById(R.id.view_title);
        viewTitle.setTitle("设置");
        // The right title button is hidden, which is why rightClick is left empty.
        viewTitle.hideRight();
        viewTitle.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        mHeadImageView = (RoundImageView) findViewById(R.id.iv_head);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mNickNameView = (TextView) findViewById(R.id.tv_nick_name);

        tv_login = (TextView) findViewById(R.id.tv_login);

        // Every entry row and the logout button use this activity as listener, and onClick
        // dispatches on the view id.
        findViewById(R.id.rl_head_info).setOnClickListener(this);
        findViewById(R.id.center_address).setOnClickListener(this);
        findViewById(R.id.center_cache).setOnClickListener(this);
        findViewById(R.id.center_related_account).setOnClickListener(this);
        findViewById(R.id.center_account_security).setOnClickListener(this);
        findViewById(R.id.center_account).setOnClickListener(this);

        tv_login.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the profile reflects a login or profile edit made in a screen
        // started from here once the user comes back.
        if (MyApplication.getCurrentMember() != null) {
            updateView();
            findViewById(R.id.ll_profile).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_profile).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Separate from onStart but keyed on the same check: the logout button is visible only
        // while a member is set.
        if (MyApplication.getCurrentMember() == null) {
            //未登录
            tv_login.setVisibility(View.GONE);
        } else {
            tv_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs out by clearing WebView cookies, the in-memory member and member home, the "member"
     * preferences file and the launcher badge count, then closes the screen.
     */
    private void goOut() {
        // Before API 21, CookieSyncManager must be created before CookieManager is used. From 21
        // on, removeAllCookies with a null callback replaces the older removeAllCookie.
        if (Build.VERSION.SDK_INT < 21)
            CookieSyncManager.createInstance(SettingsActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }

        MyApplication.setCurrentMember(this, null);
        MyApplication.setCurrentMemberHome(null);
        SharedPreferences preferences = getSharedPreferences("member", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // clear plus commit writes synchronously, so the stored member data is gone before finish
        // runs.
        editor.clear();
        editor.commit();
        // Resets the launcher icon badge to zero, since unread counts belong to the member who
        // left.
        ShortcutBadger.applyCount(SettingsActivity.this, 0);
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreate. Without this, the activity's receiver
        // would still be registered after it is destroyed.
        super.onDestroy();
        // 注销广播接收器
        unregisterReceiver(mDownloadBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        // Read once per click. A null member means logged out, and the account entries then open
        // MobileLoginActivity instead of their screen.
        MemberVO member = MyApplication.getCurrentMember();
        Intent intent;
        switch (v.getId()) {
            // 账号管理
            case R.id.rl_head_info:
                if (member == null) {
                    intent = new Intent(this, MobileLoginActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing MobileLoginActivity in the task
                    // to the front instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, PersonalInformationActivity.class));
                }
                break;
            //地址管理
            case R.id.center_address:
                startActivity(new Intent(this, ReceivingAddressActivity.class));
                break;
            // 关联手机
            case R.id.center_related_account:
                if (member == null) {
                    intent = new Intent(this, MobileLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    return;
                }
                // Phone binding needs a mobile number. Without one, a dialog explains this, and
                // both of its buttons only dismiss it.
                if (TextUtils.isEmpty(member.getMobile())) {
                    showDialog("提示", "您当前无手机号，无法进行该操作，" + "您可以先使用手机注册然后将当前账号绑定到该手机号，所有信息都将合并在一起！", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelAlertDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelAlertDialog();
                        }
                    }, "确定", "取消");
                } else {
                    startActivity(new Intent(this, RelateActivity.class));
                }
                break;
            // 账号安全
            case R.id.center_account_security:
                if (member == null) {
                    intent = new Intent(this, MobileLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    return;
                }
                startActivity(new Intent(this, AccountSecurityActivity.class));
                break;
            // 客服帮助
            case R.id.center_account:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://static.shop.example/IntegralMall1/exchange/wx/customerService.html");
                intent.putExtra("title", "客服帮助");
                intent.putExtra("hideshare", true);
                startActivity(intent);
                break;

            // 缓存
            case R.id.center_cache:
                // Clears both the memory and disk caches, then recomputes so the label shows the
                // emptied disk cache at once.
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.clearMemoryCache();
                imageLoader.clearDiskCache();
                updateCacheSize();
                break;
            //退出登录
            case R.id.tv_login:
                goOut();
                break;
            default:
                break;
        }
    }

    /**
     * 更新视图
     */
    private void updateView() {
        // Returns early when logged out. Otherwise the avatar loads asynchronously and is set only
        // in onLoadingComplete, so a failed or cancelled load leaves the current image.
        MemberVO mMember = MyApplication.getCurrentMember();
        if (mMember == null) {
            return;
        }
        if (!StringUtils.isEmpty(mMember.getHeadimgurl())) {
            ImageLoader.getInstance().loadImage(mMember.getHeadimgurl(), BitmapHelp.getDisplayImageOptions(this), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {

                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
                    mHeadImageView.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {

                }
            });
        } else {
            // An empty avatar URL falls back to the bundled default head image.
            mHeadImageView.setImageResource(R.drawable.center_tologin);

        }
        mNameView.setText("用户名:" + mMember.getName());
        mNickNameView.setText(mMember.getNickName());
    }

    /**
     * Expects msg.obj to be an ApiResultVO. A success code with the version-check tag runs the
     * update check. The abnormal code shows the network error string, and any other code shows the
     * server's message. Returns true in every branch, so the message counts as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        ApiResultVO apiResult = (ApiResultVO) msg.obj;
        if (apiResult.getCode() == Constant.CODE_SUCCESS) {
            if (msg.what == R.id.thread_tag_getversion) {
                final VersionVO mVersionVO = (VersionVO) apiResult.getResultData();
                try {
                    // Only a negative result of MainActivity.compareVersion(installed versionName,
                    // server version) shows the update dialog. Zero or a positive result shows the
                    // up-to-date toast. A NameNotFoundException from getVersion lands in the catch
                    // below.
                    if (MainActivity.compareVersion(getVersion(), mVersionVO.getResult().getVersion().getVersion()) < 0) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, 5);
                        builder.setTitle("检查更新");
                        builder.setMessage("发现更新的版本，是否更新？");
                        // Not cancelable, so only the two buttons can close the dialog.
                        builder.setCancelable(false);
                        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    final DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                    Uri uri = Uri.parse(mVersionVO.getResult().getVersion().getUrl());
                                    DownloadManager.Request request = new DownloadManager.Request(uri);
                                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                                    request.setVisibleInDownloadsUi(true);
                                    // The file name is the last path segment of the URL string: a
                                    // URL ending in /app-2.apk gives app-2.apk. The receiver uses
                                    // the same name to find the file in the public Downloads
                                    // directory.
                                    File apkFile = new File(mVersionVO.getResult().getVersion().getUrl());
                                    newApkName = apkFile.getName();
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, newApkName);
                                    request.setMimeType("application/vnd.android.package-archive");
                                    request.allowScanningByMediaScanner();
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                    // Stored in mDownloadId so the receiver can ignore completion
                                    // broadcasts for other downloads.
                                    final long id = downloadManager.enqueue(request);// downloadid
                                    mDownloadId = id;
                                    // A background thread polls DownloadManager for this id and
                                    // posts a progress toast to the UI thread on each pass. It
                                    // stops when the status is successful or failed, or when the
                                    // row is gone.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            boolean isDownloading = true;
                                            while (isDownloading) {
                                                DownloadManager.Query query = new DownloadManager.Query();
                                                query.setFilterById(id);
                                                Cursor c = downloadManager.query(query);
                                                // No row for the id means the download was removed,
                                                // so polling stops without a toast.
                                                if (!c.moveToFirst()) {
                                                    // the download was removed
                                                    c.close();
                                                    break;
                                                }
                                                int bytes_downloaded = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                                int bytes_total = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                                // This ends the loop only after the current pass, so
                                                // the final percentage is still shown once.
                                                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                                    isDownloading = false;
                                                }
                                                // Multiplying by a long 100 keeps the product from
                                                // overflowing int before the division. For example,
                                                // 30,000,000 of 60,000,000 bytes gives 3,000,000,000
                                                // / 60,000,000 = 50.
                                                final int dl_progress = (int) ((bytes_downloaded * 100l) / bytes_total);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Single-digit values get a leading space, so 7
                                                        // shows as " 7%" and 42 as "42%".
                                                        ToastUtils.show(SettingsActivity.this, "正在下载 " + (dl_progress < 10 ? " " + dl_progress : dl_progress) + "%", Toast.LENGTH_LONG);
                                                    }
                                                });
                                                c.close();
                                            }
                                        }
                                    }).start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // A null listener means "not now" only dismisses the dialog.
                        builder.setNegativeButton("暂不考虑", null);
                        builder.create().show();
                    } else {
                        ToastUtils.show(this, "您当前的版本为最新版本！");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (apiResult.getCode() == Constant.CODE_ABNORMAL) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            ToastUtils.show(this, apiResult.getMessage());
        }
        return true;
    }

    /**
     * Sums the disk cache directory recursively, divides by 1048576 to get megabytes and formats
     * to two decimals. For example, 3,145,728 bytes gives 3.00. A result that formats as 0.00 is
     * shown as plain 0.
     */
    private void updateCacheSize() {
        mCacheTextView = (TextView) findViewById(R.id.tv_cache);

        double cacheSize = 0;
        DecimalFormat fnum = new DecimalFormat("0.00");
        File cacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
        cacheSize = (getFolderSize(cacheDir) / 1048576.0);
        mCacheTextView.setText(getFolderCount(ImageLoader.getInstance().getDiskCache().getDirectory()) + "个文件，共" + (fnum.format(cacheSize).equals("0.00") ? "0" : fnum.format(cacheSize)) + "M");
    }

    /**
     * 获取文件数量
     */
    private int getFolderCount(File file) {
        // Counts only plain files directly inside the folder, with subfolders neither counted nor
        // entered. If listFiles returns null for a missing or unreadable folder, the resulting
        // exception is caught and the count so far is used.
        int count = 0;
        try {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory())// 判断是否文件夹
                {

                } else {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (count > 0) {
            return count - 1;
        } else {
            return count;
        }
    }

    /**
     * 获取文件大小:递归
     */
    private long getFolderSize(File fileC) {
        // Adds file lengths, recursing into each subdirectory. A null listing throws inside the
        // try, so that folder contributes what was summed before the failure, which is 0 for a
        // folder that cannot be listed at all.
        long size = 0;
        try {
            File[] fileList = fileC.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 版本
     */
    private String getVersion() throws PackageManager.NameNotFoundException {
        // Uses the installed package's versionName as the left side of the version comparison.
        // NameNotFoundException is left to the caller in handleMessage.
        PackageManager manager = this.getPackageManager();
        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
        String version = info.versionName;
        return version;
    }

    /**
     * Inflates layout_alertdialog. An empty title hides the title and its divider line, and an
     * empty cancel text hides the cancel button and its divider. The dialog is shown and stored in
     * malertDialog before listeners are attached. A null listener falls back to cancelling the
     * current dialog.
     */
    @Override
    protected void showDialog(String title, String content, View.OnClickListener okLinstener, View.OnClickListener cancelListener, String okBtnText, String cancelBtnText) {
        LayoutInflater mlayoutInflater;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        mlayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View diaView = LayoutInflater.from(this).inflate(R.layout.layout_alertdialog, null);
        View titleLine = diaView.findViewById(R.id.titleLine);
        View btnLine = diaView.findViewById(R.id.btnLine);
        TextView mTitle = (TextView) diaView.findViewById(R.id.title);
        if (!StringUtil.isEmpty(title)) {
            mTitle.setText(title);
        } else {
            mTitle.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        }
        TextView mcontent = (TextView) diaView.findViewById(R.id.message);
        mcontent.setText(content);
        TextView mOk = (TextView) diaView.findViewById(R.id.ok);
        mOk.setText(okBtnText);
        TextView mCancel = (TextView) diaView.findViewById(R.id.cancel);
        if (!StringUtil.isEmpty(cancelBtnText)) {
            mCancel.setText(cancelBtnText);
        } else {
            mCancel.setVisibility(View.GONE);
            btnLine.setVisibility(View.GONE);
        }
        // Must be assigned before a fallback listener runs, since those listeners read
        // malertDialog when clicked.
        malertDialog = builder.setView(diaView).show();
        if (okLinstener != null) {
            mOk.setOnClickListener(okLinstener);
        } else {
            mOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the static field at click time, so it cancels whichever dialog was
                    // stored last.
                    malertDialog.cancel();
                }
            });
        }
        if (cancelListener != null) {
            mCancel.setOnClickListener(cancelListener);
        } else {
            mCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    malertDialog.cancel();
                }
            });
        }
    }

    @Override
    public void cancelAlertDialog() {
        if (malertDialog != null) {
            malertDialog.cancel();
            malertDialog = null;
        }
    }

    /**
     * 下载广播接收器
     * 安装软件
     */

    public class DownloadBroadcastReceiver extends BroadcastReceiver {

        /**
         * Ignores broadcasts that have no id, belong to another download, or arrive before this
         * screen has started one. After the toast, it reads the APK from public Downloads by
         * newApkName. The installer opens only when the archive parses and its package name equals
         * this app's.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId == -1 || downloadId != mDownloadId || newApkName == null) {
                    return;
                }
                // 下载完成
                ToastUtils.show(SettingsActivity.this, "下载完成！");
                File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + newApkName);
                PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo(apkFile.getPath(), 0);
                if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) {
                    return;
                }
                Intent intent3 = new Intent(Intent.ACTION_VIEW);
                Log.e("newApkName", apkFile.toString());
                // A file Uri with the APK MIME type asks the system to open the package installer
                // for the downloaded file.
                intent3.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                startActivity(intent3);
            }
        }
    }

}
