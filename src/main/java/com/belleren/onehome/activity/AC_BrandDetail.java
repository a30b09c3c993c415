/*
 * Shows one brand's page: a full-width header image, a collapsible description and a two-column
 * grid of the brand's goods, fetched page by page from the server by agiId. onCreate binds the
 * views first and then calls loadData, whose callback fills the header, the description and the
 * grid; later pages are appended to the same adapter. A scroll listener on the outer
 * NestedScrollView fades the title bar in as the description nears it, and it asks for the next
 * page when the scroll reaches the bottom. The page, loading and noMore fields are shared by that
 * listener and the request callbacks, so only one request is in flight and paging stops after a
 * short page.
 */
package com.belleren.onehome.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.adapter.AD_BrandDetailGoods;
import com.belleren.onehome.bean.BN_BrandDetail;
import com.belleren.onehome.bean.BN_SelfSellGoods;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils_Popup_Menu;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AC_BrandDetail extends BaseActivity {

    private ViewTitle view_title;
    /**
     * Zero-based page number sent as pageNumber. The scroll listener raises it before a request,
     * and a failed request steps it back.
     */
    private int page = 0;
    private RelativeLayout rl_title;
    private ImageView iv_brand_detail_top;
    private TextView tv_remark;
    private LinearLayout ll_brand_more;
    private TextView tv_brand_more;
    private RecyclerView rcv_brand_detail;
    private NestedScrollView scrollview_brand_detail;
    private AD_BrandDetailGoods adapter;
    private String agiId = "";
    private List<BN_SelfSellGoods> goodsList = new ArrayList<>();
    /**
     * Distance over which the title fades in. It is measured on the first scroll event because
     * view positions are not laid out yet in onCreate; 0 means it has not been measured.
     */
    private float totalScrollDis = 0.0f;
    private boolean expand = false;
    /**
     * True while a page request is outstanding, so repeated bottom-of-scroll events do not start a
     * second request.
     */
    private boolean loading = false;
    /**
     * Set once a page comes back empty or with fewer than 10 goods. After that the scroll listener
     * stops requesting pages.
     */
    private boolean noMore = false;

    /**
     * Builds the intent that opens this screen. The "agiId" extra key must match the one read in
     * onCreate.
     */
    public static Intent createBrandDetailIntent(Context packageContext, String agiId) {
        Intent intent = new Intent(packageContext, AC_BrandDetail.class);
        intent.putExtra("agiId", agiId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_brand_detail);
        initView();
        if (getIntent() != null) {
            agiId = getIntent().getStringExtra("agiId");
        }
        // Runs after initView so the request callback finds the views already bound. page is still
        // 0 here, so this fetches the first page.
        loadData();
    }

    private void initView() {
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setTitle("");
        view_title.setLeftIcon(R.drawable.title_back_blackbj);
        view_title.setRightIcon(R.drawable.icon_title_more_blackbj);
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                Utils_Popup_Menu.showMenuNoShare(AC_BrandDetail.this, view_title.findViewById(R.id.iv_right));
            }
        });
        rl_title = (RelativeLayout) view_title.findViewById(R.id.rl_title);
        // The title bar starts fully transparent so the header image shows through; the scroll
        // listener raises its alpha.
        rl_title.setAlpha(0f);

        iv_brand_detail_top = (ImageView) findViewById(R.id.iv_brand_detail_top);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        ll_brand_more = (LinearLayout) findViewById(R.id.ll_brand_more);
        tv_brand_more = (TextView) findViewById(R.id.tv_brand_more);
        rcv_brand_detail = (RecyclerView) findViewById(R.id.rcv_brand_detail);
        // Vertical scrolling is turned off on the grid so the enclosing NestedScrollView scrolls
        // the header and goods together. This is why paging follows the scroll view's position
        // rather than the RecyclerView's.
        rcv_brand_detail.setLayoutManager(new GridLayoutManager(this, 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        scrollview_brand_detail = (NestedScrollView) findViewById(R.id.scrollview_brand_detail);
        scrollview_brand_detail.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Measured once: the description's offset from the top of the content, minus the
                // title bar height.
                if (totalScrollDis == 0f) {
                    totalScrollDis = tv_remark.getY() - view_title.getHeight();
                }
                if (totalScrollDis > scrollY) {
                    // Linear fade. For example, with totalScrollDis 400 and scrollY 100 the title
                    // alpha is 0.25, and it approaches 1 as scrollY nears 400.
                    float alpha = scrollY / totalScrollDis;
                    view_title.findViewById(R.id.rl_title).setAlpha(alpha);
                    // Icons are set only when they differ, so setLeftIcon is not called on every
                    // scroll event.
                    if (view_title.getLeftIcon() != R.drawable.title_back_blackbj) {
                        view_title.setLeftIcon(R.drawable.title_back_blackbj);
                        view_title.setRightIcon(R.drawable.icon_title_more_blackbj);
                    }
                }
                if (totalScrollDis <= scrollY) {
                    // Past the fade distance the title switches to the other icon pair. The
                    // getLeftIcon check limits this to one switch each time the boundary is
                    // crossed.
                    if (view_title.getLeftIcon() != R.drawable.title_back_black) {
                        view_title.setLeftIcon(R.drawable.title_back_black);
                        view_title.setRightIcon(R.drawable.icon_title_more_black);
                    }
                }
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height; for content 3000 and viewport 1800 that is scrollY 1200. page is
                // advanced before loadData so the request asks for the next page.
                if(!loading && !noMore && scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())){
                    page++;
                    loadData();
                }
            }
        });
    }

    /**
     * On API 19 and later, makes the status bar translucent and pads the given view down by the
     * status bar height so its content starts below it.
     */
    protected void setImmerseLayout(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight(getBaseContext());
            view.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when no such
     * resource id is found.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Lets the layout extend under the status bar. On API 21+ this uses system UI flags and a
     * transparent status bar colour; on API 19–20 it uses the translucent-status window flag;
     * below 19 nothing changes.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    private void loadData() {
        // Set before the request and cleared in both callbacks.
        loading = true;
        List<NameValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicNameValuePair("key", Constant.URL_KEY));
        pairList.add(new BasicNameValuePair("pageNumber", page + ""));
        pairList.add(new BasicNameValuePair("agiId", agiId));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(pairList);
        // The sign is computed from the key, pageNumber and agiId pairs only, and it is sent as
        // one more query parameter next to them.
        params.addQueryStringParameter("sign", StringUtil.getSignString(pairList, ""));
        NetUtil.GetDefaultHttpUtils().send(HttpRequest.HttpMethod.POST, Constant.loadBrandProductInfos, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Cleared first, so a non-zero return code still lets the next scroll request a
                // page.
                loading = false;
                Gson gson = new Gson();
                BN_BrandDetail detail = gson.fromJson(responseInfo.result, BN_BrandDetail.class);
                if (detail.getReturnCode() == 0) {
                    // The header image and the description are applied again on every page, not
                    // only the first.
                    BitmapHelp.displayImage(ImageUtil.getImageUrl(detail.getResult().getAgdImg(), ImageUtil.ImageUrlTraits.FULL_SCREEN), iv_brand_detail_top, BitmapHelp.getDisplayImageOptions(AC_BrandDetail.this), null);
                    // Descriptions longer than 55 characters get the expand/collapse control;
                    // shorter ones hide it.
                    if (detail.getResult().getRemark().length() > 55) {
                        ll_brand_more.setVisibility(View.VISIBLE);
                        ll_brand_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ellipsize START marks the expanded state. Expanding shows every
                                // line; collapsing goes back to two lines with a trailing ellipsis
                                // and swaps the label and arrow.
                                if (tv_remark.getEllipsize() == TextUtils.TruncateAt.START) {
                                    tv_remark.setMaxLines(2);
                                    tv_remark.setEllipsize(TextUtils.TruncateAt.END);
                                    tv_brand_more.setText("更多品牌信息");
                                    tv_brand_more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                                } else {
                                    tv_remark.setMaxLines(Integer.MAX_VALUE);
                                    tv_remark.setEllipsize(TextUtils.TruncateAt.START);
                                    tv_brand_more.setText("缩起");
                                    tv_brand_more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
                                }
                            }
                        });
                    } else {
                        ll_brand_more.setClickable(false);
                        ll_brand_more.setVisibility(View.GONE);
                    }
                    tv_remark.setText(detail.getResult().getRemark());
                    // goodsList holds only this page's items; the adapter accumulates them through
                    // addData.
                    goodsList = detail.getResult().getAdevrtDetails();
                    if (goodsList != null&&goodsList.size()>0) {
                        // The first non-empty page creates the adapter and its listeners; later
                        // pages are appended.
                        if(adapter == null) {
                            adapter = new AD_BrandDetailGoods(goodsList);
                            adapter.setEnableLoadMore(true);
                            // Paging is driven by the NestedScrollView listener, so this callback
                            // has no work.
                            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                }
                            }, rcv_brand_detail);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // The tapped item's itemId is passed as productId to the goods
                                    // detail screen.
                                    Intent intent = new Intent(AC_BrandDetail.this, AC_GoodsDetailNew.class).putExtra("productId", ((BN_SelfSellGoods) adapter.getData().get(position)).getItemId());
                                    startActivity(intent);
                                }
                            });
                            rcv_brand_detail.setAdapter(adapter);
                        }else{
                            adapter.addData(goodsList);
                            adapter.notifyDataSetChanged();
                        }
                        adapter.loadMoreComplete();
                        // A page shorter than 10 is taken as the last one. For example, 7 goods
                        // sets noMore and ends load-more.
                        if(goodsList.size()<10){
                            noMore = true;
                            adapter.loadMoreEnd();
                        }
                    } else {
                        // An empty or missing page also ends paging. Before any goods have arrived
                        // there is no adapter to notify.
                        noMore = true;
                        if(adapter!=null){
                            adapter.loadMoreEnd();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loading = false;
                // Undoes the scroll listener's increment so the next bottom-of-scroll retries the
                // same page; page 0 stays at 0.
                if (page > 0) {
                    page--;
                }
                // With no adapter, the first page failed, so a plain Toast is shown instead of
                // completing a load-more.
                if(adapter != null){
                    adapter.loadMoreComplete();
                    ToastUtils.show(AC_BrandDetail.this, "网络请求失败");
                }else{
                    Toast.makeText(AC_BrandDetail.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
