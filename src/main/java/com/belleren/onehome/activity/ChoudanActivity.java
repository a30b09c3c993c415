/*
 * Helps the user raise a cart total toward a fixed amount of 69 by browsing products in price
 * bands, tracking a running total and the amount still missing. The starting total comes from the
 * "allPrice" extra. handleData shows that total, builds one tab title per band from the parallel
 * startPrice/endPrice arrays, and wires a ViewPager of ChoudanContentFragment pages to the
 * TabLayout. Each fragment reports added products through addGoodsListener, which updates the
 * total and collects the product in addShoppingList. The back key, the title's left button and the
 * buy button all end in onBackShoppingCar, which returns that list as the activity result.
 */
package com.belleren.onehome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.fragment.ChoudanContentFragment;
import com.belleren.onehome.listener.AddProductToShopping;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.widget.ViewTitle;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 凑单免邮
 *
 */

public class ChoudanActivity extends BaseActivity implements View.OnClickListener,Handler.Callback,AddProductToShopping{

    private  TextView total;
    private  TextView surplusAmount;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ViewTitle viewTitle;
    private Handler mHandler;
    /**
     * Running total shown in the "total" label; it starts from the "allPrice" extra or 0 and grows
     * in addGoodsListener, truncated to two decimals.
     */
    private double mAllPrice;//总价格

    /**
     * Parallel arrays: index i gives the price band for tab i and its fragment, so both arrays
     * must keep the same length. Tab 0 spans 0 to 10000, and the last tab is labelled by its start
     * price only.
     */
    private String [] startPrice = {"0","0","10","20","30","40","50"};
    private String [] endPrice = {"10000","10","20","30","40","50","10000"};

    private ArrayList<String> tabTitle = new ArrayList<>();
    private SimpleFragmentPagerAdapter pagerAdapter;

    /**
     * Products added on this screen, handed back to the caller under "addList" when the screen
     * closes.
     */
    private  ArrayList<ProductVO> addShoppingList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choudan);
        Intent intent = getIntent();
        if (intent.hasExtra("allPrice")){
            mAllPrice = intent.getDoubleExtra("allPrice",0.00);
        }
        mHandler = new Handler(this);
        initView();
        handleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The receiver is registered only while resumed and unregistered in onPause; the two calls
        // must stay paired, since unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        registerReceiver(modifReceiver, new IntentFilter("com.belleren.onehome.cart_change"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        unregisterReceiver(modifReceiver);
    }

    /**
     * price must be a decimal number string, or the BigDecimal constructor throws
     * NumberFormatException. Example: a total of 50.50 plus "10.999" gives 61.499, stored as 61.49
     * by ROUND_DOWN; the label shows ¥61.49, and 69 − 61.49 = 7.51 is shown as still missing. When
     * the remainder is 0 or less, the fixed message is shown instead.
     */
    @Override
    public void addGoodsListener(ProductVO pv,String price) {

        BigDecimal valueTwo = new BigDecimal(69);
        // BigDecimal.valueOf uses the double's canonical string, so 50.5 becomes exactly 50.5
        // rather than its binary expansion.
        BigDecimal valueOne = BigDecimal.valueOf(mAllPrice);
        BigDecimal addValue = new BigDecimal(price);

        BigDecimal addPrice =valueOne.add(addValue);

        mAllPrice = addPrice.setScale(2,BigDecimal.ROUND_DOWN).doubleValue();

        BigDecimal valueOne2 = BigDecimal.valueOf(mAllPrice);

        total.setText("¥"+valueOne2.setScale(2,BigDecimal.ROUND_DOWN));

        double surplus = valueTwo.subtract(valueOne2).setScale(2,BigDecimal.ROUND_DOWN).doubleValue();
        if (surplus > 0){
            surplusAmount.setText("还需购买¥"+surplus+"享包邮");
        }else {
            surplusAmount.setText("您已享受包邮服务");
        }
        addShoppingList.add(pv);

    }

    public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (ChoudanActivity.this.tabTitle != null && ChoudanActivity.this.tabTitle.size() > position) {
                // The fragment for this position receives that band's start and end price and this
                // activity as its AddProductToShopping listener.
                return  ChoudanContentFragment.newInstance(startPrice[position],endPrice[position],ChoudanActivity.this);
            }
            return null;
        }

        @Override
        public int getCount() {
            // The page count follows tabTitle, which handleData fills before creating this
            // adapter, so the pager sees all seven bands from the start.
            return tabTitle == null ? 0 : tabTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (tabTitle != null&&tabTitle.size()>position) {
                return tabTitle.get(position);
            }
            return "";
        }

    }

    private void handleData() {
        // Same rule as addGoodsListener, applied to the starting total without changing mAllPrice.
        // Example: with no "allPrice" extra the label shows ¥0.00 and the remainder is 69.0,
        // printed through the double's string form.
        BigDecimal valueTwo = new BigDecimal(69);
        BigDecimal valueOne = BigDecimal.valueOf(mAllPrice);
        valueTwo.subtract(valueOne);

        total.setText("¥"+valueOne.setScale(2,BigDecimal.ROUND_DOWN));
        double surplus2 = valueTwo.subtract(valueOne).setScale(2,BigDecimal.ROUND_DOWN).doubleValue();
        if (surplus2> 0){
            surplusAmount.setText("还需购买¥"+surplus2+"享包邮");
        }else {
            surplusAmount.setText("您已享受包邮服务");
        }

        // Titles come from the arrays: i = 0 gives "不限", the last index gives "¥50以上", and the
        // others give "¥start-¥end", for example "¥10-¥20" for i = 2.
        for (int i = 0;i < startPrice.length;i++){

            if (i == 0){
                tabTitle.add("不限");
            }else {
                if (i == startPrice.length-1){
                    tabTitle.add("¥"+startPrice[i]+"以上");
                }else {
                    tabTitle.add("¥"+startPrice[i]+"-"+"¥" + endPrice[i]);
                }
            }
        }

        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same position.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The cart is requested only for a logged-in member, and the reply reaches handleMessage
        // tagged thread_tag_cart.
        if (MyApplication.getCurrentMember() != null) {
            AccountAsyncTask task = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_cart);
            task.setIsShowLoading(this, false).execute();
        }
    }

    private void initView() {
        total = (TextView)findViewById(R.id.total);
        surplusAmount = (TextView)findViewById(R.id.surplus_amount);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        tabLayout = (TabLayout)findViewById(R.id.sliding_tabs);

        viewTitle = (ViewTitle) findViewById(R.id.view_title);
        viewTitle.setTitle("凑单免邮");
        viewTitle.hideRight();
        viewTitle.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                onBackShoppingCar();
            }
        });

        findViewById(R.id.buy_btn).setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {

        ApiResultVO result = (ApiResultVO) msg.obj;
        if (result.getCode() == Constant.CODE_SUCCESS) {
        } else if (result.getCode() == Constant.CODE_ABNORMAL) {

        } else {

        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The back key returns the collected list as a result instead of only closing.
        onBackShoppingCar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buy_btn:
                onBackShoppingCar();
                break;
            
            default:
                break;
        }
    }

    /**
     * 返回购物车
     */
    private void onBackShoppingCar() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The list goes into the result as a Serializable under "addList". RESULT_OK is set even
        // when nothing was added, so the caller receives an empty list in that case.
        bundle.putSerializable("addList", addShoppingList);
        intent.putExtras(bundle);
        ChoudanActivity.this.setResult(RESULT_OK, intent);
        ChoudanActivity.this.finish();
    }

    private BroadcastReceiver modifReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving without a logged-in member are ignored, since the cart request
            // needs a member id.
            if (MyApplication.getCurrentMember() == null) {
                return;
            }
            AccountAsyncTask task = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_cart);
            task.setIsShowLoading(ChoudanActivity.this, false).execute();
        }
    };
}
