package cn.uc.paysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.security.StreamUtil;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class SDKSecurityUtil {
    /**
     * Checks an optimized dex file against the MD5 kept for its module. A rebuilt file (or one seen
     * for the first time) has its MD5 kept and passes; otherwise it passes only when unchanged.
     */
    public static boolean ODexValidate(String odexPath, String moduleName, boolean rebuilt) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    StreamUtil.toByteArray(new FileInputStream(odexPath)));
            // BigInteger drops leading zeros, so this hex can be under 32 digits; it is only
            // compared with values made the same way here.
            String md5 = new BigInteger(1, digest).toString(16);
            SharedPreferences preferences = CommonVars.context.getSharedPreferences("cn.uc.paysdk.odex", Context.MODE_PRIVATE);
            String kept = preferences.getString(moduleName, null);
            // A rebuilt file is expected to differ, so its MD5 replaces the kept one.
            if (rebuilt || kept == null) {
                preferences.edit().putString(moduleName, md5).commit();
                return true;
            }
            return kept.equals(md5);
        } catch (Exception e) {
            SDKLog.e("ODexValidate", e.toString());
            // Any read or digest failure fails the check.
            return false;
        }
    }
}
