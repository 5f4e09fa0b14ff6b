/*
 * Exercises the replacement server over real HTTP connections: each test posts JSON, form or
 * multipart bodies to paths under different context roots and checks the JSON answers. It also
 * checks what the server keeps in its store. Every call goes through post(), which leaves the
 * response status in the shared field code, so a status check reads only the latest call. Some
 * tests depend on order within themselves: a registration, SMS code or password reset changes the
 * stored accounts, and later logins in the same test see that change.
 */
package com.braridex.stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braridex.hyb.TestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The replacement server through HTTP: routing, request bodies, response families, login and password reset. */
public class StubServerTest {
	@Rule
	public final TestServer server = new TestServer();

	/**
	 * Status of the most recent post(); each call overwrites it, so assertions on it must come
	 * right after the call they mean.
	 */
	private int code;

	/**
	 * Setting doOutput makes HttpURLConnection send a POST. The result must be a JSON object,
	 * error answers included, or getAsJsonObject() throws.
	 */
	private JsonObject post(String path, String type, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		try (OutputStream os = c.getOutputStream()) {
			os.write(body.getBytes(StandardCharsets.UTF_8));
		}
		code = c.getResponseCode();
		// getInputStream() throws an IOException for statuses of 400 and up, so those bodies are
		// read from the error stream instead.
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return JsonParser.parseString(out.toString(StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private JsonObject json(String path, String body) throws IOException {
		return post(path, "application/json; charset=utf-8", body);
	}

	/**
	 * Credentials the seeded store is expected to accept; the tests below show they belong to
	 * merchant 10001 with jhmid 864100000000001.
	 */
	private static final String LOGIN = "{\"loginName\":\"13800000000\",\"userPassword\":\"abc123\"}";

	@Test
	public void routesOnPathWithContextRootStripped() throws IOException {
		// The empty root sends the bare path. "/AdminConsole/" produces a double slash before
		// "merchant", which must still route.
		for (String root : new String[] {"/HYBAdminConsole", "/AdminConsole/", "/BaodanConsole/HrtAppHtml", "/admin", ""}) {
			assertEquals(root, "1", json(root + "/merchant/merlogin.do", LOGIN).get("status").getAsString());
		}
		// Only the last request of the loop is checked here, because code holds just that one.
		assertEquals(200, code);
		json("/HYBAdminConsole/merchant/noSuchThing.do", LOGIN);
		assertEquals(404, code);
		// The unknown path is recorded with its context root already removed.
		assertEquals("/merchant/noSuchThing.do", server.store().unknown().get(0));
	}

	@Test
	public void unwrapsEnvelopeReadsFormAndMultipartAnswersInFamilies() throws IOException {
		// The request is wrapped in a header and a body.body envelope. Login must read the inner
		// object, and the stored request keeps the outer header.
		JsonObject r = json("/HYBAdminConsole/merchant/merlogin.do",
				"{\"header\":{\"channel\":\"android\",\"token_id\":\"\"},\"body\":{\"body\":" + LOGIN + "}}");
		assertEquals("10001", r.get("merchantID").getAsString());
		assertEquals("android", server.store().requests().get(0).getAsJsonObject("header").get("channel").getAsString());

		// family B: the version check, its download URL on the host the app called
		r = json("/AdminConsole/merchant/queryVersion.do", "{\"body\":{\"appType\":\"1\",\"os\":\"1\"}}");
		assertEquals("0", r.get("status").getAsString());
		// The download URL has to use the host and port this test called, which is server.url().
		assertTrue(r.get("url").getAsString().startsWith(server.url() + "/files/"));

		// family C answer to a form body
		r = post("/HYBAdminConsole/phone/phoneUser_login.action", "application/x-www-form-urlencoded", "loginName=864100000000001");
		assertTrue(r.get("success").getAsBoolean());
		// The same form login with an unknown loginName must answer success false, not an error
		// status.
		assertFalse(post("/HYBAdminConsole/phone/phoneUser_login.action", "application/x-www-form-urlencoded", "loginName=1").get("success").getAsBoolean());

		// multipart registration: the new account is stored (a login with it works) and the photo served back
		String part = "--XyZ\r\nContent-Disposition: form-data; name=\"%s\"%s\r\n\r\n%s\r\n";
		// Each part is built from its name, any extra disposition text (a filename for the file
		// part) and its value, with CRLF line ends. The closing boundary is "--XyZ--".
		String body = String.format(part, "loginName", "", "13600000000") + String.format(part, "userPassword", "", "pw1234")
				+ String.format(part, "validateCode", "", "123456") + String.format(part, "aphoto", "; filename=\"a.png\"", "PNGDATA") + "--XyZ--\r\n";
		assertEquals("1", post("/HYBAdminConsole/merchant/register.do", "multipart/form-data; boundary=XyZ", body).get("status").getAsString());
		assertEquals("1", json("/merchant/merlogin.do", "{\"loginName\":\"13600000000\",\"userPassword\":\"pw1234\"}").get("status").getAsString());
		// Stored requests are keyed by the path without its context root. The stored aphoto field
		// is a URL that serves the uploaded bytes back.
		String photo = server.requests("/merchant/register.do").get(0).get("aphoto").getAsString();
		try (InputStream in = new URL(photo).openStream()) {
			assertEquals("PNGDATA", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void loginChecksStoredCredentials() throws IOException {
		JsonObject ok = json("/HYBAdminConsole/merchant/merlogin.do", LOGIN);
		assertEquals("864100000000001", ok.get("jhmid").getAsString());
		assertFalse(ok.has("password"));
		// A wrong password and an unknown login name must both answer status "0".
		assertEquals("0", json("/merchant/merlogin.do", LOGIN.replace("abc123", "abc124")).get("status").getAsString());
		assertEquals("0", json("/merchant/merlogin.do", LOGIN.replace("13800000000", "13800000009")).get("status").getAsString());
		// an employee logs in to its merchant and gets its menu; the merchant's own account has no limits ("3")
		assertEquals("10001", json("/merchant/merlogin.do", LOGIN.replace("13800000000", "13900000001")).get("merchantID").getAsString());
		assertEquals("会员管理", json("/AdminConsole/merEmployee/queryEmployeeMenu.do", "{\"loginName\":\"13900000001\"}")
				.getAsJsonArray("data").get(0).getAsJsonObject().get("text").getAsString());
		// Status "3" is what the merchant's own account gets instead of a menu.
		assertEquals("3", json("/AdminConsole/merEmployee/queryEmployeeMenu.do", "{\"loginName\":\"13800000000\"}").get("status").getAsString());
	}

	@Test
	public void smsCodeThenPasswordReset() throws Exception {
		// getCodeToDES.do takes the login name encrypted: DESede in ECB mode with PKCS5 padding,
		// then Base64.
		Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("BraridexHybLoginName3Des".getBytes(StandardCharsets.UTF_8), "DESede"));
		String phone = Base64.getEncoder().encodeToString(des.doFinal("13800000000".getBytes(StandardCharsets.UTF_8)));
		JsonObject r = json("/AdminConsole/merchant/getCodeToDES.do", "{\"loginName\":\"" + phone + "\",\"sendType\":\"0\"}");
		assertEquals("10001", r.get("merchantID").getAsString());
		// The server must decrypt the name, so the stored SMS record holds the plain phone number.
		assertEquals("13800000000", server.store().records("sms").get(0).get("phone").getAsString());
		// For a number that is already stored, the register-code call is expected to answer status
		// "2".
		assertEquals("2", json("/AdminConsole/merchant/getRegisterCodeToDES.do", "{\"loginName\":\"13800000000\"}").get("status").getAsString());

		// A wrong code gives "0" and the code 123456 gives "1". The reset that follows relies on
		// the accepted check.
		assertEquals("0", json("/merchant/checkCode.do", "{\"loginName\":\"13800000000\",\"validateCode\":\"000000\"}").get("status").getAsString());
		assertEquals("1", json("/merchant/checkCode.do", "{\"loginName\":\"13800000000\",\"validateCode\":\"123456\"}").get("status").getAsString());
		assertEquals("1", json("/merchant/repassword.do", "{\"merchantID\":\"10001\",\"password\":\"new123\"}").get("status").getAsString());
		// After the reset the old password must fail and the new one must work, so the stored
		// account really changed.
		assertEquals("0", json("/merchant/merlogin.do", LOGIN).get("status").getAsString());
		assertEquals("1", json("/merchant/merlogin.do", LOGIN.replace("abc123", "new123")).get("status").getAsString());
	}
}
