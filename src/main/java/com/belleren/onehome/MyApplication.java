/*
 * Sets up MultiDex, analytics, logging, the image loader and push messaging at startup, and keeps
 * the logged-in member, home and integral data in static fields shared across the app. Push
 * notifications with builder_id 1 get a custom layout. A tap on a notification parses the
 * message's custom JSON and then opens a web page, starts an unread-letters request whose result
 * MyHandler turns into a LettersActivity launch, or falls back to launching the app.
 * setCurrentMember keeps the push alias in step with the member: it removes the old member's alias
 * when the id changes or is cleared, then adds the current one.
 */
package com.belleren.onehome;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.belleren.onehome.action.OAJsonObject;
import com.belleren.onehome.activity.LettersActivity;
import com.belleren.onehome.activity.WebActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.IntegralItemVO;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.LogUtils;
import com.belleren.onehome.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
	public static String device_code = "";
	public static String registrationId = "";
	public ArrayList<ProductVO> buyedProducts;
	/**
	 * Static, so every caller and the notification click handler read the same member; replace it
	 * through setCurrentMember so the push alias follows.
	 */
	private static MemberVO currentMember;
	private static MemberHomeVO currentMemberHome;
	private static ArrayList<IntegralItemVO> currentIntegral;
	private static final String TAG = MyApplication.class.getName();
	/**
	 * Null until onCreate has run, so getInstance returns null before then.
	 */
	private static MyApplication mInstance;

	private PushAgent mPushAgent;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Must run here, before onCreate, so classes in secondary dex files can be loaded when
		// startup code first touches them.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MobclickAgent.setDebugMode(false);
		LogUtils.init(false, "LogUtil");

		mInstance = this;
		initImageLoader();

		/**
		 * 该Handler是在BroadcastReceiver中被调用，故如果需启动Activity，
		 * 需添加Intent.FLAG_ACTIVITY_NEW_TASK flag
		 * */
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			/**
			 * 自定义消息的回调方法
			 * */
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
			}

			@Override
			public void dealWithNotificationMessage(Context context, UMessage msg) {
				super.dealWithNotificationMessage(context, msg);
			}

			/**
			 * 自定义通知栏样式的回调方法
			 * */
			@Override
			public Notification getNotification(Context context, UMessage msg) {
				// Only builder_id 1 gets the RemoteViews layout; any other id takes the library's
				// default notification.
				switch (msg.builder_id) {
				case 1:
					Notification.Builder builder = new Notification.Builder(context);
					RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
					myNotificationView.setTextViewText(R.id.notification_title, msg.title);
					try {
						// The text is the "value" key of msg.custom parsed as JSON; if custom is
						// not valid JSON the exception is printed and the text view is left unset,
						// while the rest of the notification is still built.
						myNotificationView.setTextViewText(R.id.notification_text, new JSONObject(msg.custom).optString("value"));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
					// Auto-cancel removes the notification from the bar once the user taps it.
					builder.setContent(myNotificationView).setSmallIcon(getSmallIconId(context, msg)).setTicker(msg.ticker).setAutoCancel(true);

					return builder.getNotification();
				default:
					// 其他builder_id使用默认样式
					return super.getNotification(context, msg);
				}
			}
		};
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(false);
		// The callbacks ignore the result; setUmengAlias checks getRegistrationId itself instead.
		mPushAgent.register(new IUmengRegisterCallback() {
			/**
			 * 成功的回调 注册成功会返回deviceToken deviceToken是推送消息的唯一标志
			 * */
			@Override
			public void onSuccess(String deviceToken) {
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
			}
		});
		mPushAgent.setMessageHandler(messageHandler);

		UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {
			/**
			 * 自定义行为的回调处理
			 * UmengNotificationClickHandler是在BroadcastReceiver中被调用，故
			 * 如果需启动Activity，需添加Intent.FLAG_ACTIVITY_NEW_TASK flag
			 * */
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				try {
					// Both a parse failure and a false return from handleMessage end in launchApp,
					// so an unrecognised payload still has a fallback.
					OAJsonObject jo = new OAJsonObject(new JSONObject(msg.custom));
					// OAJsonObject.getString returns "" for a missing key, so a payload without
					// "type" makes handleMessage return false.
					if (!handleMessage(context, jo.getString("type"), jo.getString("value"))) {
						launchApp(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					launchApp(context, msg);
				}
			}

			/**
			 * 处理自定义消息
			 * 
			 * @param type 消息类型
			 * @param url 消息内容
			 * @return 是否已处理
			 */
			private boolean handleMessage(Context context, String type, String url) {
				// A "url" type whose value URLUtil rejects falls through to the final return false
				// rather than opening WebActivity.
				if ("url".equals(type) && URLUtil.isValidUrl(url)) {
					Intent intent = new Intent();
					intent.setClass(context, WebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "通知详情");
					// SINGLE_TOP reuses a WebActivity already at the top of the task instead of
					// stacking another one.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(intent);
					return true;
				} else if ("message".equals(type)) {
					// With no logged-in member there is no id to query, so the tap is reported as
					// unhandled and the app is launched instead.
					if (currentMember == null || StringUtil.isEmpty(currentMember.getId())) {
						return false;
					}
					// The task posts its result to MyHandler with this tag as msg.what; true is
					// returned as soon as the task starts, so launchApp is not called even if the
					// request later fails.
					AccountAsyncTask myLettersAyncTask = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentMember.getId(),
							new MyHandler(MyApplication.this, context), R.id.thread_tag_myUnreadLetters);
					myLettersAyncTask.execute();
					return true;
				}
				return false;
			}

			@Override
			public void launchApp(Context context, UMessage msg) {
				super.launchApp(context, msg);
			}
		};
		mPushAgent.setNotificationClickHandler(clickHandler);
	}

	public static MemberVO getCurrentMember() {
		return currentMember;
	}

	public static void setCurrentMember(Context context, MemberVO currentMember) {
		// Captured before the overwrite so its alias can still be removed below.
		MemberVO previousMember = MyApplication.currentMember;
		MyApplication.currentMember = currentMember;
		// Example: old id "A", new id "A" deletes nothing; new id "B" or a null member deletes
		// alias "A" of type "ONEHOME". A null context or an old member without an id skips the
		// delete.
		if (context != null && previousMember != null && !StringUtil.isEmpty(previousMember.getId())
				&& (currentMember == null || !previousMember.getId().equals(currentMember.getId()))) {
			try {
				PushAgent.getInstance(context).deleteAlias(previousMember.getId(), "ONEHOME", new UTrack.ICallBack() {
					@Override
					public void onMessage(boolean isSuccess, String message) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs on every call, even when the id is unchanged, so the current alias is added again.
		setUmengAlias(context);
	}

	public static void setUmengAlias(Context context) {
		if(context == null) return;
		PushAgent mPushAgent = PushAgent.getInstance(context);
		// The alias is "UNDEFINED" when there is no member, the member id is empty, or push
		// registration has not yet produced a registration id.
		String member_id = MyApplication.currentMember != null && !StringUtil.isEmpty(mPushAgent.getRegistrationId()) && !StringUtil.isEmpty(MyApplication.currentMember.getId()) ? MyApplication.currentMember.getId() : "UNDEFINED";
		try {
			// The alias type "ONEHOME" matches the one passed to deleteAlias; failures are printed
			// and swallowed.
			mPushAgent.addAlias(member_id, "ONEHOME", new UTrack.ICallBack() {
				@Override
				public void onMessage(boolean isSuccess, String message) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static MemberHomeVO getCurrentMemberHome() {
		return currentMemberHome;
	}

	public static void setCurrentMemberHome(MemberHomeVO currentMemberHome) {
		MyApplication.currentMemberHome = currentMemberHome;
	}

	public static ArrayList<IntegralItemVO> getCurrentIntegral() {
		return currentIntegral;
	}

	public static void setCurrentIntegral(ArrayList<IntegralItemVO> currentIntegral) {
		MyApplication.currentIntegral = currentIntegral;
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	public void initImageLoader() {
		// Loader threads run at NORM_PRIORITY - 2 (3); LIFO loads the most recently requested
		// images first; one decoded size per image is kept in a weak 2 MB memory cache, and files
		// go to a 50 MB disk cache named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new WeakMemoryCache()).memoryCacheSize(2 * 1024 * 1024).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Receives the unread-letters task result on the thread that created it; the stored context is
	 * the one given to the click handler and is used to start LettersActivity.
	 */
	public static class MyHandler extends Handler {
		private final WeakReference<MyApplication> mParent;
		private final Context context;

		MyHandler(MyApplication parent, Context context) {
			this.mParent = new WeakReference<MyApplication>(parent);
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be an ApiResultVO, or the cast throws; only a successful result tagged
			// thread_tag_myUnreadLetters starts an activity.
			ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
			if (apiResultVO.getCode() == Constant.CODE_SUCCESS) {
				if (msg.what == R.id.thread_tag_myUnreadLetters) {
					UnreadLettersVO result = (UnreadLettersVO) apiResultVO.getResultData();
					Intent intent = new Intent();
					intent.setClass(context, LettersActivity.class);
					// The result goes in as an Intent extra, so UnreadLettersVO must be a type
					// putExtra accepts.
					intent.putExtra("unreadLetters", result);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(intent);
				}
			} else {
				int code = apiResultVO.getCode();
				if (code == Constant.CODE_ABNORMAL) {
				} else {
				}
			}
		}
	}
}
