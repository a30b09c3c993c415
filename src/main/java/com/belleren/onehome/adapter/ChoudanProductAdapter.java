/*
 * A ListView ArrayAdapter for ProductVO rows that inflates item_choudan_product and shows the
 * image, name, price and struck-through market price. Tapping a row opens AC_GoodsDetailNew with
 * the productId. Tapping the cart view passes the item and position to the registered
 * AddShoppingCarListener, but only while a member is logged in. The adapter is also the
 * Handler.Callback for the Handler it creates. handleMessage reads an ApiResultVO from each
 * message: a properties result stores propertyListVOs, and an add-to-cart success logs an
 * analytics event, shows a toast and broadcasts a cart-change intent.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.MobileLoginActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.fragment.ChoudanContentFragment;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.ToastUtils;

import java.util.ArrayList;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

public class ChoudanProductAdapter extends ArrayAdapter<ProductVO> implements Handler.Callback {
    private static final int RESOURCE = R.layout.item_choudan_product;
    private AddShoppingCarListener addListener;
    /**
     * Set to the tapped product's id when a logged-in member taps the cart view.
     */
    private String currentProductId;
    /**
     * Filled by handleMessage when a successful properties result arrives, or through the setter.
     */
    private ArrayList<PropertyListVO> propertyListVOs;
    private Context context;
    private ChoudanContentFragment ccf;
    private Handler mHandler;

    public ArrayList<PropertyListVO> getPropertyListVOs() {
        return propertyListVOs;
    }

    public void setPropertyListVOs(ArrayList<PropertyListVO> propertyListVOs) {
        this.propertyListVOs = propertyListVOs;
    }

    public ChoudanProductAdapter(Context context, ChoudanContentFragment ccf, ArrayList<ProductVO> productVOs) {
        super(context, RESOURCE, productVOs);
        this.context = context;
        this.ccf = ccf;
        // Handler(Callback) binds to the calling thread's Looper, so the constructor must run on a
        // Looper thread such as the main thread, or the Handler constructor throws.
        this.mHandler = new Handler(this);
    }

    /**
     * Created once per inflated row and stored as the view's tag, so findViewById runs only on
     * inflation. The iv_cart view is cast to TextView, so the layout must declare it as a TextView
     * or a subclass.
     */
    static class ViewHolder {
        ImageView productImageView;
        TextView titleTextView;
        TextView priceTextView;
        TextView marketPriceTextView;
        TextView cartImageView;

        public ViewHolder(View view) {
            productImageView = (ImageView) view.findViewById(R.id.iv_product);
            titleTextView = (TextView) view.findViewById(R.id.tv_title);
            priceTextView = (TextView) view.findViewById(R.id.tv_price);
            marketPriceTextView = (TextView) view.findViewById(R.id.tv_market_price);
            cartImageView = (TextView) view.findViewById(R.id.iv_cart);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // A recycled view is reused only when it carries a tag. Otherwise a new row is inflated
        // with attachToRoot false, so the parent supplies layout params but the ListView attaches
        // the row itself.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(RESOURCE, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final ProductVO item = getItem(position);
        //设置商品的图片
        final String url = ImageUtil.getImageUrl(item.pictureAddress, ImageUtil.ImageUrlTraits.HALF_SCREEN);
        BitmapHelp.displayImage(url, viewHolder.productImageView, BitmapHelp.getDisplayImageOptions(getContext()),
                WriteImageLoadingListener.getInstance());

        //设置商品的标题
        viewHolder.titleTextView.setText(item.productName);
        //设置商品的价格
        viewHolder.priceTextView.setText("¥" + item.price);
        //设置商品的市场价格
        viewHolder.marketPriceTextView.setText("¥" + item.marketPrice);
        //设置文字的中划线
        viewHolder.marketPriceTextView.setPaintFlags(viewHolder.marketPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //购物车按钮的处理
        viewHolder.cartImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getCurrentMember();
                // Both click listeners are replaced on every bind, so the captured item and
                // position always match the row now shown. With no member logged in, the tap only
                // shows a toast.
                if (MyApplication.getCurrentMember() == null) {
                    ToastUtils.show(context, "请先登录！");
                } else {
                    currentProductId = item.productId;
                    // With no listener registered, the tap records the product id and does nothing
                    // else.
                    if (addListener != null) {
                        addListener.addShoppingCar(item, position);
                    }
                }
            }

        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),
                        AC_GoodsDetailNew.class).putExtra("productId",item.productId);
                getContext()
                        .startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds a single listener, and a later call replaces the earlier one.
     */
    public void addShoppingCarListener(AddShoppingCarListener listener) {
        this.addListener = listener;
    }

    public interface AddShoppingCarListener {
        void addShoppingCar(ProductVO productVO, int position);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj must be an ApiResultVO. Any other type throws ClassCastException, and null fails
        // on getCode.
        ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
        if (apiResultVO.getCode() == Constant.CODE_SUCCESS) {
            MemberVO member = MyApplication.getCurrentMember();
            switch (msg.what) {
                // A successful product result needs no action here.
                case R.id.thread_tag_product:
                    break;
                case R.id.thread_tag_properties:
                    propertyListVOs = (ArrayList<PropertyListVO>) apiResultVO.getResultData();
                    // An empty properties result shows error toast 03 and stops before the login
                    // check.
                    if (propertyListVOs == null) {
                        ToastUtils.show(context, "商品数据获取失败: 03");
                        return true;
                    }
                    if (member == null) {
                        // SINGLE_TOP with CLEAR_TOP reuses an existing login screen in the task
                        // and closes the activities above it, instead of stacking a new one.
                        Intent intent = new Intent(context, MobileLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                    break;
                case R.id.thread_tag_addtocart:
                    EventProperty ep = new EventProperty();
                    ep.put("加入购物车", "加入购物车成功");
                    PassParameter.eventAnalysisParameter(getClass().getName(), "加入购物车", "加入购物车", ep);
                    ToastUtils.show(context, "已加入购物车", 0);

                    // Sends the cart-change action so that receivers listening for it can refresh
                    // the cart.
                    Intent intent = new Intent("com.belleren.onehome.cart_change");
                    context.sendBroadcast(intent);
                    break;
            }
        } else if (apiResultVO.getCode() == Constant.CODE_ABNORMAL) {
            ToastUtils.show(getContext(), "请检查网络连接");
        } else {
            ToastUtils.show(getContext(), apiResultVO.getMessage());
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
