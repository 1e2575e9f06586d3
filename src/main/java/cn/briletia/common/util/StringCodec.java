package cn.briletia.common.util;

import android.util.Base64;

/** Text form of bytes, for storing serialized objects as strings. */
public class StringCodec {

	public static String encode(byte[] bytes) {
		// NO_WRAP keeps the text on one line, and null maps to null in both directions.
		return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
	}
}
