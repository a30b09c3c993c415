/*
 * Builds and shows a drop-down menu under a given view, with messages, category, my-page and home
 * entries plus an optional share entry. showMenuWithShare inflates the layout and wires each entry
 * to dismiss the popup before it navigates. The share entry appears only when a share id is given.
 * showMenuNoShare calls it with every share value null, so that entry stays hidden. The three page
 * entries reopen MainActivity at a fragment index and finish the calling activity.
 */
package com.belleren.onehome.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.AC_Share;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.entity.MemberHomeVO;

public class Utils_Popup_Menu {
	public static void showMenuWithShare(final Activity context,View v,final String shareid, final String shareTitle , final String shareImgUrl) {
		View topRightView = LayoutInflater.from(context).inflate(R.layout.layout_popup_more, null);
		TextView btn1 = (TextView) topRightView.findViewById(R.id.tv_popup_message);
		MemberHomeVO memberVO = MyApplication.getCurrentMemberHome();
		// A red dot goes on the right of the message entry only when a current member exists and
		// has at least one unread letter; otherwise the right drawable is cleared.
		if(memberVO != null && memberVO.getUnReadLetterQty() > 0){
			btn1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_menu1, 0, R.drawable.red_circle, 0);
		}else{
			btn1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_menu1, 0, 0, 0);
		}

		TextView btn2 = (TextView) topRightView.findViewById(R.id.tv_popup_category);
		TextView btn3 = (TextView) topRightView.findViewById(R.id.tv_popup_my);
		TextView btn4 = (TextView) topRightView.findViewById(R.id.tv_popup_home);
		TextView shareBtn = (TextView) topRightView.findViewById(R.id.tv_popup_share);
		
		// The final true makes the popup focusable; the listeners below capture this instance so
		// that each entry can close it.
		final PopupWindow popupWindow = new PopupWindow(topRightView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		btn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				LettersUtil.startLettersActivity(context);
			}
		});
		
		btn2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(context, MainActivity.class);
				// Index 1 opens the category page. Each page entry finishes the calling activity
				// so that it is not left underneath the new MainActivity.
				intent.putExtra("fragment_index", 1);
		        context.startActivity(intent);
		        context.finish();
			}
		});
		
		btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("fragment_index", 3);
		        context.startActivity(intent);
		        context.finish();
			}
		});
		
		btn4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("fragment_index", 0);
		        context.startActivity(intent);
		        context.finish();
			}
		});
		
		// A null or empty share id hides both the share entry and its view_share divider.
		if(TextUtils.isEmpty(shareid)){
			shareBtn.setVisibility(View.GONE);
			topRightView.findViewById(R.id.view_share).setVisibility(View.GONE);
		}else{
			shareBtn.setVisibility(View.VISIBLE);
			topRightView.findViewById(R.id.view_share).setVisibility(View.VISIBLE);
			shareBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					Intent intent = AC_Share.createShareGoodsIntent(context, shareid, shareTitle, shareImgUrl);
					context.startActivity(intent);
				}
			});
		}
		
		// A transparent background, together with outside-touchable, lets a tap outside the menu
		// close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
		popupWindow.showAsDropDown(v);
	}
	
	public static void showMenuNoShare(Activity context,View v) {
		showMenuWithShare(context, v, null, null, null);
	}
}
