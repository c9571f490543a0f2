/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, encoding
 * the text with either the platform default charset or a named one. Every exception is caught and
 * discarded, so failures show only in the returned value.
 */
package com.fenvono.webapp.m7.util;

import java.security.MessageDigest;

public class MD5Util {
		
	private static final String[] hexDigits = { "0", "1", "2", "3",
	        "4", "5", "6", "7", "8", "9",
	        "a", "b", "c", "d", "e", "f" };
	
	public static String MD5Encode(String origin) {
		String resultString = null;
		
		try {
			// A null origin throws here, so the method returns null.
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			resultString = byteArrayToHexString(md.digest(resultString
					.getBytes()));
		} catch (Exception ex) {
		}
		return resultString;
	}
	
	public static String MD5Encode(String origin, String charset) {
		String resultString = null;
		
		try {
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			if (charset == null || "".equals(charset))
				resultString = byteArrayToHexString(md.digest(resultString
						.getBytes()));
			else
				resultString = byteArrayToHexString(md.digest(resultString.getBytes(charset)));
		} 
		catch (Exception ex) {
		}

		return resultString;
	}

	/*
	 * 转换字节数组为16进制字串
	 * 
	 * @param b 字节数组
	 * 
	 * @return 16进制字串
	 */
	private static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	/* 将一个字节转化成16进制形式的字符串 */

	private static String byteToHexString(byte b) {
		int n = b;
		// Bytes are signed, so -1 becomes 255 and splits into 15 and 15, giving "ff"; byte 10
		// gives "0a", keeping exactly two characters per byte.
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

}
