/*
 * Lists the group-sale entries passed in the launching intent's group_sale extra and shows the
 * member's cart quantity as a dot on the title bar's cart icon. onCreate binds the adapter, which
 * also gets the dot view, and for a logged-in member starts a cart request whose reply is handled
 * by an inline Handler. onResume rebuilds the title bar each time it runs: back arrow, title and
 * cart button, with back and cart wired to onClick.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.GroupSaleAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.task.AccountAsyncTask;

import java.util.Arrays;
import java.util.List;

public class GroupSaleActivity extends BaseActivity implements View.OnClickListener{

    private ListView mGroupSaleListView;
    private GroupSaleAdapter mGroupSaleAdapter;
    private ImageView mTopDotTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_sale);
        mGroupSaleListView = (ListView) findViewById(R.id.lv_group_sale);
        mTopDotTextView = (ImageView) findViewById(R.id.top_cart_dot);
        Intent intent = getIntent();
        // The extra is cast to a raw List without a check; the adapter receives the dot view as
        // well as the items.
        mGroupSaleAdapter = new GroupSaleAdapter(this, (List) intent.getSerializableExtra("group_sale"), mTopDotTextView);
        mGroupSaleListView.setAdapter(mGroupSaleAdapter);
        MemberVO member = MyApplication.getCurrentMember();
        // With no member logged in, no request is made and the dot stays as the layout and adapter
        // leave it.
        if (null != member) {
            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                    member.getId(), new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
                    // Only a result code of 0 updates the dot, using the summed quantity from the
                    // reply; other codes leave it unchanged.
                    if (apiResultVO.getCode() == 0) {
                        int quantity = ((ApiResultVO) msg.obj).getSumQuantity();
                        MainActivity.showDot(mTopDotTextView, quantity);
                    }
                    return true;
                }
            }), R.id.thread_tag_cart ).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        initView(R.id.ib_left, R.id.tv_title, R.id.ib_cart);
        ((ImageButton) findViewById(R.id.ib_left)).setImageResource(R.drawable.back2);
        ((ImageButton) findViewById(R.id.ib_left)).setOnClickListener(this);
        findViewById(R.id.ib_cart).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("套餐组合推荐");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Makes exactly the given ids visible among a fixed set of title bar views and hides the rest;
     * an id outside that set is ignored. For example, the call in onResume hides the search box,
     * letters, more, plus, logout and cd-key views.
     */
    public void initView(Integer...ids) {
        Integer[] allViews = { R.id.ib_left, R.id.rl_search, R.id.tv_title,
                R.id.ib_letters, R.id.ib_more, R.id.ib_plus, R.id.btn_logout,
                R.id.ib_cart, R.id.tv_cd_key };
        List<Integer> visivisiblePubView = Arrays.asList(ids);
        for (Integer id : allViews) {
            findViewById(id).setVisibility(
                    visivisiblePubView.contains(id) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Back goes through onBackPressed and cart opens the cart screen; other ids do nothing.
        switch (v.getId()) {
            case R.id.ib_left:
                onBackPressed();
                break;
            case R.id.ib_cart:
                startActivity(new Intent(this, GoodsCartActivity.class));
                break;
        }
    }

}
