/*
 * Encrypts text with triple DES in CBC mode using a fixed IV and PKCS5 padding, and returns the
 * result as Base64 text.
 */
package com.example.huigaoer;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加密：DESede/CBC/PKCS5Padding，密钥为 24 个字符，结果为 Base64 文本
 */
public class Des3 {
	private final static String iv = "01234567";
	private final static String encoding = "utf-8";

	public static String DES3encode(String plainText, String secretKey)
			throws Exception {
		// DESedeKeySpec reads the first 24 key bytes and throws if there are fewer. A 24-character
		// ASCII key gives exactly 24 UTF-8 bytes.
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(encoding));
		SecretKey deskey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, deskey,
				new IvParameterSpec(iv.getBytes(encoding)));
		byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
		// Padding rounds up to whole 8-byte blocks, so a 10-byte plaintext gives 16 bytes, or 24
		// Base64 characters. NO_WRAP keeps the result on one line.
		return Base64.encodeToString(encryptData, Base64.NO_WRAP);
	}
}
