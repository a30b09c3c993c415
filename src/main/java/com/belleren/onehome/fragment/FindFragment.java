/*
 * Shows a two-tab pager of article lists and a popup "more" menu with scan, messages, home and
 * search actions. onCreateView inflates the layout, gives the ViewPager an adapter holding two
 * child fragments, and links the TabLayout to it. Tapping the more button builds a fresh popup,
 * and every menu item routes back into the single onClick. The scan item runs a camera-permission
 * flow that shares request code 100 with onRequestPermissionsResult. The messages item either
 * sends the user to login or starts an unread-letters fetch whose result reaches mHandler, which
 * opens the letters screen.
 */
package com.belleren.onehome.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.CaptureActivity;
import com.belleren.onehome.activity.LettersActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.MobileLoginActivity;
import com.belleren.onehome.activity.SearchActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseAnalysisFragment implements OnClickListener {

    private static final String TAG = "FindFragment";
    private MainActivity mActivity;
    private View rootView;

    /**
     * Tab captions, indexed by page position in getPageTitle. The array length also sets the
     * offscreen limit, so it has to match the adapter's two pages.
     */
    private final String[] titles = {"精选专题", "推荐搭配"};

    private ImageButton moreImageButton;
    /**
     * Built anew on every showMenu call. Menu handlers dismiss it, and dismissal also restores the
     * button icon through the dismiss listener.
     */
    private PopupWindow popMenu;
    private ImageView more_img;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_find, container, false);
        initView();
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new DoubleFragmentPagerAdapter(getChildFragmentManager()));
        // With two titles the limit is 1, so the page not on screen stays alive and swiping back
        // does not rebuild it.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        // Creates one tab per adapter page, captioned by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView() {
        moreImageButton = (ImageButton) rootView.findViewById(R.id.moreImageButton);
        moreImageButton.setOnClickListener(this);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only attach to MainActivity; any other host throws
        // ClassCastException. mActivity is the context for every intent, permission check, toast
        // and dialog below.
        mActivity = (MainActivity) context;
    }

    /**
     * Guarded because viewPager exists only after onCreateView; a call made earlier is silently
     * ignored.
     */
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreImageButton:
                showMenu();
                break;
            case R.id.more_img:
                if (popMenu != null) {
                    popMenu.dismiss();
                }
                break;
            case R.id.scan_txt:
                // Below Android 6.0 runtime permissions do not exist, so the scanner opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // If the user has already denied once, a dialog explains the need and its
                        // confirm button asks again; otherwise the request is made straight away.
                        // Request code 100 has to match the check in onRequestPermissionsResult.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
                            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                showDialog(mActivity, "提示", "需要访问摄像机状态,否则不能使用相关功能", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelAlertDialog();
                                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 100);
                                    }
                                }, new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        cancelAlertDialog();
                                    }
                                }, "确定", "取消");
                            }
                        } else {
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 100);
                        }
                    } else {
                        startActivity(new Intent(mActivity, CaptureActivity.class));
                        popMenu.dismiss();
                    }
                } else {
                    startActivity(new Intent(mActivity, CaptureActivity.class));
                    popMenu.dismiss();
                }

                break;
            case R.id.message_txt: {
                // When offline, the tap ends here with a toast, and the early return leaves the
                // popup open.
                if (!Utils.isNetWorkConnected(mActivity)) {
                    ToastUtils.show(mActivity, "网络连接异常,请稍后尝试!");
                    return;
                }
                // With no logged-in member the user goes to login instead. CLEAR_TOP | SINGLE_TOP
                // reuse a login activity already in the back stack rather than stacking another.
                MemberVO entity = MyApplication.getCurrentMember();
                if (entity == null) {
                    Intent intent = new Intent(mActivity, MobileLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    // The task reports back to mHandler with what set to
                    // thread_tag_myUnreadLetters, where the letters screen is opened.
                    // setIsShowLoading shows progress over mActivity while it runs.
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, entity.getId(), mHandler,
                            R.id.thread_tag_myUnreadLetters).setIsShowLoading(mActivity, true).execute();
                }
            }
            // Reached from both branches, so the popup closes whether login or the fetch was
            // started.
            popMenu.dismiss();
            break;
            case R.id.home_txt: {
                popMenu.dismiss();
                Intent intent = new Intent(mActivity, MainActivity.class);
                // Starts MainActivity again with the fragment_index extra set to 0.
                intent.putExtra("fragment_index", 0);
                startActivity(intent);
            }
            break;
            case R.id.search_txt:
                // Same offline guard as messages: toast, return, and the popup stays open.
                if (!Utils.isNetWorkConnected(mActivity)) {
                    ToastUtils.show(mActivity, "网络连接异常,请稍后尝试!");
                    return;
                }
                startActivity(new Intent(mActivity, SearchActivity.class));
                popMenu.dismiss();
                break;
            default:
                break;
        }
    }

    @SuppressLint("InflateParams")
    private void showMenu() {

        View contentView = mActivity.getLayoutInflater().inflate(R.layout.more_menu_layout, null);
        more_img = (ImageView) contentView.findViewById(R.id.more_img);
        more_img.setOnClickListener(this);
        TextView message_txt = (TextView) contentView.findViewById(R.id.message_txt);
        TextView search_txt = (TextView) contentView.findViewById(R.id.search_txt);
        TextView home_txt = (TextView) contentView.findViewById(R.id.home_txt);
        TextView scan_txt = (TextView) contentView.findViewById(R.id.scan_txt);
        message_txt.setOnClickListener(this);
        search_txt.setOnClickListener(this);
        home_txt.setOnClickListener(this);
        scan_txt.setOnClickListener(this);

        // coordinate[1] receives the button's screen y. It becomes the popup's top offset, so the
        // menu's top lines up with the button's top.
        int[] coordinate = new int[2];
        moreImageButton.getLocationOnScreen(coordinate);
        popMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popMenu.setOutsideTouchable(true);
        popMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_tran_bg));
        // With RIGHT | TOP gravity, x is measured from the right edge: 3.0f * 2 = 6 dp, for
        // example 18 px at density 3.
        popMenu.showAtLocation(moreImageButton, Gravity.RIGHT | Gravity.TOP, DensityUtil.dp2px(mActivity, 3.0f * 2), coordinate[1]);
        // Every dismissal, whether from a menu item, the close image or a tap outside, resets the
        // button to the default more icon.
        popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                moreImageButton.setImageResource(R.drawable.more);
            }
        });
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * handleMessage starts activities from that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.thread_tag_myUnreadLetters:
                    // A null obj means the task produced no result, and nothing opens; nor does
                    // anything once the user has left the fragment.
                    if (msg.obj != null && isAdded()) {
                        ApiResultVO resultVO = (ApiResultVO) msg.obj;
                        // The result data is cast to UnreadLettersVO and passed whole as the
                        // "unreadLetters" extra.
                        UnreadLettersVO lettersVO = (UnreadLettersVO) resultVO.getResultData();
                        Intent intent = new Intent();
                        intent.setClass(mActivity, LettersActivity.class);
                        intent.putExtra("unreadLetters", lettersVO);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Holds both page fragments, created once in the constructor. Position 0 is
     * FindItemSelectedFragment and position 1 is FindItemRecommendFragment, and titles supplies
     * their tab text by the same position.
     */
    public class DoubleFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> FragmentList = new ArrayList<>();

        public DoubleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

            // Each page fragment receives its own position as its type argument.
            FragmentList.add(FindItemSelectedFragment.getInstance(0));
            FragmentList.add(FindItemRecommendFragment.getInstance(1));

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. FragmentPagerAdapter calls getItem only when no
            // fragment for that position is already attached.
            return FragmentList.get(position);
        }

        @Override
        public int getCount() {
            return FragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(mActivity, CaptureActivity.class));
                popMenu.dismiss();
            } else {
                showDialog(mActivity, "提示", "需要访问摄像机状态,否则不能使用相关功能", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelAlertDialog();
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 100);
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
