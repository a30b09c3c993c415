/*
 * Builds one AllData per app or user event and hands it to AppDataCollector.record with the
 * matching type constant. Timestamps come from now() as decimal millisecond strings. The
 * constructor initialises the collector. The static methods rely on that or on TrackedActivity
 * having done so, because record drops anything written before init.
 */
package symeto.appdataanalysis.entity;

import android.app.Activity;

import symeto.appdataanalysis.sharedpreference.AppInfoCollector;

/**
 * 应用启动/关闭、商品浏览与事件分析的数据；每次调用记录一条 AllData
 */
public class PassParameter {

    /**
     * Needed for the network type and the app info at start-up.
     */
    private final Activity activity;

    public PassParameter(Activity activity) {
        this.activity = activity;
        AppDataCollector.init(activity);
    }

    public void startAppParameter() {
        AllData allData = new AllData();
        allData.setStartAppTime(now());
        // The network type is the ConnectivityManager type number as text, or -1 when not
        // connected.
        allData.setStartAppNetType(String.valueOf(SymeToHelper.getNetworkType(activity)));
        AppDataCollector.record(AppDataCollector.TYPE_START_APP, allData);
        new AppInfoCollector(activity);
        // Runs after the start record has been written, so anything that goes wrong here comes too
        // late to affect that record.
        AppInfoCollector.saveAppInfo(activity);
    }

    public void closeAppParameter() {
        AllData allData = new AllData();
        allData.setCloseAppTime(now());
        AppDataCollector.record(AppDataCollector.TYPE_CLOSE_APP, allData);
    }

    /**
     * 事件分析：页面、元素 id、元素名称与事件属性
     */
    public static void eventAnalysisParameter(String pageName, String elementId, String elementName,
                                              EventProperty property) {
        AllData allData = new AllData();
        allData.setTouchPageName(pageName);
        allData.setTouchActivityName(elementName);
        // Packs the id, name and property text with || separators, and a null property leaves the
        // last part empty; for example, btn1, Buy and null give btn1||Buy||.
        allData.setTouchEventAllData(elementId + "||" + elementName + "||"
                + (property == null ? "" : property.getProperty()));
        allData.setTouchTime(now());
        AppDataCollector.record(AppDataCollector.TYPE_EVENT, allData);
    }

    /**
     * 商品浏览
     */
    public static void appViewgoods(String goodsId, String goodsName, String threeCate, String cate,
                                    String subCate, String goodsCode, String brand, String userName,
                                    String xy, String webSite) {
        AllData allData = new AllData();
        allData.setViewGoodsId(goodsId);
        allData.setViewGoodsName(goodsName);
        allData.setViewGoodsThreecate(threeCate);
        allData.setViewGoodsCate(cate);
        allData.setViewGoodsSubcate(subCate);
        allData.setViewGoodsCode(goodsCode);
        allData.setViewGoodsBrand(brand);
        allData.setUserName(userName);
        allData.setXy(xy);
        allData.setWebSite(webSite);
        // Each argument is stored as given, and null arguments leave their columns NULL in the
        // row.
        allData.setViewTime(now());
        AppDataCollector.record(AppDataCollector.TYPE_VIEW_GOODS, allData);
    }

    public static void appAddcartitem(String goodsId, String price, String num, String userName) {
        AllData allData = new AllData();
        allData.setAddGoodsId(goodsId);
        allData.setAddGoodsPrice(price);
        // Price and quantity arrive as strings and stay text.
        allData.setAddGoodsNum(num);
        allData.setAddUserName(userName);
        allData.setAddTime(now());
        AppDataCollector.record(AppDataCollector.TYPE_ADD_CART, allData);
    }

    public static void appDelcartitem(String goodsId) {
        AllData allData = new AllData();
        allData.setDelcarGoodsId(goodsId);
        allData.setDelcarTime(now());
        AppDataCollector.record(AppDataCollector.TYPE_DEL_CART, allData);
    }

    public static void appCheckoutcart() {
        AllData allData = new AllData();
        allData.setCheckoutCarTime(now());
        AppDataCollector.record(AppDataCollector.TYPE_CHECKOUT_CART, allData);
    }

    public static void appDelorderpay(String orderId) {
        AllData allData = new AllData();
        allData.setDelorDerpayOrderId(orderId);
        allData.setDelorDerpayTime(now());
        AppDataCollector.record(AppDataCollector.TYPE_DEL_ORDER_PAY, allData);
    }

    public static void appAddordercomplate(String orderId) {
        AllData allData = new AllData();
        allData.setOrderComplateOrderId(orderId);
        allData.setOrderComplateTime(now());
        AppDataCollector.record(AppDataCollector.TYPE_ORDER_COMPLETE, allData);
    }

    public static void appDelorderitem(String orderId, String goodsId) {
        AllData allData = new AllData();
        allData.setDelcarItemOrderId(orderId);
        allData.setDelcarItemGoodsId(goodsId);
        allData.setDelcarItemTime(now());
        AppDataCollector.record(AppDataCollector.TYPE_DEL_ORDER_ITEM, allData);
    }

    /**
     * Epoch milliseconds as a decimal string, the format every time field here uses.
     */
    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }
}
