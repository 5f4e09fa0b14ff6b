/*
 * Drives the coupon-creation screens under Robolectric against an in-process TestServer rule, with
 * a merchant id and name put in SharedPreferencesUtil before each test. Each screen is built from
 * the Intent the previous screen started. The child screens for fetch ways and use rules hand
 * their result back to the parent through receiveResult, so the main form's summary text can be
 * checked after each step. The main test ends by reading the stored coupon from the server's store
 * and comparing its fields. The other tests check the Intent each type choice starts, the
 * validation toasts, and that refused forms send no addVoucher request.
 */
package com.braridex.member.activity;

import static com.braridex.hyb.Screens.idleUntil;
import static com.braridex.hyb.Screens.text;
import static com.braridex.hyb.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.braridex.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.activity.CouponCreateCashActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.stubs.server.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The old coupon wizard, type → main form → fetch ways → use rules → stored coupon; 我要发放. */
@RunWith(RobolectricTestRunner.class)
public class CouponWizardTest {
	/**
	 * The rule gives each test its own server and store, which later lines read through
	 * server.store() and server.requests().
	 */
	@Rule
	public final TestServer server = new TestServer();

	/**
	 * Both date constants come from this one formatter, so the typed dates are in the yyyy-MM-dd
	 * form the fields and the stored endDate are compared in.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
	private static final String TODAY = DAY.format(new Date());
	/**
	 * 7 * 86400000L is 604,800,000 ms, so this is the calendar day seven days after now.
	 */
	private static final String NEXT_WEEK = DAY.format(new Date(System.currentTimeMillis() + 7 * 86400000L));

	@Before
	public void loggedIn() {
		// Screens read the logged-in merchant from these keys, and merchantID 10001 is what the
		// stored coupon's merId is compared to at the end.
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.putKey("merchantID", "10001");
		prefs.putKey("merchantName", "测试商户");
	}

	@Test
	public void specialsCouponThroughTheWizardIsStored() throws Exception {
		// Choosing the tejia option and pressing next must start an Intent with couponType "1".
		// That same Intent builds the main form, so the form sees exactly the extras the chooser
		// set.
		CouponCreateChooseTypeActivity choose = Robolectric.buildActivity(CouponCreateChooseTypeActivity.class).setup().get();
		choose.findViewById(R.id.coupon_manage_type_tejia).performClick();
		choose.findViewById(R.id.btn_next).performClick();
		Intent form = shadowOf(choose).getNextStartedActivity();
		assertEquals("1", form.getStringExtra("couponType"));
		CouponCreateMainActivity main = Robolectric.buildActivity(CouponCreateMainActivity.class, form).setup().get();
		assertEquals("特价券", text(main, R.id.title));
		// For coupon type 1 the discount row is hidden, and the fetch-ways summary starts at its
		// default text.
		assertEquals(View.GONE, main.findViewById(R.id.ll_coupon_discount).getVisibility());
		assertEquals("免费领取,商家发放", text(main, R.id.fetch_ways));
		type(main, R.id.coupon_name, "周末特价");
		type(main, R.id.coupon_orig_amount, "100");
		type(main, R.id.coupon_curr_amount, "80");
		type(main, R.id.start_date, TODAY);
		type(main, R.id.tv_end_date, NEXT_WEEK);
		type(main, R.id.coupon_content, "周末可用");

		// 领取方式: 积分兑换关掉免费领取
		main.findViewById(R.id.fetch_ways).performClick();
		// Robolectric does not launch the child screen, so the test takes the started Intent and
		// builds the activity itself; the num extra is "1" for this coupon type.
		Intent waysIntent = shadowOf(main).getNextStartedActivity();
		assertEquals("1", waysIntent.getStringExtra("num"));
		CouponCreateFetchWaysActivity ways = Robolectric.buildActivity(CouponCreateFetchWaysActivity.class, waysIntent).setup().get();
		assertTrue(((Switch) ways.findViewById(R.id.is_free)).isChecked());
		((Switch) ways.findViewById(R.id.is_point_exchange)).setChecked(true);
		// Turning point exchange on switches is_free off, so the two switches exclude each other
		// on this screen.
		assertFalse(((Switch) ways.findViewById(R.id.is_free)).isChecked());
		((Switch) ways.findViewById(R.id.is_after_consume)).setChecked(true);
		ways.findViewById(R.id.btn_ok).performClick();
		// Feeds the child's result Intent back to the main form as if the activity had returned,
		// which is what rewrites the fetch_ways summary.
		shadowOf(main).receiveResult(waysIntent, Activity.RESULT_OK, shadowOf(ways).getResultIntent());
		assertEquals("积分兑换,消费后领取,商家发放", text(main, R.id.fetch_ways));

		// 使用规则: 限 20 张, 每周一张
		main.findViewById(R.id.use_rules).performClick();
		Intent rulesIntent = shadowOf(main).getNextStartedActivity();
		CouponCreateUseRulesActivity rules = Robolectric.buildActivity(CouponCreateUseRulesActivity.class, rulesIntent).setup().get();
		((Switch) rules.findViewById(R.id.is_limit_giveout_Count)).setChecked(true);
		type(rules, R.id.limit_count, "20");
		((RadioGroup) rules.findViewById(R.id.frequnce_radio_group)).check(R.id.frequnce_week);
		rules.findViewById(R.id.btn_ok).performClick();
		shadowOf(main).receiveResult(rulesIntent, Activity.RESULT_OK, shadowOf(rules).getResultIntent());
		assertEquals("最多发放20张,每人每周限领一张", text(main, R.id.use_rules));

		// Publishing without a picture raises a confirm dialog. Its positive button goes on with
		// the default image, which is why coupImage is later expected to hold a /files/ path.
		main.findViewById(R.id.coupon_publish).performClick();
		// 没选图片: 使用默认图片
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Publishing is asynchronous, so the test idles until the form finishes before it reads
		// the toast and the store.
		idleUntil(main::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JsonObject added = server.store().find("coupons", "coupName", "周末特价");
		// These are field name and expected string pairs. Each pair is checked with the name as
		// the assertion message, so a failure names the field.
		String[][] expected = {{"merId", "10001"}, {"coupType", "1"}, {"coupPrice", "100"}, {"currPrice", "80"},
				{"publishType", "1"}, {"isFree", "1"}, {"isAmountBuy", "1"}, {"isPointExchange", "0"}, {"isAfterConsume", "0"},
				{"isMerselfGiveout", "0"}, {"isLimitGiveoutCount", "0"}, {"limitCount", "20"}, {"getFrequnce", "2"},
				{"endDate", NEXT_WEEK}, {"coupContent", "周末可用"}};
		for (String[] e : expected) {
			assertEquals(e[0], e[1], Store.s(added, e[0]));
		}
		assertTrue(Store.s(added, "coupImage").contains("/files/"));
	}

	@Test
	public void eachTypeOpensItsForm() {
		// Each case is a click target, the expected activity class and the expected couponType
		// extra. A target of 0 clicks nothing and takes the chooser's default, which opens the
		// cash form with "0". free_coupons starts FreeCouponActivity with no couponType at all
		// (null).
		Object[][] cases = {{0, CouponCreateCashActivity.class, "0"}, {R.id.coupon_manage_type_zhekou, CouponCreateMainActivity.class, "3"},
				{R.id.free_coupons, FreeCouponActivity.class, null}};
		for (Object[] c : cases) {
			// A fresh chooser is built for each case, because each one must finish after it starts
			// the next screen.
			CouponCreateChooseTypeActivity choose = Robolectric.buildActivity(CouponCreateChooseTypeActivity.class).setup().get();
			if ((Integer) c[0] != 0) {
				choose.findViewById((Integer) c[0]).performClick();
			}
			choose.findViewById(R.id.btn_next).performClick();
			Intent next = shadowOf(choose).getNextStartedActivity();
			assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
			assertEquals("ADD", next.getStringExtra("from"));
			assertEquals(c[2], next.getStringExtra("couponType"));
			assertTrue(choose.isFinishing());
		}
	}

	@Test
	public void pricesAndDiscountAreCheckedBeforeSending() {
		// Builds the main form directly with the extras the chooser would set, without going
		// through the chooser.
		Intent specials = new Intent(RuntimeEnvironment.getApplication(), CouponCreateMainActivity.class)
				.putExtra("from", "ADD").putExtra("couponType", "1");
		CouponCreateMainActivity main = Robolectric.buildActivity(CouponCreateMainActivity.class, specials).setup().get();
		type(main, R.id.coupon_name, "特价");
		type(main, R.id.coupon_orig_amount, "80");
		// The current price must be strictly below the original price, so 80 against 80 only shows
		// a toast.
		type(main, R.id.coupon_curr_amount, "80");
		main.findViewById(R.id.coupon_save).performClick();
		assertEquals("现价必须低于原价", ShadowToast.getTextOfLatestToast());

		// Copies the specials Intent and changes only the type, to "3" for discount, which hides
		// the current-price row.
		Intent discount = new Intent(specials).putExtra("couponType", "3");
		CouponCreateMainActivity off = Robolectric.buildActivity(CouponCreateMainActivity.class, discount).setup().get();
		assertEquals("折扣券", text(off, R.id.title));
		assertEquals(View.GONE, off.findViewById(R.id.ll_coupon_curr_amount).getVisibility());
		// The discount field filters input as it is typed: "85" is rejected and leaves the field
		// empty, and "8.555" is cut to two decimals, giving "8.55".
		type(off, R.id.et_coupon_discount, "85");
		assertEquals("", text(off, R.id.et_coupon_discount));
		type(off, R.id.et_coupon_discount, "8.555");
		assertEquals("8.55", text(off, R.id.et_coupon_discount));
		type(off, R.id.coupon_name, "八五折");
		// "0." gets past the input filter but fails the check on save.
		type(off, R.id.et_coupon_discount, "0.");
		off.findViewById(R.id.coupon_save).performClick();
		assertEquals("折扣方式不正确", ShadowToast.getTextOfLatestToast());
		// None of the refused saves in this test reached the server.
		assertTrue(server.requests("/merchant/coupon/addVoucher.do").isEmpty());
	}

	@Test
	public void freeCouponGivenOutAfterConsumption() throws Exception {
		// FreeCouponActivity is opened with from=ADD only, since the chooser gives it no
		// couponType.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeCouponActivity.class).putExtra("from", "ADD");
		FreeCouponActivity free = Robolectric.buildActivity(FreeCouponActivity.class, intent).setup().get();
		free.findViewById(R.id.fetch_ways).performClick();
		Intent waysIntent = shadowOf(free).getNextStartedActivity();
		CouponCreateFetchWaysActivity ways = Robolectric.buildActivity(CouponCreateFetchWaysActivity.class, waysIntent).setup().get();
		// The fetch-ways screen opened from the free-coupon form hides the is_free switch.
		assertEquals(View.GONE, ways.findViewById(R.id.is_free).getVisibility());
		((Switch) ways.findViewById(R.id.is_after_consume)).setChecked(true);
		((Switch) ways.findViewById(R.id.is_merself_giveout)).setChecked(false);
		ways.findViewById(R.id.btn_ok).performClick();
		shadowOf(free).receiveResult(waysIntent, Activity.RESULT_OK, shadowOf(ways).getResultIntent());
		assertEquals("消费后领取", text(free, R.id.fetch_ways));
		type(free, R.id.coupon_name, "消费满额赠券");
		// A start date after the end date is refused on save with a toast; the dates are then
		// swapped and saved again.
		type(free, R.id.start_date, NEXT_WEEK);
		type(free, R.id.tv_end_date, TODAY);
		free.findViewById(R.id.coupon_save).performClick();
		assertEquals("开始日期须早于结束日期", ShadowToast.getTextOfLatestToast());
		type(free, R.id.start_date, TODAY);
		type(free, R.id.tv_end_date, NEXT_WEEK);
		free.findViewById(R.id.coupon_save).performClick();
		idleUntil(free::isFinishing);
		JsonObject added = server.store().find("coupons", "coupName", "消费满额赠券");
		// The free coupon is stored as coupType "2" with publishType "0", where the specials
		// coupon had "1".
		assertEquals("2", Store.s(added, "coupType"));
		assertEquals("0", Store.s(added, "publishType"));
		assertEquals("0", Store.s(added, "isAfterConsume"));
		assertEquals("1", Store.s(added, "isMerselfGiveout"));
	}
}
