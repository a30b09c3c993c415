/*
 * Backs the favourites list: each row shows a saved product's picture, name, price and
 * struck-through market price, with a selection marker shown while the owning CollectionActivity
 * is in select mode. Row taps start background requests whose results come back to handleMessage
 * through one Handler owned by the adapter, keyed by the message's what tag. Adding to cart is a
 * two-step chain: the product request stores the product and its SKU list, then a properties
 * request stores the property list and asks the activity to open its type picker. Removing
 * favourites, for one row or for all selected rows, ends by calling the refresh listener so the
 * list is reloaded.
 */
package com.belleren.onehome.adapter.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.CollectionActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.MobileLoginActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * 收藏列表适配器
 */
public class CollectionAdapter extends ArrayAdapter<ProductVO> implements Handler.Callback {

    /**
     * Row layout, passed to the superclass constructor and used by getView whenever it inflates a
     * new row.
     */
    private static final int resource = R.layout.item_center_collection;
    private Context context;
    /**
     * Owning activity: its select-mode flag decides whether selection markers show, and it opens
     * the type picker once product data is loaded.
     */
    private CollectionActivity ca;
    /**
     * Created with this adapter as its callback, so every request started here posts its result to
     * handleMessage on the thread that built the adapter.
     */
    private Handler mHandler;
    /**
     * Product of the most recent add-to-cart tap. The later properties request reads it, and so do
     * the failure branches that open the detail page, so a second tap before the chain ends points
     * both at the newer product.
     */
    private String currentProductId;
    /**
     * Product returned by the product request; its SKU list is copied into skuListVOs.
     */
    private ProductVO productVO;
    /**
     * 商品multi规格
     */
    private ArrayList<SkuListVO> skuListVOs;
    /**
     * 商品普通规格
     */
    private ArrayList<PropertyListVO> propertyListVOs;
    /**
     * Must be set through setOnRefreshListener before a removal completes, because the removal
     * success branch calls it with no null check.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;

    /**
     * Filled by the product step of the add-to-cart chain; reading it before that step succeeds
     * gives null or the list of an earlier product.
     */
    public ArrayList<SkuListVO> getSkuListVOs() {
        return skuListVOs;
    }

    public void setSkuListVOs(ArrayList<SkuListVO> skuListVOs) {
        this.skuListVOs = skuListVOs;
    }

    public ArrayList<PropertyListVO> getPropertyListVOs() {
        return propertyListVOs;
    }

    public void setPropertyListVOs(ArrayList<PropertyListVO> propertyListVOs) {
        this.propertyListVOs = propertyListVOs;
    }

    /**
     * The list goes to ArrayAdapter, which shows and returns its items; context is kept separately
     * for toasts and activity starts.
     */
    public CollectionAdapter(Context context, CollectionActivity ca, List<ProductVO> collectionVOs) {
        super(context, resource, collectionVOs);
        this.context = context;
        this.ca = ca;
        this.mHandler = new Handler(this);
    }

    /**
     * Clears the selected flag on every item and redraws, so select mode always starts and ends
     * with nothing chosen.
     */
    public void setInSelectMode(boolean inSelectMode) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the lookups.
     */
    static class ViewHolder {

        ImageView productImageView;
        ImageView selectionImageView;
        TextView nameTextView;
        TextView priceTextView;
        TextView marketPriceTextView;
        ImageButton addToCartImageButton;
        Button deleteButton;

        public ViewHolder(View view) {
            productImageView = (ImageView) view.findViewById(R.id.iv_product);
            nameTextView = (TextView) view.findViewById(R.id.tv_name);
            priceTextView = (TextView) view.findViewById(R.id.tv_price);
            marketPriceTextView = (TextView) view.findViewById(R.id.tv_market_price);
            // The strike-through is set once per inflated row and persists when the row is
            // recycled.
            marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            addToCartImageButton = (ImageButton) view.findViewById(R.id.ib_add_to_cart);
            deleteButton = (Button) view.findViewById(R.id.btn_delete);
            selectionImageView = (ImageView) view.findViewById(R.id.choose_img);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already carries its holder in its tag; a new row is inflated without
        // attaching to the parent, because the list adds it itself.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final ProductVO product = getItem(position);
        String pA = product.getPictureAddress();
        // The address must be non-null. When it is empty no load starts and the image view is
        // cleared.
        if (!pA.isEmpty()) {
            BitmapHelp.displayImage(ImageUtil.getImageUrl(pA, ImageUtil.ImageUrlTraits.QUARTER_SCREEN), viewHolder.productImageView, BitmapHelp.getDisplayImageOptions(getContext()), WriteImageLoadingListener.getInstance());
        } else {
            viewHolder.productImageView.setImageDrawable(null);
        }
        // Marker visibility follows the activity's mode and the icon below follows the item's own
        // flag, so both are reset on every bind of a recycled row.
        if (ca.isInSelectMode()) {
            viewHolder.selectionImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectionImageView.setVisibility(View.GONE);
        }

        if (product.isSelected()) {
            viewHolder.selectionImageView.setImageResource(R.drawable.select_yes);
        } else {
            viewHolder.selectionImageView.setImageResource(R.drawable.select_no);
        }

        // Toggling only flips the item's flag; the redraw then rebinds the icon.
        viewHolder.selectionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                product.setSelected(!product.isSelected());
                notifyDataSetChanged();
            }
        });
        viewHolder.nameTextView.setText(product.getName());
        // Two fixed decimals, so a price of 12.5 shows as ¥ 12.50 and 8 as ¥ 8.00.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        viewHolder.priceTextView.setText("\u00A5 " + decimalFormat.format(product.getPrice()));
        viewHolder.marketPriceTextView.setText("\u00A5 " + decimalFormat.format(product.getMarketPrice()));



        // Starts the add-to-cart chain: fetch the product, then its properties, with both results
        // handled in handleMessage.
        viewHolder.addToCartImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberVO currentMember = MyApplication.getCurrentMember();
                if (MyApplication.getCurrentMember() == null) {
                    ToastUtils.show(context, "请先登录！");
                    return;
                }

                // Remembered for the later properties request, which has no row to read the id
                // from.
                currentProductId = product.getProductId();
                ProductAsyncTask productAsyncTask = new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentProductId, currentMember.getId(), mHandler, R.id.thread_tag_product);
                productAsyncTask.setIsShowLoading(context, true).execute();
            }
        });
        // Removes only this row's product from favourites; the success message then triggers a
        // list refresh.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberVO currentMember = MyApplication.getCurrentMember();
                if (MyApplication.getCurrentMember() == null) {
                    ToastUtils.show(context, "请先登录！");
                    return;
                }
                ProductAsyncTask productAsyncTask = new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentMember.getId(), product.getProductId(), mHandler, R.id.thread_tag_cancelcollection);
                productAsyncTask.setIsShowLoading(getContext(), true).execute();
            }
        });
        return convertView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message posted here must carry an ApiResultVO; its code picks success,
        // network-failure or server-failure handling.
        ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
        if (apiResultVO.getCode() == Constant.CODE_SUCCESS) {
            MemberVO currentMember = MyApplication.getCurrentMember();
            Intent intent;
            switch (msg.what) {
                // Stops with toast code 00 when no product came back and 01 when the product has
                // no SKU list; otherwise asks for the same product's properties.
                case R.id.thread_tag_product:
                    setProductVO((ProductVO) apiResultVO.getResultData());
                    ProductVO rd = getProductVO();
                    if (rd == null) {
                        ToastUtils.show(context, "商品数据获取失败: " + "00");
                        return true;
                    }
                    skuListVOs = rd.getSl();
                    if (skuListVOs == null) {
                        ToastUtils.show(context, "商品数据获取失败: " + "01");
                        return true;
                    }
                    ProductAsyncTask productAsyncTaskProperties = new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentProductId, mHandler, R.id.thread_tag_properties);
                    productAsyncTaskProperties.setIsShowLoading(context, true).execute();
                    break;
                // Toast code 03 marks a missing property list. With the data in hand, a logged-in
                // member gets the activity's type picker; otherwise the login screen is started.
                case R.id.thread_tag_properties:
                    setPropertyListVOs((ArrayList<PropertyListVO>) apiResultVO.getResultData());
                    propertyListVOs = getPropertyListVOs();
                    if (propertyListVOs == null) {
                        ToastUtils.show(context, "商品数据获取失败: " + "03");
                        return true;
                    }
                    if (currentMember == null) {
                        intent = new Intent(context, MobileLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        return true;
                    }
                    ca.initTypeAndOpen();
                    break;
                // This branch casts the adapter's context to MainActivity, so a cart-count message
                // works only when the adapter was built with that activity.
                case R.id.thread_tag_cart:
                    int sum = apiResultVO.getSumQuantity(); // 购物车数量
                    ImageView tv_cart_dot = (ImageView) ((MainActivity) getContext()).findViewById(R.id.tv_cart_dot);
                    MainActivity.showDot(tv_cart_dot, sum);
                    break;
                // After a successful add, logs the analytics event and requests the cart count.
                // That answer comes back tagged thread_tag_cart and updates the badge.
                case R.id.thread_tag_addtocart:
                    ToastUtils.show(getContext(), apiResultVO.getMessage());
                    if (currentMember == null) {
                        ToastUtils.show(context, "请先登录！");
                        return true;
                    }
                    // 事件统计
                    EventProperty addtocartEventProperty = new EventProperty();
                    addtocartEventProperty.put("加入购物车", "加入购物车成功");
                    PassParameter.eventAnalysisParameter(getClass().getName(), "加入购物车", "加入购物车", addtocartEventProperty);

                    AccountAsyncTask request = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentMember.getId(), mHandler, R.id.thread_tag_cart);
                    request.setIsShowLoading(getContext(), true).execute();
                    break;
                // Shows the server's message, then reloads the list through the refresh listener.
                case R.id.thread_tag_cancelcollection:
                    ToastUtils.show(getContext(), apiResultVO.getMessage());
                    mOnRefreshListener.onRefresh();
                    break;
            }
        } else if (apiResultVO.getCode() == Constant.CODE_ABNORMAL) {
            if (msg.what == R.id.thread_tag_addtocart) {
                Intent intent = new Intent(getContext(), AC_GoodsDetailNew.class).putExtra("productId", currentProductId);
                getContext().startActivity(intent);
            } else {
                ToastUtils.show(getContext(), "请检查网络连接");
            }
        } else {
            if (msg.what == R.id.thread_tag_addtocart) {
                Intent intent = new Intent(getContext(), AC_GoodsDetailNew.class).putExtra("productId", currentProductId);
                getContext().startActivity(intent);
            } else {
                ToastUtils.show(getContext(), apiResultVO.getMessage());
            }
        }

        // Every message is reported as handled, whichever branch ran.
        return true;
    }

    public ProductVO getProductVO() {
        return productVO;
    }

    public void setProductVO(ProductVO productVO) {
        this.productVO = productVO;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    /**
     * Removes all selected favourites in one request. Ids are joined with a trailing comma, so
     * selecting items A and C gives "A,C,". With none selected the string stays empty and only a
     * prompt is shown.
     */
    public void cancelSelectedProduct() {
        MemberVO currentMember = MyApplication.getCurrentMember();
        if (MyApplication.getCurrentMember() == null) {
            ToastUtils.show(context, "请先登录！");
            return;
        }
        String chooseProductId = "";
        for (int i = 0; i < getCount(); i++) {
            ProductVO item = getItem(i);
            if (item.isSelected()) {
                chooseProductId += item.getProductId() + ",";
            }
        }
        if (StringUtil.isEmpty(chooseProductId)) {
            ToastUtils.show(context, "请选择商品");
            return;
        }
        ProductAsyncTask productAsyncTask = new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentMember.getId(), chooseProductId, mHandler, R.id.thread_tag_cancelcollection);
        productAsyncTask.setIsShowLoading(getContext(), true).execute();
    }

}
