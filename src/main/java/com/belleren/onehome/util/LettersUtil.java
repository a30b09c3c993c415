package com.belleren.onehome.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.LettersActivity;
import com.belleren.onehome.activity.MobileLoginActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.fragment.letters.LettersFragment;
import com.belleren.onehome.task.AccountAsyncTask;

import java.util.HashMap;

/**
 * 私信工具类
 */
public class LettersUtil {
	private static Context startLettersContext;

	private static LettersActivity updateUnreadLetterscontext;

	public static void startLettersActivity(Context context) {
		startLettersContext = context;
		MemberVO member = MyApplication.getCurrentMember();
		if (member == null) {
			Intent intent = new Intent(startLettersContext,MobileLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startLettersContext.startActivity(intent);
		} else {
			new AccountAsyncTask(Constant.URL_KEY,Constant.URL_TOKEN,member.getId(), startLettersHandler,R.id.thread_tag_myUnreadLetters).setIsShowLoading(startLettersContext,true).execute();
		}
	}
	
	private static Handler startLettersHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
			if (apiResultVO.getCode() == Constant.CODE_SUCCESS) {
				if (msg.what == R.id.thread_tag_myUnreadLetters) {				
					UnreadLettersVO unreadLettersVO = (UnreadLettersVO) apiResultVO
							.getResultData();
					Intent intent = new Intent();
					intent.setClass(startLettersContext, LettersActivity.class);
					intent.putExtra("unreadLetters", unreadLettersVO);
					startLettersContext.startActivity(intent);
				}
			} else if (apiResultVO.getCode() == Constant.CODE_ABNORMAL) {
				ToastUtils.show(startLettersContext, "请检查网络连接");
			} else {
				ToastUtils.show(startLettersContext, apiResultVO.getMessage());
			}
		};
	};
	
	public static void updateUnreadLetters(LettersActivity context) {
		updateUnreadLetterscontext = context;
		MemberVO member = MyApplication.getCurrentMember();
		if (member == null) {
			Intent intent = new Intent(updateUnreadLetterscontext,MobileLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			updateUnreadLetterscontext.startActivity(intent);
		} else {
			new AccountAsyncTask(Constant.URL_KEY,Constant.URL_TOKEN,member.getId(), updateUnreadLettersHandler,R.id.thread_tag_myUnreadLetters).setIsShowLoading(updateUnreadLetterscontext,true).execute();
		}
	}
	
	public static void updateUnreadLetters(LettersActivity context,
			boolean isShowLoading) {
		updateUnreadLetterscontext = context;
		MemberVO member = MyApplication.getCurrentMember();
		if (member == null) {
			Intent intent = new Intent(updateUnreadLetterscontext,MobileLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			updateUnreadLetterscontext.startActivity(intent);
		} else {
			new AccountAsyncTask(Constant.URL_KEY,Constant.URL_TOKEN,member.getId(), updateUnreadLettersHandler,R.id.thread_tag_myUnreadLetters).setIsShowLoading(updateUnreadLetterscontext,isShowLoading).execute();
		}
	}
	private static Handler updateUnreadLettersHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
			if (apiResultVO.getCode() == Constant.CODE_SUCCESS) {
				if (msg.what == R.id.thread_tag_myUnreadLetters) {
					UnreadLettersVO unreadLettersVO = (UnreadLettersVO) apiResultVO.getResultData();
					updateUnreadLetterscontext.replaceFragment(new LettersFragment(unreadLettersVO));
					
				}
			} else if (apiResultVO.getCode() == Constant.CODE_ABNORMAL) {
				ToastUtils.show(updateUnreadLetterscontext, "请检查网络连接");
			} else {
				ToastUtils.show(updateUnreadLetterscontext, apiResultVO.getMessage());
			}
		};
	};
	
	/**
	 * url参数的提取
	 * @param url
	 * @param key
	 * @return
	 */
	public static String getUrlParameter(@NonNull String url,@NonNull String key){		
		if(url.indexOf("?")>0){//提取?问号之后的链接数作为参数
			String date[] =url.split("\\?");
			String oauth[] = date[1].split("&"); 
			HashMap<String,String> d=new HashMap<String,String>();
			for(int p=0;p<oauth.length;p++){
				String split[] = oauth[p].split("=");
				if(split.length>1)
					d.put(split[0],split[1]);
			}		
			return d.get(key);
					
		}else if(url.indexOf("productId=")>0){//提取productId之后的内容作为参数
			String date[] =url.split("productId=");
			String oauth[] = date[1].split("&"); 
			if(oauth.length>0)
				return oauth[0];
		}
		return null;   
	}
	
}
