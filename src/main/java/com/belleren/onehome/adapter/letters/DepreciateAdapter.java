/*
 * Shows station letters that point to a product, as rows with a picture, the contents, a detail
 * area and a delete button. Tapping the detail area opens the goods detail screen for the letter's
 * product ID. Delete posts a signed request and, when the reply reports success, removes the
 * letter and refreshes the rows.
 */
package com.belleren.onehome.adapter.letters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.belleren.onehome.action.OAJsonObject;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.entity.LetterVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DepreciateAdapter extends ArrayAdapter<LetterVO> {
	
	public static final int resource = R.layout.item_letters_depreciate;
	/**
	 * This is the same list object given to the ArrayAdapter constructor, so removing a letter
	 * from it is what drops the deleted row from the display.
	 */
	private List<LetterVO> mDataSet;
	
	public DepreciateAdapter(Context context, List<LetterVO> mDataSet) {
		super(context, resource, mDataSet);
		this.mDataSet = mDataSet;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view != null) {
			holder = (ViewHolder) view.getTag();
		}else {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		
		final LetterVO letter = getItem(position);
		// The picture is always requested with quarter-screen traits, with no check on the address
		// first.
		BitmapHelp.displayImage(ImageUtil.getImageUrl(letter.getPictureAddress(), ImageUtil.ImageUrlTraits.QUARTER_SCREEN), holder.depreciateImageView, 
				BitmapHelp.getDisplayImageOptions(getContext()), 
				WriteImageLoadingListener.getInstance());
		
		holder.contentsTextView.setText(letter.getContents());
		
        // The detail area is shown only when StringUtil.isEmpty finds a product ID. It is reset on
        // each bind because rows are recycled.
        if (StringUtil.isEmpty(letter.getProductId())) {
        	holder.detailRelativeLayout.setVisibility(View.GONE);
        } else {
        	holder.detailRelativeLayout.setVisibility(View.VISIBLE);
        }
        
		// The listener is replaced on every bind because it captures this position's letter. The
		// product ID is checked again at tap time before the detail screen is started.
		holder.detailRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String productId = letter.getProductId();
				if (!StringUtil.isEmpty(productId)) {
					Intent intent = new Intent();
					intent.setClass(DepreciateAdapter.this.getContext(), AC_GoodsDetailNew.class);
					intent.putExtra("productId", productId);
					DepreciateAdapter.this.getContext().startActivity(intent);
				}
			}
		});
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
				// The body carries key, memberId and stationLetterId. The sign is computed over
				// those three pairs before it is added, so it never covers itself.
				List valuePairList = new ArrayList<>();
		    	valuePairList.add(new BasicNameValuePair("key", Constant.URL_KEY));
		    	valuePairList.add(new BasicNameValuePair("memberId", MyApplication.getCurrentMember().getId()));
		    	valuePairList.add(new BasicNameValuePair("stationLetterId", letter.getId()));
		    	RequestParams params=new RequestParams();
				params.addBodyParameter(valuePairList);
				params.addBodyParameter("sign", StringUtil.getSignString(valuePairList, ""));
				BaseActivity activity = (BaseActivity) getContext();
				// The loading dialog is shown before sending, and both callbacks dismiss it before
				// doing anything else.
				BaseActivity.showLoading(getContext());
				httpUtils.send(HttpRequest.HttpMethod.POST, Constant.DeleteStationLetterByMemberId, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						BaseActivity.dismissDialog();
						ToastUtils.show(getContext(), "网络请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						BaseActivity.dismissDialog();
						try {
							String resultString = info.result;
							Log.i("DeleteStationLetterByMemberId", resultString);
							OAJsonObject jsonObject=new OAJsonObject(new JSONObject(resultString));
							// The letter is removed only when returnCode equals CODE_SUCCESS, but
							// the server's result message is shown for every reply that parses. A
							// reply that fails to parse is only printed as a stack trace.
							if (jsonObject.getInt("returnCode")==Constant.CODE_SUCCESS) {
								mDataSet.remove(letter);
								DepreciateAdapter.this.notifyDataSetChanged();
							}
							ToastUtils.show(getContext(), jsonObject.getString("result"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		return view;
	}
	
	/**
	 * Caches the four views of one row, looked up once per inflation.
	 */
	static class ViewHolder {
		ImageView depreciateImageView;
		TextView contentsTextView;
		RelativeLayout detailRelativeLayout;
		Button deleteButton;
		public ViewHolder(View root) {
			depreciateImageView = (ImageView) root.findViewById(R.id.iv_depreciate);
			contentsTextView = (TextView) root.findViewById(R.id.tv_contents);
			detailRelativeLayout = (RelativeLayout) root.findViewById(R.id.rl_detail);
			deleteButton = (Button) root.findViewById(R.id.btn_delete);
		}
	}

}
