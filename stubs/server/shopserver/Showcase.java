/*
 * The showcase pages of the shop stand-in (see ShopServer): the category page, brands, free-post
 * and self-run goods, VIP goods, hot search words, sale adverts, newly listed goods and the goods
 * that make an order up to free shipping, all computed from the catalogue in seed.json.
 * Callers: NewCategoryFragment and CategoryChildFragment (loadCategoryNew), AC_BrandList
 * (loadBrandListInfos), AC_BrandDetail (loadBrandProductInfos), AC_FreePost (loadFreePostInfos),
 * FG_PostFree (loadFreePostProductInfos), AC_SelfSell (loadSeltSupportInfos,
 * loadSeltSupportProductInfos), AC_VipMember (loadCommonMemberProductNew), SearchActivity
 * (getHotSearch), PromotionActivity (querySaleAdvert), GoodsCartFragment (GetRecentProduct,
 * ProductAction.orderMakeUpProduct: OrderMakeUpProduct), ChoudanContentFragment
 * (ProductAction.beFreeFromMail: getOrderMakeUp), WebActivity and AC_Web (shareActivityCard);
 * the older pages that the current MainActivity no longer shows: NewHomeFragment (homePage,
 * firstLoadAdvert, GetRecentProductList) and FindItemSelectedFragment / FindItemRecommendFragment
 * (loadArticles), NewCategoryActivity (loadCategory), and OneAgainHomeFragment (loadMainHeader)
 * with its tabs RecommendFragment (loadMainRecommend) and ChannelFragment (loadMainChannel), and
 * OneMoreHomeFragment, left out of the build (loadMainContent2, loadGuessLike).
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Showcase {

    private static final int PAGE_SIZE = 10;

    private final Shop shop;

    Showcase(Shop shop) {
        this.shop = shop;
    }

    /** One page of a list whose pageNumber counts from 0, as the showcase screens count. */
    static List<Object> pageFromZero(List<Object> list, ShopServer.Params p) {
        return Shop.page(list, Math.max(0, p.getInt("pageNumber", 0)) + 1, p.getInt("pageSize", PAGE_SIZE));
    }

    /** A product as the showcase lists answer it (BN_Goods and BN_SelfSellGoods). */
    Map<String, Object> goods(Shop.Product product) {
        Map<String, Object> goods = shop.listRow(product);
        goods.put("itemId", product.id);
        goods.put("agdTitle", product.name);
        goods.put("agdImg", shop.image(product.pictures.get(0)));
        goods.put("agdType", "1");
        goods.put("subTitle", product.subhead);
        goods.put("price", Shop.money(product.price));
        goods.put("marketPrice", Shop.money(product.marketPrice));
        goods.put("memberPrice", Shop.money(product.memberPrice));
        goods.put("is_limite", product.limit > 0 ? "1" : "0");
        goods.put("limiteNumber", String.valueOf(product.limit));
        goods.put("sale", product.quantity > 0);
        return goods;
    }

    private List<Object> goods(List<Shop.Product> products) {
        List<Object> list = new ArrayList<Object>();
        for (Shop.Product product : products) {
            list.add(goods(product));
        }
        return list;
    }

    private List<Shop.Product> where(java.util.function.Predicate<Shop.Product> test) {
        List<Shop.Product> found = new ArrayList<Shop.Product>();
        for (Shop.Product product : shop.seed.products) {
            if (test.test(product)) {
                found.add(product);
            }
        }
        return found;
    }

    private Shop.Brand brand(String id) {
        for (Shop.Brand brand : shop.seed.brands) {
            if (brand.id.equals(id)) {
                return brand;
            }
        }
        return null;
    }

    void register(Map<String, Shop.Endpoint> endpoints) {
        endpoints.put("loadCategoryNew", p -> {
            if (p.get("agiId").isEmpty()) {
                List<Object> tabs = new ArrayList<Object>();
                for (Shop.Category category : shop.seed.categories) {
                    if (category.parentId == 0) {
                        tabs.add(Shop.map("agiId", String.valueOf(category.id), "agiName", category.name,
                                "agiCode", "category" + category.id, "agiImg", shop.image("cat_" + category.id)));
                    }
                }
                return Shop.ok(Shop.map("categoryList", tabs));
            }
            int rootId = p.getInt("agiId", -1);
            Shop.Category root = shop.category(rootId);
            if (root == null) {
                return Shop.fail(Shop.CODE_DATAERROR, "分类不存在");
            }
            List<Object> twoLevel = new ArrayList<Object>();
            for (Shop.Category two : shop.seed.categories) {
                if (two.parentId == rootId) {
                    List<Object> threeLevel = new ArrayList<Object>();
                    for (Shop.Category three : shop.seed.categories) {
                        if (three.parentId == two.id) {
                            threeLevel.add(Shop.map("agdTitle", three.name, "agdImg", shop.image("cat_" + three.id),
                                    "itemId", three.id, "agdType", "2"));
                        }
                    }
                    twoLevel.add(Shop.map("agdTitle", two.name, "id", two.id, "type", two.type,
                            "parent_id", String.valueOf(rootId), "threeLevel", threeLevel));
                }
            }
            List<Object> brands = new ArrayList<Object>();
            for (Shop.Brand brand : shop.seed.brands) {
                boolean sells = false;
                for (Shop.Product product : shop.productsUnder(rootId)) {
                    sells |= product.brandId.equals(brand.id);
                }
                if (sells) {
                    brands.add(Shop.map("agdTitle", brand.name, "agdType", 4, "agdImg", shop.image("brand_" + brand.id),
                            "itemId", brand.id, "agdUrl", ""));
                }
            }
            List<Object> blocks = new ArrayList<Object>();
            blocks.add(Shop.map("agiCode", "categoryInfo_headImg", "isShow", "1", "agiName", root.name,
                    "agiImg", shop.image("catbig_" + rootId), "agiUrl", ""));
            blocks.add(Shop.map("agiCode", "categoryInfo", "isShow", twoLevel.isEmpty() ? "0" : "1", "agiName", root.name,
                    "twoLevel", twoLevel));
            blocks.add(Shop.map("agiCode", "categoryInfo_brand", "isShow", brands.isEmpty() ? "0" : "1",
                    "agiName", "品牌直供", "adevrtDetails", brands));
            return Shop.ok(Shop.map("categoryInfos", blocks));
        });
        endpoints.put("loadMainHeader", p -> {
            List<Object> tabs = new ArrayList<Object>();
            tabs.add(Shop.map("agiCode", "recommend", "index", 0, "agiName", "推荐", "isShow", "1", "agiUrl", ""));
            for (Shop.Category category : shop.seed.categories) {
                if (category.parentId == 0) {
                    tabs.add(Shop.map("agiCode", "channel" + category.id, "index", tabs.size(), "agiName", category.name,
                            "isShow", "1", "agiUrl", ""));
                }
            }
            return Shop.ok(tabs);
        });
        endpoints.put("loadMainRecommend", p -> {
            Map<String, Object> answer = Shop.map("returnCode", Shop.CODE_SUCCESS, "notice", Shop.map("twoShow", "1",
                    "smallImage", shop.image("notice_small"), "image", shop.image(shop.seed.notice.img),
                    "items", java.util.Collections.singletonList(shop.seed.notice.title)));
            answer.put("result", ((Map<?, ?>) endpoints.get("loadMainRecommendNew").answer(p)).get("result"));
            return answer;
        });
        endpoints.put("loadMainChannel", p -> {
            Shop.Category root = shop.category(Integer.parseInt("0" + p.get("agiCode").replaceAll("\\D", "")));
            if (root == null) {
                return Shop.fail(Shop.CODE_DATAERROR, "频道不存在");
            }
            List<Shop.Product> under = shop.productsUnder(root.id);
            List<Object> banners = new ArrayList<Object>(), tail = new ArrayList<Object>();
            banners.add(Shop.map("agdType", "0", "agdImg", shop.image("catbig_" + root.id), "agdTitle", root.name, "agdUrl", ""));
            for (Shop.Category two : shop.seed.categories) {
                if (two.parentId == root.id) {
                    List<Object> details = new ArrayList<Object>();
                    for (Shop.Product product : shop.productsUnder(two.id)) {
                        details.add(shop.advertDetail(product));
                    }
                    tail.add(Shop.map("agiCode", "category" + two.id, "agiName", two.name, "agiImg", shop.image("cat_" + two.id),
                            "isShow", "1", "agiUrl", "", "adevrtDetails", details));
                }
            }
            List<Object> weekly = new ArrayList<Object>();
            for (Shop.Product product : under.subList(0, under.size() / 2 * 2)) {
                weekly.add(shop.advertDetail(product));
            }
            return Shop.ok(Shop.map("head", Shop.map("agiCode", "head", "agiName", root.name, "isShow", "1",
                    "adevrtDetails", banners), "middle", Shop.map("agiCode", "middle", "agiName", "本周上新", "isShow",
                    weekly.isEmpty() ? "0" : "1", "adevrtDetails", weekly), "tail", tail));
        });
        endpoints.put("loadMainContent2", p -> Shop.ok(java.util.Collections.singletonList(Shop.map("agiCode",
                "dateAdvertis", "agiName", "今日推荐", "isShow", "1", "adevrtDetails", shop.recommendLikePage(0, 6)))));
        endpoints.put("loadGuessLike", p -> Shop.map("returnCode", "0", "result",
                Shop.map("adevrtDetails", shop.recommendLikePage(0, PAGE_SIZE))));
        endpoints.put("loadCategory", p -> {
            List<Object> tree = new ArrayList<Object>(), recommended = new ArrayList<Object>();
            for (Shop.Category one : shop.seed.categories) {
                if (one.parentId == 0) {
                    List<Object> twoLevel = new ArrayList<Object>();
                    for (Shop.Category two : shop.seed.categories) {
                        if (two.parentId == one.id) {
                            List<Object> threeLevel = new ArrayList<Object>();
                            for (Shop.Category three : shop.seed.categories) {
                                if (three.parentId == two.id) {
                                    threeLevel.add(Shop.map("id", three.id, "name", three.name, "type", three.type,
                                            "parent_id", two.id, "imgurl", shop.image("cat_" + three.id)));
                                    recommended.add(Shop.map("id", three.id, "categoryName", three.name, "type", three.type,
                                            "parent_id", two.id, "imgurl", shop.image("cat_" + three.id)));
                                }
                            }
                            twoLevel.add(Shop.map("id", two.id, "name", two.name, "type", two.type, "parent_id", one.id,
                                    "threeLevel", threeLevel));
                        }
                    }
                    tree.add(Shop.map("id", one.id, "name", one.name, "type", one.type,
                            "imgurl", shop.image("cat_" + one.id), "twoLevel", twoLevel));
                }
            }
            List<Object> hot = new ArrayList<Object>();
            for (Shop.Product product : shop.seed.products.subList(0, 6)) {
                hot.add(Shop.map("id", product.id, "title", product.name, "subTitle", product.subhead,
                        "marketPrice", Shop.money(product.marketPrice), "price", Shop.money(product.price),
                        "pictureAddress", shop.image(product.pictures.get(0)), "quantity", String.valueOf(product.quantity)));
            }
            return Shop.ok(Shop.map("recommendeCategories", recommended.subList(0, Math.min(8, recommended.size())),
                    "hotSales", hot, "categoryList", tree));
        });
        endpoints.put("loadBrandListInfos", p -> {
            List<Object> brands = new ArrayList<Object>();
            for (Shop.Brand brand : shop.seed.brands) {
                List<Object> products = goods(where(product -> product.brandId.equals(brand.id)));
                brands.add(Shop.map("itemId", brand.id, "agdTitle", brand.name, "agdImg", shop.image("brandbig_" + brand.id),
                        "logoImg", shop.image("brand_" + brand.id), "remark", brand.remark,
                        "productInfos", products.subList(0, Math.min(3, products.size()))));
            }
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "result", Shop.map("adevrtDetails", pageFromZero(brands, p)));
        });
        endpoints.put("loadBrandProductInfos", p -> {
            Shop.Brand brand = brand(p.get("agiId"));
            if (brand == null) {
                return Shop.fail(Shop.CODE_DATAERROR, "品牌不存在");
            }
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "result", Shop.map("agdId", brand.id, "agdTitle", brand.name,
                    "agdImg", shop.image("brandbig_" + brand.id), "remark", brand.remark, "adevrtDetails",
                    pageFromZero(goods(where(product -> product.brandId.equals(brand.id))), p)));
        });
        endpoints.put("loadFreePostInfos", p -> {
            List<Object> tabs = new ArrayList<Object>();
            for (Shop.FreePostTab tab : shop.seed.freePostTabs) {
                tabs.add(Shop.map("agiId", tab.id, "agiName", tab.name));
            }
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "agdImg", shop.image("freepost_banner"), "result", tabs);
        });
        endpoints.put("loadFreePostProductInfos", p -> {
            for (Shop.FreePostTab tab : shop.seed.freePostTabs) {
                if (tab.id.equals(p.get("agiId"))) {
                    List<Shop.Product> under = shop.productsUnder(tab.categoryRoot);
                    return Shop.map("returnCode", Shop.CODE_SUCCESS, "result", Shop.map("adevrtDetails",
                            pageFromZero(goods(where(product -> product.postFree == 1 && under.contains(product))), p)));
                }
            }
            return Shop.fail(Shop.CODE_DATAERROR, "专区不存在");
        });
        endpoints.put("loadSeltSupportInfos", p -> {
            List<Object> selfRun = goods(where(product -> product.isSelfSupport == 1));
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "remark", "一家自营，品质保证", "result", Shop.map(
                    "agdTitle", "自营精选", "agdImg", shop.image("selfsell_banner"), "remark", "一家自营，品质保证",
                    "adevrtDetails", selfRun.subList(0, Math.min(4, selfRun.size())),
                    "selfSupportProducts", pageFromZero(selfRun, p)));
        });
        endpoints.put("loadSeltSupportProductInfos", p -> Shop.map("returnCode", Shop.CODE_SUCCESS, "result",
                Shop.map("selfSupportProducts", pageFromZero(goods(where(product -> product.isSelfSupport == 1)), p))));
        endpoints.put("loadCommonMemberProductNew", p -> {
            List<Shop.Product> vip = where(product -> product.memberPrice < product.price);
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "result",
                    Shop.map("adevrtDetails", Shop.page(goods(vip), p.getInt("pageNumber", 1), PAGE_SIZE)));
        });
        endpoints.put("getHotSearch", p -> {
            List<Object> words = new ArrayList<Object>();
            for (String word : shop.seed.hotSearch) {
                words.add(Shop.map("title", word));
            }
            return Shop.ok(words);
        });
        endpoints.put("querySaleAdvert", p -> {
            List<Object> adverts = new ArrayList<Object>();
            for (Shop.Link link : shop.seed.banners) {
                Map<String, Object> advert = shop.linkDetail(link);
                advert.put("agdUrl", link.type == 0 ? shop.url(link.url) : shop.url("page/" + link.img + ".html"));
                advert.put("remark", link.title);
                advert.put("agdCreatetime", Shop.date(System.currentTimeMillis()));
                adverts.add(advert);
            }
            return Shop.map("returnCode", Shop.CODE_SUCCESS,
                    "stationLetters", Shop.page(adverts, p.getInt("pageNum", 1), p.getInt("pageSize", PAGE_SIZE)));
        });
        endpoints.put("homePage", p -> {
            List<Object> banners = new ArrayList<Object>(), icons = new ArrayList<Object>(), topics = new ArrayList<Object>();
            for (Shop.Link link : shop.seed.banners) {
                banners.add(shop.linkDetail(link));
            }
            for (Shop.Link link : shop.seed.circleIcons) {
                icons.add(shop.linkDetail(link));
            }
            for (Shop.Link link : shop.seed.recommendTwo) {
                topics.add(shop.linkDetail(link));
            }
            List<Object> floors = new ArrayList<Object>();
            for (Shop.Category category : shop.seed.categories) {
                if (category.parentId == 0) {
                    floors.add(Shop.map("agdImg", shop.image("floor_" + category.id), "agdTitle", category.name,
                            "agdUrl", category.name));
                }
            }
            List<Object> specials = new ArrayList<Object>();
            for (Object session : (List<?>) shop.flashSaleBlock().get("adevrtDetails")) {
                Map<?, ?> sale = (Map<?, ?>) session;
                List<Object> products = new ArrayList<Object>();
                for (Object info : (List<?>) sale.get("productInfos")) {
                    Shop.Product product = shop.product((String) ((Map<?, ?>) info).get("itemId"));
                    products.add(Shop.map("id", product.id, "MAIN_HEAD", product.name, "brand", product.brand,
                            "price", ((Map<?, ?>) info).get("panicPrice"), "marketPrice", Shop.money(product.marketPrice),
                            "pictureAddress", shop.image(product.pictures.get(0)), "quantity", String.valueOf(product.quantity),
                            "startTime", ""));
                }
                specials.add(Shop.map("bannerUrl", shop.image("special_" + sale.get("panicId")), "status", 2, "url", "",
                        "startTime", (Long) sale.get("startTime") * 1000, "finishTime", (Long) sale.get("finishTime") * 1000,
                        "productList", products));
            }
            Map<String, Object> home = Shop.map("adGroup1", banners, "adGroup2", java.util.Collections.singletonList(
                    Shop.map("agdTitle", shop.seed.notice.title, "agdUrl", shop.url(shop.seed.notice.url))),
                    "adGroup3", icons, "adGroup4", topics, "adGroup5", floors, "productSpecialList", specials);
            home.put("recentProductList", ((Map<?, ?>) endpoints.get("GetRecentProduct").answer(p)).get("recentProductList"));
            return home;
        });
        endpoints.put("firstLoadAdvert", p -> {
            List<Object> middle = new ArrayList<Object>();
            for (Shop.Link link : shop.seed.recommendTwo) {
                middle.add(Shop.map("agdImg", shop.image(link.img), "agdUrl", link.type == 0 ? shop.url(link.url) : ""));
            }
            Shop.Link first = shop.seed.banners.get(0);
            return Shop.map("lastAvert", Shop.map("agdUrl", "", "isShow", "1"), "firstAvert", Shop.map("agdImg",
                    shop.image(first.img), "agdUrl", first.type == 0 ? shop.url(first.url) : ""), "middleAvert", middle);
        });
        endpoints.put("loadArticles", p -> {
            List<Object> articles = new ArrayList<Object>();
            for (Shop.Link link : "1".equals(p.get("type")) ? shop.seed.recommendTwo : shop.seed.banners) {
                articles.add(Shop.map("articleId", link.img, "articleTitle", link.title, "articleImg", shop.image(link.img),
                        "articleUrl", shop.url(link.type == 0 ? link.url : "page/" + link.img + ".html"),
                        "introduction", link.title));
            }
            return Shop.ok(Shop.page(articles, p.getInt("pageNumber", 1), p.getInt("pageSize", PAGE_SIZE)));
        });
        endpoints.put("GetRecentProduct", p -> {
            List<Shop.Product> recent = new ArrayList<Shop.Product>(shop.seed.products);
            shop.sort(recent, "createDesc");
            List<Object> list = new ArrayList<Object>();
            for (Shop.Product product : recent) {
                list.add(Shop.map("id", product.id, "title", product.name, "brand", product.brand,
                        "price", Shop.money(product.price), "marketPrice", Shop.money(product.marketPrice),
                        "pictureUrl", shop.image(product.pictures.get(0)), "quantity", String.valueOf(product.quantity),
                        "startTime", ""));
            }
            return Shop.map("returnCode", Shop.CODE_SUCCESS,
                    "recentProductList", Shop.page(list, p.getInt("currentPage", 1), p.getInt("pageSize", PAGE_SIZE)));
        });
        endpoints.put("GetRecentProductList", endpoints.get("GetRecentProduct"));
        endpoints.put("getOrderMakeUp", p -> {
            double from = p.getInt("startPrice", 0), to = p.getInt("endPrice", Integer.MAX_VALUE);
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "msg", "", "val", Shop.map("startPrice", (int) from,
                    "endPrice", (int) to, "products", goods(where(product -> product.price >= from && product.price <= to))));
        });
        endpoints.put("OrderMakeUpProduct", p -> {
            List<Object> groups = new ArrayList<Object>();
            double[] bounds = {0, 10, 30, shop.seed.freight.freeOver};
            for (int i = 0; i + 1 < bounds.length; i++) {
                double from = bounds[i], to = bounds[i + 1];
                groups.add(Shop.map("priceMsg", "¥" + (int) from + "-" + (int) to, "products",
                        goods(where(product -> product.price >= from && product.price < to))));
            }
            return Shop.map("val", Shop.map("returnCode", Shop.CODE_SUCCESS, "result", Shop.map(),
                    "priceShuttleProducts", groups));
        });
        endpoints.put("shareActivityCard", p -> shop.accounts.byId(p.get("memberId")) == null
                ? Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录") : Shop.ok(Shop.map("shareUrl", p.get("shareUrl"))));
    }
}
