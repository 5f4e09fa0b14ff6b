/*
 * Encrypts text with triple DES in ECB mode with PKCS5 padding and returns it as Base64. The
 * one-argument form uses the built-in KEY, and both the text and the key are taken as UTF-8 bytes.
 */
package com.braridex.hyb.member.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) 加密, 结果为 Base64 文本: 验证码请求中的手机号、储值卡密码
 */
public class OCJDesUtil {

	/** 与服务端约定的密钥 (24 字节) */
	public static final String KEY = "BraridexHybLoginName3Des";

	public static String encryptThreeDESECB(String src) throws Exception {
		return encryptThreeDESECB(src, KEY);
	}

	/**
	 * @param key 至少 24 字节, 取前 24 字节
	 */
	public static String encryptThreeDESECB(String src, String key) throws Exception {
		// DESedeKeySpec uses the first 24 bytes of the key and throws InvalidKeyException if there
		// are fewer.
		DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
		byte[] bytes = cipher.doFinal(src.getBytes(StandardCharsets.UTF_8));
		// NO_WRAP gives a single line of Base64 with no line breaks and no trailing newline.
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
