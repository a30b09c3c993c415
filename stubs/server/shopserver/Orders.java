/*
 * Carts, collections, footprints, coupons, checkout, orders, payment and returns of the shop
 * stand-in (see ShopServer). Callers: AccountAction and ProductAction methods through the tasks,
 * and the cart, checkout, pay, order list, order detail, coupon, collection, footprint and return
 * screens. Paid orders are shipped by the stand-in's warehouse two seconds after payment.
 */
package shopserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

final class Orders {

    static final long SHIPPING_DELAY = 120000;

    static final class CartItem {
        String id, productId, skuId;
        int quantity;
        /** a bundle's line: its share of the bundle price; null for a good bought alone */
        Double bundlePrice;
    }

    static final class Coupon {
        String id, templateId, title, type, categoryName = "";
        Integer categoryId;
        double amount, fullAmount;
        long startTime, finishTime;
        boolean used;
    }

    static final class OrderItem {
        String orderItemId, productId, skuId, productName, skuName, brand, pictureAddress;
        double price;
        int quantity, isComment;
        String tuistate = "";
    }

    static final class Order {
        String orderId, orderNo, memberId, tradeStatus = "CREATED", payMode = "", remark = "", couponId = "";
        String consignee, mobile, address, province, city, region;
        /** the invoice as the app asked for it at submit, empty with no invoice */
        final Map<String, String> invoice = new LinkedHashMap<String, String>();
        double sumAmount, couponAmount, integralAmount, freight, payAmount, balanceUsed;
        int usedIntegral, vipMonths;
        long createTime, paidTime;
        final List<OrderItem> items = new ArrayList<OrderItem>();
    }

    static final class BackOrder {
        /** status: the app's return codes, 1 approved (the shop approves at once), 2 sent back to the shop */
        String id, orderId, orderNo, orderItemId, memberId, depict, problemDescription, status = "1";
        String logisticsName = "", logisticsNo = "", refundMethod;
        int quantity;
        double amount;
        long createTime;
    }

    private final Shop shop;
    private final Accounts accounts;
    final Map<String, List<CartItem>> carts = new LinkedHashMap<String, List<CartItem>>();
    final Map<String, List<String>> collections = new LinkedHashMap<String, List<String>>();
    final Map<String, List<String>> footprints = new LinkedHashMap<String, List<String>>();
    /** when each member last looked at each product ("memberId productId" to its day) */
    final Map<String, String> footprintDays = new LinkedHashMap<String, String>();
    final Map<String, List<Coupon>> coupons = new LinkedHashMap<String, List<Coupon>>();
    final List<Order> orders = new ArrayList<Order>();
    final List<BackOrder> backOrders = new ArrayList<BackOrder>();
    private int nextId = 1;

    Orders(Shop shop, Accounts accounts) {
        this.shop = shop;
        this.accounts = accounts;
    }

    static <T> List<T> of(Map<String, List<T>> map, String memberId) {
        List<T> list = map.get(memberId);
        if (list == null) {
            list = new ArrayList<T>();
            map.put(memberId, list);
        }
        return list;
    }

    /** The first SKU in stock that holds the property items the request names (see Properties' parameter). */
    Shop.Sku chosenSku(Shop.Product product, ShopServer.Params p) {
        for (Shop.Sku sku : product.skus) {
            if (sku.quantity > 0 && (p.get("propertiesOne").isEmpty() || p.get("propertiesOne").equals(sku.oneId))
                    && (p.get("propertiesTwo").isEmpty() || p.get("propertiesTwo").equals(sku.twoId))
                    && (p.get("propertiesThr").isEmpty() || p.get("propertiesThr").equals(sku.thrId))) {
                return sku;
            }
        }
        return sku(product, "");
    }

    Shop.Sku sku(Shop.Product product, String skuId) {
        for (Shop.Sku sku : product.skus) {
            if (sku.id.equals(skuId)) {
                return sku;
            }
        }
        return product.skus.size() == 1 ? product.skus.get(0) : null;
    }

    String skuName(Shop.Product product, Shop.Sku sku) {
        StringBuilder name = new StringBuilder();
        for (Shop.Property property : product.properties) {
            for (Shop.PropertyItem item : property.items) {
                if (sku != null && (item.id.equals(sku.oneId) || item.id.equals(sku.twoId) || item.id.equals(sku.thrId))) {
                    name.append(name.length() > 0 ? " " : "").append(item.name);
                }
            }
        }
        return name.toString();
    }

    Coupon give(String memberId, Shop.CouponTemplate template) {
        Coupon coupon = new Coupon();
        coupon.id = "c" + (nextId++);
        coupon.templateId = template.id;
        coupon.title = template.title;
        coupon.type = template.type;
        coupon.amount = template.amount;
        coupon.fullAmount = template.fullAmount;
        coupon.categoryId = template.categoryId;
        coupon.categoryName = template.categoryName == null ? "" : template.categoryName;
        coupon.startTime = System.currentTimeMillis();
        coupon.finishTime = coupon.startTime + template.days * 86400000L;
        of(coupons, memberId).add(coupon);
        return coupon;
    }

    /** "0" unused, "1" used, "2" expired. */
    static String state(Coupon coupon) {
        return coupon.used ? "1" : System.currentTimeMillis() > coupon.finishTime ? "2" : "0";
    }

    Map<String, Object> coupon(Coupon c) {
        return Shop.map("id", c.id, "title", c.title, "amount", c.amount, "categoryName", c.categoryName,
                "fullAmount", Shop.money(c.fullAmount), "startTime", Shop.date(c.startTime), "finishTime", Shop.date(c.finishTime),
                "couponsType", "2".equals(state(c)) ? "已过期" : "未过期", "product_id", "", "type", c.type,
                // the scope Utils_coupon.clickCouponToUse opens: 1 the home tab, 3 the category's list
                "searchCode", c.categoryId == null ? "1" : "3", "brand", "", "state", state(c),
                "productId", "", "categoryId", c.categoryId == null ? "" : String.valueOf(c.categoryId));
    }

    /** Whether the coupon can be used for these goods (unused, in time, the amount reached in its category). */
    boolean usable(Coupon coupon, List<CartItem> items) {
        if (!"0".equals(state(coupon))) {
            return false;
        }
        double sum = 0;
        for (CartItem item : items) {
            Shop.Product product = shop.product(item.productId);
            if (coupon.categoryId == null || shop.productsUnder(coupon.categoryId).contains(product)) {
                sum += price(item) * item.quantity;
            }
        }
        return sum > 0 && sum >= coupon.fullAmount;
    }

    double price(CartItem item) {
        Shop.Product product = shop.product(item.productId);
        Shop.Sku sku = sku(product, item.skuId);
        return item.bundlePrice != null ? item.bundlePrice : sku == null ? product.price : sku.price;
    }

    /** How many of the product the member's cart lines other than the given one hold. */
    int inCart(String memberId, String productId, CartItem except) {
        int count = 0;
        for (CartItem other : of(carts, memberId)) {
            count += other != except && other.productId.equals(productId) ? other.quantity : 0;
        }
        return count;
    }

    int stock(CartItem item) {
        Shop.Sku sku = sku(shop.product(item.productId), item.skuId);
        return sku == null ? shop.product(item.productId).quantity : sku.quantity;
    }

    Map<String, Object> cartItem(CartItem item) {
        Shop.Product product = shop.product(item.productId);
        Shop.Sku sku = sku(product, item.skuId);
        return Shop.map("id", item.id, "marketPrice", product.marketPrice, "price", price(item), "supplierId", product.brandId,
                "pictureAddress", shop.image(product.pictures.get(0)), "skuId", item.skuId, "skuName", skuName(product, sku),
                "quantity", item.quantity, "productName", product.name, "productId", product.id,
                "sumPrice", Shop.round(price(item) * item.quantity), "isSelfSupport", product.isSelfSupport,
                "limit", limitCode(item), "brand", product.brand);
    }

    /** "0" can be bought, "1" off the shelf, "2" not enough stock, "3" over the purchase limit. */
    String limitCode(CartItem item) {
        Shop.Product product = shop.product(item.productId);
        if (sku(product, item.skuId) == null) {
            return "1";
        }
        if (item.quantity > stock(item)) {
            return "2";
        }
        return product.limit > 0 && item.quantity > product.limit ? "3" : "0";
    }

    List<CartItem> cartItems(String memberId, String ids) {
        List<CartItem> items = new ArrayList<CartItem>();
        Set<String> wanted = new LinkedHashSet<String>(Arrays.asList(ids.split(",")));
        for (CartItem item : of(carts, memberId)) {
            if (wanted.contains(item.id)) {
                items.add(item);
            }
        }
        return items;
    }

    /** The amounts of a checkout: goods, coupon, points, freight, to pay. */
    final class Checkout {
        final List<CartItem> items;
        final List<Coupon> usable = new ArrayList<Coupon>(), unusable = new ArrayList<Coupon>();
        Coupon coupon;
        double sum, couponAmount, integralAmount, freight, pay;
        int integral;
        final Set<String> integralItems = new LinkedHashSet<String>();
        /** lines ticked to buy with points that the member's points do not cover */
        final Set<String> shortItems = new LinkedHashSet<String>();

        Checkout(Accounts.Member member, String cartItemIds, String couponId, String isUseIntegrates) {
            items = cartItems(member.id, cartItemIds);
            for (CartItem item : items) {
                sum += price(item) * item.quantity;
            }
            for (Coupon c : of(coupons, member.id)) {
                if ("0".equals(state(c))) {
                    (usable(c, items) ? usable : unusable).add(c);
                    if (c.id.equals(couponId) && usable.contains(c)) {
                        coupon = c;
                        couponAmount = c.amount;
                    }
                }
            }
            int points = member.integrate;
            for (CartItem item : items) {
                Shop.Product product = shop.product(item.productId);
                int need = product.needIntegrate * item.quantity;
                if (isUseIntegrates.contains(item.id) && need <= points) {
                    points -= need;
                    integral += need;
                    integralAmount += product.integratePrice * item.quantity;
                    integralItems.add(item.id);
                } else if (isUseIntegrates.contains(item.id)) {
                    shortItems.add(item.id);
                }
            }
            freight = items.isEmpty() || sum >= shop.seed.freight.freeOver ? 0 : shop.seed.freight.amount;
            pay = Shop.round(Math.max(0, sum - couponAmount - integralAmount) + freight);
        }

        Map<String, Object> answer() {
            List<Object> shopping = new ArrayList<Object>();
            for (CartItem item : items) {
                Map<String, Object> row = cartItem(item);
                Shop.Product product = shop.product(item.productId);
                // the points this line uses, 0 while the member has not ticked it; the hint (remark) says
                // why a ticked line comes back unticked
                row.put("totalCostIntegrate", integralItems.contains(item.id) ? String.valueOf(product.needIntegrate * item.quantity) : "0");
                row.put("integratePrice", Shop.money(product.integratePrice));
                row.put("needIntegrate", String.valueOf(product.needIntegrate));
                row.put("remark", shortItems.contains(item.id) ? "积分不足，需" + product.needIntegrate * item.quantity + "积分" : "");
                shopping.add(row);
            }
            List<Object> usableList = new ArrayList<Object>(), unusableList = new ArrayList<Object>();
            for (Coupon c : usable) {
                usableList.add(coupon(c));
            }
            for (Coupon c : unusable) {
                unusableList.add(coupon(c));
            }
            return Shop.map("shoppingItemList", shopping, "couponsList", usableList, "forbiddenCouponsList", unusableList,
                    "firstOrderDrate", 0, "isFaraway", false, "backCashAmountTitle", "", "backCashAmount", 0,
                    "payAmount", pay, "freight", freight, "couponsAmount", couponAmount + integralAmount, "useAmount", 0,
                    "sumAmount", Shop.round(sum), "AssortmentAmount", 0, "isCanIncrease", 0, "inCreaseImgUrl", "",
                    "inCreaseMark", "", "inCreaseName", "", "inCreasePrice", 0, "is_reachlife", 0, "reachlifeamount", 0,
                    "promotionList", new ArrayList<Object>(), "isNeedID", 0, "totalNeedIntegrates", integral);
        }
    }

    /** The warehouse ships the paid order now, as it does once SHIPPING_DELAY has passed. */
    void ship(String orderNo) {
        order(orderNo).paidTime -= SHIPPING_DELAY;
        tradeStatus(order(orderNo));
    }

    /** A paid order is shipped by the warehouse after SHIPPING_DELAY. */
    String tradeStatus(Order order) {
        if ("PAID".equals(order.tradeStatus) && System.currentTimeMillis() - order.paidTime >= SHIPPING_DELAY) {
            order.tradeStatus = "DELIVERED";
            Accounts.Member member = accounts.byId(order.memberId);
            if (member != null) {
                accounts.letter(member, "order", "订单已发货", "您的订单" + order.orderNo + "已发货", order.orderNo, "");
            }
        }
        return order.tradeStatus;
    }

    /** The status words MyOrderDetailActivity reads. */
    static String statusText(String tradeStatus) {
        switch (tradeStatus) {
            case "CREATED":
                return "待付款";
            case "PAID":
            case "DISTRIBUTION":
                return "待发货";
            case "DELIVERED":
                return "已发货";
            case "RECEIVED":
                return "已收货";
            case "FINISHED":
                return "订单完成";
            case "REFUNDED":
                return "已退款";
            default:
                return "订单取消";
        }
    }

    Order order(String noOrId) {
        for (Order order : orders) {
            if (order.orderNo.equals(noOrId) || order.orderId.equals(noOrId)) {
                return order;
            }
        }
        return null;
    }

    Map<String, Object> orderRow(Order o) {
        String status = tradeStatus(o);
        List<Object> items = new ArrayList<Object>();
        int quantity = 0;
        boolean canComment = false;
        for (OrderItem item : o.items) {
            quantity += item.quantity;
            canComment |= item.isComment == 0 && ("RECEIVED".equals(status) || "FINISHED".equals(status));
            items.add(Shop.map("spec", item.skuName, "price", Shop.money(item.price), "pictureAddress", item.pictureAddress,
                    "skuName", item.skuName, "quantity", String.valueOf(item.quantity), "productName", item.productName,
                    "productId", item.productId, "brand", item.brand, "isSelfSupport", 0, "tuistate", item.tuistate,
                    "orderItemId", item.orderItemId, "isComment", item.isComment));
        }
        // A received order is listed as finished while goods await review, as the list offers 去评价
        // on a finished order; its detail reads 已收货 and offers 申请退货 all the while.
        String listed = "RECEIVED".equals(status) && canComment ? "FINISHED" : status;
        return Shop.map("channelFrom", "android", "isThirdOrder", "0", "orderId", o.orderId, "lookup", "",
                "amount", Shop.money(o.sumAmount), "orderNo", o.orderNo, "consignee", o.consignee,
                "address", o.province + o.city + o.region + o.address, "payMode", o.payMode, "orderFrom", "android",
                "quantity", String.valueOf(quantity), "backCashAmount", "0", "payAmount", Shop.money(o.payAmount),
                "logisticsCost", Shop.money(o.freight), "sumcalamount", Shop.money(o.couponAmount), "reachlifeAmount", "0",
                "totalDrateAmount", Shop.money(o.couponAmount + o.integralAmount), "contact", o.consignee, "mobile", o.mobile,
                "status", statusText(status), "tradeStatus", listed, "isSelfSupport", 0, "createTime", o.createTime,
                "isUseMemberAmount", o.balanceUsed > 0 ? "1" : "0", "useamount", String.valueOf(o.usedIntegral), "invoiceUrl", "",
                "canComment", canComment ? 1 : 0, "itemList", items, "promotionOrderList", new ArrayList<Object>(),
                "province", o.province, "city", o.city, "region", o.region);
    }

    private boolean matches(String filter, String status) {
        switch (filter) {
            case "STATUS_CREATED":
                return "CREATED".equals(status);
            case "STATUS_DISTRIBUTION":
                return "PAID".equals(status) || "DISTRIBUTION".equals(status);
            case "STATUS_DELIVERED":
                return "DELIVERED".equals(status);
            case "STATUS_FINISHED":
                return "RECEIVED".equals(status) || "FINISHED".equals(status);
            default:
                return true;
        }
    }

    int count(String memberId, String filter) {
        int count = 0;
        for (Order o : orders) {
            if (o.memberId.equals(memberId) && matches(filter, tradeStatus(o))) {
                count++;
            }
        }
        return count;
    }

    private int toBeCommented(String memberId) {
        int count = 0;
        for (Order o : orders) {
            if (o.memberId.equals(memberId) && ("RECEIVED".equals(tradeStatus(o)) || "FINISHED".equals(o.tradeStatus))) {
                for (OrderItem item : o.items) {
                    count += item.isComment == 0 ? 1 : 0;
                }
            }
        }
        return count;
    }

    private Order newOrder(Accounts.Member member) {
        Order order = new Order();
        order.orderId = "o" + (nextId++);
        order.orderNo = String.format("%d%04d", System.currentTimeMillis() / 1000, nextId++);
        order.memberId = member.id;
        order.createTime = System.currentTimeMillis();
        return order;
    }

    private void pay(Order order, String payMode) {
        order.tradeStatus = "PAID";
        order.payMode = payMode;
        order.paidTime = System.currentTimeMillis();
        Accounts.Member member = accounts.byId(order.memberId);
        if (order.vipMonths > 0) {
            java.util.Calendar until = java.util.Calendar.getInstance();
            until.add(java.util.Calendar.MONTH, order.vipMonths);
            member.vipDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(until.getTime());
            member.vipGrade = 1;
            order.tradeStatus = "FINISHED";
        }
        accounts.addIntegral(member, (int) order.payAmount, "购物赠送");
        accounts.letter(member, "order", "订单支付成功", "您的订单" + order.orderNo + "已支付", order.orderNo, "");
    }

    private void restock(Order order) {
        for (OrderItem item : order.items) {
            Shop.Product product = shop.product(item.productId);
            Shop.Sku sku = sku(product, item.skuId);
            if (sku != null) {
                sku.quantity += item.quantity;
            }
            product.quantity += item.quantity;
        }
    }

    private Object needLogin() {
        return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
    }

    void register(Map<String, Shop.Endpoint> endpoints) {
        endpoints.put("MemberHome", p -> {
            Accounts.Member member = accounts.byId(p.get("memberId"));
            if (member == null) {
                return needLogin();
            }
            int unread = 0;
            for (Accounts.Letter letter : member.letters) {
                unread += "0".equals(letter.state) ? 1 : 0;
            }
            int couponsQty = 0;
            int voucherQty = 0;
            for (Coupon coupon : of(coupons, member.id)) {
                if ("0".equals(state(coupon))) {
                    if ("2".equals(coupon.type)) {
                        voucherQty++;
                    } else {
                        couponsQty++;
                    }
                }
            }
            int backQty = 0;
            for (BackOrder back : backOrders) {
                backQty += back.memberId.equals(member.id) ? 1 : 0;
            }
            return Shop.ok(Shop.map("amount", member.amount, "browsedQty", of(footprints, member.id).size(),
                    "toBeReceiveQty", count(member.id, "STATUS_DELIVERED"), "toBeCommentQty", toBeCommented(member.id),
                    "toBePaidQty", count(member.id, "STATUS_CREATED"), "vipGrade", member.vipGrade,
                    "collectionQty", of(collections, member.id).size(), "couponsQty", couponsQty, "voacherQty", voucherQty,
                    "unReadLetterQty", unread, "backOrderQty", backQty,
                    "isSign", member.lastSignDay == System.currentTimeMillis() / 86400000L ? 1 : 0));
        });
        endpoints.put("Cart", p -> {
            Accounts.Member member = accounts.byId(p.get("memberId"));
            if (member == null) {
                return needLogin();
            }
            List<Object> list = new ArrayList<Object>();
            int sum = 0;
            for (CartItem item : of(carts, member.id)) {
                list.add(cartItem(item));
                sum += item.quantity;
            }
            return Shop.ok(Shop.map("sumQuantity", sum, "isFarway", "0", "cartItemList", list));
        });
        endpoints.put("AddToCart", p -> {
            Accounts.Member member = accounts.byId(p.get("memberId"));
            if (member == null) {
                return needLogin();
            }
            // a bundle comes as comma-joined productIds with no skuId: each good goes in with its first SKU in stock
            List<String> ids = new ArrayList<String>();
            double amount = 0;
            Shop.Bundle bundle = shop.bundle(p.get("productId"));
            for (String productId : p.get("productId").split(",")) {
                Shop.Product product = shop.product(productId);
                if (product == null) {
                    return Shop.fail(Shop.CODE_DATAERROR, "商品不存在");
                }
                String skuId = p.get("skuId");
                Shop.Sku sku = skuId.isEmpty() ? chosenSku(product, p) : sku(product, skuId);
                if (sku == null) {
                    return Shop.fail(Shop.CODE_DATAERROR, "请选择规格");
                }
                int quantity = Math.max(1, p.getInt("quantity", 1));
                CartItem item = null;
                boolean buyNow = "1".equals(p.get("type"));
                Double bundlePrice = bundle == null ? null : shop.share(bundle, product);
                for (CartItem existing : of(carts, member.id)) {
                    if (!buyNow && existing.productId.equals(product.id) && existing.skuId.equals(sku.id)
                            && Objects.equals(existing.bundlePrice, bundlePrice)) {
                        item = existing;
                    }
                }
                int total = quantity + (item == null ? 0 : item.quantity);
                if (total > sku.quantity) {
                    return Shop.fail(Shop.CODE_DATAERROR, "库存不足");
                }
                if (product.limit > 0 && total + (buyNow ? 0 : inCart(member.id, product.id, item)) > product.limit) {
                    return Shop.fail(Shop.CODE_DATAERROR, "该商品限购" + product.limit + "件");
                }
                if (item == null) {
                    item = new CartItem();
                    item.id = "ci" + (nextId++);
                    item.productId = product.id;
                    item.skuId = sku.id;
                    item.bundlePrice = bundlePrice;
                    of(carts, member.id).add(item);
                }
                item.quantity = total;
                ids.add(item.id);
                amount += price(item) * quantity;
            }
            // addItemAmount: the money the add puts into the cart, which the add-on screen adds to its total
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "result", "加入购物车成功", "cartItemId", String.join(",", ids),
                    "addItemAmount", Shop.money(amount));
        });
        endpoints.put("UpdateCartItem", p -> {
            Accounts.Member member = accounts.byId(p.get("memberId"));
            if (member == null) {
                return needLogin();
            }
            for (CartItem item : of(carts, member.id)) {
                if (item.id.equals(p.get("cartItemId"))) {
                    Shop.Product product = shop.product(item.productId);
                    // the cart's + and - send type ADD or SUB with the step as quantity
                    int step = p.getInt("quantity", 0);
                    int quantity = "ADD".equals(p.get("type")) ? item.quantity + step
                            : "SUB".equals(p.get("type")) ? item.quantity - step : p.getInt("quantity", item.quantity);
                    if (quantity < 1) {
                        return Shop.fail(Shop.CODE_DATAERROR, "数量不能小于1");
                    }
                    if (quantity > stock(item)) {
                        return Shop.map("returnCode", Shop.CODE_DATAERROR, "result", "库存不足", "limit", "2");
                    }
                    if (product.limit > 0 && quantity + inCart(member.id, item.productId, item) > product.limit) {
                        return Shop.map("returnCode", Shop.CODE_DATAERROR, "result", "该商品限购" + product.limit + "件",
                                "limit", "3");
                    }
                    item.quantity = quantity;
                    return Shop.map("returnCode", Shop.CODE_SUCCESS, "result", "修改成功", "limit", "0");
                }
            }
            return Shop.fail(Shop.CODE_DATAERROR, "购物车中没有该商品");
        });
        Shop.Endpoint deleteCart = p -> {
            Accounts.Member member = accounts.byId(p.get("memberId"));
            if (member == null) {
                return needLogin();
            }
            List<CartItem> items = cartItems(member.id, p.get("cartItemId") + "," + p.get("cartItemIds"));
            of(carts, member.id).removeAll(items);
            return items.isEmpty() ? Shop.fail(Shop.CODE_DATAERROR, "购物车中没有该商品") : Shop.ok("删除成功");
        };
        endpoints.put("DeleteCartItem", deleteCart);
        endpoints.put("DeleteShoppingByQuery", deleteCart);
        endpoints.put("moveToCollectionGood", p -> {
            Accounts.Member member = accounts.byId(p.get("memberId"));
            if (member == null) {
                return needLogin();
            }
            for (CartItem item : cartItems(member.id, p.get("cartItemId"))) {
                of(carts, member.id).remove(item);
                collect(member.id, item.productId);
            }
            return Shop.ok("移入收藏成功");
        });
        endpoints.put("CollectionGood", p -> {
            if (accounts.byId(p.get("memberId")) == null) {
                return needLogin();
            }
            if (of(collections, p.get("memberId")).contains(p.get("productId"))) {
                return Shop.fail(Shop.CODE_DATAERROR, "已收藏");
            }
            collect(p.get("memberId"), p.get("productId"));
            return Shop.ok("收藏成功");
        });
        endpoints.put("CollectionGoodByQuery", p -> {
            if (accounts.byId(p.get("memberId")) == null) {
                return needLogin();
            }
            for (CartItem item : cartItems(p.get("memberId"), p.get("cartItemIds"))) {
                collect(p.get("memberId"), item.productId);
            }
            return Shop.ok("收藏成功");
        });
        endpoints.put("CancelCollection", p -> {
            if (accounts.byId(p.get("memberId")) == null) {
                return needLogin();
            }
            of(collections, p.get("memberId")).removeAll(Arrays.asList(p.get("productId").split(",")));
            return Shop.ok("取消收藏成功");
        });
        endpoints.put("MyCollectionGoods", p -> {
            Accounts.Member member = accounts.byName(p.get("name"));
            if (member == null) {
                return needLogin();
            }
            List<Object> list = new ArrayList<Object>();
            int invalid = 0;
            for (String id : of(collections, member.id)) {
                Shop.Product product = shop.product(id);
                // sold-out goods are invalid: counted, and listed when invalid=1 asks for them
                invalid += product.quantity > 0 ? 0 : 1;
                if (p.get("productId").isEmpty() ? "1".equals(p.get("invalid")) == product.quantity <= 0 : p.get("productId").equals(id)) {
                    list.add(Shop.map("spec", product.subhead, "marketPrice", product.marketPrice, "price", product.price,
                            "sellerId", product.brandId, "categoryId", String.valueOf(product.categoryId),
                            "pictureAddress", shop.image(product.pictures.get(0)), "collectId", "col-" + id,
                            "quantity", product.quantity, "productName", product.name, "keyWord", product.name,
                            "productId", id, "brand", product.brand, "itemId", id, "agdTitle", product.name,
                            "agdImg", shop.image(product.pictures.get(0)), "sale", product.quantity > 0));
                }
            }
            return Shop.ok(Shop.map("total", list.size(), "invalidTotal", invalid, "productList", Shop.pageIndexedBySize(list, p)));
        });
        endpoints.put("MemberBrowsedNew", p -> {
            Accounts.Member member = accounts.byId(p.get("memberId"));
            if (member == null) {
                return needLogin();
            }
            List<Object> list = new ArrayList<Object>();
            for (String id : of(footprints, member.id)) {
                Shop.Product product = shop.product(id);
                list.add(Shop.map("productId", id, "brand", product.brand, "productName", product.name,
                        "pictureAddress", shop.image(product.pictures.get(0)), "price", product.price,
                        "marketPrice", product.marketPrice, "sale", product.quantity > 0,
                        "createTime", footprintDays.get(member.id + " " + id)));
            }
            // the page flat (AccountAction.memberBrowsed) and in groups by day (AC_FootPrint)
            List<Object> page = Shop.pageIndexedBySize(list, p);
            List<List<Object>> days = new ArrayList<List<Object>>();
            for (Object row : page) {
                Object day = ((Map<?, ?>) row).get("createTime");
                if (days.isEmpty() || !((Map<?, ?>) days.get(days.size() - 1).get(0)).get("createTime").equals(day)) {
                    days.add(new ArrayList<Object>());
                }
                days.get(days.size() - 1).add(row);
            }
            return Shop.ok(Shop.map("total", list.size(), "productList", page, "productListByDay", days));
        });
        endpoints.put("CancelMemberBrowsed", p -> {
            if (accounts.byId(p.get("memberId")) == null) {
                return needLogin();
            }
            of(footprints, p.get("memberId")).removeAll(Arrays.asList(p.get("productId").replaceAll("[\\[\\] ]", "").split(",")));
            return Shop.ok("删除成功");
        });
        endpoints.put("MaybeLike", p -> {
            List<Object> list = new ArrayList<Object>();
            for (Shop.Product product : shop.seed.products) {
                if (!of(collections, p.get("memberId")).contains(product.id)) {
                    list.add(Shop.map("productId", product.id, "marketPrice", product.marketPrice, "price", product.price,
                            "pictureAddress", shop.image(product.pictures.get(0)), "productName", product.name));
                }
            }
            return Shop.ok(Shop.map("total", list.size(), "productList", Shop.page(list, p)));
        });

        endpoints.put("MyCoupon", p -> {
            if (accounts.byId(p.get("memberId")) == null) {
                return needLogin();
            }
            List<Object> list = new ArrayList<Object>();
            for (Coupon coupon : of(coupons, p.get("memberId"))) {
                boolean expired = !coupon.used && System.currentTimeMillis() > coupon.finishTime;
                // the tabs ask state 0/1 (unused, used) and expire 1/0 (in time, expired); vouchers are myVoucher's
                if (!"2".equals(coupon.type) && (p.get("state").isEmpty() || p.get("state").equals(coupon.used ? "1" : "0"))
                        && (p.get("expire").isEmpty() || p.get("expire").equals(expired ? "0" : "1"))) {
                    Map<String, Object> row = coupon(coupon);
                    row.put("guoqi", expired ? 0 : 1);
                    row.put("daysRemaining", Math.max(0, (coupon.finishTime - System.currentTimeMillis()) / 86400000L));
                    list.add(row);
                }
            }
            return Shop.ok(Shop.map("couponList", Shop.page(list, p)));
        });
        endpoints.put("myVoucher", p -> {
            if (accounts.byId(p.get("memberId")) == null) {
                return needLogin();
            }
            List<Object> list = new ArrayList<Object>();
            for (Coupon coupon : of(coupons, p.get("memberId"))) {
                if ("2".equals(coupon.type) && "0".equals(state(coupon))) {
                    list.add(Shop.map("fullAmount", Shop.money(coupon.fullAmount), "title", coupon.title,
                            "amount", Shop.money(coupon.amount), "url", shop.url("page/voucher.html"), "startTime", Shop.date(coupon.startTime),
                            "finishTime", Shop.date(coupon.finishTime)));
                }
            }
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "list", list);
        });
        endpoints.put("ReceiveFavourableByCDKey", p -> {
            if (accounts.byId(p.get("memberId")) == null) {
                return needLogin();
            }
            String templateId = shop.seed.cdKeys.get(p.get("CDKey").trim().toUpperCase());
            if (templateId == null) {
                return Shop.fail(Shop.CODE_DATAERROR, "兑换码无效");
            }
            for (Coupon coupon : of(coupons, p.get("memberId"))) {
                if (coupon.templateId.equals(templateId)) {
                    return Shop.fail(Shop.CODE_DATAERROR, "您已兑换过该优惠券");
                }
            }
            give(p.get("memberId"), shop.template(templateId));
            return Shop.ok("兑换成功");
        });

        endpoints.put("OrderBefore", p -> {
            Accounts.Member member = accounts.byId(p.get("memberId"));
            if (member == null) {
                return needLogin();
            }
            Checkout checkout = new Checkout(member, p.get("cartItemIds"), p.get("couponsId"), p.get("isUseIntegrates"));
            return checkout.items.isEmpty() ? Shop.fail(Shop.CODE_DATAERROR, "请选择要结算的商品") : Shop.ok(checkout.answer());
        });
        endpoints.put("OrderSubmit", p -> {
            Accounts.Member member = accounts.byId(p.get("memberId"));
            if (member == null) {
                return needLogin();
            }
            Accounts.Address address = Accounts.address(member, p.get("addressId"));
            if (address == null) {
                return Shop.fail(Shop.CODE_DATAERROR, "请选择收货地址");
            }
            Checkout checkout = new Checkout(member, p.get("cartItemIds"), p.get("couponsId"), p.get("isUseIntegrates"));
            if (checkout.items.isEmpty()) {
                return Shop.fail(Shop.CODE_DATAERROR, "请选择要结算的商品");
            }
            for (CartItem item : checkout.items) {
                if (item.quantity > stock(item)) {
                    return Shop.fail(Shop.CODE_DATAERROR, shop.product(item.productId).name + " 库存不足");
                }
            }
            Order order = newOrder(member);
            order.consignee = address.consignee;
            order.mobile = address.mobile;
            order.province = address.province;
            order.city = address.city;
            order.region = address.region;
            order.address = address.address;
            order.remark = p.get("remark");
            if ("1".equals(p.get("isNeedInvoice"))) {
                for (String field : new String[] {"isNeedInvoice", "invoiceType", "invoiceTitle", "isCompany",
                        "invoiceContents", "businessTax", "email", "mobile"}) {
                    order.invoice.put(field, p.get(field));
                }
            }
            order.sumAmount = Shop.round(checkout.sum);
            order.couponAmount = checkout.couponAmount;
            order.integralAmount = checkout.integralAmount;
            order.freight = checkout.freight;
            order.payAmount = checkout.pay;
            order.usedIntegral = checkout.integral;
            for (CartItem item : checkout.items) {
                Shop.Product product = shop.product(item.productId);
                Shop.Sku sku = sku(product, item.skuId);
                OrderItem row = new OrderItem();
                row.orderItemId = "oi" + (nextId++);
                row.productId = product.id;
                row.skuId = item.skuId;
                row.productName = product.name;
                row.skuName = skuName(product, sku);
                row.brand = product.brand;
                row.pictureAddress = shop.image(product.pictures.get(0));
                row.price = price(item);
                row.quantity = item.quantity;
                order.items.add(row);
                sku.quantity -= item.quantity;
                product.quantity -= item.quantity;
            }
            of(carts, member.id).removeAll(checkout.items);
            if (checkout.coupon != null) {
                checkout.coupon.used = true;
                order.couponId = checkout.coupon.id;
            }
            if (checkout.integral > 0) {
                accounts.addIntegral(member, -checkout.integral, "积分抵扣");
            }
            // 使用余额: the available balance pays as much of the order as it covers
            double balance = "1".equals(p.get("is_use_memberAmount"))
                    ? Math.min(order.payAmount, Shop.round(member.amount - member.freezeAmount)) : 0;
            if (balance > 0) {
                accounts.transaction(member, -balance, "消费", "订单 " + order.orderNo);
                order.balanceUsed = balance;
                if (balance >= order.payAmount) {
                    pay(order, "ACCOUNTBALANCE");
                }
            }
            orders.add(0, order);
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "orderSuccess", 1,
                    "result", Shop.map("orderId", order.orderId, "orderNo", order.orderNo));
        });
        endpoints.put("OrderList", p -> {
            Accounts.Member member = accounts.byId(p.get("memberId"));
            if (member == null) {
                return needLogin();
            }
            List<Object> list = new ArrayList<Object>();
            for (Order o : orders) {
                if (o.memberId.equals(member.id) && matches(p.get("status"), tradeStatus(o))) {
                    list.add(orderRow(o));
                }
            }
            return Shop.ok(Shop.map("toBeReceiveQty", count(member.id, "STATUS_DELIVERED"),
                    "toBeCommentQty", toBeCommented(member.id), "toBePaidQty", count(member.id, "STATUS_CREATED"),
                    "toBeFinishedQty", count(member.id, "STATUS_FINISHED"),
                    "toBeDistributionQty", count(member.id, "STATUS_DISTRIBUTION"), "total", list.size(),
                    "orderList", Shop.page(list, p)));
        });
        endpoints.put("Order", p -> {
            Order order = order(p.get("orderId").isEmpty() ? p.get("orderNo") : p.get("orderId"));
            return order == null ? Shop.fail(Shop.CODE_DATAERROR, "订单不存在")
                    : Shop.map("returnCode", Shop.CODE_SUCCESS, "result", "", "order", orderRow(order));
        });
        endpoints.put("GetReceiptAddressByOrderNo", p -> {
            Order order = order(p.get("orderNo"));
            return order == null ? Shop.fail(Shop.CODE_DATAERROR, "订单不存在") : Shop.ok(Shop.map("region", order.region,
                    "address", order.address, "province", order.province, "contact", order.consignee, "city", order.city,
                    "mobile", order.mobile));
        });
        endpoints.put("CancelOrder", p -> {
            Order order = order(p.get("orderNo"));
            if (order == null || !Arrays.asList("CREATED", "PAID").contains(tradeStatus(order))) {
                return Shop.fail(Shop.CODE_DATAERROR, "订单不能取消");
            }
            Accounts.Member member = accounts.byId(order.memberId);
            // a paid order not yet shipped is refunded: what the balance paid goes back to it
            order.tradeStatus = "PAID".equals(order.tradeStatus) ? "REFUNDED" : "CANCELED";
            if (order.balanceUsed > 0) {
                accounts.transaction(member, order.balanceUsed, "退款", "订单 " + order.orderNo);
            }
            restock(order);
            for (Coupon coupon : of(coupons, order.memberId)) {
                coupon.used &= !coupon.id.equals(order.couponId);
            }
            if (order.usedIntegral > 0) {
                accounts.addIntegral(member, order.usedIntegral, "取消订单退还");
            }
            return Shop.ok("取消成功");
        });
        endpoints.put("ConfirmReceipt", p -> {
            Order order = order(p.get("orderNo"));
            if (order == null || !"DELIVERED".equals(tradeStatus(order))) {
                return Shop.fail(Shop.CODE_DATAERROR, "订单还未发货");
            }
            // received: the order offers its review and a return, in either order (see orderRow)
            order.tradeStatus = "RECEIVED";
            return Shop.ok("确认收货成功");
        });
        endpoints.put("DeleteOrder", p -> {
            Order order = order(p.get("orderId"));
            if (order == null || !Arrays.asList("CANCELED", "RECEIVED", "FINISHED", "REFUNDED").contains(tradeStatus(order))) {
                return Shop.fail(Shop.CODE_DATAERROR, "订单不能删除");
            }
            orders.remove(order);
            return Shop.ok("删除成功");
        });
        endpoints.put("Getorderwmslog", p -> {
            Order order = order(p.get("orderNo"));
            if (order == null) {
                return Shop.fail(Shop.CODE_DATAERROR, "订单不存在");
            }
            String status = tradeStatus(order);
            List<Object> logs = new ArrayList<Object>();
            if (order.paidTime > 0) {
                logs.add(Shop.map("content", "订单已付款，等待出库", "create_time", String.valueOf(order.paidTime)));
            }
            if (Arrays.asList("DELIVERED", "RECEIVED", "FINISHED").contains(status)) {
                logs.add(0, Shop.map("content", "包裹已发出，快递员正在派送", "create_time", String.valueOf(order.paidTime + SHIPPING_DELAY)));
            }
            if (!"DELIVERED".equals(status) && logs.size() > 1) {
                logs.add(0, Shop.map("content", "已签收", "create_time", String.valueOf(System.currentTimeMillis())));
            }
            // LogisticsActivity's codes: 0 no news, 2 on the way, 3 signed for
            return Shop.ok(Shop.map("wmsInfo", Shop.map("wmsNumber", logs.size() > 1 ? "SF" + order.orderNo : "",
                    "wmsState", logs.size() > 2 ? "3" : logs.size() > 1 ? "2" : "0", "wmsCompany", logs.size() > 1 ? "顺丰速运" : ""),
                    "wmsLogs", logs));
        });
        endpoints.put("PayList", p -> {
            Order order = order(p.get("orderNo"));
            if (order == null) {
                return Shop.fail(Shop.CODE_DATAERROR, "订单不存在");
            }
            // no pay-method hints; the card pay (is_reachlift) is offered too, and its stand-in never pays
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "description", "", "fontColor", "", "unionpayActive", "",
                    "unionpayWebActive", "", "is_reachlift", "1", "result", Arrays.asList("alipay", "wxpay", "unionpay"));
        });
        endpoints.put("GetPayMsg", p -> {
            Order order = order(p.get("orderNo"));
            if (order == null || !"CREATED".equals(order.tradeStatus)) {
                return Shop.fail(Shop.CODE_DATAERROR, "订单已支付或已取消");
            }
            Accounts.Member member = accounts.byId(order.memberId);
            if ("1".equals(p.get("is_use_memberAmount"))) {
                if (member.payPwd.isEmpty() || !member.payPwd.equals(p.get("payPwd"))) {
                    return Shop.fail(Shop.CODE_DATAERROR, "支付密码错误");
                }
                // what is left after the balance used at checkout
                double due = Shop.round(order.payAmount - order.balanceUsed);
                if (member.amount - member.freezeAmount >= due) {
                    accounts.transaction(member, -due, "消费", "订单 " + order.orderNo);
                    order.balanceUsed = order.payAmount;
                    pay(order, "ACCOUNTBALANCE");
                    return Shop.map("returnCode", Shop.CODE_SUCCESS, "result", "", "memberAmountEnough", true,
                            "updateOrderInfo", "success");
                }
            }
            String mode = p.get("payMode");
            Map<String, Object> payMsg;
            // The WeChat Pay and Alipay messages built here carry an empty sign and a fixed app
            // id, and the union pay branch only prefixes the order number. This differs from those
            // payment services, which start a payment in the app only with an order signed by the
            // merchant's server.
            if ("WXPAY".equals(mode)) {
                payMsg = Shop.map("appid", "wx_app_id", "noncestr", order.orderId, "package", "Sign=WXPay",
                        "partnerid", "onehome", "prepayid", "wx" + order.orderNo, "sign", "", "timestamp",
                        String.valueOf(System.currentTimeMillis() / 1000));
            } else if ("ALIPAY".equals(mode)) {
                payMsg = Shop.map("orderInfo", "out_trade_no=\"" + order.orderNo + "\"&total_fee=\""
                        + Shop.money(order.payAmount) + "\"", "sign", "");
            } else {
                payMsg = Shop.map("tn", "tn" + order.orderNo);
            }
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "memberAmountEnough", false, "updateOrderInfo", "",
                    "result", Shop.map("payMsg", payMsg));
        });

        endpoints.put("orderVirtualSubmit", p -> {
            Accounts.Member member = accounts.byId(p.get("memberId"));
            if (member == null) {
                return needLogin();
            }
            Shop.VipPlan plan = null;
            for (Map.Entry<String, Shop.VipPlan> entry : shop.seed.vipPlans.entrySet()) {
                plan = entry.getValue().id.equals(p.get("quanxuanId")) ? entry.getValue() : plan;
            }
            if (plan == null) {
                return Shop.fail(Shop.CODE_DATAERROR, "会员权益不存在");
            }
            Order order = newOrder(member);
            order.consignee = member.nickName;
            order.mobile = member.mobile;
            order.province = order.city = order.region = order.address = "";
            order.sumAmount = order.payAmount = plan.price;
            order.vipMonths = plan.id.equals("vip12") ? 12 : 3;
            orders.add(0, order);
            return Shop.ok(Shop.map("orderNo", order.orderNo, "payAmount", Shop.money(order.payAmount)));
        });
        // The Reachlife card is an outside payment service: its stand-in sends no code and never pays.
        endpoints.put("SendMsgForReachlife", p -> order(p.get("orderNo")) == null
                ? Shop.fail(Shop.CODE_DATAERROR, "订单不存在") : Shop.ok("验证码已发送"));
        endpoints.put("GoToReachlifePay", p -> Shop.fail(Shop.CODE_DATAERROR, "支付未完成"));

        endpoints.put("CommentProduct", p -> {
            Accounts.Member member = accounts.byId(p.get("memberId"));
            if (member == null) {
                return needLogin();
            }
            for (Order order : orders) {
                for (OrderItem item : order.items) {
                    if (item.orderItemId.equals(p.get("orderItemId")) && order.memberId.equals(member.id)) {
                        if (item.isComment == 1) {
                            return Shop.fail(Shop.CODE_DATAERROR, "已评价过该商品");
                        }
                        if (!Arrays.asList("RECEIVED", "FINISHED").contains(tradeStatus(order))) {
                            return Shop.fail(Shop.CODE_DATAERROR, "确认收货后才能评价");
                        }
                        item.isComment = 1;
                        shop.comment(item.productId, "1".equals(p.get("isAnonymity")) ? "匿名用户" : member.nickName, p.get("content"),
                                p.getInt("productComment", 5), p.getInt("wmsComment", 5), order.orderNo, item.skuName,
                                p.get("pictureUrls"));
                        accounts.addIntegral(member, 10, "评价赠送");
                        return Shop.ok("评价成功");
                    }
                }
            }
            return Shop.fail(Shop.CODE_DATAERROR, "订单商品不存在");
        });
        endpoints.put("unCommentProduct", p -> {
            Accounts.Member member = accounts.byId(p.get("memberId"));
            if (member == null) {
                return needLogin();
            }
            List<Object> list = new ArrayList<Object>();
            for (Order order : orders) {
                if (order.memberId.equals(member.id) && Arrays.asList("RECEIVED", "FINISHED").contains(tradeStatus(order))) {
                    for (OrderItem item : order.items) {
                        if (item.isComment == 0) {
                            list.add(Shop.map("pictureAddress", item.pictureAddress, "productName", item.productName,
                                    "productId", item.productId, "orderNo", order.orderNo, "orderItemId", item.orderItemId));
                        }
                    }
                }
            }
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "result", Shop.map("total", list.size(),
                    "unCommentlist", Shop.page(list, p)), "order", Shop.map("toBeReceiveQty", count(member.id, "STATUS_DELIVERED"),
                    "toBeCommentQty", list.size(), "toBePaidQty", count(member.id, "STATUS_CREATED"),
                    "toBeFinishedQty", count(member.id, "STATUS_FINISHED"),
                    "toBeDistributionQty", count(member.id, "STATUS_DISTRIBUTION")));
        });

        Shop.Endpoint applyBack = p -> {
            Accounts.Member member = accounts.byId(p.get("memberId"));
            if (member == null) {
                return needLogin();
            }
            for (Order order : orders) {
                for (OrderItem item : order.items) {
                    if (item.orderItemId.equals(p.get("orderItemId")) && order.memberId.equals(member.id)) {
                        int quantity = p.getInt("quantity", item.quantity);
                        if (!Arrays.asList("PAID", "DELIVERED", "RECEIVED", "FINISHED").contains(tradeStatus(order))) {
                            return Shop.fail(Shop.CODE_DATAERROR, "该订单不能申请售后");
                        }
                        if (!item.tuistate.isEmpty()) {
                            return Shop.fail(Shop.CODE_DATAERROR, "该商品已申请售后");
                        }
                        if (quantity < 1 || quantity > item.quantity) {
                            return Shop.fail(Shop.CODE_DATAERROR, "退货数量有误");
                        }
                        BackOrder back = new BackOrder();
                        back.id = "r" + (nextId++);
                        back.orderId = order.orderId;
                        back.orderNo = order.orderNo;
                        back.orderItemId = item.orderItemId;
                        back.memberId = member.id;
                        back.depict = p.get("depict");
                        back.problemDescription = p.get("problemDescription");
                        back.refundMethod = p.get("refundMethod");
                        back.quantity = quantity;
                        back.amount = Shop.round(item.price * quantity);
                        back.createTime = System.currentTimeMillis();
                        item.tuistate = back.status;
                        backOrders.add(0, back);
                        // ReturnGoodsDetailActivity takes code 0 as done; ProductAction makes success 1 a 1
                        return Shop.map("returnCode", Shop.CODE_SUCCESS, "success", 0,
                                "result", Shop.map("id", back.id, "orderNo", back.orderNo));
                    }
                }
            }
            return Shop.fail(Shop.CODE_DATAERROR, "订单商品不存在");
        };
        endpoints.put("ApplyBackOrder", applyBack);
        endpoints.put("ApplyReturn", applyBack);
        // the member's returns (the returns tab), or with orderNo each good of the order with its
        // return or none (status "", ChooseReturnGoodsActivity), or with purchaseNo one return in
        // words (ReturnGoodsStateActivity); orderId of a return is its own id, as the state screen sends it
        Shop.Endpoint backList = p -> {
            List<Object> list = new ArrayList<Object>();
            Order order = p.get("orderNo").isEmpty() ? null : order(p.get("orderNo"));
            for (OrderItem item : order == null ? new ArrayList<OrderItem>() : order.items) {
                BackOrder back = backOf(item.orderItemId);
                list.add(back != null ? backRow(back, false) : Shop.map("orderId", order.orderId, "createTime", order.createTime,
                        "tuiOrderNo", "", "order_no", order.orderNo, "status", "", "singleReturnAmount", item.price,
                        "pictureAddress", item.pictureAddress, "quantity", String.valueOf(item.quantity),
                        "productName", item.productName, "orderItemId", item.orderItemId, "product_id", item.productId,
                        "price", item.price, "skuName", item.skuName, "isSelfSupport", 0, "amount", Shop.money(item.price * item.quantity),
                        "tuiAmount", item.price * item.quantity, "dalance", 0));
            }
            for (BackOrder back : order == null ? backOrders : new ArrayList<BackOrder>()) {
                if (back.memberId.equals(p.get("memberId")) && (p.get("purchaseNo").isEmpty() || p.get("purchaseNo").equals(back.id))) {
                    list.add(backRow(back, !p.get("purchaseNo").isEmpty()));
                }
            }
            return Shop.ok(Shop.map("total", list.size(), "orderList", Shop.page(list, p), "returnOrderList", Shop.page(list, p)));
        };
        endpoints.put("BackOrderList", backList);
        endpoints.put("GetMemberBackOrderList", backList);
        endpoints.put("ReturnOrderList", backList);
        endpoints.put("GetPuraseDatils", backList);
        endpoints.put("PutReturnMsg", p -> {
            for (BackOrder back : backOrders) {
                if (back.id.equals(p.get("returnOrderId")) && back.memberId.equals(p.get("memberId"))) {
                    if (p.get("logisticsNo").trim().isEmpty()) {
                        return Shop.fail(Shop.CODE_DATAERROR, "请填写物流单号");
                    }
                    back.logisticsName = p.get("logisticsName");
                    back.logisticsNo = p.get("logisticsNo");
                    back.status = "2";
                    orderItem(back.orderItemId).tuistate = back.status;
                    return Shop.ok("提交成功");
                }
            }
            return Shop.fail(Shop.CODE_DATAERROR, "售后单不存在");
        });
    }

    /** ReturnGoodsDetailActivity's reasons, by the code it sends as depict. */
    static final String[] REASONS = {"", "七天无理由退货", "退运费", "收到商品破损", "商品错发/漏发", "商品需要维修", "发票问题",
            "收到商品与描述不符", "商品质量问题", "未按约定时间发货", "其他"};

    BackOrder backOf(String orderItemId) {
        for (BackOrder back : backOrders) {
            if (back.orderItemId.equals(orderItemId)) {
                return back;
            }
        }
        return null;
    }

    /** A return as the lists read it; in words (time and reason) for the state screen. */
    Map<String, Object> backRow(BackOrder back, boolean inWords) {
        OrderItem item = orderItem(back.orderItemId);
        int reason = back.depict.matches("\\d+") ? Integer.parseInt(back.depict) : 0;
        return Shop.map("orderId", back.id, "createTime", inWords ? Shop.date(back.createTime) : back.createTime,
                "tuiOrderNo", back.id, "order_no", back.orderNo, "orderNo", back.orderNo, "status", back.status,
                "singleReturnAmount", item.price, "pictureAddress", item.pictureAddress,
                "quantity", String.valueOf(back.quantity), "productName", item.productName,
                "orderItemId", item.orderItemId, "product_id", item.productId, "productId", item.productId,
                "price", item.price, "skuName", item.skuName, "isSelfSupport", 0,
                "depict", inWords && reason > 0 && reason < REASONS.length ? REASONS[reason] : back.depict,
                "logisticsName", back.logisticsName, "logisticsNo", back.logisticsNo, "id", back.id,
                "amount", Shop.money(back.amount), "tuiAmount", back.amount, "dalance", 0);
    }

    OrderItem orderItem(String orderItemId) {
        for (Order order : orders) {
            for (OrderItem item : order.items) {
                if (item.orderItemId.equals(orderItemId)) {
                    return item;
                }
            }
        }
        return null;
    }

    void collect(String memberId, String productId) {
        List<String> list = of(collections, memberId);
        if (!list.contains(productId)) {
            list.add(0, productId);
        }
    }

    void browse(String memberId, String productId) {
        List<String> list = of(footprints, memberId);
        list.remove(productId);
        list.add(0, productId);
        footprintDays.put(memberId + " " + productId, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
    }
}
