/*
 * Builds the coupon screen as tabs: each title in R.array.my_coupon gets an FG_Coupon whose type
 * is set to that title's index, and PAD_My pages the fragments through a ViewPager linked to the
 * TabLayout. onCreate runs initView before getTab because getTab needs the pager and tab views.
 * The title's right action opens CDKeyActivity.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.android.firsthome.R;
import com.belleren.onehome.adapter.PAD_My;
import com.belleren.onehome.fragment.FG_Coupon;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.List;

public class AC_MyCoupon extends BaseActivity {

    private ViewTitle view_title;
    private TabLayout tab_layout;
    private ViewPager viewpager;

    private PAD_My viewpageAdapter;
    /**
     * Index i in this list matches title i and fragment type i.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] mTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tablayout_viewpage);
        initView();
        // This must run after initView, since it uses viewpager and tab_layout.
        getTab();
    }

    private void initView() {
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setTitle("我的优惠券");
        view_title.setRightMsg("激活");
        view_title.setLeftIcon(R.drawable.title_back_black);
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // The right-hand "激活" action opens CDKeyActivity on top of this screen.
                Intent intent = new Intent(AC_MyCoupon.this, CDKeyActivity.class);
                startActivity(intent);
            }
        });
        tab_layout = findViewById(R.id.tab_layout);
        viewpager = findViewById(R.id.viewpager);
    }

    private void getTab() {
        mTitles = getResources().getStringArray(R.array.my_coupon);
        for (int i = 0; i < mTitles.length; i++) {
            FG_Coupon fg_coupon = new FG_Coupon();
            // The type equals the tab position, e.g. the second title gets type 1.
            fg_coupon.setType(i);
            fragmentList.add(fg_coupon);
        }

        viewpageAdapter = new PAD_My(getSupportFragmentManager(), mTitles, fragmentList);
        // A limit of length minus one keeps every tab's fragment alive, e.g. three titles give a
        // limit of 2. With a single title the limit would be 0, which ViewPager raises to 1.
        viewpager.setOffscreenPageLimit(mTitles.length - 1);
        viewpager.setAdapter(viewpageAdapter);
        tab_layout.setupWithViewPager(viewpager);
    }
}
