/*
 * Encrypts a string with a built-in RSA public key and returns the ciphertext as single-line
 * Base64.
 */
package com.braridex.hyb.payment.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 敏感字段 (卡号、手机号) 上送前用服务端公钥 RSA 加密 (PKCS#1 填充), 再 Base64 编码;
 * 公钥为替代服务端 (stubs/server, seed.json 的 rsaPrivateKey) 那一对密钥的公钥
 */
public class HrtRSAUtil {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQJh8KseGahaCdlM85Pv3CEi8HErfHzqmBv3yAU5FoGCIVfDiWykRg/zdx5gvxinXh+HefZR7V423fFCaEL/djYXjq/drWkO+uT5PD0Asu36vpJ0NGHZfXliYE7CQxf1GO7dgFsIq1pyuglDjTvaL8GauOWGv/DslVWBbKhtjCZQIDAQAB";

    public static String encryptWithBase64(String text) throws Exception {
        // The key is decoded and rebuilt from its X.509 encoding on every call.
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The text is encoded as UTF-8 first. PKCS#1 padding limits input to the key's modulus
        // length minus 11 bytes, and doFinal throws beyond that. NO_WRAP keeps line breaks out of
        // the output.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
