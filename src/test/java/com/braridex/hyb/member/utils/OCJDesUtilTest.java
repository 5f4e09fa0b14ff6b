/*
 * Checks OCJDesUtil's Triple DES encryption by decrypting its output with an independent JCE
 * cipher: once with the class's own KEY and once with a key the caller passes. Equal inputs must
 * give equal outputs and different inputs different ones, as expected of ECB mode, which uses no
 * IV.
 */
package com.braridex.hyb.member.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

@RunWith(RobolectricTestRunner.class)
public class OCJDesUtilTest {

	/** What the server does with the field: Base64, then 3DES/ECB/PKCS5 with the shared key. */
	private static String decrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	@Test
	public void loginNameAndCardPasswordDecryptWithTheirKeys() throws Exception {
		String phone = OCJDesUtil.encryptThreeDESECB("13800000000");
		assertEquals("13800000000", decrypt(phone, OCJDesUtil.KEY));
		assertEquals(phone, OCJDesUtil.encryptThreeDESECB("13800000000"));
		assertNotEquals(phone, OCJDesUtil.encryptThreeDESECB("13800000001"));

		// value-card consume: the PIN padded with F, the key built from the card track
		String track = "6223000012345678ABCD";
		// Appends the first half of the 20-character track, giving 30 characters; this string is
		// then the key, of which DESedeKeySpec uses the first 24 bytes.
		track += track.substring(0, track.length() / 2);
		String pin = OCJDesUtil.encryptThreeDESECB("1234FFFF", track);
		assertEquals("1234FFFF", decrypt(pin, track));
	}
}
