/*
 * Adapts a list of cart products to a list view and adds one extra trailing row that shows a paged
 * banner of recommended products. Each cart row shows the name, SKU, line total, a limit badge and
 * a selection mark. The plus and minus buttons start an AccountAsyncTask, whose reply reaches
 * MyHandler; MyHandler adjusts the quantity locally and broadcasts a cart change. The banner row
 * is built from setRecentProductList data, then cached in recommend_layout and rebuilt only while
 * shouldReload is set.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.Main.RecentProductList;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GoodsCartAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private BaseActivity mContext;

    private List<ProductVO> items;

    public Context getContext() {
        return mContext;
    }

    /**
     * When true, selecting a row clears the selection on every other item, so at most one product
     * stays selected.
     */
    private boolean isEditMode;

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    private int screenWidth;

    public GoodsCartAdapter(Context activity, List<ProductVO> items, int screenWidth) {
        // The cast means the constructor throws ClassCastException unless the context passed in is
        // a BaseActivity.
        this.mContext = (BaseActivity) activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.screenWidth = screenWidth;
    }

    public void setData(List<ProductVO> data) {
        this.items = data;
    }

    @Override
    public int getCount() {
        // One more than the product count, because the last position is the recommendation row;
        // for example, 3 products give a count of 4 and position 3 is the banner.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only valid for positions below items.size(); the trailing recommendation row has no
        // product behind it.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Shared by all rows and overwritten on each plus or minus tap; each MyHandler is given the
     * value current at the moment it is created.
     */
    private String type = "";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 猜你喜欢

        if (position == getCount() - 1) {
            // The banner is built on first use or after a reload is requested; otherwise the same
            // view instance is returned on every call.
            if (recommend_layout == null || shouldReload) {
                new ViewHolder();
                recommend_layout = (RelativeLayout) inflater.inflate(R.layout.item_recommend_pager, parent,
                        false);
                view_pager = (ConvenientBanner) recommend_layout.findViewById(R.id.cb_group1);
                temp_none = (TextView) recommend_layout.findViewById(R.id.temp_none);
                if (recentProductList != null && recentProductList.size() > 0) {
                    // Clearing the flag here makes later getView calls reuse this banner until
                    // setRecentProductList supplies new data.
                    shouldReload = false;
                    view_pager.stopTurning();
                    // Looping is turned off so the pages do not wrap from the last page back to
                    // the first.
                    view_pager.setCanLoop(false);
                    temp_none.setVisibility(View.GONE);
                    view_pager.setVisibility(View.VISIBLE);

                    view_pager.setPages(new CBViewHolderCreator<Holder<ArrayList<RecentProductList>>>() {
                        @Override
                        public Holder<ArrayList<RecentProductList>> createHolder() {
                            return new LocalImageHolderView();
                        }
                    }, recentProductList)
                            //设置两个点图片作为翻页指示器
                            .setPageIndicator(new int[]{R.drawable.page10, R.drawable.page11});
                    view_pager.notifyDataSetChanged();

                } else {
                    temp_none.setVisibility(View.VISIBLE);
                    view_pager.setVisibility(View.GONE);
                    // With no data the flag stays set, so the banner is rebuilt as soon as
                    // recommendations arrive.
                    shouldReload = true;
                }
            }
            return recommend_layout;
        }
        final ViewHolder holder;
        // A holder is reused only when the recycled view carries one; the recommendation layout
        // never gets a tag, so a recycled banner view leads to a fresh cart row being inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_goods_cart, parent, false);
            holder.choose_img = (ImageView) convertView.findViewById(R.id.choose_img);
            holder.pic_img = (ImageView) convertView.findViewById(R.id.pic_img);
            holder.pic_limit = (ImageView) convertView.findViewById(R.id.pic_limit);
            holder.price_txt = (TextView) convertView.findViewById(R.id.price_txt);
            holder.subtract_txt = (TextView) convertView.findViewById(R.id.subtract_txt);
            holder.num_txt = (TextView) convertView.findViewById(R.id.num_txt);
            holder.add_txt = (TextView) convertView.findViewById(R.id.add_txt);
            holder.good_name = (TextView) convertView.findViewById(R.id.good_name);
            holder.sku_txt = (TextView) convertView.findViewById(R.id.des_txt);
            convertView.setTag(holder);
        }

        final ProductVO item = items.get(position);
        // Records which product this recycled holder currently shows; MyHandler compares against
        // it so a late server reply does not overwrite a row that now displays another product.
        holder.boundItem = item;

        final String cartItemId = item.getId();
        final String memberId = MyApplication.getCurrentMember().getId();
        // A non-zero self-support flag prefixes the name with an inline image, which the
        // ImageGetter resolves by looking up the src text as a drawable name in the app package.
        if (item.getIsSelfSupport() != 0) {
            String imageTag = "<img src=\"self_manage\"> ";
            String content = imageTag + item.getName();
            holder.good_name.setText(Html.fromHtml(content, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = mContext.getResources().getIdentifier(source, "drawable", mContext.getPackageName());
                    Drawable drawable = mContext.getResources().getDrawable(id);
                    // Html image spans draw within the drawable's bounds, so without setting them
                    // the icon would take up no space.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
                }
            }, null));
        } else
            holder.good_name.setText(item.getName());
        holder.good_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AC_GoodsDetailNew.class);
                intent.putExtra("productId", item.getProductId());
                mContext.startActivity(intent);
            }
        });

        holder.pic_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AC_GoodsDetailNew.class);
                intent.putExtra("productId", item.getProductId());
                mContext.startActivity(intent);
            }
        });
        holder.num_txt.setText(item.getQuantity() + "");
        // Shows the line total, not the unit price: for example, a unit price of 12.5 with
        // quantity 3 displays 37.5 after StringUtil.roundOff.
        holder.price_txt.setText("¥ " + StringUtil.roundOff(item.getPrice().doubleValue() * item.getQuantity()));
        holder.sku_txt.setText(item.getSkuName());
        holder.add_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (memberId == null) {
                    ToastUtils.show(mContext, "请先登录！");
                    return;
                }
                // The operation is set before the handler is built, so the handler knows whether
                // to increment or decrement on success.
                type = "ADD";
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, cartItemId, memberId, type, "1",
                        new MyHandler(GoodsCartAdapter.this, holder, item, type), R.id.thread_tag_updatecartitem)
                        .setIsShowLoading(mContext, true).execute();
            }
        });
        holder.subtract_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (memberId == null) {
                    ToastUtils.show(mContext, "请先登录！");
                    return;
                }
                // A quantity of 1 is ignored, so this button never sends a request that would go
                // below one.
                if (item.getQuantity() == 1)
                    return;
                type = "SUB";
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, cartItemId, memberId, type, "1",
                        new MyHandler(GoodsCartAdapter.this, holder, item, type), R.id.thread_tag_updatecartitem)
                        .setIsShowLoading(mContext, true).execute();
            }
        });
        BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getPictureAddress(), ImageUtil.ImageUrlTraits.QUARTER_SCREEN), holder.pic_img,
                BitmapHelp.getDisplayImageOptions(mContext), null);
        // Each limit code from "1" to "3" picks its own badge drawable; any other value, including
        // null, hides the badge.
        if ("1".equals(item.getLimit())) {
            holder.pic_limit.setVisibility(View.VISIBLE);
            holder.pic_limit.setImageResource(R.drawable.icon_off_shelf);
        } else if ("2".equals(item.getLimit())) {
            holder.pic_limit.setVisibility(View.VISIBLE);
            holder.pic_limit.setImageResource(R.drawable.icon_not_enough);
        } else if ("3".equals(item.getLimit())) {
            holder.pic_limit.setVisibility(View.VISIBLE);
            holder.pic_limit.setImageResource(R.drawable.icon_limit_beyond);
        } else {
            holder.pic_limit.setVisibility(View.GONE);
        }
        if (item.isSelected()) {
            holder.choose_img.setImageResource(R.drawable.select_yes);
        } else {
            holder.choose_img.setImageResource(R.drawable.select_no);
        }
        holder.choose_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles this item; in edit mode all other items are then deselected, and a
                // cart_select broadcast follows before the list redraws.
                item.setSelected(!item.isSelected());
                if (isEditMode) {
                    for (int i = 0; i < items.size(); i++) {
                        if (i != position) {
                            items.get(i).setSelected(false);
                        }
                    }
                }
                Intent intent = new Intent("com.belleren.onehome.cart_select");
                mContext.sendBroadcast(intent);
                notifyDataSetChanged();
                Log.e("GoodsCart", "choose_img");
            }
        });

        // A tap anywhere on the row toggles selection like the checkbox does, but broadcasts
        // cart_change instead of cart_select.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
                if (isEditMode) {
                    for (int i = 0; i < items.size(); i++) {
                        if (i != position) {
                            items.get(i).setSelected(false);
                        }
                    }
                }
                notifyDataSetChanged();
                Intent intent = new Intent("com.belleren.onehome.cart_change");
                mContext.sendBroadcast(intent);
            }
        });

        return convertView;
    }

    /**
     * Static, and it holds the adapter only weakly, so a pending network reply does not keep the
     * adapter reachable; the holder and product are held strongly until the message is handled.
     */
    public static class MyHandler extends Handler {

        private final WeakReference<GoodsCartAdapter> mParent;
        private final ViewHolder holder;
        private final ProductVO item;
        private final WeakReference<String> type;

        MyHandler(GoodsCartAdapter parent, ViewHolder holder, ProductVO item, final String type) {
            mParent = new WeakReference<>(parent);
            this.holder = holder;
            this.item = item;
            this.type = new WeakReference<>(type);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.thread_tag_updatecartitem) {
                ApiResultVO vo = (ApiResultVO) msg.obj;
                // A code of 0 means success; the quantity is then changed by one locally rather
                // than reloaded, for example from 2 to 3 on ADD.
                if (vo.getCode() == 0) {
                    int num = item.getQuantity();
                    // Any operation other than "ADD" is treated as a subtraction.
                    if ("ADD".equals(type.get())) {
                        num++;
                    } else {
                        num--;
                    }
                    item.setQuantity(num);
                    // Views are refreshed only if the holder still shows this product; the
                    // product's quantity is updated either way.
                    if (holder.boundItem == item) {
                        holder.num_txt.setText(item.getQuantity() + "");
                        holder.price_txt.setText("¥ " + StringUtil.roundOff(item.getPrice().doubleValue() * item.getQuantity()));
                    }
                } else {
                    Toast.makeText(mParent.get().getContext(), vo.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Sent after both success and failure, so listeners can refresh cart totals in
                // either case.
                Intent intent = new Intent("com.belleren.onehome.cart_change");
                mParent.get().getContext().sendBroadcast(intent);
            }
        }
    }

    /**
     * Cached on each cart row view through setTag, so lookups of the child views happen only once
     * per inflated row.
     */
    private class ViewHolder {
        ImageView choose_img;// checkbox

        ImageView pic_img;

        ImageView pic_limit;

        TextView good_name;

        TextView sku_txt;   // 产品描述

        TextView price_txt;

        TextView subtract_txt;

        TextView num_txt;

        TextView add_txt;

        ProductVO boundItem;

        public ConvenientBanner<RecentProductList> view_pager;
    }

    /**
     * 猜你喜欢
     */
    RelativeLayout recommend_layout;
    /**
     * Also used as the parent for inflating each page in LocalImageHolderView.createView, so page
     * layout params match the banner.
     */
    ConvenientBanner<ArrayList<RecentProductList>> view_pager;
    private TextView temp_none;

    // 猜你喜欢的数据源
    private ArrayList<ArrayList<RecentProductList>> recentProductList = new ArrayList<ArrayList<RecentProductList>>();

    /**
     * Starts true so the first call for the banner row builds it.
     */
    private boolean shouldReload = true;

    // 猜你喜欢数据按每页 6 个分组，最多 3 页
    public void setRecentProductList(List<RecentProductList> mList) {
        // Splits the list into pages of 6 and keeps at most 3 full pages; for example, 14 items
        // give 2 pages (items 0 to 5 and 6 to 11) and items 12 and 13 are dropped, while fewer
        // than 6 items give no pages and the placeholder text is shown.
        recentProductList.clear();
        shouldReload = true;
        if (mList.size() >= 6) {
            ArrayList<RecentProductList> recentProductLists = new ArrayList<RecentProductList>();
            for (int j = 0; j < 6; j++) {
                recentProductLists.add(mList.get(j));
            }
            recentProductList.add(recentProductLists);
        }
        if (mList.size() >= 12) {
            ArrayList<RecentProductList> recentProductLists = new ArrayList<RecentProductList>();
            for (int j = 6; j < 12; j++) {
                recentProductLists.add(mList.get(j));
            }
            recentProductList.add(recentProductLists);
        }
        if (mList.size() >= 18) {
            ArrayList<RecentProductList> recentProductLists = new ArrayList<RecentProductList>();
            for (int j = 12; j < 18; j++) {
                recentProductLists.add(mList.get(j));
            }
            recentProductList.add(recentProductLists);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds one banner page: createView inflates an empty grid, and UpdateUI then fills it with
     * one product card for each entry of that page's list.
     */
    public class LocalImageHolderView implements Holder<ArrayList<RecentProductList>> {

        private GridLayout productLinearLayout;

        @Override
        public View createView(Context context) {
            productLinearLayout = (GridLayout) LayoutInflater.from(context).inflate(R.layout.item_recommend_grid, view_pager, false);
            return productLinearLayout;
        }

        @Override
        public void UpdateUI(Context context, int position, ArrayList<RecentProductList> data) {
            for (int i = 0; i < data.size(); i++) {
                View productView = LayoutInflater.from(context).inflate(
                        R.layout.item_special_product, productLinearLayout, false);
                final ImageView imageView = (ImageView) productView.findViewById(R.id.iv_product);
                final TextView limited_tv = (TextView) productView.findViewById(R.id.tv_limited);
                // The limited-time label appears only when the product has a non-empty start time.
                if (!StringUtils.isEmpty(data.get(i).getStartTime())) {
                    limited_tv.setVisibility(View.VISIBLE);
                } else {
                    limited_tv.setVisibility(View.GONE);
                }

                BitmapHelp.displayImage(ImageUtil.getImageUrl(data.get(i).getPictureUrl(), ImageUtil.ImageUrlTraits.QUARTER_SCREEN), imageView,
                        BitmapHelp.getDisplayImageOptions(mContext), WriteImageLoadingListener.getInstance());
                TextView title_textView = (TextView) productView.findViewById(R.id.tv_title);
                title_textView.setText(data.get(i).getTitle());

                TextView brand_textView = (TextView) productView.findViewById(R.id.tv_brand);
                brand_textView.setText(data.get(i).getBrand());

                TextView price_textView = (TextView) productView.findViewById(R.id.tv_price);
                TextView market_price_textView = (TextView) productView.findViewById(R.id.tv_market_price);
                price_textView.setText(mContext.getString(R.string.price,
                        data.get(i).getPrice()));
                // The market price string is parsed as a double for the format, so a non-numeric
                // value throws NumberFormatException; the strike-through flag is then added on top
                // of the existing paint flags.
                market_price_textView.setText(mContext.getString(R.string.market_price,
                        Double.parseDouble(data.get(i).getMarketPrice())));
                market_price_textView.setPaintFlags(market_price_textView.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                final RecentProductList productItem = data.get(i);
                productView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,
                                AC_GoodsDetailNew.class).putExtra(
                                "productId", productItem.getId());
                        mContext.startActivity(intent);
                    }
                });
                // A quantity of exactly "0" shows the sold-out overlay on the card.
                if ("0".equals(productItem.getQuantity())) {
                    productView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
                } else {
                    productView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
                }
                // 获取 item_special_product layout 文件的根布局的，目的是给每个view设置高度、宽度
                ViewGroup.LayoutParams layoutParams = productView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Each card is just under a third of the screen width; for example, 1080 px gives
                // 354 px per card.
                layoutParams.width = (int) (screenWidth / 3.05);
                productView.setLayoutParams(layoutParams);
                productLinearLayout.addView(productView);
            }
        }
    }
}
