package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Map.Entry;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement server, login/account area: password and SMS-code login, the employee menu, SMS codes
 * (a stand-in: recorded as "sms", the code is config.smsCode), code check, password reset, registration,
 * version check, splash ads, push-token save, the baodan session login and the merchant's own data and audit states.
 * Accounts: "merchants" (loginName/password) and their "employees" (loginName/password, menu).
 * A merchant object also holds its registration data (rname, bankAccNo ..., APPROVESTATUS) and audit state (merstatus).
 */
public class AccountHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/merchant/merlogin.do", this::login);
		routes.put("/merchant/merVerificationCodeLogin.do", this::codeLogin);
		routes.put("/merEmployee/queryEmployeeMenu.do", this::employeeMenu);
		routes.put("/merchant/getCodeToDES.do", (r, s) -> sendCode(r, s, false));
		routes.put("/merchant/getRegisterCodeToDES.do", (r, s) -> sendCode(r, s, true));
		routes.put("/merchant/checkCode.do", this::checkCode);
		routes.put("/merchant/repassword.do", this::resetPassword);
		routes.put("/merchant/lmf/register.do", this::registerWithPassword);
		routes.put("/merchant/register.do", this::register);
		routes.put("/merchant/queryVersion.do", this::version);
		routes.put("/phoneAd/queryAdUrl.do", this::ads);
		routes.put("/umeng/keepDeviceToken.do", this::deviceToken);
		routes.put("/phone/phoneUser_login.action", this::baodanLogin);
		routes.put("/merchant/queryMerInfo.do", this::merchantInfo);
		routes.put("/merchant/queryStatus.do", this::auditStatus);
		routes.put("/merchant/queryAuditState.do", this::huiOrderAudits);
	}

	/** The merchant an account (merchant or employee login) belongs to; null when none. */
	static JsonObject merchantOf(Store s, String loginName) {
		JsonObject m = s.find("merchants", "loginName", loginName);
		JsonObject e = s.find("employees", "loginName", loginName);
		return m != null ? m : e == null ? null : s.find("merchants", "merchantID", Store.s(e, "merchantID"));
	}

	/** The merchant's fields, its password left out, on an answer of family A. */
	private static JsonObject account(JsonObject merchant, String message) {
		JsonObject o = Reply.a("1", message);
		for (Entry<String, JsonElement> e : merchant.entrySet()) {
			if (!"password".equals(e.getKey())) {
				o.add(e.getKey(), e.getValue());
			}
		}
		return o;
	}

	private JsonElement login(Req r, Store s) {
		String name = r.str("loginName");
		JsonObject account = s.find("merchants", "loginName", name);
		if (account == null) {
			account = s.find("employees", "loginName", name);
		}
		if (account == null) {
			return Reply.a("0", "该账号不存在");
		}
		if (!Store.s(account, "password").equals(r.str("userPassword"))) {
			return Reply.a("0", "密码错误");
		}
		JsonObject o = account(merchantOf(s, name), "登录成功");
		o.addProperty("sessionId", s.nextId());
		o.addProperty("sysDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return o;
	}

	private JsonElement codeLogin(Req r, Store s) {
		JsonObject merchant = merchantOf(s, r.str("loginName"));
		if (!codeOk(r, s)) {
			return Reply.a("0", "验证码错误");
		}
		return merchant == null ? Reply.a("0", "该账号不存在") : account(merchant, "登录成功");
	}

	/** "1" with the menu for an employee, "3" (no limits) for the merchant's own account. */
	private JsonElement employeeMenu(Req r, Store s) {
		String name = r.str("loginName");
		JsonObject employee = s.find("employees", "loginName", name);
		if (employee == null) {
			return s.find("merchants", "loginName", name) != null ? Reply.a("3", "主账户") : Reply.a("0", "未授权");
		}
		JsonArray data = new JsonArray();
		for (Entry<String, JsonElement> e : employee.getAsJsonObject("menu").entrySet()) {
			JsonObject item = new JsonObject();
			item.addProperty("text", e.getKey());
			JsonArray children = new JsonArray();
			for (JsonElement c : e.getValue().getAsJsonArray()) {
				JsonObject child = new JsonObject();
				child.add("text", c);
				child.add("children", new JsonArray());
				children.add(child);
			}
			item.add("children", children);
			data.add(item);
		}
		JsonObject o = Reply.a("1", "查询成功");
		o.add("data", data);
		return o;
	}

	/** SMS code: "2" when the phone is unknown (login, reset) or already registered (registration). */
	private JsonElement sendCode(Req r, Store s, boolean registering) {
		String phone = phone(r.str("loginName"), s);
		JsonObject merchant = merchantOf(s, phone);
		if (registering == (merchant != null)) {
			return Reply.a("2", registering ? "该手机号已注册" : "该手机号未注册");
		}
		JsonObject sms = new JsonObject();
		sms.addProperty("phone", phone);
		sms.addProperty("code", Store.s(s.config(), "smsCode"));
		sms.addProperty("sendType", r.str("sendType"));
		s.record("sms", sms);
		JsonObject o = Reply.a("1", "验证码已发送");
		o.addProperty("merchantID", Store.s(merchant, "merchantID"));
		return o;
	}

	private static boolean codeOk(Req r, Store s) {
		return Store.s(s.config(), "smsCode").equals(r.str("validateCode"));
	}

	private JsonElement checkCode(Req r, Store s) {
		if (!codeOk(r, s)) {
			return Reply.a("0", "验证码错误");
		}
		JsonObject o = Reply.a("1", "验证成功");
		o.addProperty("merchantID", Store.s(merchantOf(s, r.str("loginName")), "merchantID"));
		return o;
	}

	private JsonElement resetPassword(Req r, Store s) {
		JsonObject merchant = s.find("merchants", "merchantID", r.str("merchantID"));
		if (merchant == null || r.str("password").isEmpty()) {
			return Reply.a("0", "商户不存在");
		}
		merchant.addProperty("password", r.str("password"));
		JsonObject o = Reply.a("1", "密码修改成功");
		for (String key : new String[] {"merchantID", "merchantName", "merchantCode"}) {
			o.add(key, merchant.get(key));
		}
		return o;
	}

	/** A new merchant with the stored fields a login answers with. */
	private static JsonObject newMerchant(Req r, Store s) {
		String id = s.nextId();
		JsonObject m = new JsonObject();
		m.addProperty("merchantID", id);
		m.addProperty("loginName", r.str("loginName"));
		m.addProperty("password", r.str("userPassword"));
		m.addProperty("merchantName", "商户" + r.str("loginName"));
		m.addProperty("merchantCode", "M" + id);
		m.addProperty("agentId", r.str("agentId"));
		for (String key : new String[] {"mid", "jhmid", "parentID", "permmisionValue", "verifyResult", "areaCode"}) {
			m.addProperty(key, "");
		}
		for (String key : new String[] {"isJuHeMerchant", "isLiMaFuMerchant", "isHeadOffice", "isLmfHead", "isPartnerMer", "verifyStatus"}) {
			m.addProperty(key, "0");
		}
		// neither a Hui-order merchant nor a bound collection code: the app reads "0" as either
		m.addProperty("isHuiShangHu", "1");
		m.addProperty("isJhMidBindTid", "1");
		m.addProperty("merstatus", "3");
		m.addProperty("returnReason", "");
		return s.add("merchants", m);
	}

	/** Registration after the code check (the app reads "0" as done). */
	private JsonElement registerWithPassword(Req r, Store s) {
		if (merchantOf(s, r.str("loginName")) != null) {
			return Reply.a("1", "该手机号已注册");
		}
		JsonObject o = account(newMerchant(r, s), "注册成功");
		o.addProperty("status", "0");
		return o;
	}

	/** Registration with code, password and signature photo (multipart). */
	private JsonElement register(Req r, Store s) {
		if (!codeOk(r, s)) {
			return Reply.a("0", "验证码错误");
		}
		if (merchantOf(s, r.str("loginName")) != null) {
			return Reply.a("0", "该手机号已注册");
		}
		JsonObject m = newMerchant(r, s);
		m.addProperty("aphoto", r.str("aphoto"));
		return account(m, "注册成功");
	}

	private JsonElement version(Req r, Store s) {
		JsonObject v = s.find("versions", "appType", r.str("appType"));
		JsonObject o = Reply.a("0", "查询成功");
		for (Entry<String, JsonElement> e : (v != null ? v : s.list("versions").get(0).getAsJsonObject()).entrySet()) {
			o.add(e.getKey(), e.getValue());
		}
		o.addProperty("url", r.base + Store.s(o, "url"));
		o.add("desc", o.get("versionDesc"));
		return o;
	}

	private JsonElement ads(Req r, Store s) {
		JsonArray data = new JsonArray();
		for (JsonObject ad : s.where("ads", "type", r.str("type"))) {
			JsonObject a = ad.deepCopy();
			a.addProperty("ad_img_url", r.base + Store.s(ad, "ad_img_url"));
			data.add(a);
		}
		JsonObject o = Reply.a("0", "查询成功");
		o.add("data", data);
		return o;
	}

	private JsonElement deviceToken(Req r, Store s) {
		s.list("deviceTokens").remove(s.find("deviceTokens", "userId", r.str("userId")));
		s.add("deviceTokens", r.params.deepCopy());
		return Reply.a("0", "保存成功");
	}

	/** The baodan console's login by mid, no password (family C). */
	private JsonElement baodanLogin(Req r, Store s) {
		JsonObject merchant = s.find("merchants", "mid", r.str("loginName"));
		JsonObject o = merchant == null ? Reply.c(false, "商户不存在", null) : Reply.c(true, "登录成功", null);
		o.add("message", o.get("msg"));
		return o;
	}

	/** The merchant's stored data (family B status "0"); "jhmid" "" when it has none. */
	private JsonElement merchantInfo(Req r, Store s) {
		JsonObject merchant = s.find("merchants", "merchantID", r.str("merchantId", "merchantID"));
		if (merchant == null) {
			return Reply.a("1", "商户不存在");
		}
		JsonObject o = account(merchant, "查询成功");
		o.addProperty("status", "0");
		return o;
	}

	/** The coupon console's audit state of the merchant ("merstatus": "1" approved). */
	private JsonElement auditStatus(Req r, Store s) {
		JsonObject merchant = s.find("merchants", "merchantID", r.str("merchantID"));
		if (merchant == null) {
			return Reply.a("0", "商户不存在");
		}
		JsonObject o = Reply.a("1", "查询成功");
		o.add("merstatus", merchant.get("merstatus"));
		o.add("returnReason", merchant.get("returnReason"));
		return o;
	}

	/**
	 * The merchant's Hui-order join applications with their check state ("huiOrderAudits"); one that never applied
	 * gets checkStatus "-1" (not applied), which the join buttons answer with the application form.
	 */
	private JsonElement huiOrderAudits(Req r, Store s) {
		JsonArray data = new JsonArray();
		s.where("huiOrderAudits", "merId", r.str("merId")).forEach(data::add);
		if (data.size() == 0) {
			JsonObject none = new JsonObject();
			none.addProperty("merId", r.str("merId"));
			none.addProperty("checkStatus", "-1");
			none.addProperty("auditdesc", "");
			data.add(none);
		}
		JsonObject o = Reply.a("0", "查询成功");
		o.add("data", data);
		return o;
	}

	/**
	 * The phone of a loginName sent in clear or as Triple-DES/ECB text (Base64 or hex) under config.desKey,
	 * as the app's code requests send it.
	 */
	static String phone(String loginName, Store s) {
		if (loginName.matches("\\d+")) {
			return loginName;
		}
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			byte[] key = Store.s(s.config(), "desKey").getBytes(StandardCharsets.UTF_8);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
			byte[] text = loginName.matches("[0-9a-fA-F]+") ? java.util.HexFormat.of().parseHex(loginName)
					: Base64.getDecoder().decode(loginName.trim());
			return new String(cipher.doFinal(text), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return loginName;
		}
	}
}
