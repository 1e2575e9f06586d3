/*
 * Each value is written into a parcel, its bytes are turned into a string by StringCodec, and the
 * string is committed under the key in one private preferences file.
 */
package cn.briletia.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

/** Keeps parcelable values in the app's shared preferences. */
public class PreferenceStore {
	private static PreferenceStore instance;
	private SharedPreferences prefs;

	private PreferenceStore(Context context) {
		// Holds the application context, so the static instance does not keep whatever context
		// first created it.
		prefs = context.getApplicationContext().getSharedPreferences("preference_store", Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	public void put(String key, Parcelable value) {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeParcelable(value, 0);
			prefs.edit().putString(key, StringCodec.encode(parcel.marshall())).commit();
		} finally {
			// The finally block returns the parcel to the pool even when the write or the commit
			// throws.
			parcel.recycle();
		}
	}
}
