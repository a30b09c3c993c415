/*
 * Exercises remote API calls from a screen of buttons, one per request, each wired in onCreate to
 * this activity's onClick. A click picks a case by the button's view id and starts either an
 * AccountAsyncTask or a ProductAsyncTask. Each task gets the key constant, a token or secret
 * constant, fixed sample arguments, the shared handler and, in most cases, a tag id. Results come
 * back as messages to that one handler, which shows each ApiResultVO in an alert dialog, or a
 * network-error text when the message carries no result.
 */
package com.belleren.onehome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.android.firsthome.R;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.StringUtil;

/**
 * Suppresses the lint warning raised because the handler below is a non-static inner class that
 * holds a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class APITest extends Activity implements View.OnClickListener {

	/**
	 * Each field that onCreate assigns holds a view found by id, and is used only there to attach
	 * this activity as its click listener.
	 */
	private Button token;
	private Button register;
	private Button login;
	private Button category;
	private Button area;
	private Button productList;
	private Button properties;
	private Button product;
	private Button buyed;
	private Button bigpictures;
	private Button sendmail;
	private Button sendsms;
	private Button updatemember;
	private Button deletefromcart;
	private View updatepwd;
	private Button cart;
	private Button delivery;
	private Button bindmail;
	private Button unbindmail;
	private Button bindmobile;
	private Button unbindmobile;
	private Button mycollection;
	private View myaddress;
	private Button modify;
	private Button addtocart;
	private View member;
	private View productcomment;
	
	/**
	 * Created with no Looper argument while the activity is constructed on the main thread, so it
	 * binds to the main looper and handleMessage runs on the UI thread, where dialogs may be
	 * shown.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every task is given this same handler, so the dialog does not say which request
			// produced it; the cast expects msg.obj to be an ApiResultVO or null, and any other
			// type throws ClassCastException.
			ApiResultVO resultVO = (ApiResultVO) msg.obj;
			AlertDialog.Builder adb = new AlertDialog.Builder(APITest.this);
			// A null result is reported as a network error rather than as a server reply.
			if (resultVO == null){
				adb.setMessage("网络错误").create().show();
			}else{
				// The message is appended only when StringUtil.isEmpty says it is not empty, e.g.
				// code 0 with message "ok" gives "code : 0 message: ok".
				String message = "code : " + resultVO.getCode();
				if (!StringUtil.isEmpty(resultVO.getMessage())) {
					message += " message: " + resultVO.getMessage();
				}
				adb.setMessage(message).create().show();	
			}
			int mtag = msg.what;
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, otherwise Android throws
		// an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.api_test);

		// Each lookup casts to Button, so the layout must declare these ids as buttons; ids 001 to
		// 025 match the cases handled in onClick.
		token = (Button) findViewById(R.id.api_test_001);
		token.setOnClickListener(this);
		token.setEnabled(true);
		
		register = (Button) findViewById(R.id.api_test_002);
		register.setOnClickListener(this);
		
		login = (Button) findViewById(R.id.api_test_003);
		login.setOnClickListener(this);
		
		area = (Button) findViewById(R.id.api_test_004);
		area.setOnClickListener(this);
		
		category = (Button) findViewById(R.id.api_test_005);
		category.setOnClickListener(this);
		
		productList = (Button) findViewById(R.id.api_test_006);
		productList.setOnClickListener(this);
		
		properties = (Button) findViewById(R.id.api_test_007);
		properties.setOnClickListener(this);
		
		product = (Button) findViewById(R.id.api_test_008);
		product.setOnClickListener(this);
		
		buyed = (Button) findViewById(R.id.api_test_009);
		buyed.setOnClickListener(this);
		
		bigpictures = (Button) findViewById(R.id.api_test_010);
		bigpictures.setOnClickListener(this);
		
		sendmail = (Button) findViewById(R.id.api_test_011);
		sendmail.setOnClickListener(this);
		
		sendsms = (Button) findViewById(R.id.api_test_012);
		sendsms.setOnClickListener(this);
		
		updatemember = (Button) findViewById(R.id.api_test_013);
		updatemember.setOnClickListener(this);
		
		productcomment = (Button) findViewById(R.id.api_test_014);
		productcomment.setOnClickListener(this);
		
		
		bindmobile = (Button) findViewById(R.id.api_test_015);
		bindmobile.setOnClickListener(this);
		
		unbindmobile = (Button) findViewById(R.id.api_test_016);
		unbindmobile.setOnClickListener(this);
		
		
		bindmail = (Button) findViewById(R.id.api_test_017);
		bindmail.setOnClickListener(this);
		
		unbindmail = (Button) findViewById(R.id.api_test_018);
		unbindmail.setOnClickListener(this);
		
		mycollection = (Button) findViewById(R.id.api_test_019);
		mycollection.setOnClickListener(this);
		
		myaddress = (Button) findViewById(R.id.api_test_020);
		myaddress.setOnClickListener(this);
		
		member = (Button) findViewById(R.id.api_test_021);
		member.setOnClickListener(this);
		
		addtocart = (Button) findViewById(R.id.api_test_022);
		addtocart.setOnClickListener(this);
		
		cart = (Button) findViewById(R.id.api_test_023);
		cart.setOnClickListener(this);
		
		deletefromcart = (Button) findViewById(R.id.api_test_024);
		deletefromcart.setOnClickListener(this);
		
		updatepwd = (Button) findViewById(R.id.api_test_025);
		updatepwd.setOnClickListener(this);
	}

	/**
	 * Dispatches on the clicked view's id; each case creates a fresh task and executes it at once,
	 * so repeated taps start overlapping requests that all share myHandler. Ids without a case
	 * fall to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.api_test_001:
			// Only this request uses URL_SECRET in place of URL_TOKEN, and it passes no tag id.
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_SECRET, myHandler).execute();
			break;
		case R.id.api_test_002:
			// Register, updatemember, member and updatememberpwd call the same constructor shape
			// and are told apart at the call site only by their values and the tag id passed last.
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "tester03", "tester03", "", "", myHandler, R.id.thread_tag_register).execute();
			break;
		case R.id.api_test_003:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "tester03", "tester03", myHandler, R.id.thread_tag_login).execute();
			break;
		case R.id.api_test_004:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "", "1", myHandler, R.id.thread_tag_area).execute();
			break;
		case R.id.api_test_005:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "", "3", myHandler, R.id.thread_tag_category).execute();
			break;
		case R.id.api_test_006:
			// This product request also passes no tag id; which constructor runs is decided by the
			// argument list alone.
			new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "", "", "", "5", "5", "create", myHandler).execute();
			break;
		case R.id.api_test_007:
			new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "a4cd2cf9-1c39-11e3-aa43-f46d04cbfa49", myHandler, R.id.thread_tag_properties).execute();
			break;
		case R.id.api_test_008:
			new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "1111", myHandler, R.id.thread_tag_product).execute();
			break;
		case R.id.api_test_009:
			new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "13900000001", "", "", myHandler, R.id.thread_tag_buyproduct).execute();
			break;
		case R.id.api_test_010:
			new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, myHandler, R.id.thread_tag_bigpictures).execute();
			break;
		case R.id.api_test_011:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "user1@mail.example", "regist", myHandler, R.id.thread_tag_sendmail).execute();
			break;
		case R.id.api_test_012:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "13900000002", "regist", myHandler, R.id.thread_tag_sendsms).execute();
			break;
		case R.id.api_test_013:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "tester01", "ab", "", "", myHandler, R.id.thread_tag_updatemember).execute();
			break;
		case R.id.api_test_014:
			new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "5adb281e-6874-4337-9263-33384fe161ce", "","","12", "20", myHandler, R.id.thread_tag_productcomment).execute();
			break;
		case R.id.api_test_015:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "tester01", "13900000003", myHandler, R.id.thread_tag_bindmobile).execute();
			break;
		case R.id.api_test_016:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "tester01", myHandler, R.id.thread_tag_unbindmobile).execute();
			break;
		case R.id.api_test_017:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "tester01", "user2@mail.example", myHandler, R.id.thread_tag_bindmail).execute();
			break;	
		case R.id.api_test_018:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "tester01", myHandler, R.id.thread_tag_unbindmail).execute();
			break;
		case R.id.api_test_019:
			new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "13900000004","", "12", "20", myHandler, R.id.thread_tag_mycollection).execute();
			break;
		case R.id.api_test_020:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,"ffda1242-5d04-11e5-8695-005056802afa", myHandler, R.id.thread_tag_myaddress).execute();
			break;
		case R.id.api_test_021:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,"tester03", "tester03", "", "", myHandler, R.id.thread_tag_member).execute();
			break;
		case R.id.api_test_022:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,"7keh0q0tbm707671y1zf","1111", "", "1", myHandler, R.id.thread_tag_addtocart).execute();
			break;
		case R.id.api_test_023:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,"ffda1242-5d04-11e5-8695-005056802afa", myHandler, R.id.thread_tag_cart).execute();
			break;
		case R.id.api_test_024:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,"969fc8d4-6e4f-11e5-8695-005056802afa","ffda1242-5d04-11e5-8695-005056802afa", myHandler, R.id.thread_tag_deletecartitem).execute();
			break;
		case R.id.api_test_025:
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "tester01", "tester01", "13900000003", "", myHandler, R.id.thread_tag_updatememberpwd).execute();
			break;
		default:
			break;
		}
	}

}
