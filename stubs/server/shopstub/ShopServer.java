// Stand-in for the app's shop server, which can't be had here (see the class comment below).
package shopstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A stand-in for the app's shop server, which can't be had here. It answers the app's endpoints
 * (/apps/&lt;module&gt;/&lt;action&gt;/sign/aggregation/, query and form params merged) from an
 * in-memory state seeded from seed.json, the web pages (/?g=app&amp;m=..&amp;a=..) with a small
 * HTML page and every .png/.jpg path with a small solid-colour PNG.
 */
public class ShopServer {
    private static final int PAGE_SIZE = 10;
    private static final String[] ORDER_STATES = {"待付款", "待发货", "待收货", "待评价", "退款中"};
    /** Favourite type code (1..4) to the table of the favourited things. */
    private static final String[] COLLECT_TABLES = {null, "articles", "products", "companies", "needs"};
    /** Keys whose relative values (images, pages) get the server's base url in front. */
    private static final Set<String> LINK_KEYS = new HashSet<>(Arrays.asList("image", "img", "gpic",
            "thumbnail", "logo", "theme_img", "head_pic", "pic_list", "url", "comment_url", "comment", "qqurl"));
    private static final Map<String, String> PAGE_TITLES = new HashMap<>();

    static {
        String[] pairs = {"index/need", "求购", "index/supply", "供应", "member/supply", "我发布的供应",
                "member/need", "我发布的求购", "member/message", "站内信箱", "more/merchant", "商家管理",
                "member/contact", "联系客服", "more/index", "关于APP", "more/phone", "客服电话",
                "more/about", "关于我们", "more/feedback", "意见反馈", "more/activity", "活动",
                "article/detail", "资讯详情", "product/detail", "商品详情", "product/comment", "商品评价",
                "company/index", "企业介绍", "company/qq", "QQ客服", "need/detail", "求购详情",
                "supply/detail", "供应详情", "order/logistics", "物流详情"};
        for (int i = 0; i < pairs.length; i += 2) {
            PAGE_TITLES.put(pairs[i], pairs[i + 1]);
        }
    }

    private final HttpServer server;
    private final JSONObject db;
    /** Base url of the request being answered, e.g. "http://127.0.0.1:8080/". */
    private String base;

    private ShopServer(HttpServer server, JSONObject db) {
        this.server = server;
        this.db = db;
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with a fresh state from seed.json. */
    public static ShopServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ShopServer shop = new ShopServer(http, loadSeed());
            http.createContext("/", shop::handle);
            http.start();
            return shop;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        ShopServer shop = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop stand-in server: http://127.0.0.1:" + shop.port() + "/");
    }

    private static JSONObject loadSeed() throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new FileNotFoundException("shopstub/seed.json is not on the class path");
            }
            StringBuilder text = new StringBuilder();
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                if (!line.trim().startsWith("//")) {
                    text.append(line).append('\n');
                }
            }
            JSONObject db = JSON.parseObject(text.toString());
            for (JSONObject order : rows(db, "orders")) {
                List<JSONObject> goods = rows(order, "goods");
                for (JSONObject g : goods) {
                    g.put("price", find(rows(db, "products"), "id", g.getString("goodid")).getString("price"));
                }
                order.put("total", money(sum(goods)));
            }
            return db;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String lower = path.toLowerCase(Locale.ROOT);
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            String[] seg = path.split("/");
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                send(ex, 200, "image/png", png(path));
            } else if (seg.length >= 4 && seg[1].equals("apps")) {
                String body;
                synchronized (this) {
                    base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
                    JSONObject answer = answer(seg[2] + "/" + seg[3], p);
                    body = answer == null ? null : JSON.toJSONString(link(answer, ""));
                }
                if (body == null) {
                    send(ex, 404, "application/json; charset=utf-8", utf8(JSON.toJSONString(fail("未知接口"))));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", utf8(body));
                }
            } else if (path.equals("/") || path.startsWith("/app")) {
                send(ex, 200, "text/html; charset=utf-8", utf8(page(p)));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", utf8("not found"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", utf8(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** Adds the pairs of a query or form body. */
    private static void parse(String s, Map<String, String> p) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty()) {
                p.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A copy of the answer with the server's base url in front of relative image and page paths. */
    private Object link(Object v, String key) {
        if (v instanceof JSONObject) {
            JSONObject out = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) v).entrySet()) {
                out.put(e.getKey(), link(e.getValue(), e.getKey()));
            }
            return out;
        }
        if (v instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (Object x : (JSONArray) v) {
                out.add(link(x, key));
            }
            return out;
        }
        if (v instanceof String && LINK_KEYS.contains(key) && !((String) v).isEmpty() && !((String) v).startsWith("http")) {
            return base + v;
        }
        return v;
    }

    private String page(Map<String, String> p) {
        String key = p.getOrDefault("m", "index") + "/" + p.getOrDefault("a", "index");
        String title = esc(PAGE_TITLES.getOrDefault(key, key));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            body.append("<li>").append(esc(e.getKey())).append(" = ").append(esc(e.getValue())).append("</li>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><ul>" + body + "</ul></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 16x16 PNG of one colour chosen by the path. */
    private static byte[] png(String path) throws IOException {
        int size = 16;
        int rgb = 0x404040 | (path.hashCode() & 0xbfbfbf);
        byte[] raw = new byte[size * (1 + 3 * size)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (1 + 3 * size) + 1 + 3 * x;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            z.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- dispatch

    private JSONObject answer(String endpoint, Map<String, String> p) {
        try {
            switch (endpoint) {
                case "index/index": return home();
                case "index/article": return articles(p);
                case "index/articleCategory": return categories("article_category");
                case "index/companyCategory": return categories("company_category");
                case "index/productCategory": return categories("product_category");
                case "index/needCategory": return categories("need_category");
                case "index/company": return ok("获取成功", listOf(page(search("companies", p, "name", "business"), p), this::company));
                case "index/near": return near(p);
                case "index/product": return p.containsKey("company_id") ? companyPage(p)
                        : ok("获取成功", listOf(page(search("products", p, "title", "short_title"), p), this::product));
                case "index/need": return ok("获取成功", listOf(page(search("needs", p, "title", "short_title"), p), this::need));
                case "index/supply": return ok("获取成功", listOf(page(search("supplies", p, "title", "short_title"), p), this::supply));
                case "index/member": return memberInfo(p);
                case "product/detail": return productDetail(p);
                case "cart/index": return cart(p);
                case "cart/addcart": return addCart(p);
                case "cart/delcart": return delCart(p);
                case "member/getCartNum": return cartNum(p);
                case "order/confirmorder": return confirmOrder(p);
                case "order/addorder": return addOrder(p);
                case "order/index": return orders(p, "2".equals(p.get("type")) ? "待收货" : null);
                case "order/appraise": return orders(p, "待评价");
                case "order/logistics": return logistics(p);
                case "order/refund": return moveOrder(p, "待发货", "退款中", "申请退款成功");
                case "order/cancelrefund": return moveOrder(p, "退款中", "待发货", "取消退款成功");
                case "order/surerefund": return moveOrder(p, "退款中", "已退款", "已完成退款");
                case "order/delivery": return moveOrder(p, "待收货", "待评价", "确认收货成功");
                case "order/delOrder": return moveOrder(p, "待付款", null, "订单已删除");
                case "member/addCollect": return addCollect(p);
                case "member/favoriteDel": return delCollect(p);
                case "member/collect": return collect(p);
                case "member/addressInfo": return ok("获取成功", listOf(mine("addresses", member(p)), this::address));
                case "member/addAddressInfo": return addAddress(p);
                case "member/editAddressInfo": return editAddress(p);
                case "member/delAddressInfo": return delAddress(p);
                case "member/setAddress": return setAddress(p);
                case "member/region": return regions(p);
                case "member/editname": return editMember(p, "name", "姓名不能为空");
                case "member/editusername": return editMember(p, "nick_name", "昵称不能为空");
                case "member/editemail": return editEmail(p);
                case "member/coupon": return coupons(p);
                case "member/recharge": return recharge(p);
                case "member/rechargeList": return rechargeList(p);
                case "member/delRecharge": return delRecharge(p);
                case "register/smsVerify": return ok("验证码已发送", "");
                case "register/register": return register(p);
                case "register/login": return login(p);
                case "pay/pay": return fail("支付未完成");
                default: return null;
            }
        } catch (Fail f) {
            return fail(f.getMessage());
        }
    }

    // ---------------------------------------------------------------- index

    private JSONObject home() {
        JSONArray notices = new JSONArray();
        for (Object id : db.getJSONArray("notices")) {
            JSONObject a = byId("articles", String.valueOf(id));
            notices.add(o("article_id", a.getString("id"), "title", a.getString("title"), "url", articleUrl(a)));
        }
        JSONArray themes = new JSONArray();
        for (JSONObject t : rows("themes")) {
            List<JSONObject> goods = new ArrayList<>();
            for (Object id : t.getJSONArray("products")) {
                goods.add(byId("products", String.valueOf(id)));
            }
            themes.add(o("theme_img", t.getString("image"), "product_category_id", t.getString("cid"),
                    "product", map(goods, this::product)));
        }
        List<JSONObject> newest = new ArrayList<>(rows("products"));
        Collections.reverse(newest);
        return ok("获取成功", o(
                "jdpic", map(rows("jdpic"), this::banner),
                "article_list", notices,
                "category", map(rows("product_category"), c -> o("product_category_id", c.getString("id"),
                        "name", c.getString("name"), "logo", c.getString("logo"))),
                "theme", themes,
                "product_list", map(newest.subList(0, Math.min(6, newest.size())), this::product),
                "product_recommend", map(where("products", r -> r.getBooleanValue("recommend")), this::product)));
    }

    /** Fragment1 reads list.article == false as "no (more) data", so list stays an object. */
    private JSONObject articles(Map<String, String> p) {
        List<JSONObject> rows = page(search("articles", p, "title"), p);
        return ok("获取成功", o("article", rows.isEmpty() ? false : map(rows, this::article),
                "jdpic", map(rows("jdpic"), this::banner)));
    }

    private JSONObject categories(String table) {
        return ok("获取成功", listOf(rows(table), c -> o("id", c.getString("id"), "name", c.getString("name"))));
    }

    /** Companies, nearest first when latitude and longitude are given. */
    private JSONObject near(Map<String, String> p) {
        List<JSONObject> rows = search("companies", p, "name", "business");
        Double lat = toDouble(p.get("latitude"));
        Double lng = toDouble(p.get("longitude"));
        if (lat != null && lng != null) {
            rows.sort(Comparator.comparingDouble(c -> Math.pow(c.getDoubleValue("lat") - lat, 2)
                    + Math.pow(c.getDoubleValue("lng") - lng, 2)));
        }
        return ok("获取成功", listOf(page(rows, p), this::company));
    }

    /** CompanyEntity: company_info at the top level; list is always an array (the app calls size()). */
    private JSONObject companyPage(Map<String, String> p) {
        JSONObject c = byId("companies", p.get("company_id"));
        check(c != null, "企业不存在");
        JSONObject m = find(rows("members"), "uuid", p.get("uuid"));
        JSONObject answer = ok("获取成功", map(where("products", r -> r.getString("company").equals(c.getString("id"))), this::product));
        answer.put("company_info", o("name", c.getString("name"), "contact_user", c.getString("contact_user"),
                "subphone", c.getString("subphone"), "logo", c.getString("image"), "qqurl", c.getString("qqurl"),
                "url", companyUrl(c), "lat", c.getString("lat"), "lng", c.getString("lng"),
                "sign", favorite(m, "3", c.getString("id")) ? "已收藏" : "未收藏"));
        return answer;
    }

    private JSONObject memberInfo(Map<String, String> p) {
        JSONObject m = member(p);
        JSONArray nums = new JSONArray();
        for (String state : ORDER_STATES) {
            nums.add(o("title", state, "num", where("orders", r -> isMine(r, m) && state.equals(r.getString("state"))).size()));
        }
        return ok("获取成功", o(
                "member_info", o("name", m.getString("name"), "head_pic", m.getString("head_pic"),
                        "nick_name", m.getString("nick_name"), "email", m.getString("email"),
                        "mphone", m.getString("mphone"), "balance", m.getString("balance")),
                "state_nums", nums,
                "settings", map(rows("settings"), s -> o("id", s.getIntValue("id"), "url", s.getString("url")))));
    }

    private JSONObject productDetail(Map<String, String> p) {
        JSONObject pr = byId("products", p.get("product_id"));
        check(pr != null, "商品不存在");
        JSONObject c = byId("companies", pr.getString("company"));
        JSONObject m = find(rows("members"), "uuid", p.get("uuid"));
        JSONArray pics = pr.getJSONArray("pics");
        String id = pr.getString("id");
        return ok("获取成功", o(
                "product_info", o("id", id, "company_id", c.getString("id"), "company_name", c.getString("name"),
                        "title", pr.getString("title"), "short_title", pr.getString("short_title"),
                        "price", pr.getString("price"), "company_logo", c.getString("image")),
                "count", pr.getString("comments"),
                "pic_list", pics.isEmpty() ? "" : pics,
                "sign", favorite(m, "2", id) ? "已收藏" : "未收藏",
                "comment_url", "?g=app&m=product&a=comment&appsign=1&appdetail=1&id=" + id,
                "url", productUrl(pr)));
    }

    // ---------------------------------------------------------------- cart

    /** list: the member's cart rows grouped by seller, a list of lists. */
    private JSONObject cart(Map<String, String> p) {
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (JSONObject row : mine("cart", member(p))) {
            JSONObject pr = byId("products", row.getString("goodid"));
            JSONObject c = byId("companies", pr.getString("company"));
            int n = row.getIntValue("nums");
            groups.computeIfAbsent(c.getString("id"), k -> new JSONArray()).add(o(
                    "seller", c.getString("name"), "sellerid", c.getString("id"), "goodid", pr.getString("id"),
                    "goodname", pr.getString("title"), "nums", String.valueOf(n), "unitprice", pr.getString("price"),
                    "totalprice", money(pr.getDoubleValue("price") * n), "logo", c.getString("image"),
                    "gpic", pr.getString("image"), "url", productUrl(pr)));
        }
        return ok("获取成功", groups.isEmpty() ? "" : arr(groups.values()));
    }

    /** type "1" adds nums to the row (or makes one), type "0" sets the row's nums. */
    private JSONObject addCart(Map<String, String> p) {
        JSONObject m = member(p);
        JSONObject pr = byId("products", p.get("id"));
        check(pr != null, "商品不存在");
        int n = toInt(p.get("nums"), 0);
        check(n >= 1, "购买数量不正确");
        boolean set = "0".equals(p.get("type"));
        List<JSONObject> rows = where("cart", r -> isMine(r, m) && r.getString("goodid").equals(pr.getString("id")));
        if (rows.isEmpty()) {
            db.getJSONArray("cart").add(o("member", m.get("id"), "goodid", pr.get("id"), "nums", n));
        } else {
            rows.get(0).put("nums", set ? n : rows.get(0).getIntValue("nums") + n);
        }
        return ok(set ? "修改成功" : "加入购物车成功", "");
    }

    private JSONObject delCart(Map<String, String> p) {
        JSONObject m = member(p);
        Set<String> ids = ids(p.get("id"));
        check(remove("cart", r -> isMine(r, m) && ids.contains(r.getString("goodid"))), "请选择要删除的商品");
        return ok("删除成功", "");
    }

    /** nums: the sum of the quantities of the member's cart rows. */
    private JSONObject cartNum(Map<String, String> p) {
        int sum = 0;
        for (JSONObject row : mine("cart", member(p))) {
            sum += row.getIntValue("nums");
        }
        JSONObject answer = ok("获取成功", "");
        answer.put("nums", sum);
        return answer;
    }

    // ---------------------------------------------------------------- orders

    /** The goods of goodsid="12,30" and nums="2,1", each {goodid, nums, price}. */
    private List<JSONObject> lines(Map<String, String> p) {
        check(!blank(p.get("goodsid")), "请选择商品");
        String[] ids = p.get("goodsid").split(",");
        String[] nums = nz(p.get("nums")).split(",");
        check(ids.length == nums.length, "商品数量不正确");
        List<JSONObject> lines = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            JSONObject pr = byId("products", ids[i].trim());
            check(pr != null, "商品不存在");
            int n = toInt(nums[i].trim(), 0);
            check(n >= 1, "购买数量不正确");
            lines.add(o("goodid", pr.get("id"), "nums", n, "price", pr.getString("price")));
        }
        return lines;
    }

    private JSONObject confirmOrder(Map<String, String> p) {
        JSONObject m = member(p);
        List<JSONObject> lines = lines(p);
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        int count = 0;
        for (JSONObject line : lines) {
            JSONObject pr = byId("products", line.getString("goodid"));
            groups.computeIfAbsent(pr.getString("company"), k -> new JSONArray()).add(o(
                    "goodid", pr.getString("id"), "img", pr.getString("image"), "title", pr.getString("title"),
                    "price", pr.getString("price"), "buy_nums", line.getString("nums")));
            count += line.getIntValue("nums");
        }
        JSONObject list = o("total_num", String.valueOf(count), "total_price", money(sum(lines)), "goods_arr", arr(groups.values()));
        JSONObject a = defaultAddress(m);
        if (a != null) {
            list.put("address_info", address(a));
        }
        return ok("获取成功", list);
    }

    /** A 待付款 order from the goods; the coupon's money comes off the total; the goods leave the cart. */
    private JSONObject addOrder(Map<String, String> p) {
        JSONObject m = member(p);
        List<JSONObject> lines = lines(p);
        check(find(mine("addresses", m), "id", p.get("address_id")) != null, "请选择收货地址");
        double total = sum(lines);
        JSONObject coupon = null;
        if (!blank(p.get("coupon_id"))) {
            coupon = find(where("coupons", r -> isMine(r, m) && !r.getBooleanValue("used")), "id", p.get("coupon_id"));
            check(coupon != null, "优惠券不可用");
            total = Math.max(0, total - coupon.getDoubleValue("money"));
            coupon.put("used", true);
        }
        int id = nextId("orders");
        db.getJSONArray("orders").add(o("id", id, "member", m.get("id"), "state", "待付款", "goods", arr(lines),
                "total", money(total), "coupon", coupon == null ? "" : coupon.getString("id"),
                "address", p.get("address_id"), "buyermsg", nz(p.get("buyermsg")), "add_time", now()));
        Set<String> ordered = new HashSet<>();
        for (JSONObject line : lines) {
            ordered.add(line.getString("goodid"));
        }
        remove("cart", r -> isMine(r, m) && ordered.contains(r.getString("goodid")));
        return ok("下单成功", o("orderid", String.valueOf(id)));
    }

    /** The member's orders (oldest first: the app reverses them), all or those in one state. */
    private JSONObject orders(Map<String, String> p, String state) {
        JSONObject m = member(p);
        return ok("获取成功", listOf(where("orders", r -> isMine(r, m) && (state == null || state.equals(r.getString("state")))), this::order));
    }

    private JSONObject logistics(Map<String, String> p) {
        JSONObject order = order(member(p), p.get("orderid"));
        String state = order.getString("state");
        check(state.equals("待收货") || state.equals("待评价"), "该订单暂无物流信息");
        return o("status", 1, "info", base + "?g=app&m=order&a=logistics&orderid=" + order.getString("id"), "list", "");
    }

    /** Moves an order from one state to another, or removes it (to == null; its coupon is given back). */
    private JSONObject moveOrder(Map<String, String> p, String from, String to, String info) {
        JSONObject m = member(p);
        JSONObject order = order(m, p.get("orderid"));
        check(from.equals(order.getString("state")), "订单当前状态不能进行此操作");
        if (to != null) {
            order.put("state", to);
        } else {
            remove("orders", r -> r == order);
            for (JSONObject c : where("coupons", r -> isMine(r, m) && r.getString("id").equals(order.getString("coupon")))) {
                c.put("used", false);
            }
        }
        return ok(info, "");
    }

    private JSONObject order(JSONObject m, String id) {
        JSONObject order = find(mine("orders", m), "id", id);
        check(order != null, "订单不存在");
        return order;
    }

    // ---------------------------------------------------------------- favourites

    private String collectTable(String type) {
        int t = toInt(type, 0);
        check(t >= 1 && t <= 4, "收藏类型不正确");
        return COLLECT_TABLES[t];
    }

    private JSONObject addCollect(Map<String, String> p) {
        JSONObject m = member(p);
        String type = p.get("type");
        JSONObject item = byId(collectTable(type), p.get("id"));
        check(item != null, "收藏的内容不存在");
        check(!favorite(m, type, item.getString("id")), "已经收藏过了");
        db.getJSONArray("favorites").add(o("member", m.get("id"), "type", toInt(type, 0), "id", item.get("id")));
        return ok("收藏成功", "");
    }

    /** ids: "5", "3,7," or "[3, 7]" (the favourited things' ids, the aid of member/collect). */
    private JSONObject delCollect(Map<String, String> p) {
        JSONObject m = member(p);
        String type = p.get("type");
        collectTable(type);
        Set<String> ids = ids(p.get("ids"));
        check(remove("favorites", r -> isMine(r, m) && r.getString("type").equals(type) && ids.contains(r.getString("id"))), "收藏不存在");
        return ok("取消收藏成功", "");
    }

    /** list[].{aid, url, title, short_title, buy_name, image, logo}; format is accepted and changes nothing. */
    private JSONObject collect(Map<String, String> p) {
        JSONObject m = member(p);
        String type = p.get("type");
        String table = collectTable(type);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject f : where("favorites", r -> isMine(r, m) && r.getString("type").equals(type))) {
            items.add(byId(table, f.getString("id")));
        }
        return ok("获取成功", listOf(items, it -> {
            String id = it.getString("id");
            switch (type) {
                case "1":
                    return o("aid", id, "url", articleUrl(it), "title", it.getString("title"), "short_title", it.getString("add_time"),
                            "buy_name", "", "image", it.getString("image"), "logo", "");
                case "2":
                    JSONObject c = byId("companies", it.getString("company"));
                    return o("aid", id, "url", productUrl(it), "title", it.getString("title"), "short_title", it.getString("short_title"),
                            "buy_name", c.getString("name"), "image", it.getString("image"), "logo", c.getString("image"));
                case "3":
                    return o("aid", id, "url", companyUrl(it), "title", it.getString("name"), "short_title", it.getString("business"),
                            "buy_name", it.getString("contact_user"), "image", it.getString("image"), "logo", it.getString("image"));
                default:
                    return o("aid", id, "url", "?g=app&m=need&a=detail&id=" + id, "title", it.getString("title"),
                            "short_title", it.getString("short_title"), "buy_name", it.getString("buy_name"),
                            "image", it.getString("img"), "logo", it.getString("logo"));
            }
        }));
    }

    // ---------------------------------------------------------------- addresses

    /** region "pid,cityid[,countyid]" checked against the regions ("null" counts as missing). */
    private String region(String region) {
        String[] ids = nz(region).split(",");
        check(ids.length >= 2, "请选择所在地区");
        JSONObject province = byId("regions", ids[0]);
        JSONObject city = byId("regions", ids[1]);
        check(province != null && province.getString("pid").equals("0") && city != null
                && city.getString("pid").equals(province.getString("id")), "请选择所在地区");
        if (ids.length < 3 || blank(ids[2])) {
            return ids[0] + "," + ids[1];
        }
        JSONObject county = byId("regions", ids[2]);
        check(county != null && county.getString("pid").equals(city.getString("id")), "请选择所在地区");
        return ids[0] + "," + ids[1] + "," + ids[2];
    }

    private void fillAddress(JSONObject a, Map<String, String> p) {
        check(!blank(p.get("name")), "请填写收货人姓名");
        check(nz(p.get("phone")).trim().matches("1\\d{10}"), "请填写正确的手机号");
        check(!blank(p.get("address")), "请填写详细地址");
        a.put("name", p.get("name").trim());
        a.put("phone", p.get("phone").trim());
        a.put("address", p.get("address").trim());
    }

    private JSONObject addAddress(Map<String, String> p) {
        JSONObject m = member(p);
        JSONObject a = o("id", nextId("addresses"), "member", m.get("id"));
        fillAddress(a, p);
        a.put("region", region(p.get("region")));
        a.put("default", mine("addresses", m).isEmpty());
        db.getJSONArray("addresses").add(a);
        return ok("添加成功", "");
    }

    private JSONObject editAddress(Map<String, String> p) {
        JSONObject a = find(mine("addresses", member(p)), "id", p.get("address_id"));
        check(a != null, "地址不存在");
        JSONObject edited = new JSONObject();
        fillAddress(edited, p);
        a.putAll(edited);
        if (!blank(p.get("region"))) {
            a.put("region", region(p.get("region")));
        }
        return ok("修改成功", "");
    }

    private JSONObject delAddress(Map<String, String> p) {
        JSONObject m = member(p);
        Set<String> ids = ids(p.get("ids"));
        check(remove("addresses", r -> isMine(r, m) && ids.contains(r.getString("id"))), "地址不存在");
        List<JSONObject> left = mine("addresses", m);
        if (!left.isEmpty() && where("addresses", r -> isMine(r, m) && r.getBooleanValue("default")).isEmpty()) {
            left.get(0).put("default", true);
        }
        return ok("删除成功", "");
    }

    private JSONObject setAddress(Map<String, String> p) {
        List<JSONObject> all = mine("addresses", member(p));
        JSONObject a = find(all, "id", p.get("address_id"));
        check(a != null, "地址不存在");
        for (JSONObject r : all) {
            r.put("default", r == a);
        }
        return ok("设置成功", "");
    }

    private JSONObject defaultAddress(JSONObject m) {
        List<JSONObject> all = mine("addresses", m);
        for (JSONObject a : all) {
            if (a.getBooleanValue("default")) {
                return a;
            }
        }
        return all.isEmpty() ? null : all.get(0);
    }

    private JSONObject regions(Map<String, String> p) {
        String pid = blank(p.get("pid")) ? "0" : p.get("pid");
        return ok("获取成功", listOf(where("regions", r -> r.getString("pid").equals(pid)),
                r -> o("id", r.getString("id"), "name", r.getString("name"))));
    }

    // ---------------------------------------------------------------- member

    private JSONObject editMember(Map<String, String> p, String key, String emptyInfo) {
        JSONObject m = member(p);
        check(!blank(p.get(key)), emptyInfo);
        m.put(key, p.get(key).trim());
        return ok("修改成功", "");
    }

    private JSONObject editEmail(Map<String, String> p) {
        JSONObject m = member(p);
        String email = nz(p.get("email")).trim();
        check(email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"), "邮箱格式不正确");
        m.put("email", email);
        return ok("修改成功", "");
    }

    private JSONObject coupons(Map<String, String> p) {
        JSONObject m = member(p);
        return ok("获取成功", listOf(where("coupons", r -> isMine(r, m) && !r.getBooleanValue("used")),
                c -> o("id", c.getString("id"), "money", c.getString("money"), "title", c.getString("title"))));
    }

    /** A pending (state "0") recharge record of the amount `balance`. */
    private JSONObject recharge(Map<String, String> p) {
        JSONObject m = member(p);
        Double amount = toDouble(p.get("balance"));
        check(amount != null && amount > 0 && amount < 1e8, "请输入正确的充值金额");
        int id = nextId("recharges");
        db.getJSONArray("recharges").add(o("id", id, "member", m.get("id"), "pay_money", money(amount), "state", "0", "add_time", now()));
        return ok("充值订单已生成", o("recharge_id", String.valueOf(id)));
    }

    /** The member's recharge records, newest first. */
    private JSONObject rechargeList(Map<String, String> p) {
        List<JSONObject> rows = mine("recharges", member(p));
        Collections.reverse(rows);
        return ok("获取成功", listOf(rows, r -> o("id", r.getString("id"), "state", r.getString("state"),
                "pay_money", r.getString("pay_money"), "add_time", r.getString("add_time"))));
    }

    private JSONObject delRecharge(Map<String, String> p) {
        JSONObject m = member(p);
        String id = p.get("recharge_id");
        check(remove("recharges", r -> isMine(r, m) && r.getString("id").equals(id)), "记录不存在");
        return ok("删除成功", "");
    }

    private JSONObject register(Map<String, String> p) {
        String phone = nz(p.get("mphone")).trim();
        check(phone.matches("1\\d{10}"), "请输入正确的手机号");
        check(find(rows("members"), "mphone", phone) == null, "该手机号已注册");
        check(!blank(p.get("password")), "请输入密码");
        check(p.get("password").equals(p.get("repeatpassword")), "两次输入的密码不一致");
        db.getJSONArray("members").add(o("id", nextId("members"), "mphone", phone, "password", p.get("password"),
                "uuid", UUID.randomUUID().toString().replace("-", ""), "name", "", "nick_name", "", "email", "",
                "head_pic", "", "balance", "0.00"));
        return ok("注册成功", "");
    }

    private JSONObject login(Map<String, String> p) {
        JSONObject m = find(rows("members"), "mphone", nz(p.get("mphone")).trim());
        check(m != null && m.getString("password").equals(p.get("password")), "手机号或密码错误");
        return ok("登录成功", o("uuid", m.getString("uuid"), "rtoken", "rt_" + m.getString("uuid"), "rid", "m_" + m.getString("id")));
    }

    /** The member of the request's uuid; status 0 without one. */
    private JSONObject member(Map<String, String> p) {
        JSONObject m = blank(p.get("uuid")) ? null : find(rows("members"), "uuid", p.get("uuid"));
        check(m != null, "请先登录");
        return m;
    }

    private boolean favorite(JSONObject m, String type, String id) {
        return m != null && !where("favorites", r -> isMine(r, m) && r.getString("type").equals(type)
                && r.getString("id").equals(id)).isEmpty();
    }

    // ---------------------------------------------------------------- row shapes

    private JSONObject article(JSONObject a) {
        return o("id", a.getString("id"), "title", a.getString("title"), "image", a.getString("image"),
                "add_time", a.getString("add_time"), "url", articleUrl(a));
    }

    private JSONObject banner(JSONObject b) {
        return o("id", b.getString("id"), "jdpic_id", b.getString("id"), "thumbnail", b.getString("image"), "url", b.getString("url"));
    }

    /** One shape for every company list (CompanysEntity, EnterproseEntity, AenterpriseEntityTest, AnearbyEntity). */
    private JSONObject company(JSONObject c) {
        return o("id", c.getString("id"), "name", c.getString("name"), "image", c.getString("image"),
                "business", c.getString("business"), "view", c.getString("view"), "url", companyUrl(c));
    }

    /** One shape for every product list (ProducesEntity, FoneTopEntity's lists, CompanyEntity's list). */
    private JSONObject product(JSONObject p) {
        return o("id", p.getString("id"), "product_id", p.getString("id"), "title", p.getString("title"),
                "short_title", p.getString("short_title"), "price", p.getString("price"), "oprice", p.getString("oprice"),
                "image", p.getString("image"), "img", p.getString("image"), "url", productUrl(p));
    }

    private JSONObject need(JSONObject n) {
        return o("id", n.getString("id"), "title", n.getString("title"), "short_title", n.getString("short_title"),
                "buy_name", n.getString("buy_name"), "img", n.getString("img"), "logo", n.getString("logo"),
                "url", "?g=app&m=need&a=detail&id=" + n.getString("id"));
    }

    private JSONObject supply(JSONObject s) {
        return o("id", s.getString("id"), "title", s.getString("title"), "short_title", s.getString("short_title"),
                "price", s.getString("price"), "image", s.getString("image"), "url", "?g=app&m=supply&a=detail&id=" + s.getString("id"));
    }

    /** AllOrdersEntity row; its order_info items also serve AppriaseEntity (comment = the comment page). */
    private JSONObject order(JSONObject order) {
        String id = order.getString("id");
        JSONArray info = new JSONArray();
        for (JSONObject g : rows(order, "goods")) {
            JSONObject pr = byId("products", g.getString("goodid"));
            String total = money(g.getDoubleValue("price") * g.getIntValue("nums"));
            info.add(o("orderid", id, "goodid", pr.getString("id"), "nums", g.getString("nums"),
                    "unitprice", g.getString("price"), "totalprice", total, "paymoney", total,
                    "gpic", pr.getString("image"), "state", order.getString("state"), "url", productUrl(pr),
                    "comment", "?g=app&m=product&a=comment&appsign=1&appdetail=1&id=" + pr.getString("id") + "&orderid=" + id));
        }
        return o("order_id", id, "order_price", order.getString("total"), "order_state", order.getString("state"),
                "add_time", order.getString("add_time"), "order_info", info);
    }

    private JSONObject address(JSONObject a) {
        StringBuilder names = new StringBuilder();
        for (String id : a.getString("region").split(",")) {
            names.append(byId("regions", id).getString("name")).append(' ');
        }
        return o("address_id", a.getString("id"), "name", a.getString("name"), "phone", a.getString("phone"),
                "address", a.getString("address"), "address_detail", names + a.getString("address"),
                "region", a.getString("region"), "is_default", a.getBooleanValue("default") ? "1" : "0");
    }

    private static String articleUrl(JSONObject a) {
        return "?g=app&m=article&a=detail&id=" + a.getString("id");
    }

    private static String productUrl(JSONObject p) {
        return "?g=app&m=product&a=detail&id=" + p.getString("id");
    }

    private static String companyUrl(JSONObject c) {
        return "?g=app&m=company&a=index&id=" + c.getString("id");
    }

    // ---------------------------------------------------------------- helpers

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String info) {
            super(info, null, false, false);
        }
    }

    private static void check(boolean ok, String info) {
        if (!ok) {
            throw new Fail(info);
        }
    }

    /** A JSON object of key/value pairs, in order. */
    private static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject ok(String info, Object list) {
        return o("status", 1, "info", info, "list", list);
    }

    private static JSONObject fail(String info) {
        return o("status", 0, "info", info, "list", "");
    }

    private static JSONArray arr(Collection<?> items) {
        JSONArray a = new JSONArray();
        a.addAll(items);
        return a;
    }

    private static JSONArray map(List<JSONObject> rows, Function<JSONObject, JSONObject> shape) {
        JSONArray a = new JSONArray();
        for (JSONObject r : rows) {
            a.add(shape.apply(r));
        }
        return a;
    }

    /** The shaped rows, or "" when there are none (the app's empty list). */
    private static Object listOf(List<JSONObject> rows, Function<JSONObject, JSONObject> shape) {
        return rows.isEmpty() ? "" : map(rows, shape);
    }

    /** Page `page` (1-based) of 10 rows. */
    private static List<JSONObject> page(List<JSONObject> rows, Map<String, String> p) {
        int from = (Math.max(1, toInt(p.get("page"), 1)) - 1) * PAGE_SIZE;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    /** Rows of a table filtered by cid and by keyword (or title) found in one of the text keys. */
    private List<JSONObject> search(String table, Map<String, String> p, String... textKeys) {
        String word = blank(p.get("keyword")) ? p.get("title") : p.get("keyword");
        String cid = p.get("cid");
        return where(table, r -> (blank(cid) || cid.equals(r.getString("cid")))
                && (blank(word) || Arrays.stream(textKeys).anyMatch(k -> nz(r.getString(k)).contains(word.trim()))));
    }

    private static List<JSONObject> rows(JSONObject holder, String key) {
        JSONArray a = holder.getJSONArray(key);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            rows.add(a.getJSONObject(i));
        }
        return rows;
    }

    private List<JSONObject> rows(String table) {
        return rows(db, table);
    }

    private List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows(table)) {
            if (test.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    private List<JSONObject> mine(String table, JSONObject m) {
        return where(table, r -> isMine(r, m));
    }

    private static boolean isMine(JSONObject row, JSONObject m) {
        return row.getString("member").equals(m.getString("id"));
    }

    private static JSONObject find(List<JSONObject> rows, String key, String value) {
        for (JSONObject r : rows) {
            if (value != null && value.trim().equals(r.getString(key))) {
                return r;
            }
        }
        return null;
    }

    private JSONObject byId(String table, String id) {
        return find(rows(table), "id", id);
    }

    private boolean remove(String table, Predicate<JSONObject> test) {
        return db.getJSONArray(table).removeIf(r -> test.test((JSONObject) r));
    }

    private int nextId(String table) {
        int max = 0;
        for (JSONObject r : rows(table)) {
            max = Math.max(max, r.getIntValue("id"));
        }
        return max + 1;
    }

    /** Ids from "3", "3,7," or "[3, 7]". */
    private static Set<String> ids(String s) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : nz(s).replace("[", "").replace("]", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static double sum(List<JSONObject> lines) {
        double sum = 0;
        for (JSONObject line : lines) {
            sum += line.getDoubleValue("price") * line.getIntValue("nums");
        }
        return sum;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.trim().equals("null");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static Double toDouble(String s) {
        try {
            return Double.valueOf(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }
}
