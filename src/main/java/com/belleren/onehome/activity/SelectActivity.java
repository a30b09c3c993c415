/*
 * Lets a logged-in member choose a coupon from two tabbed pages. onCreate first checks for a
 * current member and, if there is none, sends the user to mobile login and stops. Otherwise it
 * reads the title extra and, for the coupon title, two coupon lists from the intent extras.
 * initView binds the header, tab strip and pager, and getTab then builds one FG_SelectCoupon per
 * list and links the pager to the tabs. initView must run before getTab, because getTab uses the
 * pager it binds.
 */
package com.belleren.onehome.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.PAD_My;
import com.belleren.onehome.adapter.center.SelectCouponAdapter;
import com.belleren.onehome.entity.CouponVO;
import com.belleren.onehome.entity.OrderVO;
import com.belleren.onehome.fragment.FG_SelectCoupon;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券页面
 */
public class SelectActivity extends BaseActivity {

    private static final String TAG = "SelectActivity";
    /**
     * Header bar; its left button acts as the back key and its right button is hidden.
     */
    private ViewTitle view_title;
    private ListView dataList;
    private SelectCouponAdapter couponAdapter;

    private TabLayout tab_layout;
    private ViewPager viewpager;

    private OrderVO orderVO;
    private PAD_My viewpageAdapter;

    private String[] mTitles;
    /**
     * 会员id
     */
    private String memberId = "";

    ArrayList<CouponVO> couponsList = new ArrayList<>();
    private String title;
    private ArrayList<CouponVO> unCouponList;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        // Without a current member the activity clears back to mobile login and returns early, so
        // memberId is never read from a null member.
        if (MyApplication.getCurrentMember() == null) {
            startActivityWithClearFlag(MobileLoginActivity.class);
            finish();
            return;
        }
        memberId = MyApplication.getCurrentMember().getId();

        title = getIntent().getStringExtra("title");

        // Both lists are read only when the title extra matches the coupon label. Otherwise
        // couponsList keeps its empty initial list and unCouponList stays null, and both are still
        // handed to the fragments.
        if (title.equals("优惠券")) {
            couponsList = (ArrayList<CouponVO>) getIntent().getExtras().get("couponVO");
            unCouponList = (ArrayList<CouponVO>) getIntent().getExtras().get("unCouponVO");
        }
        initView();

        getTab();

    }

    private void initView() {
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setTitle("优惠券");
        view_title.hideRight();
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {

            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                onBackPressed();
            }
        });


        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void getTab() {

        mTitles = getResources().getStringArray(R.array.select_coupon);

        // The first argument is the page index in tab order: couponsList fills page 0 and
        // unCouponList fills page 1, which matches the two titles in the resource array.
        FG_SelectCoupon couponFragment = FG_SelectCoupon.getInstance(0, couponsList);
        FG_SelectCoupon unCouponFragment = FG_SelectCoupon.getInstance(1, unCouponList);
        fragmentList.add(couponFragment);
        fragmentList.add(unCouponFragment);

        viewpageAdapter = new PAD_My(getSupportFragmentManager(), mTitles, fragmentList);
        // A limit of length minus one keeps every other page alive on each side, so with two
        // titles both fragments survive tab switches.
        viewpager.setOffscreenPageLimit(mTitles.length - 1);
        viewpager.setAdapter(viewpageAdapter);
        tab_layout.setupWithViewPager(viewpager);


    }

    /**
     * Initialized when the activity is constructed, so it exists before onCreate calls getTab;
     * getTab only appends to it.
     */
    private List<Fragment> fragmentList = new ArrayList<>();


}
