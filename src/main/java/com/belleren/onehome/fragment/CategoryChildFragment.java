/*
 * Shows one category page. The layout is inflated, the two lists are set up, the page's data is
 * loaded with a signed GET request, and the views are filled in from the blocks in the response.
 * onCreateView has to run before onActivityCreated, because initView finds the views that
 * onActivityCreated sets up and the response handler later fills. The parsed CategoryResult is
 * read block by block, and each block's agiCode chooses the header image, the recommendation list
 * or the brand grid, while isShow decides whether that view is visible. Clicking the header opens
 * a web page, and clicking a brand item logs an analytics event and opens the brand detail screen.
 */
package com.belleren.onehome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.activity.AC_BrandDetail;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.WebActivity;
import com.belleren.onehome.adapter.category.CategoryBrandAdapter;
import com.belleren.onehome.adapter.category.RecommendCategoryAdapter;
import com.belleren.onehome.bean.CategoryInfos;
import com.belleren.onehome.bean.CategoryList;
import com.belleren.onehome.bean.CategoryResult;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.divideritemdecoration.ListDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

public class CategoryChildFragment extends Fragment {
    private RecommendCategoryAdapter recommendCategoryadapter;
    private CategoryBrandAdapter categoryBrandAdapter;
    /**
     * Set only by getInstance; inside the request callback a local variable of the same name
     * refers to the response instead.
     */
    private CategoryList jsonObject;
    private ImageView mBrandTop;
    //最新最热布局
    private RecyclerView recommendRecyclerView;
    //分类布局
    private RecyclerView classificationRecyclerView;
    //品牌直供布局,包含汉字和图片
    private LinearLayout llBrand;
    private TextView customTitle;
    /**
     * Keeps the most recently parsed response.
     */
    private CategoryResult categoryResult;
    private View contentView;
    /**
     * The CategoryList is kept in a field, and its agiId is also stored in the arguments Bundle.
     * If the system recreates the fragment through the no-argument constructor, the field is null
     * and the request takes agiId from the arguments.
     */
    public static CategoryChildFragment getInstance(CategoryList obj) {
        // When obj is null no arguments are set, so getCategoryData later sends the request
        // without an agiId.
        CategoryChildFragment f = new CategoryChildFragment();
        f.jsonObject=obj;
        if (obj != null) {
            Bundle args = new Bundle();
            args.putString("agiId", obj.agiId);
            f.setArguments(args);
        }
        return f;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is added to the container after
        // onCreateView returns it.
        contentView=inflater.inflate(R.layout.category_child_fragment,container,false);
        initView(contentView);
        return contentView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The recommendation list is vertical with dividers; both lists have nested scrolling
        // turned off and cannot take focus in touch mode.
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recommendRecyclerView.addItemDecoration(new ListDividerItemDecoration(getContext()));
        recommendRecyclerView.setNestedScrollingEnabled(false);
        recommendRecyclerView.setFocusableInTouchMode(false);
        // Three columns fill row by row, so 7 brand items make rows of 3, 3 and 1.
        classificationRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        classificationRecyclerView.setNestedScrollingEnabled(false);
       classificationRecyclerView.setFocusableInTouchMode(false);
        // Sent last because the response handler puts adapters on the lists configured above.
        getCategoryData();
    }

    private void initView(View view) {
        mBrandTop= (ImageView) view.findViewById(R.id.iv_brand_top);
        customTitle= ((TextView) view.findViewById(R.id.tv_custom_title));
        //最新最热布局
        recommendRecyclerView= (RecyclerView) view.findViewById(R.id.recommend_list);
        //分类布局
        classificationRecyclerView= (RecyclerView) view.findViewById(R.id.classification_list);
        //品牌直供布局,包含汉字和图片
        llBrand=(LinearLayout)view.findViewById(R.id.ll_brand);
    }

    /**
     * Only calls super, so visibility changes do not trigger any loading here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    //加载分类页数据
    public void getCategoryData(){
        HttpUtils utils = NetUtil.GetDefaultHttpUtils();
        // agiId comes from the field when it is set, otherwise from the arguments Bundle, and is
        // left out when neither has one.
        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        pairList.add(new BasicNameValuePair("key", Constant.URL_KEY));
        // 加载的大块ID

        if (jsonObject != null) {
            pairList.add(new BasicNameValuePair("agiId", jsonObject.agiId));
        } else if (getArguments() != null && getArguments().containsKey("agiId")) {
            pairList.add(new BasicNameValuePair("agiId", getArguments().getString("agiId")));
        }
        // The sign is computed over key and agiId before it is added, so it does not cover itself.
        String sign = StringUtil.getSignString(pairList, "");
        pairList.add(new BasicNameValuePair("sign", sign));
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter(pairList);
        utils.send(HttpRequest.HttpMethod.GET, Constant.loadCategoryNew,rp,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // optInt returns 0 when returnCode is missing or not a number, so such a
                    // response takes the success branch.
                    int returnCode=jsonObject.optInt("returnCode");
                    // getJSONObject throws when "result" is missing or not an object. The catch
                    // then shows the failure toast.
                    if(returnCode==0){
                        JSONObject jsonObject1=jsonObject.getJSONObject("result");
                        // Gson fills CategoryResult from the matching fields of "result"; fields
                        // it does not find keep their default values.
                        categoryResult =new Gson().fromJson(jsonObject1.toString(), CategoryResult.class);
                        initData(categoryResult);
                    }else{
                        ToastUtils.show(getContext(),"加载失败");
                    }
                } catch (JSONException e) {
                    ToastUtils.show(getContext(),"加载失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(getContext(),"网络请求失败");
            }
        });

    }

    /**
     * Returns without changes for a null result, and does nothing more when categoryInfos is null.
     */
    private void initData(final CategoryResult result) {
        if(result == null){
            return;
        }
        if(result.categoryInfos!=null) {
            int size=result.categoryInfos.size();
            // Blocks are handled in list order and blocks with an unknown agiCode are skipped; if
            // two blocks share a code, the later one sets the same view again and wins, and a view
            // that no block mentions keeps the visibility from its layout.
            for(int i=0;i<size;i++) {
                final CategoryInfos infos= result.categoryInfos.get(i);
                if ("categoryInfo_headImg".equals(infos.agiCode)) {  //顶部图片
                    // Only the exact string "1" shows the view; any other value, including null,
                    // hides it.
                    if("1".equals(infos.isShow)){
                        mBrandTop.setVisibility(View.VISIBLE);
                        BitmapHelp.displayImage(ImageUtil.getImageUrl(infos.agiImg, ImageUtil.ImageUrlTraits.FULL_SCREEN), mBrandTop,
                                BitmapHelp.getDisplayImageOptions(getContext()), null);
                        mBrandTop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A click does nothing when agiUrl is empty.
                                if (!StringUtil.isEmpty(infos.agiUrl)) {
                                    Intent intent = new Intent(getContext(), WebActivity.class).putExtra(
                                            "url", infos.agiUrl);
                                    startActivity(intent);
                                }
                            }
                        });
                    }else{
                        mBrandTop.setVisibility(View.GONE);
                    }

                } else if ("categoryInfo".equals(infos.agiCode)) { //最新最热
                    if("1".equals(infos.isShow)){
                        recommendRecyclerView.setVisibility(View.VISIBLE);
                        // twoLevel is passed to the adapter as it is, even when it is null.
                        showRecommendData(infos.twoLevel);
                    }else{
                        recommendRecyclerView.setVisibility(View.GONE);
                    }
                } else if ("categoryInfo_brand".equals(infos.agiCode)) { //品牌
                    if("1".equals(infos.isShow)){
                        llBrand.setVisibility(View.VISIBLE);
                        // The brand section's title text comes from the block's agiName.
                        customTitle.setText(infos.agiName);
                        showBrandData(infos.adevrtDetails);
                    }else{
                        llBrand.setVisibility(View.GONE);
                    }
                }
            }

        }


    }


    /**
     * A new adapter is built on each call and replaces the previous one.
     */
    private void showRecommendData(ArrayList<CategoryInfos.TwoLevel> list) {
        recommendCategoryadapter=new RecommendCategoryAdapter(list,getContext());
        recommendRecyclerView.setAdapter(recommendCategoryadapter);
    }
    private void showBrandData(ArrayList<CategoryInfos.CategoryAdevrtDetails> list) {
       // A null list leaves the grid with whatever adapter it had before.
       if(list==null) return;
        categoryBrandAdapter=new CategoryBrandAdapter(list,getContext());
        classificationRecyclerView.setAdapter(categoryBrandAdapter);
        categoryBrandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item is read from the adapter at that position, and its title is
                // used as both the event property's key and its value.
                final CategoryInfos.CategoryAdevrtDetails infos=(CategoryInfos.CategoryAdevrtDetails)adapter.getItem(position);
                EventProperty eventProperty=new EventProperty();
                eventProperty.put(infos.agdTitle,infos.agdTitle);
                // The analytics event is sent only when BaseActivity.parameter is set, but
                // navigation below happens either way.
                if(BaseActivity.parameter!=null)PassParameter.eventAnalysisParameter("NewCategoryFragment", infos.agdTitle, infos.agdTitle, eventProperty);

                // The brand detail screen is opened for the clicked item's itemId.
                Intent intent = AC_BrandDetail.createBrandDetailIntent(getActivity(), infos.itemId);
                startActivity(intent);
            }
        });
    }



}
