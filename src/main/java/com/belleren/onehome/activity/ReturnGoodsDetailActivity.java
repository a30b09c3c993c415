/*
 * Runs the screen where a customer asks to return one order line. The order line comes in through
 * the intent extra "datas", and a background task fetches the receipt address for its order
 * number. The user picks a quantity, a reason, proof flags and a description, and may attach
 * photos that are compressed and uploaded one at a time. Background results come back as messages
 * on mHandler, which is created on the main thread and keyed by what tags, while photo uploads
 * report to MyHandler. On success MyHandler adds the URL to filString and the bitmap to the shared
 * Bimp.bmp list that GridAdapter draws, and submit joins those URLs into the return request.
 */
package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.AddressVO;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.BackOrderListVO;
import com.belleren.onehome.entity.FileVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.task.UploadAsyncTask;
import com.belleren.onehome.util.Bimp;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageDeal;
import com.belleren.onehome.util.ImageTools;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.MyDialog;
import com.belleren.onehome.widget.ViewTitle;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @Description：申请退货，订单详情
 */
public class ReturnGoodsDetailActivity extends BaseActivity implements
		View.OnClickListener, MyDialog.DialogClick, Handler.Callback, TextWatcher {

	private static final String TAG = "ReturnGoodsDetailActivity";
	/**
	 * Request code used only by openImageIntent; onActivityResult has no case for it.
	 */
	private static final int PhotoRequestCode = 10001;
	/**
	 * Request codes that selectPhoto sends and onActivityResult switches on.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int SCALE = 5;
	private ViewTitle view_title;
	private TextView name_texttwo;
	private TextView number;
	private TextView price_text;
	private TextView parameter_text;
	private TextView check_text, invoice_text;
	private TextView subtract_txt, add_txt, num_txt;
	private TextView orderNo_text, tv_return_amount;
	ImageView goods_image_two;
	private EditText et_connect_phone, et_connect_name;
	EditText return_reason_edi;
	private String contact;
	private String address;
	private String city;
	/**
	 * URLs of uploaded photos, in the order their uploads succeeded; submit joins them with
	 * commas.
	 */
	ArrayList<String> filString = new ArrayList<String>();
	RelativeLayout return_reason;
	ImageView choose_img;
	Button submit_btn;
	/**
	 * Built in onCreate on the main thread, so handleMessage runs on the UI thread even when a
	 * background thread or task posts to it.
	 */
	private Handler mHandler;
	ImageView downimage;
	Bitmap newBitmap2;
	FileVO fileVO;
	/**
	 * Set only by openImageIntent; the CHOOSE_PICTURE branch writes a camera thumbnail to this
	 * path when the result has no data URI.
	 */
	private Uri imageFileUri;
	private AlertDialog regionDialog;
	/**
	 * Filled by the address fetch or by a result with code 111; submit stops with a toast while it
	 * is null.
	 */
	private AddressVO selectedAds;
	private String region;
	private String province;

	/**
	 * Replaced in onCreate by the intent extra before any view reads it.
	 */
	BackOrderListVO orderItemVOs = new BackOrderListVO();
	/**
	 * The three flags hold 0 or 1 and are sent to the server as the strings "0" and "1".
	 */
	public int isReturnGoods = 1;// 服务类型,默认退货
	public int isInvoice = 0;// 是否有发票,默认没有
	public int isCheck = 0;// 是否有验机单，默认没有
	/**
	 * Upper bound for returnNum, parsed from the order line's quantity.
	 */
	int quantityNum;
	/**
	 * Stays within 1..quantityNum; the plus and minus handlers enforce both ends.
	 */
	int returnNum = 1;// 退货数量
	private int quantity = 1;
	private TextView choose_text;
	private String orderItemId;

	/**
	 * Maps each reason label to its cause id; the picker shows the labels and submit maps the
	 * chosen label back to an id by exact text match.
	 */
	private ArrayList<DepictData> depictReason = new ArrayList<DepictData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Ids 1 to 10 in list order; showSelector lists the labels in this same order.
		depictReason.add(new DepictData("1", "七天无理由退货"));
		depictReason.add(new DepictData("2", "退运费"));
		depictReason.add(new DepictData("3", "收到商品破损"));
		depictReason.add(new DepictData("4", "商品错发/漏发"));
		depictReason.add(new DepictData("5", "商品需要维修"));
		depictReason.add(new DepictData("6", "发票问题"));
		depictReason.add(new DepictData("7", "收到商品与描述不符"));
		depictReason.add(new DepictData("8", "商品质量问题"));
		depictReason.add(new DepictData("9", "未按约定时间发货"));
		depictReason.add(new DepictData("10", "其他"));

		mHandler = new Handler(this);
		setContentView(R.layout.activity_for_returngoods);
		// initViews dereferences this object right away, so the extra must be present.
		orderItemVOs = (BackOrderListVO) getIntent()
				.getSerializableExtra("datas");
		initViews();
		// parseInt throws on a non-numeric quantity. With quantity "1", quantityNum equals the
		// starting returnNum of 1, so the plus button is greyed at once.
		quantityNum = Integer.parseInt(orderItemVOs.getQuantity());
		// 可退数量已达上限时加号置灰
		if (quantityNum == returnNum) {
			add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
		}

		initListener();
		
		// The address result comes back on mHandler with what set to
		// thread_tag_getReceiptAddressByOrderNo.
		new AccountAsyncTask(Constant.URL_KEY,
				Constant.URL_TOKEN,orderItemVOs.getOrderNo(),mHandler,R.id.thread_tag_getReceiptAddressByOrderNo).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session calls are paired between onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initListener() {
		subtract_txt.setOnClickListener(this);
		add_txt.setOnClickListener(this);
		downimage.setOnClickListener(this);
		invoice_text.setOnClickListener(this);
		check_text.setOnClickListener(this);
		return_reason.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Dispatches on the message tag: 0 unlocks the description box, 1 compresses and uploads
		// an image, the apply tag handles the submit result, 111 closes the screen, and the
		// address tag stores the receipt address.
		switch (msg.what) {
		case 0:
			return_reason_edi.setFocusable(true);
			return_reason_edi.setFocusableInTouchMode(true);
			break;
		case 1:
			File file = ImageDeal.compress(ReturnGoodsDetailActivity.this,
					(String) msg.obj);
			Bitmap bitmap = BitmapFactory.decodeFile(Environment
					.getExternalStorageDirectory() + "/image.jpg");
			// The size is in bytes. At the default four bytes per pixel, 100x100 is 40000 bytes
			// and is kept, while 1200x900 is 4320000 bytes, which is over 46656, and is shrunk to
			// 400x300.
			if (getBitmapsize(bitmap) > 216 * 216) {
				newBitmap2 = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 3,
						bitmap.getHeight() / 3);
			} else {
				newBitmap2 = bitmap;
			}

			upLoadImage(newBitmap2, file);
			break;
		case R.id.thread_tag_applybackorder://申请退货
			ApiResultVO orderVO = (ApiResultVO) msg.obj;
			if (orderVO.getCode() == 0) {
				ToastUtils.show(this, "申请提交成功");
				// Closing goes through message 111 after 100 ms instead of calling finish here
				// directly.
				mHandler.sendEmptyMessageDelayed(111, 100);
			}else if(orderVO.getCode() == Constant.CODE_ABNORMAL){
				ToastUtils.show(this, "请检查网络连接");
			}else{
				ToastUtils.show(this, orderVO.getMessage());
			}
			break;
			
		case 111:
			ReturnGoodsDetailActivity.this.finish();
			break;
			
		case R.id.thread_tag_getReceiptAddressByOrderNo:
			ApiResultVO addressVO = (ApiResultVO)msg.obj;
			// A null result leaves selectedAds null, so a later submit reports that the address
			// could not be loaded.
			selectedAds = (AddressVO) addressVO.getResultData();
			if(selectedAds!=null){
				setReceiver(selectedAds);
			}
			break;
		}
		return true;
	}
	
	/**
	 * Called with each non-null address, from the fetch and from onActivityResult; its body is
	 * empty, so the address is only kept in selectedAds.
	 */
	protected void setReceiver(AddressVO addressVO2) {
		
	}

	private void initViews() {
		// Bimp's lists and counter are static and shared, so they are reset here; otherwise the
		// grid would show photos left over from an earlier screen.
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.max = 0;

		view_title = (ViewTitle) findViewById(R.id.view_title);
		view_title.setRightIcon(0);
		view_title.setTitle("申请退货");
		view_title.setTitleListener(new ViewTitle.OnTitleListener() {

			@Override
			public void rightClick() {

			}

			@Override
			public void leftClick() {
				ReturnGoodsDetailActivity.this.finish();
			}
		});
		tv_return_amount = (TextView) findViewById(R.id.tv_return_amount);
		choose_text = (TextView) findViewById(R.id.choose_text);
		// All four text fields share this activity as watcher, so any edit recomputes whether
		// submit is enabled.
		choose_text.addTextChangedListener(this);

		et_connect_phone = (EditText) findViewById(R.id.et_connect_phone);
		et_connect_phone.addTextChangedListener(this);
		et_connect_name = (EditText) findViewById(R.id.et_connect_name);
		et_connect_name.addTextChangedListener(this);
		return_reason = (RelativeLayout) findViewById(R.id.return_reason);
		check_text = (TextView) findViewById(R.id.check_text);
		invoice_text = (TextView) findViewById(R.id.invoice_text);
		return_reason_edi = (EditText) findViewById(R.id.return_reason_edi);
		return_reason_edi.clearFocus();
		// The description box starts unfocusable. The thread below makes it focusable after about
		// one second by sending message 0.
		return_reason_edi.setFocusable(false);
		return_reason_edi.addTextChangedListener(this);
		// 延迟一秒后再让问题描述输入框可获取焦点
		new Thread() {
			public void run() {
				super.run();
				try {
					Thread.sleep(1000);
					// The change is posted through mHandler so the focus calls run on the UI
					// thread, not on this worker thread.
					mHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
		orderNo_text = (TextView) findViewById(R.id.orderNo_text);
		orderNo_text.setText(orderItemVOs.getOrderNo());
		name_texttwo = (TextView) findViewById(R.id.name_texttwo);
		name_texttwo.setText(orderItemVOs.getProductName());
		number = (TextView) findViewById(R.id.number);
		number.setText("× " + orderItemVOs.getQuantity());
		price_text = (TextView) findViewById(R.id.price_text);
		DecimalFormat df = new DecimalFormat("#0.00");
		// The price must parse as a double or valueOf throws; "12.5" is shown as "￥12.50".
		price_text.setText("￥" + String.format("%.2f", Double.valueOf(orderItemVOs.getPrice())));
		parameter_text = (TextView) findViewById(R.id.parameter_text);
		parameter_text.setVisibility(View.INVISIBLE);
		goods_image_two = (ImageView) findViewById(R.id.goods_image_two);
		BitmapHelp.displayImage(ImageUtil.getImageUrl(orderItemVOs.pictureAddress,
				ImageUtil.ImageUrlTraits.QUARTER_SCREEN), goods_image_two, BitmapHelp.getDisplayImageOptions(ReturnGoodsDetailActivity.this), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Positions the loaded image with a matrix. For example, with i 200, j 150 and a
				// 400x300 image, it translates by -200,-150, scales by 150/400 = 0.375 to get
				// -75,-56.25, then moves by 75,100.
				goods_image_two.setScaleType(ImageView.ScaleType.MATRIX);
                // 获取你所要显示的布局文件的高和宽
				float i = getResources().getDimensionPixelSize(R.dimen.myorder_img_width);
				float j = getResources().getDimensionPixelSize(R.dimen.myorder_img_height);

                // 获取图片的原始高和宽
                float bmpH = goods_image_two.getDrawable().getIntrinsicHeight();
                float bmpW = goods_image_two.getDrawable().getIntrinsicWidth();
                
                Matrix matrix = new Matrix();

                matrix.preTranslate(-bmpW / 2, -bmpH / 2);// 将图片中心移到原点
                
                float scale = j/bmpW;
                matrix.postScale(scale, scale); // 按布局高度与图片宽度之比缩放
                matrix.postTranslate(j / 2, i / 2);// 再移到布局中心
                goods_image_two.setImageMatrix(matrix);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		subtract_txt = (TextView) findViewById(R.id.subtract_txt);
		num_txt = (TextView) findViewById(R.id.num_txt);
		// Shows the refund for the starting quantity of 1.
		tv_return_amount.setText("￥"+String.format("%.2f", orderItemVOs.getSingleReturnAmount()*returnNum));
		add_txt = (TextView) findViewById(R.id.add_txt);
		downimage = (ImageView) findViewById(R.id.downimage);
		choose_img = (ImageView) findViewById(R.id.choose_img);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		pic_gridview = (GridView) findViewById(R.id.pic_gridview);
		// Only the cell at index Bimp.bmp.size(), the trailing add cell, opens the photo source
		// dialog; taps on existing photos do nothing.
		pic_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == Bimp.bmp.size()) {
					new MyDialog(ReturnGoodsDetailActivity.this, ReturnGoodsDetailActivity.this)
							.show();
				}
			}
		});
		this.mGridAdapter = new GridAdapter(ReturnGoodsDetailActivity.this);
		pic_gridview.setAdapter(this.mGridAdapter);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Recomputed on every change in any watched field.
		submit_btn.setEnabled(submitBtnEnable());
	}

	/**
	 * All four fields must be non-empty and the phone must have at least 11 characters;
	 * "1380013800" has 10 and keeps the button disabled.
	 */
	private boolean submitBtnEnable() {
		if (TextUtils.isEmpty(choose_text.getText().toString())) {
			return false;
		}
		if (TextUtils.isEmpty(return_reason_edi.getText().toString())) {
			return false;
		}
		if (TextUtils.isEmpty(et_connect_name.getText().toString())) {
			return false;
		}
		if (TextUtils.isEmpty(et_connect_phone.getText().toString())) {
			return false;
		}
		return et_connect_phone.getText().toString().length() >= 11;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_txt:
			// With quantityNum 3, tapping at 2 goes to 3 and greys the plus; further taps leave it
			// at 3 but still rewrite the count and amount.
			if (returnNum < quantityNum) {
				returnNum++;
				subtract_txt.setTextColor(getResources().getColor(
						R.color.color_title_right));
				if (quantityNum == returnNum) {
					add_txt.setTextColor(getResources().getColor(
							R.color.moreGreyTxtColor));
				}
			}
			num_txt.setText("" + returnNum);
			tv_return_amount.setText("￥"+String.format("%.2f", orderItemVOs.getSingleReturnAmount()*returnNum));
			break;
		case R.id.check_text:
			// Toggles the inspection-slip flag and swaps between the filled and outlined styles;
			// the invoice case below works the same way.
			if (isCheck == 0) {
				check_text.setBackground(getResources().getDrawable(
						R.drawable.tag_bg_redgrand_corner));
				isCheck = 1;
				check_text
						.setTextColor(getResources().getColor(R.color.white));
			} else {
				isCheck = 0;
				check_text.setTextColor(getResources().getColor(R.color.color_coupon_gray));
				check_text.setBackground(getResources().getDrawable(
						R.drawable.tag_bg_white_gray_line_corner));
			}
			break;
		// The arrow and the whole reason row both open the reason picker.
		case R.id.downimage:
		case R.id.return_reason:
			showSelector();
			break;
		case R.id.invoice_text:
			if (isInvoice == 0) {
				invoice_text.setBackground(getResources().getDrawable(
						R.drawable.tag_bg_redgrand_corner));
				invoice_text.setTextColor(getResources().getColor(
						R.color.white));
				isInvoice = 1;
			} else {
				isInvoice = 0;
				invoice_text.setBackground(getResources().getDrawable(
						R.drawable.tag_bg_white_gray_line_corner));
				invoice_text.setTextColor(getResources().getColor(
						R.color.color_coupon_gray));
			}
			break;
		case R.id.return_layout:
			if (isReturnGoods == 0) {
				isReturnGoods = 1;
			} else {
				isReturnGoods = 0;
			}
			break;
		case R.id.submit_btn:
			// Checks run in a fixed order: service type, then at least one proof (invoice or
			// inspection slip), reason, address, and description. The first failure shows a toast
			// and returns without sending.
			if (isReturnGoods == 0) {
				Toast.makeText(ReturnGoodsDetailActivity.this, "请选择服务类型", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (isInvoice == 0 && isCheck == 0) {
				Toast.makeText(ReturnGoodsDetailActivity.this, "请选择申请凭据", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			String reason = choose_text.getText().toString();
			String cause_id = "";
			if (StringUtil.isEmpty(reason)) {
				ToastUtils.show(this, "请选择退货原因");
				return;
			}
			// cause_id stays "" if the shown text matches no label.
			for (DepictData data : depictReason) {
				if (data.getReason().equals(reason)) {
					cause_id = data.getCause_id();
					break;
				}
			}

			String imageAddress = "";
			// Adds commas only between items: a, b, c becomes "a,b,c", and an empty list gives "".
			for (int i = 0; i < filString.size(); i++) {
				if (i != filString.size() - 1) {
					imageAddress += filString.get(i) + ",";
				} else {
					imageAddress += filString.get(i);
				}
			}
			String problemDesc = return_reason_edi.getText().toString();
			// The address check runs before the description check, so with both missing only the
			// address toast appears.
			if (selectedAds == null) {
				ToastUtils.show(this, "收货地址获取失败");
				return;
			}
			address = selectedAds.getAddress();
			city = selectedAds.getCity();
			contact = selectedAds.getContact();
			region = selectedAds.getRegion();
			province = selectedAds.getProvince();
			if (StringUtil.isEmpty(problemDesc)) {
				ToastUtils.show(this, "请填写问题描述");
				return;
			}

			// Arguments are positional and must match ProductAsyncTask's constructor order. The
			// current member must be logged in, since getId and getMobile are called on it. The
			// result returns as thread_tag_applybackorder.
			new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
					address, city, contact, cause_id, isInvoice + "", isCheck
							+ "", imageAddress, MyApplication
							.getCurrentMember().getId(), MyApplication
							.getCurrentMember().getMobile(), orderItemVOs.getOrderItemId(),
					problemDesc, province, returnNum + "", "", region, mHandler,
					R.id.thread_tag_applybackorder).setIsShowLoading(this, true)
					.execute();
			break;

		case R.id.subtract_txt:
			// The minus button never goes below 1; reaching 1 greys it and restores the plus
			// color.
			if (returnNum > 1) {
				returnNum--;
				num_txt.setText(returnNum + "");
				tv_return_amount.setText("￥"+String.format("%.2f", orderItemVOs.getSingleReturnAmount()*returnNum));
				add_txt.setTextColor(getResources().getColor(R.color.color_title_right));
				if (returnNum == 1) {
					subtract_txt.setTextColor(getResources().getColor(
							R.color.moreGreyTxtColor));
				}
			}
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void showSelector() {
		final ArrayList<String> datas = new ArrayList<String>();
		for (DepictData data : depictReason) {
			datas.add(data.reason);
		}
		View view = LayoutInflater.from(this).inflate(
				R.layout.return_reason_picker, null);
		regionDialog = new AlertDialog.Builder(this).setView(view).create();
		ListView listView = (ListView) view.findViewById(R.id.list_view);
		listView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.list_textview_item, datas));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Colors only the rows currently attached: child j shows adapter position
				// firstVisible + j. With first visible position 2, tapping position 4 blackens
				// child 2 and greys the rest.
				for (int j = 0; j < parent.getChildCount(); j++) {
					if (position == parent.getFirstVisiblePosition() + j) {
						((TextView) parent.getChildAt(j).findViewById(
								R.id.text1)).setTextColor(getResources()
								.getColor(R.color.blackTxtColor));
					} else {
						((TextView) parent.getChildAt(j).findViewById(
								R.id.text1)).setTextColor(getResources()
								.getColor(R.color.greyTxtColor));
					}
				}
				choose_text.setText(datas.get(position));
				regionDialog.dismiss();
			}
		});
		TextView close_txt = (TextView) view.findViewById(R.id.close_txt);
		close_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View closeView) {
				regionDialog.dismiss();
			}
		});
		regionDialog.show();
	}

	/**
	 * Reads the EXIF orientation of the shared external image.jpg, not of the bitmap passed in,
	 * and rotates by 90, 180 or 270. It returns null on IOException and otherwise a mutable
	 * ARGB_8888 copy.
	 */
	private Bitmap adjustImageOrientation(Bitmap bitmap) {
		int degree;
		try {
			ExifInterface exifInterface = new ExifInterface(
					Environment.getExternalStorageDirectory() + "/image.jpg");
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			case ExifInterface.ORIENTATION_NORMAL:
			default:
				degree = 0;
				break;
			}
			if (degree != 0) {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				Matrix matrix = new Matrix();
				matrix.preRotate(degree);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
			}
		} catch (IOException e) {
			return null;
		}
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	/**
	 * Returns the bitmap's size in bytes; below API 12 it is computed as row bytes times height.
	 */
	public long getBitmapsize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 111 carries an "address" extra and is handled before, and regardless of, the
		// request code.
		if (resultCode == 111) {
			selectedAds = (AddressVO)data.getSerializableExtra("address");
			if(selectedAds!=null){
				setReceiver(selectedAds);
			}
		} else {
			if (resultCode == RESULT_OK) {
				File file;
				String picName;
				Bitmap bitmap;
				switch (requestCode) {
				// 拍照
				case TAKE_PICTURE:
					// The camera wrote to the external image.jpg given as EXTRA_OUTPUT in
					// selectPhoto; the file is compressed for upload and decoded again for the
					// grid preview.
					Log.d("upload", "拍照");
					file = ImageDeal.compress(ReturnGoodsDetailActivity.this,
							Environment.getExternalStorageDirectory()
									+ "/image.jpg");
					picName = Environment.getExternalStorageDirectory()
							+ "/image.jpg";
					bitmap = BitmapFactory.decodeFile(picName);
					Bitmap newBitmap;
					if (getBitmapsize(bitmap) > 216 * 216) {
						newBitmap = ImageTools.zoomBitmap(bitmap,
								bitmap.getWidth() / 3, bitmap.getHeight() / 3);
					} else {
						newBitmap = bitmap;
					}

					upLoadImage(newBitmap, file);
					break;

				// 读取相册图片
				case CHOOSE_PICTURE:
					// A gallery result with no intent shows a failure toast and stops.
					if (data == null) {
						Toast.makeText(ReturnGoodsDetailActivity.this, "图片获取失败", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					ContentResolver resolver = getContentResolver();
					// 获得图片的uri
					Uri originalUri = data.getData();
					// With no data URI, the "data" thumbnail extra is written as a quality-100
					// JPEG to imageFileUri's path; any exception prints and aborts the upload.
					if (data.getData() == null) {
						try {
							// 直接从相机获取
							Bitmap bm = (Bitmap) data.getExtras().get("data");
							file = new File(imageFileUri.getPath());
							BufferedOutputStream bos = new BufferedOutputStream(
									new FileOutputStream(file));
							bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
							bos.flush();
							bos.close();
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
					} else if (data.getData().toString()
							.startsWith("content")) {
						String[] filePathColumn = { "_data" };
						Cursor cursor = getContentResolver().query(
								data.getData(), filePathColumn, null, null,
								null);
						int columnIndex = cursor.getColumnIndexOrThrow(
								"_data");
						cursor.moveToFirst();
						String imagePath = cursor.getString(columnIndex);
						cursor.close();
						file = new File(imagePath);
					} else {
						// Any other scheme is treated as a direct file path.
						file = new File(data.getData().getPath());
					}

					bitmap = BitmapFactory.decodeFile(file.getPath());
					if (getBitmapsize(bitmap) > 216 * 216) {
						newBitmap2 = ImageTools.zoomBitmap(bitmap,
								bitmap.getWidth() / 3, bitmap.getHeight() / 3);
					} else {
						newBitmap2 = bitmap;
					}

					upLoadImage(newBitmap2, file);
					break;
				}
			}
		}
	}

	/**
	 * Opens a chooser that lists the gallery picker plus a camera intent, and sets the file name
	 * in the image cache directory from the current time.
	 */
	private void openImageIntent() {

		// Determine Uri of camera image to save.
		imageFileUri = Uri.fromFile(new File(ImageLoader.getInstance()
				.getDiskCache().getDirectory(),
				new SimpleDateFormat("yyyy_mm_dd_hh_mm_ss", Locale.US)
						.format(new Date()) + ".jpg"));
		List<Intent> cameraIntents = new ArrayList<Intent>();
		final Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntents.add(intent);

		final Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_PICK);
		final Intent chooserIntent = Intent.createChooser(galleryIntent, null);
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

		startActivityForResult(chooserIntent, PhotoRequestCode);
	}

	/**
	 * Decodes twice: first only the bounds, to pick a sample size, then the pixels. Each pass
	 * opens a new stream from the URI.
	 */
	private Bitmap decodeSampledBitmapFromUri(Uri uri, int reqWidth,
			int reqHeight) throws FileNotFoundException {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(getContentResolver().openInputStream(uri),
				null, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeStream(getContentResolver()
				.openInputStream(uri), null, options);
	}

	/**
	 * Divides by the request on the shorter side. For 4000x3000 with a 1000x1000 request, width is
	 * larger, so round(3000/1000) = 3; if neither side exceeds the request it returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	/**
	 * 上传图片
	 */
	private void upLoadImage(Bitmap bitmap, File file) {
		// The bitmap rides along in MyHandler, so it reaches the grid only after the upload
		// succeeds.
		new UploadAsyncTask(R.id.thread_tag_upload, file, new MyHandler(
				this, bitmap)).setIsShowLoading(this, true).execute();
	}

	GridAdapter mGridAdapter;
	GridView pic_gridview;

	@Override
	public void selectPhoto(int id) {
		Intent intent;
		switch (id) {
		// 拍照
		case R.id.tv_dialog_tackphoto:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "image.jpg")));
			startActivityForResult(intent, TAKE_PICTURE);
			break;
		// 从相册中选择
		case R.id.tv_dialog_selectphoto:
			intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(intent, CHOOSE_PICTURE);
			break;
		}
	}

	/**
	 * Shows every uploaded photo in Bimp.bmp followed by one add cell, so the count is the number
	 * of photos plus one.
	 */
	public class GridAdapter extends BaseAdapter {
		// 代表的是gridview中的每一个item 引用
		ViewHolder holder = null;

		@Override
		public int getCount() {

			return (Bimp.bmp.size() + 1);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		Context mContext;

		public GridAdapter(Context paramContext) {
			super();
			mContext = paramContext;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_published_grida, parent, false);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				// 有直接调用 ，没有重新设置
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.comment_picbg));
				// When three photos exist the add cell sits at position 3 and is hidden, so the
				// grid offers no more additions.
				if (position == 3) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}
			return convertView;
		}

		class ViewHolder {
			public ImageView image;
		}
	}

	/**
	 * Static, holding the activity through a WeakReference so a pending upload does not keep it
	 * reachable; results are dropped if the activity is gone.
	 */
	public static class MyHandler extends Handler {
		private final WeakReference<ReturnGoodsDetailActivity> mParent;
		private final Bitmap bitmap;

		MyHandler(ReturnGoodsDetailActivity parent, Bitmap bitmap) {
			mParent = new WeakReference<ReturnGoodsDetailActivity>(parent);
			this.bitmap = bitmap;

		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == R.id.thread_tag_upload) {// 上传图片
				ReturnGoodsDetailActivity parent = mParent.get();
				if (parent == null) {
					return;
				}
				ApiResultVO handlerData = (ApiResultVO) msg.obj;
				// On success the URL and bitmap are appended together, so filString and Bimp.bmp
				// grow in step, then the grid is refreshed.
				if (handlerData.getCode() == 0) {
					mParent.get().fileVO = (FileVO) handlerData.getResultData();
					Toast.makeText(mParent.get(), "上传图片成功", Toast.LENGTH_SHORT).show();
					mParent.get().filString.add(mParent.get().fileVO.getUrl());
					Bimp.bmp.add(bitmap);
					mParent.get().mGridAdapter.notifyDataSetChanged();
				} else if (handlerData.getCode() == Constant.CODE_ABNORMAL) {
					Toast.makeText(mParent.get(), "请检查网络连接", Toast.LENGTH_SHORT).show();
				} else {
					ToastUtils.show(mParent.get(), handlerData.getMessage());
				}
			}

		}
	}

	/**
	 * Pairs a cause id sent to the server with the label shown in the picker.
	 */
	private class DepictData {
		private String cause_id;
		private String reason;

		public String getCause_id() {
			return cause_id;
		}

		public void setCause_id(String cause_id) {
			this.cause_id = cause_id;
		}

		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}

		public DepictData(String cause_id, String reason) {
			super();
			this.cause_id = cause_id;
			this.reason = reason;
		}

	}

}
