/*
 * State and work of the stand-in for the city-express backend (see ExpressServer): accounts, sessions,
 * orders, coupons, expense records, uploaded files and the places of Baidu's place suggestion, held in
 * memory and seeded from expressserver/seed.json. SMS codes are printed on the console, standing in for
 * the SMS gateway. Replies carry the status texts the app compares; dates are epoch milliseconds.
 */
package expressserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class ExpressStore {
    static final ObjectMapper MAPPER = new ObjectMapper();
    private static final long MINUTE = 60 * 1000L;
    private static final int PAGE = 10;
    private static final String[] ORDER_KEYS = {"orderId", "orderStaus", "orderType", "goodsPic", "goodsDetail",
            "goodsWeight", "goodsPrice", "supportValue", "orderFare", "orderRemark", "orderGrade", "requestDate",
            "receiveDate", "finshDate", "sendName", "sendMobile", "sendAddress", "sendLatitude", "sendLongitude",
            "receiveName", "receiveMobile", "receiveAddress", "receiveLatitude", "receiveLongitude", "courierid", "userid"};
    private static final String[] ORDER_TEXTS = {"sendName", "sendMobile", "sendAddress", "receiveName",
            "receiveMobile", "receiveAddress", "goodsDetail", "orderRemark"};
    private static final String[] ORDER_NUMBERS = {"goodsWeight", "goodsPrice", "supportValue", "orderFare", "orderGrade",
            "sendLatitude", "sendLongitude", "receiveLatitude", "receiveLongitude", "paid"};
    private static final String[] TAGS = {"速度快", "态度好", "好评", "准时", "包裹完好"};
    private static final String[] TAG_KEYS = {"speed", "attitude", "good", "onTime", "integrity"};

    /** One request: path, parameters (query, form or multipart text parts), uploaded files and session. */
    static class Req {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final List<byte[]> files = new ArrayList<>();
        String sid;
        String cookie;

        Req(String path) {
            this.path = path;
        }

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    final JsonNode seed;
    final Map<String, ObjectNode> users = new LinkedHashMap<>();
    final Map<String, ObjectNode> orders = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    private final List<ObjectNode> coupons = new ArrayList<>();
    private final List<ObjectNode> expenses = new ArrayList<>();
    private final List<ObjectNode> notes = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** With -Dexpress.sessions=FILE the sessions outlive a restart, as a real server's do. */
    private final String sessionFile = System.getProperty("express.sessions");

    ExpressStore() {
        try {
            seed = MAPPER.readTree(ExpressStore.class.getResourceAsStream("/expressserver/seed.json"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        long now = now();
        // passwords are kept as the app sends them: SHA-1, in hex
        for (JsonNode node : seed.path("users")) {
            ObjectNode user = node.deepCopy();
            user.put("password", sha1(node.path("password").asText()));
            user.put("payPassword", sha1(node.path("payPassword").asText()));
            users.put(user.path("id").asText(), user);
        }
        // seed dates are minutes before the start
        for (JsonNode node : seed.path("orders")) {
            ObjectNode order = minutesAgo(node.deepCopy(), now, "requestDate", "receiveDate", "finshDate");
            for (String key : ORDER_NUMBERS) {
                if (!order.has(key)) {
                    order.put(key, 0.0);
                }
            }
            orders.put(order.path("orderId").asText(), order);
        }
        for (JsonNode node : seed.path("coupons")) {
            coupons.add(minutesAgo(node.deepCopy(), now, "date"));
        }
        for (JsonNode node : seed.path("expenses")) {
            expenses.add(minutesAgo(node.deepCopy(), now, "date"));
        }
        if (sessionFile != null && new File(sessionFile).exists()) {
            try {
                sessions.putAll(MAPPER.readValue(new File(sessionFile), Map.class));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private void saveSessions() {
        if (sessionFile != null) {
            try {
                MAPPER.writeValue(new File(sessionFile), sessions);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The reply to a request: a JSON node, the bytes of a file, or null when there is nothing at the path. */
    Object call(Req r) throws IOException {
        expireUnpaid();
        if (r.path.equals("/place/v2/suggestion")) {
            return suggest(r.get("query").trim());
        } else if (!r.path.startsWith("/Express/")) {
            return null;
        }
        ObjectNode user;
        ObjectNode order;
        switch (r.path.substring(9)) {
        case "user/User_getCover":
            return obj("path", seed.path("cover").asText());
        case "user/User_loginByPwd.action":
            return login(r);
        case "user/User_registerCode.action":
            return byMobile(r.get("mobile")) != null ? status("用户已存在") : sendCode(r.get("mobile"));
        case "user/User_code.action":
            return byMobile(r.get("mobile")) == null ? status("用户不存在") : sendCode(r.get("mobile"));
        case "user/User_register.action":
            return register(r);
        case "user/User_rePwdByPhone.action":
            user = byMobile(r.get("mobile"));
            if (user == null) {
                return status("用户不存在");
            } else if (r.get("code").isEmpty() || !r.get("code").equals(codes.get(r.get("mobile")))) {
                return status("验证码错误");
            } else if (r.get("newPwd").isEmpty()) {
                return status("新密码不能为空");
            }
            codes.remove(r.get("mobile"));
            user.put("1".equals(r.get("flag")) ? "payPassword" : "password", r.get("newPwd").toLowerCase());
            return status("修改成功");
        case "user/User_rePwdByPwd.action":
            user = users.get(r.get("id"));
            String key = "1".equals(r.get("flag")) ? "payPassword" : "password";
            if (user == null) {
                return status("用户不存在");
            } else if (r.get("newPwd").isEmpty()) {
                return status("新密码不能为空");
            } else if (!user.path(key).asText().equalsIgnoreCase(r.get("oldPwd"))) {
                return status("原密码错误");
            }
            user.put(key, r.get("newPwd").toLowerCase());
            return status("修改成功");
        case "user/User_logout.action":
            sessions.remove(r.sid);
            tokens.remove(r.sid);
            saveSessions();
            r.cookie = "JSESSIONID=; Path=/Express; Max-Age=0";
            return status("注销成功");
        case "user/User_address":
            user = users.get(r.get("userId"));
            if (user == null) {
                return status("用户不存在");
            }
            user.put("lat", number(r.get("latitude")));
            user.put("lng", number(r.get("longitude")));
            user.put("address", r.get("address"));
            return status("上传成功");
        case "user/User_getOrder.action":
            return obj("order", orderList(r.get("id"), "userid", 0, 3, r.get("first"), false));
        case "order/Order_findAllOrder":
            return obj("order", orderList(r.get("id"), "userid", -3, 5, r.get("first"), false));
        case "user/Express_getAllOrder":
            return obj("order", orderList(r.get("userId"), "courierid", 4, 5, r.get("first"), true));
        case "user/User_getUserSession":
            user = users.get(r.get("userId"));
            if (user == null) {
                return status("用户不存在");
            }
            return obj("user", userJson(user), "order", orderList(user.path("id").asText(), "courierid", 4, 5, "0", true));
        case "user/User_findExpense.action":
            return expenses(users.get(r.get("userId")), r.get("first"));
        case "user/User_getCoupon":
            ArrayNode list = MAPPER.createArrayNode();
            for (ObjectNode coupon : coupons) {
                if (usable(coupon, r.get("mobile"))) {
                    list.add(pick(coupon, "value", "statement", "mobile", "date"));
                }
            }
            return obj("coupon", list);
        case "user/User_reIcon.action":
            user = users.get(r.get("userId"));
            if (user == null || r.files.isEmpty()) {
                return status("修改失败");
            }
            user.put("path", keep(r.files.get(0)));
            return obj("status", "修改成功", "user", userJson(user));
        case "user/User_advice.action":
            return note(r, "advice", !r.get("advice").isEmpty(), "提交成功", "提交失败");
        case "user/Express_complaint":
            order = orders.get(r.get("orderId"));
            return note(r, "complaint", order != null && order.path("userid").asText().equals(r.get("userId"))
                    && !r.get("complaint").isEmpty(), "success", "fail");
        case "user/User_identification":
            user = users.get(r.get("userId")) != null ? users.get(r.get("userId")) : users.get(sessions.get(r.sid));
            if (user == null || r.files.isEmpty() || r.get("name").isEmpty() || r.get("idNumber").isEmpty()) {
                return status("提交失败");
            }
            user.put("name", r.get("name"));
            user.put("idNumber", r.get("idNumber"));
            user.put("idPhoto", keep(r.files.get(0)));
            user.put("state", "3");
            return obj("status", "提交成功", "user", userJson(user));
        case "user/Express_publishOrder":
            return publish(r);
        case "user/Express_rePublishOrder":
            order = orders.get(r.get("orderId"));
            if (order == null || order.path("orderStaus").asInt() >= 0) {
                return status("下单失败");
            }
            ObjectNode copy = order.deepCopy();
            copy.remove(Arrays.asList("receiveDate", "finshDate", "courierid", "tags"));
            return placed(copy, copy.path("orderFare").asDouble());
        case "user/Express_getCuserAddress":
            user = users.containsKey(r.get("cuserId")) ? users.get(r.get("cuserId")) : MAPPER.createObjectNode();
            return obj("lat", "" + user.path("lat").asDouble(), "lng", "" + user.path("lng").asDouble());
        case "user/APP_getServerTime":
            return obj("date", "" + now());
        case "user/APP_getVersion":
            return seed.path("version").deepCopy();
        case "user/User_shareUrl":
            return obj("data", seed.path("share"));
        case "order/Order_findOrder.action":
            order = orders.get(r.get("orderId"));
            return order == null ? status("查询失败") : obj("status", "查询成功", "order", orderJson(order));
        case "order/Order_checkTimeout":
            order = orders.get(r.get("orderId"));
            return status(order != null && order.path("orderStaus").asInt() == -3 ? "订单已超时" : "订单未超时");
        case "order/Order_uCancelOrder":
            return cancel(orders.get(r.get("orderId")));
        case "order/Order_grade.action":
            return grade(orders.get(r.get("orderId")), r.get("comment"));
        case "pay/Pay_getToken":
            if (!sessions.containsKey(r.sid)) {
                newSession(r, "");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(r.sid, token);
            return obj("token", token);
        case "pay/Pay_pay":
            return pay(r);
        case "pay/Pay_chargeMoney":
            user = users.get(r.get("userId"));
            if (user == null || number(r.get("money")) <= 0) {
                return obj("status", "充值失败", "data", "");
            }
            return obj("status", "待支付", "data", payData(r.get("payType"),
                    "charge" + user.path("id").asText() + "_" + now(), number(r.get("money")), "余额充值"));
        case "pay/Pay_ATM":
            return withdraw(r);
        default:
            return file(r.path);
        }
    }

    ObjectNode byMobile(String mobile) {
        for (ObjectNode user : users.values()) {
            if (user.path("mobile").asText().equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private ObjectNode login(Req r) {
        ObjectNode user;
        if (r.params.containsKey("mobile")) {
            user = byMobile(r.get("mobile"));
            if (user == null) {
                return status("用户不存在");
            } else if (!user.path("password").asText().equalsIgnoreCase(r.get("loginPassword"))) {
                return status("密码错误");
            }
            newSession(r, user.path("id").asText());
        } else {
            // auto-login: the session cookie alone tells the user
            user = users.get(sessions.get(r.sid));
            if (user == null) {
                return status("请重新登录");
            }
        }
        return obj("status", "登录成功", "user", userJson(user));
    }

    private void newSession(Req r, String userId) {
        sessions.remove(r.sid);
        tokens.remove(r.sid);
        r.sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(r.sid, userId);
        saveSessions();
        r.cookie = "JSESSIONID=" + r.sid + "; Path=/Express; Max-Age=" + 30 * 24 * 3600 + "; HttpOnly";
    }

    private ObjectNode sendCode(String mobile) {
        if (mobile.isEmpty()) {
            return status("手机号码不能为空");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[SMS] " + mobile + " 验证码 " + code);
        return status("已发送验证码");
    }

    private ObjectNode register(Req r) {
        String mobile = r.get("mobile");
        if (byMobile(mobile) != null) {
            return status("用户已存在");
        } else if (mobile.isEmpty() || !r.get("code").equals(codes.get(mobile))) {
            return status("验证码不正确");
        } else if (r.get("loginPassword").isEmpty()) {
            return status("密码不能为空");
        }
        codes.remove(mobile);
        String id = nextId(users);
        users.put(id, obj("id", id, "role", r.get("role"), "mobile", mobile, "password", r.get("loginPassword").toLowerCase(),
                "payPassword", "", "name", "", "sex", "", "state", "0", "path", "", "balance", 0.0));
        return status("注册成功");
    }

    private ObjectNode userJson(ObjectNode user) {
        ObjectNode json = pick(user, "id", "mobile", "name", "sex", "state", "path");
        // the app only asks whether a pay password is set
        json.put("payPassword", user.path("payPassword").asText().isEmpty() ? "" : "set");
        json.put("balance", user.path("balance").asDouble());
        // a courier's figures come from the orders he delivered and the grades they got
        int done = 0;
        int graded = 0;
        int good = 0;
        double sum = 0;
        Set<String> tags = new LinkedHashSet<>();
        for (ObjectNode order : orders.values()) {
            int status = order.path("orderStaus").asInt();
            if (status >= 4 && user.path("id").asText().equals(order.path("courierid").asText())) {
                done++;
                if (status == 5) {
                    graded++;
                    sum += order.path("orderGrade").asDouble();
                    good += order.path("orderGrade").asDouble() >= 4 ? 1 : 0;
                    tags.addAll(Arrays.asList(order.path("tags").asText().split(";")));
                }
            }
        }
        tags.remove("");
        json.put("credit", graded == 0 ? 100 : 100 * good / graded);
        json.put("order_count", done);
        json.put("pingfen", graded == 0 ? 0 : Math.round(sum / graded * 10) / 10.0);
        json.put("pingjia", String.join(";", tags));
        return json;
    }

    private ObjectNode orderJson(ObjectNode order) {
        ObjectNode json = pick(order, ORDER_KEYS);
        ObjectNode courier = users.get(order.path("courierid").asText());
        if (courier != null) {
            json.put("cname", courier.path("name").asText());
            json.put("cpath", courier.path("path").asText());
            json.put("cmobile", courier.path("mobile").asText());
            json.put("cgrade", userJson(courier).path("pingfen").asDouble());
        }
        return json;
    }

    /** A page of the orders whose user (or courier) is the given one and whose status lies in the range. */
    private ArrayNode orderList(String id, String role, int low, int high, String first, boolean onePicture) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode order : orders.values()) {
            int status = order.path("orderStaus").asInt();
            if (id.equals(order.path(role).asText()) && status >= low && status <= high) {
                list.add(order);
            }
        }
        ArrayNode json = MAPPER.createArrayNode();
        for (ObjectNode order : page(list, "requestDate", first)) {
            ObjectNode row = orderJson(order);
            if (onePicture) {
                // the courier's record shows goodsPic whole, as one picture
                row.put("goodsPic", order.path("goodsPic").asText().split(",")[0]);
            }
            json.add(row);
        }
        return json;
    }

    /** Newest first, PAGE items from the offset first. */
    private static List<ObjectNode> page(List<ObjectNode> list, final String dateKey, String first) {
        Collections.sort(list, new Comparator<ObjectNode>() {
            @Override
            public int compare(ObjectNode a, ObjectNode b) {
                return Long.compare(b.path(dateKey).asLong(), a.path(dateKey).asLong());
            }
        });
        int from = Math.min(Math.max(0, (int) number(first)), list.size());
        return list.subList(from, Math.min(from + PAGE, list.size()));
    }

    private ObjectNode expenses(ObjectNode user, String first) {
        if (user == null) {
            return status("查无记录");
        }
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode expense : expenses) {
            if (expense.path("userId").asText().equals(user.path("id").asText())) {
                list.add(expense);
            }
        }
        ArrayNode rows = MAPPER.createArrayNode();
        for (ObjectNode expense : page(list, "date", first)) {
            rows.add(pick(expense, "record", "money", "date", "spend"));
        }
        if (rows.size() == 0 && number(first) > 0) {
            return status("查无记录");
        }
        return obj("status", "查询成功", "expense", rows, "user", userJson(user));
    }

    private void expense(String userId, String record, double money, int spend) {
        expenses.add(obj("userId", userId, "record", record, "money", money, "spend", spend, "date", now()));
    }

    private ObjectNode note(Req r, String kind, boolean valid, String ok, String fail) {
        if (!valid) {
            return status(fail);
        }
        ObjectNode note = MAPPER.valueToTree(r.params);
        note.put("kind", kind);
        note.put("date", now());
        notes.add(note);
        return status(ok);
    }

    /** A coupon lasts 30 days from its date and serves once. */
    private boolean usable(ObjectNode coupon, String mobile) {
        return coupon.path("mobile").asText().equals(mobile) && !coupon.path("used").asBoolean()
                && coupon.path("date").asLong() + 30 * 24 * 60 * MINUTE > now();
    }

    private ObjectNode publish(Req r) {
        ObjectNode user = users.get(r.get("userId")) != null ? users.get(r.get("userId")) : users.get(sessions.get(r.sid));
        // every order list shows the first picture, so an order needs one
        if (user == null || r.files.isEmpty() || r.get("sendAddress").isEmpty() || r.get("receiveAddress").isEmpty()
                || r.get("goodsDetail").isEmpty()) {
            return status("下单失败");
        }
        ObjectNode order = MAPPER.createObjectNode();
        order.put("orderType", "toll".equals(r.get("orderType")) ? "toll" : "general");
        for (String key : ORDER_TEXTS) {
            order.put(key, r.get(key));
        }
        for (String key : ORDER_NUMBERS) {
            order.put(key, number(r.get(key)));
        }
        List<String> pictures = new ArrayList<>();
        for (byte[] file : r.files) {
            pictures.add(keep(file));
        }
        order.put("goodsPic", String.join(",", pictures));
        order.put("userid", user.path("id").asText());
        // fare: 8 for the first 3 km and 1 kg, 2 for each further km and each further kg, less the coupon
        double km = distance(order.path("sendLatitude").asDouble(), order.path("sendLongitude").asDouble(),
                order.path("receiveLatitude").asDouble(), order.path("receiveLongitude").asDouble());
        double fare = 8 + 2 * Math.ceil(Math.max(0, km - 3)) + 2 * Math.ceil(Math.max(0, order.path("goodsWeight").asDouble() - 1));
        double couponValue = number(r.get("couponValue"));
        for (ObjectNode coupon : coupons) {
            if (couponValue > 0 && usable(coupon, user.path("mobile").asText()) && coupon.path("value").asDouble() == couponValue) {
                coupon.put("used", true);
                fare = Math.max(0, fare - couponValue);
                break;
            }
        }
        return placed(order, fare);
    }

    /** Stores a new order waiting for payment. */
    private ObjectNode placed(ObjectNode order, double fare) {
        String id = nextId(orders);
        order.put("orderId", id);
        order.put("orderStaus", 0);
        order.put("orderFare", round(fare));
        order.put("orderGrade", 0.0);
        order.put("paid", 0.0);
        order.put("requestDate", now());
        orders.put(id, order);
        return obj("status", "下单成功", "orderId", id);
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        if (lat1 == 0 || lat2 == 0) {
            return 0;
        }
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    /** An unpaid order times out 30 minutes after its request. */
    private void expireUnpaid() {
        for (ObjectNode order : orders.values()) {
            if (order.path("orderStaus").asInt() == 0 && order.path("requestDate").asLong() + 30 * MINUTE < now()) {
                order.put("orderStaus", -3);
            }
        }
    }

    /** What was paid comes back, less 20% once a courier has taken the order. */
    private ObjectNode cancel(ObjectNode order) {
        int status = order == null ? -9 : order.path("orderStaus").asInt();
        if (status < 0 || status > 2) {
            return status("该订单不能取消");
        }
        double refund = round(order.path("paid").asDouble() * (status == 2 ? 0.8 : 1));
        ObjectNode user = users.get(order.path("userid").asText());
        if (refund > 0 && user != null) {
            user.put("balance", round(user.path("balance").asDouble() + refund));
            expense(user.path("id").asText(), "订单退款" + order.path("orderId").asText(), refund, 1);
        }
        order.put("orderStaus", -1);
        order.put("paid", 0.0);
        return status("订单取消成功");
    }

    private ObjectNode grade(ObjectNode order, String comment) throws IOException {
        if (order == null || order.path("orderStaus").asInt() != 4 || comment.isEmpty()) {
            return status("评价失败");
        }
        JsonNode json = MAPPER.readTree(comment);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < TAGS.length; i++) {
            if (json.path(TAG_KEYS[i]).asInt() == 1) {
                tags.add(TAGS[i]);
            }
        }
        order.put("orderGrade", json.path("grade").asDouble());
        order.put("tags", String.join(";", tags));
        order.put("orderStaus", 5);
        return status("评价成功");
    }

    private ObjectNode pay(Req r) throws IOException {
        ObjectNode order = orders.get(r.get("orderId"));
        ObjectNode user = users.get(r.get("id"));
        if (order == null || user == null || !r.get("id").equals(order.path("userid").asText())) {
            return status("订单不存在");
        } else if (order.path("orderStaus").asInt() == -3) {
            return status("订单已超时");
        } else if (order.path("orderStaus").asInt() != 0) {
            return status("订单不需要支付");
        }
        double fare = order.path("orderFare").asDouble();
        if (number(r.get("price")) != fare) {
            return status("金额不符");
        } else if (!"0".equals(r.get("payType"))) {
            return obj("status", "待支付", "data", payData(r.get("payType"),
                    "order" + order.path("orderId").asText() + "_" + now(), fare, "同城快递订单"));
        }
        // The app signs the token it got with an algorithm whose name is a hidden (blank) string, so the
        // signature it sends is empty and cannot be checked here: the token issued to the session is used
        // up unchecked, and the pay password and the balance are what decide.
        tokens.remove(r.sid);
        if (!checkPayPassword(user, r.get("payPassword"))) {
            return status("密码错误");
        } else if (user.path("balance").asDouble() < fare) {
            return status("余额不足");
        }
        user.put("balance", round(user.path("balance").asDouble() - fare));
        order.put("orderStaus", 1);
        order.put("paid", fare);
        expense(user.path("id").asText(), "余额支付订单" + order.path("orderId").asText(), fare, 0);
        return status("支付成功");
    }

    private ObjectNode withdraw(Req r) {
        ObjectNode user = users.get(r.get("userId"));
        if (user == null) {
            return obj("result", "fail");
        }
        // the token's signature cannot be checked, as in Pay_pay
        tokens.remove(r.sid);
        if (!checkPayPassword(user, r.get("payPwd"))) {
            return obj("result", "pwdError");
        }
        for (ObjectNode order : orders.values()) {
            int status = order.path("orderStaus").asInt();
            if (order.path("userid").asText().equals(r.get("userId")) && status >= 1 && status <= 3) {
                return obj("result", "freeze");
            }
        }
        double value = number(r.get("value"));
        if (value <= 0 || value > user.path("balance").asDouble()) {
            return obj("result", "fail");
        }
        user.put("balance", round(user.path("balance").asDouble() - value));
        String type = r.get("inCashType");
        expense(user.path("id").asText(), "提现到" + ("WeiXin".equals(type) ? "微信" : "AliPay".equals(type) ? "支付宝" : "银行卡")
                + " " + r.get("account"), value, 0);
        return obj("result", "success");
    }

    private static boolean checkPayPassword(ObjectNode user, String payPassword) {
        return !user.path("payPassword").asText().isEmpty() && user.path("payPassword").asText().equalsIgnoreCase(payPassword);
    }

    /**
     * Payment data for Alipay ("1", an order string) or WeChat ("2"). Real data is signed with merchant keys,
     * which this stand-in has not: the signatures stay empty and nothing is credited.
     */
    private static Object payData(String payType, String tradeNo, double amount, String subject) throws IOException {
        if ("2".equals(payType)) {
            return obj("partnerId", "", "prepayId", tradeNo, "noncestr", UUID.randomUUID().toString().replace("-", ""),
                    "timestamp", "" + now() / 1000, "sign", "");
        }
        String content = MAPPER.writeValueAsString(obj("out_trade_no", tradeNo, "total_amount", "" + amount, "subject", subject));
        return "app_id=&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + URLEncoder.encode(content, "UTF-8") + "&sign=";
    }

    /** Baidu's place suggestion: places whose name, city or district hold the query. */
    private ObjectNode suggest(String query) {
        // The request's ak (access key) is never read, so any query gets an answer, unlike Baidu's
        // place suggestion service, which turns away a request without a valid ak.
        ArrayNode result = MAPPER.createArrayNode();
        for (JsonNode place : seed.path("places")) {
            String text = place.path("name").asText() + place.path("city").asText() + place.path("district").asText();
            if (!query.isEmpty() && text.contains(query)) {
                ObjectNode row = pick(place, "name", "city", "district");
                row.set("location", pick(place, "lat", "lng"));
                result.add(row);
            }
        }
        return obj("status", 0, "message", "ok", "result", result);
    }

    private String keep(byte[] file) {
        String path = "/Express/upload/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        uploads.put(path, file);
        return path;
    }

    private byte[] file(String path) throws IOException {
        if (uploads.containsKey(path)) {
            return uploads.get(path);
        }
        InputStream in = path.contains("..") ? null : ExpressStore.class.getResourceAsStream("/expressserver" + path);
        return in == null ? null : ExpressServer.readAll(in);
    }

    private static ObjectNode obj(Object... keysAndValues) {
        ObjectNode node = MAPPER.createObjectNode();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            node.set((String) keysAndValues[i], MAPPER.valueToTree(keysAndValues[i + 1]));
        }
        return node;
    }

    private static ObjectNode status(String status) {
        return obj("status", status);
    }

    private static ObjectNode pick(JsonNode node, String... keys) {
        ObjectNode json = MAPPER.createObjectNode();
        for (String key : keys) {
            json.set(key, node.get(key));
        }
        return json;
    }

    private static ObjectNode minutesAgo(ObjectNode node, long now, String... keys) {
        for (String key : keys) {
            if (node.has(key)) {
                node.put(key, now - node.path(key).asLong() * MINUTE);
            }
        }
        return node;
    }

    private static String nextId(Map<String, ?> map) {
        long max = 0;
        for (String id : map.keySet()) {
            max = Math.max(max, Long.parseLong(id));
        }
        return "" + (max + 1);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String sha1(String text) {
        if (text.isEmpty()) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(ExpressServer.UTF8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
