package cn.briletia.common.file;

import android.os.Environment;

public class StorageUtils {

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
