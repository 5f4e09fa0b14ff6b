/*
 * Maps eighteen routes of the merchant's own area to handlers that read and change Store
 * collections and answer through Reply in its a, c and d shapes. Amounts are parsed by amount, so
 * unparsable text counts as zero and is refused wherever a positive amount is required, and
 * balances are written back rounded half-up to two places. Wallet moves, withdrawals, clerk
 * changes and quick-pay changes alter the stored objects in place, so later queries see them.
 * Adding a quick-pay card, certification and the BIN route all use the first cardBins entry whose
 * prefix starts the card number.
 */
package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Replacement server, "mine" area: wallet (assets, cash-box transfer, balance withdrawal, withdrawal records),
 * settlement card (card and audit state from "merchants", change log "cardChanges"), clerks ("employees"),
 * quick-pay cards ("quickPayCards"; card number and phone arrive RSA-encrypted with the public key of
 * config.rsaPrivateKey), card BIN lookup ("cardBins"), quick-pay orders and credit-card certification.
 * Wallets ("wallets") are keyed by mid; bank transfers and payments are stand-ins, recorded as "bank" and "payments".
 */
public class MineHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/phone/phoneMerchantWallet_queryAsset.action", this::wallet);
		routes.put("/phone/phoneMerchantWallet_queryCashWithAsset.action", this::cashBoxOut);
		routes.put("/phone/phoneMerchantWallet_queryCashWithDrawal.action", this::withdraw);
		routes.put("/phone/phoneMerchantWallet_queryCashWithDrawalListData.action", this::withdrawals);
		routes.put("/phone/phoneReceiptsUpload_queryMerchantBankCard.action", this::bankCard);
		routes.put("/phone/queryLmfChangeCardLog.do", this::cardChanges);
		routes.put("/bank/getBankPayline.do", this::cardBin);
		routes.put("/employeeManage/queryAllEmp.do", this::clerks);
		routes.put("/employeeManage/merAddEmp.do", this::addClerk);
		routes.put("/employeeManage/updateEmp.do", this::changeClerk);
		routes.put("/employeeManage/deleteEmp.do", this::deleteClerk);
		routes.put("/phone/phoneMicroMerchantInfo_queryQKPayCard.action", this::quickCards);
		routes.put("/phone/phoneMicroMerchantInfo_queryMicroMerchant.action", this::cardHolder);
		routes.put("/phone/phoneMicroMerchantInfo_addQKPayCard.action", this::addQuickCard);
		routes.put("/phone/phoneMicroMerchantInfo_unBQKPayCard.action", this::removeQuickCard);
		routes.put("/phone/phoneMicroMerchantInfo_isIntegral.action", this::integral);
		routes.put("/payment/lineQuickPay.do", this::quickPay);
		routes.put("/settlementType/updatesettlementType.do", this::certify);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static BigDecimal amount(String text) {
		try {
			return new BigDecimal(text);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private JsonElement wallet(Req r, Store s) {
		JsonObject wallet = s.find("wallets", "mid", r.str("mid"));
		return wallet == null ? Reply.c(false, "未开通钱包", null) : Reply.c(true, "查询成功", wallet);
	}

	/** Cash box to the settlement card: at most ASSET. */
	private JsonElement cashBoxOut(Req r, Store s) {
		JsonObject wallet = s.find("wallets", "mid", r.str("mid"));
		BigDecimal out = amount(r.str("money"));
		if (wallet == null) {
			return Reply.c(false, "未开通钱包", null);
		}
		BigDecimal asset = amount(Store.s(wallet, "ASSET"));
		if (out.signum() <= 0 || out.compareTo(asset) > 0) {
			return Reply.c(false, "转出金额有误", null);
		}
		wallet.addProperty("ASSET", money(asset.subtract(out)));
		JsonObject transfer = new JsonObject();
		transfer.addProperty("mid", r.str("mid"));
		transfer.addProperty("bankAccNo", r.str("bankAccNo"));
		transfer.addProperty("money", money(out));
		s.record("bank", transfer);
		JsonObject obj = new JsonObject();
		obj.addProperty("info", "转出成功");
		obj.addProperty("pcid", s.nextId());
		obj.addProperty("lag", false);
		return Reply.c(true, "转出成功", obj);
	}

	/** Balance withdrawal: at most CURAMT (the withdrawable part of BALANCE); listed in "withdrawals". */
	private JsonElement withdraw(Req r, Store s) {
		JsonObject wallet = s.find("wallets", "mid", r.str("mid"));
		BigDecimal out = amount(r.str("money"));
		if (wallet == null) {
			return Reply.c(false, "未开通钱包", null);
		}
		BigDecimal cur = amount(Store.s(wallet, "CURAMT"));
		if (out.signum() <= 0 || out.compareTo(cur) > 0) {
			return Reply.c(false, "提现金额超过可提现金额", null);
		}
		wallet.addProperty("CURAMT", money(cur.subtract(out)));
		wallet.addProperty("BALANCE", money(amount(Store.s(wallet, "BALANCE")).subtract(out)));
		JsonObject record = new JsonObject();
		record.addProperty("mid", r.str("mid"));
		record.addProperty("money", money(out));
		record.addProperty("applyTime", now());
		record.addProperty("status", "处理中");
		s.add("withdrawals", record);
		return Reply.c(true, "提现申请已提交", null);
	}

	/** The mid's withdrawals, newest first. */
	private JsonElement withdrawals(Req r, Store s) {
		JsonArray rows = new JsonArray();
		List<JsonObject> found = s.where("withdrawals", "mid", r.str("mid"));
		for (int i = found.size() - 1; i >= 0; i--) {
			rows.add(found.get(i));
		}
		return Reply.c(true, "查询成功", rows);
	}

	private JsonElement bankCard(Req r, Store s) {
		JsonObject merchant = ShopHandlers.merchantOfMid(s, r.str("mid"));
		JsonArray rows = new JsonArray();
		if (merchant != null && !Store.s(merchant, "bankAccNo").isEmpty()) {
			JsonObject row = new JsonObject();
			row.add("APPROVESTATUS", merchant.get("APPROVESTATUS"));
			row.add("BANKACCNAME", merchant.get("bankAccName"));
			row.add("BANKACCNO", merchant.get("bankAccNo"));
			rows.add(row);
		}
		JsonObject obj = new JsonObject();
		obj.add("rows", rows);
		return Reply.c(true, rows.size() > 0 ? "查询成功" : "暂无结算卡信息", obj);
	}

	private JsonElement cardChanges(Req r, Store s) {
		JsonArray data = new JsonArray();
		s.where("cardChanges", "merId", r.str("merId")).forEach(data::add);
		JsonObject o = Reply.a("0", "查询成功");
		o.add("data", data);
		return o;
	}

	/** The BIN entry whose prefix starts the card number; null when none. */
	private static JsonObject binOf(Store s, String cardNo) {
		for (JsonElement e : s.list("cardBins")) {
			if (!cardNo.isEmpty() && cardNo.startsWith(Store.s(e.getAsJsonObject(), "bin"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonElement cardBin(Req r, Store s) {
		JsonObject bin = binOf(s, r.str("cardBin"));
		if (bin == null) {
			return Reply.a("1", "未查到该卡所属银行");
		}
		JsonObject o = bin.deepCopy();
		o.addProperty("status", "0");
		o.addProperty("message", "查询成功");
		return o;
	}

	private static JsonObject clerkRow(JsonObject employee) {
		JsonObject row = new JsonObject();
		row.add("empId", employee.get("empId"));
		row.add("name", employee.get("name"));
		row.add("phone", employee.get("loginName"));
		row.addProperty("status", "1");
		return row;
	}

	/** One page (page from 1, rowsPerPage) of the merchant's clerks. */
	private JsonElement clerks(Req r, Store s) {
		List<JsonObject> all = s.where("employees", "merchantID", r.str("merId"));
		int size = Math.max(1, r.num("rowsPerPage", 20));
		int from = (Math.max(1, r.num("page", 1)) - 1) * size;
		JsonArray data = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) {
			data.add(clerkRow(all.get(i)));
		}
		JsonObject o = Reply.a("0", "查询成功");
		o.addProperty("hasNextPage", from + size < all.size());
		o.add("data", data);
		return o;
	}

	private static boolean phoneTaken(Store s, String phone) {
		return s.find("employees", "loginName", phone) != null || s.find("merchants", "loginName", phone) != null;
	}

	private JsonElement addClerk(Req r, Store s) {
		String phone = r.str("phone");
		if (s.find("merchants", "merchantID", r.str("merId")) == null) {
			return Reply.a("1", "商户不存在");
		}
		if (phoneTaken(s, phone)) {
			return Reply.a("1", "该手机号已被使用");
		}
		JsonObject employee = new JsonObject();
		employee.addProperty("empId", s.nextId());
		employee.addProperty("merchantID", r.str("merId"));
		employee.addProperty("name", r.str("name"));
		employee.addProperty("loginName", phone);
		employee.addProperty("password", "");
		employee.add("menu", new JsonObject());
		s.add("employees", employee);
		JsonObject o = Reply.a("0", "添加成功");
		o.add("merId", employee.get("empId"));
		return o;
	}

	private static JsonObject clerkOf(Store s, String merchantID, String empId) {
		for (JsonObject e : s.where("employees", "empId", empId)) {
			if (merchantID.equals(Store.s(e, "merchantID"))) {
				return e;
			}
		}
		return null;
	}

	/** New phone for a clerk (merId is the clerk's empId, prePhone the current phone). */
	private JsonElement changeClerk(Req r, Store s) {
		JsonObject employee = clerkOf(s, r.str("merchantID"), r.str("merId"));
		if (employee == null || !Store.s(employee, "loginName").equals(r.str("prePhone"))) {
			return Reply.a("1", "店员不存在");
		}
		if (!r.str("phone").equals(r.str("prePhone")) && phoneTaken(s, r.str("phone"))) {
			return Reply.a("1", "该手机号已被使用");
		}
		employee.addProperty("loginName", r.str("phone"));
		return Reply.a("0", "修改成功");
	}

	private JsonElement deleteClerk(Req r, Store s) {
		JsonObject employee = clerkOf(s, r.str("merId"), r.str("empId"));
		if (employee == null) {
			return Reply.a("1", "店员不存在");
		}
		s.list("employees").remove(employee);
		return Reply.a("0", "删除成功");
	}

	private static JsonElement quickReply(String status, String message, JsonObject obj) {
		obj.addProperty("status", status);
		obj.addProperty("message", message);
		return Reply.c(true, message, obj);
	}

	/** One page (page from 1, size) of the mid's quick-pay cards, with the total. */
	private JsonElement quickCards(Req r, Store s) {
		List<JsonObject> all = s.where("quickPayCards", "mid", r.str("mid"));
		int size = Math.max(1, r.num("size", 10));
		int from = (Math.max(1, r.num("page", 1)) - 1) * size;
		JsonArray cards = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) {
			cards.add(all.get(i));
		}
		JsonObject obj = new JsonObject();
		obj.addProperty("total", all.size());
		obj.add("cardList", cards);
		return quickReply("0", "查询成功", obj);
	}

	/** The merchant's registration data (the card holder's name for a new quick-pay card). */
	private JsonElement cardHolder(Req r, Store s) {
		JsonObject merchant = ShopHandlers.merchantOfMid(s, r.str("mid"));
		if (merchant == null) {
			return Reply.c(false, "商户不存在", null);
		}
		JsonObject rows = new JsonObject();
		for (String key : new String[] {"mid", "rname", "raddr", "bno", "legalNum", "contactPhone", "bankAccName", "bankAccNo", "bankBranch"}) {
			rows.add(key, merchant.get(key));
		}
		JsonObject obj = new JsonObject();
		obj.add("rows", rows);
		return Reply.c(true, "查询成功", obj);
	}

	/** Decrypts a field the app encrypted with the public key (RSA, PKCS#1, Base64); null when it does not decrypt. */
	private static String decrypt(Store s, String base64) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(Store.s(s.config(), "rsaPrivateKey")))));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private JsonElement addQuickCard(Req r, Store s) {
		String accno = decrypt(s, r.str("accno"));
		String phone = decrypt(s, r.str("phone"));
		if (accno == null || phone == null) {
			return quickReply("1", "卡信息有误", new JsonObject());
		}
		JsonObject bin = binOf(s, accno);
		if (bin == null || !"贷记卡".equals(Store.s(bin, "cardType"))) {
			return quickReply("1", "暂不支持该卡", new JsonObject());
		}
		for (JsonObject card : s.where("quickPayCards", "mid", r.str("mid"))) {
			if (accno.equals(Store.s(card, "accno"))) {
				return quickReply("1", "该卡已添加", new JsonObject());
			}
		}
		JsonObject card = new JsonObject();
		card.addProperty("qpcid", s.nextId());
		card.addProperty("mid", r.str("mid"));
		card.addProperty("accno", accno);
		card.addProperty("phone", phone);
		card.add("bankname", bin.get("paymentBank"));
		card.add("url", bin.get("paymentBankImg"));
		card.add("isIntegral", bin.get("isIntegral"));
		s.add("quickPayCards", card);
		return quickReply("0", "添加成功", new JsonObject());
	}

	private JsonElement removeQuickCard(Req r, Store s) {
		for (JsonObject card : s.where("quickPayCards", "qpcid", r.str("qpcid"))) {
			if (r.str("mid").equals(Store.s(card, "mid"))) {
				s.list("quickPayCards").remove(card);
				return quickReply("0", "解绑成功", new JsonObject());
			}
		}
		return quickReply("1", "该卡不存在", new JsonObject());
	}

	/** Whether the card's bank offers the points channel for this amount. */
	private JsonElement integral(Req r, Store s) {
		JsonObject card = s.find("quickPayCards", "accno", r.str("accno"));
		if (card == null || amount(r.str("money")).signum() <= 0) {
			return quickReply("1", card == null ? "该卡不存在" : "金额有误", new JsonObject());
		}
		JsonObject obj = new JsonObject();
		obj.add("isIntegral", card.get("isIntegral"));
		return quickReply("0", "查询成功", obj);
	}

	/** Quick-pay order on a bound card (family D); the payment is a stand-in, recorded as "payments". */
	private JsonElement quickPay(Req r, Store s) {
		JsonObject card = s.find("quickPayCards", "qpcid", r.str("qpcid"));
		JsonObject merchant = s.find("merchants", "merchantID", r.str("merId"));
		if (card == null || merchant == null || !Store.s(merchant, "mid").equals(Store.s(card, "mid"))) {
			return Reply.d("1", "该卡不存在");
		}
		if (amount(r.str("payableAmount")).signum() <= 0) {
			return Reply.d("1", "金额有误");
		}
		JsonObject payment = r.params.deepCopy();
		payment.addProperty("orderId", s.nextId());
		s.record("payments", payment);
		JsonObject o = Reply.d("0", "下单成功");
		o.add("orderId", payment.get("orderId"));
		return o;
	}

	/**
	 * Credit-card certification with four photos: the card must be a credit card of a known bank.
	 * Sets the merchant's settlement cycle (settleCycle) and is kept in "certifications"; "3" when already certified.
	 */
	private JsonElement certify(Req r, Store s) {
		JsonObject merchant = s.find("merchants", "merchantID", r.str("merId"));
		JsonObject bin = binOf(s, r.str("accountNo"));
		if (merchant == null) {
			return Reply.d("1", "商户不存在");
		}
		if (s.find("certifications", "merId", r.str("merId")) != null) {
			return Reply.d("3", "已认证");
		}
		for (String photo : new String[] {"ID_NUM_POSITIVE", "ID_NUM_NEGATIVE", "BANK_CARD_POSITIVE", "HAND_ID_NUM_POSITIVE"}) {
			if (r.str(photo).isEmpty()) {
				return Reply.d("1", "请上传全部照片");
			}
		}
		if (bin == null || !"贷记卡".equals(Store.s(bin, "cardType"))) {
			return Reply.d("1", "请使用信用卡认证");
		}
		s.add("certifications", r.params.deepCopy());
		merchant.addProperty("cycle", r.str("settleCycle"));
		return Reply.d("0", "认证成功");
	}
}
