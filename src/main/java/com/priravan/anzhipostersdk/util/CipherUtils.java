/*
 * Provides hashing and Triple DES helpers. The static encrypt delegates to crypt, inherited from
 * CipherBase, and strips line breaks from its text result. The instance encrypt override runs
 * DESede on raw bytes. Two MD5 helpers return hex digests: md5 formats through HexUtils from UTF-8
 * bytes, and md5Hex formats with its own loop from default-charset bytes. Every failure prints a
 * stack trace and returns null instead of throwing.
 */
package com.priravan.anzhipostersdk.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密
 */
public final class CipherUtils extends CipherBase {

	/**
	 * 去除字串中的换行符
	 */
	public static String stripNewlines(String src) {
		// Copies every char except \n and \r, so "ab\r\ncd" becomes "abcd"; a null src throws
		// NullPointerException.
		StringBuffer buffer = new StringBuffer();
		char t;
		for (int i = 0; i < src.length(); i++) {
			t = src.charAt(i);
			if (t == '\n' || t == '\r') {
				continue;
			}
			buffer.append(src.subSequence(i, i + 1));
		}
		return (new String(buffer));
	}

	/**
	 * 加密数据
	 * 
	 * @param key
	 *            加密密钥
	 */
	public static final String encrypt(String originData, String key) {
		// Yields null on any failure, including a null result from crypt, because stripNewlines
		// then throws and the catch below sets null.
		String encryptedStr = null;
		try {
			CipherUtils des = new CipherUtils();
			encryptedStr = des.crypt(key, originData, "UTF-8");
			encryptedStr = stripNewlines(encryptedStr);
		} catch (Exception ex) {
			ex.printStackTrace();
			encryptedStr = null;
		}
		return encryptedStr;
	}

	public static final String md5(String data) {
		// Stays null if encoding or hashing throws.
		String dataStr = null;
		try {
			byte[] bytes = data.getBytes("UTF-8");
			byte[] bytesOfMessageMD5 = null;
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			bytesOfMessageMD5 = md.digest();
			if (bytesOfMessageMD5 != null) {
				dataStr = HexUtils.toHexString(bytesOfMessageMD5);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return dataStr;
	}
	
	public static final String md5Hex(String data)
	{
		String dataStr = null;
		try {
			// Uses the platform default charset rather than naming UTF-8 as md5 does.
			byte[] bytes = data.getBytes();
			byte[] bytesOfMessageMD5 = null;
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			bytesOfMessageMD5 = md.digest();
			
			if(bytesOfMessageMD5 != null) {
				StringBuffer builder = new StringBuffer();
		        for(int i = 0; i < bytesOfMessageMD5.length; i++) {
		        	// Masking with 0xFF maps the signed byte to 0..255 before formatting. For
		        	// example, byte -1 gives "ff", and byte 5 gives "5", which is padded to "05".
		        	// The 16-byte digest therefore always becomes 32 lowercase hex characters.
		        	String temp = Integer.toHexString(bytesOfMessageMD5[i] & 0xFF);
		        	if(temp.length() == 1) {
		        		builder.append('0')
		        		.append(temp);
		        	}
		        	else {
		        		builder.append(temp);
		        	}
		        }
		        dataStr = builder.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return dataStr;
	}

	@Override
	public final byte[] encrypt(byte[] keyByte, byte[] srcByte) {
		byte[] result = null;
		try {
			// "DESede" without a mode uses the provider's default mode and padding; a key the
			// cipher rejects makes init throw, which returns null here.
			SecretKeySpec deskey = new SecretKeySpec(keyByte, "DESede");
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
			result = cipher.doFinal(srcByte);
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}

}
