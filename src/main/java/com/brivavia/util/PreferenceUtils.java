/*
 * Reads and writes string values in a single private shared-preferences file named
 * "pyb_share_setting", and clearUserInfo removes the stored user fields from it. Each write uses
 * commit, which saves to disk before returning.
 */
package com.brivavia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceUtils {
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor sp = context.getSharedPreferences("pyb_share_setting", context.MODE_PRIVATE).edit();
        sp.putString(key, value);
        sp.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("pyb_share_setting", context.MODE_PRIVATE);
        // A missing key comes back as "" rather than null.
        return sp.getString(key, "");
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor sp = context.getSharedPreferences("pyb_share_setting", context.MODE_PRIVATE).edit();
        sp.remove(key);
        sp.commit();
    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfo(Context context) {
        Log.i("ToolsUtil", "======> removeUserInfo");
        // Each removal commits on its own, so this makes six separate disk writes; a key that is
        // not present is simply passed over.
        remove(context, "userId");
        remove(context, "moblNo");
        remove(context, "authFlag");
        remove(context, "custName");
        remove(context, "acctBal");
        remove(context, "IsSetSecQue");
    }
}
