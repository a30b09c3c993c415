/*
 * Stores one flat record of values in private fields, each reached only through a plain get/set
 * pair that reads or overwrites it with no parsing, checking or copying. Setting one field never
 * changes another, so the aggregate text fields and the detail fields beside them can disagree
 * unless callers keep them aligned. Unset fields keep Java defaults: null for String, 0 for int
 * and long, false for boolean, so for primitives an unset value reads the same as a stored zero or
 * false. No method is synchronized and no field is volatile, so threads sharing an instance must
 * coordinate themselves.
 */
package symeto.appdataanalysis.entity;

/**
 * No constructor is declared, so only the implicit no-argument one exists; an instance starts with
 * every field at its default and is filled afterwards through setters in any order.
 */
public class AllData {
	// 应用启动
	private String startAppTime;
	/**
	 * Like every time-named field here except the four long fields further down, this is text;
	 * nothing compares it with startAppTime, so a close earlier than the start is stored as given.
	 */
	private String closeAppTime;
	private String startAppNetType;
	/**
	 * Held as text with no format check, so any string, in whatever address form, is kept
	 * unchanged.
	 */
	private String startAppIPAddress;

	// 页面访问
	private String pageAllData;
	/**
	 * Any duration between this and pageEndTime must be worked out by a caller after parsing both
	 * strings; this class does no arithmetic on them.
	 */
	private String pageStartTime;
	private String pageEndTime;
	/**
	 * The accessors are getPagetagid and setPagetagid, so the JavaBeans property name is all
	 * lowercase; renaming an accessor renames the property that any name-based lookup sees.
	 */
	private String pagetagid;

	// 某页面
	private String webSite;
	/**
	 * Primitive int: it reads 0 until setId is called, which cannot be told apart from an explicit
	 * id of 0.
	 */
	private int id;
	private String viewReferfer;
	/**
	 * Flag-named fields here are Strings, not booleans, so any text is accepted and null is
	 * possible.
	 */
	private String viewUserFlag;
	private String userName;
	private String userNameFlag;
	private String xy;

	// 商品页
	private String viewTime;
	/**
	 * Goods values are kept as text, so an identifier such as "0012" keeps its leading zeros,
	 * which would be lost if it were turned into a number.
	 */
	private String viewGoodsId;
	private String viewGoodsThreecate;
	private String viewGoodsCate;
	private String viewGoodsSubcate;
	private String viewGoodsCode;
	private String viewGoodsName;
	private String viewGoodsBrand;

	// 前后停留页面
	private String recordFirstTime;
	private String recordLastTime;
	private String pageEntryName;
	private String pageLeaveName;

	// 事件
	private String touchEventAllData;
	private String touchPageName;
	private String touchActivityName;
	private String touchTime;

	// 事件分析之加购
	private String addUserName;
	private String addTime;
	private String addGoodsId;
	/**
	 * Quantity and price are strings and nothing here multiplies them; a caller wanting a line
	 * total must parse both, e.g. "3" and "9.90" give 3 × 9.90 = 29.70.
	 */
	private String addGoodsNum;
	private String addGoodsPrice;

	// 事件分析之购物车窗口
	private String checkoutCarTime;

	// 事件分析之删购
	private String delcarGoodsId;
	private String delcarTime;
	// 事件分析之下单
	private String addorderUserName;
	/**
	 * The order fields below are independent strings; addorderOrderATotal is not checked against
	 * addorderOrderTax, addorderOrderOffer or addorderOrderNum, so any consistency among them
	 * rests with the code that sets them.
	 */
	private String addorderOrderId;
	private String addorderTime;
	private String addorderOrderOffer;
	private String addorderOrderNum;
	private String addorderPayMethod;
	private String addorderOrderATotal;
	private String addorderOrderTax;

	// 事件分析之删单
	private String delOrderId;
	private String delOrderTime;

	// 事件分析之付款
	private String orderPayOrderId;
	private String orderPayMethod;
	private String orderPayTime;

	// 事件分析之订单完成
	private String orderComplateOrderId;
	private String orderComplateTime;

	// 清空购物车
	private String emptyCartTime;

	// 根据商品删除删除购物车商品
	private String delcarItemGoodsId;
	private String delcarItemOrderId;
	private String delcarItemTime;

	// 根据订单id删除订单
	private String delorDerpayOrderId;
	private String delorDerpayTime;

	// 根据商品增加的信息下单
	private String orderItemOrderId;
	private String orderItemTime;
	/**
	 * orderItemGoodsPrice, orderItemGoodsOffer and orderItemGoodsNum are separate strings; no net
	 * amount is derived from them here.
	 */
	private String orderItemGoodsPrice;
	private String orderItemGoodsId;
	private String orderItemGoodsOffer;
	private String orderItemGoodsNum;

	/**
	 * Unlike the long fields firstByteTime, httpStartTime, httpEndTime and tcpStartTime further
	 * down, this value is a String, so it cannot be subtracted from them without parsing.
	 */
	private String netPerformanceTime;

	// 统计错误
	private String error;
	private String errorStartTime;
	// 统计提交表单
	private String formInfo;
	// 事件类型
	private int type;
	// 事件数据
	private String goodsTransacAllData;

	/**
	 * Like every accessor in this class, this getter returns the stored reference as is and its
	 * setter overwrites it unconditionally; passing null to a setter stores null, which the getter
	 * then returns.
	 */
	public String getStartAppTime() {
		return startAppTime;
	}

	public void setStartAppTime(String startAppTime) {
		this.startAppTime = startAppTime;
	}

	public String getCloseAppTime() {
		return closeAppTime;
	}

	public void setCloseAppTime(String closeAppTime) {
		this.closeAppTime = closeAppTime;
	}

	public String getStartAppNetType() {
		return startAppNetType;
	}

	public void setStartAppNetType(String startAppNetType) {
		this.startAppNetType = startAppNetType;
	}

	public String getStartAppIPAddress() {
		return startAppIPAddress;
	}

	public void setStartAppIPAddress(String startAppIPAddress) {
		this.startAppIPAddress = startAppIPAddress;
	}

	public String getPagetagid() {
		return pagetagid;
	}

	public void setPagetagid(String pagetagid) {
		this.pagetagid = pagetagid;
	}

	public String getPageAllData() {
		return pageAllData;
	}

	public void setPageAllData(String pageAllData) {
		this.pageAllData = pageAllData;
	}

	public String getPageStartTime() {
		return pageStartTime;
	}

	public void setPageStartTime(String pageStartTime) {
		this.pageStartTime = pageStartTime;
	}

	public String getPageEndTime() {
		return pageEndTime;
	}

	public void setPageEndTime(String pageEndTime) {
		this.pageEndTime = pageEndTime;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	/**
	 * Returns a primitive, so callers never get null here, only the default 0 or the last value
	 * set.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getViewReferfer() {
		return viewReferfer;
	}

	public void setViewReferfer(String viewReferfer) {
		this.viewReferfer = viewReferfer;
	}

	public String getViewUserFlag() {
		return viewUserFlag;
	}

	public void setViewUserFlag(String viewUserFlag) {
		this.viewUserFlag = viewUserFlag;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNameFlag() {
		return userNameFlag;
	}

	public void setUserNameFlag(String userNameFlag) {
		this.userNameFlag = userNameFlag;
	}

	public String getXy() {
		return xy;
	}

	public void setXy(String xy) {
		this.xy = xy;
	}

	public String getViewTime() {
		return viewTime;
	}

	public void setViewTime(String viewTime) {
		this.viewTime = viewTime;
	}

	public String getViewGoodsId() {
		return viewGoodsId;
	}

	public void setViewGoodsId(String viewGoodsId) {
		this.viewGoodsId = viewGoodsId;
	}

	public String getViewGoodsThreecate() {
		return viewGoodsThreecate;
	}

	public void setViewGoodsThreecate(String viewGoodsThreecate) {
		this.viewGoodsThreecate = viewGoodsThreecate;
	}

	public String getViewGoodsCate() {
		return viewGoodsCate;
	}

	public void setViewGoodsCate(String viewGoodsCate) {
		this.viewGoodsCate = viewGoodsCate;
	}

	public String getViewGoodsSubcate() {
		return viewGoodsSubcate;
	}

	public void setViewGoodsSubcate(String viewGoodsSubcate) {
		this.viewGoodsSubcate = viewGoodsSubcate;
	}

	public String getViewGoodsCode() {
		return viewGoodsCode;
	}

	public void setViewGoodsCode(String viewGoodsCode) {
		this.viewGoodsCode = viewGoodsCode;
	}

	public String getViewGoodsName() {
		return viewGoodsName;
	}

	public void setViewGoodsName(String viewGoodsName) {
		this.viewGoodsName = viewGoodsName;
	}

	public String getViewGoodsBrand() {
		return viewGoodsBrand;
	}

	public void setViewGoodsBrand(String viewGoodsBrand) {
		this.viewGoodsBrand = viewGoodsBrand;
	}

	public String getRecordFirstTime() {
		return recordFirstTime;
	}

	public void setRecordFirstTime(String recordFirstTime) {
		this.recordFirstTime = recordFirstTime;
	}

	public String getRecordLastTime() {
		return recordLastTime;
	}

	public void setRecordLastTime(String recordLastTime) {
		this.recordLastTime = recordLastTime;
	}

	public String getPageEntryName() {
		return pageEntryName;
	}

	public void setPageEntryName(String pageEntryName) {
		this.pageEntryName = pageEntryName;
	}

	public String getPageLeaveName() {
		return pageLeaveName;
	}

	public void setPageLeaveName(String pageLeaveName) {
		this.pageLeaveName = pageLeaveName;
	}

	public String getAddUserName() {
		return addUserName;
	}

	public void setAddUserName(String addUserName) {
		this.addUserName = addUserName;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getAddGoodsId() {
		return addGoodsId;
	}

	public void setAddGoodsId(String addGoodsId) {
		this.addGoodsId = addGoodsId;
	}

	public String getTouchEventAllData() {
		return touchEventAllData;
	}

	public void setTouchEventAllData(String touchEventAllData) {
		this.touchEventAllData = touchEventAllData;
	}

	public String getTouchPageName() {
		return touchPageName;
	}

	public void setTouchPageName(String touchPageName) {
		this.touchPageName = touchPageName;
	}

	public String getTouchActivityName() {
		return touchActivityName;
	}

	public void setTouchActivityName(String touchActivityName) {
		this.touchActivityName = touchActivityName;
	}

	public String getTouchTime() {
		return touchTime;
	}

	public void setTouchTime(String touchTime) {
		this.touchTime = touchTime;
	}

	public String getAddGoodsNum() {
		return addGoodsNum;
	}

	public void setAddGoodsNum(String addGoodsNum) {
		this.addGoodsNum = addGoodsNum;
	}

	public String getAddGoodsPrice() {
		return addGoodsPrice;
	}

	public void setAddGoodsPrice(String addGoodsPrice) {
		this.addGoodsPrice = addGoodsPrice;
	}

	public String getCheckoutCarTime() {
		return checkoutCarTime;
	}

	public void setCheckoutCarTime(String checkoutCarTime) {
		this.checkoutCarTime = checkoutCarTime;
	}

	public String getAddorderUserName() {
		return addorderUserName;
	}

	public void setAddorderUserName(String addorderUserName) {
		this.addorderUserName = addorderUserName;
	}

	public String getAddorderOrderId() {
		return addorderOrderId;
	}

	public void setAddorderOrderId(String addorderOrderId) {
		this.addorderOrderId = addorderOrderId;
	}

	public String getAddorderTime() {
		return addorderTime;
	}

	public void setAddorderTime(String addorderTime) {
		this.addorderTime = addorderTime;
	}

	public String getAddorderOrderNum() {
		return addorderOrderNum;
	}

	public void setAddorderOrderNum(String addorderOrderNum) {
		this.addorderOrderNum = addorderOrderNum;
	}

	public String getAddorderPayMethod() {
		return addorderPayMethod;
	}

	public void setAddorderPayMethod(String addorderPayMethod) {
		this.addorderPayMethod = addorderPayMethod;
	}

	public String getAddorderOrderATotal() {
		return addorderOrderATotal;
	}

	public void setAddorderOrderATotal(String addorderOrderATotal) {
		this.addorderOrderATotal = addorderOrderATotal;
	}

	public String getAddorderOrderTax() {
		return addorderOrderTax;
	}

	public void setAddorderOrderTax(String addorderOrderTax) {
		this.addorderOrderTax = addorderOrderTax;
	}

	public String getAddorderOrderOffer() {
		return addorderOrderOffer;
	}

	public void setAddorderOrderOffer(String addorderOrderOffer) {
		this.addorderOrderOffer = addorderOrderOffer;
	}

	public String getDelcarGoodsId() {
		return delcarGoodsId;
	}

	public void setDelcarGoodsId(String delcarGoodsId) {
		this.delcarGoodsId = delcarGoodsId;
	}

	public String getDelcarTime() {
		return delcarTime;
	}

	public void setDelcarTime(String delcarTime) {
		this.delcarTime = delcarTime;
	}

	public String getDelOrderId() {
		return delOrderId;
	}

	public void setDelOrderId(String delOrderId) {
		this.delOrderId = delOrderId;
	}

	public String getDelOrderTime() {
		return delOrderTime;
	}

	public void setDelOrderTime(String delOrderTime) {
		this.delOrderTime = delOrderTime;
	}

	public String getOrderPayOrderId() {
		return orderPayOrderId;
	}

	public void setOrderPayOrderId(String orderPayOrderId) {
		this.orderPayOrderId = orderPayOrderId;
	}

	public String getOrderPayMethod() {
		return orderPayMethod;
	}

	public void setOrderPayMethod(String orderPayMethod) {
		this.orderPayMethod = orderPayMethod;
	}

	public String getOrderPayTime() {
		return orderPayTime;
	}

	public void setOrderPayTime(String orderPayTime) {
		this.orderPayTime = orderPayTime;
	}

	public String getOrderComplateOrderId() {
		return orderComplateOrderId;
	}

	public void setOrderComplateOrderId(String orderComplateOrderId) {
		this.orderComplateOrderId = orderComplateOrderId;
	}

	public String getOrderComplateTime() {
		return orderComplateTime;
	}

	public void setOrderComplateTime(String orderComplateTime) {
		this.orderComplateTime = orderComplateTime;
	}

	public String getEmptyCartTime() {
		return emptyCartTime;
	}

	public void setEmptyCartTime(String emptyCartTime) {
		this.emptyCartTime = emptyCartTime;
	}

	public String getDelcarItemGoodsId() {
		return delcarItemGoodsId;
	}

	public void setDelcarItemGoodsId(String delcarItemGoodsId) {
		this.delcarItemGoodsId = delcarItemGoodsId;
	}

	public String getDelcarItemOrderId() {
		return delcarItemOrderId;
	}

	public void setDelcarItemOrderId(String delcarItemOrderId) {
		this.delcarItemOrderId = delcarItemOrderId;
	}

	public String getDelcarItemTime() {
		return delcarItemTime;
	}

	public void setDelcarItemTime(String delcarItemTime) {
		this.delcarItemTime = delcarItemTime;
	}

	public String getDelorDerpayOrderId() {
		return delorDerpayOrderId;
	}

	public void setDelorDerpayOrderId(String delorDerpayOrderId) {
		this.delorDerpayOrderId = delorDerpayOrderId;
	}

	public String getDelorDerpayTime() {
		return delorDerpayTime;
	}

	public void setDelorDerpayTime(String delorDerpayTime) {
		this.delorDerpayTime = delorDerpayTime;
	}

	public String getOrderItemOrderId() {
		return orderItemOrderId;
	}

	public void setOrderItemOrderId(String orderItemOrderId) {
		this.orderItemOrderId = orderItemOrderId;
	}

	public String getOrderItemTime() {
		return orderItemTime;
	}

	public void setOrderItemTime(String orderItemTime) {
		this.orderItemTime = orderItemTime;
	}

	public String getOrderItemGoodsPrice() {
		return orderItemGoodsPrice;
	}

	public void setOrderItemGoodsPrice(String orderItemGoodsPrice) {
		this.orderItemGoodsPrice = orderItemGoodsPrice;
	}

	public String getOrderItemGoodsId() {
		return orderItemGoodsId;
	}

	public void setOrderItemGoodsId(String orderItemGoodsId) {
		this.orderItemGoodsId = orderItemGoodsId;
	}

	public String getOrderItemGoodsOffer() {
		return orderItemGoodsOffer;
	}

	public void setOrderItemGoodsOffer(String orderItemGoodsOffer) {
		this.orderItemGoodsOffer = orderItemGoodsOffer;
	}

	public String getOrderItemGoodsNum() {
		return orderItemGoodsNum;
	}

	public void setOrderItemGoodsNum(String orderItemGoodsNum) {
		this.orderItemGoodsNum = orderItemGoodsNum;
	}

	public String getNetPerformanceTime() {
		return netPerformanceTime;
	}

	public void setNetPerformanceTime(String netPerformanceTime) {
		this.netPerformanceTime = netPerformanceTime;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getErrorStartTime() {
		return errorStartTime;
	}

	public void setErrorStartTime(String errorStartTime) {
		this.errorStartTime = errorStartTime;
	}

	public String getFormInfo() {
		return formInfo;
	}

	public void setFormInfo(String formInfo) {
		this.formInfo = formInfo;
	}

	/**
	 * The value is a bare int with no range or allowed-value check; any int, negatives included,
	 * is stored, and 0 is returned before the first setType call.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * This text is independent of the cart and order fields above; setting it does not fill or
	 * clear them.
	 */
	public String getGoodsTransacAllData() {
		return goodsTransacAllData;
	}

	public void setGoodsTransacAllData(String goodsTransacAllData) {
		this.goodsTransacAllData = goodsTransacAllData;
	}

	/**
	 * These four are the only long fields and each starts at 0, so a caller computing httpEndTime
	 * minus httpStartTime gets 300 for 1500 and 1200, in whatever unit was stored, but gets the
	 * whole end value if the start was never set.
	 */
	private long firstByteTime;
	private long httpStartTime;
	private long httpEndTime;
	private long tcpStartTime;

	public long getFirstByteTime() {
		return firstByteTime;
	}

	public void setFirstByteTime(long firstByteTime) {
		this.firstByteTime = firstByteTime;
	}

	public long getHttpStartTime() {
		return httpStartTime;
	}

	public void setHttpStartTime(long httpStartTime) {
		this.httpStartTime = httpStartTime;
	}

	public long getHttpEndTime() {
		return httpEndTime;
	}

	public void setHttpEndTime(long httpEndTime) {
		this.httpEndTime = httpEndTime;
	}

	public long getTcpStartTime() {
		return tcpStartTime;
	}

	public void setTcpStartTime(long tcpStartTime) {
		this.tcpStartTime = tcpStartTime;
	}

	/**
	 * The boolean getter is named isScreenSize, following the JavaBeans form for boolean
	 * properties; the field is false until set.
	 */
	private boolean screenSize;

	public boolean isScreenSize() {
		return screenSize;
	}

	public void setScreenSize(boolean screenSize) {
		this.screenSize = screenSize;
	}

	/**
	 * This field is a String, and getBytes here is this class's own accessor, not String.getBytes,
	 * so it returns the stored text rather than an encoded byte array.
	 */
	private String bytes;

	public String getBytes() {
		return bytes;
	}

	public void setBytes(String bytes) {
		this.bytes = bytes;
	}

	/**
	 * Stored without URL parsing or validation; malformed text is kept and returned as is.
	 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * An int that reads 0 until setResponseCode is called; there is no range check, so any int is
	 * kept.
	 */
	private int responseCode;

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	private String httpErrInfo;

	public String getHttpErrInfo() {
		return httpErrInfo;
	}

	public void setHttpErrInfo(String httpErrInfo) {
		this.httpErrInfo = httpErrInfo;
	}

	private String userPro;

	public String getUserPro() {
		return userPro;
	}

	public void setUserPro(String userPro) {
		this.userPro = userPro;
	}

	/**
	 * No lower bound is enforced, so negative counts are accepted and returned unchanged.
	 */
	private int perDataNum;

	public int getPerDataNum() {
		return perDataNum;
	}

	public void setPerDataNum(int perDataNum) {
		this.perDataNum = perDataNum;
	}

	/**
	 * The text is held undecoded; the whole string stays referenced for the life of the instance,
	 * so a large payload makes the record correspondingly large.
	 */
	private String picBase64;

	public String getPicBase64() {
		return picBase64;
	}

	public void setPicBase64(String picBase64) {
		this.picBase64 = picBase64;
	}

	/**
	 * sustainAllData is not derived from the six sustain fields further down, nor they from it;
	 * each is set separately.
	 */
	private String sustainAllData;

	public String getSustainAllData() {
		return sustainAllData;
	}

	public void setSustainAllData(String sustainAllData) {
		this.sustainAllData = sustainAllData;
	}

	private String userNewLogin;

	public String getUserNewLogin() {
		return userNewLogin;
	}

	public void setUserNewLogin(String userNewLogin) {
		this.userNewLogin = userNewLogin;
	}

	/**
	 * Memory and CPU figures are strings, so numeric comparison or averaging needs parsing by the
	 * caller.
	 */
	private String appMemorySize;
	private String appCpuRata;

	public String getAppMemorySize() {
		return appMemorySize;
	}

	public void setAppMemorySize(String appMemorySize) {
		this.appMemorySize = appMemorySize;
	}

	public String getAppCpuRata() {
		return appCpuRata;
	}

	public void setAppCpuRata(String appCpuRata) {
		this.appCpuRata = appCpuRata;
	}

	/**
	 * These are separate from pageEntryName and pageLeaveName above; setting one pair leaves the
	 * other unchanged.
	 */
	private String pageEntryActivityname;
	private String pageLeaveActivityName;

	public String getPageEntryActivityname() {
		return pageEntryActivityname;
	}

	public void setPageEntryActivityname(String pageEntryActivityname) {
		this.pageEntryActivityname = pageEntryActivityname;
	}

	public String getPageLeaveActivityName() {
		return pageLeaveActivityName;
	}

	public void setPageLeaveActivityName(String pageLeaveActivityName) {
		this.pageLeaveActivityName = pageLeaveActivityName;
	}

	private String sending;

	public String getSending() {
		return sending;
	}

	public void setSending(String sending) {
		this.sending = sending;
	}

	/**
	 * The six sustain fields are filled one by one; nothing orders sustainStartTime before
	 * sustainEndTime or checks that entry and leave names are both present.
	 */
	private String sustainEndTime;
	private String sustainEntryActiityName;
	private String sustainEntryPageName;
	private String sustainLeaveActivtiyName;
	private String sustainLeavePageName;
	private String sustainStartTime;

	public String getSustainEndTime() {
		return sustainEndTime;
	}

	public void setSustainEndTime(String sustainEndTime) {
		this.sustainEndTime = sustainEndTime;
	}

	public String getSustainEntryActiityName() {
		return sustainEntryActiityName;
	}

	public void setSustainEntryActiityName(String sustainEntryActiityName) {
		this.sustainEntryActiityName = sustainEntryActiityName;
	}

	public String getSustainEntryPageName() {
		return sustainEntryPageName;
	}

	public void setSustainEntryPageName(String sustainEntryPageName) {
		this.sustainEntryPageName = sustainEntryPageName;
	}

	public String getSustainLeaveActivtiyName() {
		return sustainLeaveActivtiyName;
	}

	public void setSustainLeaveActivtiyName(String sustainLeaveActivtiyName) {
		this.sustainLeaveActivtiyName = sustainLeaveActivtiyName;
	}

	public String getSustainLeavePageName() {
		return sustainLeavePageName;
	}

	public void setSustainLeavePageName(String sustainLeavePageName) {
		this.sustainLeavePageName = sustainLeavePageName;
	}

	public String getSustainStartTime() {
		return sustainStartTime;
	}

	public void setSustainStartTime(String sustainStartTime) {
		this.sustainStartTime = sustainStartTime;
	}
}
