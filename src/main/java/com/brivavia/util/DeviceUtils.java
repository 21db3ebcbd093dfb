/*
 * Static helpers that read device identity and hardware details, change screen brightness, and
 * read version names from the running app or from a downloaded package file. getDeviceUuid builds
 * on getImei and on the telephony and secure settings to form a single hashed identifier. Most
 * getters return an empty string when the platform gives nothing. A null context yields "" from
 * getImei but null from getDeviceUuid, getMacAddress and getSimSerialNumber.
 */
package com.brivavia.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.torvatec.ifm.core.encrypt.Md5Encrypt;

import java.io.File;

public class DeviceUtils {


    public static String getImei(Context context) {
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null or empty device id falls through to the empty-string return.
            if (!TextUtils.isEmpty(tm.getDeviceId()))
                return tm.getDeviceId();
        }
        return "";
    }

    /**
     * 由IMEI、ANDROID_ID和SIM序列号生成的MD5标识，三者皆空时使用随机字符串
     */
    public static String getDeviceUuid(Context context) {
        String uuid = null;
        if (context != null) {
            String imei = getImei(context);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String sim = "";
            if (null != tm) sim = tm.getSimSerialNumber();
            // With all three empty, a random 10-character string is hashed, so the result then
            // differs on every call instead of staying the same for the device.
            if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(androidID) && TextUtils.isEmpty(sim)) {
                uuid = RandomUtil.randomString(10);
            } else {
                // StringBuilder appends a null ANDROID_ID or SIM serial as the text "null"; for
                // example IMEI "123", id "abc" and an empty SIM give "123abc" before hashing.
                uuid = new StringBuilder(imei).append(androidID).append(sim).toString();
            }
            // If hashing throws, the unhashed concatenation is returned as it is.
            try {
                uuid = Md5Encrypt.getInstance().encrypt(uuid);
            } catch (Exception e) {

            }
        }
        return uuid;
    }

    public static String getMacAddress(Context context) {
        String mac = null;
        if (context != null) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();
            // Turns a null address into "", so a caller that passes a context never gets null
            // back.
            if (TextUtils.isEmpty(mac)) {
                mac = "";
            }
        }
        return mac;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSimSerialNumber(Context context) {
        String simSerialNumber = null;
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) simSerialNumber = tm.getSimSerialNumber();
            else simSerialNumber = "";
        }
        return simSerialNumber;
    }

    /**
     * @param autoBrightness 自动调节亮度,1:开，0：关
     */
    public static void setScreenBrightnessMode(int autoBrightness, Context context) {
        // Writes the system-wide setting rather than a per-window one; any exception is printed
        // and not rethrown.
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    autoBrightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setScreenBrightness(int brightness, Activity act) {
        Window window = act.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Maps the 0–255 scale onto the window's 0.0–1.0 range and changes only this activity's
        // window; for example 128 gives about 0.502.
        layoutParams.screenBrightness = brightness / 255.0F;
        window.setAttributes(layoutParams);
    }

    /**
     *   * 获取下载下来apk的版本号
     *   
     */
    public static String getDownloadApkVersion(Context context) {
        String version = "";
        File newFilePath = Environment.getExternalStorageDirectory();   //getExternalStorageDirectory返回File对象
        // Reads a fixed file name under the external storage download folder; when that file is
        // missing or is not a readable package, info is null and "" is returned.
        String apkFilePath = newFilePath.getAbsolutePath() + "/download" + "/pymsk.apk";
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        if (info != null){
            ApplicationInfo appInfo = info.applicationInfo;
            String appName = pm.getApplicationLabel(appInfo).toString();
            String packageName = appInfo.packageName;   //得到安装包名称 
            version = info.versionName;  //         得到版本信息
        }
        return version;

    }

    /**
     * 判断文件是否存在
     *  
     */
    public static boolean fileExists(String path) {
        // Any exception while checking, such as the one a null path raises, is swallowed and
        // reported as false.
        boolean result = false;
        try {
            File file = new File(path);
            if (file.exists()) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 检测字符串里面是否包含指定的字符串
     *   
     */
    public static boolean containsText(String orgText, String text) {
        // A null orgText throws NullPointerException.
        return orgText.contains(text);
    }

    /**
     * 获得应用程序的版本号
     *  
     */
    public static String getAppVersionName(Context context) {
        // Reads the running app's own versionName; on any failure the empty default is returned.
        String versionName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是当前应用的包名，0表示不获取额外信息
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

}
