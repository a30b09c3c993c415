package com.belleren.onehome.activity;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.bean.BN_VipProductResult;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.listener.BaseUiListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.DataUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.VerticalViewPager;
import java.util.ArrayList;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
   产品详情页 
*/
@Deprecated
public class GoodsDetailNewActivity extends BaseActivity implements Handler.Callback, DialogInterface.OnDismissListener, View.OnClickListener {

    private static final String TAG = GoodsDetailNewActivity.class.getSimpleName();
    ProductVO ret_obj;
    BN_VipProductResult vipPrice;
    TextView tv_sku_selected;
    View line_one;
    RelativeLayout rel;
    TextView choose_text;
    TextView price_text,price_text_copy;
    ArrayList<PropertyListVO> propertyListVOs;

    TextView sku_add_txt, sku_num_txt, sku_subtract_txt, sku_buy_text;
    private TextView limite_tv;
    MemberVO currentMember;
    MoreCouponAdapter moreCouponAdapter;


    private Handler mHandler;
    private PopupWindow popuWindow2, popuWindow3, popuWindow4, popuWindow5, popuWindow6, popuWindow7;
    ListView couMoreListView;
    private Bitmap shareBitmap;
    private String type;
    private VerticalViewPager verticalViewPager;
    private ArrayList<SkuListVO> skuListVOs = new ArrayList<>();
    /**
     * This starts at 1 and only takes the popup's count when a confirm button passes the checks.
     */
    int buyquantity = 1;
    private String productId = "";
    boolean isSelect = false;
    boolean canContinue = true;
    /**
     * When true, the product has spec choices, so stock comes from tempSku; when false, it comes
     * from ret_obj.getQuantity().
     */
    boolean canInitString = true;
    private String shareImgUrl = Constant.share_image;
    private int type_open_vip;
    private String selectedSkuName;
    private String selectedSkuIdOne;
    private String selectedSkuIdTwo;
    private String selectedSkuIdThr;
    private SkuListVO currentSku;
    private SkuListVO tempSku;
    /**
     * This selects how many spec ids must match in checkSkuPropertyAndShow: 0 needs one id, 1
     * needs two, and 2 needs three.
     */
    private int typeNum;
    /**
     * 0 means no per-person limit; otherwise the count cap is min(tmpLimitNumber, stock).
     */
    private int tmpLimitNumber;
    private BaseUiListener sl;

    @Override
    public void onClick(View v) {
        // Until the product has loaded, only the back button responds.
        if (ret_obj == null && v.getId() != R.id.back_img) return;
        switch (v.getId()) {
            case R.id.type_layout:
                if (canInitString) {
                    hideOrShowPopView(1);
                    initPopViewFour(v,1);
                }
                break;
            // 返回
            case R.id.back_img: {
                boolean cx = getIntent().getBooleanExtra("cx", false);
                Log.e(TAG, "onBackPressed cx:" + cx);
                // When opened with the "cx" extra, MainActivity is started before finishing, so
                // there is a screen to return to.
                if (cx) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                } else {
                    finish();
                }
            }
            break;
            
            // 优惠券
                case R.id.ll_coupon:
            case R.id.getQuanLayout:
            case R.id.conpon_more_tag:
                // The adapter is created once on the first coupon click; later clicks only refresh
                // it.
                if (moreCouponAdapter==null){
                    moreCouponAdapter=new MoreCouponAdapter();
                    couMoreListView.setAdapter(moreCouponAdapter);
                }else {
                    moreCouponAdapter.notifyDataSetChanged();   
                }
                initPopViewCoupon(v);
                break;
            case R.id.tv_coupon_more_close://关闭优惠券
                popuWindow6.dismiss();
                break;
            case R.id.tv_sku_close:
                 popuWindow4.dismiss();
                break;
            



                // 子营 - 弹窗
            case R.id.ll_service_tag:
            case R.id.zyLayout:
                initPopViewZiYing(v);
                break;

            case R.id.tv_service_close:
            case R.id.tv_service:
                popuWindow5.dismiss();
                break;

            case R.id.ll_service_after:
                startActivity(AC_Web.createWebIntent(this, Constant.url_help, "客服帮助", false, false));
                break;

                // 开通会员
                case R.id.tv_sure_open_vip: {
                    MemberVO currentMember= MyApplication.getCurrentMember();
                    if(currentMember!=null){
                        EventProperty eventProperty = new EventProperty();
                        eventProperty.put("memberYearBuy", "memberYearBuy");//（自定义属性的键值对）
                        PassParameter.eventAnalysisParameter(this.getClass().getName(), "memberYearBuy", "memberYearBuy", eventProperty);
                        // type_open_vip 0 buys the three-month product; any other value buys the
                        // one-year product.
                        buyMember(currentMember.getId(), type_open_vip==0 ? vipPrice.getThreeMounthVipProduct().getId() : vipPrice.getOneYearVipProduct().getId());
                    }else{
                        startActivityWithClearFlag(MobileLoginActivity.class);
                    }
                }
                break;


            // 添加至购物车
            case R.id.add_to_car_btn:
                // "0" means add to cart and "1" means buy now; addToshopCar sends this value
                // as-is.
                type = "0";
                if(ret_obj==null) return;
                if (currentMember == null) {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                    return;
                } else if (!canInitString && ret_obj.getQuantity() < 1) {
                    ToastUtils.show(this, "对不起！商品库存不足");
                    return;
                }
                hideOrShowPopView(1);
                initPopViewFour(v,0);
                break;
                // 立即购买
            case R.id.buy_now_btn:
                type = "1";
                if(ret_obj==null) return;
                if (currentMember == null) {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                    return;
                } else if (!canInitString && ret_obj.getQuantity() < 1) {
                    ToastUtils.show(this, "对不起！商品库存不足");
                    return;
                }
                hideOrShowPopView(1);
                initPopViewFour(v,0);
                break;

           //首页
            case R.id.home_img:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;

                //首页
            case R.id.home_txt:
                Intent in = new Intent(this, MainActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("fragment_index", 0);
                startActivity(in);
                finish();
                break;
                //分享
                case R.id.more_img:
                    startActivity(AC_Share.createShareGoodsIntent(this,productId, ret_obj.getName(),shareImgUrl));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
            case R.id.qq_image:
                Utils.shareToQQ(this,sl,"http://m1.wx.shop.example/productMsg?productId="+productId,ret_obj!=null?ret_obj.getName():"","全球低货，全网低价，尽在首家");
                break;
            case R.id.weixin_image:
                Utils.shareToWeixin(this,0,"http://m1.wx.shop.example/productMsg?productId="+productId,ret_obj!=null?ret_obj.getName():"","全球低货，全网低价，尽在首家");
                break;
            case R.id.friend_image:
                Utils.shareToWeixin(this,1,"http://m1.wx.shop.example/productMsg?productId="+productId,ret_obj!=null?ret_obj.getName():"","全球低货，全网低价，尽在首家");
                break;
                
                

            //扫一扫
            case R.id.scan_txt: {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.iv_share_close://关闭分享列表
                popuWindow2.dismiss();
                break;
            case R.id.no_txt:
                popuWindow3.dismiss();
                break;
            //选择商品的属性
            case R.id.choose_buynow: {
                type = "1";
                if (checkSkuPropertyAndShow()) {
                    // sku_num_txt must always hold a plain integer, because every branch here
                    // parses it.
                    if (Integer.parseInt(sku_num_txt.getText().toString()) > 0) {
                        // checkSkuPropertyAndShow must run first, because it sets currentSku,
                        // which both the label and addToshopCar read.
                        choose_text.setText(getShowNameFromSkuVO( currentSku, propertyListVOs));
                        buyquantity = Integer.parseInt(sku_num_txt.getText().toString());
                        addToshopCar();
                    } else {
                        Toast.makeText(this, "请选择商品数量", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            // type is not set here, so the confirm button reuses whichever of add-to-cart or
            // buy-now opened the popup.
            case R.id.sku_sure_button: {
                if (checkSkuPropertyAndShow()) {
                    if (Integer.parseInt(sku_num_txt.getText().toString()) > 0) {
                        choose_text.setText(getShowNameFromSkuVO( currentSku, propertyListVOs));
                        buyquantity = Integer.parseInt(sku_num_txt.getText().toString());
                        addToshopCar();
                    } else {
                        Toast.makeText(this, "请选择商品数量", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            //选择商品的属性
            case R.id.choose_addtocart: {
                type = "0";
                if (checkSkuPropertyAndShow()) {
                    if (Integer.parseInt(sku_num_txt.getText().toString()) > 0) {
                        choose_text.setText(getShowNameFromSkuVO( currentSku, propertyListVOs));
                        buyquantity = Integer.parseInt(sku_num_txt.getText().toString());
                        addToshopCar();
                    } else {
                        Toast.makeText(this, "请选择商品数量", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            // 去购物车
            case R.id.shopcar_image:
                if (currentMember != null) {
                    Intent intent_shopcar=new Intent(this, GoodsCartActivity.class);
                    startActivity(intent_shopcar);
                } else {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                }
                break;
            
            // 置顶
            case R.id.lasttotop_layout:
            case R.id.secondtotop_iv:
                // Both the page index and the scroll offset are reset, so the view lands at the
                // very top.
                verticalViewPager.setCurrentItem(0);
                verticalViewPager.scrollTo(0, 0);

              break;
              
            // 微博分享
            case R.id.weibo_image:
                Utils.shareToWeibo(this,"http://m1.wx.shop.example/productMsg?productId="+productId,ret_obj!=null?ret_obj.getName():"","全球低货，全网低价，尽在首家",false,shareBitmap);
                break;  
            
            //客户评价   
                case R.id.allcomment_layout:
                case R.id.ll_evaluate:{
                    Intent intent = new Intent(this,GoodsCommentActivity.class);
                    intent.putExtra("productId", productId);
                    intent.putExtra("productName", ret_obj.getName());
                intent.putExtra("pic", ret_obj.getPictureAddress());
                    intent.putExtra("highPraiseRate", ret_obj.getHighPraiseRate());
                    startActivity(intent);
                    break;
                }
            case R.id.iv_evaluate1://商品评价的大图。预览图片 
                startEvaluatePic(0);
                break;
            case R.id.iv_evaluate2://商品评价的大图。预览图片
                startEvaluatePic(1);
                break;
            case R.id.iv_evaluate3://商品评价的大图。预览图片
                startEvaluatePic(2);
                break;

                
                
            case R.id.sku_add_txt://选规格后添加数量。
                if (canInitString) {
                    if (tempSku != null) {
                        if (tmpLimitNumber == 0) {//无限制数量。
                            if (Integer.parseInt(sku_num_txt.getText().toString()) < tempSku.getQuantity()) {
                                sku_num_txt.setText((Integer.parseInt(sku_num_txt.getText().toString()) + 1) + "");
                                tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                                // Once the count reaches stock, the add button is greyed and a
                                // low-stock hint is shown; clicking again does nothing because the
                                // guard above fails.
                                if (Integer.parseInt(sku_num_txt.getText().toString()) >= tempSku.getQuantity()) {
                                    limite_tv.setText("库存不足");
                                    sku_add_txt.setTextColor(this.getResources().getColor(R.color.moreGreyTxtColor));
                                }
                            }
                        } else {// 每人限购商品
                            // Limited purchase: with a limit of 3 and stock of 5, the count stops
                            // at 3, and the check further down then shows the daily-limit text.
                            if (Integer.parseInt(sku_num_txt.getText().toString()) < Math.min(tmpLimitNumber,tempSku.getQuantity())) {
                                sku_num_txt.setText((Integer.parseInt(sku_num_txt.getText().toString()) + 1) + "");
                                tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                                if (Integer.parseInt(sku_num_txt.getText().toString()) >= tempSku.getQuantity()) {
                                    limite_tv.setText("库存不足");
                                    sku_add_txt.setTextColor(this.getResources().getColor(R.color.moreGreyTxtColor));
                                }
                            }
                        }
                    } else {
                        ToastUtils.show(this, "请选择正确的商品规格");
                    }
                } else {
                    // A product without specs uses the product-level stock instead of a SKU's
                    // stock.
                    if (tmpLimitNumber == 0) {//无限制数量
                        if (Integer.parseInt(sku_num_txt.getText().toString()) < ret_obj.getQuantity()) {
                            sku_num_txt.setText((Integer.parseInt(sku_num_txt.getText().toString()) + 1) + "");
                            tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                            if (Integer.parseInt(sku_num_txt.getText().toString()) >= ret_obj.getQuantity()) {
                                limite_tv.setText("库存不足");
                                sku_add_txt.setTextColor(this.getResources().getColor(R.color.moreGreyTxtColor));
                            }
                        }
                    } else {//每人限购
                        if (Integer.parseInt(sku_num_txt.getText().toString()) < Math.min(tmpLimitNumber,ret_obj.getQuantity())) {
                            sku_num_txt.setText((Integer.parseInt(sku_num_txt.getText().toString()) + 1) + "");
                            tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                            if (Integer.parseInt(sku_num_txt.getText().toString()) >= ret_obj.getQuantity()) {
                                limite_tv.setText("库存不足");
                                sku_add_txt.setTextColor(this.getResources().getColor(R.color.moreGreyTxtColor));
                            }
                        }
                    }
                }
                // Above 1, the minus button becomes active again.
                if(Integer.parseInt(sku_num_txt.getText().toString())> 1){
                    sku_subtract_txt.setTextColor(this.getResources().getColor(R.color.color_title_right));
                }
                // For limited products this runs after the stock check, so the daily-limit text
                // replaces the low-stock text when both apply.
                if("1".equals(ret_obj.getIs_limite()) && Integer.parseInt(sku_num_txt.getText().toString()) >=tmpLimitNumber){
                    limite_tv.setText("当日限购" + tmpLimitNumber + "个");
                    sku_add_txt.setTextColor(this.getResources().getColor(R.color.moreGreyTxtColor));
                }
                break;
            case R.id.sku_subtract_txt://选规格后 减少数量
                // The count never goes below 1.
                if (Integer.parseInt(sku_num_txt.getText().toString()) <= 1) {
                    return;
                } else {
                        int tempQuantity=0;
                        if (canInitString) {
                        if (tempSku != null) {
                            tempQuantity=tempSku.getQuantity();
                        } else {
                            ToastUtils.show(this, "请选择正确的商品规格");
                            return;
                        }
                    } else {
                        // The stock is only needed to decide whether the add button can be
                        // re-enabled after decrementing.
                        tempQuantity=ret_obj.getQuantity();
                    }
                    sku_num_txt.setText((Integer.parseInt(sku_num_txt.getText().toString()) - 1) + "");
                    tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                    // Dropping below stock clears the hint and restores the add button colour.
                    if (Integer.parseInt(sku_num_txt.getText().toString()) < tempQuantity) {
                        limite_tv.setText("");
                        sku_add_txt.setTextColor(GoodsDetailNewActivity.this.getResources().getColor(R.color.color_title_right));
                    }
                    // At 1 the minus button is greyed; above 1 it is active.
                    if (Integer.parseInt(sku_num_txt.getText().toString()) == 1) {//如果当前购买数量为1时
                        sku_subtract_txt.setTextColor(this.getResources().getColor(R.color.moreGreyTxtColor));
                    }
                    if(Integer.parseInt(sku_num_txt.getText().toString())> 1){
                        sku_subtract_txt.setTextColor(this.getResources().getColor(R.color.color_title_right));
                    }
                }
                break;
                
            // 收藏    
            case R.id.collect_layout:
                if (currentMember != null) {
                    // isSelect true means the product is already collected, so the click cancels
                    // it.
                    if (isSelect) {//已经选中。
                        cancleOrcollection(1);
                    } else {
                        cancleOrcollection(0);
                    }
                } else {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                }
                break;
                
        
            case R.id.tv_vip_year://开通一年会员
                if(type_open_vip!=1) {
                    type_open_vip=1;
                    changeVipTagUI();
                }
                break;
            case R.id.tv_vip_month://开通3个月会员
                if(type_open_vip!=0) {
                    type_open_vip=0;
                    changeVipTagUI();
                }
                break;
            case R.id.tv_vip_close:
                popuWindow7.dismiss();
                break;
        }
    }

    // 按所选规格匹配 SKU 并刷新价格
    private boolean checkSkuPropertyAndShow() {
        // currentSku is cleared first so that a failed or incomplete match never leaves the
        // previous SKU in place for addToshopCar. It stays null when typeNum is outside 0 to 2.
        currentSku = null;
        boolean found = false;
        if (typeNum == 2) {
            if (StringUtils.isEmpty(selectedSkuIdOne) || StringUtils.isEmpty(selectedSkuIdTwo) || StringUtils.isEmpty(selectedSkuIdThr)) {
                ToastUtils.show(this, "请选择规格");
                return false;
            }
            // The loop does not break, so if several SKUs match, the last one wins both the price
            // shown and currentSku.
            for (SkuListVO vo : skuListVOs) {
                if (selectedSkuIdOne.equals(vo.getOneId()) && selectedSkuIdTwo.equals(vo.getTwoId()) && selectedSkuIdThr.equals(vo.getThrId())) {
                    // price_text gets the price trimmed by DataUtil.subZeroAndDot, while
                    // price_text_copy shows the raw value.
                    price_text.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(vo.getPrice())));
                    price_text_copy.setText("¥ " + vo.getPrice());
                    currentSku = vo;
                    found = true;
                }
            }
            if (!found) {
                ToastUtils.show(this, "对不起，没有所选的商品组合");
            }
        } else if (typeNum == 1) {
            Log.e(TAG, "selectedSkuIdOne:" + selectedSkuIdOne + ";selectedSkuIdTwo:" + selectedSkuIdTwo);
            if (StringUtils.isEmpty(selectedSkuIdOne) || StringUtils.isEmpty(selectedSkuIdTwo)) {
                ToastUtils.show(this, "请选择规格");
                return false;
            }
            for (SkuListVO vo : skuListVOs) {
                if (selectedSkuIdOne.equals(vo.getOneId()) && selectedSkuIdTwo.equals(vo.getTwoId())) {
                    price_text.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(vo.getPrice())));
                    price_text_copy.setText("¥ " + vo.getPrice());
                    currentSku = vo;
                    found = true;
                }
            }
            if (!found) {
                ToastUtils.show(this, "对不起，没有所选的商品组合");
            }
        } else if (typeNum == 0) {
            if (StringUtils.isEmpty(selectedSkuIdOne)) {
                ToastUtils.show(this, "请选择规格");
                return false;
            }
            for (SkuListVO vo : skuListVOs) {
                if (selectedSkuIdOne.equals(vo.getOneId())) {
                    price_text.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(vo.getPrice())));
                    price_text_copy.setText("¥ " + vo.getPrice());
                    currentSku = vo;
                    found = true;
                }
            }
            if (!found) {
                ToastUtils.show(this, "对不起，没有所选的商品组合");
            }
        } else {
            found = true;
        }
        return found;
    }

    private void showStock(TextView view, int stock) {
        if (view != null) {
            view.setText("库存:" + stock);
        }
    }

    /**
     * 0 hides the quantity row and the buy text; any other value shows them. line_one is hidden in
     * both cases.
     */
    private void hideOrShowPopView(int show) {
        if (show == 0) {
            line_one.setVisibility(View.GONE);
            rel.setVisibility(View.GONE);
            sku_buy_text.setVisibility(View.GONE);
        } else {
            line_one.setVisibility(View.GONE);
            rel.setVisibility(View.VISIBLE);
            sku_buy_text.setVisibility(View.VISIBLE);
        }
    }

    private void addToshopCar() {
        if (currentMember != null) {
            // The member id is read from MyApplication, not from the currentMember field that
            // guards the call. A null currentSku sends an empty SKU id.
            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), ret_obj.getId(), currentSku != null ? currentSku.getId() : "", "" + buyquantity, type, mHandler, R.id.thread_tag_addtocart).setIsShowLoading(this, true).execute();
        } else {
            startActivityWithClearFlag(MobileLoginActivity.class);
        }
    }

    // 0: 收藏, 其他: 取消收藏
    private void cancleOrcollection(int action) {
        if (action == 0) {
            new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), productId, mHandler, R.id.thread_tag_collectiongood).setIsShowLoading(this, true).execute();
        } else {
            new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), productId, mHandler, R.id.thread_tag_cancelcollection).setIsShowLoading(this, true).execute();
        }
    }

    /**
     * This returns the window's own brightness override; a negative value means the window follows
     * the system brightness.
     */
    float GetLightness(Activity context_Activity) {
        WindowManager.LayoutParams lp = context_Activity.getWindow().getAttributes();
        return lp.screenBrightness;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // canContinue starts true and is set to false only once the activity is destroyed.
        canContinue = false;
    }


}
