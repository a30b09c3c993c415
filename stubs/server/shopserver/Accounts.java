/*
 * Members of the shop stand-in (see ShopServer): SMS codes, registration and the logins,
 * profile, passwords and pay password, bound mobile and mail, addresses, letters, points and
 * sign-in, balance and recharge cards. Callers: AccountAction's methods of the same names,
 * through AccountAsyncTask, and WellcomeActivity, MainActivity, the login, register, settings and
 * member-centre screens.
 */
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Accounts {

    static final class Member {
        String id, name, password, mobile, mail = "", nickName, sex = "", birthday = "", headimgurl = "", payPwd = "";
        String vipDate = "", wxOpenId = "", qqOpenId = "", wbOpenId = "";
        int integrate, vipGrade, signCount;
        double amount, freezeAmount;
        long lastSignDay = -1;
        boolean giftReceived, shareRewarded;
        final List<Address> addresses = new ArrayList<Address>();
        final List<Letter> letters = new ArrayList<Letter>();
        final List<Map<String, Object>> integralRecords = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> transactions = new ArrayList<Map<String, Object>>();
    }

    static final class Address {
        String id, consignee, mobile, phone, province, city, region, address, identityNumber;
        int isDefault;
    }

    static final class Letter {
        String id, title, contents, type, parentTypeCode, url = "", productId = "", orderNo = "", pictureAddress = "";
        String state = "0";
        long createTime;
    }

    private final Shop shop;
    final Map<String, Member> members = new LinkedHashMap<String, Member>();
    private final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    private final Map<String, String> mailCodes = new LinkedHashMap<String, String>();
    private final Random random = new Random();
    private int nextId = 1;

    Accounts(Shop shop) {
        this.shop = shop;
    }

    Member byId(String id) {
        return members.get(id);
    }

    /** By login name, mobile or id. */
    Member byName(String name) {
        // an empty name is no member's, though an unbound member's mobile is empty
        if (name.isEmpty()) {
            return null;
        }
        for (Member member : members.values()) {
            if (name.equals(member.name) || name.equals(member.mobile) || name.equals(member.id)) {
                return member;
            }
        }
        return null;
    }

    Member register(String name, String password, String mobile) {
        Member member = new Member();
        member.id = "m" + (nextId++);
        member.name = name;
        member.password = password;
        member.mobile = mobile;
        member.nickName = name;
        member.integrate = 100;
        members.put(member.id, member);
        letter(member, "notice", "欢迎加入", "注册成功，送您100积分。", "", "");
        for (Shop.SeedLetter seeded : shop.seed.letters) {
            letter(member, seeded.type, seeded.title, seeded.contents, "", seeded.productId);
            member.letters.get(0).pictureAddress = shop.image(seeded.img);
            member.letters.get(0).url = seeded.url.isEmpty() ? "" : shop.url(seeded.url);
        }
        addIntegral(member, 100, "注册赠送");
        return member;
    }

    void letter(Member member, String type, String title, String contents, String orderNo, String productId) {
        Letter letter = new Letter();
        letter.id = "l" + (nextId++);
        letter.type = type;
        letter.parentTypeCode = type;
        letter.title = title;
        letter.contents = contents;
        letter.orderNo = orderNo;
        letter.productId = productId;
        letter.createTime = System.currentTimeMillis();
        member.letters.add(0, letter);
    }

    void addIntegral(Member member, int integral, String remark) {
        member.integrate += remark.startsWith("注册") ? 0 : integral;
        member.integralRecords.add(0, Shop.map("integral", (integral > 0 ? "+" : "") + integral, "remark", remark,
                "createTime", Shop.date(System.currentTimeMillis())));
    }

    void transaction(Member member, double amount, String operation, String details) {
        member.amount += amount;
        // TransactionDetailsAdapter shows the sign (operation) before the amount, under the words
        member.transactions.add(0, Shop.map("id", "t" + (nextId++), "amount", Math.abs(amount),
                "operation", amount < 0 ? "-" : "+", "operationDetails", operation + " " + details,
                "addWhen", Shop.date(System.currentTimeMillis()), "userName", member.name));
    }

    /** The member as the logins answer it. */
    static Map<String, Object> loginMember(Member m) {
        return Shop.map("id", m.id, "name", m.name, "nickName", m.nickName, "sex", m.sex, "integrate", m.integrate,
                "mail", m.mail, "mobile", m.mobile, "headimgurl", m.headimgurl, "amount", m.amount,
                "freezeAmount", m.freezeAmount, "wXopenId", m.wxOpenId, "qQopenId", m.qqOpenId, "wBId", m.wbOpenId,
                "WXopenId", m.wxOpenId, "QQopenId", m.qqOpenId, "WBId", m.wbOpenId, "vipDate", m.vipDate,
                "birthday", m.birthday, "vipGrade", String.valueOf(m.vipGrade), "ratingVIP", String.valueOf(m.vipGrade));
    }

    /** The member as the Member endpoint answers it (read into MemberVO as a whole). */
    static Map<String, Object> fullMember(Member m) {
        Map<String, Object> member = loginMember(m);
        member.put("availableBalance", Shop.money(m.amount - m.freezeAmount));
        member.put("availableAmount", Shop.money(m.amount - m.freezeAmount));
        member.put("is_vip", m.vipDate.isEmpty() ? "0" : "1");
        member.put("qqOpenId", m.qqOpenId);
        member.put("wxOpenId", m.wxOpenId);
        member.put("wbOpenId", m.wbOpenId);
        return member;
    }

    synchronized String sentSms(String mobile) {
        return smsCodes.get(mobile);
    }

    private boolean codeMatches(String mobile, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(mobile));
    }

    void register(Map<String, Shop.Endpoint> endpoints) {
        endpoints.put("SendSms", p -> {
            String mobile = p.get("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return Shop.fail(Shop.CODE_DATAERROR, "手机号格式不正确");
            }
            String type = p.get("smsCode");
            if ("register".equals(type) && byName(mobile) != null) {
                return Shop.fail(Shop.CODE_NOTUNIQUE, "手机号已注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, code);
            return Shop.ok(Shop.map("code", code));
        });
        endpoints.put("SendMail", p -> {
            String code = String.format("%06d", random.nextInt(1000000));
            mailCodes.put(p.get("mail"), code);
            return Shop.ok(Shop.map("code", code));
        });
        endpoints.put("RegisterMember", p -> {
            String name = p.get("name").isEmpty() ? p.get("mobile") : p.get("name");
            if (byName(name) != null || byName(p.get("mobile")) != null) {
                return Shop.fail(Shop.CODE_NOTUNIQUE, "用户名已存在");
            }
            if (!codeMatches(p.get("mobile"), p.get("code"))) {
                return Shop.fail(Shop.CODE_DATAERROR, "验证码错误");
            }
            if (p.get("password").length() < 6) {
                return Shop.fail(Shop.CODE_DATAERROR, "密码长度需要大于6位");
            }
            register(name, p.get("password"), p.get("mobile"));
            return Shop.ok("注册成功");
        });
        endpoints.put("LoginCheck", p -> {
            Member member = byName(p.get("name"));
            if (member == null || !member.password.equals(p.get("password"))) {
                return Shop.fail(Shop.CODE_PWDERROR, "用户名或密码错误");
            }
            return Shop.ok(Shop.map("member", loginMember(member)));
        });
        endpoints.put("FastLogin", p -> {
            String mobile = p.get("mobile");
            if (!codeMatches(mobile, p.get("standardCode"))) {
                return Shop.fail(Shop.CODE_DATAERROR, "验证码错误");
            }
            Member member = byName(mobile);
            if (member == null) {
                member = register(mobile, "", mobile);
            }
            return Shop.ok(Shop.map("member", loginMember(member)));
        });
        endpoints.put("Member", p -> {
            Member member = byName(p.get("name").isEmpty() ? p.get("mobile") : p.get("name"));
            return member == null ? Shop.fail(Shop.CODE_DATAERROR, "会员不存在")
                    : Shop.ok(Shop.map("member", fullMember(member)));
        });
        endpoints.put("MemberByMobile", p -> byName(p.get("mobile")) == null
                ? Shop.fail(Shop.CODE_DATAERROR, "手机号不存在") : Shop.ok(Shop.map("mobile", p.get("mobile"))));
        endpoints.put("UpdateMember", p -> {
            Member member = byName(p.get("name"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            member.headimgurl = p.get("headimgurl");
            member.nickName = p.get("nickName");
            member.sex = p.get("sex");
            if (!p.get("birthday").isEmpty()) {
                if (!member.birthday.isEmpty()) {
                    return Shop.fail(Shop.CODE_DATAERROR, "生日只能设置一次");
                }
                member.birthday = p.get("birthday");
            }
            return Shop.ok("修改成功");
        });
        endpoints.put("UpdateMemberPwd", p -> {
            Member member = byName(p.get("mobile").isEmpty() ? p.get("email") : p.get("mobile"));
            if (member == null) {
                return Shop.fail(Shop.CODE_DATAERROR, "手机号不存在");
            }
            if (p.get("password").length() < 6) {
                return Shop.fail(Shop.CODE_DATAERROR, "密码长度需要大于6位");
            }
            member.password = p.get("password");
            return Shop.ok("密码修改成功");
        });
        endpoints.put("UpdatePayPwdByMemberId", p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            // the app takes a pay password of 4 characters or more
            if (p.get("newPayPwd").length() < 4) {
                return Shop.fail(Shop.CODE_DATAERROR, "密码长度需要大于4位");
            }
            if (!p.get("newPayPwd").equals(p.get("newPayPwdAgain"))) {
                return Shop.fail(Shop.CODE_DATAERROR, "两次输入的支付密码不一致");
            }
            member.payPwd = p.get("newPayPwd");
            return Shop.ok("支付密码设置成功");
        });
        Shop.Endpoint payPwdSet = p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            String message = member.payPwd.isEmpty() ? "未设置支付密码！" : "已设置支付密码！";
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "result", message, "resultMessage", message);
        };
        endpoints.put("IsPayPwdSet", payPwdSet);
        // AccountSecurityActivity reads returnCode 1 as set
        endpoints.put("checkPayPassword", p -> {
            Map<String, Object> answer = (Map<String, Object>) payPwdSet.answer(p);
            Member member = byId(p.get("memberId"));
            answer.put("returnCode", member != null && !member.payPwd.isEmpty() ? 1 : answer.get("returnCode"));
            return answer;
        });
        endpoints.put("BindMobile", p -> {
            Member member = byName(p.get("name"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            if (!codeMatches(p.get("mobile"), p.get("randomCode"))) {
                return Shop.fail(Shop.CODE_DATAERROR, "验证码错误");
            }
            Member other = byName(p.get("mobile"));
            if (other != null && other != member) {
                return Shop.fail(Shop.CODE_NOTUNIQUE, "该手机号已绑定其他账号");
            }
            member.mobile = p.get("mobile");
            return Shop.ok("绑定成功");
        });
        endpoints.put("UnBundMobile", p -> {
            Member member = byName(p.get("name"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            if (!codeMatches(member.mobile, p.get("randomCode"))) {
                return Shop.fail(Shop.CODE_DATAERROR, "验证码错误");
            }
            member.mobile = "";
            return Shop.ok("解绑成功");
        });
        endpoints.put("BindMail", p -> {
            Member member = byName(p.get("name"));
            if (member == null || !p.get("randomCode").equals(mailCodes.get(p.get("mail")))) {
                return Shop.fail(Shop.CODE_DATAERROR, "验证码错误");
            }
            member.mail = p.get("mail");
            return Shop.ok("绑定成功");
        });
        endpoints.put("UnbundMail", p -> {
            Member member = byName(p.get("name"));
            if (member == null || !p.get("randomCode").equals(mailCodes.get(member.mail))) {
                return Shop.fail(Shop.CODE_DATAERROR, "验证码错误");
            }
            member.mail = "";
            return Shop.ok("解绑成功");
        });
        // Third-party sign-in: no QQ, WeChat or Weibo account is ever bound here.
        Shop.Endpoint thirdLogin = p -> {
            for (Member member : members.values()) {
                if ((!p.get("QQopenId").isEmpty() && p.get("QQopenId").equals(member.qqOpenId))
                        || (!p.get("WXopenId").isEmpty() && p.get("WXopenId").equals(member.wxOpenId))
                        || (!p.get("WBId").isEmpty() && p.get("WBId").equals(member.wbOpenId))
                        || (!p.get("openId").isEmpty() && (p.get("openId").equals(member.wxOpenId)
                        || p.get("openId").equals(member.qqOpenId)))) {
                    return Shop.ok(Shop.map("member", loginMember(member)));
                }
            }
            return Shop.fail(Shop.CODE_DATAERROR, "该账号未绑定");
        };
        endpoints.put("ThirdLoginChecked", thirdLogin);
        endpoints.put("WxLogin", thirdLogin);
        endpoints.put("QqLogin", thirdLogin);
        endpoints.put("ThirdBlindChecked", p -> Shop.map("returnCode", Shop.CODE_SUCCESS, "success", "N", "result", "未绑定"));
        endpoints.put("ThirdLoginBind", p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            member.qqOpenId = p.get("QQopenId").isEmpty() ? member.qqOpenId : p.get("QQopenId");
            member.wxOpenId = p.get("WXopenId").isEmpty() ? member.wxOpenId : p.get("WXopenId");
            member.wbOpenId = p.get("WBId").isEmpty() ? member.wbOpenId : p.get("WBId");
            return Shop.ok(Shop.map("member", loginMember(member)));
        });
        endpoints.put("UnbundThird", p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            if (!p.get("QQopenId").isEmpty()) member.qqOpenId = "";
            if (!p.get("WXopenId").isEmpty()) member.wxOpenId = "";
            if (!p.get("WBId").isEmpty()) member.wbOpenId = "";
            return Shop.ok(Shop.map("member", loginMember(member)));
        });

        endpoints.put("Area", p -> {
            List<Object> areas = new ArrayList<Object>();
            String parentId = p.get("parentId");
            int id = 0;
            for (Shop.Province province : shop.seed.regions) {
                int provinceId = ++id * 10000;
                if (parentId.isEmpty() || "0".equals(parentId)) {
                    areas.add(Shop.map("id", provinceId, "parent_id", 0, "name", province.name, "type", "1", "imgurl", ""));
                }
                int c = 0;
                for (Shop.City city : province.cities) {
                    int cityId = provinceId + (++c) * 100;
                    if (parentId.equals(String.valueOf(provinceId))) {
                        areas.add(Shop.map("id", cityId, "parent_id", provinceId, "name", city.name, "type", "2", "imgurl", ""));
                    }
                    int d = 0;
                    for (String district : city.districts) {
                        if (parentId.equals(String.valueOf(cityId))) {
                            areas.add(Shop.map("id", cityId + (++d), "parent_id", cityId, "name", district, "type", "3", "imgurl", ""));
                        }
                    }
                }
            }
            return Shop.ok(Shop.map("areaList", areas));
        });
        endpoints.put("MyAddress", p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            List<Object> list = new ArrayList<Object>();
            for (Address a : member.addresses) {
                list.add(address(a));
            }
            return Shop.ok(Shop.map("addressList", list));
        });
        endpoints.put("AddAddress", p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            Address address = new Address();
            address.id = "a" + (nextId++);
            member.addresses.add(address);
            fill(member, address, p);
            return Shop.ok(Shop.map("addressId", address.id));
        });
        endpoints.put("UpdateAddress", p -> {
            Member member = byId(p.get("memberId"));
            Address address = member == null ? null : address(member, p.get("addressId"));
            if (address == null) {
                return Shop.fail(Shop.CODE_DATAERROR, "地址不存在");
            }
            fill(member, address, p);
            return Shop.ok("修改成功");
        });
        endpoints.put("DeleteAddress", p -> {
            for (Member member : members.values()) {
                Address address = address(member, p.get("addressId"));
                if (address != null) {
                    member.addresses.remove(address);
                    if (address.isDefault == 1 && !member.addresses.isEmpty()) {
                        member.addresses.get(0).isDefault = 1;
                    }
                    return Shop.ok("删除成功");
                }
            }
            return Shop.fail(Shop.CODE_DATAERROR, "地址不存在");
        });
        endpoints.put("setDefultAddress", p -> {
            Member member = byId(p.get("memberId"));
            Address address = member == null ? null : address(member, p.get("addressId"));
            if (address == null) {
                return Shop.fail(Shop.CODE_DATAERROR, "地址不存在");
            }
            for (Address a : member.addresses) {
                a.isDefault = a == address ? 1 : 0;
            }
            return Shop.ok("设置成功");
        });
        endpoints.put("SaveContactIdentity", p -> {
            for (Member member : members.values()) {
                Address address = address(member, p.get("addressId"));
                if (address != null) {
                    address.identityNumber = p.get("identityNumber");
                    return Shop.ok("保存成功");
                }
            }
            return Shop.fail(Shop.CODE_DATAERROR, "地址不存在");
        });

        endpoints.put("MyLetters", p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            List<Object> list = new ArrayList<Object>();
            for (Letter l : member.letters) {
                if (p.get("type").isEmpty() || p.get("type").equals(l.type)) {
                    list.add(Shop.map("id", l.id, "title", l.title, "parentTypeCode", l.parentTypeCode, "contents", l.contents,
                            "pictureAddress", l.pictureAddress, "state", l.state, "type", l.type, "url", l.url,
                            "productId", l.productId, "createTime", Shop.date(l.createTime), "orderNo", l.orderNo));
                }
            }
            return Shop.ok(Shop.map("letters", Shop.page(list, p)));
        });
        endpoints.put("MyUnreadLetters", p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            String[][] kinds = {{"notice", "noticeQty", "noticeNew"}, {"order", "orderQty", "orderLetterNew"},
                    {"depreciate", "depreciateQty", "depreciateNew"}, {"activity", "activityQty", "activityNew"}};
            for (String[] kind : kinds) {
                int unread = 0;
                Letter newest = null;
                for (Letter l : member.letters) {
                    if (l.type.equals(kind[0])) {
                        unread += "0".equals(l.state) ? 1 : 0;
                        newest = newest == null ? l : newest;
                    }
                }
                result.put(kind[1], String.valueOf(unread));
                result.put(kind[2], newest == null ? Shop.map("contents", "", "time", "")
                        : Shop.map("contents", newest.contents, "time", Shop.date(newest.createTime)));
            }
            result.put("saleAdvertRemak", "");
            result.put("saleAdvertTime", "");
            return Shop.ok(result);
        });
        endpoints.put("ReadLetters", p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            for (Letter l : member.letters) {
                if (p.get("type").isEmpty() || p.get("type").equals(l.type)) {
                    l.state = "1";
                }
            }
            return Shop.ok(Shop.map("bigPictures", new ArrayList<Object>()));
        });
        Shop.Endpoint deleteLetters = p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            // the letters' adapters send stationLetterId
            String ids = "," + p.get("ids") + "," + p.get("letterIds") + "," + p.get("id") + "," + p.get("stationLetterId") + ",";
            for (int i = member.letters.size() - 1; i >= 0; i--) {
                Letter l = member.letters.get(i);
                if (ids.contains("," + l.id + ",") || (!p.get("type").isEmpty() && p.get("type").equals(l.type))) {
                    member.letters.remove(i);
                }
            }
            return Shop.ok("删除成功");
        };
        endpoints.put("DeleteStationLetterByMemberId", deleteLetters);
        endpoints.put("DeleteStationLetterByType", deleteLetters);
        endpoints.put("Feedback", p -> byId(p.get("memberId")) == null ? Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录")
                : p.get("contents").trim().isEmpty() ? Shop.fail(Shop.CODE_DATAERROR, "请输入反馈内容") : Shop.ok("感谢您的反馈"));

        endpoints.put("IsNewMember", p -> {
            Member member = byId(p.get("memberId"));
            boolean isNew = member == null || shop.orders.count(member.id, "STATUS_ALL") == 0;
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "isNewMember", isNew ? "1" : "0",
                    "canReceive", isNew && (member == null || !member.giftReceived) ? "1" : "0", "isShow", "0",
                    "url", shop.url("page/welfare_family.html"));
        });
        endpoints.put("GetMemberFavourableGift", p -> {
            double total = 0;
            for (String id : shop.seed.newMemberGift) {
                total += shop.template(id).amount;
            }
            return Shop.map("code", Shop.CODE_SUCCESS, "val", Shop.map("totalAmount", Shop.money(total)));
        });
        endpoints.put("receiveFavourablePackageGift", p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            if (member.giftReceived) {
                return Shop.map("returnCode", Shop.CODE_DATAERROR, "result", "您已领取过新人礼包", "url", "");
            }
            member.giftReceived = true;
            for (String id : shop.seed.newMemberGift) {
                shop.orders.give(member.id, shop.template(id));
            }
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "result", "领取成功",
                    "url", shop.url("page/welfare_family.html"));
        });
        endpoints.put("ShareSendFavourable", p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.map("val", Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录"));
            }
            if (member.shareRewarded) {
                return Shop.map("val", Shop.fail(Shop.CODE_DATAERROR, "您已领取过分享优惠券"));
            }
            member.shareRewarded = true;
            shop.orders.give(member.id, shop.template(shop.seed.shareGift));
            return Shop.map("val", Shop.ok("分享成功，优惠券已放入您的账户"));
        });
        endpoints.put("SignGetBlankCard", p -> Shop.map("ret", byName(p.get("account")) == null ? "0" : "1"));
        endpoints.put("getMarketingIntegrateProducts", p -> {
            List<Object> products = new ArrayList<Object>();
            for (Shop.Product product : shop.seed.products) {
                if (product.needIntegrate > 0) {
                    products.add(Shop.map("productName", product.name, "productId", product.id, "brand", product.brand,
                            "marketPrice", Shop.money(product.price), "salePrice", Shop.money(product.price - product.integratePrice),
                            "sku_name", "", "pictureAddress", shop.image(product.pictures.get(0)), "quantity", product.quantity,
                            "is_virtual", 0, "is_hotSale", 0, "need_integrate", product.needIntegrate));
                }
            }
            return Shop.map("code", Shop.CODE_SUCCESS, "msg", "", "val", Shop.map("adgroupInfo",
                    Shop.map("agdImg", shop.image("integral_banner"), "agdTitle", "积分兑换", "agdUrl", shop.url("page/integral_rule.html")),
                    "products", Shop.page(products, p)));
        });
        endpoints.put("MyIntegral", p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            return Shop.ok(Shop.map("integral", Shop.map("total", member.integralRecords.size(), "sumIntegral", member.integrate,
                    "integralDetails", Shop.page(new ArrayList<Object>(member.integralRecords), p))));
        });
        endpoints.put("MemberSign", p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            long today = System.currentTimeMillis() / 86400000L;
            if (member.lastSignDay == today) {
                return Shop.map("returnCode", Shop.CODE_DATAERROR, "resultMessage", "今天已经签到过了");
            }
            member.signCount = member.lastSignDay == today - 1 ? member.signCount + 1 : 1;
            member.lastSignDay = today;
            int reward = Math.min(member.signCount, 7) * 5;
            addIntegral(member, reward, "签到");
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "resultMessage",
                    "签到成功，连续签到" + member.signCount + "天，获得" + reward + "积分", "signCount", member.signCount,
                    "integralNum", String.valueOf(reward), "integrate", String.valueOf(member.integrate));
        });
        endpoints.put("MemberSignInfo", p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            long today = System.currentTimeMillis() / 86400000L;
            int count = member.lastSignDay >= today - 1 ? member.signCount : 0;
            // tomorrow's sign is the streak's next day: one past today's, or two when today is not yet signed
            int tomorrow = count + (member.lastSignDay == today ? 1 : 2);
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "memberSignInfo", Shop.map("isSign", member.lastSignDay == today,
                    "returnNum", String.valueOf(Math.min(count + 1, 7) * 5), "returnMessage", "已连续签到" + count + "天",
                    "nextMessageReturn", "明天签到可得" + Math.min(tomorrow, 7) * 5 + "积分", "signCount", count));
        });
        endpoints.put("RechargeCard", p -> {
            Member member = byId(p.get("memberId"));
            Shop.RechargeCard card = shop.seed.rechargeCards.get(p.get("cardNo"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            if (card == null || !card.password.equals(p.get("password"))) {
                return Shop.fail(Shop.CODE_DATAERROR, "卡号或密码错误");
            }
            shop.seed.rechargeCards.remove(p.get("cardNo"));
            transaction(member, card.amount, "充值", "充值卡 " + p.get("cardNo"));
            return Shop.ok("充值成功");
        });
        endpoints.put("RechargeRecord", p -> {
            Member member = byId(p.get("memberId"));
            if (member == null) {
                return Shop.fail(Shop.CODE_NEEDLOGIN, "请重新登录");
            }
            return Shop.map("returnCode", Shop.CODE_SUCCESS, "recordlist", Shop.page(new ArrayList<Object>(member.transactions), p));
        });
    }

    private static Map<String, Object> address(Address a) {
        return Shop.map("id", a.id, "phone", a.phone, "address", a.address, "region", a.region, "province", a.province,
                "isDefault", a.isDefault, "consignee", a.consignee, "city", a.city, "mobile", a.mobile,
                "identityNumber", a.identityNumber, "contact", a.consignee);
    }

    static Address address(Member member, String id) {
        for (Address a : member.addresses) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static void fill(Member member, Address address, ShopServer.Params p) {
        address.consignee = p.get("consignee");
        address.mobile = p.get("mobile");
        address.phone = p.get("phone");
        address.province = p.get("province");
        address.city = p.get("city");
        address.region = p.get("region");
        address.address = p.get("address");
        address.identityNumber = p.get("identityNumber");
        boolean makeDefault = "1".equals(p.get("isDefault")) || member.addresses.size() == 1;
        if (makeDefault) {
            for (Address a : member.addresses) {
                a.isDefault = 0;
            }
        }
        address.isDefault = makeDefault ? 1 : address.isDefault;
    }
}
