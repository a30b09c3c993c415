/*
 * Shows the free-shipping area: one request at creation fetches a banner image and a list of tabs.
 * For each tab it builds an FG_PostFree fragment that receives the tab's agiId, and it pairs the
 * titles and fragments in a PAD_PostFreeGoods adapter on a ViewPager linked to the TabLayout.
 * Until that request succeeds the screen shows no tabs.
 */
package com.belleren.onehome.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.adapter.PAD_PostFreeGoods;
import com.belleren.onehome.bean.BN_PostFreeTab;
import com.belleren.onehome.bean.BN_PostFreeTabList;
import com.belleren.onehome.fragment.FG_PostFree;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils_Popup_Menu;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AC_FreePost extends BaseActivity {
    private TabLayout tablayout_postfree;
    private ViewPager vp_postfree;
    private List<BN_PostFreeTab> mTitles;
    private ArrayList<Fragment> mFragmentArrayList;
    private PAD_PostFreeGoods adapter;
    private ViewTitle view_title;
    private ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_freepost);
        initView();
        getTab();
    }

    private void initView() {
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setTitle("包邮专区");
        view_title.setRightIcon(R.drawable.icon_title_more_black);
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // The menu pops up anchored to the title bar's right icon.
                Utils_Popup_Menu.showMenuNoShare(AC_FreePost.this, view_title.findViewById(R.id.iv_right));
            }
        });
        iv = (ImageView) findViewById(R.id.iv);
        tablayout_postfree = (TabLayout) findViewById(R.id.tablayout_postfree);
        vp_postfree = (ViewPager) findViewById(R.id.vp_postfree);

        // 读取屏幕高度
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int heightPixels = dm.heightPixels;

    }

    private void getTab() {
        final List list = new ArrayList();
        // Only the key is sent and signed. The tab list does not depend on the member.
        list.add(new BasicNameValuePair("key", Constant.URL_KEY));

        RequestParams params = new RequestParams();
        params.addQueryStringParameter(list);
        params.addQueryStringParameter("sign", StringUtil.getSignString(list, ""));

        NetUtil.GetDefaultHttpUtils().send(HttpRequest.HttpMethod.GET, Constant.loadFreePostInfos, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BN_PostFreeTabList postFreeTabList;
                // Malformed JSON is treated like a null response, and the callback returns without
                // a message.
                try {
                    postFreeTabList = new Gson().fromJson(responseInfo.result, BN_PostFreeTabList.class);
                } catch (JsonParseException e) {
                    postFreeTabList = null;
                }
                if (postFreeTabList == null) {
                    return;
                }
                // Tabs and the banner are built only when the return code is 0 and a result list
                // is present.
                if (postFreeTabList.getReturnCode() == 0 && postFreeTabList.getResult() != null) {
                    BitmapHelp.displayImage(ImageUtil.getImageUrl(postFreeTabList.getAgdImg(), ImageUtil.ImageUrlTraits.FULL_SCREEN), iv, BitmapHelp.getDisplayImageOptions(AC_FreePost.this), null);
                    mFragmentArrayList = new ArrayList<>();
                    mTitles = postFreeTabList.getResult();
                    // Up to 3 tabs share the width in fixed mode. With 4 or more the strip
                    // scrolls.
                    if (mTitles.size() > 3){
                        tablayout_postfree.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }else {
                        tablayout_postfree.setTabMode(TabLayout.MODE_FIXED);
                    }
                    // Fragments are created in the same order as the titles, so the adapter pairs
                    // title i with fragment i.
                    for (int i = 0; i < mTitles.size(); i++) {
                        FG_PostFree postFree = new FG_PostFree();
                        postFree.setAgiId(mTitles.get(i).getAgiId());
                        mFragmentArrayList.add(postFree);
                    }
                    adapter = new PAD_PostFreeGoods(getSupportFragmentManager(), mTitles, mFragmentArrayList);
                    // An off-screen limit of size minus 1 keeps every tab's fragment alive once
                    // created, so switching tabs does not reload them. ViewPager raises values
                    // below 1, such as 0 for a single tab, to 1.
                    vp_postfree.setOffscreenPageLimit(mFragmentArrayList.size() - 1);
                    vp_postfree.setAdapter(adapter);
                    tablayout_postfree.setupWithViewPager(vp_postfree);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A null adapter means no tabs were ever shown, so the user is asked to retry.
                // Otherwise the generic failure message is shown.
                if (adapter == null) {
                    ToastUtils.show(AC_FreePost.this, "网络异常，请重试");
                } else {
                    ToastUtils.show(AC_FreePost.this, "网络请求失败");
                }
            }
        });
    }
}
