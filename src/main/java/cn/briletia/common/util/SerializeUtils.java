/*
 * Converts Serializable objects to Java serialization bytes and back, and adds a string form
 * through StringCodec on top of them. serializeToString runs serialize and then
 * StringCodec.encode, and deserializeFromString runs StringCodec.decode and then deserialize. Each
 * method catches exceptions, logs them and returns null instead of throwing.
 */
package cn.briletia.common.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializeUtils {

	public static Object deserializeFromString(String strBase64) {
		Object obj = null;
		try {
			byte[] bytes = StringCodec.decode(strBase64);
			obj = deserialize(bytes);
		} catch (Exception e) {
			Log.i("SerializeUtils", "convert str to obj failed. ", e);
		}
		return obj;
	}

	public static Object deserialize(byte[] bytes) {
		Object obj = null;

		// A null or zero-length array skips reading entirely, so the result stays null.
		if (bytes != null && bytes.length > 0) {
			ByteArrayInputStream bai = null;
			ObjectInputStream oi = null;
			try {
				bai = new ByteArrayInputStream(bytes);
				oi = new ObjectInputStream(bai);
				obj = oi.readObject();
			} catch (Exception e) {
				Log.v("SerializeUtils", "convert bytes to obj failed. ", e);
			} finally {
				// Close failures are swallowed so cleanup cannot replace the object already read
				// or the null result.
				if (bai != null) {
					try {
						bai.close();
					} catch (Exception ex) {
					}
				}
				if (oi != null) {
					try {
						oi.close();
					} catch (Exception ei) {
					}
				}
			}
		}

		return obj;
	}

	public static byte[] serialize(Serializable t) {
		byte[] bytes = null;
		// A null argument returns null without creating any stream.
		if (t != null) {
			ObjectOutputStream oos = null;
			ByteArrayOutputStream baos = null;
			try {
				// 序列化
				baos = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(baos);
				oos.writeObject(t);
				bytes = baos.toByteArray();
			} catch (Exception e) {
				Log.v("SerializeUtils", "convert serialiszable to bytes failed. ", e);
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (Exception ex) {
					}
				}
				if (oos != null) {
					try {
						oos.close();
					} catch (Exception ei) {
					}
				}
			}
		}
		return bytes;
	}

	public static String serializeToString(Serializable obj) {
		String str = null;
		try {
			byte[] bytes = serialize(obj);
			str = StringCodec.encode(bytes);
		} catch (Exception e) {
			Log.i("SerializeUtils", "convert obj to str failed. ", e);
		}
		return str;
	}
}
