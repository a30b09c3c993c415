/*
 * Holds the app's shared static values: server reply codes, the key and token that the activities
 * pass first to every AccountAsyncTask, third-party app ids, and the web page and endpoint
 * addresses. Every address is built once, when the class is first loaded, by joining the base url
 * with a fixed suffix. Most members are final. SCREEN_WIDTH, URL_TOKEN and WX_APP_ID can be
 * reassigned at run time, and those changes are seen by every reader.
 */
package com.belleren.onehome;

/**
 * 常量：服务器地址与接口、返回码、第三方应用 id。
 * 服务器地址是一项设置：系统属性 onehome.api（以 / 结尾），默认本机 8080 端口；每个接口的路径
 * 就是它的常量名。
 */
public class Constant {

	/**
	 * A compile-time constant. Classes that read it copy its value into their own code, so
	 * changing it means rebuilding those classes too. The same applies to the int codes and string
	 * literals below.
	 */
	public static final boolean DEBUG = false;

	// 服务端返回码
	public static final int CODE_SUCCESS = 0;
	/**
	 * Set on the client, not by the server. The activities shown map it to the network_error
	 * string because there is no server message to display.
	 */
	public static final int CODE_ABNORMAL = -1; // 网络异常，未得到返回
	/**
	 * The handlers shown test only CODE_SUCCESS and CODE_ABNORMAL. Any other code, including
	 * these, is shown to the user as the server's message text.
	 */
	public static final int CODE_DATAERROR = 1;
	public static final int CODE_NEEDLOGIN = 2;
	public static final int CODE_NOACCESS = 3;
	public static final int CODE_NOTUNIQUE = 4;
	public static final int CODE_PWDERROR = 5;

	// 打开首页而不切换底部标签（MainActivity 的 fragment_index 不对应任何标签）
	public static final int HOME_NO_CLICK_INDEX = -1;

	// 屏幕宽度（像素），WellcomeActivity 启动时写入
	public static int SCREEN_WIDTH = 0;

	/**
	 * Its value is the same text as its name, so it reads as a lookup key rather than a channel
	 * value.
	 */
	public static final String UMENG_CHANNEL = "UMENG_CHANNEL";

	// 接口调用的 key 与 token，签名用的 secret
	public static final String URL_KEY = "onehome_android";
	public static final String URL_SECRET = "";
	/**
	 * Mutable and shared, so any assignment is seen by every later request that reads
	 * Constant.URL_TOKEN.
	 */
	public static String URL_TOKEN = "";
	/**
	 * Takes the value URL_TOKEN has when the class initializes and keeps it. Later assignments to
	 * URL_TOKEN do not change Token.
	 */
	public static final String Token = URL_TOKEN;

	// 第三方应用 id（占位，无真实 key）
	public static final String QQ_APP_ID = "qq_app_id";
	/**
	 * Not final, unlike the other ids, so it can be replaced at run time.
	 */
	public static String WX_APP_ID = "wx_app_id";
	public static final String WX_APP_SECRET = "wx_app_secret";
	public static final String WB_APP_ID = "wb_app_id";
	public static final String WB_REDIRECT_URL = "http://localhost/";

	/**
	 * Read once, at class initialization. Setting the system property after Constant is loaded
	 * changes nothing. It is declared before every address below because static fields initialize
	 * in textual order. The suffixes are appended without a separator, so the property must end
	 * with a slash: a base ending in "api" would give "apiCart" for Cart.
	 */
	public static final String url = System.getProperty("onehome.api", "http://127.0.0.1:8080/");

	// 网页
	public static final String url_help = url + "page/help.html";
	/**
	 * Web pages sit under the base's page/ folder and the share picture under image/, so all of
	 * them follow whatever server the base points to.
	 */
	public static final String url_happy = url + "page/happy.html";
	public static final String integral_rule = url + "page/integral_rule.html";
	public static final String welfare_family = url + "page/welfare_family.html";
	public static final String share_image = url + "image/share.png";

	// 接口
	public static final String ActivityList = url + "ActivityList";
	/**
	 * Each endpoint is the base followed by its constant name, sent exactly as written. The mixed
	 * casing (Getversion, getOrderMakeUp, checkPayPassword) is part of the path. Renaming a
	 * constant is harmless only if its string stays the same.
	 */
	public static final String AddAddress = url + "AddAddress";
	public static final String AddToCart = url + "AddToCart";
	public static final String ApplyBackOrder = url + "ApplyBackOrder";
	public static final String ApplyReturn = url + "ApplyReturn";
	public static final String Area = url + "Area";
	public static final String BackOrderList = url + "BackOrderList";
	public static final String BigPictures = url + "BigPictures";
	public static final String BindMail = url + "BindMail";
	public static final String BindMobile = url + "BindMobile";
	public static final String BuyProduct = url + "BuyProduct";
	public static final String CancelCollection = url + "CancelCollection";
	public static final String CancelMemberBrowsed = url + "CancelMemberBrowsed";
	public static final String CancelOrder = url + "CancelOrder";
	public static final String Cart = url + "Cart";
	public static final String Category = url + "Category";
	public static final String CollectionGood = url + "CollectionGood";
	public static final String CollectionGoodByQuery = url + "CollectionGoodByQuery";
	public static final String CommentProduct = url + "CommentProduct";
	public static final String ConfirmReceipt = url + "ConfirmReceipt";
	public static final String DeleteAddress = url + "DeleteAddress";
	public static final String DeleteCartItem = url + "DeleteCartItem";
	public static final String DeleteOrder = url + "DeleteOrder";
	public static final String DeleteShoppingByQuery = url + "DeleteShoppingByQuery";
	public static final String DeleteStationLetterByMemberId = url + "DeleteStationLetterByMemberId";
	public static final String DeleteStationLetterByType = url + "DeleteStationLetterByType";
	public static final String FastLogin = url + "FastLogin";
	public static final String Feedback = url + "Feedback";
	public static final String GetAdvert = url + "GetAdvert";
	public static final String GetMemberBackOrderList = url + "GetMemberBackOrderList";
	public static final String GetMemberFavourableGift = url + "GetMemberFavourableGift";
	public static final String GetPayMsg = url + "GetPayMsg";
	public static final String GetPuraseDatils = url + "GetPuraseDatils";
	public static final String GetReceiptAddressByOrderNo = url + "GetReceiptAddressByOrderNo";
	public static final String GetRecentProduct = url + "GetRecentProduct";
	public static final String GetRecentProductList = url + "GetRecentProductList";
	public static final String GetRecommendProductList = url + "GetRecommendProductList";
	public static final String Getorderwmslog = url + "Getorderwmslog";
	public static final String Getversion = url + "Getversion";
	public static final String GoToReachlifePay = url + "GoToReachlifePay";
	public static final String IsNewMember = url + "IsNewMember";
	public static final String IsPayPwdSet = url + "IsPayPwdSet";
	public static final String LoginCheck = url + "LoginCheck";
	public static final String MaybeLike = url + "MaybeLike";
	public static final String Member = url + "Member";
	public static final String MemberBrowsedNew = url + "MemberBrowsedNew";
	public static final String MemberByMobile = url + "MemberByMobile";
	public static final String MemberHome = url + "MemberHome";
	public static final String MemberSign = url + "MemberSign";
	public static final String MemberSignInfo = url + "MemberSignInfo";
	public static final String MiddlePictures = url + "MiddlePictures";
	public static final String MyAddress = url + "MyAddress";
	public static final String MyCollectionGoods = url + "MyCollectionGoods";
	public static final String MyCoupon = url + "MyCoupon";
	public static final String MyIntegral = url + "MyIntegral";
	public static final String MyLetters = url + "MyLetters";
	public static final String MyUnreadLetters = url + "MyUnreadLetters";
	public static final String Order = url + "Order";
	public static final String OrderBefore = url + "OrderBefore";
	public static final String OrderList = url + "OrderList";
	public static final String OrderMakeUpProduct = url + "OrderMakeUpProduct";
	public static final String OrderSubmit = url + "OrderSubmit";
	public static final String PayList = url + "PayList";
	public static final String Product = url + "Product";
	public static final String ProductComment = url + "ProductComment";
	public static final String ProductList = url + "ProductList";
	public static final String Properties = url + "Properties";
	public static final String PutReturnMsg = url + "PutReturnMsg";
	public static final String QqLogin = url + "QqLogin";
	public static final String ReadLetters = url + "ReadLetters";
	public static final String ReceiveFavourableByCDKey = url + "ReceiveFavourableByCDKey";
	public static final String RechargeCard = url + "RechargeCard";
	public static final String RechargeRecord = url + "RechargeRecord";
	public static final String RecommendProducts = url + "RecommendProducts";
	public static final String RegisterMember = url + "RegisterMember";
	public static final String ReturnOrderList = url + "ReturnOrderList";
	public static final String SaveContactIdentity = url + "SaveContactIdentity";
	public static final String SendMail = url + "SendMail";
	public static final String SendMsgForReachlife = url + "SendMsgForReachlife";
	public static final String SendSms = url + "SendSms";
	public static final String ShareSendFavourable = url + "ShareSendFavourable";
	public static final String SignGetBlankCard = url + "SignGetBlankCard";
	public static final String StartLoadAdvert2 = url + "StartLoadAdvert2";
	public static final String ThirdBlindChecked = url + "ThirdBlindChecked";
	public static final String ThirdLoginBind = url + "ThirdLoginBind";
	public static final String ThirdLoginChecked = url + "ThirdLoginChecked";
	public static final String TimeLimitedProducts = url + "TimeLimitedProducts";
	public static final String UnBundMobile = url + "UnBundMobile";
	public static final String UnbundMail = url + "UnbundMail";
	public static final String UnbundThird = url + "UnbundThird";
	public static final String UpdateAddress = url + "UpdateAddress";
	public static final String UpdateCartItem = url + "UpdateCartItem";
	public static final String UpdateMember = url + "UpdateMember";
	public static final String UpdateMemberPwd = url + "UpdateMemberPwd";
	public static final String UpdatePayPwdByMemberId = url + "UpdatePayPwdByMemberId";
	public static final String WxLogin = url + "WxLogin";
	public static final String checkPayPassword = url + "checkPayPassword";
	public static final String getMarketingIntegrateProducts = url + "getMarketingIntegrateProducts";
	public static final String getOrderMakeUp = url + "getOrderMakeUp";
	public static final String getProductFavourableInfos = url + "getProductFavourableInfos";
	public static final String loadBrandListInfos = url + "loadBrandListInfos";
	public static final String loadBrandProductInfos = url + "loadBrandProductInfos";
	public static final String loadCategoryNew = url + "loadCategoryNew";
	public static final String loadCommonMemberProductNew = url + "loadCommonMemberProductNew";
	public static final String loadFreePostInfos = url + "loadFreePostInfos";
	public static final String loadFreePostProductInfos = url + "loadFreePostProductInfos";
	public static final String loadSeltSupportInfos = url + "loadSeltSupportInfos";
	public static final String loadSeltSupportProductInfos = url + "loadSeltSupportProductInfos";
	public static final String moveToCollectionGood = url + "moveToCollectionGood";
	public static final String receiveFavourableByFavourableId = url + "receiveFavourableByFavourableId";
	public static final String receiveFavourablePackageGift = url + "receiveFavourablePackageGift";
	public static final String setDefultAddress = url + "setDefultAddress";
	public static final String shareRedEnvlopeInformation = url + "shareRedEnvlopeInformation";
	public static final String unCommentProduct = url + "unCommentProduct";
}
