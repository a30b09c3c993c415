/*
 * Shows the store address screen and opens a route to a chosen store in an installed map app. On
 * creation, initPopContentView checks which of three map packages are installed once and records
 * this in flags and a count. A click on a store entry then sets the selected store. If no map app
 * is installed it shows a toast, and if exactly one is installed it launches that app directly.
 * Otherwise it shows a centred picker popup whose buttons call toByMap. toByMap builds an
 * app-specific route URI for the selected store, starts it, and closes the picker.
 */
package com.belleren.onehome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.ViewTitle;
import com.belleren.onehome.widget.ViewTitle.OnTitleListener;

public class AC_StoreAddress extends BaseActivity implements OnClickListener{
	
	private ViewTitle view_title;
	
	private View contentView;
	PopupWindow popupWindow;
	
	private final String PACKAGENAME_BAIDUMAP = "com.baidu.BaiduMap";
	private final String PACKAGENAME_GAODEMAP = "com.autonavi.minimap";
	private final String PACKAGENAME_TENCENTMAP = "com.tencent.map";
	
	/**
	 * Set only in initPopContentView; onClick relies on these and mapNum being final by the time
	 * it runs.
	 */
	private boolean installGaodeMap = false;
	private boolean installBaiduMap = false;
	private boolean installTencentMap = false;
	
	private int mapNum = 0;
	/**
	 * Either 0 or 1, written by onClick and read by toByMap; it keeps its last value between
	 * clicks.
	 */
	private int selectStorePosotion = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_store_address);
		initView();
		initPopContentView();
	}
	
	private void initView(){
		view_title = (ViewTitle) findViewById(R.id.view_title);
		view_title.setTitle("门店地址");
		view_title.setRightIcon(0);
		view_title.setTitleListener(new OnTitleListener() {
			
			@Override
			public void rightClick() {
				
			}
			
			@Override
			public void leftClick() {
				AC_StoreAddress.this.finish();
			}
		});
	}
	
	private void initPopContentView(){
		contentView = LayoutInflater.from(this).inflate(R.layout.layout_select_map, null);
		LinearLayout ll_select_map = (LinearLayout) contentView.findViewById(R.id.ll_select_map);
		TextView map_gaode = (TextView) contentView.findViewById(R.id.map_gaode);
		TextView map_baidu = (TextView) contentView.findViewById(R.id.map_baidu);
		TextView map_tencent = (TextView) contentView.findViewById(R.id.map_tencent);
		
		// Each installed app has its entry shown and wired to toByMap with index 0, 1 or 2. A
		// missing app has its entry hidden together with a divider.
		if (checkApkExist(this, PACKAGENAME_GAODEMAP)) {
			installGaodeMap = true;
			mapNum++;
			map_gaode.setVisibility(View.VISIBLE);
			map_gaode.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toByMap(0);
				}
			});
		}else{
			map_gaode.setVisibility(View.GONE);
			contentView.findViewById(R.id.view_1).setVisibility(View.GONE);
		}
		
		if (checkApkExist(this, PACKAGENAME_BAIDUMAP)) {
			installBaiduMap = true;
			mapNum++;
			map_baidu.setVisibility(View.VISIBLE);
			map_baidu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toByMap(1);
				}
			});
		}else{
			map_baidu.setVisibility(View.GONE);
			contentView.findViewById(R.id.view_1).setVisibility(View.GONE);
		}
		
		if (checkApkExist(this, PACKAGENAME_TENCENTMAP)) {
			installTencentMap = true;
			mapNum++;
			map_tencent.setVisibility(View.VISIBLE);
			map_tencent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toByMap(2);
				}
			});
		}else{
			map_tencent.setVisibility(View.GONE);
			contentView.findViewById(R.id.view_2).setVisibility(View.GONE);
		}
		// Sized to its content, unlike the full-width share sheet.
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	
	private void showPopupWindow(){
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
        // The root view is dimmed to half opacity while the picker is open, and the dismiss
        // listener undoes it.
        Utils.applyDim((ViewGroup) getWindow().getDecorView().getRootView(), 0.5f);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View)view_title.getParent(), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				Utils.clearDim((ViewGroup) getWindow().getDecorView().getRootView());
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// When mapNum is 0 nothing is launched, and only the toast is shown.
		if (mapNum > 0) {
			switch (v.getId()) {
			// A view id not listed here leaves the previously selected store unchanged.
			case R.id.ll_store_address0:
				selectStorePosotion=0;
				break;
			case R.id.ll_store_address1:
				selectStorePosotion=1;
				break;

			default:
				break;
			}
			// With only the second app installed, mapNum is 1 and the first flag is false, so this
			// takes toByMap(1) and skips the picker.
			if (mapNum == 1) {
				if (installGaodeMap) {
					toByMap(0);
				}else if(installBaiduMap){
					toByMap(1);
				}else if(installTencentMap){
					toByMap(2);
				}
			}else{
				showPopupWindow();
			}
		}else{
			ToastUtils.show(AC_StoreAddress.this, "请先安装地图app");
		}
	}
	
	/**
	 * Index 0, 1 or 2 selects the app and URI scheme, and selectStorePosotion picks that store's
	 * destination in the URI. Any other index starts nothing but still closes the picker.
	 */
	private void toByMap(int mapPosition){
		switch (mapPosition) {
		case 0://高德地图
			Intent intentStoreAddressByGaode = new Intent();
			intentStoreAddressByGaode.setAction("android.intent.action.VIEW");  
			intentStoreAddressByGaode.addCategory("android.intent.category.DEFAULT");  
			if (selectStorePosotion==0) {
				intentStoreAddressByGaode.setData(Uri.parse("amapuri://route/plan/?dlat=31.233171&dlon=121.412616&dname=示例市示例区一号路100号示例中心&dev=0&t=1"));
			}else if(selectStorePosotion==1){
				intentStoreAddressByGaode.setData(Uri.parse("amapuri://route/plan/?dlat=31.2437&dlon=121.5332&dname=示例市示例新区二号路200号示例广场A楼1层&dev=0&t=1"));
			}
			startActivity(intentStoreAddressByGaode); 
			break;
		case 1://百度地图
			Intent intentStoreAddressByBaidu = new Intent();
			if (selectStorePosotion==0) {
				intentStoreAddressByBaidu.setData(Uri.parse("baidumap://map/direction?destination=示例市示例区一号路100号示例中心f3&mode=transit&sy=3&index=0&target=1"));
			}else if(selectStorePosotion==1){
				intentStoreAddressByBaidu.setData(Uri.parse("baidumap://map/direction?destination=示例市示例新区二号路200号示例广场A楼1层&mode=transit&sy=3&index=0&target=1"));
			}
			startActivity(intentStoreAddressByBaidu);
			break;
		case 2://腾讯地图
			Intent intentStoreAddressByTencent = new Intent();
			if (selectStorePosotion==0) {
				intentStoreAddressByTencent.setData(Uri.parse("qqmap://map/routeplan?type=bus&to=示例市示例区一号路100号示例中心f3&tocoord=31.232491,121.413217&referer=myapp"));
			}else if(selectStorePosotion==1){
				intentStoreAddressByTencent.setData(Uri.parse("qqmap://map/routeplan?type=bus&to=示例市示例新区二号路200号示例广场A楼1层&tocoord=31.244026,121.533707&referer=myapp"));
			}
			startActivity(intentStoreAddressByTencent);
			break;
		}
		// After a direct launch the picker was never shown, so this check is skipped. Otherwise,
		// dismissing runs the listener that clears the dim.
		if (popupWindow!=null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Static so other screens, such as the share activity, can reuse it. A null or empty name
	 * returns false without querying the package manager.
	 */
	public static boolean checkApkExist(Context context, String packageName) {  
		if (packageName == null || "".equals(packageName))  
			return false;  
		try {
			// A missing package, including one removed with its data kept, throws
			// NameNotFoundException.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;  
		} catch (NameNotFoundException e) {
			return false;  
		}
	}  
	
}
