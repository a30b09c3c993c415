/*
 * Shows a paged product list for one category, with sort tabs (comprehensive, sales, price), a
 * self-operated toggle, an optional right-hand filter menu and a cart badge. Each query goes
 * through readListData, which starts a ProductAsyncTask that reports back through mHandler into
 * handleMessage. handleMessage replaces the list for a first page and appends for later pages,
 * then setValue binds the list to the adapter. datas, pageNum, totalSize, currentOrderBy,
 * isSelfSupport and filterParams are shared by every path. Each new query calls searchReset before
 * readListData so that the response starts a fresh list.
 */
package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.view.slidingmenu.SlidingMenu;
import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.GoodsListAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.FilterItemVO;
import com.belleren.onehome.entity.FilterVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.event.SearchFailureEvent;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BusProvider;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表(有分类ID) 用类表布局
 */
@SuppressWarnings("deprecation")
public class GoodsListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
        Handler.Callback {

    /**
     * Underline indicators under the tabs; the selected tab's view is VISIBLE and the others
     * INVISIBLE.
     */
    private View viewAll, viewPrice, viewSell, viewSelf;

    private LinearLayout searchBar;

    private TextView allTxt, priceTxt, sellTxt, llSelf;

    private XListView dataList;

    private List<ProductVO> datas;

    /**
     * pageNum is 1-based and only onLoadMore moves it forward; totalSize comes from the response
     * that starts a fresh list and caps paging.
     */
    private int pageSize = 10, pageNum = 1, totalSize;

    private String categoryId;

    private GoodsListAdapter goodsListAdapter;

    private PopupWindow popMenu;

    private ImageView back_img, history_img, goup_img, orderby_img2,
            orderby_img3, more_img2, mTopDotTextView;

    /**
     * Toggle flags for each tab: for sales and price, true means the next tap sorts descending;
     * for self, true means the next tap turns the self-operated filter on.
     */
    boolean commentOrder = true, priceOrder = true, saleOrder = true,
            selfOrder = true;

    /**
     * The click handlers pick sort keys by index: 2 price ascending, 3 price descending, 4 sales
     * ascending, 5 sales descending.
     */
    private String[] orderBy = new String[]{"create", "createDesc", "price",
            "priceDesc", "sale", "saleDesc",
    };
    /**
     * Sent as-is with every request; empty unless the starting intent or a sort tab sets it.
     */
    private String currentOrderBy = "";

    /**
     * 侧滑筛选菜单
     */
    private SlidingMenu menu;
    /**
     * Filter groups from the first response header, kept across later queries; the side fragment
     * and sideReceiver both read this list.
     */
    private ArrayList<FilterVO> filterItems;
    private String isSelfSupport;

    private Handler mHandler;
    private AccountAsyncTask mAccountAsyncTask;
    private MemberVO currentMember;

    /**
     * Comma-separated ids of the chosen filter conditions, rebuilt by sideReceiver, e.g. chosen
     * ids 3 and 7 give "3,7".
     */
    String filterParams = "";

    /**
     * Action listened for by sideReceiver; the sender's boolean extra "action" decides whether
     * filters are applied or the menu is only closed.
     */
    public static final String SIDE_CHANGE_ACTION = "com.belleren.onehome.filter_change";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the UI thread with this activity as callback, so async task results arrive in
        // handleMessage.
        mHandler = new Handler(this);
        setContentView(R.layout.activity_goods_list);
        Intent intent = getIntent();
        if (intent.hasExtra("categoryId")) {
            categoryId = intent.getStringExtra("categoryId");
        }
        if (intent.hasExtra("currentOrderBy")) {
            currentOrderBy = intent.getStringExtra("currentOrderBy");
        }
        // Registered before the first load so filter changes are heard for the whole life of the
        // activity; onDestroy unregisters it.
        registerReceiver(sideReceiver,new IntentFilter(SIDE_CHANGE_ACTION));

        initView();
        // isSelfSupport is still null at this point, so the first request passes null as the
        // self-support value.
        readListData(pageNum, isSelfSupport);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The cart count is refreshed on every resume, and only for a logged-in member; the result
        // comes back under thread_tag_cart.
        currentMember = MyApplication.getCurrentMember();
        if (currentMember != null) {
            mAccountAsyncTask = new AccountAsyncTask(Constant.URL_KEY,
                    Constant.URL_TOKEN, currentMember.getId(),
                    mHandler, R.id.thread_tag_cart);
            mAccountAsyncTask.execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        ApiResultVO result;
        switch (msg.what) {
            case R.id.thread_tag_productlist:
                dataList.setVisibility(View.VISIBLE);
                // A null list means a fresh query (initial load or after searchReset), so this
                // response supplies the list, the total and possibly the filter groups.
                if (datas == null) {
                    datas = (ArrayList<ProductVO>) ((ApiResultVO) msg.obj)
                            .getResultData();
                    // Filter groups are taken only while none are held, so choices made in the
                    // side menu are not overwritten by later responses.
                    if (filterItems == null || filterItems.size() == 0) {
                        filterItems = ((ApiResultVO) msg.obj).getHeader();
                    }
                    totalSize = ((ApiResultVO) msg.obj).getTotalCount();
                } else {
                    // Later pages are appended to the current list and totalSize is kept from the
                    // first page.
                    datas.addAll(((ArrayList<ProductVO>) ((ApiResultVO) msg.obj)
                            .getResultData()));
                }
                dataList.stopLoadMore();
                // Load-more stays on while fewer items than totalSize are loaded, e.g. totalSize
                // 25: after two pages 20 < 25 so on, after three pages 25 so off.
                dataList.setPullLoadEnable(HasFootView());
                setValue();
                break;
            case R.id.thread_tag_cart:
                result = (ApiResultVO) msg.obj;
                // Code 0 marks a successful response; only then is the badge updated with the
                // summed cart quantity.
                if (result.getCode() == 0) {
                    int size = result.getSumQuantity();
                    MainActivity.showDot(mTopDotTextView, size);
                }
                break;
            case R.id.thread_tag_myUnreadLetters:
                // The unread-letter result is passed straight on to LettersActivity instead of
                // being shown here.
                UnreadLettersVO unreadLetters = (UnreadLettersVO) ((ApiResultVO) msg.obj)
                        .getResultData();
                Intent i = new Intent();
                i.setClass(this, LettersActivity.class);
                i.putExtra("unreadLetters", unreadLetters);
                startActivity(i);
                break;
            default:
                break;
        }
        // Returning true marks every message as handled, including unknown ones.
        return true;
    }

    private void readListData(int pageNum, String selfSupport) {
        // Stored so that onLoadMore and the sort tabs repeat the same self-support choice on later
        // requests.
        this.isSelfSupport = selfSupport;
        ProductAsyncTask task = new ProductAsyncTask(Constant.URL_KEY,
                Constant.URL_TOKEN, "", categoryId, filterParams,
                pageNum + "", pageSize + "", currentOrderBy, selfSupport, mHandler);
        // Shows a loading indicator while the request runs; the result is posted to mHandler as
        // thread_tag_productlist.
        task.setIsShowLoading(this, true).execute();
    }

    @Override
    protected void onDestroy() {
        if (sideReceiver!=null) {
            unregisterReceiver(sideReceiver);
        }
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        // Views are cached once here; handleMessage, setValue and onClick use these fields without
        // further lookups.
        history_img = (ImageView) findViewById(R.id.history_img);
        goup_img = (ImageView) findViewById(R.id.goup_img);
        back_img = (ImageView) findViewById(R.id.iv_back);
        back_img.setOnClickListener(this);

        mTopDotTextView = (ImageView) findViewById(R.id.top_cart_dot);

        searchBar = (LinearLayout) findViewById(R.id.ll_sear);

        orderby_img2 = (ImageView) findViewById(R.id.orderby_img2);
        orderby_img3 = (ImageView) findViewById(R.id.orderby_img3);

        allTxt = (TextView) findViewById(R.id.store_all_area_txt);

        sellTxt = (TextView) findViewById(R.id.sell_txt);
        priceTxt = (TextView) findViewById(R.id.price_default_sort_txt);
        llSelf = (TextView) findViewById(R.id.self_default_sort_txt);

        viewAll = findViewById(R.id.view_all);
        viewSell = findViewById(R.id.view_sell);
        viewPrice = findViewById(R.id.view_price);
        viewSelf = findViewById(R.id.view_self);

        dataList = (XListView) findViewById(R.id.data_Listview);

        // 综合
        findViewById(R.id.comment_ll).setOnClickListener(this);
        // 销量
        findViewById(R.id.sell_ll).setOnClickListener(this);
        // 价格
        findViewById(R.id.price_ll).setOnClickListener(this);
        // 自营
        findViewById(R.id.self_ll).setOnClickListener(this);

        // Only bottom loading is used: pull-to-refresh off, auto load on, and load-more off until
        // the first response shows there is more.
        dataList.setPullRefreshEnable(false);
        dataList.setXListViewListener(this);
        dataList.setAutoLoadEnable(true);
        dataList.setPullLoadEnable(false);

        history_img.setOnClickListener(this);
        goup_img.setOnClickListener(this);
        searchBar.setOnClickListener(this);
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });
    }

    /**
     * iniView完成之后在setView
     */
    private void setValue() {
        // A null or empty list is replaced with an empty one so the adapter always gets a non-null
        // list.
        if (datas == null || datas.size() == 0) {
            datas = new ArrayList<ProductVO>();
        }
        // The adapter is built on the first result and reused afterwards, getting the new list
        // reference and a change notification.
        if (goodsListAdapter == null) {
            goodsListAdapter = new GoodsListAdapter(this, datas);
            dataList.setAdapter(goodsListAdapter);
        } else {
            goodsListAdapter.setDatas(datas);
            goodsListAdapter.notifyDataSetChanged();
        }

        // With no items, the list is hidden and the tv_sorry empty-state view is shown instead.
        if (goodsListAdapter == null || goodsListAdapter.getDatas() == null
                || goodsListAdapter.getDatas().size() == 0) {
            findViewById(R.id.tv_sorry).setVisibility(View.VISIBLE);
            dataList.setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_sorry).setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same rule as the guard in onLoadMore: true only while loaded items are fewer than totalSize.
     */
    private boolean HasFootView() {
        if (datas != null && datas.size() < totalSize) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.history_img:
                // Browsing history needs a logged-in member; otherwise the login screen opens with
                // clear flags.
                if (MyApplication.getCurrentMember() == null) {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                } else {
                    Intent intent = new Intent(GoodsListActivity.this, GoodsLookedActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ib_cart:
                Intent i = new Intent();
                i.setClass(this, GoodsCartActivity.class);
                startActivity(i);
                break;
            case R.id.goup_img:
                dataList.setSelection(0);
                break;
            // Self toggle reloads from page 1 with "1" (on) or "" (off) and leaves the sort tab
            // highlight and currentOrderBy unchanged.
            case R.id.self_ll:
                searchReset();
                if (selfOrder) {
                    llSelf.setTextColor(getResources().getColor(
                            R.color.color_coupon_red));
                    viewSelf.setVisibility(View.VISIBLE);
                    // 1 自营
                    selfOrder = false;
                    isSelfSupport = "1";
                    readListData(pageNum, isSelfSupport);
                } else {
                    llSelf.setTextColor(getResources().getColor(
                            R.color.color_title_right));
                    viewSelf.setVisibility(View.INVISIBLE);
                    selfOrder = true;
                    isSelfSupport = "";
                    readListData(pageNum, isSelfSupport);
                }

                break;
            // Comprehensive sort alternates on each tap, starting with "commentDesc" and then
            // "comment".
            case R.id.comment_ll:
                searchReset();
                changeOrderByImg();
                allTxt.setTextColor(getResources().getColor(R.color.color_coupon_red));
                viewAll.setVisibility(View.VISIBLE);
                if (commentOrder) {
                    currentOrderBy = "commentDesc";
                    commentOrder = false;
                } else {
                    currentOrderBy = "comment";
                    commentOrder = true;
                }
                readListData(pageNum, isSelfSupport);
                break;
            case R.id.sell_ll:
                searchReset();
                // changeOrderByImg clears every sort tab first, so only the tapped tab is
                // highlighted afterwards.
                changeOrderByImg();
                sellTxt.setTextColor(getResources().getColor(
                        R.color.color_coupon_red));
                viewSell.setVisibility(View.VISIBLE);
                // First tap sorts by sales descending (orderBy[5]) with the sort_2 icon; the next
                // tap switches to ascending (orderBy[4]) with sort_1.
                if (saleOrder) {
                    orderby_img2.setBackgroundResource(R.drawable.sort_2);
                    currentOrderBy = orderBy[5];
                    saleOrder = false;
                } else {
                    orderby_img2.setBackgroundResource(R.drawable.sort_1);
                    currentOrderBy = orderBy[4];
                    saleOrder = true;
                }
                readListData(pageNum, isSelfSupport);
                break;
            case R.id.price_ll:
                changeOrderByImg();
                searchReset();
                priceTxt.setTextColor(getResources().getColor(R.color.color_coupon_red));
                viewPrice.setVisibility(View.VISIBLE);

                // Works like the sales tab: descending price (orderBy[3]) first, then ascending
                // (orderBy[2]) on the next tap.
                if (priceOrder) {
                    orderby_img3.setBackgroundResource(R.drawable.sort_2);
                    currentOrderBy = orderBy[3];
                    priceOrder = false;
                } else {
                    orderby_img3.setBackgroundResource(R.drawable.sort_1);
                    currentOrderBy = orderBy[2];
                    priceOrder = true;
                }
                readListData(pageNum, isSelfSupport);
                break;

            case R.id.ll_sear:// 搜索栏
                Intent searchIntent = new Intent(this, SearchActivity.class);
                searchIntent.putExtra("keyword", "");
                // Opens the search screen with an empty keyword under request code 0.
                startActivityForResult(searchIntent, 0);
                break;

            // message_txt, search_txt, home_txt and scan_txt live in the popup layout inflated by
            // showMenu; each handler dismisses popMenu, which showMenu creates.
            case R.id.message_txt:
                MemberVO currentMember = MyApplication.getCurrentMember();
                if (currentMember == null) {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                } else {
                    // Unread letters are fetched for the member, and the result opens
                    // LettersActivity through handleMessage under thread_tag_myUnreadLetters.
                    new AccountAsyncTask(Constant.URL_KEY,
                            Constant.URL_TOKEN, currentMember.getId(), mHandler,
                            R.id.thread_tag_myUnreadLetters).setIsShowLoading(this, true)
                            .execute();
                }

                popMenu.dismiss();
                break;

            case R.id.search_txt:
                startActivity(new Intent(this, SearchActivity.class));
                popMenu.dismiss();
                break;

            case R.id.home_txt:
                popMenu.dismiss();
                // Returns to the main screen on fragment index 0 and closes this list.
                Intent intent = new Intent(GoodsListActivity.this, MainActivity.class);
                intent.putExtra("fragment_index", 0);
                startActivity(intent);
                finish();
                break;

            case R.id.scan_txt:
                startActivity(new Intent(this, CaptureActivity.class));
                popMenu.dismiss();
                break;

            case R.id.tv_sorry:
                // Reports RESULT_OK to the caller and posts a SearchFailureEvent on the bus before
                // closing.
                setResult(RESULT_OK);
                BusProvider.getInstance().post(new SearchFailureEvent());
                finish();
                break;
        }
    }

    /**
     * Resets the comprehensive, sales and price tabs to default icon, color and hidden underline;
     * the self tab is left alone.
     */
    private void changeOrderByImg() {
        orderby_img2.setBackgroundResource(R.drawable.sort_default);
        orderby_img3.setBackgroundResource(R.drawable.sort_default);

        allTxt.setTextColor(getResources().getColor(R.color.color_title_right));
        sellTxt.setTextColor(getResources().getColor(R.color.color_title_right));
        priceTxt.setTextColor(getResources().getColor(R.color.color_title_right));

        viewAll.setVisibility(View.INVISIBLE);
        viewPrice.setVisibility(View.INVISIBLE);
        viewSell.setVisibility(View.INVISIBLE);
    }

    /**
     * 下拉菜单
     */
    @SuppressLint("InflateParams")
    private void showMenu() {
        // Inflated with no parent because the view becomes the PopupWindow content.
        View layout = this.getLayoutInflater().inflate(R.layout.more_menu_layout, null);

        more_img2 = (ImageView) layout.findViewById(R.id.more_img);
        more_img2.setOnClickListener(this);

        TextView messageTxt = (TextView) layout.findViewById(R.id.message_txt);
        TextView searchTxt = (TextView) layout.findViewById(R.id.search_txt);
        TextView homeTxt = (TextView) layout.findViewById(R.id.home_txt);
        TextView scanTxt = (TextView) layout.findViewById(R.id.scan_txt);

        messageTxt.setOnClickListener(this);
        searchTxt.setOnClickListener(this);
        homeTxt.setOnClickListener(this);
        scanTxt.setOnClickListener(this);

        // Focusable popup sized to its content; setting a background drawable is what lets touches
        // outside dismiss it on older Android versions.
        popMenu = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popMenu.setOutsideTouchable(true);
        popMenu.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.rounded_tran_bg));
    }

    private void initFilter() {
        // The side menu is built at most once and then reused.
        if (menu == null) {
            initSideMenu();
        }
    }

    private void initSideMenu() {

        // Filter menu slides in from the right over the whole screen and is attached to the
        // activity content.
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.RIGHT);
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        menu.setShadowWidthRes(R.dimen.shadow_width);
        // 设置滑动菜单视图的宽度
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 设置渐入渐出效果的值
        menu.setFadeDegree(0.35f);

        menu.setSelectorEnabled(true);
        menu.setSelectorDrawable(R.drawable.shadow);
        // 添加到activity上
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setMenu(R.layout.sliding_menu_menu);
        // isDestroyed() exists only from API 17 on
        if (!isFinishing() && (Build.VERSION.SDK_INT < 17
                || !isDestroyed())) {
            // The filter fragment gets the current filterItems; executePendingTransactions applies
            // the replace at once, and the guard skips this when the activity is finishing or
            // destroyed.
            getFragmentManager().beginTransaction()
                    .replace(R.id.menu_frame, new FilterSideFragment(filterItems))
                    .commit();
            getFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Pre-increment moves pageNum before the request, e.g. after page 1 the call asks for page
        // 2; nothing is requested once all items are loaded.
        if (datas != null && datas.size() < totalSize) {
            readListData(++pageNum, isSelfSupport);
        }
    }


    private void searchReset() {
        // A null list makes handleMessage treat the next response as a fresh first page and read
        // totalSize again.
        datas = null;
        pageNum = 1;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter menu first and only finishes the activity when the menu is
        // not showing.
        if (menu != null && menu.isMenuShowing()) {
            menu.showContent();
        } else {
            finish();
        }
    }

    private BroadcastReceiver sideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A false or missing "action" only closes the menu; true also applies the chosen
            // filters and reloads.
            boolean action = intent.getBooleanExtra("action", false);
            if (!action) {
                if (menu != null) {
                    menu.showContent();
                }
            } else {
                if (menu != null) {
                    menu.showContent();
                }
                filterParams  ="";
                // Walks every condition of every filter group, so filterItems must already be set
                // from a list response before a filter broadcast with action true arrives.
                for (int i = 0; i < filterItems.size(); i++) {
                    ArrayList<FilterItemVO> filterItemss = filterItems.get(i).getConditions();
                    for (int j = 0; j < filterItemss.size(); j++) {
                        if (filterItemss.get(j).isChoose()) {
                            filterParams = (filterParams + filterItemss.get(j).getId() + ",");
                        }
                    }
                }
                // Drops the trailing comma, e.g. "3,7," becomes "3,7"; an empty result stays
                // empty.
                if (!StringUtil.isEmpty(filterParams)) {
                    filterParams = filterParams.substring(0,filterParams.length()-1);
                }
                // Filtered results restart from page 1 with the current sort and self-support
                // choice.
                searchReset();
                readListData(pageNum, isSelfSupport);
            }
        }
    };
}
