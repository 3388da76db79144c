package com.daltelor.mobile.util;

/**
 * This class encodes the keys and values of a request url,
 * as a html form does (application/x-www-form-urlencoded, UTF-8).
 */
public class Encoding {

	private static final String HEX = "0123456789ABCDEF";

	/**
	 * Return the given string encoded for a url.
	 * 
	 * @param str string to encode
	 * @return encoded string
	 */
	public String httpEncode(String str) {
		StringBuffer buf = new StringBuffer();
		byte[] bytes;
		try {
			bytes = str.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			bytes = str.getBytes();
		}
		for (int i = 0; i < bytes.length; i++) {
			int c = bytes[i] & 0xff;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '-' || c == '_' || c == '.' || c == '*') {
				buf.append((char) c);
			} else if (c == ' ') {
				buf.append('+');
			} else {
				buf.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 0x0f));
			}
		}
		return buf.toString();
	}
}
