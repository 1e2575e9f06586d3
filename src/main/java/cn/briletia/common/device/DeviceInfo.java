/*
 * Captures the device's SDK level and absolute external storage path once, as static constants set
 * when the class initializes.
 */
package cn.briletia.common.device;

import android.os.Build;
import android.os.Environment;

/**
 * <p>
 * 保存手机系统版本号(sdkVersion)和外部存储路径
 * </p>
 */
public class DeviceInfo {

    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

}
