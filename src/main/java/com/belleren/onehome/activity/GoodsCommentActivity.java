/*
 * Shows a product's reviews in a paged list that can be filtered by a four-tag bar (all, good,
 * medium, bad), and adds a navigation menu and a share panel. onCreate reads the product extras,
 * builds the views and tag bar, starts the share-info request, wires the listeners and then
 * requests page 1 of all reviews. Each review request gets its own MyHandler, which writes into
 * the activity's shared state: it replaces or extends ret_obj, rewrites the tag counts and sets
 * totalSize. onLoadMore and HasFootView then compare totalSize with ret_obj.size() to decide
 * whether another page is requested.
 */
package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.firsthome.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.GoodsCommentAdapter;
import com.belleren.onehome.bean.TagInfo;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductCommentVO;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.listener.BaseUiListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.TagFlowLayout.FlowLayout;
import com.belleren.onehome.widget.TagFlowLayout.TagAdapter;
import com.belleren.onehome.widget.TagFlowLayout.TagFlowLayout;
import com.belleren.onehome.widget.ViewTitle;
import com.belleren.onehome.widget.XListView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评价
 * 
 * */
public class GoodsCommentActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, Handler.Callback,
		TagFlowLayout.OnTagClickListener {

	private static final String TAG = "GoodsCommentActivity";

	private TagFlowLayout tagBar;
	private ViewTitle viewTitle;
	private PopupWindow popuWindow1;
	private PopupWindow popuWindow2;
	private XListView comment_Listview;
	private GoodsCommentAdapter mGoodsCommentAdapter;
	/**
	 * Backing list handed to GoodsCommentAdapter in initViews; MyHandler clears and appends to
	 * this same instance, so it must not be reassigned or the adapter stops seeing updates.
	 */
	ArrayList<ProductCommentVO> ret_obj = new ArrayList<ProductCommentVO>();
	/**
	 * Holds only the page from the latest successful response; it is replaced each time before
	 * being appended to ret_obj.
	 */
	ArrayList<ProductCommentVO> mIdProductCommentVOs = new ArrayList<ProductCommentVO>();
	/**
	 * Also read by MyHandler to pick which count becomes totalSize.
	 */
	private String commentGrade = ""; // 评价标示 （h-好评（4-5星）、s-中评（2-3星）、l-差评（0-1星））
	private int pageSize = 20; // 每页显示条数
	/**
	 * One-based; reset to 1 on every tag change and pre-incremented by onLoadMore before the next
	 * request.
	 */
	private int pageNumber = 1; // 加载的页码
	/**
	 * Review count for the active grade, taken from the latest response; while ret_obj holds fewer
	 * items than this, more pages may be loaded.
	 */
	private int totalSize; // 加载的总条数
	/**
	 * Passed back to loadTask as its index on load-more, so later pages keep the grade of the
	 * selected tag.
	 */
	int taskId = 0; // taskID非0是判断刷新类型，1为好评，2为中评，3为差评
	private View contentView1;// 弹出框1的View
	private View contentView2;// 弹出框2的View
	private int mScreenWidth;
	private int sQty;
	private int hQty;
	private int lQty;
	private int all;

	ProductAsyncTask mProductAsyncTask;

	// 文本
	private TextView message_txt;// 消息
	private TextView search_txt;// 搜索
	private TextView home_txt;// 回首页
	private TextView scan_txt;// 扫一扫
	private TextView share_txt;// 分享
	private TextView main_image;

	private TextView qq_image;// qq分享
	private TextView friend_image;// 微信朋友圈
	private TextView weixin_image;// 微信好友
	private TextView weibo_image;// 微博
	private ImageView iv_share_close;// 关闭分享

	private TagAdapter<TagInfo> tagAdapter;
	/**
	 * Four fixed entries whose positions match loadTask's index values 0 to 3.
	 */
	private ArrayList<TagInfo> tags;

	private String productId;
	private String productNmae; // 产品名称
	private String productPic; // 产品主图
	/**
	 * Shown with a "%" suffix; initViews shows "100%" when it is empty.
	 */
	private String highPraiseRate; // 商品完美评分

	private TextView mHighPraiseRate;

	/**
	 * Bound to this activity's handleMessage; only the unread-letters request posts to it.
	 */
	private Handler mHandler;
	/**
	 * Read once in onCreate; when null, the message menu item opens the login screen instead of
	 * requesting letters.
	 */
	MemberVO currentMember;

	private String orderId;

	private View right_view_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initListener because the listeners are set on views it looks
		// up; it also builds the tag bar and list adapter before the first load.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_comment_layout);
		mHandler = new Handler(this);
		Intent intent = getIntent();
		productId = intent.getStringExtra("productId");
		productNmae = intent.getStringExtra("productName");
		productPic = intent.getStringExtra("pic");
		highPraiseRate = intent.getStringExtra("highPraiseRate");
		currentMember = MyApplication.getCurrentMember();
		initViews();
		getShareInfo();
		initListener();
		pageNumber = 1;
		// Index 0 requests all grades, and needClear 1 starts from an empty list.
		loadTask(0, 1, pageNumber);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
		if (apiResultVO.getCode() == Constant.CODE_SUCCESS) {
			if (msg.what == R.id.thread_tag_myUnreadLetters) {
				UnreadLettersVO unreadLetters = (UnreadLettersVO) apiResultVO
						.getResultData();
				Intent intent = new Intent();
				intent.setClass(this, LettersActivity.class);
				intent.putExtra("unreadLetters", unreadLetters);
				this.startActivity(intent);
			}
		} else if (apiResultVO.getCode() == Constant.CODE_ABNORMAL) {
			ToastUtils.show(this, "请检查网络连接");
		} else {
			ToastUtils.show(this, apiResultVO.getMessage());
		}
		return true;
	}

	/**
	 * 初始化顶部Bar
	 * */
	private void initTagBar(ApiResultVO apiResultVO) {
		// The first call, from initViews with null, builds four tags with zero counts, checks
		// "all" and creates the adapter. Later calls rewrite the labels from the response; for
		// example, total 35 and hQty 30 give "全部(35)" and "好评(30)". A later call with null changes
		// nothing.
		if (null == tags) {
			tags = new ArrayList<TagInfo>();
			for (int i = 0; i < 4; i++) {
				TagInfo tagInfo = new TagInfo();
				if (i == 0) {
					tagInfo.mTag = "全部(0)";
					tagInfo.isChecked = true;
				} else if (i == 1) {
					tagInfo.mTag = "好评(0)";
				} else if (i == 2) {
					tagInfo.mTag = "中评(0)";
				} else if (i == 3) {
					tagInfo.mTag = "差评(0)";
				}
				tags.add(tagInfo);
			}

			tagBar.setOnTagClickListener(this);
			// Creates tagAdapter; initTagBar's later branch relies on it being set here.
			addTextMethod(tags, tagBar);
		} else {
			if (null != apiResultVO) {
				for (int i = 0; i < tags.size(); i++) {
					TagInfo tagInfo = tags.get(i);
					if (i == 0) {
						tagInfo.mTag = "全部(" + apiResultVO.total + ")";
					} else if (i == 1) {
						tagInfo.mTag = "好评(" + apiResultVO.gethQty() + ")";
					} else if (i == 2) {
						tagInfo.mTag = "中评(" + apiResultVO.getsQty() + ")";
					} else if (i == 3) {
						tagInfo.mTag = "差评(" + apiResultVO.getlQty() + ")";
					}
				}
				if (null != tagAdapter) {
					tagAdapter.notifyDataChanged();
				}
			}
		}
	}

	/**
	 * Inflates one comment_tag_item per tag. A checked tag is drawn selected with white text and
	 * the others with red text. A null or empty list returns early and leaves tagAdapter null,
	 * which initTagBar checks for.
	 */
	private void addTextMethod(ArrayList<TagInfo> tags, TagFlowLayout tagBar) {
		if (tags == null || tags.size() == 0) {
			return;
		}
		tagAdapter = new TagAdapter<TagInfo>(tags) {
			@Override
			public View getView(FlowLayout parent, int position, TagInfo tag) {
				View tagView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.comment_tag_item, null);
				TextView tv = (TextView) tagView.findViewById(R.id.tag_text);
				tv.setText(tag.mTag);
				if (tag.isChecked) {
					tv.setSelected(true);
					tv.setTextColor(GoodsCommentActivity.this.getResources().getColor(R.color.white));
				} else {
					tv.setSelected(false);
					tv.setTextColor(GoodsCommentActivity.this.getResources().getColor(R.color.color_coupon_red));
				}
				// Lets each tag view carry its TagInfo.
				tagView.setTag(tag);
				return tagView;
			}
		};
		tagBar.setAdapter(tagAdapter);

	}

	@Override
	public boolean onTagClick(View v, int position, FlowLayout parent) {
		TagInfo tag = (TagInfo) v.getTag();
		int count = tags.size();
		for (int i = 0; i < count; i++) {
			tags.get(i).isChecked = false;
		}
		tags.get(position).isChecked = true;
		tagAdapter.notifyDataChanged();
		changeData(position);
		return false;
	}

	/**
	 * 判断是否有FootView
	 * */
	private boolean HasFootView() {
		// True while more reviews remain than are loaded; for example, 20 loaded of 45 gives true
		// and 45 of 45 gives false. It decides whether the list's load-more footer is enabled.
		boolean result = false;
		if (null != ret_obj) {
			if (ret_obj.size() < totalSize) {
				result = true;
			}
		}

		return result;

	}

	private void loadTask(int index, int needClear, int pageNumber) {
		Log.d("productcomment", "productcomment" + productId);
		// Maps index 0 to 3 onto grade codes "", h, s and l; any other index keeps the previous
		// commentGrade.
		switch (index) {
		case 0:
			commentGrade = "";
			break;

		case 1:
			commentGrade = "h";
			break;

		case 2:
			commentGrade = "s";
			break;

		case 3:
			commentGrade = "l";
			break;

		default:
			break;
		}
		// A new MyHandler per request captures needClear: 1 replaces the list on a tag change and
		// 0 appends on load-more. Page number and size are sent as strings.
		ProductAsyncTask mProductAsyncTask = new ProductAsyncTask(
				Constant.URL_KEY, Constant.URL_TOKEN, productId, "",
				commentGrade, pageNumber + "", pageSize + "", new MyHandler(
						this, needClear), R.id.thread_tag_productcomment);
		// Shows a loading dialog; MyHandler dismisses it through MainActivity.dismissDialog when
		// the response arrives.
		mProductAsyncTask.setIsShowLoading(this, true);
		mProductAsyncTask.execute();
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		// The menu and share views come from the two popup layouts inflated in initViews, not from
		// the activity layout.
		share_txt.setOnClickListener(this);
		message_txt.setOnClickListener(this);
		search_txt.setOnClickListener(this);
		home_txt.setOnClickListener(this);
		scan_txt.setOnClickListener(this);

		friend_image.setOnClickListener(this);
		qq_image.setOnClickListener(this);
		weibo_image.setOnClickListener(this);
		weixin_image.setOnClickListener(this);

		iv_share_close.setOnClickListener(this);
	}

	/**
	 * 初始化 View
	 */
	@SuppressLint("InflateParams")
	private void initViews() {
		// Screen width is measured first because it is passed to GoodsCommentAdapter.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		LayoutInflater inflater = LayoutInflater.from(this);

		// 引入窗口配置文件
		contentView1 = inflater.inflate(R.layout.more_mune_layout_two, null);
		message_txt = (TextView) contentView1.findViewById(R.id.message_txt);
		search_txt = (TextView) contentView1.findViewById(R.id.search_txt);
		home_txt = (TextView) contentView1.findViewById(R.id.home_txt);
		scan_txt = (TextView) contentView1.findViewById(R.id.scan_txt);
		share_txt = (TextView) contentView1.findViewById(R.id.share_txt);
		// 创建PopupWindow对象，宽高包裹内容
		popuWindow1 = new PopupWindow(contentView1,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		// 引入窗口配置文件
		contentView2 = inflater.inflate(R.layout.share_layout, null);
		weixin_image = (TextView) contentView2.findViewById(R.id.weixin_image);
		friend_image = (TextView) contentView2.findViewById(R.id.friend_image);
		qq_image = (TextView) contentView2.findViewById(R.id.qq_image);
		weibo_image = (TextView) contentView2.findViewById(R.id.weibo_image);
		iv_share_close = (ImageView) contentView2
				.findViewById(R.id.iv_share_close);
		// Share panel spans the screen width; unlike the menu popup it is created without the
		// focusable flag.
		popuWindow2 = new PopupWindow(contentView2,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		right_view_layout = findViewById(R.id.right_view_layout);

		mHighPraiseRate = (TextView) findViewById(R.id.tv_high_praise_rate);
		tagBar = (TagFlowLayout) findViewById(R.id.tag_bar);
		viewTitle = (ViewTitle) findViewById(R.id.view_title);
		viewTitle.setTitle("用户评价");
		viewTitle.hideRight();
		viewTitle.setTitleListener(new ViewTitle.OnTitleListener() {

			@Override
			public void rightClick() {

			}

			@Override
			public void leftClick() {
				GoodsCommentActivity.this.finish();
			}
		});
		comment_Listview = (XListView) findViewById(R.id.comment_Listview);
		LinearLayout emptyView = (LinearLayout) findViewById(android.R.id.empty);
		TextView tv_empty_msg = (TextView) emptyView
				.findViewById(R.id.tv_empty_msg);
		Drawable drawableTop = getResources().getDrawable(
				R.drawable.evaluate_none);
		drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(),
				drawableTop.getMinimumHeight());
		tv_empty_msg.setCompoundDrawables(null, drawableTop, null, null);
		tv_empty_msg.setText("此物还未有评价~沙发");
		// The empty view appears while ret_obj has no items, including before the first response.
		comment_Listview.setEmptyView(emptyView);
		mGoodsCommentAdapter = new GoodsCommentAdapter(this, ret_obj,
				mScreenWidth);
		comment_Listview.setAdapter(mGoodsCommentAdapter);
		// Load-more starts disabled; MyHandler enables it once totalSize is known and more pages
		// remain.
		comment_Listview.setPullLoadEnable(false);
		comment_Listview.setPullRefreshEnable(false);
		comment_Listview.setXListViewListener(this);
		comment_Listview.setAutoLoadEnable(true);
		if (StringUtil.isEmpty(highPraiseRate)) {
			mHighPraiseRate.setText("100%");
		} else {
			mHighPraiseRate.setText(highPraiseRate + "%");
		}
		// tags is still null here, so this call builds the zero-count tags and the adapter.
		initTagBar(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the Tencent SDK with tencentListener; for request code
		// 10100 with one of the listed result codes, the result data is also handled explicitly.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				tencentListener);
		if (requestCode == 10100) {
			if (resultCode == 10103
					|| resultCode == 10104
					|| resultCode == 11103) {
				Tencent.handleResultData(data, tencentListener);
			}
		}
	}

	/**
	 * Shared by the QQ share call and onActivityResult so both report through one listener.
	 */
	private BaseUiListener tencentListener = new BaseUiListener(this);
	/**
	 * These share fields are written by getShareInfo's response callback.
	 */
	private String wxShareTitle = "";
	private String wxShareDesc = "";
	private String wxShareImgUrl = Constant.share_image;
	/**
	 * Passed to the Weibo share call; getShareInfo only starts an image download while this is
	 * null.
	 */
	private Bitmap shareBitmap;

	@Override
	public void onClick(View v) {

		// Dispatches on the clicked view's id; ids without a case are ignored.
		switch (v.getId()) {

		case R.id.more_img_two:
			popuWindow1.dismiss();
			break;

		case R.id.iv_share_close:
			popuWindow2.dismiss();
			break;

		case R.id.search_txt:
			Intent intentSearch = new Intent(this, SearchActivity.class);
			startActivity(intentSearch);
			break;

		case R.id.scan_txt:
			Intent intentScan = new Intent(this, CaptureActivity.class);
			startActivity(intentScan);
			break;

		case R.id.back_img:
			finish();
			break;

		case R.id.message_txt:
			// With a logged-in member, unread letters are requested and handleMessage opens
			// LettersActivity with the result.
			if (currentMember != null) {
				AccountAsyncTask unreadAsyncTask = new AccountAsyncTask(
						Constant.URL_KEY, Constant.URL_TOKEN,
						currentMember.getId(), mHandler,
						R.id.thread_tag_myUnreadLetters);
				unreadAsyncTask.setIsShowLoading(this, true);
				unreadAsyncTask.execute();
			} else {
				startActivityWithClearFlag(MobileLoginActivity.class);
			}
			break;

		case R.id.home_txt:
			Intent upIntent = new Intent(this, MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity forward and finishes the activities above
			// it.
			upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(upIntent);
			break;

		case R.id.friend_image:
			// 1: 分享到微信朋友圈
			Utils.shareToWeixin(GoodsCommentActivity.this, 1,
					"http://m.shop.example/productMsg?productId=" + productId, productNmae, "全球低货，全网低价，尽在优选");
			break;

		case R.id.qq_image:
			Utils.shareToQQ(GoodsCommentActivity.this, tencentListener,
					"http://m.shop.example/productMsg?productId=" + productId, productNmae, "全球低货，全网低价，尽在优选");
			break;

		case R.id.weibo_image:
			Utils.shareToWeibo(this, "http://m.shop.example/productMsg?productId=" + productId,
					productNmae, "全球低货，全网低价，尽在优选", true, shareBitmap);
			break;

		case R.id.weixin_image:
			// 0: 分享给微信好友
			Utils.shareToWeixin(GoodsCommentActivity.this, 0,
					"http://m.shop.example/productMsg?productId=" + productId, productNmae, "全球低货，全网低价，尽在优选");
			break;

		default:
			break;
		}

	}

	/**
	 * 弹出分享窗口
	 */
	protected void initPopViewTwo(View view) {

	}

	/**
	 * 根据标签加载数据
	 * 
	 * @param position
	 */
	private void changeData(int position) {
		// Every tag resets to page 1 with needClear 1 and records taskId so later load-more uses
		// the same grade. Load-more is enabled before the data arrives, and MyHandler then sets
		// its real state.
		switch (position) {
		case 0:
			comment_Listview.setPullLoadEnable(true);
			pageNumber = 1;
			loadTask(0, 1, pageNumber);
			taskId = 0;
			break;

		case 1:
			comment_Listview.setPullLoadEnable(true);
			pageNumber = 1;
			loadTask(1, 1, pageNumber);
			taskId = 1;
			break;

		case 2:
			comment_Listview.setPullLoadEnable(true);
			pageNumber = 1;
			loadTask(2, 1, pageNumber);
			taskId = 2;
			break;

		case 3:
			// Any load-more in progress is stopped before switching to the bad-review list.
			comment_Listview.stopLoadMore();
			comment_Listview.setPullLoadEnable(HasFootView());
			comment_Listview.setPullLoadEnable(true);
			pageNumber = 1;
			loadTask(3, 1, pageNumber);
			taskId = 3;
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Requests only while items remain. The pre-increment advances the page first; for
		// example, 20 loaded of 45 on page 1 requests page 2 with needClear 0, so it appends.
		if (null != ret_obj) {
			if (ret_obj.size() < totalSize) {
				loadTask(taskId, 0, ++pageNumber);
			}
		}

	}

	/**
	 * Holds the activity weakly so a pending request does not keep it alive; needClear is fixed
	 * for the one request it serves.
	 */
	public class MyHandler extends Handler {
		private final int needClear;
		private final WeakReference<GoodsCommentActivity> mParent;

		MyHandler(GoodsCommentActivity activity, int needClear) {
			mParent = new WeakReference<GoodsCommentActivity>(activity);
			this.needClear = needClear;
		}

		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is dismissed for every message, including failed ones.
			MainActivity.dismissDialog();
			if (msg.what == R.id.thread_tag_productcomment) {
				ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
				// Any other code leaves the list and counts unchanged.
				if (apiResultVO.getCode() == 0) {// 如果接口返回数据Code为零则表示获取数据成功
					mParent.get().mIdProductCommentVOs = (ArrayList<com.belleren.onehome.entity.ProductCommentVO>) apiResultVO
							.getResultData();
					// Tag changes replace the old grade's rows; load-more pages are appended after
					// them.
					if (needClear == 1) {
						mParent.get().ret_obj.clear(); // 清除上个栏目的数据源
					}

					mParent.get().ret_obj.addAll(mParent.get().mIdProductCommentVOs);

					mParent.get().sQty = apiResultVO.getsQty();
					mParent.get().hQty = apiResultVO.gethQty();
					mParent.get().lQty = apiResultVO.getlQty();
					mParent.get().all = apiResultVO.total;
					// Tag labels are refreshed from every successful page, so counts stay current
					// while paging.
					initTagBar(apiResultVO);

					// Chooses the count matching the active grade; for example, grade "s" with
					// sQty 8 makes totalSize 8, so paging stops once 8 medium reviews are shown.
					if (mParent.get().commentGrade.equals("")) {
						mParent.get().totalSize = apiResultVO.total;
					} else if (mParent.get().commentGrade.equals("h")) {
						mParent.get().totalSize = apiResultVO.gethQty();
					} else if (mParent.get().commentGrade.equals("s")) {
						mParent.get().totalSize = apiResultVO.getsQty();
					} else if (mParent.get().commentGrade.equals("l")) {
						mParent.get().totalSize = apiResultVO.getlQty();
					}

					mParent.get().mGoodsCommentAdapter.notifyDataSetChanged();
					mParent.get().comment_Listview.stopLoadMore();
					// The footer stays enabled only while HasFootView reports that more reviews
					// remain.
					mParent.get().comment_Listview.setPullLoadEnable(mParent.get().HasFootView());
				}
			}

		}
	}

	/**
	 * 获取分享详情
	 */
	private void getShareInfo() {
		// POSTs the key with a signature. From the JSON response it stores majorTitle, subTitle
		// and imgUrl, and if no bitmap exists yet it downloads the image on a new thread and posts
		// it to shareHandler with what 6666. JSON errors and request failures are ignored, which
		// leaves the defaults in place.
		HttpUtils utils = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> params1 = new ArrayList<NameValuePair>();
		params1.add(new BasicNameValuePair("key", Constant.URL_KEY));
		// The signature is computed over a list that holds only the key, and is added after that.
		params1.add(new BasicNameValuePair("sign", StringUtil.getSignString(
				params1, "")));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(params1);

		utils.send(HttpRequest.HttpMethod.POST, Constant.shareRedEnvlopeInformation,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							if (obj != null) {
								wxShareTitle = obj.optString("majorTitle");
								wxShareDesc = obj.optString("subTitle");
								wxShareImgUrl = obj.optString("imgUrl");
								if (shareBitmap == null) {
									// The download runs on its own thread because Android does not
									// allow network I/O on the main thread.
									new Thread(new Runnable() {
										@Override
										public void run() {
											Bitmap bitmap = GetLocalOrNetBitmap(wxShareImgUrl);
											Message msg = shareHandler.obtainMessage();
											msg.obj = bitmap;
											msg.what = 6666;
											shareHandler.sendMessage(msg);
										}
									}).start();
								}
							}
						} catch (JSONException e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

				});
	}

	/**
	 * Reads the whole stream into memory in 1024-byte chunks and then decodes it. It returns null
	 * on any IOException, and BitmapFactory also returns null for data it cannot decode. Only the
	 * input stream is closed in finally.
	 */
	public static Bitmap GetLocalOrNetBitmap(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new URL(url).openStream(), 1024);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, 1024);
			copy(in, out);
			out.flush();
			byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Copies until read returns -1, writing only the bytes actually read in each pass so a short
	 * final chunk is not padded.
	 */
	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] b = new byte[1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * Created on the main thread and receives the downloaded bitmap message from getShareInfo's
	 * worker thread; its handleMessage only defers to the base Handler.
	 */
	private Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};
}
