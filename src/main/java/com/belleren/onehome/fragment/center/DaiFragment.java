/*
 * Fetches the current member's vouchers from the server each time its view is created and lists
 * them. getDaiInfo sends a signed request, turns each returned JSON item into a map of six string
 * fields in the shared mapList, and binds that list to one DaiCouponAdapter. The exchange label
 * opens CDKeyActivity with the boolean extra "dai" set to true.
 */
package com.belleren.onehome.fragment.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.CDKeyActivity;
import com.belleren.onehome.activity.MyPropertyActivity;
import com.belleren.onehome.adapter.center.DaiCouponAdapter;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaiFragment extends Fragment {
    private static final String TAG = "DaiFragment";

    private MyPropertyActivity mActivity;

    private View rootView;

    private DaiCouponAdapter listAdapter;

    private ListView mCouponListView;

    /**
     * Shared with the adapter, which is built on this same list; it is cleared and refilled in
     * place so the adapter sees each new response.
     */
    private List<Map<String,Object>> mapList = new ArrayList<Map<String, Object>>();

    private TextView exchange_tv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MyPropertyActivity, or this cast throws.
        mActivity = (MyPropertyActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_center_daicoupon, container, false);
        mCouponListView = (ListView) rootView.findViewById(R.id.coupons);
        exchange_tv= (TextView) rootView.findViewById(R.id.exchange_tv);
        exchange_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,CDKeyActivity.class);
                intent.putExtra("dai",true);
                startActivity(intent);
            }
        });
        // Started after mCouponListView is looked up, because the response callback binds its
        // adapter to that list view.
        getDaiInfo();

        return rootView;
    }

    private void getDaiInfo() {
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params.add(new BasicNameValuePair("memberId", MyApplication.getCurrentMember().getId()));
        // The sign is computed over the key and memberId pairs before it is appended, so it does
        // not cover itself.
        params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));
        RequestParams requestParams = new RequestParams();
        // All three pairs travel in the query string even though the request method is POST.
        requestParams.addQueryStringParameter(params);
        String url = Constant.url + "myVoucher";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject!=null){
                        // returnCode "0" means success; a success reply without a "list" array
                        // leaves the current rows unchanged.
                        if ("0".equals(jsonObject.optString("returnCode"))){
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            if (jsonArray!=null){
                                mapList.clear();
                                for (int i=0,len=jsonArray.length();i<len;i++){
                                    JSONObject innerObject = jsonArray.optJSONObject(i);
                                    Map<String,Object> map = new HashMap<String, Object>();
                                    // optString yields an empty string for a missing field, so
                                    // each map holds all six keys.
                                    map.put("fullAmount",innerObject.optString("fullAmount"));
                                    map.put("title", innerObject.optString("title"));
                                    map.put("amount", innerObject.optString("amount"));
                                    map.put("url", innerObject.optString("url"));
                                    map.put("startTime", innerObject.optString("startTime"));
                                    map.put("finishTime", innerObject.optString("finishTime"));
                                    mapList.add(map);
                                }
                                // The adapter is created only once; later responses reuse it
                                // because it already holds mapList.
                                if (listAdapter == null) {
                                    listAdapter = new DaiCouponAdapter(mActivity, mapList);
                                }
                                mCouponListView.setAdapter(listAdapter);
                                listAdapter.notifyDataSetChanged();
                            }
                        }else {
                            // On a non-zero returnCode the server's "result" field becomes the
                            // toast text.
                            ToastUtils.show(getContext(),jsonObject.optString("result"));
                        }
                    }
                } catch (JSONException e) {
                    // Unparsable JSON and transport failures show the same generic failure
                    // message.
                    ToastUtils.show(getContext(), "网络请求失败");
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(getContext(), "网络请求失败");
            }
        });
    }
}
