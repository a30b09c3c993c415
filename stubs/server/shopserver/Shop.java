/*
 * The state and the endpoints of the shop stand-in (see ShopServer). Each endpoint is named by
 * the last path segment of its URL, which is the Constant name (or the path a screen appends to
 * Constant.url), and answers in the JSON shape its caller parses. The endpoints, each with its
 * callers in the app, are listed in stubs/server/README.md.
 */
package shopserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Shop {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_DATAERROR = 1;
    public static final int CODE_NEEDLOGIN = 2;
    public static final int CODE_NOTUNIQUE = 4;
    public static final int CODE_PWDERROR = 5;
    /** How many of each coupon the coupon centre hands out. */
    static final int COUPON_POOL = 100;

    interface Endpoint {
        Object answer(ShopServer.Params p);
    }

    static final class Seed {
        List<Category> categories;
        List<Brand> brands;
        List<Product> products;
        List<Link> banners;
        Link notice;
        List<Link> circleIcons;
        List<String> hotBrands;
        List<Link> recommendTwo;
        List<String> selected;
        List<FlashSale> flashSale;
        List<FreePostTab> freePostTabs;
        Map<String, VipPlan> vipPlans;
        List<CouponTemplate> couponTemplates;
        Map<String, String> cdKeys;
        List<String> newMemberGift;
        String shareGift;
        List<String> hotSearch;
        List<Province> regions;
        Map<String, RechargeCard> rechargeCards;
        Freight freight;
        Version version;
        String help;
        /** The price-drop and activity letters every new member finds. */
        List<SeedLetter> letters;
    }

    static final class SeedLetter {
        String type, title, contents, productId = "", url = "", img;
    }

    static final class Category {
        int id, parentId;
        String name, type;
        /** Goods of other categories that this one also holds, or null. */
        List<String> products;
    }

    static final class Brand {
        String id, name, remark;
    }

    static final class Product {
        String id, name, brand, brandId, subhead, isNew, introduction;
        int categoryId, quantity, limit, isSelfSupport, postFree, needIntegrate, sales;
        double price, marketPrice, memberPrice, integratePrice;
        List<String> pictures;
        List<Review> reviews;
        List<Promotion> promotions;
        List<Bundle> bundles;
        List<Property> properties;
        List<Sku> skus;
    }

    /** A review the shop starts with. */
    static final class Review {
        String username, content;
        int score;
    }

    /** A promotion of a product: its name and the titles of its rules. */
    static final class Promotion {
        String name;
        List<String> rules;
    }

    /** A bundle of this product with others, sold together at one price. */
    static final class Bundle {
        List<String> products;
        double price;
    }

    static final class Property {
        String id, name;
        int hasPicture;
        List<PropertyItem> items;
    }

    static final class PropertyItem {
        String id, name;
    }

    static final class Sku {
        String id, oneId, twoId, thrId;
        double price;
        int quantity;
    }

    static final class Link {
        String title, img, itemId, url, keyword, key;
        int type;
    }

    static final class FlashSale {
        int offsetHours, hours;
        List<String> products;
    }

    static final class FreePostTab {
        String id, name;
        int categoryRoot;
    }

    static final class VipPlan {
        String id;
        double price, marketPrice;
    }

    static final class CouponTemplate {
        String id, title, type, categoryName;
        double amount, fullAmount;
        int days;
        Integer categoryId;
    }

    static final class Province {
        String name;
        List<City> cities;
    }

    static final class City {
        String name;
        List<String> districts;
    }

    static final class RechargeCard {
        String password;
        double amount;
    }

    static final class Freight {
        double amount, freeOver;
    }

    static final class Version {
        String version, url, imgUrl;
        List<String> updateContent;
    }

    private final ShopServer server;
    final Seed seed;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<String, Endpoint>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private final long startTime = System.currentTimeMillis();
    final Accounts accounts;
    final Orders orders;
    private final Map<String, List<Map<String, Object>>> comments = new LinkedHashMap<String, List<Map<String, Object>>>();
    private int nextUpload = 1;

    Shop(ShopServer server) {
        this.server = server;
        seed = new Gson().fromJson(new InputStreamReader(Shop.class.getResourceAsStream("seed.json"),
                java.nio.charset.StandardCharsets.UTF_8), Seed.class);
        accounts = new Accounts(this);
        orders = new Orders(this, accounts);
        registerCatalog();
        accounts.register(endpoints);
        orders.register(endpoints);
        new Showcase(this).register(endpoints);
        for (Product product : seed.products) {
            for (Review review : product.reviews == null ? new ArrayList<Review>() : product.reviews) {
                comment(product.id, review.username, review.content, review.score, 5, "", "", "");
            }
        }
        endpoints.put("upload", p -> {
            if (p.file == null || p.file.length == 0) {
                return fail(CODE_DATAERROR, "没有文件");
            }
            String name = "u" + (nextUpload++) + ".png";
            uploads.put(name, p.file);
            return ok(map("url", server.baseUrl() + "files/" + name));
        });
    }

    static String date(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /** One page of a list, pageNumber from 1; all of it when the request names no page. */
    static List<Object> page(List<Object> list, ShopServer.Params p) {
        int size = p.getInt("pageSize", 0);
        return size <= 0 ? list : page(list, p.getInt("pageNumber", 1), size);
    }

    /**
     * A page of the collection and footprint lists: every caller of MyCollectionGoods and
     * MemberBrowsedNew sends the page index as "pageSize" and the page length as "pageNumber".
     */
    static List<Object> pageIndexedBySize(List<Object> list, ShopServer.Params p) {
        int size = p.getInt("pageNumber", 0);
        return size <= 0 ? list : page(list, p.getInt("pageSize", 1), size);
    }

    static List<Object> page(List<Object> list, int pageNumber, int size) {
        int from = (Math.max(1, pageNumber) - 1) * size;
        return new ArrayList<Object>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    CouponTemplate template(String id) {
        for (CouponTemplate template : seed.couponTemplates) {
            if (template.id.equals(id)) {
                return template;
            }
        }
        return null;
    }

    void comment(String productId, String username, String content, int productScore,
                 int wmsScore, String orderNo, String skuName, String pictureUrls) {
        List<Map<String, Object>> list = comments.get(productId);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            comments.put(productId, list);
        }
        List<Object> pictures = new ArrayList<Object>();
        for (String url : pictureUrls.split(",")) {
            if (!url.isEmpty()) {
                pictures.add(map("id", "pic" + pictures.size(), "pictureAddress", url));
            }
        }
        list.add(0, map("id", "cm" + (list.size() + 1), "content", content,
                "username", username, "create_time", date(System.currentTimeMillis()),
                "product_comment", String.valueOf(productScore), "orderNo", orderNo, "wmsScore", String.valueOf(wmsScore),
                "skuName", skuName, "pictures", pictures));
    }

    List<Map<String, Object>> comments(String productId) {
        List<Map<String, Object>> list = comments.get(productId);
        return list == null ? new ArrayList<Map<String, Object>>() : list;
    }

    synchronized Object answer(String name, ShopServer.Params p) {
        Endpoint endpoint = endpoints.get(name);
        return endpoint == null ? null : endpoint.answer(p);
    }

    byte[] uploaded(String name) {
        return uploads.get(name);
    }

    String page(String name) {
        return "help.html".equals(name) ? seed.help.replace("\n", "<br/>") : name.replace(".html", "");
    }

    // ---- answers ----

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> ok(Object result) {
        return map("returnCode", CODE_SUCCESS, "result", result);
    }

    static Map<String, Object> fail(int code, String message) {
        return map("returnCode", code, "result", message);
    }

    String image(String name) {
        return server.baseUrl() + "image/" + name + ".png";
    }

    String url(String path) {
        return path.startsWith("http") ? path : server.baseUrl() + path;
    }

    Product product(String id) {
        for (Product product : seed.products) {
            if (product.id.equals(id)) {
                return product;
            }
        }
        return null;
    }

    Category category(int id) {
        for (Category category : seed.categories) {
            if (category.id == id) {
                return category;
            }
        }
        return null;
    }

    /** Seconds since the epoch, as the flash-sale times are given. */
    long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** A product as an advert detail of a home block. */
    Map<String, Object> advertDetail(Product product) {
        return map("itemId", product.id, "agdTitle", product.name, "agdImg", image(product.pictures.get(0)), "agdType", 1,
                "price", String.valueOf(product.price), "marketPrice", String.valueOf(product.marketPrice),
                "memberPrice", String.valueOf(product.memberPrice), "brand", product.brand,
                "quantity", String.valueOf(product.quantity), "highPraiseRate", String.valueOf(praiseRate(product)), "remark", product.subhead,
                "haveFavourables", "0");
    }

    Map<String, Object> linkDetail(Link link) {
        Map<String, Object> detail = map("agdTitle", link.title, "agdImg", image(link.img), "agdType", link.type);
        if (link.key != null) {
            // the app's own screens: the home icons' in-app keys
            detail.put("agdUrl", link.key);
        } else if (link.type == 1) {
            detail.put("itemId", link.itemId);
            detail.put("agdUrl", url("page/product.html?productId=" + link.itemId));
        } else if (link.type == 2) {
            detail.put("itemId", link.keyword);
            detail.put("agdUrl", link.keyword);
        } else {
            detail.put("agdUrl", url(link.url));
        }
        return detail;
    }

    /** The flash-sale block: sessions at times relative to the shop's start, with their goods. */
    Map<String, Object> flashSaleBlock() {
        List<Object> sessions = new ArrayList<Object>();
        long base = startTime / 1000 / 3600 * 3600;
        int index = 0;
        for (FlashSale sale : seed.flashSale) {
            long start = base + sale.offsetHours * 3600L;
            List<Object> infos = new ArrayList<Object>();
            for (String id : sale.products) {
                Product product = product(id);
                infos.add(map("itemId", id, "agdTitle", product.name, "agdImg", image(product.pictures.get(0)),
                        "agdType", 1, "price", String.valueOf(product.marketPrice),
                        "panicPrice", String.valueOf(Math.round(product.price * 0.8 * 10) / 10.0),
                        "quantity", product.quantity, "brand", product.brand, "is_show", 1));
            }
            sessions.add(map("panicId", "panic" + (++index), "startTime", start, "finishTime", start + sale.hours * 3600L,
                    "panicTime", (int) Math.max(0, start + sale.hours * 3600L - nowSeconds()), "productInfos", infos));
        }
        return map("agiCode", "flashSaleInfos", "agiName", "限时抢购", "isShow", sessions.isEmpty() ? 0 : 1,
                "adevrtDetails", sessions);
    }

    private void registerCatalog() {
        endpoints.put("StartLoadAdvert2", p -> {
            Link banner = seed.banners.get(0);
            return ok(map("agdUrl", banner.type == 0 ? url(banner.url) : "", "agdImg", image("advert_start"),
                    "agdType", banner.type, "itemId", banner.type == 2 ? banner.keyword : banner.itemId));
        });
        endpoints.put("Getversion", p -> ok(map("version", map("version", seed.version.version,
                "url", url(seed.version.url), "imgUrl", image(seed.version.imgUrl), "updateContent", seed.version.updateContent))));
        endpoints.put("GetAdvert", p -> map("code", 1, "result", map("display", false, "version", 0, "img", "", "link", "")));
        endpoints.put("loadMainRecommendNew", p -> {
            List<Object> blocks = new ArrayList<Object>();
            List<Object> banners = new ArrayList<Object>();
            for (Link link : seed.banners) {
                banners.add(linkDetail(link));
            }
            blocks.add(map("agiCode", "recommendOne", "isShow", 1, "adevrtDetails", banners));
            blocks.add(flashSaleBlock());
            blocks.add(map("agiCode", "notice", "isShow", 1, "agiImg", image(seed.notice.img), "agiUrl", url(seed.notice.url)));
            List<Object> icons = new ArrayList<Object>();
            for (Link link : seed.circleIcons) {
                icons.add(linkDetail(link));
            }
            blocks.add(map("agiCode", "circleIconAdvertis", "isShow", 1, "adevrtDetails", icons));
            List<Object> brands = new ArrayList<Object>();
            for (String id : seed.hotBrands) {
                for (Brand brand : seed.brands) {
                    if (brand.id.equals(id)) {
                        brands.add(map("itemId", brand.id, "agdTitle", brand.name, "agdImg", image("brand_" + brand.id),
                                "agdType", 4, "agdUrl", brand.id, "remark", brand.remark));
                    }
                }
            }
            blocks.add(map("agiCode", "hotBrandAdvertis", "isShow", 1, "agiName", "品牌热卖", "agiRemark", "大牌好物",
                    "adevrtDetails", brands));
            List<Object> two = new ArrayList<Object>();
            for (Link link : seed.recommendTwo) {
                two.add(linkDetail(link));
            }
            blocks.add(map("agiCode", "recommendTwo", "isShow", 1, "agiName", "精选专题", "agiRemark", "每周上新",
                    "adevrtDetails", two));
            List<Object> floors = new ArrayList<Object>();
            for (Category category : seed.categories) {
                if (category.parentId == 0) {
                    List<Object> infos = new ArrayList<Object>();
                    for (Product product : productsUnder(category.id)) {
                        if (infos.size() < 3) {
                            infos.add(map("itemId", product.id, "agdTitle", product.name, "agdImg",
                                    image(product.pictures.get(0)), "agdType", 1, "price", String.valueOf(product.price),
                                    "quantity", product.quantity, "brand", product.brand, "is_show", 1));
                        }
                    }
                    floors.add(map("itemId", category.name, "agdTitle", category.name,
                            "agdImg", image("floor_" + category.id), "agdType", 2, "agdUrl", category.name,
                            "productInfos", infos));
                }
            }
            blocks.add(map("agiCode", "hotCatageryAdvertis", "isShow", 1, "agiName", "热门分类", "agiRemark", "逛逛好物",
                    "adevrtDetails", floors));
            Map<String, Object> selected = map("agiCode", "recommendEigth", "isShow", 1, "agiName", "为你精选",
                    "agiRemark", "人气好物");
            // the first page of guess-you-like, page 0 of HomeFragment's pages of 10
            selected.put("adevrtDetails", recommendLikePage(0, 10));
            blocks.add(selected);
            return ok(blocks);
        });
        endpoints.put("getTodayPanicList", p -> flashSaleBlock());
        endpoints.put("Category", p -> {
            List<Object> list = new ArrayList<Object>();
            int parentId = p.get("parentId").isEmpty() ? 0 : p.getInt("parentId", -1);
            for (Category category : seed.categories) {
                if (category.parentId == parentId) {
                    list.add(map("id", category.id, "parent_id", category.parentId, "name", category.name,
                            "type", category.type, "imgurl", image("cat_" + category.id), "bigPictures",
                            java.util.Collections.singletonList(map("pictureAddress", image("catbig_" + category.id),
                                    "urlAddress", ""))));
                }
            }
            return ok(map("categoryList", list));
        });
        endpoints.put("ProductList", p -> {
            List<Product> found = search(p.get("name"), p.get("displayCategoryId"), p.get("isSelfSupport"), p.get("params"));
            sort(found, p.get("orderBy"));
            List<Object> rows = new ArrayList<Object>();
            for (Product product : found) {
                rows.add(listRow(product));
            }
            List<Object> conditions = new ArrayList<Object>();
            for (Brand brand : seed.brands) {
                conditions.add(map("id", brand.id, "content", brand.name));
            }
            return ok(map("total", found.size(), "sQty", 0, "lQty", 0, "hQty", 0, "productList", page(rows, p),
                    "header", java.util.Collections.singletonList(map("id", "brand", "name", "品牌", "code", "brand",
                            "conditions", conditions))));
        });
        endpoints.put("Product", p -> {
            Product product = product(p.get("productId"));
            if (product == null) {
                return fail(CODE_DATAERROR, "商品不存在");
            }
            if (accounts.byId(p.get("memberId")) != null) {
                orders.browse(p.get("memberId"), product.id);
            }
            Map<String, Object> row = listRow(product);
            row.put("memberPrice", product.memberPrice);
            row.put("isNew", product.isNew);
            row.put("cooperationMode", "1");
            row.put("isSale", product.quantity > 0 ? "1" : "0");
            row.put("is_limite", product.limit > 0 ? "1" : "0");
            row.put("limiteNumber", String.valueOf(product.limit));
            row.put("panicTime", "");
            row.put("subhead", product.subhead);
            row.put("isSelfSupport", product.isSelfSupport);
            row.put("introduction", product.introduction);
            row.put("propertyList", java.util.Arrays.asList(map("display_name", "品牌", "display_value", product.brand),
                    map("display_name", "分类", "display_value", category(product.categoryId).name)));
            List<Object> pictures = new ArrayList<Object>();
            for (String picture : product.pictures) {
                pictures.add(map("picture_address", image(picture)));
            }
            List<Object> promotions = new ArrayList<Object>();
            for (Promotion promotion : product.promotions == null ? new ArrayList<Promotion>() : product.promotions) {
                List<Object> rules = new ArrayList<Object>();
                for (String rule : promotion.rules) {
                    rules.add(map("title", rule));
                }
                promotions.add(map("id", product.id + "-" + promotions.size(), "name", promotion.name, "promotionOrderList", rules));
            }
            List<Object> bundles = new ArrayList<Object>();
            for (Bundle bundle : product.bundles == null ? new ArrayList<Bundle>() : product.bundles) {
                bundles.add(bundle(bundle));
            }
            return ok(map("product", row, "isShowInterateRule", product.needIntegrate > 0 ? "1" : "0",
                    "integratePrice", money(product.integratePrice), "need_integrate", String.valueOf(product.needIntegrate),
                    "partList", new ArrayList<Object>(), "pictureList", pictures, "promotionList", promotions,
                    "serviceList", new ArrayList<Object>(), "groupSaleList", bundles));
        });
        endpoints.put("Properties", p -> {
            Product product = product(p.get("productId"));
            if (product == null) {
                return fail(CODE_DATAERROR, "商品不存在");
            }
            String[] chosen = {p.get("propertiesOne"), p.get("propertiesTwo"), p.get("propertiesThr")};
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < product.properties.size(); i++) {
                Property property = product.properties.get(i);
                List<Object> items = new ArrayList<Object>();
                for (PropertyItem item : property.items) {
                    items.add(map("id", item.id, "name", item.name, "img", property.hasPicture == 1 ? image(item.id) : "",
                            "haveShopStock", inStock(product, i, item.id, chosen) ? "1" : "0"));
                }
                // parameter: the name under which AddToCart takes the chosen item of this property
                list.add(map("id", property.id, "name", property.name, "hasPicture", property.hasPicture,
                        "parameter", new String[] {"propertiesOne", "propertiesTwo", "propertiesThr"}[i],
                        "propertiesItemList", items));
            }
            return ok(map("propertiesList", list, "price", String.valueOf(product.price), "propertiesList2", list));
        });
        endpoints.put("ProductComment", p -> {
            List<Object> list = new ArrayList<Object>();
            int good = 0, middle = 0, bad = 0;
            for (Map<String, Object> comment : comments(p.get("productId"))) {
                int score = Integer.parseInt((String) comment.get("product_comment"));
                String grade = score >= 4 ? "h" : score >= 2 ? "s" : "l";
                good += "h".equals(grade) ? 1 : 0;
                middle += "s".equals(grade) ? 1 : 0;
                bad += "l".equals(grade) ? 1 : 0;
                if (p.get("commentGrade").isEmpty() || p.get("commentGrade").equals(grade)) {
                    list.add(comment);
                }
            }
            return ok(map("sQty", middle, "hQty", good, "lQty", bad, "total", good + middle + bad, "productComments", page(list, p)));
        });
        Endpoint pictures = p -> {
            List<Object> list = new ArrayList<Object>();
            for (Link link : seed.banners) {
                list.add(map("id", link.img, "title", link.title, "pictureAddress", image(link.img),
                        "urlAddress", link.type == 0 ? url(link.url) : "", "parameterType", String.valueOf(link.type),
                        "parameterId", link.type == 1 ? link.itemId : ""));
            }
            return ok(map("bigPictures", list));
        };
        endpoints.put("BigPictures", pictures);
        endpoints.put("MiddlePictures", pictures);
        endpoints.put("ActivityList", pictures);
        endpoints.put("RecommendProducts", p -> {
            List<Object> list = new ArrayList<Object>();
            for (Product product : seed.products) {
                list.add(listRow(product));
            }
            return ok(map("productList", page(list, p)));
        });
        endpoints.put("TimeLimitedProducts", p -> {
            List<Object> sessions = new ArrayList<Object>();
            long base = startTime / 3600000 * 3600000;
            int i = 0;
            for (FlashSale sale : seed.flashSale) {
                List<Object> goods = new ArrayList<Object>();
                for (String id : sale.products) {
                    Product product = product(id);
                    goods.add(map("price", Math.round(product.price * 0.8 * 10) / 10.0, "pictureAddress",
                            image(product.pictures.get(0)), "productName", product.name, "productId", id, "discount", "8",
                            "marketPrice", product.price));
                }
                long start = base + sale.offsetHours * 3600000L;
                sessions.add(map("id", "panic" + (++i), "startTime", date(start), "title", "限时抢购",
                        "panicTime", String.valueOf(Math.max(0, (start + sale.hours * 3600000L - System.currentTimeMillis()) / 1000)),
                        "batch", String.valueOf(i), "productList", goods));
            }
            return ok(map("productList", sessions));
        });
        endpoints.put("GetRecommendProductList", p -> {
            Product product = product(p.get("productId"));
            List<Object> list = new ArrayList<Object>();
            for (Product other : seed.products) {
                if (product != null && other != product && (other.categoryId == product.categoryId
                        || other.brandId.equals(product.brandId))) {
                    Map<String, Object> row = listRow(other);
                    row.put("isBondedWarehouse", "0");
                    row.put("isVirtual", 0);
                    list.add(row);
                }
            }
            return map("returnCode", CODE_SUCCESS, "productList", list);
        });
        endpoints.put("getProductFavourableInfos", p -> {
            Product product = product(p.get("productId"));
            List<Object> list = new ArrayList<Object>();
            for (CouponTemplate template : seed.couponTemplates) {
                if (product == null || template.categoryId == null || productsUnder(template.categoryId).contains(product)) {
                    boolean received = false, used = false;
                    for (Orders.Coupon coupon : Orders.of(orders.coupons, p.get("memberId"))) {
                        received |= coupon.templateId.equals(template.id);
                        used |= coupon.templateId.equals(template.id) && coupon.used;
                    }
                    int claimed = 0;
                    for (List<Orders.Coupon> coupons : orders.coupons.values()) {
                        for (Orders.Coupon coupon : coupons) {
                            claimed += coupon.templateId.equals(template.id) ? 1 : 0;
                        }
                    }
                    list.add(map("itemId", template.id, "title", template.title, "name", template.title,
                            "amount", money(template.amount), "fullAmount", money(template.fullAmount),
                            "startTime", date(System.currentTimeMillis()),
                            "finishTime", date(System.currentTimeMillis() + template.days * 86400000L),
                            "daysRemaining", template.days, "is_receive", received ? 1 : 0, "state", used ? 1 : 0,
                            "guoqi", 0, "point", Math.max(0, COUPON_POOL - claimed) / (double) COUPON_POOL, "categoryId", template.categoryId == null ? "" : String.valueOf(template.categoryId),
                            "productId", "", "searchCode", template.categoryId == null ? "1" : "3", "targetUrl", ""));
                }
            }
            return map("returnCode", "0", "result", list, "agdImg", image("coupon_center"));
        });
        endpoints.put("receiveFavourableByFavourableId", p -> {
            if (accounts.byId(p.get("memberId")) == null) {
                return map("returnCode", String.valueOf(CODE_NEEDLOGIN), "returnMsg", "请先登录");
            }
            CouponTemplate template = template(p.get("favourableId"));
            if (template == null) {
                return map("returnCode", String.valueOf(CODE_DATAERROR), "returnMsg", "优惠券不存在");
            }
            for (Orders.Coupon coupon : Orders.of(orders.coupons, p.get("memberId"))) {
                if (coupon.templateId.equals(template.id)) {
                    return map("returnCode", String.valueOf(CODE_DATAERROR), "returnMsg", "您已领取过该优惠券");
                }
            }
            orders.give(p.get("memberId"), template);
            return map("returnCode", "0", "returnMsg", "领取成功");
        });
        endpoints.put("openVipInfo", p -> map("returnCode", CODE_SUCCESS,
                "threeMounthVipProduct", vipPlan(seed.vipPlans.get("threeMonth")),
                "oneYearVipProduct", vipPlan(seed.vipPlans.get("oneYear"))));
        endpoints.put("shareRedEnvlopeInformation", p -> map("returnCode", CODE_SUCCESS, "majorTitle", "一家好物，邀你来逛",
                "subTitle", "新人领红包，多款好物限时抢", "imgUrl", image("share")));
        endpoints.put("BuyProduct", p -> {
            List<Object> list = new ArrayList<Object>();
            Accounts.Member member = accounts.byName(p.get("name"));
            if (member != null) {
                for (Orders.Order order : orders.orders) {
                    if (order.memberId.equals(member.id) && !"CANCELED".equals(order.tradeStatus)) {
                        for (Orders.OrderItem item : order.items) {
                            Map<String, Object> row = listRow(product(item.productId));
                            row.put("productId", item.productId);
                            row.put("id", item.orderItemId);
                            list.add(row);
                        }
                    }
                }
            }
            return ok(map("productList", page(list, p)));
        });
        endpoints.put("loadRecommendLike", p -> map("returnCode", "0", "result",
                recommendLikePage(p.getInt("pageNumber", 0), p.getInt("pageSize", 10))));
    }

    Map<String, Object> vipPlan(VipPlan plan) {
        return map("id", plan.id, "price", money(plan.price), "marketPrice", money(plan.marketPrice));
    }

    /** A product as the lists answer it. */
    Map<String, Object> listRow(Product product) {
        List<Object> skus = new ArrayList<Object>();
        for (Sku sku : product.skus) {
            skus.add(map("id", sku.id, "oneId", sku.oneId, "twoId", sku.twoId, "thrId", sku.thrId, "barcode", 0,
                    "quantity", sku.quantity, "price", sku.price, "sku_pictures", image(sku.oneId)));
        }
        return map("id", product.id, "productId", product.id, "brand", product.brand,
                "commentNumber", String.valueOf(comments(product.id).size()),
                "highPraiseRate", String.valueOf(praiseRate(product)), "spec", product.subhead,
                "price", product.price, "discount", String.valueOf(Math.round(product.price / product.marketPrice * 100) / 10.0),
                "marketPrice", product.marketPrice, "sellerId", product.brandId, "name", product.name, "productName", product.name,
                "keyWord", product.name, "categoryId", String.valueOf(product.categoryId),
                "pictureAddress", image(product.pictures.get(0)), "quantity", product.quantity, "startTime", "",
                "haveFavourables", 0, "skuList", skus);
    }

    /**
     * A bundle as GroupSaleAdapter reads it: the goods' total, the bundle price (favourable and
     * group amount), the saving, and each good's own price and its share of the bundle price.
     */
    Map<String, Object> bundle(Bundle bundle) {
        double total = 0;
        for (String id : bundle.products) {
            total += product(id).price;
        }
        List<Object> goods = new ArrayList<Object>();
        for (String id : bundle.products) {
            Product product = product(id);
            goods.add(map("id", id, "productId", id, "productName", product.name, "pictureAddress", image(product.pictures.get(0)),
                    "price", money(product.price), "percent", money(share(bundle, product))));
        }
        return map("productIdArray", String.join(",", bundle.products), "productList", goods, "totalAmount", money(total),
                "favourableAmount", money(bundle.price), "groupAmount", money(bundle.price),
                "maxFavourableAmount", round(total - bundle.price));
    }

    /** The good's share of the bundle price, in proportion to the goods' own prices. */
    double share(Bundle bundle, Product good) {
        double total = 0;
        for (String id : bundle.products) {
            total += product(id).price;
        }
        return round(good.price / total * bundle.price);
    }

    /** The seeded bundle of exactly these comma-joined goods, or null. */
    Bundle bundle(String productIds) {
        for (Product product : seed.products) {
            for (Bundle bundle : product.bundles == null ? new ArrayList<Bundle>() : product.bundles) {
                if (String.join(",", bundle.products).equals(productIds)) {
                    return bundle;
                }
            }
        }
        return null;
    }

    /** The share of good reviews (4 or 5 stars) in percent, the number the app shows with its own "%". */
    int praiseRate(Product product) {
        int good = 0;
        for (Map<String, Object> comment : comments(product.id)) {
            good += Integer.parseInt((String) comment.get("product_comment")) >= 4 ? 1 : 0;
        }
        return comments(product.id).isEmpty() ? 100 : good * 100 / comments(product.id).size();
    }

    /** Whether a property item has stock, given the items chosen in the other properties. */
    boolean inStock(Product product, int property, String itemId, String[] chosen) {
        for (Sku sku : product.skus) {
            String[] ids = {sku.oneId, sku.twoId, sku.thrId};
            boolean fits = itemId.equals(ids[property]) && sku.quantity > 0;
            for (int j = 0; j < 3 && fits; j++) {
                fits = j == property || chosen[j].isEmpty() || chosen[j].equals(ids[j]);
            }
            if (fits) {
                return true;
            }
        }
        return false;
    }

    /** Search by keyword (name, brand or category), category, self-run and brand filters. */
    List<Product> search(String keyword, String categoryId, String selfSupport, String brandIds) {
        List<Product> found = new ArrayList<Product>();
        List<Product> inCategory = categoryId.isEmpty() ? seed.products : productsUnder(Integer.parseInt(categoryId));
        for (Product product : inCategory) {
            Category category = category(product.categoryId);
            boolean matches = keyword.isEmpty() || product.name.contains(keyword) || product.brand.contains(keyword)
                    || keyword.equals(category.name);
            for (Category c = category(category.parentId); c != null && !matches; c = category(c.parentId)) {
                matches = keyword.equals(c.name);
            }
            for (Category c : seed.categories) {
                matches |= keyword.equals(c.name) && c.products != null && c.products.contains(product.id);
            }
            matches &= !"1".equals(selfSupport) || product.isSelfSupport == 1;
            matches &= brandIds.isEmpty() || java.util.Arrays.asList(brandIds.split(",")).contains(product.brandId);
            if (matches) {
                found.add(product);
            }
        }
        return found;
    }

    /** orderBy: create, price, sales, comment, each with a "Desc" form; "" keeps the catalogue order. */
    void sort(List<Product> products, String orderBy) {
        java.util.Comparator<Product> comparator = null;
        if (orderBy.startsWith("price")) {
            comparator = (a, b) -> Double.compare(a.price, b.price);
        } else if (orderBy.startsWith("create")) {
            comparator = (a, b) -> a.id.compareTo(b.id);
        } else if (orderBy.startsWith("sale")) {
            comparator = (a, b) -> Integer.compare(a.sales, b.sales);
        } else if (orderBy.startsWith("comment")) {
            comparator = (a, b) -> Integer.compare(comments(a.id).size(), comments(b.id).size());
        }
        if (comparator != null) {
            products.sort(orderBy.endsWith("Desc") ? comparator.reversed() : comparator);
        }
    }

    /** Products of a category and all categories below it. */
    List<Product> productsUnder(int categoryId) {
        List<Product> found = new ArrayList<Product>();
        List<String> joined = category(categoryId) == null ? null : category(categoryId).products;
        for (Product product : seed.products) {
            for (Category c = category(product.categoryId); c != null; c = c.parentId == 0 ? null : category(c.parentId)) {
                if (c.id == categoryId || joined != null && joined.contains(product.id)) {
                    found.add(product);
                    break;
                }
            }
        }
        return found;
    }

    /** One page of the "guess you like" goods: the catalogue in order, pageNumber from 0 as all its callers count. */
    List<Object> recommendLikePage(int pageNumber, int pageSize) {
        List<Object> page = new ArrayList<Object>();
        pageNumber = Math.max(0, pageNumber);
        for (int i = pageNumber * pageSize; i < seed.products.size() && i < (pageNumber + 1) * pageSize; i++) {
            page.add(advertDetail(seed.products.get(i)));
        }
        return page;
    }
}
