/*
 * Exercises the date-formatting, query-range and amount helpers and the decimal input filter under
 * Robolectric, so the Android text classes used here are available.
 */
package com.braridex.hyb.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import com.braridex.hyb.member.utils.CommonMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateAndAmountTest {

	@Test
	public void datesShownAndSent() {
		// Month and day are padded to two digits: (2024, 3, 5) gives 2024-03-05, and the second
		// form drops the dashes.
		assertEquals("2024-03-05", DateFormatUtil.formatDate(2024, 3, 5));
		assertEquals("20240305", DateFormatUtil.formatDate2(2024, 3, 5));
		assertEquals("20240305", CommonMethod.getDate("2024-03-05"));
		assertEquals("", CommonMethod.getDate(""));
		String today = DateFormatUtil.formatDate(DateTimeGetUtil.getYear(), DateTimeGetUtil.getMonth(), DateTimeGetUtil.getDay());
		assertEquals(10, today.length());
	}

	@Test
	public void queryRangeRejectsFutureDatesAndReversedEnds() {
		// DateCompareUtil.futureTime is static state left by the last checkDate call, so each
		// assertion on it must follow the check it describes.
		assertFalse(DateSetUtil.checkDate("2999-01-01", "", 1));
		assertTrue(DateCompareUtil.futureTime);

		assertTrue(DateSetUtil.checkDate("2024-03-05", "2024-03-10", 1));
		assertFalse(DateCompareUtil.futureTime);
		// A start after the end is refused without setting the future flag, which tells it apart
		// from the future-date case.
		assertFalse(DateSetUtil.checkDate("2024-03-11", "2024-03-10", 1));
		assertFalse(DateCompareUtil.futureTime);

		assertTrue(DateSetUtil.checkDate("2024-03-10", "2024-03-10", 0));
		assertFalse(DateSetUtil.checkDate("2024-03-04", "2024-03-05", 0));
		assertTrue(DateSetUtil.checkDate("2024-03-04", "", 0));
	}

	@Test
	public void amountsKeepTwoDecimalsAndInputIsLimited() {
		assertEquals("12.50", CommonMethod.getMoneyType("12.5"));
		// Rounding is half up: 0.125 to two places gives 0.13 and 99.6 to none gives 100, while
		// non-numeric text comes back unchanged.
		assertEquals("0.13", CommonMethod.getMoneyType("0.125", 2));
		assertEquals("100", CommonMethod.getMoneyType("99.6", 0));
		assertEquals("暂无", CommonMethod.getMoneyType("暂无"));

		CommonMethod.DecimalDigitsInputFilter filter = new CommonMethod.DecimalDigitsInputFilter(10, 2);
		SpannableStringBuilder typed = new SpannableStringBuilder("12.3");
		// Per the InputFilter contract, null keeps the typed character and an empty result drops
		// it. A second decimal is let in; a third decimal, an eleventh integer digit and a letter
		// are not.
		assertNull(filter.filter("4", 0, 1, typed, 4, 4));
		assertEquals("", filter.filter("5", 0, 1, new SpannableStringBuilder("12.34"), 5, 5).toString());
		assertEquals("", filter.filter("1", 0, 1, new SpannableStringBuilder("1234567890"), 10, 10).toString());
		assertEquals("", filter.filter("a", 0, 1, typed, 4, 4).toString());
	}
}
