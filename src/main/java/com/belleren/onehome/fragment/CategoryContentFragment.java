/*
 * Shows the second-level categories of one first-level category, each with its third-level
 * children, as rows in a LinearLayout inside a pull-to-refresh container. Data comes either from
 * CategoryAsyncTask requests or from two static caches keyed by category id, and all of it reaches
 * handleMessage on the main thread. handleMessage first receives the second-level list, then
 * either reuses cached third-level lists or fires one request per second-level item, and builds
 * the layout only once every third-level reply has arrived. Both pull gestures drop the cached
 * entries for this id before reloading, so the next replies replace them.
 */
package com.belleren.onehome.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.adapter.category.SecondAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.CategoryVO;
import com.belleren.onehome.task.CategoryAsyncTask;
import com.belleren.onehome.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryContentFragment extends BaseAnalysisFragment
        implements View.OnClickListener, Handler.Callback{

    /**
     * Argument key under which newInstance stores the first-level category id that onCreate reads
     * back.
     */
    public final static String CATEGORY_KEY = "category_key";
    /**
     * Column count handed to SecondAdapter when it lays out the third-level items of each row.
     */
    private final static int COL_NUM = 4;

    private Context mContext;
    private Handler mHandler;
    private String categoryId;
    /**
     * Static caches keyed by first-level id, so they outlive this fragment and are shared by every
     * page; the two maps are filled at different moments in handleMessage and read together in
     * initSecondCategoryLayout.
     */
    private static HashMap<String, List<CategoryVO>> secondCategorys = new HashMap<String, List<CategoryVO>>();
    private static HashMap<String, List<List<CategoryVO>>> thirdCategorys = new HashMap<String, List<List<CategoryVO>>>();
    /**
     * Collects the third-level replies of the load in progress; its size is compared with the
     * second-level count to detect completion, and it is cleared after each completed build.
     */
    private List<List<CategoryVO>> mThirdCategorysList = new ArrayList<List<CategoryVO>>();

    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayout mCategoryLayout;
    private SwipeRefreshLayout mSwipeRefreshEmptyView;
    private SecondAdapter mSecondAdapter;

    /**
     * Factory that stores the id in the arguments Bundle so it survives fragment re-creation;
     * CategoryFragment passes null for a position with no category, which leaves categoryId null.
     */
    public static CategoryContentFragment newInstance(String category_id) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_KEY, category_id);
        CategoryContentFragment pageFragment = new CategoryContentFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes creation through newInstance: without arguments getArguments() returns null and
        // this line throws.
        categoryId = getArguments().getString(CATEGORY_KEY);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category_content, container, false);
        mRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.category_swipe_layout);
        // Handler bound to this fragment's handleMessage; every task and every cached-data
        // shortcut below reports through it, so result handling runs on the main thread.
        mHandler = new Handler(this);

        TextView emptyText = (TextView)v.findViewById(R.id.emptyview_tv);
        emptyText.setText("加载中~\n您也可以下拉刷新");
        mCategoryLayout = (LinearLayout) v.findViewById(R.id.category_second);
        // The spinner starts at once because a load, cached or remote, is issued before this
        // method returns; the branches that finish or fail a load turn it off.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Dropping both cache entries first makes handleMessage treat the reply as fresh:
                // with thirdCategorys emptied, the second-level reply triggers new third-level
                // requests instead of reusing old lists.
                secondCategorys.remove(categoryId);
                thirdCategorys.remove(categoryId);
                CategoryAsyncTask task = new CategoryAsyncTask(mHandler);
                // The same id is passed first and last here; the third-level requests in
                // handleMessage pass the child id first and this parent id last, and handleMessage
                // keys its caches by the result's category id.
                task.execute(categoryId,
                        "2",
                        "0",
                        categoryId);

            }
        });

        mSwipeRefreshEmptyView = (SwipeRefreshLayout) v
                .findViewById(R.id.swipeRefreshLayout_emptyView);
        mSwipeRefreshEmptyView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Only one load at a time: if the main layout is already refreshing, this gesture
                // is cancelled rather than starting a second batch whose replies would also land
                // in mThirdCategorysList.
                if (!mRefreshLayout.isRefreshing()) {
                    secondCategorys.remove(categoryId);
                    thirdCategorys.remove(categoryId);
                    CategoryAsyncTask task = new CategoryAsyncTask(mHandler);
                    task.execute(categoryId,
                            "2",
                            Integer.toString(0),
                            categoryId);
                } else {
                    mSwipeRefreshEmptyView.setRefreshing(false);
                }
            }
        });

        // Swaps which refresh container is visible: the content one while the layout has rows, the
        // empty view with its loading text when it has none.
        mCategoryLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewRemoved(View parent, View child) {
                if (mCategoryLayout.getChildCount() > 0) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mSwipeRefreshEmptyView.setVisibility(View.GONE);
                } else {
                    mRefreshLayout.setVisibility(View.GONE);
                    mSwipeRefreshEmptyView.setVisibility(View.VISIBLE);
                }
            }

            public void onChildViewAdded(View parent, View child) {
                if (mCategoryLayout.getChildCount() > 0) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mSwipeRefreshEmptyView.setVisibility(View.GONE);
                } else {
                    mRefreshLayout.setVisibility(View.GONE);
                    mSwipeRefreshEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        // 获取二级分类
        List<CategoryVO> cvo = secondCategorys.get(categoryId);
        // On a cache hit a synthetic success result is posted instead of handled directly, so the
        // rows are built through the same handleMessage path once onCreateView has returned.
        if (cvo != null) {
            ApiResultVO resultVO = new ApiResultVO();
            resultVO.setCode(Constant.CODE_SUCCESS);
            resultVO.setCategoryId(categoryId);
            resultVO.setResultData(cvo);
            Message theMessage = mHandler.obtainMessage();
            theMessage.obj = resultVO;
            theMessage.what = R.id.thread_tag_category_second;
            mHandler.sendMessage(theMessage);

        } else {
            CategoryAsyncTask task = new CategoryAsyncTask(mHandler);
            task.execute(categoryId,
                    "2",
                    "0", categoryId);
        }

        return v;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every sender in this class puts an ApiResultVO in obj; the cast relies on the task doing
        // the same.
        ApiResultVO resultVO = (ApiResultVO) msg.obj;

        if (resultVO.getCode() == Constant.CODE_SUCCESS) {

            // Shadows the field: the key used below is the id carried by the result, not this
            // fragment's own categoryId.
            String categoryId = resultVO.getCategoryId();

            switch (msg.what) {

                // 获取二级类别结束，开始获取三级类别
                case R.id.thread_tag_category_second:
                    ArrayList<CategoryVO> cvoList = (ArrayList<CategoryVO>) resultVO
                            .getResultData();
                    // A blank id or an empty list ends the load with a toast and caches nothing,
                    // so the next opening of this category fetches again.
                    if (!StringUtil.isEmpty(categoryId)
                            && cvoList != null
                            && cvoList.size() != 0) {
                        secondCategorys.put(categoryId, cvoList);
                        // Third-level lists cached by an earlier load are reused by posting a
                        // third_handled message, skipping the per-item requests.
                        if (thirdCategorys.get(categoryId) != null) {
                            ApiResultVO resultVO2 = new ApiResultVO();
                            resultVO2.setCode(Constant.CODE_SUCCESS);
                            resultVO2.setResultData(thirdCategorys.get(categoryId));
                            resultVO2.setCategoryId(categoryId);
                            Message theMessage = mHandler.obtainMessage();
                            theMessage.obj = resultVO2;
                            theMessage.what = R.id.thread_tag_category_third_handled;
                            mHandler.sendMessage(theMessage);
                        } else {
                            // Cleared before the fan-out so leftovers from an interrupted load do
                            // not count toward the completion check.
                            mThirdCategorysList.clear();
                            // One request per second-level item, with its position as the index;
                            // three items start three tasks with indices "0", "1" and "2".
                            for (int i = 0; i < cvoList.size(); i++) {
                                CategoryAsyncTask task = new CategoryAsyncTask(mHandler);
                                task.execute(
                                        Integer.toString(cvoList.get(i).getId()),
                                        "3",
                                        Integer.toString(i), categoryId);
                            }
                        }
                    } else {
                        mRefreshLayout.setRefreshing(false);
                        mSwipeRefreshEmptyView.setRefreshing(false);
                        BaseActivity.showToast(mContext, "暂无这一类商品哦~");
                    }
                    break;

                case R.id.thread_tag_category_third:
                    final List<CategoryVO> categorys = (List<CategoryVO>) resultVO.getResultData();

                    // A null reply is stored as an empty list so the count still advances and the
                    // completion check can be met.
                    if (categorys != null) {
                        mThirdCategorysList.add(categorys);
                    } else {
                        mThirdCategorysList.add(new ArrayList<CategoryVO>());
                    }

                    // Completion check: with 3 second-level items, the first two replies only
                    // accumulate and the third makes the sizes equal; replies are appended in
                    // arrival order.
                    if (secondCategorys.get(categoryId) != null
                            && secondCategorys.get(categoryId).size() == mThirdCategorysList
                            .size()) {
                        mRefreshLayout.setRefreshing(false);
                        mSwipeRefreshEmptyView.setRefreshing(false);
                        if (!StringUtil.isEmpty(categoryId)
                                && mThirdCategorysList != null) {
                            // A copy is cached because mThirdCategorysList is cleared right after
                            // the layout is built.
                            thirdCategorys.put(categoryId,
                                    new ArrayList<List<CategoryVO>>(
                                            mThirdCategorysList));
                        }
                        initSecondCategoryLayout(categoryId);
                        mThirdCategorysList.clear();
                    }
                    break;

                // Posted only by the cache shortcut above, where both caches are already filled,
                // so only the spinners and the rebuild remain.
                case R.id.thread_tag_category_third_handled:
                    mRefreshLayout.setRefreshing(false);
                    mSwipeRefreshEmptyView.setRefreshing(false);
                    initSecondCategoryLayout(resultVO.getCategoryId());
                    break;

            }

        } else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
            // CODE_ABNORMAL and any other failure code only stop the spinners; the layout keeps
            // whatever rows it had.
            mRefreshLayout.setRefreshing(false);
            mSwipeRefreshEmptyView.setRefreshing(false);
        } else {
            mRefreshLayout.setRefreshing(false);
            mSwipeRefreshEmptyView.setRefreshing(false);
        }
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Rebuilds the rows from both caches for the given id and does nothing when the id is empty.
     * Each row comes from getView with no recycled view and no parent, and null rows are skipped,
     * so fewer rows than getCount() can appear.
     */
    private void initSecondCategoryLayout(
            String categoryId) {
        if (!StringUtils.isEmpty(categoryId)) {
            mSecondAdapter = new SecondAdapter(mContext,
                    secondCategorys.get(categoryId),
                    thirdCategorys.get(categoryId)); // 二级类别适配器
            mSecondAdapter.changeColumnNumber(COL_NUM); // 设置适配器列数
            mCategoryLayout.removeAllViews();// 刷新显示之前清空
            for (int i = 0; i < mSecondAdapter.getCount(); i++) {
                View v = mSecondAdapter.getView(i, null, null);
                if (v != null) {
                    mCategoryLayout.addView(v);
                }
            }
        }
    }
}
