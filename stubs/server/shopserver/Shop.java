/*
 * The state and the endpoints of the shop stand-in (see ShopServer). Each endpoint is named by
 * the last path segment of its URL, which is the Constant name (or the path a screen appends to
 * Constant.url), and answers in the JSON shape its caller parses. Callers, by endpoint:
 *   StartLoadAdvert2 (WellcomeActivity via ProductAction.startLoadAdvert), Getversion (MainActivity,
 *   SettingsActivity), loadMainRecommendNew, getTodayPanicList, loadRecommendLike (HomeFragment),
 *   GetAdvert, GetMemberFavourableGift (MainActivity).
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
        List<String> hotSearch;
        List<Province> regions;
        Map<String, RechargeCard> rechargeCards;
        Freight freight;
        Version version;
        String help;
    }

    static final class Category {
        int id, parentId;
        String name, type;
    }

    static final class Brand {
        String id, name, remark;
    }

    static final class Product {
        String id, name, brand, brandId, subhead, isNew, introduction;
        int categoryId, quantity, limit, isSelfSupport, postFree, needIntegrate;
        double price, marketPrice, memberPrice, integratePrice;
        List<String> pictures;
        List<Property> properties;
        List<Sku> skus;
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
        String title, img, itemId, url, keyword;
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

    Shop(ShopServer server) {
        this.server = server;
        seed = new Gson().fromJson(new InputStreamReader(Shop.class.getResourceAsStream("seed.json"),
                java.nio.charset.StandardCharsets.UTF_8), Seed.class);
        registerCatalog();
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
                "quantity", String.valueOf(product.quantity), "highPraiseRate", "98%", "remark", product.subhead,
                "haveFavourables", "0");
    }

    Map<String, Object> linkDetail(Link link) {
        Map<String, Object> detail = map("agdTitle", link.title, "agdImg", image(link.img), "agdType", link.type);
        if (link.type == 1) {
            detail.put("itemId", link.itemId);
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
                    "agdType", banner.type, "itemId", banner.itemId));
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
                    floors.add(map("itemId", String.valueOf(category.id), "agdTitle", category.name,
                            "agdImg", image("floor_" + category.id), "agdType", 2, "agdUrl", category.name,
                            "productInfos", infos));
                }
            }
            blocks.add(map("agiCode", "hotCatageryAdvertis", "isShow", 1, "agiName", "热门分类", "agiRemark", "逛逛好物",
                    "adevrtDetails", floors));
            Map<String, Object> selected = map("agiCode", "recommendEigth", "isShow", 1, "agiName", "为你精选",
                    "agiRemark", "人气好物");
            selected.put("adevrtDetails", recommendLikePage(1, 6));
            blocks.add(selected);
            return ok(blocks);
        });
        endpoints.put("getTodayPanicList", p -> flashSaleBlock());
        endpoints.put("loadRecommendLike", p -> map("returnCode", "0", "result",
                recommendLikePage(p.getInt("pageNumber", 1), p.getInt("pageSize", 10))));
    }

    /** Products of a category and all categories below it. */
    List<Product> productsUnder(int categoryId) {
        List<Product> found = new ArrayList<Product>();
        for (Product product : seed.products) {
            for (Category c = category(product.categoryId); c != null; c = c.parentId == 0 ? null : category(c.parentId)) {
                if (c.id == categoryId) {
                    found.add(product);
                    break;
                }
            }
        }
        return found;
    }

    /** One page of the "guess you like" goods: the catalogue in order, pageNumber from 1. */
    List<Object> recommendLikePage(int pageNumber, int pageSize) {
        List<Object> page = new ArrayList<Object>();
        for (int i = (pageNumber - 1) * pageSize; i < seed.products.size() && i < pageNumber * pageSize; i++) {
            page.add(advertDetail(seed.products.get(i)));
        }
        return page;
    }
}
