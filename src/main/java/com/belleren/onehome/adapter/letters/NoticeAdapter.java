/*
 * Renders notice-type letters as list rows and lets the user delete them through a signed POST.
 * Each row gets the same fixed title, the letter's time and its contents, and then one of three
 * behaviours chosen by the parent type code. A "notice" row opens its URL in WebActivity. An
 * "integral" row shows a detail area that opens MainActivity. Any other type has no click action.
 * After the server confirms a delete, the letter is removed from the shared list and the adapter
 * refreshes, so the row disappears.
 */
package com.belleren.onehome.adapter.letters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.WebActivity;
import com.belleren.onehome.entity.LetterVO;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NoticeAdapter extends ArrayAdapter<LetterVO> {
	/**
	 * This is the same list handed to the ArrayAdapter constructor, so removing a letter from it
	 * changes the rows the adapter displays.
	 */
	private List<LetterVO> mDataSet;
	/**
	 * One layout serves both the superclass constructor and each inflation in getView.
	 */
	public static final int resource= R.layout.item_letters_notice;
	
	public NoticeAdapter(Context context, List<LetterVO> dataSet) {
		super(context, resource, dataSet);
		mDataSet = dataSet;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder as a tag, so the view lookups run only once
		// per inflated row.
		ViewHolder holder = null;
        if(convertView != null){
            holder =(ViewHolder)convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
		final LetterVO vo = getItem(position);
		// Each letter must have a non-null parent type code, or this comparison throws. The
		// branches differ only in the detail area's visibility and in which click listeners are
		// set.
		if (vo.getParentTypeCode().equals("notice")) {
			holder.titleTextView.setText("通知消息");
	        holder.dateTextView.setText(vo.getCreateTime());
	        holder.contentsTextView.setText(vo.getContents());
	        holder.detailRelativeLayout.setVisibility(View.GONE);
	        holder.ll_notice.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String url= vo.getUrl();
					// If the URL is invalid or null, the click does nothing.
					if(URLUtil.isValidUrl(url)){
						Intent intent= new Intent();
						intent.setClass(getContext(), WebActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("title", "公告详情");
						getContext().startActivity(intent);
					}
				}
			});
		} else if (vo.getParentTypeCode().equals("integral")) {// 商城积分派发
			holder.titleTextView.setText("通知消息");
			holder.dateTextView.setText(vo.getCreateTime());
			holder.contentsTextView.setText(vo.getContents());
			holder.detailRelativeLayout.setVisibility(View.VISIBLE);
			// Rows are recycled, so this view may still hold a "notice" listener from an earlier
			// binding, and clearing it stops that letter's URL from opening here.
			holder.ll_notice.setOnClickListener(null);
			holder.detailRelativeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getContext(), MainActivity.class);
					intent.putExtra("integral", true);
					getContext().startActivity(intent);
				}
			});
		} else {
			holder.titleTextView.setText("通知消息");
			holder.dateTextView.setText(vo.getCreateTime());
			holder.contentsTextView.setText(vo.getContents());
			holder.detailRelativeLayout.setVisibility(View.GONE);
			// Same reset as the "integral" branch, so a reused row cannot open a previous letter's
			// page.
			holder.ll_notice.setOnClickListener(null);
		}
        // A new listener is attached on every bind, so the delete always targets the letter now
        // bound to this row, captured as vo.
        holder.deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
    			List<NameValuePair> list = new ArrayList<NameValuePair>();
    			list.add(new BasicNameValuePair("key", Constant.URL_KEY));
    			list.add(new BasicNameValuePair("memberId", MyApplication.getCurrentMember().getId()));
    			list.add(new BasicNameValuePair("stationLetterId", vo.getId()));
    			RequestParams params = new RequestParams();
    			params.addBodyParameter(list);
    			// The sign is computed from the three pairs already in the list and added
    			// afterwards, so it is not part of its own input.
    			params.addBodyParameter("sign",StringUtil.getSignString(list, ""));
    			((BaseActivity) getContext()).showLoading(getContext());
    			// The context must be a BaseActivity for the loading call just above, otherwise
    			// the cast throws. Both callbacks dismiss that dialog.
    			httpUtils.send(HttpRequest.HttpMethod.POST, Constant.DeleteStationLetterByMemberId,
    					params, new RequestCallBack<String>() {
								
    						@Override
    						public void onSuccess(ResponseInfo<String> info) {
    							// The dialog is dismissed before parsing, so it also closes when
    							// the response cannot be parsed.
    							BaseActivity.dismissDialog();	
    							try {
									String result=info.result;
									Log.i("DeleteStationLetterByMemberId", result);
									OAJsonObject jsonObject = new OAJsonObject(new JSONObject(result));
									// The row is removed only on the success code. The server's
									// "result" text is toasted in either case. If parsing throws,
									// the user sees no toast.
									if (jsonObject.getInt("returnCode")==Constant.CODE_SUCCESS) {
										mDataSet.remove(vo);
										notifyDataSetChanged();
									}
									ToastUtils.show(getContext(), jsonObject.getString("result"));
								} catch (Exception e) {
									e.printStackTrace();
								}
    						}

    						@Override
    						public void onFailure(HttpException error, String msg) {
    							BaseActivity.dismissDialog();
    							ToastUtils.show(getContext(), "网络请求失败");
    						}
    			});
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views, which getView fills in again on every bind.
	 */
	static class ViewHolder {
		TextView titleTextView;
		TextView dateTextView;
		TextView contentsTextView;
		RelativeLayout detailRelativeLayout;
		Button deleteButton;
		LinearLayout ll_notice;
		
		public ViewHolder(View itemView) {
			titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
			dateTextView = (TextView) itemView.findViewById(R.id.tv_date);
			contentsTextView = (TextView) itemView.findViewById(R.id.tv_contents);
			detailRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_detail);
			deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
			ll_notice= (LinearLayout) itemView.findViewById(R.id.ll_notice);
		}
	}
}
