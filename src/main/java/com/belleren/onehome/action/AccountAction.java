/*
 * Wraps the shop's member, login, cart, address, order, coupon, letter and payment HTTP endpoints
 * as blocking calls. Most public methods follow the same path. They collect request values as
 * NameValuePair entries and append a "sign" computed by StringUtil.getSignString over exactly
 * those entries. They then send the request with xUtils sendSync to a Constant URL and copy
 * "returnCode", "result" and endpoint-specific keys from the JSON reply into an ApiResultVO. Every
 * method except UnitySign writes into the single ApiResultVO owned by the instance, so values left
 * by one call stay visible to later calls unless overwritten. getPayMsg also updates the static
 * Constant.WX_APP_ID.
 */
package com.belleren.onehome.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.bean.IntegralProductInfo;
import com.belleren.onehome.bean.SignInfo;
import com.belleren.onehome.bean.TransactionDetailsItem;
import com.belleren.onehome.entity.AddressVO;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.CategoryItemVO;
import com.belleren.onehome.entity.CategoryVO;
import com.belleren.onehome.entity.CouponVO;
import com.belleren.onehome.entity.DisplayVO;
import com.belleren.onehome.entity.IntegralDetails;
import com.belleren.onehome.entity.LetterVO;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.NewMemberVO;
import com.belleren.onehome.entity.OrderDetailVO;
import com.belleren.onehome.entity.OrderItemVO;
import com.belleren.onehome.entity.OrderListVO;
import com.belleren.onehome.entity.OrderVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.RegionVO;
import com.belleren.onehome.entity.SigninVO;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.util.LogUtils;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import symeto.appdataanalysis.entity.PassParameter;

/**
 * One ApiResultVO is created per instance, and every method that returns ApiResultVO hands back
 * that same object. A caller that keeps a returned reference will therefore see it change when the
 * next call is made through the same AccountAction. Create a new AccountAction for a result that
 * starts empty.
 */
public class AccountAction {
	private static  String LOG_TAG = "AccountAction";
	private Map<String, String> methodParamMap = null;
	private ApiResultVO resultVO = null;
	private Utility utility = null;
	/**
	 * Last return code seen by getPayMsg, starting at -1. getPayMsg sets it from the reply or to
	 * CODE_ABNORMAL on failure, then copies it into resultVO in its finally block.
	 */
	private int code = -1;
	private int totalCount = 0;
	private int totalPage = 0;
	/**
	 * Last "result" text seen by getPayMsg. Because it is a field, a getPayMsg call that throws
	 * before reading the reply reports the message from the previous successful read.
	 */
	private String message = "";

	public AccountAction() {
		// The shared result object lives for the life of this AccountAction; no method replaces
		// it, they only call setters on it.
		resultVO = new ApiResultVO();
		utility = new Utility();
	}

	/**
	 * 注册会员
	 */
	public ApiResultVO registerMember(String key, String method, String name,
			String password, String openId, String code, String channel) {
		// The phone number arrives as name and is sent twice, as "name" and as "mobile". channel
		// joins the list only when non-empty, so it is part of the signature only in that case.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("name", name));
		nvps.add(new BasicNameValuePair("password", password));
		nvps.add(new BasicNameValuePair("code", code));
		nvps.add(new BasicNameValuePair("mobile", name));
		if (!TextUtils.isEmpty(channel)) {
			nvps.add(new BasicNameValuePair("channel", channel));
		}

		// Every pair must be in nvps before getSignString runs, because the signature covers only
		// the list as it stands. The "sign" pair itself is added afterwards and is not part of its
		// own input.
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		// sendSync blocks the calling thread until the server answers. A network or HTTP failure
		// throws, which lands in the catch block below.
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.RegisterMember, params);
			LogUtils.i(LOG_TAG, "registerMember"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			// The reply is read as a status number plus a plain "result" text. Both are copied to
			// resultVO whatever the status, so a refusal reaches the caller as code plus message.
			int statusCode = jsonObject.getInt("returnCode");
			String message = jsonObject.getString("result");
			resultVO.setCode(statusCode);
			resultVO.setMessage(message);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			// On any exception the code becomes CODE_ABNORMAL. The message is not reset and keeps
			// whatever an earlier call left on the shared result object.
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 会员登录
	 */
	public ApiResultVO login(String key, String method, String username,
			String password) {
		// Sends key, name and password only. On returnCode 0 the reply's result.member object is
		// copied field by field into a new MemberVO stored as resultData. For any other code the
		// "result" text becomes the message instead.
		MemberVO memberVO = new MemberVO();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("name", username));
		nvps.add(new BasicNameValuePair("password", password));
		// 转化为key-value的形式
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.LoginCheck, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			// "result" is opened as an object before the status check, because the success branch
			// takes "member" from inside it.
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				OAJsonObject member = new OAJsonObject(
						result.getJSONObject("member"));
				memberVO.setId(member.getString("id"));
				memberVO.setName(member.getString("name"));
				memberVO.setNickName(member.getString("nickName"));
				memberVO.setSex(member.getString("sex"));
				memberVO.setIntegrate(member.getInt("integrate"));
				memberVO.setMail(member.getString("mail"));
				memberVO.setMobile(member.getString("mobile"));
				memberVO.setHeadimgurl(member.getString("headimgurl"));
				memberVO.setAmount(member.getDouble("amount"));
				// The open ids are read with the keys "wXopenId", "qQopenId" and "wBId" in this
				// reply. The third-party login methods below use different capitalisation for the
				// same fields, so key changes must follow each endpoint's reply separately.
				memberVO.setWxOpenId(member.getString("wXopenId"));
				memberVO.setQqOpenId(member.getString("qQopenId"));
				memberVO.setWbOpenId(member.getString("wBId"));
				memberVO.setVipDate(member.getString("vipDate"));
				// birthday is written straight to the public field instead of through a setter;
				// only this login path reads it from the reply.
				memberVO.birthday = member.getString("birthday");
				resultVO.setResultData(memberVO);
			} else {
				resultVO.setMessage(jsonObject.getString("result"));
			}
		} catch (Exception ex) {
			LogUtils.e("login-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 第三方登录
	 */
	public ApiResultVO thirdLogin(String key, String method, String qqOpenId,
			String wbId, String wxOpenId, String headimgurl, String nickName,
			String sex, String memberId) {
		// Each provider id is sent only when non-empty, so the caller picks QQ, Weibo or WeChat
		// sign-in by filling the matching argument. memberId is added when present.
		MemberVO memberVO = new MemberVO();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		if (!TextUtils.isEmpty(qqOpenId))
			nvps.add(new BasicNameValuePair("QQopenId", qqOpenId));
		if (!TextUtils.isEmpty(wbId))
			nvps.add(new BasicNameValuePair("WBId", wbId));
		if (!TextUtils.isEmpty(wxOpenId)) {
			// A comma-joined WeChat value carries open id then union id. For example, "abc,xyz"
			// sends WXopenId=abc and WXunionid=xyz, and anything after a second comma is dropped.
			// "abc," splits to a single piece because Java drops trailing empty strings, so index
			// 1 throws here, outside the try block, and reaches the caller.
			if (wxOpenId.contains(",")) {
				nvps.add(new BasicNameValuePair("WXopenId", wxOpenId.split(",")[0]));
				nvps.add(new BasicNameValuePair("WXunionid", wxOpenId.split(",")[1]));
			} else {
				nvps.add(new BasicNameValuePair("WXopenId", wxOpenId));
			}
		}
		if (!TextUtils.isEmpty(headimgurl))
			nvps.add(new BasicNameValuePair("headimgurl", headimgurl));
		// nickname is added even when empty or null, unlike the other optional values, so it is
		// part of the signed set on every call.
		nvps.add(new BasicNameValuePair("nickname", nickName));
		if (!TextUtils.isEmpty(sex))
			nvps.add(new BasicNameValuePair("sex", sex));
		if (!TextUtils.isEmpty(memberId))
			nvps.add(new BasicNameValuePair("memberId", memberId));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.ThirdLoginChecked, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			// On success the member is copied by hand into a MemberVO. Otherwise the "result" text
			// becomes the message.
			if (statusCode == 0) {
				OAJsonObject member = new OAJsonObject(
						result.getJSONObject("member"));
				memberVO.setId(member.getString("id"));
				memberVO.setName(member.getString("name"));
				memberVO.setNickName(member.getString("nickName"));
				memberVO.setSex(member.getString("sex"));
				memberVO.setIntegrate(member.getInt("integrate"));
				memberVO.setMail(member.getString("mail"));
				memberVO.setMobile(member.getString("mobile"));
				memberVO.setHeadimgurl(member.getString("headimgurl"));
				memberVO.setAmount(member.getDouble("amount"));
				// This reply uses "WXOpenId", "QQopenId" and "WBId", and it also carries
				// freezeAmount, which the plain login method does not read.
				memberVO.setWxOpenId(member.getString("WXOpenId"));
				memberVO.setQqOpenId(member.getString("QQopenId"));
				memberVO.setWbOpenId(member.getString("WBId"));
				memberVO.setFreezeAmount(member.getDouble("freezeAmount"));
				resultVO.setResultData(memberVO);
			} else {
				resultVO.setMessage(jsonObject.getString("result"));
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 第三方登录
	 * 
	 * @param key
	 * @param method
	 * @param qqOpenId
	 * @param wbId
	 * @param wxOpenId
	 * @param headimgurl
	 * @param nickName
	 * @param sex
	 * @param memberId
	 * @return
	 */
	public ApiResultVO thirdBind(String key, String method, String qqOpenId,
			String wbId, String wxOpenId, String headimgurl, String nickName,
			String sex, String memberId) {
		// Posts to the ThirdLoginBind endpoint and parses the reply exactly as thirdLogin does,
		// filling a MemberVO on returnCode 0. The request carries key, the non-empty provider ids
		// and memberId. The WeChat value is sent whole, without the comma split that thirdLogin
		// applies.
		MemberVO memberVO = new MemberVO();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		if (!TextUtils.isEmpty(qqOpenId))
			nvps.add(new BasicNameValuePair("QQopenId", qqOpenId));
		if (!TextUtils.isEmpty(wbId))
			nvps.add(new BasicNameValuePair("WBId", wbId));
		if (!TextUtils.isEmpty(wxOpenId))
			nvps.add(new BasicNameValuePair("WXopenId", wxOpenId));
		if (!TextUtils.isEmpty(memberId))
			nvps.add(new BasicNameValuePair("memberId", memberId));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.ThirdLoginBind, params);
			// Logs the raw reply under the "thirdLogin" label before parsing it.
			LogUtils.i(LOG_TAG, "thirdLogin"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				OAJsonObject member = new OAJsonObject(
						result.getJSONObject("member"));
				memberVO.setId(member.getString("id"));
				memberVO.setName(member.getString("name"));
				memberVO.setNickName(member.getString("nickName"));
				memberVO.setSex(member.getString("sex"));
				memberVO.setIntegrate(member.getInt("integrate"));
				memberVO.setMail(member.getString("mail"));
				memberVO.setMobile(member.getString("mobile"));
				memberVO.setHeadimgurl(member.getString("headimgurl"));
				memberVO.setAmount(member.getDouble("amount"));
				memberVO.setWxOpenId(member.getString("WXOpenId"));
				memberVO.setQqOpenId(member.getString("QQopenId"));
				memberVO.setWbOpenId(member.getString("WBId"));
				memberVO.setFreezeAmount(member.getDouble("freezeAmount"));
				resultVO.setResultData(memberVO);
			} else {
				resultVO.setMessage(jsonObject.getString("result"));
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 检测第三方是否绑定
	 */
	public ApiResultVO thirdBindCheck(String key, String method,
			String qqOpenId, String wbId, String wxOpenId, String memberId) {
		// Uses the same optional-id request as thirdBind, but the reply is not a member. "success"
		// is copied into resultVO's success field together with the code and the "result" text,
		// and the caller reads those to decide what to show.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		if (!TextUtils.isEmpty(qqOpenId))
			nvps.add(new BasicNameValuePair("QQopenId", qqOpenId));
		if (!TextUtils.isEmpty(wbId))
			nvps.add(new BasicNameValuePair("WBId", wbId));
		if (!TextUtils.isEmpty(wxOpenId))
			nvps.add(new BasicNameValuePair("WXopenId", wxOpenId));
		if (!TextUtils.isEmpty(memberId))
			nvps.add(new BasicNameValuePair("memberId", memberId));
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.ThirdBlindChecked, params);
			// The raw reply is logged at error level, only for tracing.
			LogUtils.e(LOG_TAG,
					"thirdBindCheck------->" + responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			// "success" is read as a string and stored as it comes; no conversion to a boolean
			// happens here.
			String result = jsonObject.getString("success");
			resultVO.setSuccess(result);
			resultVO.setCode(statusCode);
			resultVO.setMessage(jsonObject.getString("result"));
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 解绑第三方
	 */

	public ApiResultVO unbundThird(String key, String method, String memberId,
			String qqOpenId, String wbId, String wxOpenId) {
		// memberId is sent on every call, while each provider id is added only if non-empty.
		// Passing a single id therefore names a single provider in the request.
		MemberVO memberVO = new MemberVO();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		if (!TextUtils.isEmpty(qqOpenId))
			nvps.add(new BasicNameValuePair("QQopenId", qqOpenId));
		if (!TextUtils.isEmpty(wbId))
			nvps.add(new BasicNameValuePair("WBId", wbId));
		if (!TextUtils.isEmpty(wxOpenId))
			nvps.add(new BasicNameValuePair("WXopenId", wxOpenId));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.UnbundThird, params);
			LogUtils.i(LOG_TAG, "unbundThird"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			// The "result" value is opened as an object, but only the code and its text form reach
			// resultVO.
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			resultVO.setMessage(jsonObject.getString("result"));
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 根据手机号获取用户信息
	 */
	public ApiResultVO memberByMobile(String key, String method, String mobile) {
		// A GET request, so the pairs and the sign go into the query string instead of the body.
		// The mobile is added only when non-empty.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));

		if (!TextUtils.isEmpty(mobile))
			nvps.add(new BasicNameValuePair("mobile", mobile));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.MemberByMobile, params);
			LogUtils.i(LOG_TAG, "memberByMobile"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			// On returnCode 0 only the code is stored, and no member data is taken from the reply.
			// The "result" text is copied to message only for a non-zero code.
			if (statusCode != 0) {
				resultVO.setMessage(jsonObject.getString("result"));
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 获取会员信息
	 */
	public ApiResultVO member(String key, String method, String name,
			String password, String mobile, String email) {
		// Looks a member up by name, adding password, mobile and email only when each is
		// non-empty. The query goes out as a signed GET.
		MemberVO memberVO = new MemberVO();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("name", name));
		if (!TextUtils.isEmpty(password))
			nvps.add(new BasicNameValuePair("password", password));
		if (!TextUtils.isEmpty(mobile))
			nvps.add(new BasicNameValuePair("mobile", mobile));
		if (!TextUtils.isEmpty(email))
			nvps.add(new BasicNameValuePair("email", email));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.Member, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			// On success the whole result.member object is mapped onto MemberVO by Gson, matching
			// JSON keys to field names. Unlike the login methods, any server field with a matching
			// MemberVO field is filled without a hand-written setter call.
			if (statusCode == 0) {
				JSONObject member = result.getJSONObject("member");
				Gson gson = new Gson();
				MemberVO memberVO1 = gson.fromJson(member.toString(),
						new TypeToken<MemberVO>() {
						}.getType());
				resultVO.setResultData(memberVO1);
			} else {
				resultVO.setMessage(jsonObject.getString("result"));
			}
		} catch (Exception ex) {
			// A failure sets CODE_ABNORMAL without logging the exception.
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 会员中心动态获取
	 */
	public ApiResultVO memberHome(String key, String method, String memberId) {
		// Fetches the member-centre counters for one memberId. These are the balance, the order
		// counts per state, the collection, coupon, voucher and unread-letter counts, the
		// back-order count, the VIP grade and the sign flag. They are stored as a MemberHomeVO on
		// success.
		MemberHomeVO memeberHomeVO = new MemberHomeVO();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.MemberHome, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			// The server code is stored before "result" is parsed, but the catch block replaces it
			// with CODE_ABNORMAL if any later read throws.
			resultVO.setCode(statusCode);
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			if (statusCode == 0) {
				memeberHomeVO.setAmount(result.getDouble("amount"));
				memeberHomeVO.setBrowsedQty(result.getInt("browsedQty"));
				memeberHomeVO.setToBeReceiveQty(result.getInt("toBeReceiveQty"));
				memeberHomeVO.setToBeCommentQty(result.getInt("toBeCommentQty"));
				memeberHomeVO.setToBePaidQty(result.getInt("toBePaidQty"));
				memeberHomeVO.setVipGrade(result.getInt("vipGrade"));
				memeberHomeVO.setCollectionQty(result.getInt("collectionQty"));
				memeberHomeVO.setCouponsQty(result.getInt("couponsQty"));
				memeberHomeVO.setVoacherQty(result.getInt("voacherQty"));
				memeberHomeVO.setUnReadLetterQty(result.getInt("unReadLetterQty"));
				memeberHomeVO.setToBeCommentQty(result.getInt("toBeCommentQty"));
				memeberHomeVO.setBackOrderQty(result.getInt("backOrderQty"));
				memeberHomeVO.setIsSign(result.getInt("isSign"));
				resultVO.setResultData(memeberHomeVO);
			} else {
				resultVO.setMessage(jsonObject.getString("result"));
			}
		} catch (Exception ex) {
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 修改支付密码
	 */
	public ApiResultVO updatePayPwd(String key, String method, String memberId,
			String newPayPwd, String newPayPwdAgain) {
		// Both copies of the new payment password are sent as given; this method does not compare
		// them before sending.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		nvps.add(new BasicNameValuePair("newPayPwd", newPayPwd));
		nvps.add(new BasicNameValuePair("newPayPwdAgain", newPayPwdAgain));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			// Logs the endpoint constant before sending and the actual request URL afterwards, for
			// tracing which address was used.
			LogUtils.d("sign", Constant.UpdatePayPwdByMemberId);
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.UpdatePayPwdByMemberId,
					params);
			LogUtils.d("sdf", "updatePayPwd"+responseStream.getRequestUrl());
			// The raw reply is logged before it is parsed.
			LogUtils.d("sdf", "updatePayPwd"+responseStream.readString()); 
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 判断是否开通支付密码
	 */
	public ApiResultVO isPayPwdSet(String key, String method, String memberId,
			String passWord) {
		// Only key and memberId are sent. The answer comes back as the code plus the "result"
		// text, which are copied to resultVO as they are.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));
		// Recomputes the signature from the same nvps only to log it; the value sent is the one
		// added on the line above.
		LogUtils.i("isPayPwdSet", "isPayPwdSet "+StringUtil.getSignString(nvps, ""));
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.IsPayPwdSet, params);
			LogUtils.i("isPayPwdSet", "isPayPwdSet"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * Posts a new login password for the account identified by mobile or email, each sent only
	 * when non-empty. The name argument is not included in the request. The reply's code and
	 * "result" text are copied to resultVO.
	 */
	public ApiResultVO updateMemberPwd(String key, String method,
			String name, String password, String mobile,
			String email) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("password", password));
		if (!TextUtils.isEmpty(mobile))
			nvps.add(new BasicNameValuePair("mobile", mobile));
		if (!TextUtils.isEmpty(email))
			nvps.add(new BasicNameValuePair("email", email));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.UpdateMemberPwd, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 更新用户资料
	 */
	public ApiResultVO updateMember(String key, String method, String memberId,
			String iconpath, String nickName, String sex, String birthday) {
		// The member id is sent under the "name" key, the same convention used by bindMobile,
		// unbundMobile, bindMail and unbundMail. Each profile value is sent only when non-empty,
		// so an empty argument leaves that key out of the request.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("name", memberId));
		if (!TextUtils.isEmpty(iconpath))
			nvps.add(new BasicNameValuePair("headimgurl", iconpath));
		if (!TextUtils.isEmpty(nickName))
			nvps.add(new BasicNameValuePair("nickName", nickName));
		if (!TextUtils.isEmpty(sex))
			nvps.add(new BasicNameValuePair("sex", sex));
		if (!TextUtils.isEmpty(birthday))
			nvps.add(new BasicNameValuePair("birthday", birthday));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.UpdateMember, params);
			// The raw reply is logged at error level before parsing.
			LogUtils.e(LOG_TAG, "updateMember------->"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 绑定手机号
	 */
	public ApiResultVO bindMobile(String key, String method, String memberId,
			String mobile, String vertifyCode) {
		// Links a mobile number to the member given as memberId, which is sent as "name". The
		// verification code is sent under "randomCode". The server's code and "result" text are
		// copied to resultVO as they are.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("name", memberId));
		nvps.add(new BasicNameValuePair("mobile", mobile));
		nvps.add(new BasicNameValuePair("randomCode", vertifyCode));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.BindMobile, params);
			LogUtils.i(LOG_TAG, "bindMobile"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");

			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}
	
	/**
	 * The same request as bindMobile without a mobile value: the member, sent as "name", and the
	 * randomCode are the only inputs.
	 */
	public ApiResultVO unbundMobile(String key, String method, String memberId,
			String vertifyCode) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("name", memberId));
		nvps.add(new BasicNameValuePair("randomCode", vertifyCode));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.UnBundMobile, params);
			LogUtils.i(LOG_TAG, "unbundMobile"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");

			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 三方登录绑定邮箱
	 */
	public ApiResultVO bindMail(String key, String method, String memberId,
			String mail, String vertifyCode) {
		// The email counterpart of bindMobile. The mail and the verification code (as
		// "randomCode") are posted with the member id under "name".
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("name", memberId));
		nvps.add(new BasicNameValuePair("mail", mail));
		nvps.add(new BasicNameValuePair("randomCode", vertifyCode));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.BindMail, params);
			LogUtils.i(LOG_TAG, "bindMail"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 三方登录解绑邮箱
	 */
	public ApiResultVO unbundMail(String key, String method, String memberId,
			String vertifyCode) {
		// The email counterpart of unbundMobile: only the member, sent as "name", and the
		// randomCode are sent.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("name", memberId));
		nvps.add(new BasicNameValuePair("randomCode", vertifyCode));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.UnbundMail, params);
			LogUtils.i(LOG_TAG, "unbundMail"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 发送短信验证码
	 */
	public ApiResultVO sendSms(String key, String method, String mobile,
			String smsCode) {
		// Sends mobile and smsCode as a signed GET query to the SMS endpoint.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("mobile", mobile));
		nvps.add(new BasicNameValuePair("smsCode", smsCode));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.SendSms, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			// The message is taken from "result" as text before the same key is opened as an
			// object. A reply whose "result" is plain text therefore still leaves its message on
			// resultVO even if the object step throws.
			resultVO.setMessage(jsonObject.getString("result"));
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			// resultCode holds result.code as a string; it is set only when "result" could be
			// opened as an object.
			resultVO.setResultCode(result.getString("code"));
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 快捷登录
	 */
	public ApiResultVO fastLogin(String key, String method, String memberId,
			String vertifyCode) {
		// Logs in with a mobile number and a verification code. The memberId argument is sent as
		// "mobile" and vertifyCode as "standardCode".
		MemberVO memberVO = new MemberVO();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("mobile", memberId));
		nvps.add(new BasicNameValuePair("standardCode", vertifyCode));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.FastLogin, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			resultVO.setCode(statusCode);
			// resultCode mirrors returnCode as text, so a code of 0 becomes "0" and 1 becomes "1".
			resultVO.setResultCode(statusCode + "");
			if (statusCode == 0) {
				// "result" is opened as an object only on success. Otherwise it is read as the
				// error text in the else branch.
				OAJsonObject result = new OAJsonObject(
						jsonObject.getJSONObject("result"));
				OAJsonObject member = new OAJsonObject(
						result.getJSONObject("member"));
				memberVO.setId(member.getString("id"));
				memberVO.setName(member.getString("name"));
				memberVO.setNickName(member.getString("nickName"));
				memberVO.setSex(member.getString("sex"));
				memberVO.setIntegrate(member.getInt("integrate"));
				memberVO.setMail(member.getString("mail"));
				memberVO.setMobile(member.getString("mobile"));
				memberVO.setHeadimgurl(member.getString("headimgurl"));
				memberVO.setAmount(member.getDouble("amount"));
				memberVO.setWxOpenId(member.getString("WXopenId"));
				memberVO.setQqOpenId(member.getString("QQopenId"));
				memberVO.setWbOpenId(member.getString("WBId"));
				// Besides the fields that login reads, this reply supplies freezeAmount, ratingVIP
				// and vipGrade.
				memberVO.setFreezeAmount(member.getDouble("freezeAmount"));
				memberVO.setRatingVIP(member.getString("ratingVIP"));
				memberVO.setVipGrade(member.getString("vipGrade"));
				resultVO.setResultData(memberVO);
			} else {
				resultVO.setMessage(jsonObject.getString("result"));
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 发送用户邮箱验证码
	 */
	public ApiResultVO sendMail(String key, String method, String mail,
			String mailCode) {
		// The email counterpart of sendSms. result.code is copied to resultCode whatever the
		// status. For a non-zero status the reply is read from the stream again to take its
		// "result" text as the message.
		MemberVO memberVO = new MemberVO();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("mail", mail));
		nvps.add(new BasicNameValuePair("mailCode", mailCode));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.SendMail, params);
			LogUtils.i(LOG_TAG, "SendMail"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			resultVO.setResultCode(result.getString("code"));
			if (statusCode != 0) {
				jsonObject = new OAJsonObject(new JSONObject(
						responseStream.readString()));
				resultVO
						.setMessage(jsonObject.getString("result"));
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 获取地区列表
	 */
	public ApiResultVO area(String key, String method, String parentId,
			String type) {
		// Fetches the child regions of parentId, optionally filtered by type. Each entry of
		// result.areaList becomes a RegionVO, and the list is stored only on returnCode 0.
		List<RegionVO> areas = new ArrayList<RegionVO>();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));

		if (!TextUtils.isEmpty(parentId))
			nvps.add(new BasicNameValuePair("parentId", parentId));

		if (!TextUtils.isEmpty(type))
			nvps.add(new BasicNameValuePair("type", type));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.Area, params);
			LogUtils.i(LOG_TAG, "area"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				JSONArray jsonArray = result.getJSONArray("areaList");
				// JSON "parent_id" maps to parentId; the other keys match the setter names.
				for (int i = 0; i < jsonArray.length(); i++) {
					OAJsonObject object = new OAJsonObject(
							jsonArray.getJSONObject(i));
					RegionVO regionVO = new RegionVO();
					regionVO.setId(object.getInt("id"));
					regionVO.setParentId(object.getInt("parent_id"));
					regionVO.setName(object.getString("name"));
					regionVO.setType(object.getString("type"));
					regionVO.setImgurl(object.getString("imgurl"));
					areas.add(regionVO);
				}
				resultVO.setResultData(areas);
			}
		} catch (Exception ex) {
			// A failure is only logged. The code is left as set before the failure, or as an
			// earlier call left it if the request itself threw.
			LogUtils.d("-------", ex.toString());
		}

		return resultVO;
	}

	/**
	 * 获取分类列表
	 */
	public ApiResultVO category(String key, String method, String parentId,
			String type) {
		// The empty list goes into resultData first, so callers get a list even when the request
		// or parsing fails. Categories parsed before a failure stay in that same list.
		List<CategoryVO> categories = new ArrayList<CategoryVO>();
		resultVO.setResultData(categories);

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));

		if (!TextUtils.isEmpty(parentId))
			nvps.add(new BasicNameValuePair("parentId", parentId));

		if (!TextUtils.isEmpty(type))
			nvps.add(new BasicNameValuePair("type", type));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));
		// Uses its own HttpUtils with a 3000 ms connection timeout instead of the shared default
		// from NetUtil.
		HttpUtils httpUtils = new HttpUtils(3000);
		// 30*60*1000 is 1,800,000 ms. xUtils may therefore answer an identical category GET from
		// its response cache for up to 30 minutes after the first fetch.
		httpUtils.configCurrentHttpCacheExpiry(30*60*1000);
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.Category, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");

			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				JSONArray jsonArray = result.getJSONArray("categoryList");
				OAJsonObject object;
				// "parent_id" maps to parentId, as in area.
				for (int i = 0; i < jsonArray.length(); i++) {
					object = new OAJsonObject(jsonArray.getJSONObject(i));
					CategoryVO categoryVO = new CategoryVO();
					categoryVO.setId(object.getInt("id"));
					categoryVO.setParentId(object.getInt("parent_id"));
					categoryVO.setName(object.getString("name"));
					categoryVO.setType(object.getString("type"));
					categoryVO.setImgurl(object.getString("imgurl"));

					// 获取分类频道大图
					CategoryItemVO categoryItemVO = null;
					// All of the category's own fields are read before object is reassigned to the
					// first picture entry below. A category field read after this point would come
					// from the picture object instead.
					JSONArray array = object.getJSONArray("bigPictures");
					// Only the first big picture is kept. With none, an empty CategoryItemVO is
					// stored, so getBigPictures is non-null for every category parsed here.
					if (array.length() > 0) {
						object = new OAJsonObject(array.getJSONObject(0));
						categoryItemVO = new CategoryItemVO();
						categoryItemVO.setPictureAddress(object
								.getString("pictureAddress"));
						categoryItemVO.setUrlAddress(object
								.getString("urlAddress"));
						categoryVO.setBigPictures(categoryItemVO);
					} else {
						categoryVO.setBigPictures(new CategoryItemVO());
					}

					categories.add(categoryVO);
				}
				resultVO.setResultData(categories);
			} else {
				// For a non-zero code the "result" text becomes the message, and the list stays
				// empty.
				resultVO.setMessage(jsonObject.getString("result"));
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 查询指定订单收货地址
	 */
	public ApiResultVO getReceiptAddressByOrderNo(String key, String method,
			String orderNo) {
		// An empty AddressVO is put into resultData up front and filled in place on success.
		// Callers therefore get a non-null address object even when the call fails, and it is
		// blank in that case.
		AddressVO addressVO = new AddressVO();
		resultVO.setResultData(addressVO);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("orderNo", orderNo));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.GetReceiptAddressByOrderNo,
					params);
			LogUtils.i("ReceiptAddress", "ReceiptAddress"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				// The address fields come straight from "result"; there is no nested address
				// object in this reply.
				addressVO.setRegion(result.getString("region"));
				addressVO.setAddress(result.getString("address"));
				addressVO.setProvince(result.getString("province"));
				addressVO.setContact(result.getString("contact"));
				addressVO.setCity(result.getString("city"));
				addressVO.setMobile(result.getString("mobile"));
				resultVO.setResultData(addressVO);
			}
		} catch (Exception ex) {
			// A failure is only logged; the code is not set to CODE_ABNORMAL here.
			LogUtils.d("-------", ex.toString());
		}

		return resultVO;
	}

	/**
	 * 我的收货地址
	 */
	public ApiResultVO myAddress(String key, String method, String memberId) {
		// The empty list is stored first and filled in place, so a failure leaves an empty or
		// partly filled list as resultData.
		List<AddressVO> addresses = new ArrayList<AddressVO>();
		resultVO.setResultData(addresses);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.MyAddress, params);
			LogUtils.i(LOG_TAG, "MyAddress"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");

			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				JSONArray jsonArray = result.getJSONArray("addressList");
				OAJsonObject object;
				for (int i = 0; i < jsonArray.length(); i++) {
					object = new OAJsonObject(jsonArray.getJSONObject(i));
					AddressVO addressVO = new AddressVO();
					addressVO.setId(object.getString("id"));
					addressVO.setPhone(object.getString("phone"));
					addressVO.setAddress(object.getString("address"));
					addressVO.setRegion(object.getString("region"));
					addressVO.setProvince(object.getString("province"));
					addressVO.setIsDefault(object.getInt("isDefault"));
					// JSON "consignee" is stored as contact, matching the name used by
					// getReceiptAddressByOrderNo. isDefault is read as an int.
					addressVO.setContact(object.getString("consignee"));
					addressVO.setCity(object.getString("city"));
					addressVO.setMobile(object.getString("mobile"));
					addressVO.setIdentityNumber(object
							.getString("identityNumber"));
					addresses.add(addressVO);
				}
				resultVO.setResultData(addresses);
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}

		return resultVO;
	}

	/**
	 * 查看订单
	 */
	public ApiResultVO orderDetail(String key, String method, String orderNo) {
		// Fetches one order by orderNo as a signed GET. It builds an OrderDetailVO with its item
		// list, amount, address, consignee, quantity and mobile.
		ArrayList<ProductVO> items = new ArrayList<ProductVO>();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("orderNo", orderNo));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.Order, params);
			LogUtils.i(LOG_TAG, "orderDetail"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");

			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				// The order object is read from the top level of the reply, next to "result", not
				// from inside it.
				OAJsonObject order = new OAJsonObject(
						jsonObject.getJSONObject("order"));
				ProductVO orderItemVO;
				OrderDetailVO vo = new OrderDetailVO();
				JSONArray jr = order.getJSONArray("itemList");
				// Each itemList entry becomes a ProductVO, with "productName" stored as name.
				for (int i = 0; i < jr.length(); i++) {
					OAJsonObject obj = new OAJsonObject(jr.getJSONObject(i));
					orderItemVO = new ProductVO();
					orderItemVO.setSpec(obj.getString("spec"));
					orderItemVO.setPrice(obj.getDouble("price"));
					orderItemVO.setPictureAddress(obj
							.getString("pictureAddress"));
					orderItemVO.setSkuName(obj.getString("skuName"));
					orderItemVO.setQuantity(obj.getInt("quantity"));
					orderItemVO.setName(obj.getString("productName"));
					items.add(orderItemVO);
				}
				vo.setItemList(items);
				vo.setAmount(order.getDouble("amount"));
				vo.setOrderNo(order.getString("orderNo"));
				vo.setAddress(order.getString("address"));
				vo.setConsignee(order.getString("consignee"));
				vo.setQuantity(order.getInt("quantity"));
				vo.setMobile(order.getString("mobile"));
				// resultData is replaced only on success and is not preset, so after a failed call
				// it still holds whatever an earlier call stored.
				resultVO.setResultData(vo);
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}

		return resultVO;
	}

	/**
	 * 添加到购物车
	 */
	public ApiResultVO addToCart(String key, String method, String memberId,
			String productId, String skuId, String quantity, String type) {
		// productId, quantity and type are sent as given. skuId is added only when non-empty, so a
		// product without a chosen SKU is posted without it.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		nvps.add(new BasicNameValuePair("productId", productId));
		if(!TextUtils.isEmpty(skuId)){
			nvps.add(new BasicNameValuePair("skuId", skuId));
		}
		nvps.add(new BasicNameValuePair("quantity", quantity));
		nvps.add(new BasicNameValuePair("type", type));
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.AddToCart, params);
			LogUtils.i(LOG_TAG, "AddToCart"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");
			// cartItemId is read from the top level of the reply whatever the status, and it is
			// stored on resultVO next to the code and message.
			String cartItemId = jsonObject.getString("cartItemId");
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
			resultVO.setCartItemId(cartItemId);
			// The analytics hook PassParameter.appAddcartitem runs only after the server reports
			// 0. It passes productId, an empty second argument, quantity and memberId.
			if (statusCode == 0) {
				PassParameter.appAddcartitem(productId, "", quantity, memberId);
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
		return resultVO;
	}
	
	/**
	 * @param key
	 * @param method
	 * @param memberId
	 * @param productId
	 * @param nvpsList 选择用户选购的商品属性
	 * @param quantity
	 * @param type
	 * @return
	 */
	public ApiResultVO addToShopping(String key, String method, String memberId,
			String productId, List<NameValuePair> nvpsList, String quantity, String type) {
		// Posts to the same AddToCart endpoint as addToCart. The product attribute pairs chosen by
		// the user arrive as nvpsList and are appended after the fixed pairs. This happens before
		// signing, so the attributes are covered by the sign and sent in the body.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		nvps.add(new BasicNameValuePair("productId", productId));
		nvps.add(new BasicNameValuePair("quantity", quantity));
		nvps.add(new BasicNameValuePair("type", type));
		if(null != nvpsList && nvpsList.size() > 0)
		nvps.addAll(nvpsList);
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.AddToCart, params);
			LogUtils.i(LOG_TAG, "AddToCart"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");
			// resultData becomes a map that holds addItemAmount and cartItemId, each only when
			// non-empty, so callers must expect either key to be missing. For example, a reply
			// with cartItemId "88" and an empty addItemAmount gives a one-entry map
			// {cartItemId=88}.
			Map<String, String> map = new HashMap<String, String>();
			String addItemAmount = jsonObject.getString("addItemAmount");
			String cartItemId = jsonObject.getString("cartItemId");
			if(!StringUtil.isEmpty(addItemAmount)){
				map.put("addItemAmount", addItemAmount);
			}
			if(!StringUtil.isEmpty(cartItemId)){
				map.put("cartItemId", cartItemId);
			}
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
			resultVO.setResultData(map);
			// The analytics call matches addToCart and runs only after server success.
			if (statusCode == 0) {
				PassParameter.appAddcartitem(productId, "", quantity, memberId);
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
		return resultVO;
	}
	
	/**
	 * 查看购物车
	 */
	public ApiResultVO cart(String key, String method, String memberId) {
		// The empty list is stored first and filled in place, so callers get a list even on
		// failure.
		List<ProductVO> cartItems = new ArrayList<ProductVO>();
		resultVO.setResultData(cartItems);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.Cart, params);
			LogUtils.i(LOG_TAG, "Cart"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				// sumQuantity and isFarway are stored directly on resultVO rather than in the
				// list.
				resultVO.setSumQuantity(result.getInt("sumQuantity"));
				resultVO.isFarway = result.getString("isFarway");
				JSONArray jsonArray = result.getJSONArray("cartItemList");
				OAJsonObject object;
				for (int i = 0; i < jsonArray.length(); i++) {
					object = new OAJsonObject(jsonArray.getJSONObject(i));
					LogUtils.e(LOG_TAG, "cartItem object:"+object);
					ProductVO cartItem = new ProductVO();
					cartItem.setId(object.getString("id"));
					cartItem.setMarketPrice(object.getDouble("marketPrice"));
					cartItem.setPrice(object.getDouble("price"));
					// JSON "supplierId" is stored as sellerId, and "productName" as name.
					cartItem.setSellerId(object.getString("supplierId"));
					cartItem.setPictureAddress(object
							.getString("pictureAddress"));
					cartItem.setSkuId(object.getString("skuId"));
					cartItem.setSkuName(object.getString("skuName"));
					cartItem.setQuantity(object.getInt("quantity"));
					cartItem.setName(object.getString("productName"));
					cartItem.setProductId(object.getString("productId"));
					cartItem.setSumPrice(object.getDouble("sumPrice"));
					cartItem.setIsSelfSupport(object.getInt("isSelfSupport"));
					// limit is kept as the string the server sends.
					cartItem.setLimit(object.getString("limit"));
					cartItems.add(cartItem);
				}
				resultVO.setResultData(cartItems);
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
		return resultVO;
	}

	/**
	 * 删除购物车购物项
	 */
	public ApiResultVO deleteCartItem(String key, String method,
			String cartItemId, String memberId) {
		// Removes a single cart item by id for the member. The server's code and "result" text are
		// copied back, and a failure is only logged.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		nvps.add(new BasicNameValuePair("cartItemId", cartItemId));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.DeleteCartItem, params);
			LogUtils.i(LOG_TAG, "DeleteCartItem"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");

			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}

		return resultVO;
	}

	/**
	 * 删除购物项
	 */
	public ApiResultVO deleteShoppingByQuery(String key, String method,
			String cartItemIds, String memberId) {
		// cartItemIds is a comma-separated list sent to the server as one value.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		nvps.add(new BasicNameValuePair("cartItemIds", cartItemIds));
		
		// 统计删除的每个购物车项
		String[] result = cartItemIds.split(",");
		for(String tuar : result){
			PassParameter.appDelcartitem(tuar);
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.DeleteShoppingByQuery,
					params);
			LogUtils.i(LOG_TAG, "DeleteShoppingByQuery"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String srcResult = jsonObject.getString("result");

			resultVO.setCode(statusCode);
			resultVO.setMessage(srcResult);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}

		return resultVO;
	}

	/**
	 * 确认收货
	 */
	public ApiResultVO confirmReceipt(String key, String method, String orderNo) {
		// Posts the orderNo to the receipt-confirmation endpoint; only the code and "result" text
		// are kept.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("orderNo", orderNo));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.ConfirmReceipt, params);
			LogUtils.i(LOG_TAG, "confirmReceipt"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");

			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}

		return resultVO;
	}

	/**
	 * 取消订单
	 */
	public ApiResultVO cancelOrder(String key, String method, String orderNo) {
		// Posts the orderNo to the cancellation endpoint and copies the code and "result" text.
		// For a non-zero code the same text is written to message a second time.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("orderNo", orderNo));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.CancelOrder, params);
			LogUtils.i(LOG_TAG, "cancelOrder"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");

			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
			if (statusCode != 0) {
				resultVO
						.setMessage(jsonObject.getString("result"));
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}

		return resultVO;
	}

	/**
	 * 点评商品
	 */
	public ApiResultVO commentProduct(String key, String method,
			String anonfalg, String degree, String salerDegree, String flow,
			String remark, String evaluateInfo, String memberId, String orderItemId) {
		// The request keys differ from the argument names. anonfalg is sent as "isAnonymity" and
		// degree as "content", the latter only when StringUtil.isValid accepts it. salerDegree is
		// sent as "productComment" and flow as "wmsComment". evaluateInfo is sent as
		// "pictureUrls", and only when non-empty.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("isAnonymity", anonfalg));
		if (StringUtil.isValid(degree)){
			nvps.add(new BasicNameValuePair("content", degree));
		}
		nvps.add(new BasicNameValuePair("productComment", salerDegree));
		nvps.add(new BasicNameValuePair("wmsComment", flow));
		nvps.add(new BasicNameValuePair("orderItemId", orderItemId));
		if (!TextUtils.isEmpty(evaluateInfo))
			nvps.add(new BasicNameValuePair("pictureUrls", evaluateInfo));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.CommentProduct, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");

			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}

		return resultVO;
	}

	/**
	 * 订单提交前相关数据
	 */
	public ApiResultVO orderBefore(String key, String method,
			String cartItemIds, String memberId, String addressId,
			String couponId, String integral, String previousChanId, String isUseIntegrates) {
		// Prices a checkout before it is submitted, for the given cart items and member. It sends
		// a coupon (as "couponsId"), an integral amount and the isUseIntegrates flag only when
		// each is non-empty. The value sent as "addressId" comes from previousChanId.
		OrderVO orderVO = new OrderVO();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("cartItemIds", cartItemIds));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		if (!TextUtils.isEmpty(previousChanId))
			nvps.add(new BasicNameValuePair("addressId", previousChanId));
		if (!TextUtils.isEmpty(couponId))
			nvps.add(new BasicNameValuePair("couponsId", couponId));
		if (!TextUtils.isEmpty(integral))
			nvps.add(new BasicNameValuePair("integral", integral));
		if (!StringUtil.isEmpty(isUseIntegrates))
			nvps.add(new BasicNameValuePair("isUseIntegrates", isUseIntegrates));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.OrderBefore, params);
			LogUtils.e(LOG_TAG, "OrderBefore----->"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				ArrayList<ProductVO> carts = new ArrayList<ProductVO>();
				// Each shoppingItemList entry becomes a ProductVO. The "totalCostIntegrate" value
				// is stored through setIsUseIntegrates, next to integratePrice, needIntegrate and
				// remark.
				JSONArray jsonArray = result.getJSONArray("shoppingItemList");
				for (int i = 0; i < jsonArray.length(); i++) {
					OAJsonObject object = new OAJsonObject(
							jsonArray.getJSONObject(i));
					ProductVO cartItem = new ProductVO();
					cartItem.setId(object.getString("id"));
					cartItem.setMarketPrice(object.getDouble("marketPrice"));
					cartItem.setPrice(object.getDouble("price"));
					cartItem.setSellerId(object.getString("supplierId"));
					cartItem.setPictureAddress(object
							.getString("pictureAddress"));
					cartItem.setSkuId(object.getString("skuId"));
					cartItem.setSkuName(object.getString("skuName"));
					cartItem.setQuantity(object.getInt("quantity"));
					cartItem.setName(object.getString("productName"));
					cartItem.setProductId(object.getString("productId"));
					cartItem.setSumPrice(object.getDouble("sumPrice"));
					cartItem.setSkuName(object.getString("skuName"));
					cartItem.setIsUseIntegrates(object.getString("totalCostIntegrate"));
					cartItem.setIntegratePrice(object.getString("integratePrice"));
					cartItem.setNeedIntegrate(object.getString("needIntegrate"));
					cartItem.setRemark(object.getString("remark"));

					carts.add(cartItem);
				}
				orderVO.setShoppingItemList(carts);

				ArrayList<CouponVO> coupons = new ArrayList<CouponVO>();
				// Usable and disabled coupons are parsed by the same helper into separate lists.
				// The disabled list is written straight to the public forbiddenCouponsList field.
				JSONArray couponsArray = result.getJSONArray("couponsList");// 可用优惠券
				getCouponList(couponsArray, coupons);
				orderVO.setCouponsList(coupons);

				ArrayList<CouponVO> coupons1 = new ArrayList<CouponVO>();
				JSONArray forbiddenCouponsList = result.getJSONArray("forbiddenCouponsList");// 禁用优惠券
				getCouponList(forbiddenCouponsList, coupons1);
				orderVO.forbiddenCouponsList = coupons1;
				
				orderVO.setFirstOrderDrate(result.getDouble("firstOrderDrate"));
				orderVO.setFaraway(result.getBoolean("isFaraway"));
				orderVO.setBackCashAmountTitle(result
						.getString("backCashAmountTitle"));
				orderVO.setBackCashAmount(result.getDouble("backCashAmount"));
				orderVO.setPayAmount(result.getDouble("payAmount"));
				orderVO.setFreight(result.getDouble("freight"));
				orderVO.setCouponsAmount(result.getDouble("couponsAmount"));
				orderVO.setUseAmount(result.getDouble("useAmount"));
				// The stored sum is sumAmount minus AssortmentAmount. For example, 200.0 and 30.0
				// give 170.0.
				orderVO.setSumAmount(result.getDouble("sumAmount") - result.getDouble("AssortmentAmount"));
				// The same "freight" value fills both freight and express.
				orderVO.setExpress(result.getDouble("freight"));
				orderVO.setIsCanIncrease(result.getInt("isCanIncrease"));
				orderVO.setInCreaseImgUrl(result.getString("inCreaseImgUrl"));
				orderVO.setInCreaseMark(result.getString("inCreaseMark"));
				orderVO.setInCreaseName(result.getString("inCreaseName"));
				orderVO.setInCreasePrice(result.getDouble("inCreasePrice"));
				// The JSON key is "is_reachlife", stored through setIs_reachlift.
				orderVO.setIs_reachlift(result.getInt("is_reachlife"));
				orderVO.setReachlifeamount(result.getDouble("reachlifeamount"));
				
				JSONArray jsonPromotionList = result.getJSONArray("promotionList");
				// Only the first promotion entry is kept, for display on the order screen; an
				// empty or missing list leaves the promotion fields unset.
				if(jsonPromotionList != null && jsonPromotionList.length() > 0){
					//取出第一条进行显示
					OAJsonObject jsonPromotionOrder = new OAJsonObject(jsonPromotionList.getJSONObject(0));
					orderVO.setPromotionPictureAddress(jsonPromotionOrder.getString("pictureAddress"));
					orderVO.setPromotionProductName(jsonPromotionOrder.getString("productName"));
					orderVO.setPromotionQuantity(jsonPromotionOrder.getString("quantity"));
				}
				
				orderVO.setIsNeedID(result.getInt("isNeedID"));
				orderVO.setTotalNeedIntegrates(result.getInt("totalNeedIntegrates"));
				
			} else {
				resultVO.setMessage(jsonObject.getString("result"));
			}
			// resultData is set outside the status check. On a non-zero code the caller therefore
			// gets a mostly empty OrderVO together with the error message.
			resultVO.setResultData(orderVO);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
		return resultVO;
	}

	/**
	 * 遍历优惠卷信息
	 * 
	 * @param array
	 * @param couponList
	 * @throws JSONException
	 */
	private void getCouponList(JSONArray array, ArrayList<CouponVO> couponList)
			throws JSONException {
		// Appends to the list passed in rather than replacing it. A JSONException propagates to
		// the caller's catch and leaves the coupons added so far in the list. It reads fewer keys
		// than myCoupon, with no searchCode, state or categoryId.
		for (int j = 0; j < array.length(); j++) {
			OAJsonObject obj = new OAJsonObject(array.getJSONObject(j));
			CouponVO couponVO = new CouponVO();
			couponVO.setId(obj.getString("id"));
			couponVO.setTitle(obj.getString("title"));
			couponVO.setAmount(obj.getDouble("amount"));
			couponVO.setCategoryName(obj.getString("categoryName"));
			couponVO.setFullAmount(obj.getString("fullAmount"));
			couponVO.setStartTime(obj.getString("startTime"));
			couponVO.setFinishTime(obj.getString("finishTime"));
			couponVO.setCouponsType(obj.getString("couponsType"));
			couponVO.setProduct_id(obj.getString("product_id"));
			couponVO.setType(obj.getString("type"));
			couponVO.setBrand(obj.getString("brand"));
			couponList.add(couponVO);
		}
	}

	/**
	 * 订单列表接口
	 */
	public ApiResultVO orderList(String key, String method, String memberId,
			String pageSize, String pageNumber, String status) {
		// The empty list is stored first and filled in place, so a failed call leaves an empty or
		// partly filled list as resultData.
		List<OrderListVO> orderListVOs = new ArrayList<OrderListVO>();
		resultVO.setResultData(orderListVOs);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		// status, pageSize and pageNumber are each optional, and an empty value leaves that key
		// out of the query.
		if (!TextUtils.isEmpty(status))
			nvps.add(new BasicNameValuePair("status", status));
		if (!TextUtils.isEmpty(pageSize))
			nvps.add(new BasicNameValuePair("pageSize", pageSize));
		if (!TextUtils.isEmpty(pageNumber))
			nvps.add(new BasicNameValuePair("pageNumber", pageNumber));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.OrderList, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));

			// The five tab counts and the total are read and stored before the status check. They
			// are updated on any reply that carries them, whatever the code.
			int toBeReceiveQty = result.getInt("toBeReceiveQty");
			int toBeCommentQty = result.getInt("toBeCommentQty");
			int ToBePaidQty = result.getInt("toBePaidQty");
			int ToBeFinishedQty = result.getInt("toBeFinishedQty");
			int ToBeDistributionQty = result.getInt("toBeDistributionQty");
			resultVO.setCode(statusCode);
			resultVO.setTotalCount(result.getInt("total"));
			resultVO.setToBeCommentQty(toBeCommentQty);
			resultVO.setToBePaidQty(ToBePaidQty);
			resultVO.setToBeReceiveQty(toBeReceiveQty);
			resultVO.setToBeFinishedQty(ToBeFinishedQty);
			resultVO.setToBeDistributionQty(ToBeDistributionQty);

			if (statusCode == 0) {
				JSONArray jsonArray = result.getJSONArray("orderList");
				ArrayList<OrderItemVO> orderItemVOs = null;
				OAJsonObject object = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					object = new OAJsonObject(jsonArray.getJSONObject(i));
					OrderListVO orderListVO = new OrderListVO();
					orderListVO.setChannelFrom(object.getString("channelFrom"));
					orderListVO.setIsThirdOrder(object.getString("isThirdOrder"));
					orderListVO.setOrderId(object.getString("orderId"));
					orderListVO.setLookup(object.getString("lookup"));
					orderListVO.setAmount(object.getString("amount"));
					orderListVO.setOrderNo(object.getString("orderNo"));
					orderListVO.setConsignee(object.getString("consignee"));
					orderListVO.setAddress(object.getString("address"));
					orderListVO.setPayMode(object.getString("payMode"));
					orderListVO.setOrderFrom(object.getString("orderFrom"));
					orderListVO.setQuantity(object.getString("quantity"));
					orderListVO.setBackCashAmount(object.getString("backCashAmount"));
					orderListVO.setPayAmount(object.getString("payAmount"));
					// Each amount and flag is kept as the string the server sends. Only
					// isSelfSupport, createTime and canComment are read as numbers.
					orderListVO.setLogisticsCost(object.getString("logisticsCost"));//运费
					orderListVO.setSumcalamount(object.getString("sumcalamount"));	//总金额
					orderListVO.setReachlifeAmount(object.getString("reachlifeAmount"));
					orderListVO.setTotalDrateAmount(object.getString("totalDrateAmount"));

					orderListVO.setContact(object.getString("contact"));
					orderListVO.setMobile(object.getString("mobile"));
					orderListVO.setOrderState(object.getString("status"));
					orderListVO.setTradeStatus(object.getString("tradeStatus"));
					orderListVO.setIsSelfSupport(object.getInt("isSelfSupport"));
					orderListVO.setCreateTime(object.getLong("createTime"));
					orderListVO.setIsUseMemberAmount(object.getString("isUseMemberAmount"));
					// JSON "useamount" is stored as kIntegral.
					orderListVO.setkIntegral(object.getString("useamount"));
					orderListVO.setInvoiceUrl(object.getString("invoiceUrl"));
					orderListVO.setCanComment(object.getInt("canComment"));

					JSONArray itemList = object.getJSONArray("itemList");
					// A fresh item list is built for every order, so orders never share an item
					// list.
					orderItemVOs = new ArrayList<OrderItemVO>();
					for (int j = 0; j < itemList.length(); j++) {
						OrderItemVO orderItemVO = new OrderItemVO();
						OAJsonObject itemObject = new OAJsonObject(itemList.getJSONObject(j));
						orderItemVO.setSpec(itemObject.getString("spec"));
						orderItemVO.setPrice(itemObject.getString("price"));
						orderItemVO.setPictureAddress(itemObject.getString("pictureAddress"));
						orderItemVO.setSkuName(itemObject.getString("skuName"));
						orderItemVO.setQuantity(itemObject.getString("quantity"));
						orderItemVO.setProductName(itemObject.getString("productName"));
						orderItemVO.setProductId(itemObject.getString("productId"));
						orderItemVO.setBrand(itemObject.getString("brand"));
						orderItemVO.setIsSelfSupport(itemObject.getInt("isSelfSupport"));
						orderItemVO.setTuistate(itemObject.getString("tuistate"));
						orderItemVO.setOrderItemId(itemObject.getString("orderItemId"));
						orderItemVO.setIsComment(itemObject.getInt("isComment"));
						orderItemVOs.add(orderItemVO);
					}
					JSONArray promotionOrderList = object.getJSONArray("promotionOrderList");
					// Only the first promotion entry is shown. Its "middlePicture" and "mainHead"
					// become the promotion picture and name.
					if(promotionOrderList != null && promotionOrderList.length() > 0){
						//取出第一条进行显示
						OAJsonObject jsonPromotionOrder = new OAJsonObject(promotionOrderList.getJSONObject(0));
						orderListVO.setPromotionPictureAddress(jsonPromotionOrder.getString("middlePicture"));
						orderListVO.setPromotionProductName(jsonPromotionOrder.getString("mainHead"));
						orderListVO.setPromotionQuantity(jsonPromotionOrder.getString("quantity"));
						orderListVO.setPromotionPrice(jsonPromotionOrder.getString("price"));
					}

					orderListVO.setOrderItemVOs(orderItemVOs);
					orderListVOs.add(orderListVO);
				}
				resultVO.setResultData(orderListVOs);
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
		return resultVO;
	}

	/**
	 * 查询用户未评论商品
	 */
	public ApiResultVO unCommentProduct(String key, String method,
			String memberId, String pageSize, String pageNumber) {
		// pageSize and pageNumber are always sent, even when empty, unlike orderList, which leaves
		// empty paging values out.
		List<OrderListVO> orderListVOs = new ArrayList<OrderListVO>();
		resultVO.setResultData(orderListVOs);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		nvps.add(new BasicNameValuePair("pageSize", pageSize));
		nvps.add(new BasicNameValuePair("pageNumber", pageNumber));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.unCommentProduct, params);
			LogUtils.i("unCommentProduct","unCommentProduct"+responseStream.readString()+Constant.unCommentProduct);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			resultVO.setTotalCount(result.getInt("total"));

			// The tab counts come from a top-level "order" object, not from "result" as in
			// orderList. They are read before the status check.
			OAJsonObject orderObject = new OAJsonObject(
					jsonObject.getJSONObject("order"));
			resultVO.setToBeReceiveQty(orderObject.getInt("toBeReceiveQty"));	//待收货
			resultVO.setToBeCommentQty(orderObject.getInt("toBeCommentQty"));	//待评论
			resultVO.setToBePaidQty(orderObject.getInt("toBePaidQty"));	//待付款
			resultVO.setToBeFinishedQty(orderObject.getInt("toBeFinishedQty"));	//待完成
			resultVO.setToBeDistributionQty(orderObject.getInt("toBeDistributionQty"));	//待分发

			if (statusCode == 0) {
				JSONArray jsonArray = result.getJSONArray("unCommentlist");
				OAJsonObject object;
				for (int i = 0; i < jsonArray.length(); i++) {
					object = new OAJsonObject(jsonArray.getJSONObject(i));
					OrderListVO orderListVO = new OrderListVO();
					orderListVO.setPictureAddress(object
							.getString("pictureAddress"));
					orderListVO.setProductName(object.getString("productName"));
					orderListVO.setProductId(object.getString("productId"));
					orderListVO.setOrderNo(object.getString("orderNo"));
					orderListVO.setOrderItemId(object.getString("orderItemId"));
					// Every entry gets the same fixed pending-comment label as its state, because
					// this reply carries no per-item state.
					orderListVO.setOrderState("待评论");
					orderListVOs.add(orderListVO);
				}
				resultVO.setResultData(orderListVOs);
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}

		return resultVO;
	}

	/**
	 * 添加收货地址
	 */
	public ApiResultVO addAddress(String key, String method, String consignee,
			String memberId, String mobile, String province, String city,
			String region, String address, String phone, String identityNumber, String isDefault) {
		// All address fields and isDefault are sent on every call; phone and identityNumber are
		// added only when non-empty.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("consignee", consignee));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		nvps.add(new BasicNameValuePair("mobile", mobile));
		nvps.add(new BasicNameValuePair("province", province));
		nvps.add(new BasicNameValuePair("city", city));
		nvps.add(new BasicNameValuePair("region", region));
		nvps.add(new BasicNameValuePair("address", address));
		nvps.add(new BasicNameValuePair("isDefault", isDefault));
		if(!TextUtils.isEmpty(phone)){
			nvps.add(new BasicNameValuePair("phone", phone));
		}
		if(!TextUtils.isEmpty(identityNumber)){
			nvps.add(new BasicNameValuePair("identityNumber", identityNumber));
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.AddAddress, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			// "result" is read twice: as text for the message and as an object to take the new
			// addressId, which is stored before the code.
			String result = jsonObject.getString("result");
			OAJsonObject resultObj =new OAJsonObject(jsonObject.getJSONObject("result"));
			resultVO.setAddressId(resultObj.getString("addressId"));
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
		return resultVO;
	}

	/**
	 * 修改收货地址
	 */
	public ApiResultVO updateAddress(String key, String method,
			String addressId, String consignee, String memberId,
			String mobile, String province, String city, String region,
			String address, String phone, String identityNumber, String isDefault) {
		// The same request as addAddress plus the addressId of the entry being changed. Only the
		// code and "result" text are kept.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("addressId", addressId));
		nvps.add(new BasicNameValuePair("consignee", consignee));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		nvps.add(new BasicNameValuePair("mobile", mobile));
		nvps.add(new BasicNameValuePair("province", province));
		nvps.add(new BasicNameValuePair("city", city));
		nvps.add(new BasicNameValuePair("region", region));
		nvps.add(new BasicNameValuePair("address", address));
		nvps.add(new BasicNameValuePair("isDefault", isDefault));
		if(!TextUtils.isEmpty(phone)){
			nvps.add(new BasicNameValuePair("phone", phone));
		}
		if(!TextUtils.isEmpty(identityNumber)){
			nvps.add(new BasicNameValuePair("identityNumber", identityNumber));
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.UpdateAddress, params);
			LogUtils.i(LOG_TAG, "UpdateAddress"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");

			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
		return resultVO;
	}
	
	
	/**
	 * 删除收获地址
	 * @param key
	 * @param method
	 * @param addressId
	 * @return
	 */
	public ApiResultVO  deleteAddress(String key, String method, String addressId){
		// Posts only key and addressId; the member is not part of this request.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("addressId", addressId));
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.DeleteAddress, params);
			LogUtils.i(LOG_TAG, "DeleteAddress"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");

			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
		return resultVO;
	}

	/**
	 * 修改购物车商品数量
	 */
	public ApiResultVO updateCartItem(String key, String method,
			String cartId, String memberId, String type, String number) {
		// cartId is sent as "cartItemId" and number as "quantity", together with the member and a
		// type value passed through unchanged.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("cartItemId", cartId));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		nvps.add(new BasicNameValuePair("type", type));
		nvps.add(new BasicNameValuePair("quantity", number));
		// 转化为key-value的形式
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.UpdateCartItem, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");
			// "limit" is read from the top level of the reply and stored on resultVO's public
			// limit field.
			resultVO.limit = jsonObject.getString("limit");
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
		return resultVO;
	}

	/**
	 * 用户优惠券列表
	 */
	public ApiResultVO myCoupon(String key, String method, String memberId) {
		// The empty list is stored first and filled in place, so callers get a list even on
		// failure.
		List<CouponVO> couponVOs = new ArrayList<CouponVO>();
		resultVO.setResultData(couponVOs);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.MyCoupon, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);

			if (statusCode == 0) {
				JSONArray jsonArray = result.getJSONArray("couponList");
				OAJsonObject object;
				for (int i = 0; i < jsonArray.length(); i++) {
					object = new OAJsonObject(jsonArray.getJSONObject(i));
					CouponVO couponVO = new CouponVO();
					couponVO.setId(object.getString("id"));
					couponVO.setTitle(object.getString("title"));
					couponVO.setAmount(object.getDouble("amount"));
					couponVO.setCategoryName(object.getString("categoryName"));
					couponVO.setFullAmount(object.getString("fullAmount"));
					couponVO.setStartTime(object.getString("startTime"));
					couponVO.setFinishTime(object.getString("finishTime"));
					couponVO.setCouponsType(object.getString("couponsType"));
					couponVO.setProduct_id(object.getString("product_id"));
					couponVO.setType(object.getString("type"));
					couponVO.setSearchCode(object.getString("searchCode"));
					couponVO.setBrand(object.getString("brand"));
					couponVO.setState(object.getString("state"));
					// product_id is set twice, and the value from "productId" is the one that
					// remains.
					couponVO.setProduct_id(object.getString("productId"));
					couponVO.setCategoryId(object.getString("categoryId"));
					couponVOs.add(couponVO);
				}
				resultVO.setResultData(couponVOs);
			}

		} catch (Exception ex) {
			// A failure sets CODE_ABNORMAL without logging the exception.
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 提交订单
	 * 
	 * @param key
	 * @param method
	 * @param addressId
	 * @param cartItemIds
	 * @param couponsId
	 * @param integral
	 * @param isNeedInvoice
	 * @param invoiceContent
	 * @param invoiceType
	 * @param invoiceTitle
	 * @param memberId
	 * @param amount
	 * @param deliveryTime
	 * @param orderInfo
	 * @param isUseMemberAmount
	 * @param isIncrease
	 * @param isCompany
	 * @param mail
	 * @param mobile
	 * @param isUseIntegrates
	 * @param businessTax
	 * @return
	 */
	public ApiResultVO orderSubmit(String key, String method, String addressId,
			String cartItemIds, String couponsId, String integral,
			String isNeedInvoice, String invoiceContent, String invoiceType,
			String invoiceTitle, String memberId, String amount,
			String deliveryTime, String orderInfo, String isUseMemberAmount, boolean isIncrease, String isCompany
			, String mail, String mobile, String isUseIntegrates, String businessTax) {//是否益加普，是否公司，公司邮箱，手机 
		// addressId, cartItemIds, memberId, payAmount (from amount) and is_use_memberAmount are
		// sent on every call. The invoice, coupon, integral, tax, remark, company, email and
		// mobile values join only when non-empty. Several keys differ from the argument names:
		// invoiceContent becomes "invoiceContents", orderInfo becomes "remark" and mail becomes
		// "email".
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("addressId", addressId));
		nvps.add(new BasicNameValuePair("cartItemIds", cartItemIds));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		nvps.add(new BasicNameValuePair("payAmount", amount));
		nvps.add(new BasicNameValuePair("is_use_memberAmount", isUseMemberAmount));
		if (!TextUtils.isEmpty(couponsId))
			nvps.add(new BasicNameValuePair("couponsId", couponsId));
		if (!TextUtils.isEmpty(integral))
			nvps.add(new BasicNameValuePair("integral", integral));
		if (!TextUtils.isEmpty(isNeedInvoice))
			nvps.add(new BasicNameValuePair("isNeedInvoice", isNeedInvoice));
		if (!TextUtils.isEmpty(invoiceType))
			nvps.add(new BasicNameValuePair("invoiceType", invoiceType));
		if (!TextUtils.isEmpty(invoiceContent))
			nvps.add(new BasicNameValuePair("invoiceContents", invoiceContent));
		if (!TextUtils.isEmpty(invoiceTitle))
			nvps.add(new BasicNameValuePair("invoiceTitle", invoiceTitle));
		if(!TextUtils.isEmpty(businessTax))
			nvps.add(new BasicNameValuePair("businessTax", businessTax));
		if (!TextUtils.isEmpty(orderInfo))
			nvps.add(new BasicNameValuePair("remark", orderInfo));
		if(!TextUtils.isEmpty(isCompany))
			nvps.add(new BasicNameValuePair("isCompany", isCompany));
		if(!TextUtils.isEmpty(mail))
			nvps.add(new BasicNameValuePair("email", mail));
		if(!TextUtils.isEmpty(mobile))
			nvps.add(new BasicNameValuePair("mobile", mobile));
		// The boolean is sent as text: true becomes "1" and false becomes "0".
		nvps.add(new BasicNameValuePair("isIncrease", isIncrease?"1":"0"));
		// The install channel is read from the app's manifest metadata under
		// Constant.UMENG_CHANNEL and sent as "resoucesFrom". This needs
		// MyApplication.getInstance() to be initialised before this call.
		String channel = BaseActivity.getAppMetaData(MyApplication.getInstance().getApplicationContext(), Constant.UMENG_CHANNEL);
		nvps.add(new BasicNameValuePair("resoucesFrom", channel));
		if (!StringUtil.isEmpty(isUseIntegrates))
			nvps.add(new BasicNameValuePair("isUseIntegrates", isUseIntegrates));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.OrderSubmit, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				// orderId and orderNo come from inside "result", while orderSuccess is read from
				// the top level of the reply.
				resultVO.setOrderId(result.getString("orderId"));
				resultVO.setOrderNo(result.getString("orderNo"));
				resultVO.setOrderSuccess(jsonObject.getInt("orderSuccess"));
			} else {
				resultVO.setMessage(jsonObject.getString("result"));
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
		return resultVO;

	}

	/**
	 * 会员中心积分展示
	 * 
	 * @return
	 */
	public ApiResultVO myIntegral(String key, String method, String memberId,
			String pageSize, String pageNumber) {
		// Reads the member's points summary as a signed GET, with optional paging values.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		if (!TextUtils.isEmpty(pageSize))
			nvps.add(new BasicNameValuePair("pageSize", pageSize));
		if (!TextUtils.isEmpty(pageNumber))
			nvps.add(new BasicNameValuePair("pageNumber", pageNumber));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.MyIntegral, params);
			LogUtils.i(LOG_TAG, "MyIntegral"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			// result.integral is opened before the status check, so a reply without it throws and
			// ends in CODE_ABNORMAL even when returnCode is 0.
			OAJsonObject memberIntegral = new OAJsonObject(
					result.getJSONObject("integral"));

			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				// Gson maps the integral object onto IntegralDetails by field name.
				IntegralDetails integral = new Gson().fromJson(memberIntegral.toString(),
						new TypeToken<IntegralDetails>() {
				}.getType());
				resultVO.setResultData(integral);
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 交易明细
	 * 
	 * @param key
	 * @param method
	 * @param memberId
	 * @param pageSize
	 * @param pageNumber
	 * @return
	 */
	public ApiResultVO transactionDetails(String key, String method,
			String memberId, String pageSize, String pageNumber) {
		// Reads the member's transaction records from the RechargeRecord endpoint, with optional
		// paging values.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		if (!TextUtils.isEmpty(pageSize))
			nvps.add(new BasicNameValuePair("pageSize", pageSize));
		if (!TextUtils.isEmpty(pageNumber))
			nvps.add(new BasicNameValuePair("pageNumber", pageNumber));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.RechargeRecord, params);
			LogUtils.i(LOG_TAG, "MyIntegral"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			resultVO.setCode(statusCode);
			// "recordlist" is read from the top level and mapped by Gson into a list whatever
			// returnCode says; a reply without it throws and ends in CODE_ABNORMAL.
			JSONArray result = jsonObject.getJSONArray("recordlist");
			ArrayList<TransactionDetailsItem> object = new Gson().fromJson(result.toString(),
					new TypeToken<ArrayList<TransactionDetailsItem>>() {
			}.getType());
			resultVO.setResultData(object);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 会员浏览记录
	 * 
	 * @return
	 */
	public ApiResultVO memberBrowsed(String key, String method,
			String memberId, String pageSize, String pageNumber) {
		// The empty list is stored first; pageSize and pageNumber are sent only when non-empty.
		List<ProductVO> productVOs = new ArrayList<ProductVO>();
		resultVO.setResultData(productVOs);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		if (!TextUtils.isEmpty(pageSize))
			nvps.add(new BasicNameValuePair("pageSize", pageSize));
		if (!TextUtils.isEmpty(pageNumber))
			nvps.add(new BasicNameValuePair("pageNumber", pageNumber));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.MemberBrowsedNew, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");

			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			// total is read and stored before the status check.
			int total = result.getInt("total");
			resultVO.setTotalCount(total);
			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				JSONArray jsonArray = result.getJSONArray("productList");
				OAJsonObject object;
				for (int i = 0; i < jsonArray.length(); i++) {
					object = new OAJsonObject(jsonArray.getJSONObject(i));
					ProductVO productVO = new ProductVO();
					productVO.setProductId(object.getString("productId"));
					productVO.setBrand(object.getString("brand"));
					productVO.setName(object.getString("productName"));
					productVO
							.setPictureAddress(object.getString("pictureAddress"));
					// Each product is stored with selected set to false, so any selection state
					// starts cleared.
					productVO.setPrice(object.getDouble("price"));
					productVO.setMarketPrice(object.getDouble("marketPrice"));
					productVO.setSelected(false);
					productVOs.add(productVO);
				}
				resultVO.setResultData(productVOs);
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 我的消息列表
	 */
	public ApiResultVO myLetters(String key, String method, String memberId,
			String type, String state, String pageSize, String pageNumber) {
		// Lists the member's letters, with type, state and paging each sent only when non-empty.
		// The empty list is stored first.
		List<LetterVO> letterVOs = new ArrayList<LetterVO>();
		resultVO.setResultData(letterVOs);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		if (!TextUtils.isEmpty(type))
			nvps.add(new BasicNameValuePair("type", type));
		if (!TextUtils.isEmpty(state))
			nvps.add(new BasicNameValuePair("state", state));
		if (!TextUtils.isEmpty(pageSize))
			nvps.add(new BasicNameValuePair("pageSize", pageSize));
		if (!TextUtils.isEmpty(pageNumber))
			nvps.add(new BasicNameValuePair("pageNumber", pageNumber));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.MyLetters, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);

			if (statusCode == 0) {
				// On success the message is set to the requested type rather than to server text,
				// so it carries that type back with the list.
				resultVO.setMessage(type);

				JSONArray jsonArray = result.getJSONArray("letters");
				OAJsonObject object;
				for (int i = 0; i < jsonArray.length(); i++) {
					object = new OAJsonObject(jsonArray.getJSONObject(i));
					LetterVO letterVO = new LetterVO();
					letterVO.setId(object.getString("id"));
					letterVO.setTitle(object.getString("title"));
					letterVO.setParentTypeCode(object
							.getString("parentTypeCode"));
					letterVO.setContents(object.getString("contents"));
					letterVO
							.setPictureAddress(object.getString("pictureAddress"));
					letterVO.setState(object.getString("state"));
					letterVO.setType(object.getString("type"));
					letterVO.setUrl(object.getString("url"));
					letterVO.setProductId(object.getString("productId"));
					letterVO.setCreateTime(object.getString("createTime"));
					letterVO.setOrderNo(object.getString("orderNo"));
					letterVOs.add(letterVO);
				}
				resultVO.setResultData(letterVOs);
			} else {
				resultVO.setMessage(jsonObject.getString("result"));
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}

		return resultVO;
	}

	/**
	 * 将消息改为已读
	 */
	public ApiResultVO readLetters(String key, String method, String memberId,
			String letterId) {
		// letterId is sent under the "type" key. The success reply is a "bigPictures" array mapped
		// to DisplayVO entries.
		List<DisplayVO> displays = new ArrayList<DisplayVO>();
		resultVO.setResultData(displays);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		nvps.add(new BasicNameValuePair("type", letterId));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.ReadLetters, params);
			LogUtils.i(LOG_TAG, "ReadLetters"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);

			if (statusCode == 0) {
				JSONArray jsonArray = result.getJSONArray("bigPictures");
				OAJsonObject object;
				for (int i = 0; i < jsonArray.length(); i++) {
					object = new OAJsonObject(jsonArray.getJSONObject(i));
					DisplayVO displayVO = new DisplayVO();
					displayVO.setId(object.getString("id"));
					displayVO.setPictureAddress(object
							.getString("pictureAddress"));
					displayVO.setParameterType(object.getString("parameterType"));
					displayVO.setParameterId(object.getString("parameterId"));
					displays.add(displayVO);
				}
				resultVO.setResultData(displays);
			} else {
				resultVO.setMessage(jsonObject.getString("result"));
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}

		return resultVO;
	}

	/**
	 * 我的未读消息
	 */
	public ApiResultVO myUnreadLetters(String key, String method,
			String memberId) {
		// Reads unread counts for four letter categories: notice, order, depreciate and activity.
		// It also reads the latest contents and time of each from the noticeNew, orderLetterNew,
		// depreciateNew and activityNew objects.
		UnreadLettersVO unreadLettersVO = new UnreadLettersVO();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.MyUnreadLetters, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				// The counts are kept as strings.
				unreadLettersVO.setNoticeQty(result.getString("noticeQty"));
				unreadLettersVO.setOrderQty(result.getString("orderQty"));
				unreadLettersVO
						.setDepreciateQty(result.getString("depreciateQty"));
				unreadLettersVO.setActivityQty(result.getString("activityQty"));
				unreadLettersVO.setSaleAdvertRemak(result.getString("saleAdvertRemak"));
				unreadLettersVO.setSaleAdvertTime(result.getString("saleAdvertTime"));
				OAJsonObject notice = new OAJsonObject(
						result.getJSONObject("noticeNew"));
				unreadLettersVO.setNoticeContents(notice.getString("contents"));
				unreadLettersVO.setNoticeTime(notice.getString("time"));
				OAJsonObject order = new OAJsonObject(
						result.getJSONObject("orderLetterNew"));
				unreadLettersVO.setOrderContents(order.getString("contents"));
				unreadLettersVO.setOrderTime(order.getString("time"));
				OAJsonObject depreciate = new OAJsonObject(
						result.getJSONObject("depreciateNew"));
				unreadLettersVO.setDepreciateContents(depreciate
						.getString("contents"));
				unreadLettersVO.setDepreciateTime(depreciate.getString("time"));
				OAJsonObject activity = new OAJsonObject(
						result.getJSONObject("activityNew"));
				unreadLettersVO.setActivityContents(activity
						.getString("contents"));
				unreadLettersVO.setActivityTime(activity.getString("time"));
				resultVO.setResultData(unreadLettersVO);
			} else {
				resultVO.setMessage(jsonObject.getString("result"));
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}

		return resultVO;
	}

	/**
	 * APP意见反馈
	 */
	public ApiResultVO feedback(String key, String method, String memberId,
			String contents) {
		// Posts the feedback text with the member id and copies back the server's code and
		// "result" text.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		nvps.add(new BasicNameValuePair("contents", contents));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.Feedback, params);
			LogUtils.i(LOG_TAG, "Feedback"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");

			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 会员中心商品推荐
	 */
	public ApiResultVO maybeLike(String key, String method, String memberId,
			String pageNumber, String pageSize) {
		// The argument order is pageNumber then pageSize, the reverse of the other paged methods
		// here. Each is sent only when non-empty.
		List<ProductVO> products = new ArrayList<ProductVO>();
		resultVO.setResultData(products);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		if (!TextUtils.isEmpty(pageSize))
			nvps.add(new BasicNameValuePair("pageSize", pageSize));
		if (!TextUtils.isEmpty(pageNumber))
			nvps.add(new BasicNameValuePair("pageNumber", pageNumber));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.MaybeLike, params);
			LogUtils.i(LOG_TAG, "maybeLike"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");

			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			// total is read and stored before the status check.
			int total = result.getInt("total");
			resultVO.setTotalCount(total);
			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				JSONArray jsonArray = result.getJSONArray("productList");
				OAJsonObject object;
				for (int i = 0; i < jsonArray.length(); i++) {
					object = new OAJsonObject(jsonArray.getJSONObject(i));
					ProductVO productVO = new ProductVO();
					productVO.setProductId(object.getString("productId"));
					productVO.setMarketPrice(object.getDouble("marketPrice"));
					productVO.setPrice(object.getDouble("price"));
					productVO
							.setPictureAddress(object.getString("pictureAddress"));
					productVO.setName(object.getString("productName"));
					products.add(productVO);
				}
				resultVO.setResultData(products);
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	
	/**
	 * 微信登录
	 */
	public ApiResultVO wxLogin(String key, String method, String token, String openId){
		// Exchanges a WeChat access token and open id for a member. On success a MemberVO with the
		// basic profile fields is stored; no open ids or freezeAmount are read from this reply. A
		// non-zero code sets no message.
		MemberVO memberVO = new MemberVO();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("accessToken", token));
		nvps.add(new BasicNameValuePair("openId", openId));
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, Constant.WxLogin,
					params);
			LogUtils.i(LOG_TAG, "WxLogin"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(
					new JSONObject(responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			if (statusCode == 0) {

				OAJsonObject member = new OAJsonObject(
						result.getJSONObject("member"));
				memberVO.setId(member.getString("id"));
				memberVO.setName(member.getString("name"));
				memberVO.setNickName(member.getString("nickName"));
				memberVO.setSex(member.getString("sex"));
				memberVO.setIntegrate(member.getInt("integrate"));
				memberVO.setMail(member.getString("mail"));
				memberVO.setMobile(member.getString("mobile"));
				memberVO.setHeadimgurl(member.getString("headimgurl"));
				memberVO.setAmount(member.getDouble("amount"));
				resultVO.setResultData(memberVO);
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * QQ登录
	 */
	public ApiResultVO qqLogin(String key, String method, String token, String openId){
		// The QQ counterpart of wxLogin, with the same request keys and the same basic member
		// fields.
		MemberVO memberVO = new MemberVO();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("accessToken", token));
		nvps.add(new BasicNameValuePair("openId", openId));
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, Constant.QqLogin,
					params);
			LogUtils.i(LOG_TAG, "QqLogin"+responseStream.readString());
			// The raw reply text is stored as the message before parsing, so the caller gets the
			// whole reply text on every path that reaches this line.
			resultVO.setMessage(responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(
					new JSONObject(responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			OAJsonObject result = new OAJsonObject(
					jsonObject.getJSONObject("result"));
			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				OAJsonObject member = new OAJsonObject(
						result.getJSONObject("member"));
				memberVO.setId(member.getString("id"));
				memberVO.setName(member.getString("name"));
				memberVO.setNickName(member.getString("nickName"));
				memberVO.setSex(member.getString("sex"));
				memberVO.setIntegrate(member.getInt("integrate"));
				memberVO.setMail(member.getString("mail"));
				memberVO.setMobile(member.getString("mobile"));
				memberVO.setHeadimgurl(member.getString("headimgurl"));
				memberVO.setAmount(member.getDouble("amount"));
				resultVO.setResultData(memberVO);
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 请求支付信息
	 */
	public ApiResultVO getPayMsg(String key, String method, String payMode,
			String orderNo,String isUseMemberAmount, String memberId, String payPwd) {
		// payMode must be non-null: it is compared before the try block, so null throws to the
		// caller.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("payMode", payMode));
		nvps.add(new BasicNameValuePair("orderNo", orderNo));
		// 微信支付附带本机IP
		if(payMode.equals("WXPAY")){
			nvps.add(new BasicNameValuePair("ip", NetUtil.getLocalIpAddress()));
		}
		if (!TextUtils.isEmpty(memberId))
			nvps.add(new BasicNameValuePair("memberId", memberId));
		if (!TextUtils.isEmpty(payPwd))
			nvps.add(new BasicNameValuePair("payPwd", payPwd));
		RequestParams params = new RequestParams();
		// is_use_memberAmount is added only when non-empty. It still goes in before signing, so it
		// is covered by the sign.
		if (!TextUtils.isEmpty(isUseMemberAmount))
			nvps.add(new BasicNameValuePair("is_use_memberAmount",isUseMemberAmount));
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.GetPayMsg, params);
			LogUtils.i("getPayMsg", "getPayMsg"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			// The code and message go into the instance fields so the finally block can copy them
			// to resultVO on every path.
			code = jsonObject.getInt("returnCode");
			message = jsonObject.getString("result");
			if (code == 0) {
				// When the member balance covers the order, updateOrderInfo is taken from the
				// reply.
				boolean memberAmountEnough = jsonObject.getBoolean("memberAmountEnough");
				if(memberAmountEnough){
					resultVO.setUpdateOrderInfo(jsonObject.getString("updateOrderInfo"));
				}				
				// && binds tighter than ||. With "1" and a balance that is not enough, or with
				// "0", the third-party payment data is read; with "1" and enough balance, only the
				// balance flag is set. A null isUseMemberAmount throws here and ends in
				// CODE_ABNORMAL. A value other than "0" or "1" reads no payment data.
				if(isUseMemberAmount.equals("1") && !memberAmountEnough || isUseMemberAmount.equals("0")){
					if(payMode.equals("WXPAY")){
						JSONObject result = jsonObject.getJSONObject("result");
						JSONObject jsonResult = result.getJSONObject("payMsg");
						HashMap<String, String> resultunifiedorder = new HashMap<String, String>();
						// The app id from the reply overwrites the static Constant.WX_APP_ID, so
						// code that reads that constant later sees this value.
						Constant.WX_APP_ID = jsonResult.getString("appid");
						// The seven WeChat fields are copied under the same key names the reply
						// uses and handed over as one map.
						resultunifiedorder.put("appid", jsonResult.getString("appid"));
						resultunifiedorder.put("noncestr", jsonResult.getString("noncestr"));
						resultunifiedorder.put("package", jsonResult.getString("package"));
						resultunifiedorder.put("partnerid", jsonResult.getString("partnerid"));
						resultunifiedorder.put("prepayid", jsonResult.getString("prepayid"));
						resultunifiedorder.put("sign", jsonResult.getString("sign"));
						resultunifiedorder.put("timestamp", jsonResult.getString("timestamp"));
						resultVO.setWx_map(resultunifiedorder);
					}else if(payMode.equals("ALIPAY")){
						JSONObject result = jsonObject.getJSONObject("result");
						JSONObject jsonResult = result.getJSONObject("payMsg");
						String alipaySign = jsonResult.getString("sign");
						String alipayOrderInfo = jsonResult.getString("orderInfo");
						
						resultVO.setAlipayOrderInfo(alipayOrderInfo);
						resultVO.setAlipaySign(alipaySign);
					}else{
						JSONObject result = jsonObject.getJSONObject("result");
						JSONObject jsonResult = result.getJSONObject("payMsg");
						String tn = jsonResult.getString("tn");
						resultVO.setTn(tn);
					}
					// Whenever third-party payment data was read, memberAmountEnough is reported
					// as false.
					resultVO.setMemberAmountEnough(false);
				}else if(memberAmountEnough){
					resultVO.setMemberAmountEnough(true);
				}
			}
		} catch (Exception ex) {
		    LogUtils.d("-------", ex.toString());
		    code = Constant.CODE_ABNORMAL;
		}finally{
			resultVO.setCode(code);
			resultVO.setMessage(message);
		}

		return resultVO;
	}

	/**
	 * 礼品卡充值
	 */
	public ApiResultVO rechargeCard(String key, String method, String cardNo,
			String cardPwd, String memberId) {
		// The card password is sent under the "password" key with the card number and member.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("cardNo", cardNo));
		nvps.add(new BasicNameValuePair("password", cardPwd));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.RechargeCard, params);
			LogUtils.i(LOG_TAG, "RechargeCard"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");

			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 会员签到
	 */
	public ApiResultVO memberSign(String key, String method, String memberId) {
		// Signs the member in through a signed GET.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.MemberSign, params);
			LogUtils.i(LOG_TAG, "MemberSign"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			// The message comes from "resultMessage", not "result".
			String result = jsonObject.getString("resultMessage");

			// The whole top-level reply is mapped onto SigninVO by Gson field names.
			SigninVO signinVO = new Gson().fromJson(jsonObject.toString(),
					new TypeToken<SigninVO>() {
					}.getType());

			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
			resultVO.setResultData(signinVO);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}
	

	/**
	 * 检查是否有支付密码
	 * @param key
	 * @param method
	 * @param memberId
	 * @return
	 */
	public ApiResultVO checkPayPasswordSet(String key, String method, String memberId){
		// The pairs and the sign are placed in the query string even though the request is a POST.
		// The message comes from "resultMessage".
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST,
					Constant.checkPayPassword, params);
			LogUtils.i(LOG_TAG, "checkPayPassword"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("resultMessage");
			
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		
		return resultVO;
	}

	/**
	 * 子账号领取空白卡
	 */
	public void UnitySign(String unionId) {
		// Sends only "account" in the query, with no key and no sign. The reply's "ret" string
		// decides which line is logged, with "1" counting as success. Nothing is returned and
		// resultVO is not touched.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("account", unionId));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.SignGetBlankCard, params);
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			String statusCode = jsonObject.getString("ret");
			if (statusCode.equals("1")) {
				LogUtils.i(LOG_TAG, "发放成功");
			} else {
				LogUtils.i(LOG_TAG, "发放失败");
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
	}

	/**
	 * 根据CDKEY领券
	 * 
	 * @param key
	 * @param method
	 * @param cdkey
	 * @param memberId
	 * @return
	 */
	public ApiResultVO receiveFavourableByCDKey(String key, String method,
			String cdkey, String memberId) {
		// The code is sent under the key "CDKey" with the member id, as a signed GET.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("CDKey", cdkey));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.ReceiveFavourableByCDKey,
					params);
			LogUtils.i(LOG_TAG, "MemberSign"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 订单删除
	 * 
	 * @param key
	 * @param method
	 * @param orderId
	 * @return
	 */
	public ApiResultVO deleteOrder(String key, String method, String orderId) {
		// Deletes an order by orderId with a signed GET; failures are only logged.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("orderId", orderId));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.DeleteOrder, params);
			LogUtils.i(LOG_TAG, "deleteOrder"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
		return resultVO;
	}

	/**
	 * 商品获取推荐商品列表
	 */
	public ApiResultVO getRecommentProductList(String key, String method,
			String productId) {
		// Fetches the products recommended for one productId.
		List<ProductVO> productVOs = new ArrayList<ProductVO>();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("productId", productId));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.GetRecommendProductList,
					params);
			LogUtils.i(LOG_TAG, "GetRecommendProductList"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			resultVO.setCode(statusCode);
			if (statusCode == 0) {
				// "productList" is read from the top level of the reply, not from inside "result".
				JSONArray productList = jsonObject.getJSONArray("productList");
				for (int i = 0; i < productList.length(); i++) {
					OAJsonObject obj = new OAJsonObject(
							productList.getJSONObject(i));
					ProductVO productVO = new ProductVO();
					productVO.setCategoryId(obj.getString("categoryId"));
					productVO.setDiscount(obj.getString("discount"));
					productVO.setId(obj.getString("id"));
					productVO.setIsBondedWarehouse(obj
							.getString("isBondedWarehouse"));
					productVO.setIsNew(obj.getString("isNew"));
					productVO.setIsVirtual(obj.getInt("isVirtual"));
					productVO.setMarketPrice(obj.getDouble("marketPrice"));
					productVO.setName(obj.getString("name"));
					productVO
							.setPictureAddress(obj.getString("pictureAddress"));
					productVO.setPrice(obj.getDouble("price"));
					productVO.setQuantity(obj.getInt("quantity"));
					productVO
							.setStartTime(obj.getString("startTime"));
					productVO.setBrand(obj.getString("brand"));
					productVOs.add(productVO);
				}
				resultVO.setResultData(productVOs);
			} else {
				resultVO.setMessage(jsonObject.getString("result"));
			}
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
		return resultVO;
	}
	
	/**
	 * 礼包的领取
	 * @param key
	 * @param method
	 * @param memberId
	 * @return
	 */
	public ApiResultVO receiveFavourablePackageGift(String key, String method, String memberId){
		// Claims a gift package for the member through a signed POST.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.receiveFavourablePackageGift,
					params);
			LogUtils.i(LOG_TAG, "ReceiveFavourablePackageGift"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			// resultData becomes the "url" string from the reply, stored before the code and
			// message.
			resultVO.setResultData(jsonObject.getString("url"));
			resultVO.setCode(statusCode);
			resultVO.setMessage(jsonObject.getString("result"));
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}
	
	/**
	 * 判断是否是新会员
	 * @param key
	 * @param method
	 * @param memberId
	 * @return
	 */
	public ApiResultVO isNewMember(String key, String method, String memberId){
		// Reads four flags from the top level of the reply, canReceive, isNewMember, isShow and
		// url, into a NewMemberVO stored whatever the code.
		NewMemberVO newMemberVO = new NewMemberVO();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.IsNewMember,
					params);
			LogUtils.i(LOG_TAG, "IsNewMember"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			newMemberVO.setCanReceive(jsonObject.getString("canReceive"));
			newMemberVO.setIsNewMember(jsonObject.getString("isNewMember"));
			newMemberVO.setIsShow(jsonObject.getString("isShow"));
			newMemberVO.setUrl(jsonObject.getString("url"));
			resultVO.setCode(statusCode);
			resultVO.setMessage(jsonObject.getString("result"));
			resultVO.setResultData(newMemberVO);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
		return resultVO;
	}
	
	/**
	 * 分享赠送优惠卷
	 * @param key
	 * @param method
	 * @param memberId
	 * @return
	 */
	public ApiResultVO shareSendFavourable(String key, String method, String memberId){
		// Posts the member id to the share-reward endpoint.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));

		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.ShareSendFavourable,
					params);
			LogUtils.i(LOG_TAG, "ShareSendFavourable"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			// The status and text sit inside a nested "val" object in this reply, not at the top
			// level.
			OAJsonObject jsonObject1 = new OAJsonObject(jsonObject.getJSONObject("val"));
			int statusCode = jsonObject1.getInt("returnCode");
			String result = jsonObject1.getString("result");
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}
	
	/**
	 * 保存联系人身份证号
	 * @param key
	 * @param method
	 * @param addressId
	 * @param identityNumber
	 * @return
	 */
	public ApiResultVO saveContactIdentity(String key, String method, String addressId, String identityNumber){
		// Posts an identity number for one address; failures are only logged.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("addressId", addressId));
		nvps.add(new BasicNameValuePair("identityNumber", identityNumber));
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.SaveContactIdentity, params);
			LogUtils.i(LOG_TAG, "saveContactIdentity"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
		return resultVO;
	}
	
	/**
	 * 设置默认地址
	 * @param key
	 * @param method
	 * @param addressId
	 * @param memberId
	 * @return
	 */
	public ApiResultVO defultAddress(String key, String method, String addressId, String memberId){
		// Posts the addressId and memberId to mark that address as the default. Failures are only
		// logged.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("addressId", addressId));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		RequestParams params = new RequestParams();
		params.addBodyParameter(nvps);
		params.addBodyParameter("sign", StringUtil.getSignString(nvps, ""));
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.setDefultAddress, params);
			LogUtils.i(LOG_TAG, "defultAddress"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int statusCode = jsonObject.getInt("returnCode");
			String result = jsonObject.getString("result");
			resultVO.setCode(statusCode);
			resultVO.setMessage(result);
		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
		}
		return resultVO;
	}
	
	/**
	 * 积分商品列表
	 */
	public ApiResultVO integrateProducts(String key, String method,
			String pageSize, String pageNumber) {
		// Lists products that can be bought with points, with paging values sent only when
		// non-empty.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		if (!TextUtils.isEmpty(pageSize))
			nvps.add(new BasicNameValuePair("pageSize", pageSize));
		if (!TextUtils.isEmpty(pageNumber))
			nvps.add(new BasicNameValuePair("pageNumber", pageNumber));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			// The pairs go in the query string although the request is a POST.
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.POST, Constant.getMarketingIntegrateProducts, params);
			LogUtils.i(LOG_TAG, "MyIntegral"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			// This reply uses "code", "msg" and "val" instead of returnCode and result. The local
			// code hides the instance field of the same name.
			int code = jsonObject.getInt("code");
			resultVO.setCode(code);
			resultVO.setMessage(jsonObject.getString("msg"));
			
			final JSONObject jsonVaal = jsonObject.getJSONObject("val");
			// The "val" object is mapped onto IntegralProductInfo by Gson whatever the code says.
			final IntegralProductInfo integralProductInfo = new Gson().fromJson(jsonVaal.toString(),
					new TypeToken<IntegralProductInfo>() {
			}.getType());
			resultVO.setResultData(integralProductInfo);

		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}
	
	
	/**
	 * Reads the member's sign-in details through a signed GET. The "memberSignInfo" object is
	 * mapped onto SignInfo by Gson, and only the code and resultData are set, with no message. The
	 * local code hides the instance field.
	 */
	public ApiResultVO memberSignInfo(String key, String method, String memberId) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("memberId", memberId));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nvps);
		params.addQueryStringParameter("sign", StringUtil.getSignString(nvps, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET, Constant.MemberSignInfo, params);
			LogUtils.i(LOG_TAG, "MyIntegral"+responseStream.readString());
			OAJsonObject jsonObject = new OAJsonObject(new JSONObject(
					responseStream.readString()));
			int code = jsonObject.getInt("returnCode");
			resultVO.setCode(code);
			
			final JSONObject jsonVal = jsonObject.getJSONObject("memberSignInfo");
			final SignInfo signInfo = new Gson().fromJson(jsonVal.toString(),
					new TypeToken<SignInfo>() {
			}.getType());
			resultVO.setResultData(signInfo);

		} catch (Exception ex) {
			LogUtils.d("-------", ex.toString());
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

}
