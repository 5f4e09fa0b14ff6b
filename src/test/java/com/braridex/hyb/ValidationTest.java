/*
 * Checks the bank-card and identity-number validators on fixed inputs, pairing each valid sample
 * with one that changes only the check character or breaks length or format.
 */
package com.braridex.hyb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braridex.hyb.payment.utils.BankIDVerification;
import com.braridex.hyb.utils.VerificationUtils;

import org.junit.Test;

public class ValidationTest {

	@Test
	public void bankCardNumbersNeedTheLuhnCheckDigit() {
		assertTrue(BankIDVerification.checkBankCard("6222020200112233446"));
		assertFalse(BankIDVerification.checkBankCard("6222020200112233443"));
		assertFalse(BankIDVerification.checkBankCard("622202"));
		assertFalse(BankIDVerification.checkBankCard("62220202001122334a3"));
	}

	@Test
	public void idNumbersNeedTheirCheckCode() {
		assertTrue(VerificationUtils.isValidIDNumber("11010519491231002X"));
		assertTrue(VerificationUtils.isValidIDNumber("11010519491231002x"));
		assertFalse(VerificationUtils.isValidIDNumber("110105194912310021"));
		// A 15-digit number is accepted although it carries no trailing check code, while 14
		// digits and null are refused, null without an exception.
		assertTrue(VerificationUtils.isValidIDNumber("110105491231002"));
		assertFalse(VerificationUtils.isValidIDNumber("11010519491231"));
		assertFalse(VerificationUtils.isValidIDNumber(null));
	}
}
