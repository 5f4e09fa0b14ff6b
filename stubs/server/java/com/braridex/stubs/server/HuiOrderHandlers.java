/*
 * Maps each route to a handler that reads and changes JSON collections in the shared Store. Most
 * handlers take the merchant from merId, falling back to merchantId, keep orders whose orderDate
 * lies between startDate and endDate (a yyyyMMdd bound or slashes are rewritten as dashes first),
 * and add amounts as doubles, where text that does not parse counts as zero. Most list replies go
 * through page, which reads a 0-based page and a size from rowsPerPage or rowsPage (20 when both
 * are empty), and sets hasData when rows remain after that page. A huiAccounts entry is created
 * with balance "0.00" the first time a merchant's account is looked up, so read-only calls such as
 * the summary or the balance query also add that entry. The two refund routes only change an order
 * whose status text is the expected one, and a QR order placed here keeps orderStatus "0" because
 * no handler in this class changes it.
 */
package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server, Hui-order (惠买单) area: trades and their refunds, reports (summary, chart, tips, scan-code
 * appraisal, branch shops, recharges, aggregate payment), the Hui balance and its recharge, the collect rule and the
 * union QR code (a payment stand-in: the order is recorded as "payments" and stays unpaid until its orderStatus
 * changes in the store), ordering setup (table/meal numbers, take-out, order call) and dishes.
 * Collections: "huiOrders" (orderNo, merchantId, orderDate, amounts, status text, payChannel, orderType, empName ...),
 * "huiAccounts" (per merId: balance, recharge mode, discount, rules, ordering settings), "huiRecharges",
 * "huiBranches" (head merId to subMerId), "juhePays", "dishCategories", "dishes".
 */
public class HuiOrderHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/allhuimaidan/queryAllHuiDingDan.do", this::trades);
		routes.put("/huimaidan/merchant/queryHYHuiDingDan.do", this::memberOrders);
		routes.put("/huimaidan/merchant/queryHYBHuiDingDan.do", this::memberOrders);
		routes.put("/huimaidan/merchant/applyHmdRefund.do", (r, s) -> refund(r, s, "已付款", "退款中", "申请退款成功"));
		routes.put("/huimaidan/merchant/cancelHmdRefund.do", (r, s) -> refund(r, s, "退款中", "已付款", "取消退款成功"));
		routes.put("/huimaidan/merchant/printTicket.do", this::print);
		routes.put("/huimaidan/merchant/hmdTransFlow.do", this::flow);
		routes.put("/huimaidan/merchant/hmdCheck.do", this::chart);
		routes.put("/huimaidan/merchant/hmdSummary.do", this::summary);
		routes.put("/huimaidan/merchant/hmdTransSummary.do", this::transSummary);
		routes.put("/huimaidan/merchant/hmdHeadOfficeSummary.do", this::branches);
		routes.put("/report/merGroupMapping/queryRewardAmount.do", this::rewards);
		routes.put("/report/merHMD/empQrPerformance.do", this::scanCodes);
		routes.put("/report/merHMD/hmdRechargeReport.do", this::recharges);
		routes.put("/juhepay/sumReport.do", this::juheSum);
		routes.put("/juhepay/juHeTransReport.do", this::juheFlow);
		routes.put("/huimaidan/merchant/queryHuiBalance.do", this::balance);
		routes.put("/huimaidan/merchant/updateHuiBalance.do", this::recharge);
		routes.put("/hmdTransRule/queryHmdTransRule.do", this::rule);
		routes.put("/payment/native/placeOrder.do", this::placeOrder);
		routes.put("/payment/scan/orderQuery.do", this::orderQuery);
		routes.put("/huimaidan/merchant/hmdConsumeCallUQuery.do", this::callQuery);
		routes.put("/huimaidan/merchant/hmdConsumeCallUpdate.do", this::callUpdate);
		routes.put("/order/rule/queryRule.do", (r, s) -> setting(r, s, "orderRule"));
		routes.put("/order/rule/addRule.do", (r, s) -> saveSetting(r, s, "orderRule"));
		routes.put("/order/rule/queryTakeoutRule.do", (r, s) -> setting(r, s, "takeoutRule"));
		routes.put("/order/rule/addTakeoutRule.do", (r, s) -> saveSetting(r, s, "takeoutRule"));
		routes.put("/food/dish/queryCategory.do", this::categories);
		routes.put("/food/dish/addCategory.do", this::addCategory);
		routes.put("/food/dish/updateCategory.do", this::renameCategory);
		routes.put("/food/dish/updateStatus.do", (r, s) -> remove(r, s, "dishCategories"));
		routes.put("/food/dish/queryAllDishes.do", this::dishes);
		routes.put("/food/dish/addDish.do", this::saveDish);
		routes.put("/food/dish/updateDish.do", this::saveDish);
		routes.put("/food/dish/updateDishStatus.do", (r, s) -> remove(r, s, "dishes"));
	}

	private static String merId(Req r) {
		return r.str("merId", "merchantId");
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	private static double num(JsonObject o, String key) {
		try {
			return Double.parseDouble(Store.s(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A date bound as yyyy-MM-dd...; the reports' yyyyMMdd is read as that day. */
	private static String bound(String d) {
		d = d.replace('/', '-');
		return d.matches("\\d{8}") ? d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6) : d;
	}

	/** Whether a date-time text lies between the request's startDate and endDate (either may be empty). */
	static boolean inRange(String when, Req r) {
		String start = bound(r.str("startDate"));
		String end = bound(r.str("endDate"));
		when = when.replace('/', '-');
		return (start.isEmpty() || when.compareTo(start) >= 0)
				&& (end.isEmpty() || when.substring(0, Math.min(end.length(), when.length())).compareTo(end) <= 0);
	}

	private static boolean contains(JsonObject o, String text, String... keys) {
		if (text.isEmpty()) {
			return true;
		}
		for (String key : keys) {
			if (Store.s(o, key).contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** One 0-based page of a list (size from rowsPerPage/rowsPage), with hasData telling whether more follow. */
	private static JsonObject page(Req r, List<JsonObject> all, JsonObject reply, String key, JsonObject into) {
		int page = r.num("page", 0);
		int size = Integer.parseInt(r.str("rowsPerPage", "rowsPage").isEmpty() ? "20" : r.str("rowsPerPage", "rowsPage"));
		JsonArray rows = new JsonArray();
		for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
			rows.add(all.get(i));
		}
		into.add(key, rows);
		reply.addProperty("hasData", (page + 1) * size < all.size());
		reply.addProperty("page", String.valueOf(page));
		return reply;
	}

	private static JsonObject account(Store s, String merId) {
		JsonObject a = s.find("huiAccounts", "merId", merId);
		if (a == null) {
			a = new JsonObject();
			a.addProperty("merId", merId);
			a.addProperty("balance", "0.00");
			s.add("huiAccounts", a);
		}
		return a;
	}

	private List<JsonObject> orders(Req r, Store s, String merchantId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : s.where("huiOrders", "merchantId", merchantId)) {
			if (inRange(Store.s(o, "orderDate"), r)) {
				out.add(o);
			}
		}
		return out;
	}

	/** Recent trades: by pay channel, order number or customer, with their count, the sum received (实收) and paid (实付). */
	private JsonElement trades(Req r, Store s) {
		List<JsonObject> found = new ArrayList<>();
		double received = 0;
		double paid = 0;
		for (JsonObject o : orders(r, s, merId(r))) {
			if ((r.str("payChannel").isEmpty() || r.str("payChannel").equals(Store.s(o, "payChannel")))
					&& contains(o, r.str("searchContent"), "orderNo", "username")) {
				found.add(o);
				received += num(o, "transAmount");
				paid += num(o, "paidAmount");
			}
		}
		if (found.isEmpty()) {
			return Reply.b("1", "暂无数据", new JsonArray());
		}
		JsonObject reply = Reply.a("0", "查询成功");
		reply.addProperty("transCount", String.valueOf(found.size()));
		reply.addProperty("totalPaid", money(received));
		reply.addProperty("paidAmount", money(paid));
		return page(r, found, reply, "body", reply);
	}

	/** Member / HYB orders of one order type ("" all), seen with the names the order lists read. */
	private JsonElement memberOrders(Req r, Store s) {
		List<JsonObject> found = new ArrayList<>();
		double paid = 0;
		for (JsonObject o : orders(r, s, merId(r))) {
			if ((r.str("orderType").isEmpty() || r.str("orderType").equals(Store.s(o, "orderType")))
					&& contains(o, r.str("searchContent"), "orderNo", "memCellphone")) {
				JsonObject v = o.deepCopy();
				v.addProperty("transDate", Store.s(o, "orderDate"));
				v.addProperty("notDiscountAmount", Store.s(o, "notdiscountAmount"));
				v.addProperty("payAmount", Store.s(o, "paidAmount"));
				found.add(v);
				paid += num(o, "paidAmount");
			}
		}
		JsonObject reply = Reply.a("0", "查询成功");
		reply.addProperty("transCount", String.valueOf(found.size()));
		reply.addProperty("totalPaid", money(paid));
		return page(r, found, reply, "body", reply);
	}

	private JsonElement refund(Req r, Store s, String from, String to, String done) {
		JsonObject o = s.find("huiOrders", "orderNo", r.str("orderNo"));
		if (o == null || !from.equals(Store.s(o, "status"))) {
			return Reply.a("1", o == null ? "订单不存在" : "订单状态为" + Store.s(o, "status") + "，不能操作");
		}
		o.addProperty("status", to);
		if (!r.str("refundType").isEmpty()) {
			o.addProperty("refundType", r.str("refundType"));
		}
		return Reply.a("0", done);
	}

	/** A ticket printer stand-in: the print is recorded as "print". */
	private JsonElement print(Req r, Store s) {
		if (s.find("huiOrders", "orderNo", r.str("orderNo")) == null) {
			return Reply.a("1", "订单不存在");
		}
		JsonObject what = new JsonObject();
		what.addProperty("orderNo", r.str("orderNo"));
		s.record("print", what);
		return Reply.a("0", "打印成功");
	}

	/** The old flow list reads the status as its code: 0 已付款, 1 退款中, 2 已退款, 3 拒绝退款, 4 交易关闭. */
	private JsonElement flow(Req r, Store s) {
		List<String> codes = java.util.Arrays.asList("已付款", "退款中", "已退款", "拒绝退款", "交易关闭");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : orders(r, s, merId(r))) {
			JsonObject v = o.deepCopy();
			if (codes.contains(Store.s(o, "status"))) {
				v.addProperty("status", String.valueOf(codes.indexOf(Store.s(o, "status"))));
			}
			rows.add(v);
		}
		JsonObject body = new JsonObject();
		return page(r, rows, Reply.b("0", "查询成功", body), "data", body);
	}

	/**
	 * Paid amounts per day of the last 7 (type 0) or 30 (type 1) days, or per month of the last 12 (type 2), newest
	 * first (the charts reverse the labels to run from old to new).
	 */
	private JsonElement chart(Req r, Store s) {
		boolean months = "2".equals(r.str("type"));
		int n = months ? 12 : "1".equals(r.str("type")) ? 30 : 7;
		SimpleDateFormat key = new SimpleDateFormat(months ? "yyyy-MM" : "yyyy-MM-dd");
		Map<String, Double> sums = new LinkedHashMap<>();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < n; i++) {
			sums.put(key.format(c.getTime()), 0d);
			c.add(months ? Calendar.MONTH : Calendar.DAY_OF_MONTH, -1);
		}
		for (JsonObject o : s.where("huiOrders", "merchantId", merId(r))) {
			String k = Store.s(o, "orderDate");
			k = k.substring(0, Math.min(k.length(), months ? 7 : 10));
			if (sums.containsKey(k)) {
				sums.put(k, sums.get(k) + num(o, "paidAmount"));
			}
		}
		JsonArray x = new JsonArray();
		JsonArray y = new JsonArray();
		for (Map.Entry<String, Double> e : sums.entrySet()) {
			x.add(e.getKey());
			y.add(money(e.getValue()));
		}
		JsonArray object = new JsonArray();
		object.add(x);
		object.add(y);
		JsonObject body = new JsonObject();
		body.add("object", object);
		body.addProperty("unit", "元");
		return Reply.b("0", "查询成功", body);
	}

	private JsonElement summary(Req r, Store s) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		double all = 0;
		double day = 0;
		for (JsonObject o : s.where("huiOrders", "merchantId", merId(r))) {
			all += num(o, "paidAmount");
			day += Store.s(o, "orderDate").startsWith(today) ? num(o, "paidAmount") : 0;
		}
		JsonObject line = new JsonObject();
		line.addProperty("balance", Store.s(account(s, merId(r)), "balance"));
		line.addProperty("sumTransAmount", money(all));
		line.addProperty("todayTransAmount", money(day));
		JsonArray object = new JsonArray();
		object.add(line);
		JsonObject body = new JsonObject();
		body.add("object", object);
		return Reply.b("0", "查询成功", body);
	}

	private static JsonObject sums(List<JsonObject> orders) {
		double paid = 0;
		double payable = 0;
		double trans = 0;
		for (JsonObject o : orders) {
			paid += num(o, "paidAmount");
			payable += num(o, "payableAmount");
			trans += num(o, "transAmount");
		}
		JsonObject b = new JsonObject();
		b.addProperty("count", String.valueOf(orders.size()));
		b.addProperty("sumPaidAmount", money(paid));
		b.addProperty("sumPayableAmount", money(payable));
		b.addProperty("vcTransAmount", money(trans));
		return b;
	}

	private JsonElement transSummary(Req r, Store s) {
		JsonObject body = sums(orders(r, s, merId(r)));
		body.addProperty("balance", Store.s(account(s, merId(r)), "balance"));
		return Reply.b("0", "查询成功", body);
	}

	/** The head office's branch shops, each with its trades' count and sums in the date range. */
	private JsonElement branches(Req r, Store s) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject b : s.where("huiBranches", "merId", merId(r))) {
			JsonObject row = sums(orders(r, s, Store.s(b, "subMerId")));
			row.addProperty("subMerId", Store.s(b, "subMerId"));
			row.addProperty("subMerName", Store.s(b, "subMerName"));
			rows.add(row);
		}
		JsonObject reply = Reply.a("0", "查询成功");
		return page(r, rows, reply, "body", reply);
	}

	/** Tips: the trades with a reward, by order number or employee name. */
	private JsonElement rewards(Req r, Store s) {
		List<JsonObject> rows = new ArrayList<>();
		double total = 0;
		for (JsonObject o : orders(r, s, merId(r))) {
			if (num(o, "rewardAmount") > 0 && contains(o, r.str("searchContent"), "orderNo", "empName")) {
				JsonObject row = new JsonObject();
				row.addProperty("orderNo", Store.s(o, "orderNo"));
				row.addProperty("name", Store.s(o, "empName"));
				row.addProperty("shangRewardAmount", Store.s(o, "shangRewardAmount"));
				row.addProperty("huiRewardAmount", Store.s(o, "huiRewardAmount"));
				rows.add(row);
				total += num(o, "rewardAmount");
			}
		}
		JsonObject reply = Reply.a("0", "查询成功");
		reply.addProperty("transCount", String.valueOf(rows.size()));
		reply.addProperty("totalPaid", money(total));
		return page(r, rows, reply, "body", reply);
	}

	/** Scan-code appraisal: trades taken by an employee's code, by employee name or order number. */
	private JsonElement scanCodes(Req r, Store s) {
		List<JsonObject> rows = new ArrayList<>();
		double hyb = 0;
		double mem = 0;
		for (JsonObject o : orders(r, s, merId(r))) {
			if (!Store.s(o, "empName").isEmpty() && contains(o, r.str("nameOrOrder"), "orderNo", "empName")) {
				JsonObject row = new JsonObject();
				row.addProperty("transTime", Store.s(o, "orderDate"));
				row.addProperty("orderNo", Store.s(o, "orderNo"));
				row.addProperty("empName", Store.s(o, "empName"));
				row.addProperty("hybPay", Store.s(o, "transAmount"));
				row.addProperty("memPay", Store.s(o, "paidAmount"));
				rows.add(row);
				hyb += num(o, "transAmount");
				mem += num(o, "paidAmount");
			}
		}
		JsonObject reply = Reply.a("0", rows.isEmpty() ? "列表为空！" : "查询成功！");
		reply.addProperty("transCount", String.valueOf(rows.size()));
		reply.addProperty("hybPaySum", money(hyb));
		reply.addProperty("memPaySum", money(mem));
		return page(r, rows, reply, "body", reply);
	}

	private JsonElement recharges(Req r, Store s) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : s.where("huiRecharges", "merId", merId(r))) {
			if (inRange(Store.s(o, "rechargeDate"), r)) {
				rows.add(o);
			}
		}
		JsonObject body = new JsonObject();
		return page(r, rows, Reply.b("0", "查询成功", body), "data", body);
	}

	private List<JsonObject> juhe(Req r, Store s) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : s.where("juhePays", "merId", merId(r))) {
			if (inRange(Store.s(o, "transOrderDate"), r) && contains(o, r.str("orderNo"), "transOrderNo")) {
				rows.add(o);
			}
		}
		return rows;
	}

	private JsonElement juheSum(Req r, Store s) {
		double sum = 0;
		List<JsonObject> rows = juhe(r, s);
		for (JsonObject o : rows) {
			sum += num(o, "transAmount");
		}
		JsonObject body = new JsonObject();
		body.addProperty("sumTransAmount", money(sum));
		body.addProperty("transCount", String.valueOf(rows.size()));
		return Reply.b("0", "查询成功", body);
	}

	private JsonElement juheFlow(Req r, Store s) {
		JsonObject body = new JsonObject();
		return page(r, juhe(r, s), Reply.b("0", "查询成功", body), "data", body);
	}

	private JsonElement balance(Req r, Store s) {
		JsonObject a = account(s, merId(r));
		JsonObject line = new JsonObject();
		line.addProperty("amount", Store.s(a, "balance"));
		for (String key : new String[] {"cardNo", "giveAmount", "rechargeType", "rechargeAmount"}) {
			line.addProperty(key, Store.s(a, key));
		}
		JsonArray body = new JsonArray();
		body.add(line);
		return Reply.b("0", "查询成功", body);
	}

	/** A Hui-balance recharge (a payment stand-in): amount plus the bonus go onto the balance and are listed. */
	private JsonElement recharge(Req r, Store s) {
		JsonObject a = account(s, merId(r));
		double amount;
		double give;
		try {
			amount = Double.parseDouble(r.str("amount"));
			give = r.str("zsAmount").isEmpty() ? 0 : Double.parseDouble(r.str("zsAmount"));
		} catch (NumberFormatException e) {
			return Reply.a("1", "充值金额有误");
		}
		if (amount <= 0 || !Store.s(a, "cardNo").equals(r.str("cardNo"))) {
			return Reply.a("1", amount <= 0 ? "充值金额有误" : "卡号不符");
		}
		double before = num(a, "balance");
		a.addProperty("balance", money(before + amount + give));
		JsonObject line = new JsonObject();
		line.addProperty("merId", merId(r));
		line.addProperty("rechargeDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		line.addProperty("rechargeAmount", money(amount));
		line.addProperty("giveAmount", money(give));
		line.addProperty("rechargeBeforeAmount", money(before));
		line.addProperty("balance", Store.s(a, "balance"));
		s.add("huiRecharges", line);
		s.record("payments", line);
		JsonObject reply = Reply.a("0", "充值成功");
		reply.addProperty("lastBalance", Store.s(a, "balance"));
		return reply;
	}

	/** The merchant's collect rule: member discount, whether all is discounted, and rounding rules. */
	private JsonElement rule(Req r, Store s) {
		JsonObject a = s.find("huiAccounts", "merId", merId(r));
		if (a == null || Store.s(a, "discount").isEmpty()) {
			return Reply.a("2", "商户未设置惠买单折扣");
		}
		JsonObject reply = Reply.a(a.has("rules") ? "0" : "1", "查询成功");
		reply.addProperty("discount", Store.s(a, "discount"));
		reply.addProperty("isAllDiscount", Store.s(a, "isAllDiscount"));
		if (a.has("rules")) {
			reply.add("data", a.get("rules"));
		}
		return reply;
	}

	/** Union QR code order (payment stand-in, family D): recorded, unpaid (orderStatus "0") until changed. */
	private JsonElement placeOrder(Req r, Store s) {
		if (r.str("payAmount").isEmpty() || r.str("merId").isEmpty()) {
			return Reply.d("1", "下单参数不全");
		}
		JsonObject order = r.params.deepCopy();
		String orderNo = r.str("outTradeNo").isEmpty() ? "U" + s.nextId() : r.str("outTradeNo");
		order.addProperty("orderNo", orderNo);
		order.addProperty("orderStatus", "0");
		s.add("qrOrders", order);
		s.record("payments", order);
		JsonObject reply = Reply.d("0", "下单成功");
		reply.addProperty("orderNo", orderNo);
		reply.addProperty("codeUrl", "https://pay.example/qr/" + orderNo);
		return reply;
	}

	private JsonElement orderQuery(Req r, Store s) {
		JsonObject order = s.find("qrOrders", "orderNo", r.str("orderNo"));
		if (order == null) {
			return Reply.d("1", "订单不存在");
		}
		JsonObject reply = Reply.d("0", "查询成功");
		reply.addProperty("orderStatus", Store.s(order, "orderStatus"));
		return reply;
	}

	private JsonElement callQuery(Req r, Store s) {
		JsonObject reply = Reply.a("0", "查询成功");
		String on = Store.s(account(s, merId(r)), "notifyIsOn");
		reply.addProperty("notifyIsOn", on.isEmpty() ? "1" : on);
		return reply;
	}

	private JsonElement callUpdate(Req r, Store s) {
		account(s, merId(r)).addProperty("notifyIsOn", r.str("warmIsOn"));
		return Reply.a("0", "设置成功");
	}

	private JsonElement setting(Req r, Store s, String key) {
		JsonObject a = account(s, merId(r));
		if (!a.has(key)) {
			return Reply.a("1", "未设置");
		}
		JsonObject reply = Reply.a("0", "查询成功");
		reply.add("data", a.get(key));
		return reply;
	}

	private JsonElement saveSetting(Req r, Store s, String key) {
		JsonObject saved = r.params.deepCopy();
		saved.remove("merId");
		account(s, merId(r)).add(key, saved);
		return Reply.a("0", "设置成功");
	}

	private JsonElement categories(Req r, Store s) {
		JsonObject reply = Reply.a("0", "查询成功");
		return page(r, s.where("dishCategories", "merId", merId(r)), reply, "data", reply);
	}

	private JsonElement addCategory(Req r, Store s) {
		if (r.str("dishClass").isEmpty()) {
			return Reply.a("1", "分类名称不能为空");
		}
		for (JsonObject c : s.where("dishCategories", "merId", merId(r))) {
			if (r.str("dishClass").equals(Store.s(c, "dishClass"))) {
				return Reply.a("1", "分类已存在");
			}
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", s.nextId());
		c.addProperty("merId", merId(r));
		c.addProperty("dishClass", r.str("dishClass"));
		s.add("dishCategories", c);
		return Reply.a("0", "添加成功");
	}

	private JsonElement renameCategory(Req r, Store s) {
		JsonObject c = s.find("dishCategories", "id", r.str("id"));
		if (c == null || r.str("dishClass").isEmpty()) {
			return Reply.a("1", c == null ? "分类不存在" : "分类名称不能为空");
		}
		c.addProperty("dishClass", r.str("dishClass"));
		return Reply.a("0", "修改成功");
	}

	private JsonElement remove(Req r, Store s, String list) {
		JsonObject o = s.find(list, "id", r.str("id"));
		if (o == null) {
			return Reply.a("1", "不存在");
		}
		s.list(list).remove(o);
		return Reply.a("0", "删除成功");
	}

	/** A category's dishes (dishClass is the category id), by name. */
	private JsonElement dishes(Req r, Store s) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject d : s.where("dishes", "classId", r.str("dishClass"))) {
			if (contains(d, r.str("dishName"), "dishName")) {
				rows.add(d);
			}
		}
		JsonObject reply = Reply.a("0", "查询成功");
		reply.addProperty("count", String.valueOf(rows.size()));
		return page(r, rows, reply, "data", reply);
	}

	/** Adds a dish, or updates the one named by id; an uploaded picture becomes its dishImg. */
	private JsonElement saveDish(Req r, Store s) {
		if (r.str("dishName").isEmpty() || r.str("price").isEmpty()) {
			return Reply.a("1", "请填写菜品名称和价格");
		}
		JsonObject d = r.str("id").isEmpty() ? null : s.find("dishes", "id", r.str("id"));
		if (d == null) {
			d = new JsonObject();
			d.addProperty("id", s.nextId());
			d.addProperty("status", "0");
			s.add("dishes", d);
		}
		JsonObject c = s.find("dishCategories", "id", r.str("dishClass"));
		d.addProperty("merId", c == null ? merId(r) : Store.s(c, "merId"));
		d.addProperty("classId", r.str("dishClass"));
		d.addProperty("dishClass", c == null ? "" : Store.s(c, "dishClass"));
		d.addProperty("dishName", r.str("dishName"));
		d.addProperty("presentPrice", r.str("price"));
		d.addProperty("originalPrice", r.str("price"));
		d.addProperty("isDiscount", r.str("isDiscount"));
		d.addProperty("inventory", r.str("inventory"));
		d.addProperty("applyType", r.str("applyType"));
		d.addProperty("dishImg", r.str("dishImage", "dishImg"));
		return Reply.a("0", "保存成功");
	}
}
