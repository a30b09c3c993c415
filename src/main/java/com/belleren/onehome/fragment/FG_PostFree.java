/*
 * A fragment that shows free-postage goods in a three-column grid, loaded page by page with a
 * signed GET request. Tapping an item opens its detail screen. Tapping its add-to-cart child loads
 * the product's property groups through ProductAsyncTask. The reply reaches handleMessage through
 * mHandler, which builds selectable spec chips and opens a bottom popup for choosing specs and a
 * count. Confirming validates the choice against the good's SKU list and sends an
 * AccountAsyncTask, whose reply also returns through handleMessage. Picked ids, the matched SKU,
 * typeNum and the tapped good's fields are fragment fields shared by all of these steps. setAgiId
 * needs to be called before the view is created, because onViewCreated sends the first request
 * with mAgiId.
 */
package com.belleren.onehome.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.AC_FreePost;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.MobileLoginActivity;
import com.belleren.onehome.adapter.AD_postfree_goods;
import com.belleren.onehome.bean.BN_Goods;
import com.belleren.onehome.bean.BN_PostfreeGoodsResult;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.PropertyItemVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.HotWordsView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * Implements Handler.Callback so that the Handler built with this fragment delivers both async
 * task replies to handleMessage. As the OnClickListener it handles the popup's close, plus, minus,
 * confirm and add-to-cart buttons.
 */
public class FG_PostFree extends BaseAnalysisFragment implements Handler.Callback ,View.OnClickListener{
    private RecyclerView rcv_postfree;
    private SwipeRefreshLayout srl;
    /**
     * Created on the first non-empty page and kept for the fragment's life; later pages are
     * appended to it.
     */
    private AD_postfree_goods adapter;
    /**
     * Holds only the page most recently fetched, not the whole list; the adapter holds the
     * accumulated items.
     */
    private List<BN_Goods> goodsList;
    /**
     * Zero-based page number sent as pageNumber. It goes up by one on each load-more and is rolled
     * back when that request fails.
     */
    private int page = 0;
    /**
     * Created in onViewCreated; both ProductAsyncTask and AccountAsyncTask post their results to
     * it.
     */
    private Handler mHandler;
    private String mAgiId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_postfree,container,false);
        rcv_postfree = (RecyclerView) view.findViewById(R.id.rcv_postfree);
        // Three goods per row.
        rcv_postfree.setLayoutManager(new GridLayoutManager(getActivity(),3));
        srl = (SwipeRefreshLayout) view.findViewById(R.id.srl);
        // Pull-to-refresh is turned off; the layout's parent is still used as the anchor when the
        // popup is shown.
        srl.setEnabled(false);
        // The popup content is inflated once per view creation and reused for every product, so
        // its rows and texts must be reset before each use (see initTypeDataNew and clearParams).
        contentViewSku = getActivity().getLayoutInflater().inflate(R.layout.fragment_sku_new_bottom_layout, null);
        line_one= contentViewSku.findViewById(R.id.line_one);
        rel=(RelativeLayout) contentViewSku.findViewById(R.id.rel);
        sku_buy_text=(TextView) contentViewSku.findViewById(R.id.sku_buy_text);
        limite_tv=(TextView) contentViewSku.findViewById(R.id.limite_tv);
        sku_image = (ImageView) contentViewSku.findViewById(R.id.sku_image);
        tv_sku_close = (TextView) contentViewSku.findViewById(R.id.tv_sku_close);
        tv_sku_close.setOnClickListener(this);
        sku_num_txt=(TextView) contentViewSku.findViewById(R.id.sku_num_txt);
        sku_subtract_txt = (TextView) contentViewSku.findViewById(R.id.sku_subtract_txt);
        sku_subtract_txt.setOnClickListener(this);
        sku_add_txt=(TextView) contentViewSku.findViewById(R.id.sku_add_txt);
        sku_add_txt.setOnClickListener(this);
        sku_type_one = (TextView) contentViewSku.findViewById(R.id.sku_type_one);
        sku_type_two=(TextView) contentViewSku.findViewById(R.id.sku_type_two);
        sku_type_thr=(TextView) contentViewSku.findViewById(R.id.sku_type_thr);
        sku_sure_button=(Button) contentViewSku.findViewById(R.id.sku_sure_button);
        sku_sure_button.setOnClickListener(this);
        hotwordsview_sku_one=(HotWordsView) contentViewSku.findViewById(R.id.hotwordsview_sku_one);
        hotwordsview_sku_two=(HotWordsView) contentViewSku.findViewById(R.id.hotwordsview_sku_two);
        hotwordsview_sku_thr=(HotWordsView) contentViewSku.findViewById(R.id.hotwordsview_sku_thr);
        choosebetween_ll=(LinearLayout) contentViewSku.findViewById(R.id.choosebetween_ll);
        choose_addtocart=(Button) contentViewSku.findViewById(R.id.choose_addtocart);
        choose_addtocart.setOnClickListener(this);
        choose_buynow=(Button) contentViewSku.findViewById(R.id.choose_buynow);

        sku_num = (TextView) contentViewSku.findViewById(R.id.sku_num);
        tv_sku_selected = (TextView) contentViewSku.findViewById(R.id.tv_sku_selected);
        sku_goodmoney = (TextView) contentViewSku.findViewById(R.id.sku_goodmoney);
        // Full width and wrap-content height, shown at the bottom of the screen by showPopViewSku.
        popuWindowSku = new PopupWindow(contentViewSku, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    // 商品库存
    private int quantity;
    private TextView sku_subtract_txt;
    private TextView sku_add_txt;
    private ImageView sku_image;
    private TextView tv_sku_selected;
    private TextView sku_goodmoney;
    private TextView sku_num;
    private TextView tv_sku_close;
    private Button sku_sure_button;
    private HotWordsView hotwordsview_sku_one;
    private HotWordsView hotwordsview_sku_two;
    private HotWordsView hotwordsview_sku_thr;
    private Button choose_addtocart;
    private Button choose_buynow;
    private TextView sku_type_one;
    private TextView sku_type_two;
    private TextView sku_type_thr;
    private TextView limite_tv;
    private TextView sku_num_txt;
    private RelativeLayout rel;
    private LinearLayout choosebetween_ll;
    private View line_one;
    private TextView sku_buy_text;
    private View contentViewSku;
    private PopupWindow popuWindowSku;
    /**
     * The count sent with the cart request; it is read from sku_num_txt just before addToshopCar.
     */
    int buyquantity = 1;
    /**
     * This and the next three fields are copied from the good whose add-to-cart child was tapped,
     * and are overwritten on every such tap.
     */
    private String price;
    private String pictureAddress;
    private String productId;
    private String is_limite;
    /**
     * Daily purchase limit of the tapped good; 0 means no limit cap in the plus-button logic,
     * including when the good's value is empty.
     */
    private int tmpLimitNumber = 0;
    /**
     * Picked names joined with spaces, shown as "已选:" plus the count.
     */
    private String selectedSkuName="";
    private String skuOneName = "";
    private String skuTwoName = "";
    private String skuThrName = "";
    /**
     * An empty string means nothing is picked in that group. These ids are sent with every
     * property request and compared with the ids of each SkuListVO.
     */
    private String selectedSkuIdOne="";
    private String selectedSkuIdTwo="";
    private String selectedSkuIdThr="";
    /**
     * True when the product has property groups. The plus and minus buttons then cap the count by
     * the matched SKU's stock; when false, they cap it by the product's own quantity.
     */
    boolean canInitString =true;
    private ArrayList<PropertyListVO> propertyListVOs;
    /**
     * Replaced by the tapped good's SKU list; both chip clicks and checkSkuPropertyAndShow search
     * it for the picked combination.
     */
    private List<SkuListVO> skuListVOs =new ArrayList<SkuListVO>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Handler must exist before any async task is started, since both tasks are given
        // mHandler.
        mHandler = new Handler(this);
        // Reset so that a newly created view starts again from the first page.
        page=0;
        getGoods();
    }

    /**
     * Loading starts from onViewCreated instead, so this hook does nothing.
     */
    @Override
    protected void lazyLoad() {

    }

    public void setAgiId(String agiId){
        mAgiId = agiId;
    }

    private void getGoods() {
        // The three parameters are signed together, and the signature is appended afterwards, so
        // the sign covers key, pageNumber and agiId but not itself.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params.add(new BasicNameValuePair("pageNumber", page + ""));
        params.add(new BasicNameValuePair("agiId",mAgiId));

        RequestParams pp = new RequestParams();
        pp.addQueryStringParameter(params);
        pp.addQueryStringParameter("sign", StringUtil.getSignString(params, ""));

        NetUtil.GetDefaultHttpUtils().send(HttpRequest.HttpMethod.GET, Constant.loadFreePostProductInfos, pp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BN_PostfreeGoodsResult pgr = new Gson().fromJson(responseInfo.result, BN_PostfreeGoodsResult.class);
                // A return code of 0 marks success; any other code is handled at the end of this
                // method.
                if (pgr.getReturnCode() == 0) {
                    goodsList = pgr.getResult().getAdevrtDetails();
                    // A non-zero return code or an empty page leaves the list unchanged, shows no
                    // message and ends load-more.
                    if (goodsList != null && goodsList.size() > 0) {
                        if (adapter == null) {
                            // The first non-empty page builds the adapter and attaches all of its
                            // listeners, so they are attached only once.
                            adapter = new AD_postfree_goods(R.layout.item_postfree_goods, goodsList, getActivity());
                            adapter.setEnableLoadMore(true);
                            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    // Moves to the next page before fetching; onFailure undoes
                                    // this step so the same page is asked for again.
                                    page++;
                                    getGoods();
                                }
                            }, rcv_postfree);
                            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    switch (view.getId()){
                                        case R.id.tv_add_shopcar:
                                            // Copies the tapped good into the fields that the
                                            // popup, the plus and minus buttons and the cart
                                            // request read later.
                                            BN_Goods good = (BN_Goods) adapter.getData().get(position);
                                            price = good.getPrice();
                                            quantity = good.getQuantity();
                                            pictureAddress = good.getPictureAddress();
                                            productId = good.getProductId();
                                            is_limite = good.getIs_limite();
                                            skuListVOs = good.getSkuList();
                                            // An empty limit becomes 0, which the plus button
                                            // treats as no limit.
                                            tmpLimitNumber = TextUtils.isEmpty(good.getLimiteNumber()) ? 0 : Integer.valueOf(good.getLimiteNumber());
                                            // A guest is sent to the login screen. A member gets
                                            // the property request with the loading dialog, and
                                            // its reply opens the popup. The picked ids are empty
                                            // at that point, because the last popup dismissal
                                            // cleared them.
                                            if (MyApplication.getCurrentMember() == null) {
                                                ((AC_FreePost)getActivity()).startActivityWithClearFlag(MobileLoginActivity.class);
                                            } else {
                                                // 加载SKU属性
                                                loadSkudata(true);
                                            }
                                            break;
                                    }

                                }
                            });
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Opens the detail screen with the good's productId as the
                                    // only extra.
                                    Intent intent = new Intent(getActivity(), AC_GoodsDetailNew.class).putExtra("productId", ((BN_Goods) adapter.getItem(position)).getProductId());
                                    startActivity(intent);
                                }
                            });
                            rcv_postfree.setAdapter(adapter);
                        } else {
                            // Later pages are appended to the adapter's existing data.
                            adapter.addData(goodsList);
                            adapter.notifyDataSetChanged();
                        }
                        adapter.loadMoreComplete();
                        // Pages hold up to 10 items, so a shorter page is taken as the last one: 7
                        // items ends load-more, while exactly 10 lets the next scroll request
                        // page+1.
                        if(goodsList.size()<10){
                            adapter.loadMoreEnd();
                        }

                    } else if (adapter != null) {
                        // an empty page after a full one: there is no more
                        adapter.loadMoreEnd();
                    }
                } else if (adapter != null) {
                    // A non-zero return code ends load-more, so scrolling does not keep retrying;
                    // on the first page there is no adapter yet, so nothing is shown.
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // For a load-more failure, e.g. page 3 failing, page goes back to 2 and
                // loadMoreComplete lets the next scroll ask for page 3 again. On a first-page
                // failure no adapter exists, and only the toast is shown.
                if (adapter != null) {
                    if (page > 0) {
                        page--;
                    }
                    adapter.loadMoreComplete();
                }
                ToastUtils.show(getActivity(), "网络请求失败");
            }
        });
    }


    /**
     * Chip looks applied by initTagUI: stocked and selectable, out of stock, and picked.
     */
    private final int TAG_ENABLE = 0;
    private final int TAG_UNABLE = 1;
    private final int TAG_CLICKED = 2;

    /**
     * Index of the last property group that has items, so 0, 1 or 2 means one, two or three groups
     * must be picked; -1 means the product has no groups. It is set by initTypeDataNew and reset
     * by clearParams.
     */
    private int typeNum = -1;
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_addtocart:
                // Marks the request as add-to-cart, then sends it only if the spec check passes
                // and the count is above zero.
                type = "0";
                if(checkSkuPropertyAndShow()){
                    if ((Integer.parseInt(sku_num_txt.getText().toString()) > 0)) {
                        buyquantity = Integer
                                .parseInt(sku_num_txt.getText()
                                        .toString());

                        addToshopCar();

                    } else {
                        Toast.makeText(getActivity(), "请选择商品数量",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.sku_add_txt:
                // With property groups, the plus button needs a fully matched SKU in tempSku. If
                // the user has not picked a complete, existing combination, only the toast
                // appears.
                if (canInitString) {
                    if(tempSku==null){
                        ToastUtils.show(getActivity(), "请选择正确的商品规格");
                    }else {
                        // With no limit, the count stops at the SKU's stock. When it reaches that
                        // stock, the stock warning is shown and the plus button is greyed.
                        if (tmpLimitNumber == 0) {
                            if (Integer.parseInt(sku_num_txt.getText().toString()) < tempSku.getQuantity()) {
                                sku_num_txt.setText((Integer.parseInt(sku_num_txt.getText().toString()) + 1) + "");
                                tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                                if (Integer.parseInt(sku_num_txt.getText().toString()) >= tempSku.getQuantity()) {
                                    limite_tv.setText("库存不足");
                                    sku_add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                                }
                            }
                        } else {
                            // With a limit, the cap is the smaller of the limit and the stock. For
                            // example, limit 3 and stock 10 lets the count go 1, 2, 3; stock 2 and
                            // limit 5 stops it at 2 with the stock warning.
                            if (Integer.parseInt(sku_num_txt.getText().toString()) <
                                    Math.min(tmpLimitNumber,tempSku.getQuantity())) {
                                sku_num_txt.setText((Integer.parseInt(sku_num_txt.getText().toString()) + 1) + "");
                                tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                                if (Integer.parseInt(sku_num_txt.getText().toString()) >= tempSku.getQuantity()) {
                                    limite_tv.setText("库存不足");
                                    sku_add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                                }
                            }
                        }
                    }
                } else{
                    // The same two caps, applied to the product's own quantity when it has no
                    // property groups.
                    if (tmpLimitNumber == 0) {
                        if (Integer.parseInt(sku_num_txt.getText().toString()) < quantity) {
                            sku_num_txt.setText( (Integer.parseInt(sku_num_txt.getText().toString()) + 1) + "");
                            tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                            if (Integer.parseInt(sku_num_txt.getText().toString()) >= quantity) {
                                limite_tv.setText("库存不足");
                                sku_add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                            }
                        }
                    } else {
                        if (Integer.parseInt(sku_num_txt.getText().toString()) < Math.min(tmpLimitNumber, quantity)) {
                            sku_num_txt.setText("" + (Integer.parseInt(sku_num_txt.getText().toString()) + 1));
                            tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                            if (Integer.parseInt(sku_num_txt.getText().toString()) >= quantity) {
                                limite_tv.setText("库存不足");
                                sku_add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                            }
                        }
                    }
                }
                // Once the count is above 1, the minus button gets the active colour.
                if(Integer.parseInt(sku_num_txt.getText().toString())>1){
                    sku_subtract_txt.setTextColor(getResources().getColor(R.color.color_title_right));
                }
                // For a limited good, reaching the limit replaces the message with the daily-limit
                // text. With limit 3, the third unit shows "当日限购3个" and greys the plus button.
                if ("1".equals(is_limite)&&Integer.parseInt(sku_num_txt.getText().toString())>=tmpLimitNumber){
                    limite_tv.setText("当日限购"+tmpLimitNumber+"个");
                    sku_add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                }
                break;
            case R.id.sku_subtract_txt: //减法
                // The count never goes below 1, because minus does nothing at 1.
                if (Integer.parseInt(sku_num_txt.getText().toString()) > 1) {
                    // kucun is the stock cap for the current choice: the matched SKU's stock when
                    // groups exist, or else the product quantity.
                    int kucun = 0;
                    if (canInitString) {
                        if (tempSku == null) {
                            ToastUtils.show(getActivity(), "请选择正确的商品规格");
                            return;
                        } else {
                            kucun = tempSku.getQuantity();
                        }
                    } else {
                        kucun = quantity;
                    }

                    sku_num_txt.setText((Integer.parseInt(sku_num_txt.getText().toString()) - 1) + "");
                    tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                    // Dropping below the stock clears the warning and re-enables the plus button's
                    // colour.
                    if (Integer.parseInt(sku_num_txt.getText().toString()) < kucun) {
                        limite_tv.setText("");
                        sku_add_txt.setTextColor(getResources().getColor(R.color.color_title_right));
                    }
                    if (Integer.parseInt(sku_num_txt.getText().toString()) == 1) {
                        sku_subtract_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                    }
                    if(Integer.parseInt(sku_num_txt.getText().toString())>1){
                        sku_subtract_txt.setTextColor(getResources().getColor(R.color.color_title_right));
                    }

                }
                break;
            case R.id.sku_sure_button: //确定
                // Follows the same checks and request as the add-to-cart button, using the current
                // type, which this class only ever sets to "0".
                if(checkSkuPropertyAndShow()){
                    if ((Integer.parseInt(sku_num_txt.getText().toString()) > 0)) {
                        buyquantity = Integer
                                .parseInt(sku_num_txt.getText()
                                        .toString());

                        addToshopCar();
                    } else {
                        Toast.makeText(getActivity(), "请选择商品数量",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_sku_close:
                // Dismissing runs the dismiss listener, which clears the picks and removes the
                // dim.
                popuWindowSku.dismiss();
                break;
        }
    }
    /**
     * Rebuilds the popup's spec rows from propertyListVOs after each property reply, marking chips
     * that match the stored picks. It also sets typeNum and canInitString, which the buttons and
     * checks rely on.
     */
    private void initTypeDataNew(String skuOneId,String skuTwoId,String skuThrId) {

        // With nothing picked, the base price and product stock are shown; for example, a price of
        // "12.5" is shown as "¥ 12.50".
        if (TextUtils.isEmpty(skuOneId)&&TextUtils.isEmpty(skuTwoId)&&TextUtils.isEmpty(skuThrId)){
            sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));
            showStock(sku_num,quantity);
        }
        // The rows and titles are cleared and hidden first because the same popup views are reused
        // for each product and each reload; without this, chips would pile up.
        hotwordsview_sku_one.removeAllViews();
        hotwordsview_sku_two.removeAllViews();
        hotwordsview_sku_thr.removeAllViews();
        sku_type_one.setVisibility(View.GONE);
        sku_type_two.setVisibility(View.GONE);
        sku_type_thr.setVisibility(View.GONE);
        if(propertyListVOs != null && propertyListVOs.size() > 0){
            // a product before this one may have had no groups
            canInitString = true;
            tv_sku_selected.setVisibility(View.VISIBLE);
            for (int i = 0; i < propertyListVOs.size(); i++) {
                PropertyListVO item = propertyListVOs.get(i);
                if (item.getPi() != null && item.getPi().size() > 0) {
                    for (int j = 0; j < item.getPi().size(); j++) {
                        // This call runs once for each chip with the same URL. A picture from a
                        // matched SKU (tmpSkuImgUrl) is used in place of the product picture.
                        BitmapHelp.displayImage(ImageUtil.getImageUrl(TextUtils.isEmpty(tmpSkuImgUrl) ? pictureAddress : tmpSkuImgUrl, ImageUtil.ImageUrlTraits.QUARTER_SCREEN), sku_image, BitmapHelp.getDisplayImageOptions(getActivity()), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (view != null) {
                                    ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                            }
                        });
                        // Groups are numbered from 1 for the chip, so its click handler knows
                        // which picked id to update. Only groups at index 0 to 2 have a row, and a
                        // chip built for a later group is not added anywhere.
                        final TextView textView = getSkuViewNew(item.getPi().get(j), i + 1);
                        if (i == 0) {
                            sku_type_one.setVisibility(View.VISIBLE);
                            sku_type_one.setText(item.getName());
                            hotwordsview_sku_one.addView(textView);
                        } else if (i == 1) {
                            sku_type_two.setVisibility(View.VISIBLE);
                            sku_type_two.setText(item.getName());
                            hotwordsview_sku_two.addView(textView);
                        } else if (i == 2) {
                            sku_type_thr.setVisibility(View.VISIBLE);
                            sku_type_thr.setText(item.getName());
                            hotwordsview_sku_thr.addView(textView);
                        }
                        // Ends as the index of the last group that has items.
                        typeNum = i;
                    }
                }
            }
        }else{
            // With no property groups, the popup shows the product picture and hides the "已选"
            // line. Plus and minus then work against the product quantity.
            BitmapHelp.displayImage(ImageUtil.getImageUrl(pictureAddress, ImageUtil.ImageUrlTraits.QUARTER_SCREEN), sku_image, BitmapHelp.getDisplayImageOptions(getActivity()), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (view != null) {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }
            });
            typeNum=-1;
            canInitString = false;
            tv_sku_selected.setVisibility(View.GONE);
        }
    }
    private void showStock(TextView sku_num,int quantity) {
        // Does nothing when no stock view is given.
        if (sku_num != null) {
            sku_num.setText("库存:" + quantity);
        }
    }
    private void initTagUI(TextView tv, int tag) {
        switch (tag) {
            case TAG_ENABLE:
                tv.setTextColor(getResources().getColor(R.color.color_title_right));
                tv.setBackgroundResource(R.drawable.tag_sku_bg_enable);
                break;
            case TAG_UNABLE:
                tv.setTextColor(getResources().getColor(R.color.color_coupon_light));
                tv.setBackgroundResource(R.drawable.tag_sku_bg_unable);
                break;
            case TAG_CLICKED:
                tv.setTextColor(getResources().getColor(R.color.color_coupon_red));
                tv.setBackgroundResource(R.drawable.tag_sku_bg_clicked);
                break;
        }
    }
    /**
     * Builds one chip for a property item, stores the item in the view's tag for the click
     * handler, and receives the group as 1, 2 or 3.
     */
    private TextView getSkuViewNew(PropertyItemVO pi,final int type) {
        final TextView textView = new TextView(getActivity());
        textView.setText(pi.getName());
        textView.setTag(pi);
        textView.setTextSize(12);
        // Only a haveShopStock of "1" makes a chip selectable; any other value, including null,
        // disables it.
        if ("1".equals(pi.getHaveShopStock())) {
            initTagUI(textView, TAG_ENABLE);
        } else {
            textView.setEnabled(false);
            initTagUI(textView, TAG_UNABLE);
        }
        // Chips are rebuilt on every property reply, so the stored pick is marked again here to
        // keep the selection visible.
        if(type==1){
            if(pi.getId().equals(selectedSkuIdOne)){
                initTagUI(textView, TAG_CLICKED);
            }

        }else if(type==2){
            if(pi.getId().equals(selectedSkuIdTwo)){
                initTagUI(textView, TAG_CLICKED);
            }
        }else if(type==3) {
            if (pi.getId().equals(selectedSkuIdThr)) {
                initTagUI(textView, TAG_CLICKED);
            }
        }
        int dpPad = 5;
        int dpHPad = 25;
        // 25dp of horizontal and 5dp of vertical padding, converted to pixels for the current
        // screen.
        textView.setPadding(DensityUtil.dp2px(getActivity(), dpHPad), DensityUtil.dp2px(getActivity(), dpPad), DensityUtil.dp2px(getActivity(), dpHPad), DensityUtil.dp2px(getActivity(), dpPad));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setClickable(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // Only stocked chips respond to taps; the else branch keeps the rest disabled.
        if (!TextUtils.isEmpty(pi.getHaveShopStock()) && "1".equals(pi.getHaveShopStock())) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any pick changes the stock that caps the count, so the count is reset to 1
                    // and the warnings and button colours are cleared.
                    sku_num_txt.setText("1");
                    limite_tv.setText("");
                    sku_add_txt.setTextColor(getResources().getColor(R.color.color_title_right));
                    sku_subtract_txt.setTextColor(getResources().getColor(R.color.color_title_right));
                    PropertyItemVO pi = (PropertyItemVO) v.getTag();
                    // Cleared so that plus and minus refuse to work until the code below finds a
                    // full match.
                    tempSku = null;

                    if (type == 1) {
                        // Tapping the picked chip of a group again clears that group's pick;
                        // tapping another chip replaces it.
                        if (selectedSkuIdOne.equals(pi.getId())) {
                            selectedSkuIdOne = "";
                            skuOneName="";
                            initTagUI(textView, TAG_ENABLE);
                        } else {
                            skuOneName= pi.getName();
                            selectedSkuIdOne = pi.getId();
                            initTagUI(textView, TAG_CLICKED);
                        }
                    } else if (type == 2) {
                        if (selectedSkuIdTwo.equals(pi.getId())) {
                            selectedSkuIdTwo = "";
                            skuTwoName="";
                            initTagUI(textView, TAG_ENABLE);
                        } else {
                            skuTwoName= pi.getName();
                            selectedSkuIdTwo = pi.getId();
                            initTagUI(textView, TAG_CLICKED);
                        }
                    } else if (type == 3) {
                        if (selectedSkuIdThr.equals(pi.getId())) {
                            selectedSkuIdThr = "";
                            skuThrName="";
                            initTagUI(textView, TAG_ENABLE);
                        } else {
                            skuThrName= pi.getName();
                            selectedSkuIdThr = pi.getId();
                            initTagUI(textView, TAG_CLICKED);
                        }
                    }

                    // Asks again for properties with the new picks, without the loading dialog.
                    // The reply rebuilds the chips, while showPopViewSku returns early because the
                    // popup is already open. The matching below runs at once, against the tapped
                    // good's SKU list.
                    loadSkudata(false);
                    sku_sure_button.setEnabled(true);
                    // Three groups: all three ids must be picked. The first SKU whose three ids
                    // match supplies the stock, price and picture and becomes tempSku; with no
                    // match, the base price is shown and tempSku stays null.
                    if (typeNum == 2) {
                        selectedSkuName= skuOneName+ " "
                                + skuTwoName+ " "
                                + skuThrName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());

                        if (StringUtils.isEmpty(selectedSkuIdOne)|| StringUtils.isEmpty(selectedSkuIdTwo)
                                ||StringUtils.isEmpty(selectedSkuIdThr)) {
                            sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));
                            return ;
                        }
                        for (SkuListVO vo : skuListVOs) {
                            if (selectedSkuIdOne.equals(vo.getOneId())
                                    &&selectedSkuIdTwo.equals(vo.getTwoId())
                                    &&selectedSkuIdThr.equals(vo.getThrId())) {
                                showStock(sku_num,vo.getQuantity());
                                tmpSkuImgUrl = vo.getSku_pictures();
                                sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(vo.getPrice())));
                                tempSku = vo;
                                return ;
                            }
                        }
                        sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));
                    }else if (typeNum == 1) {
                        // Two groups: the same lookup, matching the first and second ids only.
                        selectedSkuName= skuOneName+ " "
                                + skuTwoName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());

                        if (StringUtils.isEmpty(selectedSkuIdOne)|| StringUtils.isEmpty(selectedSkuIdTwo)) {
                            sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));
                            return ;
                        }
                        for (SkuListVO vo : skuListVOs) {
                            if (selectedSkuIdOne.equals(vo.getOneId())
                                    &&selectedSkuIdTwo.equals(vo.getTwoId())) {
                                showStock(sku_num, vo.getQuantity());
                                tmpSkuImgUrl = vo.getSku_pictures();
                                sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(vo.getPrice())));
                                tempSku = vo;
                                return ;
                            }
                        }
                        sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));

                    }else if(typeNum==0){
                        // One group: when its pick is cleared, the stock text is blanked as well
                        // as the price being reset.
                        selectedSkuName= skuOneName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                        if (StringUtils.isEmpty(selectedSkuIdOne)) {
                            sku_num.setText(null);
                            sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));
                            return ;
                        }
                        for (SkuListVO vo : skuListVOs) {
                            if (selectedSkuIdOne.equals(vo.getOneId())) {
                                showStock(sku_num,vo.getQuantity());
                                tmpSkuImgUrl = vo.getSku_pictures();
                                sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(vo.getPrice())));
                                tempSku = vo;
                                return ;
                            }
                        }
                        sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));
                    }else {
                        // No groups: shows the product's own stock and price.
                        showStock(sku_num,quantity);
                        sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));
                    }
                }
            });
        } else {
            textView.setEnabled(false);
            initTagUI(textView, TAG_UNABLE);
        }
        return textView;
    }

    /**
     * SKU matched by the last chip click; it caps the plus and minus buttons.
     */
    private SkuListVO tempSku = null;
    /**
     * SKU chosen by checkSkuPropertyAndShow, whose id goes into the cart request; it stays null
     * when the product has no groups.
     */
    private SkuListVO currentSku = null;
    /**
     * Picture of the matched SKU, used by initTypeDataNew on the next rebuild; cleared when the
     * popup closes.
     */
    private String tmpSkuImgUrl = "";
    /**
     * Sends the product and the three current picks; the reply arrives in handleMessage under
     * thread_tag_self_sell_properties. The loading dialog is shown only on the first request from
     * the grid.
     */
    protected void loadSkudata(boolean isShowDialog) {
        new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, productId, selectedSkuIdOne, selectedSkuIdTwo,
                selectedSkuIdThr,mHandler, R.id.thread_tag_self_sell_properties).setIsShowLoading(getActivity(), isShowDialog).execute();
    }
    protected void showPopViewSku(int flag) {
        // Returning early here keeps reloads triggered by chip clicks from reopening or re-dimming
        // the popup.
        if(popuWindowSku.isShowing()){
            return;
        }
        // Flag 0 shows the single confirm button; any other flag shows the two-button row.
        // handleMessage always passes 0.
        if (flag == 0) {

            choosebetween_ll.setVisibility(View.GONE);
            sku_sure_button.setVisibility(View.VISIBLE);
        } else {
            choosebetween_ll.setVisibility(View.VISIBLE);
            sku_sure_button.setVisibility(View.GONE);

        }
        // A transparent background, together with outside-touchable and focusable, lets a tap
        // outside the popup close it.
        ColorDrawable dw = new ColorDrawable(0);
        popuWindowSku.setBackgroundDrawable(dw);
        // Dims the activity's root view to half while the popup is open; the dismiss listener
        // removes the dim.
        Utils.applyDim((ViewGroup) getActivity().getWindow().getDecorView().getRootView(), 0.5f);
        popuWindowSku.setOutsideTouchable(true);
        popuWindowSku.setFocusable(true);

        popuWindowSku.setAnimationStyle(R.style.AnimBottom);

        popuWindowSku.showAtLocation((View) srl.getParent(), Gravity.BOTTOM, 0, 0);
        // The listener is set again on each show. Every dismissal, whether by close, an outside
        // tap or the end of a cart reply, clears the picks and removes the dim.
        popuWindowSku
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        clearParams();
                        Utils.clearDim((ViewGroup) getActivity().getWindow().getDecorView().getRootView());
                    }
                });
    }
    /**
     * Puts the popup back to an unselected state, count 1, with the product's own picture, so the
     * next product starts fresh. Picked names and tempSku are not touched here.
     */
    private void clearParams() {
        tmpSkuImgUrl = "";
        selectedSkuIdOne="";
        selectedSkuIdTwo="";
        selectedSkuIdThr="";
        sku_num_txt.setText("1");
        limite_tv.setText("");
        // Stays -1 until the next property reply recomputes it.
        typeNum=-1;
    }

    private String type = "0";// 0是加入购物车

    /**
     * Handles both async replies and always returns true, so the Handler does no further
     * processing.
     */
    public boolean handleMessage(Message msg) {
        // a reply that comes after the user left the screen
        if (getActivity() == null) {
            return true;
        }
        switch (msg.what) {
            case R.id.thread_tag_self_sell_addtocart:
                // On success an analytics event is logged and a toast shown. On failure the
                // server's message is shown, or a generic retry text when it is empty.
                ApiResultVO<String> cartResult = (ApiResultVO<String>) msg.obj;
                if (cartResult.getCode() == 0) {
                    EventProperty eventProperty = new EventProperty();
                    eventProperty.put("加入购物车", "加入购物车成功");
                    PassParameter.eventAnalysisParameter(getClass().getName(), "加入购物车", "加入购物车", eventProperty);

                    ToastUtils.show(getActivity(),"已加入购物车");
                } else {
                    if(TextUtils.isEmpty(cartResult.getMessage())){
                        ToastUtils.show(getActivity(),"网络异常，请重试",Toast.LENGTH_SHORT);
                    }else{
                        ToastUtils.show(getActivity(), cartResult.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
                // The popup closes after every cart reply, which also clears the picks.
                popuWindowSku.dismiss();
                break;
            case R.id.thread_tag_self_sell_properties:
                ApiResultVO<List<PropertyListVO>> result = (ApiResultVO<List<PropertyListVO>>) msg.obj;
                // On success the list is stored, the chips are rebuilt with the current picks and
                // the popup is opened; a non-zero code leaves the popup as it is.
                if (result.getCode() == 0) {
                    propertyListVOs = (ArrayList<PropertyListVO>) result.getResultData();
                    initTypeDataNew(selectedSkuIdOne,selectedSkuIdTwo,selectedSkuIdThr);
                    showPopViewSku(0);
                }
                break;
        }
        return true;
    }
    /**
     * Checks the picks before a cart request. It returns true and sets currentSku when every group
     * is picked and an SKU matches, or when the product has no groups; otherwise it shows a toast
     * and returns false.
     */
    private boolean checkSkuPropertyAndShow() {
        boolean isAble = false;
        // Reset first so that a failed check cannot leave a SKU from an earlier choice.
        currentSku=null;
        if (typeNum == 2) {
            if (StringUtils.isEmpty(selectedSkuIdOne)||StringUtils.isEmpty(selectedSkuIdTwo)
                    ||StringUtils.isEmpty(selectedSkuIdThr)) {
                ToastUtils.show(getActivity(), "请选择规格");
                return isAble;
            }
            // The loop does not stop at the first match, so the last matching SKU wins. For
            // example, with picks "a" and "b" and one SKU (a, b), that SKU is used.
            for (SkuListVO vo : skuListVOs) {
                if (selectedSkuIdOne.equals(vo.getOneId())
                        &&selectedSkuIdTwo.equals(vo.getTwoId())
                        &&selectedSkuIdThr.equals(vo.getThrId())) {
                    isAble = true;
                    currentSku = vo;
                }
            }
            if (!isAble) {
                ToastUtils.show(getActivity(), "对不起，没有所选的商品组合");

                return isAble;
            }

        }else if (typeNum == 1) {
            if (StringUtils.isEmpty(selectedSkuIdOne)||StringUtils.isEmpty(selectedSkuIdTwo)) {
                ToastUtils.show(getActivity(), "请选择规格");
                return isAble;
            }
            for (SkuListVO vo : skuListVOs) {
                if (selectedSkuIdOne.equals(vo.getOneId())
                        &&selectedSkuIdTwo.equals(vo.getTwoId())) {
                    isAble = true;
                    currentSku = vo;
                }
            }
            if (!isAble) {
                ToastUtils.show(getActivity(), "对不起，没有所选的商品组合");

                return isAble;
            }
        } else if (typeNum == 0) {
            if (StringUtils.isEmpty(selectedSkuIdOne)) {
                ToastUtils.show(getActivity(), "请选择规格");
                return isAble;
            }
            for (SkuListVO vo : skuListVOs) {
                if (selectedSkuIdOne.equals(vo.getOneId())) {
                    isAble = true;
                    currentSku = vo;
                }
            }
            if (!isAble) {
                ToastUtils.show(getActivity(), "对不起，没有所选的商品组合");

                return isAble;
            }
        } else {
            // Products with no groups pass at once and keep currentSku null, so the cart request
            // sends an empty SKU id.
            isAble = true;
        }
        return isAble;
    }

    private void addToshopCar(){
        // The login state is checked again because the member may have changed since the popup
        // opened.
        if (MyApplication.getCurrentMember() != null) {
            // Sends the member id, product, SKU id (or an empty string), count and type with the
            // loading dialog; the reply returns to handleMessage under
            // thread_tag_self_sell_addtocart.
            new AccountAsyncTask(Constant.URL_KEY,Constant.URL_TOKEN,
                    MyApplication.getCurrentMember().getId(), productId
                    , currentSku!=null?currentSku.getId():"", buyquantity + "", this.type, mHandler,
                    R.id.thread_tag_self_sell_addtocart).setIsShowLoading(getActivity(), true).execute();
        } else {
            ((AC_FreePost)getActivity()).startActivityWithClearFlag(MobileLoginActivity.class);
        }
    }
}
