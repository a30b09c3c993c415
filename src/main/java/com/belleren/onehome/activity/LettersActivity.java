/*
 * Hosts the message-center screen, showing one letter-category fragment at a time in
 * R.id.container and handing back presses to whichever BaseAnalysisFragment sits there. onCreate
 * and onNewIntent both read an UnreadLettersVO from the "unreadLetters" extra and install a
 * LettersFragment through replaceFragment, which commits synchronously. A single onClick serves
 * the title's "more" button, the items of the popup menu it opens, and a clear-all button. The
 * popup lives in mPopupWindow and the menu items dismiss it, so they rely on it having been opened
 * first. Clearing posts a signed request naming the current fragment's category; camera scanning
 * goes through a runtime permission request answered in onRequestPermissionsResult under request
 * code 100.
 */
package com.belleren.onehome.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.firsthome.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.action.OAJsonObject;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.fragment.BaseAnalysisFragment;
import com.belleren.onehome.fragment.letters.ActivityFragment;
import com.belleren.onehome.fragment.letters.DepreciateFragment;
import com.belleren.onehome.fragment.letters.LettersFragment;
import com.belleren.onehome.fragment.letters.NoticeFragment;
import com.belleren.onehome.fragment.letters.OrderFragment;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.LettersUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ViewTitle;
import com.belleren.onehome.widget.ViewTitle.OnTitleListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LettersActivity extends BaseActivity implements OnClickListener {

    private static final String TAG = "LettersActivity";

    /**
     * Created only in the ib_more branch of onClick; every other branch, and
     * onRequestPermissionsResult, calls dismiss on it, so those paths assume the popup was opened
     * beforehand.
     */
    PopupWindow mPopupWindow;
    TextView mTitleTextView;
    private ImageButton mBack;

    private ImageButton mIBMore;

    private ViewTitle viewTitle;

    public ImageButton getmBack() {
        return mBack;
    }
    /**
     * Looks the view up inside viewTitle on every call instead of caching it, so initView must
     * already have assigned viewTitle.
     */
    public ImageView getmBackIV() {
        return (ImageView)viewTitle.findViewById(R.id.iv_back);
    }
    public void setmBack(ImageButton mBack) {
        this.mBack = mBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses findViewById, so it must run after the layout is set.
        setContentView(R.layout.activity_letters); 
        initView(); 
        // The launching intent must carry extras; the "unreadLetters" entry is cast to
        // UnreadLettersVO and becomes the list fragment's data.
        Bundle bundle = getIntent().getExtras();
        UnreadLettersVO vo = (UnreadLettersVO)bundle.getSerializable("unreadLetters");
        replaceFragment(new LettersFragment(vo));
    }
    

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * When this activity is reused for a new intent, the list is rebuilt from the new extras,
     * replacing whatever category fragment was showing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        UnreadLettersVO vo = (UnreadLettersVO)bundle.getSerializable("unreadLetters");
        replaceFragment(new LettersFragment(vo));
    }

    @Override
    public void onBackPressed() { 
        // super.onBackPressed is not called, so back handling is left entirely to the fragment;
        // the container must hold a BaseAnalysisFragment or this cast throws.
        BaseAnalysisFragment fragment = (BaseAnalysisFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container);
        fragment.onBackPressed();
    }

    public void onClick(View view) {
        // Captured as final so the clear-dialog callbacks below act on the fragment that was
        // showing when the button was tapped, even after the network reply arrives.
        final  Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        switch (view.getId()) {
            case R.id.scan_txt:
                // From API 23 the camera permission is checked at runtime; below that it is
                // granted at install, so the else branch opens the scanner directly.
                if(Build.VERSION.SDK_INT>=23)
                {

                    if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED)
                    {
                        // If the system says a rationale should be shown, an explanation dialog
                        // comes first and its confirm button requests the permission; otherwise
                        // the request is made straight away.
                        if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA))
                        {
                            if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED)
                            {
                                showDialog("提示", "需要访问摄像机状态,否则不能使用相关功能", new OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        cancelAlertDialog();

                                        // Request code 100 must match the check in
                                        // onRequestPermissionsResult, which opens the scanner once
                                        // the permission is granted.
                                        ActivityCompat.requestPermissions(LettersActivity.this,new String[]{Manifest.permission.CAMERA},100);
                                    }
                                }, new OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        cancelAlertDialog();
                                    }
                                }, "确定", "取消");
                            }
                        }else
                        {
                            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},100);
                            break;
                        }
                    }else
                    {
                        startActivity(new Intent(LettersActivity.this, CaptureActivity.class));
                        mPopupWindow.dismiss();
                        break;
                    }
                }else
                {
                    startActivity(new Intent(LettersActivity.this, CaptureActivity.class));
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.more_img:
                mPopupWindow.dismiss();
                break;
            case R.id.message_txt:
                LettersUtil.updateUnreadLetters(LettersActivity.this);
                mPopupWindow.dismiss();
                break;
            case R.id.search_txt:
                startActivity(new Intent(LettersActivity.this, SearchActivity.class));
                mPopupWindow.dismiss();
                break;
            case R.id.cancel_txt:
                mPopupWindow.dismiss();
                break;
            case R.id.ib_more:
                // The decor view is passed as parent only so the layout params resolve;
                // attachToRoot is false, so nothing is added to it.
                final View popupView = getLayoutInflater().inflate(R.layout.more_menu_letters,
                        (ViewGroup)getWindow().getDecorView(), false);
                final ImageButton moreIB = (ImageButton)findViewById(R.id.ib_more);
                int[] locations = new int[2];
                // locations[1] is the button's top on screen. For example, a button at y=120 puts
                // the popup's top at 120, with its right edge 6dp from the screen's right side
                // (18px at density 3).
                moreIB.getLocationOnScreen(locations);
                // The popup is focusable and touchable outside, and it is given a background
                // drawable, so touches outside it can close it.
                mPopupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, true);
                mPopupWindow.setOutsideTouchable(true);
                // 设置背景颜色
                mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_tran_bg));
                mPopupWindow.showAtLocation(moreIB, Gravity.TOP | Gravity.RIGHT,
                        DensityUtil.dp2px(this, 6), locations[1]);
                // Puts the more-button icon back to R.drawable.more whenever the popup closes,
                // whichever path closed it.
                mPopupWindow.setOnDismissListener(new OnDismissListener()
                {
                    public void onDismiss()
                    {
                        moreIB.setImageResource(R.drawable.more);
                    }
                });
                break;
             case R.id.home_txt:
                mPopupWindow.dismiss();
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it,
                // this one included, are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
                
            case R.id.tv_clear:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                // Not cancelable, so only the two buttons close the dialog.
                builder.setCancelable(false);
                View contentView = View.inflate(this, R.layout.dialog_normal, null);
                TextView tvContent2 = (TextView)contentView.findViewById(com.taobao.library.R.id.text2);
                tvContent2.setText("您要删除所有本类通知吗？");
                builder.setView(contentView);
                // Null listeners here; the positive button's listener is replaced after show,
                // because getButton returns null until the dialog is shown. Since that replacement
                // bypasses the dialog's auto-dismiss, alertDialog.dismiss is called explicitly
                // below.
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setNegativeButton(android.R.string.cancel, null);
                final AlertDialog alertDialog = builder.show();
                Button buttonOK = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                buttonOK.setTextColor(getResources().getColor(R.color.blackTxtColor));
                buttonOK.setTextSize(18);
                buttonOK.setOnClickListener(new View.OnClickListener() { 
                    @Override
                    public void onClick(View v) { 
                        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
                        params.add(new BasicNameValuePair("memberId", MyApplication.getCurrentMember().getId()));
                        
                        // If the fragment is none of the four category classes, type stays null
                        // and is still added to the request.
                        String type = null;
                        if(fragment instanceof NoticeFragment)
                            type = "notice";
                        else if(fragment instanceof OrderFragment)
                            type = "order";
                        else if(fragment instanceof DepreciateFragment)
                            type = "depreciate";
                        else if(fragment instanceof ActivityFragment)
                            type = "activity";  
                        params.add(new BasicNameValuePair("type", type));
                        RequestParams requestParams = new RequestParams();
                        requestParams.addBodyParameter(params);
                        // The signature is computed over the params list before "sign" is
                        // appended, so the sign value is not part of its own input.
                        String signString = StringUtil.getSignString(params, "");
                        requestParams.addBodyParameter("sign", signString);
                        // The loading indicator is shown before sending; both the success and
                        // failure callbacks call dismissDialog to hide it.
                        showLoading(LettersActivity.this);
                        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.DeleteStationLetterByType, requestParams, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                dismissDialog(); 
                                try {
                                    String result = responseInfo.result;
                                    Log.i("DelStationLetterByType", result);
                                    OAJsonObject o = new OAJsonObject(new JSONObject(result));
                                    // The server's "result" text is shown whatever the return
                                    // code.
                                    ToastUtils.show(LettersActivity.this,o.getString("result"));
                                    // Only on CODE_SUCCESS is the fragment swapped for a fresh
                                    // instance of the same class with an empty list, clearing the
                                    // display without another fetch.
                                    if(o.getInt("returnCode") == Constant.CODE_SUCCESS)
                                    {
                                        if(fragment instanceof NoticeFragment)
                                            replaceFragment(new NoticeFragment(new ArrayList<>()));
                                        else if(fragment instanceof OrderFragment)
                                            replaceFragment(new OrderFragment(new ArrayList<>()));
                                        else if(fragment instanceof DepreciateFragment)
                                            replaceFragment(new DepreciateFragment(new ArrayList<>()));
                                        else if(fragment instanceof ActivityFragment)
                                            replaceFragment(new ActivityFragment(new ArrayList<>()));
                                    }
                                } catch (Exception e) {
                                    // A malformed or non-JSON reply is only printed; the screen is
                                    // left unchanged.
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                dismissDialog(); 
                                ToastUtils.show(LettersActivity.this,"网络请求失败");
                            }
                        });
                        // The dialog closes as soon as the request is queued, without waiting for
                        // the response.
                        alertDialog.dismiss();
                    }
                });
                Button buttonCancel = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                buttonCancel.setTextColor(getResources().getColor(R.color.blackTxtColor));
                buttonCancel.setTextSize(18);
             
                break;
            }
        }
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void replaceFragment(Fragment fragment) {
        // executePendingTransactions runs the replace immediately, so a findFragmentById made
        // right after this call returns the new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    private void initView() {
        mTitleTextView = (TextView)findViewById(R.id.tv_title);
        mBack = (ImageButton)findViewById(R.id.ib_left);
        mIBMore = (ImageButton) findViewById(R.id.ib_more);
        viewTitle = (ViewTitle) findViewById(R.id.view_title);
        viewTitle.setTitle("消息中心");
        viewTitle.setRightMsg("");
        // Right click does nothing; left click behaves like onBackPressed, delegating to the
        // fragment in the container.
        viewTitle.setTitleListener(new OnTitleListener() { 
            @Override
            public void rightClick() { 
                
            } 
            @Override
            public void leftClick() { 
                BaseAnalysisFragment fragment = (BaseAnalysisFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.container);
                fragment.onBackPressed();
            }
        });
        
    }

    public ImageButton getmIBMore() {
        return mIBMore;
    }

    public void setmIBMore(ImageButton mIBMore) {
        this.mIBMore = mIBMore;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 100)
        {
            // grantResults can be empty if the request was interrupted, so the length is checked
            // before index 0 is read.
            if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                startActivity(new Intent(LettersActivity.this, CaptureActivity.class));
                mPopupWindow.dismiss();
            }else
            {
                // After a denial, the confirm button opens the general system Settings screen, not
                // this app's own permission page.
                showDialog("提示", "需要访问摄像机状态,否则不能使用相关功能", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelAlertDialog();
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                }, new OnClickListener() { 
                    @Override
                    public void onClick(View v) {
                        cancelAlertDialog();
                    }
                }, "确定", "取消");
            }
            
        }
    }
}
