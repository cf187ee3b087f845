/*
 * Subclasses supply a cipher over raw bytes; crypt sizes the key to 24 bytes, encrypts the data
 * and returns Base64 text.
 */
package com.priravan.anzhipostersdk.util;

import android.util.Base64;

/**
 * 加密基类：用子类的算法加密，结果为Base64文本
 */
public abstract class CipherBase {

	/** DESede密钥长度 */
	private static final int KEY_LENGTH = 24;

	public abstract byte[] encrypt(byte[] keyByte, byte[] srcByte);

	public String crypt(String key, String data, String charset) throws Exception {
		byte[] keyByte = new byte[KEY_LENGTH];
		byte[] src = key.getBytes(charset);
		// Longer keys are cut to 24 bytes and shorter ones are zero-padded, e.g. a 13-byte key is
		// followed by 11 zero bytes.
		System.arraycopy(src, 0, keyByte, 0, Math.min(src.length, KEY_LENGTH));
		// Base64.DEFAULT wraps lines, so the result can contain newline characters.
		return Base64.encodeToString(encrypt(keyByte, data.getBytes(charset)), Base64.DEFAULT);
	}
}
