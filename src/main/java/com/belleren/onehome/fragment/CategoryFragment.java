/*
 * Hosts a scrollable tab strip over a ViewPager whose pages are CategoryContentFragment instances,
 * one per first-level category. The first-level list lives in a static field, so CategoryAsyncTask
 * fetches it only while it is empty; otherwise a synthetic success message reuses it. Both routes
 * end in handleMessage, which creates the pager adapter, links the tabs and, when the fragment has
 * a "category_id" argument, selects the matching tab. The task started here is kept so
 * onDestroyView can cancel it.
 */
package com.belleren.onehome.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.GoodsCartActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.CategoryVO;
import com.belleren.onehome.task.CategoryAsyncTask;
import com.belleren.onehome.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CategoryFragment extends BaseAnalysisFragment implements View.OnClickListener, Handler.Callback{

    /**
     * Host activity captured in onAttach and used to build the loading dialog and to configure the
     * shared top bar.
     */
    private MainActivity mActivity;
    private View theView;

    ScrollView mNavigationView;

    LinearLayout[] mCategoryLayout;

    private LoadingDialog mLoadingDialog;

    /**
     * Static so the first-level list survives fragment re-creation; the pager adapter reads it on
     * every call.
     */
    private static List<CategoryVO> mFirstCategorys;

    // 分类获取任务队列
    private ArrayList<CategoryAsyncTask> mCategoryAsyncTasks;
    private Handler mHandler;

    private static Integer REFRESH_MINUTES = 10;
    private static Timer timer;

    private SimpleFragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (MainActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        theView = inflater.inflate(R.layout.fragment_category, container, false);
        mHandler = new Handler(this);

        // The pager and tab strip are looked up before any message is handled, since both
        // handleMessage branches use them.
        initView(theView);
        mLoadingDialog = new LoadingDialog(mActivity, R.style.dialogNeed, "加载中");

        mCategoryAsyncTasks = new ArrayList<CategoryAsyncTask>();
        // 获取一级分类
        if (mFirstCategorys == null
                || mFirstCategorys.size() <= 0) {
            CategoryAsyncTask task = new CategoryAsyncTask(mHandler);
            // Top-level request: a blank id and "1" in the position where CategoryContentFragment
            // passes "2" and "3"; the task is recorded so onDestroyView can cancel it.
            task.execute("",
                    "1",
                    "0",
                    "0");
            mCategoryAsyncTasks.add(task);
        } else {
            // The cached list is reused by posting first_handled; the result carries no data
            // because that branch reads mFirstCategorys directly.
            ApiResultVO resultVO = new ApiResultVO();
            resultVO.setCode(Constant.CODE_SUCCESS);
            Message theMessage = mHandler.obtainMessage();
            theMessage.obj = resultVO;
            theMessage.what = R.id.thread_tag_category_first_handled;
            mHandler.sendMessage(theMessage);

        }
        return theView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the page becomes visible it reconfigures MainActivity's shared top bar (search
        // field, cart button, bottom bar) and puts the category icon on the left button.
        mActivity.setTopBarVisibility(true);
        mActivity.initView(
                R.id.rl_search,
                R.id.ib_cart,
                R.id.bar_bottom);
        mActivity.getLeftImageButton().setImageResource(R.drawable.cate_icon);
        mActivity.getSearchEditText().clearFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消分类获取任务队列
        for (CategoryAsyncTask task : mCategoryAsyncTasks) {
            // Cancels only the first-level request started by this view; the child pages' own
            // tasks are not in this list.
            task.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cart button opens GoodsCartActivity; other ids are ignored.
            case R.id.ib_cart:
                Intent intent = new Intent();
                intent.setClass(mActivity, GoodsCartActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every sender puts an ApiResultVO in obj; a non-success code shows a network toast and
        // sets nothing up.
        ApiResultVO resultVO = (ApiResultVO) msg.obj;

        if (resultVO.getCode() == Constant.CODE_SUCCESS) {

            resultVO.getCategoryId();

            switch (msg.what) {
                case R.id.thread_tag_category_first:
                    // A null payload keeps the previous static list, so a list cached earlier
                    // stays in use.
                    if (resultVO.getResultData() != null) {
                        mFirstCategorys = (List<CategoryVO>) resultVO.getResultData();
                    }
                    // An empty or still-null list shows a network toast and leaves the pager
                    // without an adapter.
                    if (mFirstCategorys == null || mFirstCategorys.size() == 0) {
                        BaseActivity.showToast(mActivity, "网络出了点小问题~");
                    } else {
                        pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager());
                        // ViewPager treats a limit below 1 as its default of 1, so only
                        // neighbouring pages stay loaded here, whereas the cached route below
                        // keeps 4.
                        viewPager.setOffscreenPageLimit(0);
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE); // set MODE_FIXED to make all tab length same

                        // Selecting a tab moves the pager to the same position.
                        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {
                            }

                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                viewPager.setCurrentItem(tab.getPosition());
                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {
                            }
                        });

                        // The optional "category_id" argument must hold digits, because
                        // Integer.parseInt throws on anything else, including null; the loop has
                        // no break, so with duplicate ids the last match wins.
                        if (getArguments() != null) {
                            for (int i = 0; i < mFirstCategorys.size(); i++) {
                                if (mFirstCategorys.get(i).getId() == Integer.parseInt(getArguments().getString("category_id"))) {
                                    viewPager.setCurrentItem(i);
                                }
                            }
                        }
                    }
                    break;

                case R.id.thread_tag_category_first_handled:
                    pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager());
                    viewPager.setOffscreenPageLimit(4); // 预加载view
                    viewPager.setAdapter(pagerAdapter);
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE); // set MODE_FIXED to make all tab length same
                    getFragmentManager().executePendingTransactions();

                    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            viewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    });

                    if (getArguments() != null) {
                        for (int i = 0; i < mFirstCategorys.size(); i++) {
                            if (mFirstCategorys.get(i).getId() == Integer.parseInt(getArguments().getString("category_id"))) {
                                viewPager.setCurrentItem(i);
                            }
                        }
                    }

                    break;
            }

        } else {
            BaseActivity.showToast(mActivity, "网络出了点小问题~");
        }
        return true;
    }

    /**
     * Builds pages and titles straight from the static list: positions past its end get a page
     * with a null id and an empty title, and getCount is 0 while the list is null.
     */
    public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            CategoryContentFragment fragment;
            if (mFirstCategorys != null && mFirstCategorys.size() > position) {
                // The numeric id is passed as a string, matching the String argument
                // CategoryContentFragment reads in onCreate.
                fragment = CategoryContentFragment.newInstance(Integer.toString(mFirstCategorys.get(position).getId()));
            } else {
                fragment = CategoryContentFragment.newInstance(null);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mFirstCategorys == null ? 0 : mFirstCategorys.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            if (mFirstCategorys != null && mFirstCategorys.size() > position) {
                title = mFirstCategorys.get(position).getName();
            } else {
                title = "";
            }

            return title;
        }
    }

    /**
     * Looks up the pager and tab strip that handleMessage uses, plus the navigation scroll view
     * and the two category containers.
     */
    private void initView(View v) {
        mNavigationView = (ScrollView) v.findViewById(R.id.sv_navigation);

        mCategoryLayout = new LinearLayout[2];
        mCategoryLayout[0] = (LinearLayout) v.findViewById(R.id.category_first);
        mCategoryLayout[1] = (LinearLayout) v.findViewById(R.id.category_second);

        viewPager = (ViewPager)v.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) v.findViewById(R.id.sliding_tabs);
    }
}
