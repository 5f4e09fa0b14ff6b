/*
 * Opens ValueCardHuiPay for merchant 10001 and checks the order lists it swaps into
 * R.id.hrt_fl_querymember: the member Hui orders shown first and the Hyb orders behind
 * btn_hyb_oder. Days are chosen through the DatePickerDialog each date field opens; picking both
 * ends re-queries the Hyb list, and the count and sum fields follow it. An end day before the
 * start raises a toast and leaves the member list and its count unchanged.
 */
package com.braridex.hyb.valuecard;

import static com.braridex.hyb.Screens.idleUntil;
import static com.braridex.hyb.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.valuecard.activity.ValueCardHuiPay;
import com.braridex.hyb.valuecard.fragment.HybHuiOderFragment;
import com.braridex.hyb.valuecard.fragment.MemberHuiOrderFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The value-card / Hui-pay order lists, loaded from the server and narrowed to the days picked. */
@RunWith(RobolectricTestRunner.class)
public class ValueCardHuiPayTest {
	@Rule
	public final TestServer server = new TestServer();

	/**
	 * DatePickerDialog months are zero-based, so the month argument 4 picks May.
	 */
	private static void pick(ValueCardHuiPay a, int field, int year, int month, int day) {
		a.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The order number on the first row laid out on the screen ("" when none is). */
	private static String firstShown(ValueCardHuiPay a) {
		// Rows are read from the inner ListView's laid-out children, not from its adapter, so only
		// rows on screen count.
		ListView rows = ((PullToRefreshListView) a.findViewById(R.id.lv_member_hyb_data)).getRefreshableView();
		// Yields null when no row is laid out yet or the first row has no order-number field.
		TextView number = rows.getChildCount() == 0 ? null : (TextView) rows.getChildAt(0).findViewById(R.id.tv_order_number);
		return number == null ? "" : number.getText().toString();
	}

	@Test
	public void bothListsLoadAndPickedDaysNarrowTheHybOrders() throws Exception {
		// The merchant id must be saved before the activity loads its lists.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
		ValueCardHuiPay a = Robolectric.buildActivity(ValueCardHuiPay.class).setup().get();
		// "3 笔" in the count field is the sign that the first list has loaded.
		idleUntil(() -> "3 笔".equals(text(a, R.id.tv_allcount)));
		MemberHuiOrderFragment members = (MemberHuiOrderFragment) a.getSupportFragmentManager().findFragmentById(R.id.hrt_fl_querymember);
		assertEquals(3, members.memberHuiorderAdapter.getCount());
		assertEquals("133.00 元", text(a, R.id.tv_hybpay_all));

		a.findViewById(R.id.btn_hyb_oder).performClick();
		// The fragment swap is not immediate, so the container is polled until it holds the Hyb
		// fragment.
		idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.hrt_fl_querymember) instanceof HybHuiOderFragment);
		HybHuiOderFragment hyb = (HybHuiOderFragment) a.getSupportFragmentManager().findFragmentById(R.id.hrt_fl_querymember);
		idleUntil(() -> hyb.memberHuiorderAdapter != null && hyb.memberHuiorderAdapter.getCount() == 3);
		idleUntil(() -> "H2024050112000000001".equals(firstShown(a)));
		pick(a, R.id.time_start, 2024, 4, 2);
		pick(a, R.id.time_end, 2024, 4, 3);
		// A new first row shows that picking the end day re-queried the Hyb list.
		idleUntil(() -> "H2024050218300000001".equals(firstShown(a)));
		assertEquals(2, hyb.memberHuiorderAdapter.getCount());
		assertEquals("2 笔", text(a, R.id.tv_allcount));
		// The sum follows the narrowed list, dropping from 133.00 to 45.00 for its two orders.
		assertEquals("45.00 元", text(a, R.id.tv_hybpay_all));
	}

	@Test
	public void anEndDayBeforeTheStartIsNotQueriedByTheConfirmButton() throws Exception {
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
		ValueCardHuiPay a = Robolectric.buildActivity(ValueCardHuiPay.class).setup().get();
		idleUntil(() -> "3 笔".equals(text(a, R.id.tv_allcount)));
		// the member tab shows the date row and loads its own list
		Object first = a.getSupportFragmentManager().findFragmentById(R.id.hrt_fl_querymember);
		a.findViewById(R.id.btn_member_oder).performClick();
		idleUntil(() -> {
			MemberHuiOrderFragment shown = (MemberHuiOrderFragment) a.getSupportFragmentManager().findFragmentById(R.id.hrt_fl_querymember);
			return shown != first && shown.memberHuiorderAdapter != null && shown.memberHuiorderAdapter.getCount() == 3;
		});
		MemberHuiOrderFragment members = (MemberHuiOrderFragment) a.getSupportFragmentManager().findFragmentById(R.id.hrt_fl_querymember);
		pick(a, R.id.time_start, 2024, 4, 3);
		// The start field must be filled before the end is picked, so the comparison has both
		// days.
		idleUntil(() -> !text(a, R.id.time_start).isEmpty());
		pick(a, R.id.time_end, 2024, 4, 2);
		idleUntil(() -> "截止时间不能小于起始时间".equals(ShadowToast.getTextOfLatestToast()));
		// 确定 after a rejected range sends no new query, so the list keeps its three orders and
		// count.
		a.findViewById(R.id.btn_sures).performClick();
		assertEquals(3, members.memberHuiorderAdapter.getCount());
		assertEquals("3 笔", text(a, R.id.tv_allcount));
	}
}
