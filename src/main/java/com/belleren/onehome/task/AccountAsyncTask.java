/*
 * Wraps one account, cart, order, address, messaging or login request in an AsyncTask and hands
 * its ApiResultVO back to a Handler. A constructor overload is chosen by argument count. Its
 * switch on the thread tag decides which fields receive each positional argument, because one slot
 * carries different data for different tags. doInBackground switches on the same tag and passes
 * those fields to one AccountAction method on a worker thread. onPostExecute then posts the result
 * with the tag as Message.what. setIsShowLoading, if used, must be chained before execute() so
 * onPreExecute can show the loading dialog.
 */
package com.belleren.onehome.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.entity.ApiResultVO;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class AccountAsyncTask extends AsyncTask<Object, Integer, Object>{
	
	/**
	 * Target for the result message; it stays null when the constructor's switch matches no case,
	 * and onPostExecute then posts nothing.
	 */
	private Handler myHandler = null;
	/**
	 * Set by doInBackground and read again in onPostExecute; it stays null when no request case
	 * matches the tag.
	 */
	private ApiResultVO resultVO = null;
	/**
	 * The -1 default survives when a constructor's switch has no case for the given tag, so
	 * doInBackground then matches no request and returns null.
	 */
	private int threadTag = -1;

	
	//请求APP密钥
	public AccountAsyncTask(String key, String secret, Handler handler) {
		// Stores the key, secret and handler for the token tag; doInBackground answers that tag
		// with a fresh, empty ApiResultVO and makes no AccountAction call.
		this.key = key;
		this.secret = secret;
		this.myHandler = handler;
		
		this.threadTag = R.id.thread_tag_token;
	}
	
	//将单个值(memberId、orderNo、addressId等)作为入参的方法
	public AccountAsyncTask(String key, String token, String memberId, Handler handler, int threadTag) {
		
		// The third string is a single identifier whose destination field depends on the tag, e.g.
		// thread_tag_cancelOrder stores it in orderNo while thread_tag_cart stores it in memberId;
		// a tag with no case leaves handler and tag unset.
		switch (threadTag) {
			
			// All tags in this group read only memberId in doInBackground.
			case R.id.thread_tag_checkPayPwdSet:
			case R.id.thread_tag_isnewmember:
			case R.id.thread_tag_myUnreadLetters:
			case R.id.thread_tag_cart:
			case R.id.thread_tag_mycoupon:
			case R.id.thread_tag_receivefavourablepackagegift:
			case R.id.thread_tag_sharesendfavourable:
			
			case R.id.thread_tag_member_sign:
			case R.id.thread_tag_member_sign_info:
			case R.id.thread_tag_memberhome:
				
				this.key = key;
				this.token = token;
				this.memberId = memberId;
				this.myHandler = handler;
				this.threadTag = threadTag;
				
				break;
			
			// These four tags read orderNo in doInBackground, so the caller's third argument is an
			// order number here.
			case R.id.thread_tag_getReceiptAddressByOrderNo:
			case R.id.thread_tag_cancelOrder:
			case R.id.thread_tag_confirmReceipt:
			case R.id.thread_tag_delete_order:
				this.key = key;
				this.token = token;
				this.orderNo = memberId;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;			
			
			
			case R.id.thread_tag_deleteaddress:
				this.key = key;
				this.token = token;
				this.addressId = memberId;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
			// doInBackground passes mobile to memberByMobile.
			case R.id.thread_tag_memberByMobile:  //此值是phone
				this.key = key;
				this.token = token;
				this.mobile = memberId;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
			// The identifier lands in name; doInBackground passes name to orderDetail for the
			// order tag and to myAddress for the address tag.
			case R.id.thread_tag_order:
			case R.id.thread_tag_myaddress:
				this.key = key;
				this.token = token;
				this.name = memberId;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
				
			// getRecommentProductList is later called with productId alone.
			case R.id.thread_tag_getrecommendproductlist:
				this.key = key;
				this.token = token;
				this.productId = memberId;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;	
			
		}	
	}
	
	//将memberId productId skuId quantity 作为入参的方法
	public AccountAsyncTask(String key, String token, String memberId,
			String productId, String skuId, String quantity, Handler handler, int threadTag) {
		// Four string slots after key and token are reused per tag; e.g. thread_tag_orderList with
		// ("m1","2","10","0") stores memberId "m1", pageNumber "2", pageSize "10", status "0".
		switch (threadTag) {
		
			// This overload leaves type as its "" initial value, so addToCart receives an empty
			// type; the nine-argument overload fills type for the same tags.
			case R.id.thread_tag_addtocart:
			case R.id.thread_tag_self_sell_addtocart:
				this.key = key;
				this.token = token;
				this.memberId = memberId;
				this.productId = productId;
				this.skuId = skuId;
				this.quantity = quantity;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
			case R.id.thread_tag_member: //name,password,mobile,mail
			// Both tags read these same four fields in doInBackground, through member and
			// updateMemberPwd respectively.
			case R.id.thread_tag_updatememberpwd:
				this.key = key;
				this.token = token;
				this.name = memberId;
				this.password = productId;
				this.mobile = skuId;
				this.mail = quantity;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;

			// doInBackground passes pageSize before pageNumber, the reverse of the order in which
			// this constructor takes them.
			case R.id.thread_tag_orderList://memberId,pageNumber,pageSize,status
				this.key = key;
				this.token = token;
				this.memberId = memberId;
				this.pageNumber = productId;
				this.pageSize = skuId;
				this.status = quantity;
				this.myHandler = handler;
				this.threadTag = threadTag;
			
				break;
				
			// The three slots hold the QQ, WB and WX identifiers in that order, matching the
			// unbundThird call.
			case R.id.thread_tag_unbundthird:
				this.key = key;
				this.token = token;
				this.memberId = memberId;
				this.QQopenId = productId;
				this.WBId = skuId;
				this.WXopenId = quantity;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
			// The slots shift here: the first holds the cart item id, the second memberId and the
			// third type, with quantity last.
			case R.id.thread_tag_updatecartitem:	//更新购物车项
				this.key = key;
				this.token = token;
				this.cartItemId = memberId;
				this.memberId = productId;
				this.type = skuId;
				this.quantity = quantity;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
			// birthday keeps its "" initial value in this overload; the nine-argument overload
			// sets it for the same tag.
			case R.id.thread_tag_updatemember:
				this.key = key;
				this.token = token;
				this.name = memberId;
				this.headimgurl = productId;
				this.nickname = skuId;
				this.sex = quantity;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
		
		}
	}
	
	//将两个值(parentId、type等)作为入参的方法
	public AccountAsyncTask(String key, String token, String parentId,
			String type, Handler handler, int threadTag) {
		
		// Two-value overload: parentId and type are stored as such only for area and category
		// tags, while other tags reroute them to their own fields.
		switch (threadTag) {
		
			case R.id.thread_tag_area:
			case R.id.thread_tag_category:
			case R.id.thread_tag_category_second:
				
				this.key = key;
				this.token = token;
				this.parentId = parentId;
				this.type = type;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;	
			
			// Both tags read mobile and smsCode in doInBackground, through fastLogin and sendSms.
			case R.id.thread_tag_fastlogin:
			case R.id.thread_tag_sendsms:
				this.key = key;
				this.token = token;
				this.mobile = parentId;
				this.smsCode = type;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
			// The two slots become accessToken and openId, read by qqLogin or wxLogin.
			case R.id.thread_tag_wxlogin:
			case R.id.thread_tag_qqlogin:
				this.key = key;
				this.token = token;
				this.accessToken = parentId;
				this.openId = type;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
			case R.id.thread_tag_sendmail:	
				this.key = key;
				this.token = token;
				this.mail = parentId;
				this.mailCode = type;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
			case R.id.thread_tag_login:
				this.key = key;
				this.token = token;
				this.name = parentId;
				this.password = type;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
			// Only the first value is stored; the type argument is ignored for this tag.
			case R.id.thread_tag_ispaypwdset:
				this.key = key;
				this.token = token;
				this.memberId = parentId;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
		
			case R.id.thread_tag_feedback:
				this.key = key;
				this.token = token;
				this.memberId = parentId;
				this.content = type;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
				
			// Address id comes first and member id second, the order defultAddress is called with.
			case R.id.thread_tag_defultaddress:
				this.key = key;
				this.token = token;
				this.addressId = parentId;
				this.memberId = type;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
			// saveContactIdentity later reads addressId and identityNumber.
			case R.id.thread_tag_savecontactidentity:
				this.key = key;
				this.token = token;
				this.addressId = parentId;
				this.identityNumber = type;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;

			// Both tags send cartItemId then memberId, to deleteCartItem or deleteShoppingByQuery.
			case R.id.thread_tag_deletecartitem:
			case R.id.thread_tag_deleteshoppingbyquery:
				this.key = key;
				this.token = token;
				this.cartItemId = parentId;
				this.memberId = type;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
			// The second slot becomes the verification code read by unbundMail or unbundMobile.
			case R.id.thread_tag_unbindmail:
			case R.id.thread_tag_unbindmobile:
				this.key = key;
				this.token = token;
				this.name = parentId;
				this.code = type;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
			// readLetters is called with memberId and this type value.
			case R.id.thread_tag_readletters:
				this.key = key;
				this.token = token;
				this.memberId = parentId;
				this.type = type;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
			// The CD key comes first and the member id second.
			case R.id.thread_tag_receive_favourable_by_cd_key:
				this.key = key;
				this.token = token;
				this.cdKey = parentId;
				this.memberId = type;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
			// The first slot is the page number and the second the page size; integrateProducts is
			// then called with pageSize before pageNumber.
			case R.id.thread_tag_integrate_products:	//积分商品
				this.key = key;
				this.token = token;
				this.pageNumber = parentId;
				this.pageSize = type;
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
				
		}
	}
		
		
		
		
		//将会员用户的"name mail code"的方法
		public AccountAsyncTask(String key, String token, String name,
				String mail, String code, Handler handler, int threadTag) {
			
			// Three-value overload; for paged tags the slots hold memberId, pageSize, pageNumber,
			// e.g. ("m1","20","1") asks for page 1 with 20 rows.
			switch (threadTag) {
			
				// All four paged tags in this group read memberId, pageSize and pageNumber in
				// doInBackground.
				case R.id.thread_tag_maybeLike:	//猜你喜欢
					
				case R.id.thread_tag_memberBrowsed:
				case R.id.thread_tag_myintegral:
				case R.id.thread_tag_transaction_details:
					this.key = key;
					this.token = token;
					this.memberId = name;
					this.pageSize = mail;
					this.pageNumber = code;
					
					this.myHandler = handler;
					this.threadTag = threadTag;
					break;
					
				// bindMobile later reads name, mobile and code.
				case R.id.thread_tag_bindmobile:	
					this.key = key;
					this.token = token;
					this.name = name;
					this.mobile = mail;
					this.code = code;
					
					this.myHandler = handler;
					this.threadTag = threadTag;
					break;
					
				// bindMail later reads name, mail and code.
				case R.id.thread_tag_bindmail:	
					this.key = key;
					this.token = token;
					this.name = name;
					this.mail = mail;
					this.code = code;
					
					this.myHandler = handler;
					this.threadTag = threadTag;
					break;
					
				// The slots become card number, card password and member id, passed to
				// rechargeCard in that order.
				case R.id.thread_tag_recharge_card:	
					this.key = key;
					this.token = token;
					this.cardNo = name;
					this.password = mail;
					this.memberId = code;
					
					this.myHandler = handler;
					this.threadTag = threadTag;
					break;	
					
				// Same slot layout as the paged group above, kept as its own case.
				case R.id.thread_tag_unCommentProduct:
					this.key = key;
					this.token = token;
					this.memberId = name;
					this.pageSize = mail;
					this.pageNumber = code;
					
					this.myHandler = handler;
					this.threadTag = threadTag;
					break;
					
				// The new pay password and its repeat come from the second and third slots and go
				// to updatePayPwd.
				case R.id.thread_tag_updatepaypwd:
					this.key = key;
					this.token = token;
					this.memberId = name;
					this.newPayPwd = mail;
					this.newPayPwdAgain = code;
					
					this.myHandler = handler;
					this.threadTag = threadTag;
					break;
					
					
			}
		}
		
		
		
		
		//将会员用户的"name,headimgurl,nickname,sex,birthday"的方法,
		//也可作为memberId,productId,skuId,quantity,type 的方法
		public AccountAsyncTask(String key, String token, String memberId, String productId,
				String skuId, String quantity, String type,	Handler handler, int threadTag) {
			
			// Five-value overload whose slots are remapped per tag; the cart tags here also set
			// type, unlike the eight-argument overload.
			switch (threadTag) {
				
				// addToCart receives all five values, including type.
				case R.id.thread_tag_addtocart:
				case R.id.thread_tag_self_sell_addtocart:
					
					this.key = key;
					this.token = token;
					this.memberId = memberId;
					this.productId = productId;
					this.skuId = skuId;
					this.quantity = quantity;
					this.type = type;
					this.myHandler = handler;
					this.threadTag = threadTag;
					
					break;
					
				case R.id.thread_tag_register:	//name, password, mobile, code, mail,channelId
					this.key = key;
					this.token = token;
					this.name = memberId;
					this.password = productId;
					this.mobile = skuId;
					this.code = quantity;
					this.mail = type;
					this.channelId = type;
					
	                this.myHandler = handler;
	                this.threadTag = threadTag;
	                break;
	                
	                
				// Sets all five profile fields, birthday included, which updateMember reads.
				case R.id.thread_tag_updatemember:	//个人中心编辑
					this.key = key;
					this.token = token;
					this.name = memberId;
					this.headimgurl = productId;
					this.nickname = skuId;
					this.sex = quantity;
					this.birthday = type;
					
	                this.myHandler = handler;
	                this.threadTag = threadTag;
	                break;
	                
	            // Slot order is payMode, orderNo, is_use_memberAmount, memberId, payPwd, matching
	            // the getPayMsg argument order.
	            case R.id.thread_tag_getpaymsg: //payMode, orderNo, is_use_memberAmount, memberId, payPwd
	            	
	            	this.key = key;
	            	this.token = token;
	            	this.payMode = memberId;
	            	this.orderNo = productId;
	            	this.is_use_memberAmount = skuId;
	            	this.memberId = quantity;
	            	this.payPwd = type;
	            	
	            	this.myHandler = handler;
	            	this.threadTag = threadTag;
				
					break;
	                
				// Slots map to memberId, type, status, pageSize, pageNumber; e.g.
				// ("m1","1","0","10","2") requests page 2 of 10 letters.
				case R.id.thread_tag_myletters:
					this.key = key;
					this.token = token;
					this.memberId = memberId; 
					this.type = productId; 
					this.status = skuId;
					this.pageSize = quantity;
					this.pageNumber = type;
					
					this.myHandler = handler;
					this.threadTag = threadTag;
					
					break;
					
				
			}	
		}

		
		
		//第三方登录、绑定、绑定检查及订单确认的方法
		public AccountAsyncTask(String key, String token, String QQopenId,
				String WBId, String WXopenId, String headimgurl, String nickname,
				String sex, Handler handler, int threadTag) {

			// Six-value overload for third-party accounts and order preview; memberId is not set
			// here, so it stays "".
			switch (threadTag) {
				case R.id.thread_tag_thirdbind://绑定第三方用户

				case R.id.thread_tag_thirdlogin:

					// thirdBind and thirdLogin both read these six fields plus memberId, which
					// this overload leaves as "".
					this.key = key;
					this.token = token;
					this.QQopenId = QQopenId;
					this.WBId = WBId;
					this.WXopenId = WXopenId;
					this.headimgurl = headimgurl;
					this.nickname = nickname;
					this.sex = sex;

					this.myHandler = handler;
					this.threadTag = threadTag;
					break;

				// Only the three platform ids are stored; thirdBindCheck also reads memberId,
				// which stays "".
				case R.id.thread_tag_thirdbindcheck:

					this.key = key;
					this.token = token;
					this.QQopenId = QQopenId;
					this.WBId = WBId;
					this.WXopenId = WXopenId;

					this.myHandler = handler;
					this.threadTag = threadTag;
					break;
					// The third-party-named slots carry order-preview data; isUseIntegrates stays
					// "", unlike the eleven-argument overload.
					case R.id.thread_tag_orderbefore:

						this.key = key;
						this.token = token;
						this.cartItemIds = QQopenId;
						this.memberId = WBId;
						this.payMode = WXopenId;
						this.couponsId = headimgurl;
						this.integral = nickname;
						this.addressId = sex;


						this.myHandler = handler;
						this.threadTag = threadTag;
						break;
			}
		}

	//第三方登录、绑定、绑定检查及订单确认的方法(带memberId或isUseIntegrates)
	public AccountAsyncTask(String key, String token, String QQopenId,
							String WBId, String WXopenId, String headimgurl, String nickname,
							String sex, String memberId, Handler handler, int threadTag) {
		// Adds a ninth value whose meaning also depends on the tag: memberId for third-party tags,
		// isUseIntegrates for order preview.
		switch (threadTag) {

			// All seven values reach thirdBind or thirdLogin.
			case R.id.thread_tag_thirdbind:
			case R.id.thread_tag_thirdlogin:


				this.key = key;
				this.token = token;
				this.QQopenId = QQopenId;
				this.WBId = WBId;
				this.WXopenId = WXopenId;
				this.headimgurl = headimgurl;
				this.nickname = nickname;
				this.sex = sex;
				this.memberId = memberId;

				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
			case R.id.thread_tag_thirdbindcheck:

				this.key = key;
				this.token = token;
				this.WXopenId = QQopenId;
				this.QQopenId = WBId;
				this.WBId = WXopenId;
				this.memberId = memberId;


				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
			// Same slot mapping as the ten-argument overload, with the extra value stored in
			// isUseIntegrates, which orderBefore reads.
			case R.id.thread_tag_orderbefore:

				this.key = key;
				this.token = token;
				this.cartItemIds = QQopenId;
				this.memberId = WBId;
				this.payMode = WXopenId;
				this.couponsId = headimgurl;
				this.integral = nickname;
				this.addressId = sex;
				this.isUseIntegrates=memberId;


				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
		}
	}
		
		
	//添加收货地址
		public AccountAsyncTask(String key, String token, String consignee,
				String memberId, String mobile, String province, String city,
				String region, String address, String phone, String identityNumber, String isDefult,
				Handler handler, int threadTag) {

			// Accepts only thread_tag_addaddress; addressId keeps "" because addAddress does not
			// receive it.
			switch (threadTag) {
			case R.id.thread_tag_addaddress:

				this.key = key;
				this.token = token;
				this.consignee = consignee;
				this.memberId = memberId;
				this.mobile = mobile;
				this.province = province;
				this.city = city;
				this.region = region;
				this.address = address;
				this.phone = phone;
				this.identityNumber = identityNumber;
				this.isDefult = isDefult;
				
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
			}
		}
		
		//更新收货地址
		public AccountAsyncTask(String key, String token, String addressId,
				String consignee, String memberId, String mobile, String province,
				String city, String region, String address, String phone, String identityNumber, String isDefult,
				Handler handler, int threadTag) {
			
			// Same fields as the add-address overload with addressId first; updateAddress reads
			// all twelve.
			switch (threadTag) {
			case R.id.thread_tag_updateaddress:

				this.key = key;
				this.token = token;
				this.addressId = addressId;
				this.consignee = consignee;
				this.memberId = memberId;
				this.mobile = mobile;
				this.province = province;
				this.city = city;
				this.region = region;
				this.address = address;
				this.phone = phone;
				this.identityNumber = identityNumber;
				this.isDefult = isDefult;
				
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
			}
		}
	//提交订单
		public AccountAsyncTask(String key, String token, String addressId,
				String cartItemIds, String couponsId, String integral,
				String isNeedInvoice, String invoiceContents, String invoiceType,
				String invoiceTitle, String memberId, String payAmount, String payMode,
				String remark, String is_use_memberAmount,String isCompany,String email,
				String mobile, String isUseIntegrates, String businessTax, Handler handler, int threadTag) {
			// Order submission without the boolean; isInCrease keeps its false default, and
			// orderSubmit is still passed it.
			switch (threadTag) {
			case R.id.thread_tag_ordersubmit:

				this.key = key;
				this.token = token;
				this.addressId = addressId;
				this.cartItemIds = cartItemIds;
				this.couponsId = couponsId;
				this.integral = integral;
				this.isNeedInvoice = isNeedInvoice;
				this.invoiceContents = invoiceContents;
				this.invoiceType = invoiceType;
				this.invoiceTitle = invoiceTitle;
				this.memberId = memberId;
				this.payAmount = payAmount;
				this.payMode = payMode;
				this.remark = remark;
				this.is_use_memberAmount = is_use_memberAmount;
				this.isCompany = isCompany;
				this.email = email;
				this.mobile = mobile;
				this.myHandler = handler;
				this.threadTag = threadTag;
				this.isUseIntegrates = isUseIntegrates;
				this.businessTax = businessTax;

				break;
			}
		}

	/**
	 * Identical to the previous overload except that isInCrease is taken from the caller, so pick
	 * this one when that flag must be true.
	 */
	public AccountAsyncTask(String key, String token, String addressId,
							String cartItemIds, String couponsId, String integral,
							String isNeedInvoice, String invoiceContents, String invoiceType,
							String invoiceTitle, String memberId, String payAmount, String payMode,
							String remark, String is_use_memberAmount,String isCompany,String email,
							String mobile, String isUseIntegrates, String businessTax, boolean isInCrease, Handler handler, int threadTag) {
		switch (threadTag) {
			case R.id.thread_tag_ordersubmit:

				this.key = key;
				this.token = token;
				this.addressId = addressId;
				this.cartItemIds = cartItemIds;
				this.couponsId = couponsId;
				this.integral = integral;
				this.isNeedInvoice = isNeedInvoice;
				this.invoiceContents = invoiceContents;
				this.invoiceType = invoiceType;
				this.invoiceTitle = invoiceTitle;
				this.memberId = memberId;
				this.payAmount = payAmount;
				this.payMode = payMode;
				this.remark = remark;
				this.is_use_memberAmount = is_use_memberAmount;
				this.isCompany = isCompany;
				this.email = email;
				this.mobile = mobile;
				this.isInCrease = isInCrease;
				this.myHandler = handler;
				this.threadTag = threadTag;
				this.isUseIntegrates = isUseIntegrates;
				this.businessTax = businessTax;

				break;
		}
	}
	//加入购物车(多个sku)
		public AccountAsyncTask(String key, String token, String memberId, String productId,
	String quantity,String type,ArrayList<NameValuePair> skuIdList,Handler handler, int threadTag) {
			
			// Multi-SKU cart add; the list reference is kept as is, so changes the caller makes
			// before doInBackground runs reach addToShopping.
			switch (threadTag) {
			case R.id.thread_tag_addtoshopping:

				this.key = key;
				this.token = token;
				this.memberId = memberId;
				this.productId = productId;
				this.quantity = quantity;
				this.type = type;
				this.skuIdList = skuIdList;
				
				this.myHandler = handler;
				this.threadTag = threadTag;
				break;
			}
		}
		

		//提交商品评论
		public AccountAsyncTask(String key, String token, String niming, String content,
				String productComment, String wmsComment, String productId ,
				String pictureUrls, String memberId, String orderItemId, 
				Handler handler, int threadTag) {
			
			// All eight comment values pass through unchanged to commentProduct.
			switch (threadTag) {
			case R.id.thread_tag_commentProduct:
				this.key = key;
				this.token = token;
				this.niming = niming;
				this.content = content;
				this.productComment = productComment;
				this.wmsComment = wmsComment;
				this.productId =productId;
				this.pictureUrls = pictureUrls;
				this.memberId = memberId;
				this.orderItemId = orderItemId;
				
				this.myHandler = handler;
				this.threadTag = threadTag;
				
				break;
			}
		}
		
		
		
		 /**        =======================使用异步任务类方法块加载========================*/  
	
	    private boolean isShowLoading;
	    /**
	     * Read only in onPreExecute, and only when isShowLoading is true.
	     */
	    private Context context;
	    
	    /**
	     * Returns this so it can be chained before execute(); when the flag is true the context
	     * must be a BaseActivity or onPreExecute fails on the cast.
	     */
	    public AccountAsyncTask setIsShowLoading(Context context, boolean isShowLoading){
	        this.isShowLoading = isShowLoading;
	        this.context = context;
	        return this;
	    }
			
		/**
		 * These initializers run before any constructor body despite appearing after the
		 * constructors, so a field a constructor does not map reaches AccountAction as "".
		 */
		private String password = ""; 
		private String key = "";
		private String secret = ""; 
	    private String token = ""; 
	    private String accessToken = ""; 
	    private String openId = ""; 
	    private String WXopenId = "";
	    private String QQopenId = "";
	    private String WBId = "";
	    private String name = ""; 
	    private String mobile = ""; 
	    private String mail = ""; 
	    private String channelId = "";
	    private String parentId = ""; 
	    private String type = ""; 
	    private String mailCode = "";
	    private String smsCode = ""; 
	    private String headimgurl = ""; 
	    private  String sex = ""; 
	    private String birthday = ""; 
	    private String nickname = ""; 
	    private String cdKey = ""; 
	    
	    private String memberId = "";
	    private String productId = "";
	    private String skuId = "";
	    private String quantity = "";
		private String cartItemId = ""; 
		private String cartItemIds = "";
		private String isUseIntegrates = "";
		private String businessTax = "";

		private String addressId = "";
	    private String payMode = ""; 
	    private String couponsId = ""; 
	    private String integral = ""; 
	    
	    private String orderNo = ""; 
	    private String content = ""; 
	    private String productComment = ""; 		
		private String wmsComment = ""; 
		private String pictureUrls = ""; 
		private String payAmount = ""; 
		private String invoiceId = ""; 
		private String remark = ""; 
		private String pageSize = ""; 
		private String pageNumber = ""; 
		private String status = ""; 
		
	    private String consignee = "";//收货人
	    private String province = ""; 
	    private String city = ""; 
	    private String region = ""; 
	    private String address = ""; 
		private String phone = ""; 
		private String identityNumber = ""; 
		private String email = ""; 
		private String newPayPwd = ""; //支付密码
		private String newPayPwdAgain = ""; //支付密码
		
		private String invoiceContents = ""; 
		private String invoiceType = ""; 
		private String invoiceTitle = ""; 
		private String orderItemId = ""; 
		private String niming = ""; 
		private String isCompany = ""; 
		/**
		 * The fields from here down have no initializer, so they stay null unless a constructor
		 * assigns them.
		 */
		private String code;
		private String cardNo;
		private String is_use_memberAmount;
		private String payPwd;
		private String isDefult;
		private String isNeedInvoice;
		/**
		 * Defaults to false; only the overload with the boolean parameter changes it.
		 */
		private boolean isInCrease;
		/**
		 * Null unless the addtoshopping constructor set it.
		 */
		private ArrayList<NameValuePair> skuIdList;



	    @Override
	    protected Object doInBackground(Object... params) {
	        // Runs on the AsyncTask worker thread; the params array is not read, since every input
	        // comes from fields set in the constructor.
	        AccountAction accountAction = new AccountAction();

			// Constant.URL_TOKEN is static, so this write is visible to all other code and tasks
			// that read it.
			Constant.URL_TOKEN = "";//请求前清空Token

	        // Each case calls one AccountAction method and stores its result; the pairing of tag
	        // to fields must match the constructor that stored them.
	        switch (threadTag) {
	        	// No network call is made for the token tag; the handler receives an empty
	        	// ApiResultVO.
	        	case R.id.thread_tag_token:
	        		//获取Token
	        		
	        		resultVO = new ApiResultVO();
	                break;      
        	

				case R.id.thread_tag_area:
	                //获取地区信息key+token+parentId+type
	        		resultVO = accountAction.area(Constant.URL_KEY,Constant.URL_TOKEN,parentId,type);
	                break;
	                
				case R.id.thread_tag_category:
				case R.id.thread_tag_category_second:
					// key + token + category_id +type======
		            resultVO = accountAction.category(Constant.URL_KEY,Constant.URL_TOKEN,parentId,type);
		            break;
		            
				case R.id.thread_tag_fastlogin:
					// key + token + phone +code======
		            resultVO = accountAction.fastLogin(Constant.URL_KEY,Constant.URL_TOKEN,mobile,smsCode);
		            break;
		            
				case R.id.thread_tag_qqlogin:

										// key+token+accessToken+openId
					resultVO = accountAction.qqLogin(Constant.URL_KEY,Constant.URL_TOKEN,accessToken,openId);
					break;
					
					
				case R.id.thread_tag_wxlogin:// 微信登录接口 key+token+accessToken+openId

					resultVO = accountAction.wxLogin(Constant.URL_KEY,Constant.URL_TOKEN,accessToken,openId);
					break;
	                
				case R.id.thread_tag_sendsms://key+token+mobile+smsCode
				
					resultVO = accountAction.sendSms(Constant.URL_KEY,Constant.URL_TOKEN,mobile,smsCode);
			
					break;
			        
				case R.id.thread_tag_sendmail:
					resultVO = accountAction.sendMail(Constant.URL_KEY,Constant.URL_TOKEN,mail,mailCode);
					break;
					
				case R.id.thread_tag_getReceiptAddressByOrderNo://key+token+orderNo

					 resultVO = accountAction.getReceiptAddressByOrderNo(Constant.URL_KEY, Constant.URL_TOKEN, orderNo);
					
					break;
					
					
				case R.id.thread_tag_confirmReceipt:
					resultVO = accountAction.confirmReceipt(Constant.URL_KEY,Constant.URL_TOKEN,orderNo);
					break;
					
				case R.id.thread_tag_memberhome:
					resultVO = accountAction.memberHome(Constant.URL_KEY, Constant.URL_TOKEN, memberId);
					break;
					
				case R.id.thread_tag_cancelOrder:
					resultVO = accountAction.cancelOrder(Constant.URL_KEY, Constant.URL_TOKEN, orderNo);
					break;
					
					
				case R.id.thread_tag_recharge_card:
					// password was filled from the card password slot of the three-value overload.
					resultVO = accountAction.rechargeCard(Constant.URL_KEY, Constant.URL_TOKEN, cardNo, password, memberId);
					break;
					
					
				case R.id.thread_tag_addtocart:	//加入购物车
				case R.id.thread_tag_self_sell_addtocart://加入自营商品购物车
					// type is "" when the task came from the eight-argument overload and set when
					// it came from the nine-argument one.
					resultVO = accountAction.addToCart(Constant.URL_KEY, Constant.URL_TOKEN, memberId, productId, skuId, quantity, type);
					break;
					
				case R.id.thread_tag_member:
		            resultVO = accountAction.member(Constant.URL_KEY,Constant.URL_TOKEN,name,password,mobile,mail);
					break;

				case R.id.thread_tag_orderList:
					// The arguments go as memberId, pageSize, pageNumber, status.
					resultVO = accountAction.orderList(Constant.URL_KEY,Constant.URL_TOKEN,memberId,pageSize,pageNumber,status);
					break;
					
					
				case R.id.thread_tag_unbundthird:
					resultVO = accountAction.unbundThird(Constant.URL_KEY, Constant.URL_TOKEN, memberId, QQopenId, WBId, WXopenId);
					break;
					
					
				case R.id.thread_tag_updatecartitem:
					resultVO = accountAction.updateCartItem(Constant.URL_KEY, Constant.URL_TOKEN, cartItemId, memberId, type, quantity);
					break;
					
					
	            case R.id.thread_tag_updatemember:
					resultVO = accountAction.updateMember(Constant.URL_KEY, Constant.URL_TOKEN, name, headimgurl, nickname, sex, birthday);
					break;
					
					
				case R.id.thread_tag_getpaymsg:
					resultVO = accountAction.getPayMsg(Constant.URL_KEY, Constant.URL_TOKEN, payMode, orderNo, is_use_memberAmount, memberId, payPwd);
					break;
					
				case R.id.thread_tag_isnewmember://将会员用户的id作为入参的方法
					resultVO = accountAction.isNewMember(Constant.URL_KEY, Constant.URL_TOKEN, memberId);
					break;
					
					
				case R.id.thread_tag_receivefavourablepackagegift://将会员用户的id作为入参的方法
					resultVO = accountAction.receiveFavourablePackageGift(Constant.URL_KEY, Constant.URL_TOKEN, memberId);
					break;
					
					
				case R.id.thread_tag_getrecommendproductlist://将商品id作为入参的方法
					resultVO =accountAction.getRecommentProductList(Constant.URL_KEY,Constant.URL_TOKEN, productId);
					break;

					
				
				case R.id.thread_tag_memberByMobile:
					resultVO = accountAction.memberByMobile(Constant.URL_KEY, Constant.URL_TOKEN, mobile);
				 	break;
				 	
				 	
					
				case R.id.thread_tag_register: /*name, password, mobile, code, channelId*/
					resultVO = accountAction.registerMember(Constant.URL_KEY,Constant.URL_TOKEN,name,password,mobile,code,channelId);
					break;
				
				// isUseIntegrates is "" when the task came from the ten-argument overload.
				case R.id.thread_tag_orderbefore:
					resultVO = accountAction.orderBefore(Constant.URL_KEY,Constant.URL_TOKEN,cartItemIds,memberId,payMode,couponsId,
							integral,addressId,isUseIntegrates);
					break;
					
				case R.id.thread_tag_thirdbind:  //绑定第三方 QQopenId,WBId,WXopenId,headimgurl,nickname,sex,memberId
					// memberId is "" when the task came from the ten-argument overload.
					resultVO = accountAction.thirdBind(Constant.URL_KEY,Constant.URL_TOKEN,QQopenId,WBId,WXopenId,headimgurl,nickname,sex,memberId);
					break;
					
				case R.id.thread_tag_unbindmobile:	//name, code
					resultVO = accountAction.unbundMobile(Constant.URL_KEY,Constant.URL_TOKEN,name,code);
					break;
				
				case R.id.thread_tag_bindmobile:	//name, mobile, code
					resultVO = accountAction.bindMobile(Constant.URL_KEY,Constant.URL_TOKEN,name,mobile,code);
					break;
					
				case R.id.thread_tag_myintegral:
					resultVO = accountAction.myIntegral(Constant.URL_KEY,Constant.URL_TOKEN,memberId,pageSize,pageNumber);
					break;
					
				case R.id.thread_tag_memberBrowsed:
					resultVO = accountAction.memberBrowsed(Constant.URL_KEY,Constant.URL_TOKEN,memberId,pageSize,pageNumber);
					break;
					
				case R.id.thread_tag_integrate_products:	//积分商品
					resultVO = accountAction.integrateProducts(Constant.URL_KEY,Constant.URL_TOKEN,pageSize,pageNumber);
					break;
					
				case R.id.thread_tag_receive_favourable_by_cd_key:	//cdKey, memberId
					resultVO = accountAction.receiveFavourableByCDKey(Constant.URL_KEY,Constant.URL_TOKEN,cdKey,memberId);
					
					break;
					
				case R.id.thread_tag_deletecartitem:	//cartItemId, memberId
					resultVO = accountAction.deleteCartItem(Constant.URL_KEY,Constant.URL_TOKEN,cartItemId,memberId);
					
					break;
					
				case R.id.thread_tag_bindmail:	//name, mail, code,
					resultVO = accountAction.bindMail(Constant.URL_KEY,Constant.URL_TOKEN,name,mail,code);
					
					break;
					
				case R.id.thread_tag_unbindmail:	//name, code
					resultVO = accountAction.unbundMail(Constant.URL_KEY,Constant.URL_TOKEN,name,code);
					
					break;
					
				case R.id.thread_tag_maybeLike:	//猜你喜欢
					
					resultVO = accountAction.maybeLike(Constant.URL_KEY,Constant.URL_TOKEN,memberId,pageSize,pageNumber);
					break;
					
				case R.id.thread_tag_transaction_details:	//历史交易明细
					resultVO = accountAction.transactionDetails(Constant.URL_KEY,Constant.URL_TOKEN,memberId,pageSize,pageNumber);
					break;
					
				case R.id.thread_tag_deleteshoppingbyquery:	//删除购物车项
					resultVO = accountAction.deleteShoppingByQuery(Constant.URL_KEY,Constant.URL_TOKEN,cartItemId,memberId);
					
					break;
					
				case R.id.thread_tag_deleteaddress:
					resultVO = accountAction.deleteAddress(Constant.URL_KEY, Constant.URL_TOKEN, addressId);
					break;
					
					
		        case R.id.thread_tag_ordersubmit://提交订单
		        	
				// isInCrease is false unless the boolean overload was used.
				resultVO = accountAction.orderSubmit(Constant.URL_KEY, Constant.URL_TOKEN, addressId, cartItemIds, couponsId, integral,
						isNeedInvoice, invoiceContents, invoiceType, invoiceTitle, memberId, payAmount, payMode,
						remark, is_use_memberAmount, isInCrease,isCompany,email,mobile,isUseIntegrates,businessTax);
	                break;
					
				case R.id.thread_tag_myaddress:
					resultVO = accountAction.myAddress(Constant.URL_KEY,Constant.URL_TOKEN,name);
					break;
		        case R.id.thread_tag_commentProduct://key, token, niming, content, productComment, wmsComment, productId,pictureUrls,memberId,orderItemId
		        	resultVO = accountAction.commentProduct(Constant.URL_KEY, Constant.URL_TOKEN, niming, content, productComment, wmsComment, productId, pictureUrls, memberId,orderItemId);
		        	break;
					
				case R.id.thread_tag_updatememberpwd:
					resultVO = accountAction.updateMemberPwd(Constant.URL_KEY, Constant.URL_TOKEN, name, password,mobile,mail);
					break;
					
				case R.id.thread_tag_defultaddress:
					resultVO = accountAction.defultAddress(Constant.URL_KEY, Constant.URL_TOKEN, addressId,memberId);
					break;
					
				case R.id.thread_tag_addaddress:
					resultVO = accountAction.addAddress(Constant.URL_KEY,Constant.URL_TOKEN,consignee,memberId,mobile,province,city,region
							,address,phone,identityNumber,isDefult);
					break;
					
				case R.id.thread_tag_savecontactidentity://	与添加，更新地址相关
					resultVO = accountAction.saveContactIdentity(Constant.URL_KEY,Constant.URL_TOKEN,addressId,identityNumber);
					break;
					
				case R.id.thread_tag_updateaddress:
					resultVO = accountAction.updateAddress(Constant.URL_KEY,Constant.URL_TOKEN,addressId,consignee,memberId,mobile,province,city
							,region,address,phone,identityNumber,isDefult);
				break;
					
				case R.id.thread_tag_updatepaypwd://修改支付密码
					resultVO = accountAction.updatePayPwd(Constant.URL_KEY,Constant.URL_TOKEN,memberId,newPayPwd,newPayPwdAgain);
					break;
					
				case R.id.thread_tag_ispaypwdset:
					resultVO = accountAction.isPayPwdSet(Constant.URL_KEY,Constant.URL_TOKEN,memberId,null);
					break;
					
				case R.id.thread_tag_checkPayPwdSet:
					resultVO = accountAction.checkPayPasswordSet(Constant.URL_KEY,Constant.URL_TOKEN,memberId);
					break;
					
				case R.id.thread_tag_login:
					resultVO = accountAction.login(Constant.URL_KEY,Constant.URL_TOKEN,name,password);
					break;
				
				case R.id.thread_tag_addtoshopping:
					// skuIdList is null for every tag except addtoshopping.
					resultVO = accountAction.addToShopping(Constant.URL_KEY,Constant.URL_TOKEN,memberId,productId,skuIdList,quantity,type);
					
					break;
					
				case R.id.thread_tag_order:
					
					resultVO = accountAction.orderDetail(Constant.URL_KEY,Constant.URL_TOKEN,name);
					break;
					
				case R.id.thread_tag_cart:
					resultVO = accountAction.cart(Constant.URL_KEY,Constant.URL_TOKEN,memberId);
					break;
					
				case R.id.thread_tag_member_sign:
					
					resultVO = accountAction.memberSign(Constant.URL_KEY,Constant.URL_TOKEN,memberId);
					break;
					
				case R.id.thread_tag_sharesendfavourable:
					
					resultVO = accountAction.shareSendFavourable(Constant.URL_KEY,Constant.URL_TOKEN,memberId);
					break;

					
				case R.id.thread_tag_feedback:
					resultVO = accountAction.feedback(Constant.URL_KEY,Constant.URL_TOKEN,memberId,content);
					break;
					
				case R.id.thread_tag_unCommentProduct:
					resultVO = accountAction.unCommentProduct(Constant.URL_KEY,Constant.URL_TOKEN,memberId,pageSize,pageNumber);
					
					break;
					
				case R.id.thread_tag_readletters:
					resultVO = accountAction.readLetters(Constant.URL_KEY,Constant.URL_TOKEN,memberId,type);
					break;
					
				case R.id.thread_tag_myUnreadLetters:
					resultVO = accountAction.myUnreadLetters(Constant.URL_KEY,Constant.URL_TOKEN,memberId);
					break;
					
				case R.id.thread_tag_myletters:
					resultVO = accountAction.myLetters(Constant.URL_KEY,Constant.URL_TOKEN,memberId,type,status,pageSize,pageNumber);
					break;
					
				case R.id.thread_tag_member_sign_info:
					resultVO = accountAction.memberSignInfo(Constant.URL_KEY,Constant.URL_TOKEN,memberId);
					break;
				 
				
				case R.id.thread_tag_mycoupon:
				
					resultVO = accountAction.myCoupon(Constant.URL_KEY,Constant.URL_TOKEN,memberId);
					break;

				case R.id.thread_tag_delete_order:
					resultVO = accountAction.deleteOrder(Constant.URL_KEY, Constant.URL_TOKEN, orderNo);
					break;

				case R.id.thread_tag_thirdbindcheck: //key+token+QQopenId+WBId+WXopenId+memberId
					// memberId is "" when the task came from the ten-argument overload.
					resultVO = accountAction.thirdBindCheck(Constant.URL_KEY,Constant.URL_TOKEN,QQopenId,WBId,WXopenId,memberId);
					break;
				
				case R.id.thread_tag_thirdlogin:
					resultVO = accountAction.thirdLogin(Constant.URL_KEY,Constant.URL_TOKEN,QQopenId,WBId,WXopenId,headimgurl,nickname,sex,memberId);
					break;
					
	        }
	        // Returns the same object held in resultVO, or null when the tag matched no case.
	        return resultVO;
	    }

	    @Override
	    protected void onPostExecute(Object result) {
	        // Runs on the UI thread after doInBackground; the dialog is dismissed before the
	        // handler check, so it closes even when no message is sent.
	        if (isShowLoading) {
	            BaseActivity.dismissDialog();
	        } 
	        
	        if (myHandler == null) {
	            return;
	        } else {
	            // obtainMessage takes a Message from the shared pool instead of allocating one.
	            Message message = myHandler.obtainMessage();
	            // The tag becomes the message code so one Handler can tell apart several tasks'
	            // replies.
	            message.what = threadTag;
	            // resultVO is the same object doInBackground returned as result.
	            message.obj = resultVO;
	            myHandler.sendMessage(message);
	        }
	    }

	    @Override
	    protected void onPreExecute() {
	        // Runs on the UI thread before doInBackground, so the dialog appears before the
	        // request starts; the cast needs a BaseActivity context.
	        if (isShowLoading) {
	            BaseActivity baseActivity = (BaseActivity) context;
	            baseActivity.showLoading(context);//异步加载
	        }
	        super.onPreExecute();
	    }
	
}
